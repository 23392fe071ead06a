// Stand-in for the engine's audio module (e.c.a.g.c): makes sounds from files.
package e.c.a;

public interface Audio {
	/** A sound read from the file. */
	e.c.a.p.b i(FileHandle file);
}
