/*
 * Keeps a g built from (x, y) and an f built from x - width / 2, y - height / 2, width and height.
 */
package ua.selvotor.androidgames.triada;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.g;

public class PositionBounds {
    public final g position;
    public final f bounds;

    public PositionBounds(float x, float y, float width, float height) {
        this.position = new g(x, y);
        this.bounds = new f(x - width / 2, y - height / 2, width, height);
    }
}
