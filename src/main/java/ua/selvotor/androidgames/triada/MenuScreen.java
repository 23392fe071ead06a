/*
 * Main menu of a 320 by 480 layout: it draws a row of buttons and, on each touch, tests the touch
 * point against matching rectangles and passes a newly built screen to game.g. Each g(delta) call
 * runs update and then draw, and both act only while the static state equals STATE_MENU, which the
 * constructor sets. Every label is chosen by HighScores.progress[0]: 1 selects Russian text, any
 * other value English. The rectangles built in the constructor reuse the numbers drawMenu draws
 * with, so moving a button means changing both places.
 */
package ua.selvotor.androidgames.triada;

public class MenuScreen implements e.c.a.n {
    private static final int STATE_MENU = 2;
    com.badlogic.gdx.math.f playButton;
    com.badlogic.gdx.math.f authButton;
    com.badlogic.gdx.math.f backButton;
    com.badlogic.gdx.math.f scoresButton;
    com.badlogic.gdx.math.f twoPlayerButton;
    com.badlogic.gdx.math.f helpButton;


    com.badlogic.gdx.graphics.g2d.a batch;
 	e.c.a.s.i camera;
    /**
     * Static, so every MenuScreen and any other class share one value; it starts at 0, which
     * neither draws the menu nor reads input.
     */
    static int state = 0;

    com.badlogic.gdx.math.h touchPoint;
    /**
     * Static and overwritten by each constructor, so handleInput always passes screens to the game
     * given most recently.
     */
    static MainGame game = null;


    public MenuScreen(MainGame game) {
    	MenuScreen.game = game;
        camera = new e.c.a.s.i(320, 480);
        // Gets half of each camera size, 160 and 240, with z 0.
        camera.a.j(320 / 2, 480 / 2, 0);
        this.batch = new com.badlogic.gdx.graphics.g2d.a();
        // Each rectangle uses the same four numbers as its background in drawMenu; for example
        // playButton and the PLAY background both use 58, 400, 205, 61, and backButton matches the
        // side icon at 10, 182, 40, 40.
        this.playButton = new com.badlogic.gdx.math.f(58, 400, 205, 61);
        this.backButton = new com.badlogic.gdx.math.f(10, 182, 40, 40);
        this.scoresButton = new com.badlogic.gdx.math.f(62, 76, 195, 51);
        this.helpButton = new com.badlogic.gdx.math.f(62, 127, 195, 51);
        this.authButton = new com.badlogic.gdx.math.f(62, 280, 195, 51);
        this.twoPlayerButton = new com.badlogic.gdx.math.f(62, 220, 195, 51);


        this.touchPoint = new com.badlogic.gdx.math.h();
        // Without this, update would ignore every touch and draw would show only the background.
        MenuScreen.state = MenuScreen.STATE_MENU;

    }


    /**
     * Called only from draw while state is STATE_MENU; x positions and scales differ per language,
     * so changing a label may need new offsets.
     */
    private void drawMenu() {

        batch.r(Assets.buttonBackground, 58, 400, 205, 61);
        // progress needs at least one element, or reading progress[0] throws.
        int[] progress = HighScores.progress;
        if (progress[0] == 1) {
            Assets.player.drawScaled(batch, "ИГРАТЬ", 270, 423, 2);
        } else {
            Assets.player.drawScaled(batch, "PLAY", 300, 423, 2);
        }
        //========= auth============================================

        batch.r(Assets.buttonBackground, 62, 280, 195, 51);
        batch.r(Assets.authIcon, 62 + 16, 280 + 12, 25, 25);
        if (progress[0] == 1) {
            Assets.player.drawScaled(batch, "АВТОРИЗАЦИЯ", 300 + 50, 300, 3);
        } else {
            Assets.player.drawScaled(batch, "AUTHORIZATION", 300 + 45, 300, 3);
        }
        batch.r(Assets.playIcon, 58 + 16, 400 + 17, 28, 28);

        //======= two player ========================================
        batch.r(Assets.buttonBackground, 62, 220, 195, 51);
        batch.r(Assets.playerIcon, 62 + 16 + 12, 220 + 12, 8, 26);
        batch.r(Assets.playerIcon, 62 + 16 + 4, 220 + 12, 8, 26);
        if (progress[0] == 1) {
            Assets.player.drawScaled(batch, "ИГРА", 475, 247, 3);
            Assets.player.drawScaled(batch, "для двоих", 400, 235, 3);
        } else {
            Assets.player.drawScaled(batch, "PLAY", 475, 247, 3);
            Assets.player.drawScaled(batch, "for two", 300 + 138, 235, 3);
        }
//======= help =============================================

        batch.r(Assets.buttonBackground, 62, 127, 195, 51);
        batch.r(Assets.helpIcon, 62 + 16 + 3, 127 + 12, 19, 29);
        if (progress[0] == 1) {
            Assets.player.drawScaled(batch, "Помощь", 300 - 40, 146, 2);
        } else {
            Assets.player.drawScaled(batch, "Help", 300 + 5, 146, 2);
        }
        //======= high scores =====================================

        batch.r(Assets.buttonBackground, 62, 76, 195, 51);
        batch.r(Assets.regionScores, 62 + 16, 76 + 13, 25, 25);
        if (progress[0] == 1) {
            Assets.player.drawScaled(batch, "РЕКОРДЫ", 300 - 55, 95, 2);
        } else {
            Assets.player.drawScaled(batch, "HIGH SCORES", 300 - 15, 95, 2.5F);
        }
        //======= icon ============================================

        batch.r(Assets.sideIcon, 10, 182, 40, 40);

        // Offline, batch.x gets (0,0,0,1) before the name background and (0.5,0.5,0.5,1) before
        // the name; online it gets (0,0.4,0,1) before the background only, and each branch returns
        // it to (1,1,1,1).
        if (!ScoreStorage.online) {
            batch.x(0, 0, 0, 1);
            batch.r(Assets.nameBackground, 58, 347, 205, 40 / 1);
            batch.x(1, 1, 1, 1);
            batch.x(0.5F, 0.5F, 0.5F, 1);
            Assets.player.drawCenter(batch, ScoreStorage.playerName, 58, 347 + 13, 2);
            batch.x(1, 1, 1, 1);

        } else {
            batch.x(0, 0.4F, 0, 1);
            batch.r(Assets.nameBackground, 58, 347, 205, 40 / 1);
            batch.x(1, 1, 1, 1);
            Assets.player.drawCenter(batch, ScoreStorage.playerName, 58, 347 + 13, 2);
            batch.x(1, 1, 1, 1);
        }
        batch.x(1, 1, 1, 1);
    }


