package ua.selvotor.androidgames.triada;

public class Animation {
	final com.badlogic.gdx.graphics.g2d.b[] frames;
	final float frameDuration;

	public Animation (float frameDuration, com.badlogic.gdx.graphics.g2d.b ... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	/** Returns a animation frame based on the so called state time. This is the amount of time that has passed since the
	 * creation of the animation.
	 * @param stateTime the time
	 * @param mode 1 to stop at the last frame, anything else to loop
	 * @return the TextureRegion representing the frame of animation for the given state time. */
	public com.badlogic.gdx.graphics.g2d.b getKeyFrame (float stateTime, int mode) {
		// Truncates; with frameDuration 0.2 and stateTime 1.1 this is frame 5.
		int frameNumber = (int)(stateTime / frameDuration);
		if (mode == 1) {
			// With 3 frames, frame 5 is held at index 2; looping also gives 5 % 3 = 2.
			frameNumber = Math.min(frames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % frames.length;
		}
		// An empty frames array or a negative stateTime gives an invalid index here.
		return frames[frameNumber];
	}
}
