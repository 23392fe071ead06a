// Stand-in for the engine's 3D vector (obfuscated com.badlogic.gdx.math.h).
package com.badlogic.gdx.math;

public class h {
	/** x, y, z. */
	public float a, b, c;

	/** Set; returns this vector. */
	public h j(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}
}
