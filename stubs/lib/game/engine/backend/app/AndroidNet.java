// Part of the engine's Android backend stand-in: the net module (e.c.a.g.f).
package lib.game.engine.backend.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import e.c.a.Net;

final class AndroidNet implements Net {
	private final Activity activity;

	AndroidNet(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
