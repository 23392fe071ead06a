// Stand-in for the engine's screen (obfuscated e.c.a.n), as the game (e.c.a.f) calls it.
package e.c.a;

public interface n {
	/** Called when the screen becomes the game's current screen. */
	void show();

	void pause();

	/** Render one frame; delta in seconds. */
	void g(float delta);

	/** Resize, in pixels. */
	void c(int width, int height);

	/** Resume. */
	void a();

	/** Dispose. */
	void b();

	/** Hide: called when another screen replaces this one. */
	void m();
}
