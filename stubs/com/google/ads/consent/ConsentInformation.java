// Stand-in for the consent library's ConsentInformation: h() tells whether consent must be asked,
// taken from the system property "consent.required" (default true).
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
	private static ConsentInformation instance;

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null) instance = new ConsentInformation();
		return instance;
	}

	public boolean h() {
		return Boolean.parseBoolean(System.getProperty("consent.required", "true"));
	}
}
