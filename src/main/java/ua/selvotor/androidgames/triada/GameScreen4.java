/*
 * Runs one two-sided match-three match: each frame g calls update and then draw, and both branch
 * on screenState (0 rules, 1 board, 2 pause menu, 4 game-over). update reads touches for the
 * current state and copies TileBoard values such as both health totals into display fields that
 * the draw methods read. d and f record a drag's start and end cell and pass them to
 * TileBoard.trySwap. Quitting from the pause or game-over panel starts a timer that calls
 * HighScores.reset after 2 s and leaves for MainMenuScreen2 after 4 s, or sooner when
 * HighScores.spareIntA is 1.
 */
package ua.selvotor.androidgames.triada;

public class GameScreen4 implements e.c.a.n, e.c.a.j {

    /**
     * Whose turn it is: 1 shows playerName as the mover and 2 shows platformName. When
     * TileBoard.android is set, f only passes swaps through while this is 1. Quit and back both
     * set it to 1.
     */
    static int direction;
    /**
     * Set together with loading when Quit is tapped, and cleared in update right after
     * HighScores.reset runs, so the reset happens once per quit.
     */
    boolean resetPending = false;
    /**
     * Chooses what the back key does in j: open means go straight to the menu, closed means open
     * the pause menu. It is set while drawing, so it trails screenState by one frame.
     */
    boolean pauseMenuOpen = false;
    /**
     * Gates the drag handlers d and f. Only the draw methods set it (drawBoard sets true unless
     * isPaused, the other panels set false), so it follows the panel drawn last frame.
     */
    boolean inputEnabled = false;
    /**
     * True from a Quit tap until the timed switch to the menu; meanwhile menu touches and back are
     * ignored and panels show a loading label.
     */
    boolean loading = false;
    /**
     * Seconds since Quit was tapped; it only grows while loading and is compared with 2 and 4 in
     * update.
     */
    float elapsedTime = 0;

    /**
     * Board cell of the current drag's start and end, or -1 when no drag is in progress. f resets
     * all four after each release.
     */
    int dragStartCol = -1;
    int dragEndCol = -1;
    int dragStartRow = -1;
    int dragEndRow = -1;

    MainGame game;

    /**
     * Static, so the constructor rewrites it for each new screen instance from the language flag
     * and the stored name.
     */
    static String playerName = "Игрок 1";
    static String platformName = "ANDROID";

    /**
     * 0 rules, 1 board, 2 pause menu, 4 game-over. Any other value makes update do nothing and
     * draw show only the damage labels.
     */
    int screenState;

    static boolean isPaused;
    /**
     * Static and replaced in every constructor, so a new screen always starts a fresh board.
     */
    static TileBoard gameState;

    e.c.a.s.i camera;
    com.badlogic.gdx.math.h touchPoint;

    com.badlogic.gdx.graphics.g2d.a batch;

    FieldRenderer boardRenderer;

    com.badlogic.gdx.math.f pauseButton;
    com.badlogic.gdx.math.f pauseInputButton;
    com.badlogic.gdx.math.f overlayArea;
    com.badlogic.gdx.math.f hintButton;
    com.badlogic.gdx.math.f soundButton;

    com.badlogic.gdx.math.f resumeButton;
    com.badlogic.gdx.math.f quitButton;

    com.badlogic.gdx.math.f vkButton;
    com.badlogic.gdx.math.f facebookButton;

    /**
     * Copies of TileBoard.cursorX, cursorY, baseValue and moveCounter refreshed in updateGame;
     * displayedScore is what goes into the high-score list when the match ends.
     */
    int displayedScore;
    int displayedMoves;
    int displayedBonus;
    int displayedEnergy;

    /**
     * Health copies clamped at 0, so a negative board value shows as 0.
     */
    int leftHealth;
    int rightHealth;

    /**
     * Rebuilt only when the health int changes, so drawing doesn't build a new string every frame.
     * They stay null until the first sync sees a value other than the starting 0.
     */
    String leftHealthText;
    String rightHealthText;

