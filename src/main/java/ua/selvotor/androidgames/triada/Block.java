package ua.selvotor.androidgames.triada;

public class Block extends VectorBody {

	public static float defaultWidth = 1f;
	public static float defaultHeight = 1f;

	int posX;
	int posY;
	int frame;
	int count;
	int kind;

	/**
	 * The body is placed at posX, posY with the shared 1x1 default size.
	 */
	public Block(int kind, int posX, int posY, int i, int j) {
		super(posX, posY, defaultWidth, defaultHeight);
		this.kind = kind;
		this.posX = posX;
		this.frame = i;
		this.posY = posY;
		this.count = j;
	}
}
