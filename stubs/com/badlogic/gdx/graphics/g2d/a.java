// Stand-in for the engine's sprite batch (obfuscated com.badlogic.gdx.graphics.g2d.a). Drawing is
// not done: every call has no effect.
package com.badlogic.gdx.graphics.g2d;

import e.c.a.s.Matrix4;

public class a {
	/** Begin. */
	public void i() {
	}

	/** End. */
	public void u() {
	}

	/** Enable blending. */
	public void t() {
	}

	/** Disable blending. */
	public void q() {
	}

	/** Set projection matrix. */
	public void y(Matrix4 projection) {
	}

	/** Draw a region at (x, y) with this size. */
	public void r(b region, float x, float y, float width, float height) {
	}

	/** Draw a region scaled and rotated (degrees) about the origin (offset from x, y). */
	public void s(b region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
	}

	/** Set colour. */
	public void x(float red, float green, float blue, float alpha) {
	}
}
