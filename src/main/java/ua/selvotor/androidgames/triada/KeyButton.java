/*
 * Builds a VectorBody sized from the shared static scaleX and scaleY; kind 1 starts with both
 * velocity components set to -2.5.
 */
package ua.selvotor.androidgames.triada;

public class KeyButton extends VectorBody {
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	int kind;
	
	public KeyButton (int kind, int color, float x, float y) {
		super(x, y, scaleX, scaleY);
		this.kind = kind;
		
		if (kind == 1) {

			velocity.b = -2.5f;velocity.a = -2.5f;
		}
	}
	
	public void setBounds (float x, float y, int width, int height) {
		
		bounds.a(x, y, width, height);
	}	
}
