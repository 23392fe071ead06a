/*
 * A board piece that slides along one axis until it reaches a stored limit. Each move...() call
 * stores one limit field, sets one velocity component and sets state to 1. Each update...() call,
 * made with the frame time, steps the position while state is 1. When the position passes the
 * limit it checks, the piece snaps to that limit, its speed goes to zero and state returns to 0.
 * The renderers read type, matched and time to pick the image and animation frame.
 */
package ua.selvotor.androidgames.triada;

public class MovingBody extends VectorBody {
    public static float defaultWidth = 1.0f;
    public static float defaultHeight = 1.0f;
     /**
      * Limit fields are only meaningful after the move call that sets them. The update methods
      * compare the position against them without checking.
      */
     float minX;
     float maxX;
     float minY;
     float fixedX;
     float fixedY;
    int type;
    int state;
    int matched;
    float time;

    public MovingBody(int type, int state, float x, float y) {
        super(x, y, defaultWidth, defaultHeight);
        this.type = type;
        this.state = state;
        matched=0;
        time=0;
            // Only type 1 gets an initial speed, -2.5 on both axes. Other types keep the velocity
            // VectorBody created.
            if(type==1){
                this.velocity.b=-2.5f;
                this.velocity.a=-2.5f;
            }

    }
    public void moveRightFrom(float minX) {
        this.state = 1;
        this.minX = minX;
        this.velocity.a=2f;

    }
    public void moveLeftFrom(float maxX) {
        this.state = 1;
        this.maxX = maxX;
        this.velocity.a=-2f;

    }
    public void moveUpFrom(float minX) {
        this.state = 1;
        this.minX = minX;
        this.velocity.b=2f;


    }
    public void moveDownFrom(float minY) {
        this.state = 1;
        this.minY = minY;
        this.velocity.b=-2.5f;


    }
    public void moveDownTo(float maxX) {
        this.state = 1;
        this.maxX = maxX;
        this.velocity.b=-2f;


    }

    public void updateLeftBound(float delta) {
        if (this.state == 1) {
            // The step passed is speed times frame time. A speed of 2 with a delta of 0.016 moves
            // the piece by 0.032.
            position.a(velocity.a * delta, fixedY);
            // Overshoot is clamped. The position is set exactly to the limit and state goes to 0,
            // so the piece never rests past it.
            if (this.position.a < this.minX) {
                this.velocity.a = 0;
                position.a = this.minX;
                this.state = 0;


            }
        }
    }

    public void updateRightBound(float delta) {
        if (this.state == 1) {
            position.a(velocity.a * delta, fixedY);
            if (this.position.a > this.maxX) {
                this.velocity.a = 0;
                position.a = this.maxX;
                this.state = 0;


            }
        }
    }
    public void updateDownBound(float delta) {
        if (this.state == 1) {
            position.a(fixedX, velocity.b * delta);
            if (this.position.b < this.minX) {
                this.velocity.b = 0;
                position.b = this.minX;
                this.state = 0;

            }
        }
    }

    public void updateUpBound(float delta) {
        if (this.state == 1) {
            position.a(fixedX, velocity.b * delta);
            if (this.position.b > this.maxX) {
                this.velocity.b = 0;
                position.b = this.maxX;
                this.state = 0;

            }
        }
    }
    /**
     * Unlike the other updates, this one also advances time on every call, whether the piece moves
     * or not. The renderers compare that value with 0.4 seconds.
     */
    public void updateTime(float delta) {
        if (this.state == 1) {
            position.a(fixedX, velocity.b * delta);
            if (this.position.b < this.minY) {
                this.velocity.b = 0;
                position.b = this.minY;
                this.state = 0;

            }
        }
        time+=delta;
    }
}
