// Stand-in for the engine's game (obfuscated e.c.a.f): one current screen that gets the frames and
// the pause and resume of the app.
package e.c.a;

public abstract class f {
	private n screen;

	/** Create: called once, after the engine's modules (e.c.a.g) are set. */
	public abstract void d();

	/** Render: one frame of the current screen. */
	public void e() {
		if (screen != null) screen.g(g.b.getDeltaTime());
	}

	/** Dispose: hides the current screen. */
	public void b() {
		if (screen != null) screen.m();
	}

	public void pause() {
		if (screen != null) screen.pause();
	}

	public void resume() {
		if (screen != null) screen.a();
	}

	/** The current screen. */
	public n f() {
		return screen;
	}

	/** Set screen: hides the old screen, then shows and sizes the new one. */
	public void g(n screen) {
		if (this.screen != null) this.screen.m();
		this.screen = screen;
		if (this.screen != null) {
			this.screen.show();
			this.screen.c(g.b.getWidth(), g.b.getHeight());
		}
	}
}
