// Stand-in for the engine's application module (e.c.a.g.a): hands out preferences by name.
package e.c.a;

public interface Application {
	/** The preferences stored under this name. */
	m v(String name);
}
