/*
 * Draws one frame of a GameField. Each frame prepares a 10 by 15 view, draws a full-size
 * background, and then draws the elements in the model's first 70 slots. Drawing also drives
 * clearing. A matched element shows its type's animation by its own time, and the click sound
 * plays once more than two ids are in scoredIds. Past 0.4 seconds, the model's removeMarked is
 * called. The elements list needs at least 70 entries, and null entries are skipped.
 */
package ua.selvotor.androidgames.triada;

public class TableRenderer {
    GameField model;
    e.c.a.s.i viewport;
    com.badlogic.gdx.graphics.g2d.a batch;



    public TableRenderer(com.badlogic.gdx.graphics.g2d.a batch, GameField model) {
        this.model = model;
        this.viewport = new e.c.a.s.i(10, 15);
        this.viewport.a.j(5, 7.5f, 0);
        this.batch = batch;

    }
    private void drawItems() {
        // 70 is fixed, so the elements list must hold at least that many entries. Any null entry
        // is an empty cell and is not drawn.
        for (int n = 0; n < 70; n++) {

            MovingBody item = model.elements.get(n);
            if (item != null) {
                com.badlogic.gdx.graphics.g2d.b keyFrame=null;
                // The six type branches are identical except for the region and animation they
                // use. Only matched equal to 1 switches from the still region to the animation.
                if (item.type== 1){
                    keyFrame = Assets.gemRegion1;
                    if (item.matched == 1) {
                        // The sound needs more than two scored ids. Clearing the list right away
                        // means one batch of three or more matches gives a single sound, from the
                        // first matched element drawn.
                        if (model.scoredIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.scoredIds.clear();
                        }
                        // Each element's frame follows its own time, so elements matched on
                        // different frames animate out of step.
                        keyFrame = Assets.smallAnimation.getKeyFrame(item.time, 1);
                        // This runs every frame, so removeMarked is called repeatedly after 0.4
                        // seconds while the element remains matched in the list.
                        if (item.time > 0.4f) {
                            model.removeMarked();
                        }
                    }
                }else if (item.type== 2){
                    keyFrame = Assets.gemRegion2;
                    if (item.matched == 1) {
                        if (model.scoredIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.scoredIds.clear();
                        }
                        keyFrame = Assets.mediumAnimation.getKeyFrame(item.time, 1);
                        if (item.time > 0.4f) {
                            model.removeMarked();
                        }
                    }
                }else if (item.type== 3){
                    keyFrame = Assets.gemRegion3;
                    if (item.matched == 1) {
                        if (model.scoredIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.scoredIds.clear();
                        }
                        keyFrame = Assets.largeAnimation.getKeyFrame(item.time, 1);
                        if (item.time > 0.4f) {
                            model.removeMarked();
                        }
                    }
                }else if (item.type== 4){
                    keyFrame = Assets.gemRegion4;
                    if (item.matched == 1) {
                        if (model.scoredIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.scoredIds.clear();
                        }
                        keyFrame = Assets.bigAnimation.getKeyFrame(item.time, 1);
                        if (item.time > 0.4f) {
                            model.removeMarked();
                        }
                    }
                }else if (item.type== 5){

                    keyFrame = Assets.gemRegion5;
                    if (item.matched == 1) {
                        if (model.scoredIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.scoredIds.clear();
                        }
                        keyFrame = Assets.hugeAnimation.getKeyFrame(item.time, 1);

                        if (item.time > 0.4f) {
                            model.removeMarked();
                        }
                    }
                }else if (item.type== 6){
                    keyFrame = Assets.gemRegion6;
                    if (item.matched == 1) {
                        if (model.scoredIds.size() > 2) {
                            Assets.applySoundSetting(Assets.clickSound);
                            model.scoredIds.clear();
                        }
                        keyFrame = Assets.maxAnimation.getKeyFrame(item.time, 1);
                        if (item.time > 0.4f) {
                            model.removeMarked();
                        }
                    }
                }




                // y is shifted by 5 and the size is 1 by 1. An element at (0, 2) is drawn at (0,
                // 7).
                batch.r(keyFrame,item.position.a,item.position.b+5,1,1);
            }
        }
    }

    /**
     * The view is prepared with viewport.c() and passed to the batch through y(viewport.f) before
     * either layer draws. The background goes first so the elements appear over it.
     */
    public void render() {
        this.viewport.c();
        this.batch.y(this.viewport.f);
        drawBackground();
        drawItemLayer();
    }
    public void drawBackground(){
        // The background layer opens with q() and the element layer with t(). Both call i() next
        // and end with u().
        this.batch.q();
        batch.i();

        // The offsets 5 and 7.5 and the size 10 by 15 repeat the numbers given to the view in the
        // constructor.
        batch.r(Assets.backgroundPlayRegion,viewport.a.a - 5, viewport.a.b - 7.5f, 10f, 15f);
        this.batch.u();


    }
    public void drawItemLayer() {
        this.batch.t();
        batch.i();
        drawItems();


        this.batch.u();
    }
}
