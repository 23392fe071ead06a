// Stand-in for the engine's input processor (obfuscated e.c.a.j). Coordinates are screen pixels,
// origin top-left. The backend hands the BACK key (4) to both j and k.
package e.c.a;

public interface j {
	/** Touch down. */
	boolean d(int screenX, int screenY, int pointer, int button);

	/** Touch up. */
	boolean f(int screenX, int screenY, int pointer, int button);

	/** Touch dragged. */
	boolean h(int screenX, int screenY, int pointer);

	/** Mouse moved; never sent by the backend. */
	boolean e(int screenX, int screenY);

	/** Key typed; never sent by the backend. */
	boolean l(char character);

	/** Key down. */
	boolean j(int keycode);

	/** Key up. */
	boolean k(int keycode);

	/** Scrolled; never sent by the backend. */
	boolean i(int amount);
}
