// Stand-in for the engine's texture region (obfuscated com.badlogic.gdx.graphics.g2d.b): a rectangle
// of a texture, in texture pixels. Only its size is kept, as drawing is not done.
package com.badlogic.gdx.graphics.g2d;

import e.c.a.s.l;

public class b {
	private final int width;
	private final int height;

	public b(l texture, int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Region width. */
	public int b() {
		return width;
	}

	/** Region height. */
	public int a() {
		return height;
	}
}
