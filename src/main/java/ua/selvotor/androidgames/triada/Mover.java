/*
 * Moves a tile along one axis toward a target: a start method sets state, bound and velocity, and
 * the matching update steps position until it passes the bound, then snaps to it, zeroes velocity
 * and sets state 0. FieldRenderer reads kind, active and elapsed.
 */
package ua.selvotor.androidgames.triada;

public class Mover extends VectorBody {
	
	public static float defaultWidth = 1f;
	public static float defaultHeight = 1f;
	
	/**
	 * maxBound serves right and rising moves and minBound left and sinking ones, so a second start
	 * replaces a pending target.
	 */
	float maxBound;
	float minBound;
	float minYBound;
	float fixedX;
	float fixedY;
	int kind;
	// 1 dropping, 2 sinking, 3 rising, 4 moving right, 5 moving left, 0 idle
	int state;
	int active;
	float elapsed;
	
	public Mover(int kind, int state, float x, float y) {
		super(x, y, defaultWidth, defaultHeight);
		this.kind = kind;
		this.state = state;
		this.active = 0;
		this.elapsed = 0;
		// Kind 1 alone begins with velocity -1.5 on both axes.
		if (kind == 1) {
			velocity.b = -1.5f;
			velocity.a = -1.5f;
		}
	}
	
	public void startMovingRight(float target) {
		this.state = 4;
		this.maxBound = target;
		this.velocity.a = 3f;
	}
	
	public void startMovingLeft(float target) {
		this.state = 5;
		this.minBound = target;
		this.velocity.a = -3f;
	}
	
	public void startRising(float target) {
		this.state = 3;
		this.maxBound = target;
		this.velocity.b = 3f;
	}
	
	public void startDropping(float target) {
		this.state = 1;
		this.minYBound = target;
		this.velocity.b = -5.5f;
	}
	
	public void startSinking(float target) {
		this.state = 2;
		this.minBound = target;
		this.velocity.b = -3f;
	}
	
	public void updateMovingRight(float deltaTime) {

		// Acts only in state 4; e.g. the step is 3 × 0.02 = 0.06, and a position.a of 4.02 against
		// maxBound 4 is set to 4.
		if (this.state == 4) {
			position.a(velocity.a * deltaTime, fixedY);
			if (position.a > maxBound) {
				velocity.a = 0;
				position.a = maxBound;
				this.state = 0;
			}
		}

		// elapsed grows on every call, moving or not.
		elapsed += deltaTime;
	}

	public void updateMovingLeft(float deltaTime) {

		if (this.state == 5) {
			position.a(velocity.a * deltaTime, fixedY);
			if (position.a < minBound) {
				velocity.a = 0;
				position.a = minBound;
				this.state = 0;
			}
		}

		elapsed += deltaTime;
	}

	public void updateSinking(float deltaTime) {
		if (this.state == 2) {
			position.a(fixedX, velocity.b * deltaTime);
			if (position.b < minBound) {
				velocity.b = 0;
				position.b = minBound;
				this.state = 0;
			}
		}
		elapsed += deltaTime;
	}

	public void updateDropping(float deltaTime) {
		if (this.state == 1) {
			// Dropping checks minYBound, not the shared minBound.
			position.a(fixedX, velocity.b * deltaTime);
			if (position.b < minYBound) {
				velocity.b = 0;
				position.b = minYBound;
				this.state = 0;
			}
		}
		elapsed += deltaTime;
	}

	public void updateRising(float deltaTime) {
		if (this.state == 3) {
			position.a(fixedX, velocity.b * deltaTime);
			if (position.b > maxBound) {
				velocity.b = 0;
				position.b = maxBound;
				this.state = 0;
			}
		}
		elapsed += deltaTime;
	}
}
