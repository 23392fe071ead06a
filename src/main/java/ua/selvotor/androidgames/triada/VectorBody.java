/*
 * Adds a final velocity vector to PositionBounds. Subclasses change its components in place, never
 * the reference.
 */
package ua.selvotor.androidgames.triada;

public class VectorBody extends PositionBounds{
    public final com.badlogic.gdx.math.g velocity;

        public VectorBody(float x, float y, float width, float height) {
            super(x, y, width, height);
            velocity = new com.badlogic.gdx.math.g();
        }


}
