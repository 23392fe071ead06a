// Stand-in for the engine's texture (obfuscated e.c.a.s.l): reads its image file and keeps the
// image's size. Pixels are not uploaded anywhere and filters have no effect.
package e.c.a.s;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import e.c.a.FileHandle;

public class l {
	/** Texture filter. */
	public enum a {
		Linear
	}

	final int width;
	final int height;

	/** Reads the image; throws a RuntimeException when the file can't be read. */
	public l(FileHandle file) {
		byte[] bytes;
		try (InputStream in = file.i()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
			bytes = out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read texture " + file, e);
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
		width = bounds.outWidth;
		height = bounds.outHeight;
	}

	/** Set filter (minification, magnification). */
	public void q(a min, a mag) {
	}
}
