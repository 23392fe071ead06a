// Stand-in for the engine's file handle, as given by e.c.a.g.e.
package e.c.a;

import java.io.InputStream;
import java.io.OutputStream;

public interface FileHandle {
	/** Opens the file for reading; throws a RuntimeException when it can't be read. */
	InputStream i();

	/** Opens the file for writing, appending or overwriting; throws a RuntimeException on failure. */
	OutputStream l(boolean append);
}
