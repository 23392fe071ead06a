package ua.selvotor.androidgames.triada;

public class MenuScreen implements e.c.a.n {
    private static final int STATE_MENU = 2;
    com.badlogic.gdx.math.f playButton;
    com.badlogic.gdx.math.f authButton;
    com.badlogic.gdx.math.f iconButton;
    com.badlogic.gdx.math.f scoresButton;
    com.badlogic.gdx.math.f twoPlayerButton;
    com.badlogic.gdx.math.f helpButton;


    com.badlogic.gdx.graphics.g2d.a batch;
 	e.c.a.s.i camera;
    static int state = 0;

    com.badlogic.gdx.math.h touchPoint;
    static MainGame game = null;


    public MenuScreen(MainGame game) {
    	// game is static as well, and each new menu replaces the value used by handleInput and
    	// update.
    	MenuScreen.game = game;
        camera = new e.c.a.s.i(320, 480);
        // Half of the 320x480 size above, giving (160, 240, 0).
        camera.a.j(320 / 2, 480 / 2, 0);
        this.batch = new com.badlogic.gdx.graphics.g2d.a();
        // These bounds must match the rectangles drawn in drawMenu, or taps land off the visible
        // buttons.
        this.playButton = new com.badlogic.gdx.math.f(58, 400, 205, 61);
        this.iconButton = new com.badlogic.gdx.math.f(10, 182, 40, 40);
        this.scoresButton = new com.badlogic.gdx.math.f(62, 76, 195, 51);
        // Help sits right on top of scores: 76 + 51 = 127. handleInput tests help before scores.
        this.helpButton = new com.badlogic.gdx.math.f(62, 127, 195, 51);
        this.authButton = new com.badlogic.gdx.math.f(62, 280, 195, 51);
        this.twoPlayerButton = new com.badlogic.gdx.math.f(62, 220, 195, 51);


        this.touchPoint = new com.badlogic.gdx.math.h();
        // state is static, so building a new menu resets it to STATE_MENU for every instance, and
        // input handling starts again.
        MenuScreen.state = MenuScreen.STATE_MENU;

    }


