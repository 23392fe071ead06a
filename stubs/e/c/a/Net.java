// Stand-in for the engine's net module (e.c.a.g.f).
package e.c.a;

public interface Net {
	/** Opens the URI in the app that views it (a browser, the store). */
	void a(String uri);
}
