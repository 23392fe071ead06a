// Part of the engine's Android backend stand-in: the graphics module (e.c.a.g.b: frame time and the
// view's size, or the display's while the view has no size yet) and the GL module (e.c.a.g.g), whose
// calls have no effect.
package lib.game.engine.backend.app;

import android.view.View;

import e.c.a.GL20;
import e.c.a.Graphics;

final class AndroidGraphics implements Graphics, GL20 {
	private final View view;
	float deltaTime;

	AndroidGraphics(View view) {
		this.view = view;
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public int getWidth() {
		int width = view.getWidth();
		return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getHeight() {
		int height = view.getHeight();
		return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public void c(float red, float green, float blue, float alpha) {
	}

	@Override
	public void F(int mask) {
	}
}