    /**
     * Builds the board, renderer and touch rectangles. gameState must exist before FieldRenderer,
     * which receives it.
     */
    public GameScreen4(MainGame game) {
        this.game = game;

        // HighScores.progress[0] == 1 selects Russian text; the same test picks the language
        // everywhere on this screen.
        if (HighScores.progress[0] == 1) { playerName = "Игрок 1"; } else { playerName = "Player 1"; }

        // A stored name longer than two characters replaces the default, so a one- or
        // two-character name is ignored.
        if (ScoreStorage.playerName.length() > 2) { playerName = ScoreStorage.playerName; }

        // The match opens on the board, not the rules panel.
        screenState = 1;

        direction = 1;
        isPaused = false;

        // The camera uses a 320 by 480 space; every rectangle and draw coordinate below is in
        // those units.
        camera = new e.c.a.s.i(320, 480);
        camera.a.j(160, 240, 0);

        touchPoint = new com.badlogic.gdx.math.h();

        batch = new com.badlogic.gdx.graphics.g2d.a();

        // Static gameState is replaced before boardRenderer takes it, so both refer to the same
        // new board.
        gameState = new TileBoard(game);

        boardRenderer = new FieldRenderer(batch, gameState);

        // Each rectangle must match the draw call that paints its button, so move both together.
        // pauseButton matches pauseIconRegion and soundButton matches the sound icon at (256, 48).
        // pauseInputButton toggles isPaused and soundButton toggles sound.
        pauseButton = new com.badlogic.gdx.math.f(144, 440, 32, 40);
        pauseInputButton = new com.badlogic.gdx.math.f(10, 45, 60, 46);
        overlayArea = new com.badlogic.gdx.math.f(0, 160, 320, 224);
        hintButton = new com.badlogic.gdx.math.f(100, 45, 46, 46);
        soundButton = new com.badlogic.gdx.math.f(256, 48, 48, 48);

        // Match the two button images drawn at (58, 256) and (58, 190). quitButton also serves the
        // game-over panel, which draws its Quit button in the same place.
        resumeButton = new com.badlogic.gdx.math.f(58, 256, 205, 61);
        quitButton = new com.badlogic.gdx.math.f(58, 190, 205, 61);

        // Match the two icons drawn at the same coordinates in drawPauseMenu, and are only tested
        // from handleMenuTouch.
        vkButton = new com.badlogic.gdx.math.f(67, 100, 46, 46);
        facebookButton = new com.badlogic.gdx.math.f(137, 100, 46, 46);

        displayedScore = 0;
        displayedMoves = 0;
        displayedBonus = 0;
        // displayedEnergy starts at 100, so the first update copies moveCounter only if it
        // differs from 100.
        displayedEnergy = 100;
    }

    /**
     * Game-over panel: turn bars, both health numbers, a full-screen overlay, the winner line,
     * title images and one Quit button whose place matches quitButton. It disables drag input
     * while shown.
     */
    private void drawGameOver() {
        inputEnabled = false;

        // The bars point the opposite way from drawBoard for the same direction: here direction 1
        // draws the active bar rightward from x 160.
        if (direction == 1) {
            batch.r(Assets.activeBarRegion, 160, 406, 50, 30);
            batch.r(Assets.activeBarTipRegion, 160 + 50, 406, 21, 30);

            batch.r(Assets.passiveBarRegion, 160, 406, -50, 30);
            batch.r(Assets.passiveBarTipRegion, 160 + -50, 406, -21, 30);

        } else {
            batch.r(Assets.activeBarRegion, 160, 406, -50, 30);
            batch.r(Assets.activeBarTipRegion, 160 + -50, 406, -21, 30);

            batch.r(Assets.passiveBarRegion, 160, 406, 50, 30);
            batch.r(Assets.passiveBarTipRegion, 160 + 50, 406, 21, 30);
        }

        batch.r(Assets.centerBadgeRegion, 142, 405, 36, 36);
        // The value from offsetCenter is shifted by -94 for the left number and +96 for the right,
        // putting the two totals on either side of the badge drawn at x 142 to 178.
        float textWidth = Assets.player.offsetCenter(batch, leftHealthText, 2.5f);
        Assets.player.drawScaled(batch, leftHealthText, (textWidth - 94), 417, 2.5f);

        textWidth = Assets.player.offsetCenter(batch, rightHealthText, 2.5f);
        Assets.player.drawScaled(batch, rightHealthText, (textWidth + 96), 417, 2.5f);

        batch.r(Assets.overlayRegion, 0, 0, 320, 480);

        // While Quit is counting down, the winner line is replaced by a loading label over the
        // middle band.
        if (loading) {
            batch.r(Assets.overlayRegion, 0, 158, 320, 226);

            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(batch, "Загрузка", 350, 280, 3f);
            } else {
                Assets.player.drawScaled(batch, "Download", 350, 280, 3f);
            }

        } else {
            // Left health at or below zero means the right side won. Example: timeLeftOne 0 with
            // TileBoard.android set shows "WON an " plus platformName. Without the android flag no
            // winner line is drawn.
            if (gameState.timeLeftOne <= 0) {
                if (HighScores.progress[0] == 1) {
                    if (TileBoard.android == true) {
                        Assets.player.drawCenter(batch, "ВЫИГРАЛ " + platformName, 1, 460, 3.5f);
                    }

                } else {
                    if (TileBoard.android == true) {
                        Assets.player.drawCenter(batch, "WON an " + platformName, 1, 460, 3.5f);
                    }
                }

            } else {
                if (HighScores.progress[0] == 1) {
                    Assets.player.drawCenter(batch, "ВЫИГРАЛ " + playerName + "", 1, 460, 3.5f);

                } else {
                    Assets.player.drawCenter(batch, "WON THE " + playerName + "", 1, 460, 3.5f);
                }
            }
        }