    /**
     * Buttons are tested in a fixed order (play, auth, side icon, two players, help, scores) and
     * the method returns after the first match, so only one button acts per touch.
     */
    private void handleInput() {

        if (e.c.a.g.d.d()) {
            // The same touchPoint object is reused every frame; its a and b are read only after it
            // passes through camera.a.
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
            if (BoundsUtil.contains(playButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                // Play and Help both build a GameScreen and differ only in the static tutorialMode
                // flag assigned just before it.
                GameScreen.tutorialMode = false;
                game.g(new GameScreen(game));
                return;
            }
            if (BoundsUtil.contains(authButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                game.g(new AuthScreen(game));
                return;
            }
            //==================icon=========================
            if (BoundsUtil.contains(backButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                game.g(new MainMenuScreen2(game));
                return;
            }
            //==================play two player =========================
            if (BoundsUtil.contains(twoPlayerButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                game.g(new MainMenuScreen(game));
                return;
            }
            //==================help=========================

            if (BoundsUtil.contains(helpButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                GameScreen.tutorialMode = true;
                game.g(new GameScreen(game));
                return;
            }
            //==================high scores=================
            if (BoundsUtil.contains(scoresButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                // With the network, no screen is passed to game.g here: it connects first if
                // needed, then sends "10:" plus the player name, for example "10:Bob". Without it,
                // a ListScreen opens.
                if (MainGame.networkAvailable) {
                    if (!MainGame.connected) {
                        game.game.connectServer();
                    }
                    game.game.sendCommand("10:" + ScoreStorage.playerName);

                } else {
                    game.g(new ListScreen(game));
                }
                return;
            }
        }
    }

    /**
     * Clears the screen, then makes two batch passes: the first draws only the full 320 by 480
     * background, the second the menu, so menu elements come after the background.
     */
    public void draw(float deltaTime) {
        e.c.a.g.g.c(0, 0, 0.2F, 1);
        // GL_COLOR_BUFFER_BIT
        e.c.a.g.g.F(16384);
        camera.c();
        batch.y(camera.f);
        batch.q();
        batch.i();

            batch.r(Assets.background, 0, 0, 320, 480);
            batch.u();


        batch.t();
        batch.i();
        if (state == STATE_MENU) {
            drawMenu();
        }
        batch.u();
    }


    @Override
    public void a() {

    }

    public void update(float delta) {
        switch (state) {
            case STATE_MENU:
                handleInput();
                break;

            // The last case, so the missing break changes nothing; any state other than 2 or 5
            // does nothing.
            case 5:
                game.g(new ScoreTableScreen(game));
        }
    }


    @Override
    public void g(float delta) {
        // Input runs before drawing, so in a frame where a button is pressed, this screen still
        // draws once after game.g is called.
        update(delta);
        draw(delta);
    }


    @Override
    public void b() {

    }

    @Override
    public void c(int width, int height) {
    }


    @Override
    public void m() {
    }


    @Override
    public void pause() {
        // Pausing stores high scores through HighScores.save.
        HighScores.save();
    }


    @Override
    public void show() {
        e.c.a.g.d.c(4, false);
    }


}
