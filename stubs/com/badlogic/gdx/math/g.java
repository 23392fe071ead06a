// Stand-in for the engine's 2D vector (obfuscated com.badlogic.gdx.math.g).
package com.badlogic.gdx.math;

public class g {
	/** x, y. */
	public float a, b;

	public g() {
	}

	public g(float x, float y) {
		a = x;
		b = y;
	}

	/** Add, in place. */
	public void a(float x, float y) {
		a += x;
		b += y;
	}
}
