/*
 * Draws one frame of a GameBoard. render() sets up a view from the numbers 10, 15 and (5, 7.5),
 * draws a 10 by 15 background, and then draws the gems in the model's first 70 slots. Drawing also
 * drives match clearing. Each active gem plays its kind's animation by its own elapsed time, and
 * the click sound plays when more than two ids are queued in matchedIds. After 0.4 seconds of
 * animation, the model's removeMatched is called. The gems list must hold at least 70 entries, and
 * null ones are skipped.
 */
package ua.selvotor.androidgames.triada;

public class BoardRenderer {
    GameBoard model;
    e.c.a.s.i viewport;
    com.badlogic.gdx.graphics.g2d.a batch;

    public BoardRenderer(com.badlogic.gdx.graphics.g2d.a batch, GameBoard model) {
        this.model = model;
        this.viewport = new e.c.a.s.i(10, 15);
        this.viewport.a.j(5, 7.5f, 0);
        this.batch = batch;

    }

    private void drawItems() {
        // The bound is a fixed 70, not the list size. Indexes past the list's end throw, and empty
        // slots come back null and are skipped.
        for (int n = 0; n < 70; n++) {

            Mover item = model.gems.get(n);
            if (item != null) {
                com.badlogic.gdx.graphics.g2d.b keyFrame = null;
                // Kinds 1 to 6 each pick a still region. The six branches repeat the same steps
                // and differ only in which region and animation they use.
                if (item.kind == 1) {
                    keyFrame = Assets.gemRegion1;
                    if (item.active == 1) {
                        // The list is emptied right after the sound, so a batch of matches sounds
                        // once. With three queued ids, the first active gem drawn plays the sound
                        // and clears the list. The next two gems find it empty.
                        if (model.matchedIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.matchedIds.clear();
                        }
                        // The frame comes from this gem's elapsed time, so each matched gem runs
                        // its animation from its own start.
                        keyFrame = Assets.smallAnimation.getKeyFrame(item.elapsed, 1);
                        // The check runs every frame, so removeMatched is called on each frame
                        // after 0.4 seconds for as long as this gem is still active and present.
                        if (item.elapsed > 0.4f) {
                            model.removeMatched();
                        }
                    }
                } else if (item.kind == 2) {
                    keyFrame = Assets.gemRegion2;
                    if (item.active == 1) {
                        if (model.matchedIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.matchedIds.clear();
                        }
                        keyFrame = Assets.mediumAnimation.getKeyFrame(item.elapsed, 1);
                        if (item.elapsed > 0.4f) {
                            model.removeMatched();
                        }
                    }
                } else if (item.kind == 3) {
                    keyFrame = Assets.gemRegion3;
                    if (item.active == 1) {
                        if (model.matchedIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.matchedIds.clear();
                        }
                        keyFrame = Assets.largeAnimation.getKeyFrame(item.elapsed, 1);
                        if (item.elapsed > 0.4f) {
                            model.removeMatched();
                        }
                    }
                } else if (item.kind == 4) {
                    keyFrame = Assets.gemRegion4;
                    if (item.active == 1) {
                        if (model.matchedIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.matchedIds.clear();
                        }
                        keyFrame = Assets.bigAnimation.getKeyFrame(item.elapsed, 1);
                        if (item.elapsed > 0.4f) {
                            model.removeMatched();
                        }
                    }
                } else if (item.kind == 5) {

                    keyFrame = Assets.gemRegion5;
                    if (item.active == 1) {
                        if (model.matchedIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.matchedIds.clear();
                        }
                        keyFrame = Assets.hugeAnimation.getKeyFrame(item.elapsed, 1);

                        if (item.elapsed > 0.4f) {
                            model.removeMatched();
                        }
                    }
                } else if (item.kind == 6) {
                    keyFrame = Assets.gemRegion6;
                    if (item.active == 1) {
                        if (model.matchedIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.matchedIds.clear();

                        }
                        keyFrame = Assets.maxAnimation.getKeyFrame(item.elapsed, 1);
                        if (item.elapsed > 0.4f) {
                            model.removeMatched();
                        }
                    }
                }


                // Model y values are offset by 5 before drawing, and each gem is 1 by 1. A gem at
                // (2, 3) is drawn at (2, 8).
                batch.r(keyFrame, item.position.a, item.position.b + 5, 1, 1);
            }
        }
    }


    /**
     * viewport.c() and batch.y(viewport.f) run before both layers. The background is drawn first
     * so the gems land over it.
     */
    public void render() {
        this.viewport.c();
        this.batch.y(this.viewport.f);
        drawBackground();
        drawItemLayer();
    }

    public void drawBackground() {
        // The two layer methods differ only in q() here versus t(). Each then calls i(), draws,
        // and closes with u().
        this.batch.q();
        batch.i();

        // If the view's a holds (5, 7.5), the offsets of 5 and 7.5 place the background's corner
        // at (0, 0), spanning the full 10 by 15.
        batch.r(Assets.backgroundPlayRegion, viewport.a.a - 5, viewport.a.b - 7.5f, 10f, 15f);
        this.batch.u();

    }

    public void drawItemLayer() {
        this.batch.t();
        batch.i();
        drawItems();

        this.batch.u();
    }
}
