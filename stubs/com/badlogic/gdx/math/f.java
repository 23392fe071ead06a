// Stand-in for the engine's rectangle (obfuscated com.badlogic.gdx.math.f).
package com.badlogic.gdx.math;

public class f {
	/** x, y (bottom-left), width, height. */
	public float a, b, c, d;

	public f(float x, float y, float width, float height) {
		a(x, y, width, height);
	}

	/** Set. */
	public void a(float x, float y, float width, float height) {
		a = x;
		b = y;
		c = width;
		d = height;
	}
}
