/*
 * Each frame render() hands camera.f to the batch and runs the background pass before the item
 * pass, so items sit over the background. The item pass picks a still region or a match animation
 * per element type and also changes board state: it plays the click sound once newMatch holds more
 * than two entries and asks the board to remove marked elements.
 */
package ua.selvotor.androidgames.triada;

public class BoardRenderer2 {
	
	GameBoard2 world;
	e.c.a.s.i camera;
	com.badlogic.gdx.graphics.g2d.a batch;
	
	/**
	 * Camera extent is 10 by 15, and camera.a gets 5 and 7.5, half of each.
	 */
	public BoardRenderer2(com.badlogic.gdx.graphics.g2d.a batch, GameBoard2 world) {
		this.world = world;
		this.camera = new e.c.a.s.i(10f, 15f);
		this.camera.a.j(5f, 7.5f, 0f);
		this.batch = batch;
	}
	
	public void render() {
		camera.c();
		batch.y(camera.f);
		drawBackground();
		drawItemLayer();
	}
	
	public void drawBackground() {
		batch.q();
		batch.i();
		// Subtracting 5 and 7.5, half the 10 by 15 size, offsets the region from camera.a by half
		// its extent.
		batch.r(Assets.backgroundPlayRegion, camera.a.a
				- 5f, camera.a.b - 7.5f, 10f, 15f);
		batch.u();
	}
	
	public void drawItemLayer() {
		batch.t();
		batch.i();
		drawItems();
		batch.u();
	}
	
	// Elements flagged with matched = 1 play their animation and are removed once it has run long enough.
	private void drawItems() {
		// Indices 0 to 69 are read and a null entry is skipped.
		for (int index = 0; index < 70; index++) {
			MovingBody element = world.elements.get(index);
			if (element == null) {
				continue;
			}
			com.badlogic.gdx.graphics.g2d.b texture = null;

			if (element.type == 1) {
				texture = Assets.regionM0;
				if (element.matched == 1) {

					// Clearing newMatch makes the sound play once per group of three or more;
					// later matched elements see a short list until it grows past 2 again.
					if (world.newMatch.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.newMatch.clear();
					}

					texture = Assets.smallAnimation.getKeyFrame(element.time, 1);
					// Past 0.4 time, removeMarkedElements is called once for each such element in
					// the pass.
					if (element.time > 0.4f) {
						world.removeMarkedElements();
					}

				}

			} else if (element.type == 2) {
				texture = Assets.regionN0;
				if (element.matched == 1) {

					if (world.newMatch.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.newMatch.clear();
					}

					texture = Assets.mediumAnimation.getKeyFrame(element.time, 1);
					if (element.time > 0.4f) {
						world.removeMarkedElements();
					}

				}
			} else if (element.type == 3) {
				texture = Assets.regionO0;
				if (element.matched == 1) {

					if (world.newMatch.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.newMatch.clear();
					}

					texture = Assets.largeAnimation.getKeyFrame(element.time, 1);
					if (element.time > 0.4f) {
						world.removeMarkedElements();
					}

				}
			} else if (element.type == 4) {
				texture = Assets.regionP0;
				if (element.matched == 1) {

					if (world.newMatch.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.newMatch.clear();
					}
					texture = Assets.bigAnimation.getKeyFrame(element.time, 1);
					if (element.time > 0.4f) {
						world.removeMarkedElements();
					}

				}
			} else if (element.type == 5) {
				texture = Assets.regionQ0;
				if (element.matched == 1) {

					if (world.newMatch.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.newMatch.clear();
					}

					texture = Assets.hugeAnimation.getKeyFrame(element.time, 1);
					if (element.time > 0.4f) {
						world.removeMarkedElements();
					}

				}
			} else if (element.type == 6) {
				texture = Assets.regionR0;
				if (element.matched == 1) {

					if (world.newMatch.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.newMatch.clear();
					}

					texture = Assets.maxAnimation.getKeyFrame(element.time, 1);
					if (element.time > 0.4f) {
						world.removeMarkedElements();
					}

				}
			}
			// Size is 1 by 1, with y raised 5 above position.b.
			batch.r(texture, element.position.a,
					element.position.b + 5, 1, 1);

		}
	}
}
