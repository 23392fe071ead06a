// Part of the engine's Android backend stand-in: the content view. Drawing is not done; it passes
// touches and keys to the input (AndroidInput).
package lib.game.engine.backend.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

final class GameView extends View {
	private final AndroidInput input;

	GameView(Context context, AndroidInput input) {
		super(context);
		this.input = input;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		input.onTouch(event);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return input.onKey(keyCode, true) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return input.onKey(keyCode, false) || super.onKeyUp(keyCode, event);
	}
}
