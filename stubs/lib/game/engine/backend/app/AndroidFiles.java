// Part of the engine's Android backend stand-in: the files module (e.c.a.g.e). Internal files come
// from the app's assets, local files live in the app's files directory.
package lib.game.engine.backend.app;

import android.content.Context;

import java.io.File;

import e.c.a.FileHandle;
import e.c.a.Files;

final class AndroidFiles implements Files {
	private final Context context;

	AndroidFiles(Context context) {
		this.context = context;
	}

	@Override
	public FileHandle a(String path) {
		return new AndroidFileHandle(path, context.getAssets(), null);
	}

	@Override
	public FileHandle c(String path) {
		return new AndroidFileHandle(path, null, new File(context.getFilesDir(), path));
	}
}
