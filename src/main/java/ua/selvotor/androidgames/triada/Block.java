/*
 * Keeps a value with two coordinate pairs; posX and posY also seed the 1 by 1 VectorBody, while
 * toX and toY are only stored.
 */
package ua.selvotor.androidgames.triada;

public class Block extends VectorBody {

	public static float defaultWidth = 1f;
	public static float defaultHeight = 1f;

	int posX;
	int posY;
	int toX;
	int toY;
	int value;

	public Block(int value, int posX, int posY, int toX, int toY) {
		super(posX, posY, defaultWidth, defaultHeight);
		this.value = value;
		this.posX = posX;
		this.toX = toX;
		this.posY = posY;
		this.toY = toY;
	}
}
