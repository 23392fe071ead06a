// Part of the engine's Android backend stand-in: preferences (e.c.a.m) over a SharedPreferences
// file. Puts are collected in an editor and committed by flush.
package lib.game.engine.backend.app;

import android.content.SharedPreferences;

import e.c.a.m;

final class AndroidPreferences implements m {
	private final SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	AndroidPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) editor = preferences.edit();
		return editor;
	}

	@Override
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	@Override
	public void flush() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	@Override
	public void a(String key, String value) {
		edit().putString(key, value);
	}

	@Override
	public float b(String key) {
		return preferences.getFloat(key, 0);
	}

	@Override
	public void c(String key, float value) {
		edit().putFloat(key, value);
	}
}
