/*
 * Renders a TileBoard each frame, background first and then its tiles over it, with a camera sized
 * 10 by 15. Tiles are Mover objects: kind picks the still region and animation, active set to 1
 * switches to the animation keyed by elapsed, and the pass feeds back into the board by clearing
 * comboIds after the click sound and calling removeMatched.
 */
package ua.selvotor.androidgames.triada;

public class FieldRenderer {
	
	TileBoard world;
	e.c.a.s.i camera;
	com.badlogic.gdx.graphics.g2d.a batch;
	
	public FieldRenderer(com.badlogic.gdx.graphics.g2d.a batch, TileBoard world) {
		this.world = world;
		this.camera = new e.c.a.s.i(10f, 15f);
		// Placing camera.a at 5, 7.5 puts it at half the 10 by 15 extent, matching the 5 and 7.5
		// subtracted in drawBackground.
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
	
	// Active tiles play their animation and are removed once it has run long enough.
	private void drawItems() {
		// Only 70 slots are read; null ones are skipped without reaching the batch.
		for (int index = 0; index < 70; index++) {
			Mover element = world.tiles.get(index);
			if (element == null) {
				continue;
			}
			com.badlogic.gdx.graphics.g2d.b texture = null;

			if (element.kind == 1) {
				texture = Assets.regionM0;
				if (element.active == 1) {

					// More than two combo ids means a group of three or more; clearing the list
					// right after keeps the sound to one play, since later active tiles then see a
					// size of 0.
					if (world.comboIds.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.comboIds.clear();
					}

					texture = Assets.smallAnimation.getKeyFrame(element.elapsed, 1);
					// With elapsed past 0.4, removeMatched runs for every such tile still in this
					// pass.
					if (element.elapsed > 0.4f) {
						world.removeMatched();
					}

				}

			} else if (element.kind == 2) {
				texture = Assets.regionN0;
				if (element.active == 1) {

					if (world.comboIds.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.comboIds.clear();
					}

					texture = Assets.mediumAnimation.getKeyFrame(element.elapsed, 1);
					if (element.elapsed > 0.4f) {
						world.removeMatched();
					}

				}
			} else if (element.kind == 3) {
				texture = Assets.regionO0;
				if (element.active == 1) {

					if (world.comboIds.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.comboIds.clear();
					}

					texture = Assets.largeAnimation.getKeyFrame(element.elapsed, 1);
					if (element.elapsed > 0.4f) {
						world.removeMatched();
					}

				}
			} else if (element.kind == 4) {
				texture = Assets.regionP0;
				if (element.active == 1) {

					if (world.comboIds.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.comboIds.clear();
					}
					texture = Assets.bigAnimation.getKeyFrame(element.elapsed, 1);
					if (element.elapsed > 0.4f) {
						world.removeMatched();
					}

				}
			} else if (element.kind == 5) {
				texture = Assets.regionQ0;
				if (element.active == 1) {

					if (world.comboIds.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.comboIds.clear();
					}

					texture = Assets.hugeAnimation.getKeyFrame(element.elapsed, 1);
					if (element.elapsed > 0.4f) {
						world.removeMatched();
					}

				}
			} else if (element.kind == 6) {
				texture = Assets.regionR0;
				if (element.active == 1) {

					if (world.comboIds.size() > 2) {
						Assets.applySoundSetting(Assets.clickSound);
						world.comboIds.clear();
					}

					texture = Assets.maxAnimation.getKeyFrame(element.elapsed, 1);
					if (element.elapsed > 0.4f) {
						world.removeMatched();
					}

				}
			}
			// y is lifted 5 over position.b and the size is fixed at 1 by 1.
			batch.r(texture, element.position.a,
					element.position.b + 5, 1, 1);

		}
	}
	
}