    private void drawMenu() {

        batch.r(Assets.buttonBackground, (float) 58, (float) 400, (float) 205, (float) 61);
        // progress needs at least one element, or reading sp[0] throws.
        int[] sp = HighScores.progress;
        // progress[0] equal to 1 picks the Cyrillic labels. Any other value gives English.
        if (sp[0] == 1) {
            Assets.player.drawScaled(batch, "ИГРАТЬ", (float) 270, (float) 423, (float) 2);
        } else {
            Assets.player.drawScaled(batch, "PLAY", (float) 300, (float) 423, (float) 2);
        }
        //========= auth============================================

        batch.r(Assets.buttonBackground, (float) 62, (float) 280, (float) 195, (float) 51);
        batch.r(Assets.authIcon, (float) (62 + 16), (float) (280 + 12), (float) 25, (float) 25);
        if (sp[0] == 1) {
            Assets.player.drawScaled(batch, "АВТОРИЗАЦИЯ", (float) 300 + 50, (float) 300, (float) 3);
        } else {
            Assets.player.drawScaled(batch, "AUTHORIZATION", (float) 300 + 45, (float) 300, (float) 3);
        }
        batch.r(Assets.playIcon, (float) (58 + 16), (float) (400 + 17), (float) 28, (float) 28);

        //======= two player ========================================
        batch.r(Assets.buttonBackground, (float) 62, (float) 220, (float) 195, (float) 51);
        batch.r(Assets.playerIcon, (float) (62 + 16 + 12), (float) (220 + 12), (float) 8, (float) 26);
        batch.r(Assets.playerIcon, (float) (62 + 16 + 4), (float) (220 + 12), (float) 8, (float) 26);
        if (sp[0] == 1) {
            Assets.player.drawScaled(batch, "ИГРА", (float) 475, (float) 247, (float) 3);
            Assets.player.drawScaled(batch, "для двоих", (float) 400, (float) 235, (float) 3);
        } else {
            Assets.player.drawScaled(batch, "PLAY", (float) 475, (float) 247, (float) 3);
            Assets.player.drawScaled(batch, "for two", (float) 300 + 138, (float) 235, (float) 3);
        }
//======= help =============================================

        batch.r(Assets.buttonBackground, (float) 62, (float) 127, (float) 195, (float) 51);
        batch.r(Assets.helpIcon, (float) (62 + 16 + 3), (float) (127 + 12), (float) 19, (float) 29);
        if (sp[0] == 1) {
            Assets.player.drawScaled(batch, "Помощь", (float) 300 - 40, (float) 146, (float) 2);
        } else {
            Assets.player.drawScaled(batch, "Help", (float) 300 + 5, (float) 146, (float) 2);
        }
        //======= high scores =====================================

        batch.r(Assets.buttonBackground, (float) 62, (float) 76, (float) 195, (float) 51);
        batch.r(Assets.regionScores, (float) (62 + 16), (float) (76 + 13), (float) 25, (float) 25);
        if (sp[0] == 1) {
            Assets.player.drawScaled(batch, "РЕКОРДЫ", (float) 300 - 55, (float) 95, (float) 2);
        } else {
            Assets.player.drawScaled(batch, "HIGH SCORES", (float) 300 - 15, (float) 95, (float) 2.5F);
        }
        //======= icon ============================================

        batch.r(Assets.sideIcon, (float) 10, (float) 182, (float) 40, (float) 40);

        // The offline and online branches differ only in the values passed before the name
        // background and the name are drawn.
        if (!ScoreStorage.online) {
            batch.x(0, 0, 0, 1);
            batch.r(Assets.nameBackground, (float) 58, (float) 347, (float) 205, (float) 40 / 1);
            batch.x(1, 1, 1, 1);
            batch.x(0.5F, 0.5F, 0.5F, 1);
            Assets.player.drawCenter(batch, ScoreStorage.playerName, (float) 58, (float) 347 + 13, (float) 2);
            batch.x(1, 1, 1, 1);

        } else {
            batch.x(0, 0.4F, 0, 1);
            batch.r(Assets.nameBackground, (float) 58, (float) 347, (float) 205, (float) 40 / 1);
            batch.x(1, 1, 1, 1);
            Assets.player.drawCenter(batch, ScoreStorage.playerName, (float) 58, (float) 347 + 13, (float) 2);
            batch.x(1, 1, 1, 1);
        }
        batch.x(1, 1, 1, 1);
    }


    private void handleInput() {

        // Each branch returns after acting, so one tap fires at most one button. Where bounds
        // overlap, the earlier test wins.
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
            if (BoundsUtil.contains(playButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                // Set before the GameScreen is built. Play and help differ only in this flag.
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
            if (BoundsUtil.contains(iconButton, touchPoint.a, touchPoint.b)) {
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
                if (MainGame.networkAvailable) {
                    // Without a connection the bridge is stopped before the "10:" command carrying
                    // the player name is sent.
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

    public void draw(float deltaTime) {
        e.c.a.g.g.c(0, 0, 0.2F, 1);
        // GL_COLOR_BUFFER_BIT
        e.c.a.g.g.F(16384);
        camera.c();
        batch.y(camera.f);
        batch.q();
        batch.i();

            // The background is drawn in its own pass, before the pass that draws the menu.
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

            // While state stays 5, every update builds another ScoreTableScreen. It is the last
            // case, so the missing break falls through nothing.
            case 5:
                game.g(new ScoreTableScreen(game));
        }
    }


    @Override
    public void g(float delta) {
        // update runs before draw, so a tap that changes screen still draws this menu once in the
        // same frame.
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
        // Scores are saved whenever the screen pauses.
        HighScores.save();
    }


    @Override
    public void show() {
        e.c.a.g.d.c(4, false);
    }


}
