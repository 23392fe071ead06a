// Stand-in for the engine's orthographic camera (obfuscated e.c.a.s.i): a world viewport of the given
// size centred on the position. Only unproject does work; the matrices are not computed.
package e.c.a.s;

import com.badlogic.gdx.math.h;

public class i {
	/** Position: the world point at the centre of the screen. */
	public final h a = new h();
	/** Projection times view, for the sprite batch. */
	public final Matrix4 f = new Matrix4();
	private final float viewportWidth;
	private final float viewportHeight;

	public i(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		a.j(viewportWidth / 2, viewportHeight / 2, 0);
	}

	/** Update; nothing to compute. */
	public void c() {
	}

	/**
	 * Unproject: turns the vector from screen pixels (origin top-left, the size of the backend's
	 * view) into world coordinates in place, y pointing up. z is left as it is.
	 */
	public h a(h screen) {
		float width = e.c.a.g.b.getWidth();
		float height = e.c.a.g.b.getHeight();
		screen.a = a.a - viewportWidth / 2 + screen.a * viewportWidth / width;
		screen.b = a.b - viewportHeight / 2 + (height - screen.b) * viewportHeight / height;
		return screen;
	}
}
