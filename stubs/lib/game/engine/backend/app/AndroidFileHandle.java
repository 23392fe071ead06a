// Part of the engine's Android backend stand-in: a file handle (e.c.a.FileHandle), either an asset
// (internal, read-only) or a file in the app's files directory (local).
package lib.game.engine.backend.app;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import e.c.a.FileHandle;

final class AndroidFileHandle implements FileHandle {
	private final String path;
	private final AssetManager assets;
	private final File file;

	AndroidFileHandle(String path, AssetManager assets, File file) {
		this.path = path;
		this.assets = assets;
		this.file = file;
	}

	@Override
	public InputStream i() {
		try {
			return assets != null ? assets.open(path) : new FileInputStream(file);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read file: " + path, e);
		}
	}

	@Override
	public OutputStream l(boolean append) {
		if (assets != null) throw new RuntimeException("Can't write an internal file: " + path);
		try {
			file.getParentFile().mkdirs();
			return new FileOutputStream(file, append);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't write file: " + path, e);
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
