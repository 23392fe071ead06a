// Stand-in for the engine's files module (e.c.a.g.e).
package e.c.a;

public interface Files {
	/** An internal file: read-only, from the app's assets. */
	FileHandle a(String path);

	/** A local file: in the app's private files directory. */
	FileHandle c(String path);
}