        if (HighScores.progress[0] == 1) {
            batch.r(Assets.resultTitleRuRegion, 112, 350, 96, 25);

            batch.r(Assets.resultSubtitleRuRegion, 120, 318, 81, 21);

        } else {
            batch.r(Assets.resultTitleEnRegion, 122, 350, 76, 21);

            batch.r(Assets.resultSubtitleEnRegion, 124, 318, 72, 21);
        }

        batch.r(Assets.buttonRegion, 58, 190, 205, 61);

        batch.r(Assets.quitIconRegion, 75, 209, 25, 25);

        if (HighScores.progress[0] == 1) {
            Assets.player.drawScaled(batch, "Выйти", 290, 212, 2f);
        } else {
            Assets.player.drawScaled(batch, "Quit", 300, 212, 2f);
        }
    }

    /**
     * pauseMenuOpen is set here and cleared by Resume or when back leaves for the menu.
     */
    private void drawPauseMenu() {
        // Turning input off here stops d and f from swapping tiles under the menu.
        inputEnabled = false;
        pauseMenuOpen = true;

        // Pause menu
        batch.r(Assets.overlayRegion, 0, 0, 320, 480);
        batch.r(Assets.overlayRegion, 0, 0, 320, 480);

        // While loading, the buttons are hidden; handleMenuTouch also skips all taps then, so the
        // countdown can't be started twice.
        if (loading) {
            batch.r(Assets.overlayRegion, 0, 158, 320, 226);

            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(batch, "Загрузка", 350, 280, 3f);
            } else {
                Assets.player.drawScaled(batch, "Download", 350, 280, 3f);
            }
        } else {
            batch.r(Assets.vkIconRegion, 67, 100, 46, 46);
            batch.r(Assets.facebookIconRegion, 137, 100, 46, 46);

            batch.r(Assets.buttonRegion, 58, 256, 205, 61);

            batch.r(Assets.resumeIconRegion, 75, 275, 25, 25);

            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(batch, "Вернуться", 245, 280, 2f);
            } else {
                Assets.player.drawScaled(batch, "Resume", 265, 280, 2f);
            }

            batch.r(Assets.buttonRegion, 58, 190, 205, 61);

            batch.r(Assets.quitIconRegion, 75, 209, 25, 25);

            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(batch, "Выйти", 290, 212, 2f);
            } else {
                Assets.player.drawScaled(batch, "Quit", 300, 212, 2f);
            }
        }
    }

    /**
     * Rules panel: a dark overlay and fixed lines of text in the chosen language. It has no
     * buttons, because updateRules returns to the board on any touch.
     */
    private void drawRules() {
        inputEnabled = false;

        // Game labels
        batch.r(Assets.overlayRegion, 0, 0, 320, 480);

        if (HighScores.progress[0] == 1) {
            Assets.player.drawCenter(batch, "ПРАВИЛА ИГРЫ", 1, 460, 3.5f);

            Assets.player.drawCenter(batch, "Перемещать рядом стоящие камни так,", 100, 448, 3.5f);
            Assets.player.drawCenter(batch, "чтобы они образовывали горизонтальные", 1, 436, 3.5f);
            Assets.player.drawCenter(batch, "или вертикальные линии из трех ", 1, 424, 3.5f);
            Assets.player.drawCenter(batch, "или более камней одного цвета.", 1, 412, 3.5f);

            Assets.player.drawCenter(batch, "Совпадающие по цвету камни", 1, 400, 3.5f);
            Assets.player.drawCenter(batch, "уничтожаются, нанося урон противнику", 1, 388, 3.5f);
            Assets.player.drawCenter(batch, "или восстанавливая ваше здоровье.", 1, 376, 3.5f);

            Assets.player.drawCenter(batch, "Урон от камней указан ", 1, 364, 3.5f);
            Assets.player.drawCenter(batch, "под игровым полем.", 1, 352, 3.5f);

            Assets.player.drawCenter(batch, "Здоровье игроков находится", 1, 340, 3.5f);
            Assets.player.drawCenter(batch, "над игровым полем.", 1, 328, 3.5f);
            Assets.player.drawCenter(batch, "Когда здоровья игрока опускается", 1, 316, 3.5f);
            Assets.player.drawCenter(batch, "до 0, этот игрок проигрывает.", 1, 304, 3.5f);

        } else {
            Assets.player.drawCenter(batch, "RULES OF THE GAME", 1, 460, 3.5f);

            Assets.player.drawCenter(batch, "Move standing next to the stones", 100, 448, 3.5f);
            Assets.player.drawCenter(batch, "so that they form a horizontal or", 1, 436, 3.5f);
            Assets.player.drawCenter(batch, "vertical line of three or more", 1, 424, 3.5f);
            Assets.player.drawCenter(batch, "gems of the same color.", 1, 412, 3.5f);

            Assets.player.drawCenter(batch, "Matching the color of the stones", 1, 400, 3.5f);
            Assets.player.drawCenter(batch, "are destroyed, causing damage to", 1, 388, 3.5f);
            Assets.player.drawCenter(batch, "an enemy, or your health.", 1, 376, 3.5f);

            Assets.player.drawCenter(batch, "The damage of the stones listed", 1, 364, 3.5f);
            Assets.player.drawCenter(batch, "under the playing field.", 1, 352, 3.5f);

            Assets.player.drawCenter(batch, "Health is the players on", 1, 340, 3.5f);
            Assets.player.drawCenter(batch, "on the playing field.", 1, 328, 3.5f);
            Assets.player.drawCenter(batch, "When the players level drops", 1, 316, 3.5f);
            Assets.player.drawCenter(batch, "to 0, the player loses.", 1, 304, 3.5f);
        }
    }

    private void drawBoard() {

        // Re-enabled every frame the board is drawn, so leaving the pause menu or unpausing brings
        // drag input back on the next draw.
        if (!isPaused) { inputEnabled = true; }

        batch.r(Assets.pauseIconRegion, 144, 440, 32, 40);

        Assets.player.drawLeft(batch, playerName, 0, 450, 2.8f);
        Assets.player.drawRight(batch, platformName, 0, 450, 2.8f);

        // During direction 2 without TileBoard.android, no turn line is drawn.
        if (HighScores.progress[0] == 1) {
            if (direction == 1) {
                Assets.player.drawCenter(batch, "ХОДИТ " + playerName + "", 1, 393, 3.5f);
            } else {
                if (TileBoard.android == true) {
                    Assets.player.drawCenter(batch, "ХОДИТ " + platformName + "", 1, 393, 3.5f);
                }
            }

        } else {
            if (direction == 1) {
                Assets.player.drawCenter(batch, "GOES " + playerName + "", 1, 393, 3.5f);
            } else {
                if (TileBoard.android == true) {
                    Assets.player.drawCenter(batch, "GOES " + platformName + "", 1, 393, 3.5f);
                }
            }
        }

        // The active bar extends left of x 160 for direction 1 and right for direction 2; the
        // passive bar takes the other side.
        if (direction == 1) {
            batch.r(Assets.activeBarRegion, 160, 406, -50, 30);
            batch.r(Assets.activeBarTipRegion, 160 + -50, 406, -21, 30);

            batch.r(Assets.passiveBarRegion, 160, 406, 50, 30);
            batch.r(Assets.passiveBarTipRegion, 160 + 50, 406, 21, 30);

        } else if (direction == 2) {
            batch.r(Assets.activeBarRegion, 160, 406, 50, 30);
            batch.r(Assets.activeBarTipRegion, 160 + 50, 406, 21, 30);

            batch.r(Assets.passiveBarRegion, 160, 406, -50, 30);
            batch.r(Assets.passiveBarTipRegion, 160 + -50, 406, -21, 30);
        }

        // Health values
        batch.r(Assets.centerBadgeRegion, 142, 405, 36, 36);
        float textWidth = Assets.player.offsetCenter(batch, leftHealthText, 2.5f);
        Assets.player.drawScaled(batch, leftHealthText, (textWidth - 94), 417, 2.5f);

        textWidth = Assets.player.offsetCenter(batch, rightHealthText, 2.5f);
        Assets.player.drawScaled(batch, rightHealthText, (textWidth + 96), 417, 2.5f);

        // During the second side's turn, an overlay covers the band from y 159 to 386.
        if (direction == 2) { batch.r(Assets.overlayRegion, 0, 159, 320, 227); }

        // Mute
        batch.r((HighScores.soundEnabled ? Assets.soundOnRegion : Assets.soundOffRegion), 256, 48, 48, 48);
    }

    /**
     * Game-over touch handling: only Quit is live, and taps are ignored once loading so the
     * countdown isn't restarted.
     */
    private void checkQuitTouch() {
        if (!loading) {
            if (e.c.a.g.d.d()) {
                touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
                camera.a(touchPoint);

                // Quit starts a timed return instead of leaving at once. update counts elapsedTime
                // while loading and calls HighScores.reset once, because resetPending is set.
                if (BoundsUtil.contains(quitButton, touchPoint.a, touchPoint.b)) {
                    direction = 1;
                    elapsedTime = 0;
                    loading = true;
                    game.game.showRewardedAd();
                    resetPending = true;
                }
            }
        }
    }

    /**
     * Pause-menu touch handling. Rectangles are tested in order and the first hit wins; resume (y
     * 256 to 317) and quit (y 190 to 251) don't overlap.
     */
    private void handleMenuTouch() {
        if (!loading) {
            if (e.c.a.g.d.d()) {
                touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
                camera.a(touchPoint);

                if (BoundsUtil.contains(resumeButton, touchPoint.a, touchPoint.b)) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);

                    // A finished game goes back to its game-over panel.
                    screenState = gameState.result == 2 ? 4 : 1;
                    pauseMenuOpen = false;

                } else if (BoundsUtil.contains(quitButton, touchPoint.a, touchPoint.b)) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);

                    // Same quit sequence as checkQuitTouch, with a click sound first.
                    direction = 1;
                    elapsedTime = 0;
                    loading = true;
                    game.game.showRewardedAd();
                    resetPending = true;

                } else if (BoundsUtil.contains(vkButton, touchPoint.a, touchPoint.b)) {
                    // Both social buttons play the click and pass a fixed community address to
                    // e.c.a.g.f.a, leaving screenState unchanged.
                    Assets.applySoundSetting(Assets.clickSoundEffect);

                    e.c.a.g.f.a("https://vk.example/community");

                } else if (BoundsUtil.contains(facebookButton, touchPoint.a, touchPoint.b)) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);

                    e.c.a.g.f.a("https://facebook.example/groups/community/");
                }
            }
        }
    }

    /**
     * Any touch leaves the rules for the board and returns before the health sync, so that sync
     * waits for the next frame.
     */
    private void updateRules() {
        if (e.c.a.g.d.d()) {
            touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
            camera.a(touchPoint);

            screenState = 1;

            return;
        }

        // A negative value never equals its clamped copy. For example, timeLeftOne -3 gives
        // leftHealth 0 and text "0", and the test passes again every frame while it stays
        // negative.
        if (gameState.timeLeftOne != leftHealth) {
            leftHealth = (gameState.timeLeftOne > 0) ? gameState.timeLeftOne : 0;
            leftHealthText = "" + leftHealth;
        }

        if (gameState.timeLeftTwo != rightHealth) {
            rightHealth = (gameState.timeLeftTwo > 0) ? gameState.timeLeftTwo : 0;
            rightHealthText = "" + rightHealth;
        }
    }

    /**
     * Advances the board first so every copied value and the result check see this frame's state;
     * touches are handled afterwards.
     */
    private void updateGame(float deltaTime) {
        gameState.update(deltaTime);

        if (gameState.cursorX != displayedScore) {
            displayedScore = gameState.cursorX;
        }

        if (gameState.moveCounter != displayedEnergy) {
            displayedEnergy = gameState.moveCounter;
        }

        if (gameState.timeLeftOne != leftHealth) {
            leftHealth = (gameState.timeLeftOne > 0) ? gameState.timeLeftOne : 0;
            leftHealthText = "" + leftHealth;
        }

        if (gameState.timeLeftTwo != rightHealth) {
            rightHealth = (gameState.timeLeftTwo > 0) ? gameState.timeLeftTwo : 0;
            rightHealthText = "" + rightHealth;
        }

        if (gameState.cursorY != displayedMoves) {
            displayedMoves = gameState.cursorY;
        }

        if (gameState.baseValue != displayedBonus) {
            displayedBonus = gameState.baseValue;
        }

        // Result 2 ends the match. The score is added and saved only on that frame, because
        // screenState 4 stops updateGame from running again, and resuming from the pause menu
        // returns to 4.
        if (gameState.result == 2) {
            Assets.applySoundSetting(Assets.deleteSound);

            screenState = 4;

            HighScores.addHighScore(displayedScore);
            HighScores.save();
        }

        // Rectangles are tested in order and the first match wins. overlayArea acts only while
        // isPaused. pauseInputButton needs cursorY > 0, and hintButton needs baseValue > 0.
        if (e.c.a.g.d.d()) {
            touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
            camera.a(touchPoint);

            // The pause icon opens the pause menu; drawPauseMenu then sets pauseMenuOpen.
            if (BoundsUtil.contains(pauseButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);

                screenState = 2;

            } else if (isPaused && BoundsUtil.contains(overlayArea, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);

                isPaused = false;
                inputEnabled = true;

            } else if (gameState.cursorY > 0 && BoundsUtil.contains(pauseInputButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);

                isPaused = true;
                inputEnabled = false;

            } else if (gameState.baseValue > 0 && BoundsUtil.contains(hintButton, touchPoint.a, touchPoint.b)) {
                e.c.a.g.d.d();
                Assets.applySoundSetting(Assets.clickSoundEffect);

                // A hint spends one baseValue, adds one to moveCounter and hintUses, and takes
                // 2000 from ScoreStorage.scores[0]. Example: baseValue 1 becomes 0, which disables
                // the hint rectangle for later taps.
                gameState.moveCounter++;
                gameState.hintUses++;
                gameState.baseValue--;
                ScoreStorage.scores[0] = ScoreStorage.scores[0] - 2000;

            } else if (BoundsUtil.contains(soundButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);

                HighScores.soundEnabled = !HighScores.soundEnabled;
            }
        }
    }

    @Override
    public boolean d(int x, int y, int pointer, int button) {
        if(inputEnabled) {
            touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
            camera.a(touchPoint);

            // cells are 32 px wide, the board starts five cells above the bottom
            dragStartCol = (int) (touchPoint.a / 32);
            dragStartRow = (int) (touchPoint.b / 32) - 5;

            return false;
        }
        return false;
    }

    @Override
    public boolean f(int x, int y, int pointer, int button) {
        if(inputEnabled) {
            touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
            camera.a(touchPoint);

            dragEndCol = (int) (touchPoint.a / 32);
            dragEndRow = (int) (touchPoint.b / 32) - 5;

            if (TileBoard.android) {
                if (direction == 1) {
                    if (!TileBoard.paused) {
                        gameState.trySwap(dragStartCol, dragStartRow, dragEndCol, dragEndRow, direction);
                    }
                }
            } else {
                gameState.trySwap(dragStartCol, dragStartRow, dragEndCol, dragEndRow, direction);
            }

            // The drag cells are cleared only inside the enabled branch, so a release while input
            // is off leaves any earlier values in place.
            dragStartCol = -1;
            dragEndCol = -1;

            dragStartRow = -1;
            dragEndRow = -1;
        }

        if (BoundsUtil.contains(hintButton, touchPoint.a, touchPoint.b)) {
            e.c.a.g.d.d();
        }

        return false;
    }

    @Override
    public void g(float delta) {
        update(delta);

        draw(delta);
    }

    @Override
    public boolean j(int keycode) {
        // 4 is the Android back key
        if (pauseMenuOpen & !loading) {
            if (keycode == 4) {
                Assets.applySoundSetting(Assets.clickSoundEffect);

                direction = 1;
                game.game.showRewardedAd();
                game.g(new MainMenuScreen2(game));
                pauseMenuOpen = false;
            }
            return true;
        }

        if (!pauseMenuOpen & keycode == 4 & !loading) {
            screenState = 2;
            return true;
        }
        return false;
    }

    /**
     * The board renderer runs before the batch opens, so all panels and labels drawn here sit on
     * top of the board.
     */
    public void draw(float deltaTime) {
        e.c.a.g.g.c(0, 0, 0.2f, 1);
        // clear the color buffer
        e.c.a.g.g.F(16384);
        boardRenderer.render();

        camera.c();
        batch.y(camera.f);
        batch.t();
        batch.i();
        // Fixed stone damage labels under the field, drawn in every screen state.
        Assets.player.drawScaled(batch, "-1", 75, 103, 3f);
        Assets.player.drawScaled(batch, "-2", 210, 103, 3f);
        Assets.player.drawScaled(batch, "-3", 350, 103, 3f);
        Assets.player.drawScaled(batch, "-4", 500, 103, 3f);
        Assets.player.drawScaled(batch, "-5", 645, 103, 3f);
        Assets.player.drawScaled(batch, "+4", 820, 103, 3f);

        // Each panel draw also sets inputEnabled, which is how touch-drag input follows the
        // visible panel.
        switch (screenState) {
        case 0:
            drawRules();
            break;
        case 1:
            drawBoard();
            break;
        case 2:
            drawPauseMenu();
            break;
        case 4:
            drawGameOver();
            break;
        }

        // spareIntB is set to 1 by the quit timeline and stays 1 in the code here, so from then on
        // every frame adds three more overlay layers over the middle band.
        if (HighScores.spareIntB == 1) { batch.r(Assets.overlayRegion, 0, 158, 320, 226); batch.r(Assets.overlayRegion, 0, 158, 320, 226); batch.r(Assets.overlayRegion, 0, 158, 320, 226); }
        batch.u();
    }

    @Override
    public void pause() {
        if (screenState == 1) {
            screenState = 2;
        }
    }

    public void update(float deltaTime) {
        // Clamping to 0.1 s counts a long stall as a short step. Example: a 0.5 s hitch advances
        // the board and the quit timer by only 0.1.
        if(deltaTime > 0.1f) deltaTime = 0.1f;

        switch (screenState) {
        case 0:
            updateRules();

            break;
        case 1:
            updateGame(deltaTime);

            break;
        case 2:
            handleMenuTouch();

            // With the clamp, reaching more than 2 s takes at least 21 frames and more than 4 s at
            // least 41. HighScores.reset runs once, at the first frame past 2 s, as resetPending
            // is then cleared. HighScores.spareIntA == 1 leaves before 4 s. Case 4 repeats this
            // timeline, so keep both in step.
            if (loading) { elapsedTime = elapsedTime + deltaTime; }

            if (elapsedTime > 2 & resetPending) { HighScores.reset(); HighScores.spareIntB = 1; resetPending = false; }

            // loading, elapsedTime and spareIntA are cleared before the switch, so a later screen
            // doesn't start with the early-exit flag already set.
            if (elapsedTime > 4 | HighScores.spareIntA == 1) { loading = false; elapsedTime = 0; HighScores.spareIntA = 0; game.g(new MainMenuScreen2(game)); }

            break;

        case 4:
            checkQuitTouch();

            if (loading) { elapsedTime = elapsedTime + deltaTime; }

            if (elapsedTime > 2 & resetPending) { HighScores.reset(); HighScores.spareIntB = 1; resetPending = false; }

            if (elapsedTime > 4 | HighScores.spareIntA == 1) { loading = false; elapsedTime = 0; HighScores.spareIntA = 0; game.g(new MainMenuScreen2(game)); }

            break;
        }
    }

    @Override
    public void c(int width, int height) {

    }

    @Override
    public void show() {
        // Passes this screen, then key code 4 with true; 4 is the back key that j handles.
        e.c.a.g.d.a(this);
        e.c.a.g.d.c(4, true);
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void m() {
    }

    @Override
    public boolean i(int keycode) { return false; }

    @Override
    public boolean l(char character) {
        return false;
    }

    @Override
    public boolean h(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean e(int x, int y) {
        return false;
    }

    @Override
    public boolean k(int amount) {
        return false;
    }
}
