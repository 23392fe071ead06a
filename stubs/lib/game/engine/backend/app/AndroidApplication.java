// Part of the engine's Android backend stand-in: the application module (e.c.a.g.a). Each
// preferences name is its own SharedPreferences file of the app.
package lib.game.engine.backend.app;

import android.content.Context;

import e.c.a.Application;
import e.c.a.m;

final class AndroidApplication implements Application {
	private final Context context;

	AndroidApplication(Context context) {
		this.context = context;
	}

	@Override
	public m v(String name) {
		return new AndroidPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}
}
