/*
 * Tests whether (x, y) lies within a box, with the edges counting as inside.
 */
package ua.selvotor.androidgames.triada;

public class BoundsUtil {
	public static boolean contains(com.badlogic.gdx.math.f bounds, float x, float y) {
		return bounds.a <= x &&
				bounds.a + bounds.c >= x && bounds.b <= y
				&& bounds.b + bounds.d >= y;
	}
}
