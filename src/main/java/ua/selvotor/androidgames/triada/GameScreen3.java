/*
 * Runs a two-player match screen. Each frame, g() calls updateScreen and then drawFrame.
 * updateScreen clamps the frame time and picks an input handler from the static screenState.
 * drawFrame renders the board through BoardRenderer2 and then the overlay for the same state. The
 * static GameBoard2 board holds the match: the update methods copy its counters into instance
 * fields and switch to the game-over state when board.state is 2. The press and release callbacks
 * d() and f() turn a swipe into cell coordinates and pass it to board.swapTiles, but only when
 * gameStarted is set and flipped equals remoteTurn. State 10 shows an on-screen keyboard whose
 * keys live in the tiles map and whose text builds up in the static chatInput and chatLog.
 * Quitting from the rules, pause or game-over pages sets loading and starts a timer in
 * updateScreen, which ends by replacing this screen with MainMenuScreen2.
 */
package ua.selvotor.androidgames.triada;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Match screen for two players, with pause menu, rules page, game-over page and an on-screen chat
 * keyboard. screenState picks the update and draw pair for each frame: 0 rules, 1 game, 2 pause
 * menu, 4 game over, 5 hands off to MultiplayerMenuScreen, 10 chat keyboard. The static fields
 * are shared by every instance, so building a new screen resets them for everyone.
 */
public class GameScreen3
implements e.c.a.n, e.c.a.j {
    /**
     * Gates moves: while it is false, f() passes no swipe to swapTiles, and drawGame adds a
     * regionB0 band over the board rows.
     */
    static boolean gameStarted;
    /**
     * Decides which player a turnOwner value stands for. With flipped set, turnOwner 1 puts
     * opponentName in the turn line of drawGame; without it, turnOwner 1 puts playerName there.
     * f() also needs flipped and remoteTurn to be equal before it applies a swipe.
     */
    static boolean flipped;
    /**
     * Read every frame in state 1. When it is true, updateScreen sets remoteTurn, clears this flag
     * and calls board.stub(), so each request is handled exactly once.
     */
    static boolean startRequested;
    /**
     * Paired with flipped in f(): a swipe goes through when both are true or both are false.
     */
    static boolean remoteTurn;
    static boolean multiplayerEnabled;
    /**
     * Static, so callbacks such as pause() and j() can change it between frames, and the next
     * updateScreen and drawFrame pair follows the new value.
     */
    static int screenState;
    /**
     * Replaced by each new GameScreen3. Every update method reads its frame, points,
     * playerOneLeft, playerTwoLeft, limit and state fields.
     */
    static GameBoard2 board;
    static String opponentName;
    /**
     * Holds entries in pairs: an even index holds a sender name and the odd index after it holds
     * that message. updateTyping always adds both at once, and drawKeyboard drops the oldest pair
     * once the list grows past 12.
     */
    static ArrayList<String> chatLog = new ArrayList<>();
    /**
     * Starts as a single space and is reset to one after each send. The backspace check in
     * updateTyping needs length 2, so that leading space is kept.
     */
    public static String chatInput = " ";
    /**
     * Expected to be 1 or 2; the constructor sets 1. Together with flipped, it picks the name in
     * the turn line and the side layout of regionC to regionF. It is also passed to swapTiles for
     * every applied swipe.
     */
    static int turnOwner = 0;
    /**
     * Shown by drawRight on the name row, and named as the winner when board.playerOneLeft has
     * reached 0 or below.
     */
    static String playerName = "User";
    /**
     * Set by every quit button. While true, the pause and game-over handlers return at once, j()
     * takes no action, and updateScreen advances elapsed.
     */
    boolean loading;
    /**
     * Seconds since a quit was pressed. It grows only while loading is set, and each step is
     * capped at 0.1 s by updateScreen.
     */
    float elapsed;
    /**
     * True while the pause page is up. j() uses it to choose between opening the pause page and
     * leaving for the main menu.
     */
    boolean menuOpen;
    /**
     * drawGame sets it true and the rules, pause and game-over pages set it false. d() and f()
     * read cells only while it is true, so touches on those overlays never reach the board.
     */
    boolean inputEnabled;
    /**
     * Copied from BitmapTextRenderer.lastX right after chatInput is drawn in drawKeyboard. Every
     * key that adds text first checks that it is below 980, so typing stops once the drawn line
     * reaches that value.
     */
    int typedLength;
    /**
     * Starts true, so the keyboard first shows and accepts the kind 2 keys, indices 27 to 57. The
     * language button flips it.
     */
    boolean cyrillicLayout;
    /**
     * Flipped by the shift button. It picks the capital or lowercase form both in appendCharacter
     * and in the key labels of drawKeyboard.
     */
    boolean capsLock;
    /**
     * Lets the 2 s step in updateScreen run HighScores.reset once per quit. That step clears it
     * after running.
     */
    boolean resetPending;
    /**
     * firstScore and secondScore hold board.playerOneLeft and board.playerTwoLeft clamped to 0 or
     * more. The text fields are their string forms and are rebuilt only when the board value
     * differs from the stored one.
     */
    int firstScore;
    String firstScoreText;
    int secondScore;
    String secondScoreText;
    /**
     * level, energy and bonusCount mirror board.frame, board.points and board.limit. level is the
     * value updateTyping passes to HighScores.addHighScore when the match ends.
     */
    int level;
    int energy;
    int bonusCount;
    /**
     * Board cells of the last press and release, or -1 when there is none. f() resets all four
     * after each release, so a release with no fresh press fails the row range check at downRow
     * -1.
     */
    int downColumn = -1;
    int upColumn = -1;
    int downRow = -1;
    int upRow = -1;
    MainGame game;
    /**
     * Built with 320 by 480 and given 160, 240 in the constructor. Every touch point goes through
     * camera.a before the button tests, and all button rectangles below use the same 320 by 480
     * space.
     */
    e.c.a.s.i camera;
    com.badlogic.gdx.math.h touchPoint;
    com.badlogic.gdx.graphics.g2d.a batch;
    BoardRenderer2 boardRenderer;
    /**
     * Each rectangle is built from four numbers that match the bounds the draw code uses for the
     * same button. For example, pauseButton's 144, 440, 32, 40 equals regionJ0's bounds in
     * drawGame, and quitButton's 58, 190, 205, 61 equals the quit panel on the rules, pause and
     * game-over pages.
     */
    com.badlogic.gdx.math.f pauseButton;
    com.badlogic.gdx.math.f specialButton;
    com.badlogic.gdx.math.f toggleButton;
    com.badlogic.gdx.math.f resumeButton;
    com.badlogic.gdx.math.f quitButton;
    com.badlogic.gdx.math.f vkButton;
    com.badlogic.gdx.math.f facebookButton;
    com.badlogic.gdx.math.f spaceButton;
    com.badlogic.gdx.math.f languageButton;
    com.badlogic.gdx.math.f enterButton;
    com.badlogic.gdx.math.f shiftButton;
    com.badlogic.gdx.math.f backspaceButton;
    com.badlogic.gdx.math.f okButton;
    com.badlogic.gdx.math.f backToGameButton;
    com.badlogic.gdx.math.f exclamationButton;
    com.badlogic.gdx.math.f questionButton;
    /**
     * Maps a key index to its KeyButton. The constructor fills indices 0 to 26 with 32-wide kind 1
     * keys and 27 to 57 with 28-wide kind 2 keys. appendCharacter and the key labels in
     * drawKeyboard expect exactly this index order.
     */
    public final Map<Integer, KeyButton> tiles;
    /**
     * Scratch reference reused by the constructor loops and by the key hit test in updateTyping.
     * It holds no lasting meaning between calls.
     */
    public KeyButton currentTile;

    public GameScreen3(MainGame game) {
        this.loading = false;
        this.elapsed = 0.0f;
        this.menuOpen = false;
        this.inputEnabled = true;
        this.typedLength = 0;
        this.cyrillicLayout = true;
        this.capsLock = false;
        this.resetPending = false;
        this.game = game;
        // State 1 starts on the match page directly; the rules page, state 0, is not entered from
        // here.
        screenState = 1;
        turnOwner = 1;
        this.camera = new e.c.a.s.i(320.0f, 480.0f);
        this.camera.a.j(160.0f, 240.0f, 0.0f);
        this.touchPoint = new com.badlogic.gdx.math.h();
        this.batch = new com.badlogic.gdx.graphics.g2d.a();
        // A fresh board replaces the static one, so any other GameScreen3 instance still alive now
        // reads this new board too.
        board = new GameBoard2(game);
        this.boardRenderer = new BoardRenderer2(this.batch, board);
        this.pauseButton = new com.badlogic.gdx.math.f(144.0f, 440.0f, 32.0f, 40.0f);
        this.specialButton = new com.badlogic.gdx.math.f(100.0f, 45.0f, 46.0f, 46.0f);
        this.toggleButton = new com.badlogic.gdx.math.f(256.0f, 48.0f, 48.0f, 48.0f);
        this.resumeButton = new com.badlogic.gdx.math.f(58.0f, 256.0f, 205.0f, 61.0f);
        this.quitButton = new com.badlogic.gdx.math.f(58.0f, 190.0f, 205.0f, 61.0f);
        this.vkButton = new com.badlogic.gdx.math.f(67.0f, 100.0f, 46.0f, 46.0f);
        this.facebookButton = new com.badlogic.gdx.math.f(137.0f, 100.0f, 46.0f, 46.0f);
        this.spaceButton = new com.badlogic.gdx.math.f(160.0f, 40.0f, 168.0f, 32.0f);
        this.languageButton = new com.badlogic.gdx.math.f(48.0f, 40.0f, 48.0f, 32.0f);
        this.enterButton = new com.badlogic.gdx.math.f(272.0f, 40.0f, 48.0f, 32.0f);
        this.shiftButton = new com.badlogic.gdx.math.f(0.0f, 40.0f, 48.0f, 32.0f);
        this.backspaceButton = new com.badlogic.gdx.math.f(272.0f, 75.0f, 48.0f, 32.0f);
        this.okButton = new com.badlogic.gdx.math.f(288.0f, 181.0f, 32.0f, 32.0f);
        this.backToGameButton = new com.badlogic.gdx.math.f(88.0f, 440.0f, 144.0f, 32.0f);
        this.exclamationButton = new com.badlogic.gdx.math.f(96.0f, 40.0f, 32.0f, 32.0f);
        this.questionButton = new com.badlogic.gdx.math.f(128.0f, 40.0f, 32.0f, 32.0f);
        MultiplayerMenuScreen.exitRequested = false;
        this.level = 0;
        this.bonusCount = 0;
        this.energy = 100;
        // opponentName is read from ScoreStorage.playerName here, and updateTyping tags chat
        // entries with the same ScoreStorage.playerName.
        opponentName = ScoreStorage.playerName;
        this.tiles = new Hashtable<>();
        // chatLog is static, so clearing it here drops messages left over from an earlier screen.
        chatLog.clear();
        // Keys 0-26 form the Latin layout, keys from 27 on the Cyrillic layout
        int n = 0;
        // First Latin row: keys at x 0 to 288 in steps of 32 at y 145, ten keys, indices 0 to 9.
        for (int i = 0; i < 300; i += 32) {
            this.currentTile = new KeyButton(1, 0, i, 145.0f);
            this.tiles.put(n, this.currentTile);
            KeyButton keyButton = this.currentTile;
            // setBounds uses the key's stored position with a 32 by 32 size, so the hit area
            // matches the 32 by 32 regionX that drawKeyboard draws at the same point.
            keyButton.setBounds(keyButton.position.a, keyButton.position.b, 32, 32);
            ++n;
        }
        // Second Latin row: x 16 to 272 at y 110, nine keys, indices 10 to 18. The half-key offset
        // of 16 staggers it under the first row.
        for (int i = 16; i < 304; i += 32) {
            this.currentTile = new KeyButton(1, 0, i, 110.0f);
            this.tiles.put(n, this.currentTile);
            KeyButton keyButton = this.currentTile;
            keyButton.setBounds(keyButton.position.a, keyButton.position.b, 32, 32);
            ++n;
        }
        // Third Latin row: x 8 to 232 at y 75, eight keys, indices 19 to 26. The loop stops before
        // 264 because of the bound 261; index 26 is the full stop.
        for (int i = 8; i < 261; i += 32) {
            this.currentTile = new KeyButton(1, 0, i, 75.0f);
            this.tiles.put(n, this.currentTile);
            KeyButton keyButton = this.currentTile;
            keyButton.setBounds(keyButton.position.a, keyButton.position.b, 32, 32);
            ++n;
        }
        // Cyrillic rows use 28-wide keys every 29 units, leaving a one-unit gap. This first row
        // has x 1 to 291 at y 145, eleven keys, indices 27 to 37.
        for (int i = 1; i < 300; i += 29) {
            this.currentTile = new KeyButton(2, 0, i, 145.0f);
            this.tiles.put(n, this.currentTile);
            KeyButton keyButton = this.currentTile;
            keyButton.setBounds(keyButton.position.a, keyButton.position.b, 28, 32);
            ++n;
        }
        // Second Cyrillic row: x 1 to 291 at y 110, eleven keys, indices 38 to 48.
        for (int i = 1; i < 300; i += 29) {
            this.currentTile = new KeyButton(2, 0, i, 110.0f);
            this.tiles.put(n, this.currentTile);
            KeyButton keyButton = this.currentTile;
            keyButton.setBounds(keyButton.position.a, keyButton.position.b, 28, 32);
            ++n;
        }
        // Third Cyrillic row: x 7 to 239 at y 75, nine keys, indices 49 to 57, so tiles ends with
        // 58 entries. The last key ends at 267, short of the backspace area that starts at 272.
        for (int i = 7; i < 261; i += 29) {
            this.currentTile = new KeyButton(2, 0, i, 75.0f);
            this.tiles.put(n, this.currentTile);
            KeyButton keyButton = this.currentTile;
            keyButton.setBounds(keyButton.position.a, keyButton.position.b, 28, 32);
            ++n;
        }
    }

    /**
     * Match page handler. It advances the board, mirrors its counters, then tests one touch per
     * frame against the pause button, the special button and the sound toggle, in that order. The
     * first hit returns.
     */
    private void updateGame(float deltaTime) {
        board.update(deltaTime);
        if (board.frame != this.level) {
            this.level = board.frame;
        }
        if (board.points != this.energy) {
            this.energy = board.points;
        }
        if (board.playerOneLeft != this.firstScore) {
            // Negative remaining values are shown as 0. For example, playerOneLeft -3 gives
            // firstScore 0 and text "0". The comparison is against the clamped value, so a board
            // value that stays negative rebuilds the same text on every frame.
            this.firstScore = board.playerOneLeft > 0 ? board.playerOneLeft : 0;
            this.firstScoreText = "" + this.firstScore;
        }
        if (board.playerTwoLeft != this.secondScore) {
            this.secondScore = board.playerTwoLeft > 0 ? board.playerTwoLeft : 0;
            this.secondScoreText = "" + this.secondScore;
        }
        if (board.limit != this.bonusCount) {
            this.bonusCount = board.limit;
        }
        // Only the frame that first sees board.state 2 runs this switch, because the next
        // updateScreen goes to case 4 and calls updateGameOver instead. Touch handling still runs
        // for the rest of this call.
        if (board.state == 2) {
            Assets.applySoundSetting(Assets.deleteSound);
            screenState = 4;
        }
        if (e.c.a.g.d.d()) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            if (BoundsUtil.contains(this.pauseButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                screenState = 2;
                return;
            }
            // Works only while board.limit is above 0. Each press adds one to board.points and
            // board.specialUses, uses up one unit of limit, and takes 2000 from
            // ScoreStorage.scores[0]. For example, limit 2 allows two presses; a third press does
            // nothing here.
            if (board.limit > 0 && BoundsUtil.contains(this.specialButton, this.touchPoint.a, this.touchPoint.b)) {
                e.c.a.g.d.d();
                Assets.applySoundSetting(Assets.clickSoundEffect);
                ++board.points;
                ++board.specialUses;
                --board.limit;
                ScoreStorage.scores[0] = ScoreStorage.scores[0] - 2000;
                return;
            }
            // Flips HighScores.soundEnabled. drawGame picks regionT or regionU from the same flag
            // at this button's bounds, 256, 48, 48, 48.
            if (BoundsUtil.contains(this.toggleButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                HighScores.soundEnabled = !HighScores.soundEnabled;
                return;
            }
        }
    }

    /**
     * Used for state 10. Clearing menuOpen means a back press on the keyboard page takes the first
     * branch of j() and opens the pause page, rather than leaving for the main menu.
     */
    private void showKeyboard() {
        this.menuOpen = false;
        this.drawKeyboard();
    }

    /**
     * Game-over page. It repeats the score header of drawGame, covers the screen with regionB0,
     * names the winner, and shows one quit panel at the quitButton bounds that updateGameOver
     * tests.
     */
    private void drawGameOver() {
        this.inputEnabled = false;
        // For the same flipped and turnOwner values, the widths and x positions here have the
        // opposite signs and sides from drawGame. So regionD with regionC, and regionF with
        // regionE, trade sides of x 160 between play and game over. Any turnOwner other than the
        // tested value falls to an else branch here, whereas drawGame draws none.
        if (flipped) {
            if (turnOwner == 1) {
                this.batch.r(Assets.regionD, 160.0f, 406.0f, 50.0f, 30.0f);
                this.batch.r(Assets.regionC, 210.0f, 406.0f, 21.0f, 30.0f);
                this.batch.r(Assets.regionF, 160.0f, 406.0f, -50.0f, 30.0f);
                this.batch.r(Assets.regionE, 110.0f, 406.0f, -21.0f, 30.0f);
            } else {
                this.batch.r(Assets.regionD, 160.0f, 406.0f, -50.0f, 30.0f);
                this.batch.r(Assets.regionC, 110.0f, 406.0f, -21.0f, 30.0f);
                this.batch.r(Assets.regionF, 160.0f, 406.0f, 50.0f, 30.0f);
                this.batch.r(Assets.regionE, 210.0f, 406.0f, 21.0f, 30.0f);
            }
        } else if (turnOwner == 2) {
            this.batch.r(Assets.regionD, 160.0f, 406.0f, 50.0f, 30.0f);
            this.batch.r(Assets.regionC, 210.0f, 406.0f, 21.0f, 30.0f);
            this.batch.r(Assets.regionF, 160.0f, 406.0f, -50.0f, 30.0f);
            this.batch.r(Assets.regionE, 110.0f, 406.0f, -21.0f, 30.0f);
        } else {
            this.batch.r(Assets.regionD, 160.0f, 406.0f, -50.0f, 30.0f);
            this.batch.r(Assets.regionC, 110.0f, 406.0f, -21.0f, 30.0f);
            this.batch.r(Assets.regionF, 160.0f, 406.0f, 50.0f, 30.0f);
            this.batch.r(Assets.regionE, 210.0f, 406.0f, 21.0f, 30.0f);
        }
        this.batch.r(Assets.regionR0, 142.0f, 405.0f, 36.0f, 36.0f);
        // The value offsetCenter returns for each score at scale 2.5 is shifted by -94 for the
        // first score and +96 for the second. This places them either side of the regionR0 badge
        // at x 142 to 178.
        float nameWidth = Assets.player.offsetCenter(this.batch, this.firstScoreText, 2.5f);
        Assets.player.drawScaled(this.batch, this.firstScoreText, nameWidth -= 94.0f, 417.0f, 2.5f);
        nameWidth = Assets.player.offsetCenter(this.batch, this.secondScoreText, 2.5f);
        Assets.player.drawScaled(this.batch, this.secondScoreText, nameWidth += 96.0f, 417.0f, 2.5f);
        this.batch.r(Assets.regionB0, 0.0f, 0.0f, 320.0f, 480.0f);
        // While loading, a loading band and text replace the winner line, but the quit panel below
        // is still drawn.
        if (this.loading) {
            this.batch.r(Assets.regionB0, 0.0f, 158.0f, 320.0f, 226.0f);
            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(this.batch, "Загрузка", 350.0f, 280.0f, 3.0f);
            } else {
                Assets.player.drawScaled(this.batch, "Download", 350.0f, 280.0f, 3.0f);
            }
        } else if (board.playerOneLeft <= 0) {
            if (HighScores.progress[0] == 1) {
                Assets.player.drawCentered(this.batch, "ВЫИГРАЛ " + playerName, 1.0f, 460.0f, 3.5f);
            } else {
                Assets.player.drawCentered(this.batch, "WON " + playerName, 1.0f, 460.0f, 3.5f);
            }
        } else if (HighScores.progress[0] == 1) {
            Assets.player.drawCentered(this.batch, "ВЫИГРАЛ " + opponentName, 1.0f, 460.0f, 3.5f);
        } else {
            Assets.player.drawCentered(this.batch, "WON THE " + opponentName, 1.0f, 460.0f, 3.5f);
        }
        // In this method, HighScores.progress[0] equal to 1 picks the Russian strings and regions;
        // any other value gives English.
        if (HighScores.progress[0] == 1) {
            this.batch.r(Assets.regionK, 112.0f, 350.0f, 96.0f, 25.0f);
            this.batch.r(Assets.regionL, 120.0f, 318.0f, 81.0f, 21.0f);
        } else {
            this.batch.r(Assets.regionM, 122.0f, 350.0f, 76.0f, 21.0f);
            this.batch.r(Assets.regionN, 124.0f, 318.0f, 72.0f, 21.0f);
        }
        // The quit panel and its regionK0 icon sit inside the quitButton bounds 58, 190, 205, 61.
        this.batch.r(Assets.regionZz, 58.0f, 190.0f, 205.0f, 61.0f);
        this.batch.r(Assets.regionK0, 75.0f, 209.0f, 25.0f, 25.0f);
        if (HighScores.progress[0] == 1) {
            Assets.player.drawScaled(this.batch, "Выйти", 290.0f, 212.0f, 2.0f);
        } else {
            Assets.player.drawScaled(this.batch, "Quit", 300.0f, 212.0f, 2.0f);
        }
    }

    /**
     * Pause menu. Setting menuOpen here arms the second back press in j(); Resume disarms it. While
     * loading, only the loading text is drawn and the buttons are hidden.
     */
    private void drawPauseMenu() {
        this.inputEnabled = false;
        this.menuOpen = true;
        this.batch.r(Assets.regionB0, 0.0f, 0.0f, 320.0f, 480.0f);
        this.batch.r(Assets.regionB0, 0.0f, 0.0f, 320.0f, 480.0f);
        if (this.loading) {
            // The loading band covers y 158 to 384, the same band drawFrame adds when
            // HighScores.spareIntB is 1.
            this.batch.r(Assets.regionB0, 0.0f, 158.0f, 320.0f, 226.0f);
            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(this.batch, "Загрузка", 350.0f, 280.0f, 3.0f);
            } else {
                Assets.player.drawScaled(this.batch, "Download", 350.0f, 280.0f, 3.0f);
            }
        } else {
            // The two 46 by 46 icons sit at the vkButton and facebookButton bounds, and the two
            // 205 by 61 panels at the resumeButton and quitButton bounds that updatePauseMenu
            // tests.
            this.batch.r(Assets.regionH0, 67.0f, 100.0f, 46.0f, 46.0f);
            this.batch.r(Assets.regionI0, 137.0f, 100.0f, 46.0f, 46.0f);
            this.batch.r(Assets.regionZz, 58.0f, 256.0f, 205.0f, 61.0f);
            this.batch.r(Assets.regionL0, 75.0f, 275.0f, 25.0f, 25.0f);
            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(this.batch, "Вернуться", 245.0f, 280.0f, 2.0f);
            } else {
                Assets.player.drawScaled(this.batch, "Resume", 265.0f, 280.0f, 2.0f);
            }
            this.batch.r(Assets.regionZz, 58.0f, 190.0f, 205.0f, 61.0f);
            this.batch.r(Assets.regionK0, 75.0f, 209.0f, 25.0f, 25.0f);
            if (HighScores.progress[0] == 1) {
                Assets.player.drawScaled(this.batch, "Выйти", 290.0f, 212.0f, 2.0f);
            } else {
                Assets.player.drawScaled(this.batch, "Quit", 300.0f, 212.0f, 2.0f);
            }
        }
    }

    /**
     * Rules page for state 0. Each line goes through drawCentered at scale 3.5, with y falling 12
     * units per line from 448 to 304; the waiting line sits lower at 268. The quit panel matches
     * quitButton, which updateRules tests.
     */
    private void drawRules() {
        this.inputEnabled = false;
        this.batch.r(Assets.regionB0, 0.0f, 0.0f, 320.0f, 480.0f);
        if (HighScores.progress[0] == 1) {
            Assets.player.drawCentered(this.batch, "ПРАВИЛА ИГРЫ", 1.0f, 460.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Перемещать рядом стоящие камни так,", 100.0f, 448.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "чтобы они образовывали горизонтальные", 1.0f, 436.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "или вертикальные линии из трех ", 1.0f, 424.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "или более камней одного цвета.", 1.0f, 412.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Совпадающие по цвету камни", 1.0f, 400.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "уничтожаются, нанося урон противнику", 1.0f, 388.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "или восстанавливая ваше здоровье.", 1.0f, 376.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Урон от камней указан ", 1.0f, 364.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "под игровым полем.", 1.0f, 352.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Здоровье игроков находится", 1.0f, 340.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "над игровым полем.", 1.0f, 328.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Когда здоровья игрока опускается", 1.0f, 316.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "до 0, этот игрок проигрывает.", 1.0f, 304.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "ОЖИДАЙТЕ ВТОРОГО ИГРОКА.", 1.0f, 268.0f, 3.5f);
        } else {
            Assets.player.drawCentered(this.batch, "RULES OF THE GAME", 1.0f, 460.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Move standing next to the stones", 100.0f, 448.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "so that they form a horizontal or", 1.0f, 436.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "vertical line of three or more", 1.0f, 424.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "gems of the same color.", 1.0f, 412.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Matching the color of the stones", 1.0f, 400.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "are destroyed, causing damage to", 1.0f, 388.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "an enemy, or your health.", 1.0f, 376.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "The damage of the stones listed", 1.0f, 364.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "under the playing field.", 1.0f, 352.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "Health is the players on", 1.0f, 340.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "on the playing field.", 1.0f, 328.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "When the players level drops", 1.0f, 316.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "to 0, the player loses.", 1.0f, 304.0f, 3.5f);
            Assets.player.drawCentered(this.batch, "EXPECT second player.", 1.0f, 268.0f, 3.5f);
        }
        this.batch.r(Assets.regionZz, 58.0f, 190.0f, 205.0f, 61.0f);
        this.batch.r(Assets.regionK0, 75.0f, 208.0f, 25.0f, 25.0f);
        if (HighScores.progress[0] == 1) {
            Assets.player.drawScaled(this.batch, "Выйти", 275.0f, 211.0f, 2.0f);
        } else {
            Assets.player.drawScaled(this.batch, "Quit", 300.0f, 211.0f, 2.0f);
        }
    }

    /**
     * Match page overlay. It re-enables board touches, then draws the names, the turn line, the
     * two side indicators, the scores and the sound toggle.
     */
    private void drawGame() {
        this.inputEnabled = true;
        this.batch.r(Assets.regionJ0, 144.0f, 440.0f, 32.0f, 40.0f);
        if (HighScores.progress[0] == 1) {
            // In both languages opponentName goes to drawLeft and playerName to drawRight,
            // whatever flipped holds.
            Assets.player.drawLeft(this.batch, opponentName, 0.0f, 450.0f, 2.8f);
            Assets.player.drawRight(this.batch, playerName, 0.0f, 450.0f, 2.8f);
            // With flipped set, the turn line names the opponent for turnOwner 1 and playerName
            // for 2. The Russian branch draws no turn line for turnOwner values other than 1 and
            // 2, while the English branch treats every value other than 1 as 2.
            if (flipped) {
                if (turnOwner == 1) {
                    Assets.player.drawCentered(this.batch, "ХОДИТ " + opponentName, 1.0f, 393.0f, 3.5f);
                } else if (turnOwner == 2) {
                    Assets.player.drawCentered(this.batch, "ХОДИТ " + playerName, 1.0f, 393.0f, 3.5f);
                }
            } else if (turnOwner == 1) {
                Assets.player.drawCentered(this.batch, "ХОДИТ " + playerName, 1.0f, 393.0f, 3.5f);
            } else if (turnOwner == 2) {
                Assets.player.drawCentered(this.batch, "ХОДИТ " + opponentName, 1.0f, 393.0f, 3.5f);
            }
        } else {
            Assets.player.drawLeft(this.batch, opponentName, 0.0f, 450.0f, 2.8f);
            Assets.player.drawRight(this.batch, playerName, 0.0f, 450.0f, 2.8f);
            if (flipped) {
                if (turnOwner == 1) {
                    Assets.player.drawCentered(this.batch, "GOES " + opponentName, 1.0f, 393.0f, 3.5f);
                } else {
                    Assets.player.drawCentered(this.batch, "GOES " + playerName, 1.0f, 393.0f, 3.5f);
                }
            } else if (turnOwner == 1) {
                Assets.player.drawCentered(this.batch, "GOES " + playerName, 1.0f, 393.0f, 3.5f);
            } else {
                Assets.player.drawCentered(this.batch, "GOES " + opponentName, 1.0f, 393.0f, 3.5f);
            }
        }
        // For flipped with turnOwner 1, or not flipped with turnOwner 2, regionD gets width -50 at
        // x 160 with regionC at 110, and regionF gets width 50 with regionE at 210. The other
        // pairing swaps these. A turnOwner outside 1 and 2 draws no indicators.
        if (flipped) {
            if (turnOwner == 1) {
                this.batch.r(Assets.regionD, 160.0f, 406.0f, -50.0f, 30.0f);
                this.batch.r(Assets.regionC, 110.0f, 406.0f, -21.0f, 30.0f);
                this.batch.r(Assets.regionF, 160.0f, 406.0f, 50.0f, 30.0f);
                this.batch.r(Assets.regionE, 210.0f, 406.0f, 21.0f, 30.0f);
            } else if (turnOwner == 2) {
                this.batch.r(Assets.regionD, 160.0f, 406.0f, 50.0f, 30.0f);
                this.batch.r(Assets.regionC, 210.0f, 406.0f, 21.0f, 30.0f);
                this.batch.r(Assets.regionF, 160.0f, 406.0f, -50.0f, 30.0f);
                this.batch.r(Assets.regionE, 110.0f, 406.0f, -21.0f, 30.0f);
            }
        } else if (turnOwner == 2) {
            this.batch.r(Assets.regionD, 160.0f, 406.0f, -50.0f, 30.0f);
            this.batch.r(Assets.regionC, 110.0f, 406.0f, -21.0f, 30.0f);
            this.batch.r(Assets.regionF, 160.0f, 406.0f, 50.0f, 30.0f);
            this.batch.r(Assets.regionE, 210.0f, 406.0f, 21.0f, 30.0f);
        } else if (turnOwner == 1) {
            this.batch.r(Assets.regionD, 160.0f, 406.0f, 50.0f, 30.0f);
            this.batch.r(Assets.regionC, 210.0f, 406.0f, 21.0f, 30.0f);
            this.batch.r(Assets.regionF, 160.0f, 406.0f, -50.0f, 30.0f);
            this.batch.r(Assets.regionE, 110.0f, 406.0f, -21.0f, 30.0f);
        }
        // Same badge and score placement as drawGameOver, so the header does not move when the
        // match ends.
        this.batch.r(Assets.regionR0, 142.0f, 405.0f, 36.0f, 36.0f);
        float nameWidth = Assets.player.offsetCenter(this.batch, this.firstScoreText, 2.5f);
        Assets.player.drawScaled(this.batch, this.firstScoreText, nameWidth -= 94.0f, 417.0f, 2.5f);
        nameWidth = Assets.player.offsetCenter(this.batch, this.secondScoreText, 2.5f);
        Assets.player.drawScaled(this.batch, this.secondScoreText, nameWidth += 96.0f, 417.0f, 2.5f);
        // The toggle art follows HighScores.soundEnabled on every frame, so a press in updateGame
        // shows up on the next draw.
        this.batch.r(HighScores.soundEnabled ? Assets.regionT : Assets.regionU, 256.0f, 48.0f, 48.0f, 48.0f);
        // Until gameStarted is true, a regionB0 band covers y 159 to 386. That band spans the
        // board rows 0 to 6, which d() and f() place at y 160 to 383.
        if (!gameStarted) {
            this.batch.r(Assets.regionB0, 0.0f, 159.0f, 320.0f, 227.0f);
        }
    }

    /**
     * Keyboard page handler. It keeps the board running and mirrored as updateGame does, so the
     * match can still end while typing. It maps at most one touch per frame to a key.
     */
    private void updateTyping(float deltaTime) {
        board.update(deltaTime);
        if (board.frame != this.level) {
            this.level = board.frame;
        }
        if (board.points != this.energy) {
            this.energy = board.points;
        }
        if (board.playerOneLeft != this.firstScore) {
            this.firstScore = board.playerOneLeft > 0 ? board.playerOneLeft : 0;
            this.firstScoreText = "" + this.firstScore;
        }
        if (board.playerTwoLeft != this.secondScore) {
            this.secondScore = board.playerTwoLeft > 0 ? board.playerTwoLeft : 0;
            this.secondScoreText = "" + this.secondScore;
        }
        if (board.limit != this.bonusCount) {
            this.bonusCount = board.limit;
        }
        // Unlike updateGame, reaching board.state 2 here also records level with
        // HighScores.addHighScore and saves.
        if (board.state == 2) {
            Assets.applySoundSetting(Assets.deleteSound);
            screenState = 4;
            HighScores.addHighScore(this.level);
            HighScores.save();
        }
        if (e.c.a.g.d.d()) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            // Control keys are tested before the letter keys, and the first hit returns, so
            // overlapping areas resolve in this order. For example, spaceButton spans x 160 to 328
            // and overlaps enterButton at 272 to 320; a touch at x 290, y 50 is Enter, because
            // Enter is tested first.
            if (BoundsUtil.contains(this.shiftButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                this.capsLock = !this.capsLock;
                return;
            }
            // OK and Enter act the same way. Each appends ScoreStorage.playerName and then the
            // text as two entries, which keeps the name-then-text pairing that drawKeyboard reads,
            // and resets the input to one space.
            if (BoundsUtil.contains(this.okButton, this.touchPoint.a, this.touchPoint.b)) {
                if (chatInput.length() > 0) {
                    chatLog.add(ScoreStorage.playerName);
                    chatLog.add(chatInput);
                    chatInput = " ";
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                }
                return;
            }
            if (BoundsUtil.contains(this.enterButton, this.touchPoint.a, this.touchPoint.b)) {
                if (chatInput.length() > 0) {
                    chatLog.add(ScoreStorage.playerName);
                    chatLog.add(chatInput);
                    chatInput = " ";
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                }
                return;
            }
            // Back to game returns to state 1 and re-enables board touches at once, without
            // waiting for drawGame to set inputEnabled.
            if (BoundsUtil.contains(this.backToGameButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                this.inputEnabled = true;
                screenState = 1;
                this.game.game.hideAd();
                return;
            }
            // Switching layouts also switches which key index range is hit-tested and drawn from
            // the next touch or frame on.
            if (BoundsUtil.contains(this.languageButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                this.cyrillicLayout = !this.cyrillicLayout;
                return;
            }
            // Backspace needs length 2 or more, so the leading space survives. For example, " ab"
            // becomes " a", and " " stays as it is.
            if (BoundsUtil.contains(this.backspaceButton, this.touchPoint.a, this.touchPoint.b)) {
                if (chatInput.length() >= 2) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    chatInput = chatInput.substring(0, chatInput.length() - 1);
                }
                return;
            }
            // Space, "!" and "?" share the typedLength limit with the letter keys in
            // appendCharacter.
            if (BoundsUtil.contains(this.spaceButton, this.touchPoint.a, this.touchPoint.b)) {
                if (this.typedLength < 980) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    chatInput = chatInput + " ";
                }
                return;
            }
            if (BoundsUtil.contains(this.exclamationButton, this.touchPoint.a, this.touchPoint.b)) {
                if (this.typedLength < 980) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    chatInput = chatInput + "!";
                }
                return;
            }
            if (BoundsUtil.contains(this.questionButton, this.touchPoint.a, this.touchPoint.b)) {
                if (this.typedLength < 980) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    chatInput = chatInput + "?";
                }
                return;
            }
            // Only one key range is tested per touch. With cyrillicLayout false, indices 0-26 are
            // tested; with it true, indices 27 up to tiles.size()-1 are tested. appendCharacter
            // handles 0-26 only in its cyrillicLayout-false branch and 27-57 only in its
            // cyrillicLayout-true branch, so these ranges and those branches must change together.
            if (!this.cyrillicLayout) {
                for (int i = 0; i < 27; ++i) {
                    this.currentTile = this.tiles.get(i);
                    KeyButton keyButton = this.currentTile;
                    if (keyButton == null) continue;
                    if (!BoundsUtil.contains(keyButton.bounds, this.touchPoint.a, this.touchPoint.b)) continue;
                    this.appendCharacter(i);
                    return;
                }
            } else {
                for (int i = 27; i < this.tiles.size(); ++i) {
                    this.currentTile = this.tiles.get(i);
                    KeyButton keyButton = this.currentTile;
                    if (keyButton == null) continue;
                    if (!BoundsUtil.contains(keyButton.bounds, this.touchPoint.a, this.touchPoint.b)) continue;
                    System.out.println(" text.charAt(i) =   " + i);
                    this.appendCharacter(i);
                    return;
                }
            }
        }
    }

    /**
     * Game-over input. While loading it returns at once, so quit cannot be pressed twice and
     * restart the timer or call showRewardedAd again.
     */
    private void updateGameOver() {
        if (this.loading) {
            return;
        }
        if (e.c.a.g.d.d()) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            if (BoundsUtil.contains(this.quitButton, this.touchPoint.a, this.touchPoint.b)) {
                // Starts the quit timer from zero for the 2 s reset and the 4 s exit in
                // updateScreen case 4.
                this.elapsed = 0.0f;
                this.loading = true;
                // resetPending has the state-4 timer in updateScreen reset high scores once, after
                // 2 s.
                this.resetPending = true;
                this.game.game.showRewardedAd();
                return;
            }
        }
    }

    /**
     * Pause page input. It returns at once while loading, so no button responds after quit has
     * been pressed.
     */
    private void updatePauseMenu() {
        if (this.loading) {
            return;
        }
        if (e.c.a.g.d.d()) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            // Resume goes back to state 1 and clears menuOpen, so a later back press opens this
            // page again instead of leaving.
            if (BoundsUtil.contains(this.resumeButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                screenState = 1;
                this.menuOpen = false;
                return;
            }
            // Quit here starts the same 2 s reset and 4 s exit timer as the game-over quit; for
            // this page the timer runs in updateScreen case 2.
            if (BoundsUtil.contains(this.quitButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                this.elapsed = 0.0f;
                this.loading = true;
                this.resetPending = true;
                this.game.game.showRewardedAd();
                return;
            }
            // Each link button passes a fixed address to e.c.a.g.f.a and the page stays open.
            if (BoundsUtil.contains(this.vkButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                e.c.a.g.f.a("https://vk.example/game-community");
                return;
            }
            if (BoundsUtil.contains(this.facebookButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                e.c.a.g.f.a("https://facebook.example/groups/game-community/");
                return;
            }
        }
    }

    /**
     * Rules page input. A hit on the quit panel starts the exit. On frames where e.c.a.g.d.d() is
     * false, it only refreshes the clamped score texts from the board; the board itself is not
     * advanced in this state.
     */
    private void updateRules() {
        if (e.c.a.g.d.d()) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            if (BoundsUtil.contains(this.quitButton, this.touchPoint.a, this.touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                this.elapsed = 0.0f;
                this.loading = true;
                // This resets high scores right away; the pause and game-over quits wait 2 s. The
                // pause state then runs the timed return to the main menu.
                HighScores.reset();
                screenState = 2;
                return;
            }
        } else {
            if (board.playerOneLeft != this.firstScore) {
                this.firstScore = board.playerOneLeft > 0 ? board.playerOneLeft : 0;
                this.firstScoreText = "" + this.firstScore;
            }
            if (board.playerTwoLeft != this.secondScore) {
                this.secondScore = board.playerTwoLeft > 0 ? board.playerTwoLeft : 0;
                this.secondScoreText = "" + this.secondScore;
            }
        }
    }

    @Override
    public boolean d(int x, int y, int pointer, int button) {
        if (this.inputEnabled) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            // Board cells are 32 units square. Columns start at x 0, rows start 5 cells (160
            // units) up from the bottom. For example, a touch at x 100, y 200 gives column 3 and
            // row 1, and a touch below y 160 a negative row.
            this.downColumn = (int)(this.touchPoint.a / 32.0f);
            this.downRow = (int)(this.touchPoint.b / 32.0f) - 5;
        }
        return false;
    }

    @Override
    public boolean f(int x, int y, int pointer, int button) {
        if (this.inputEnabled) {
            this.camera.a(this.touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0.0f));
            this.upColumn = (int)(this.touchPoint.a / 32.0f);
            this.upRow = (int)(this.touchPoint.b / 32.0f) - 5;
            // Both rows must lie in 0 to 6, which is y 160 to 383 in camera space. The column
            // values go to swapTiles as computed. The non-short-circuit & evaluates all four
            // comparisons.
            boolean gameTouched = this.downRow >= 0 & this.downRow < 7 & this.upRow >= 0 & this.upRow < 7;
            if (gameTouched) {
                // A swipe is applied only when gameStarted is set and flipped equals remoteTurn.
                // For example, flipped true with remoteTurn false ignores the swipe, and so does
                // any swipe made before gameStarted turns true.
                if (flipped & remoteTurn) {
                    if (gameStarted) {
                        board.swapTiles(this.downColumn, this.downRow, this.upColumn, this.upRow, turnOwner, true);
                    }
                } else if (!flipped & !remoteTurn && gameStarted) {
                    board.swapTiles(this.downColumn, this.downRow, this.upColumn, this.upRow, turnOwner, true);
                }
            }
            // All four cells are cleared after every release, whether or not a swap happened, so a
            // stale press cannot pair with a later release.
            this.downColumn = -1;
            this.upColumn = -1;
            this.downRow = -1;
            this.upRow = -1;
        }
        if (BoundsUtil.contains(this.specialButton, this.touchPoint.a, this.touchPoint.b)) {
            e.c.a.g.d.d();
        }
        return false;
    }

    @Override
    public void g(float deltaTime) {
        this.updateScreen(deltaTime);
        this.drawFrame(deltaTime);
    }

    @Override
    public boolean j(int keycode) {
        if (!(this.menuOpen | this.loading) && keycode == 4 & screenState != 0) {
            screenState = 2;
            return true;
        }
        if (this.menuOpen & !this.loading) {
            if (keycode == 4) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                this.menuOpen = false;
                this.game.game.showRewardedAd();
                this.game.g(new MainMenuScreen2(this.game));
            }
            return true;
        }
        return false;
    }

    /**
     * Frame draw. The board goes through boardRenderer first, before the camera and batch calls,
     * so every overlay drawn after it lands on top.
     */
    public void drawFrame(float deltaTime) {
        e.c.a.g.g.c(0.0f, 0.0f, 0.2f, 1.0f);
        e.c.a.g.g.F(16384);
        this.boardRenderer.render();
        this.camera.c();
        this.batch.y(this.camera.f);
        this.batch.t();
        this.batch.i();
        // The six fixed labels are drawn before the per-state overlay, so they appear in every
        // state, and an overlay drawn later can cover them.
        Assets.player.drawScaled(this.batch, "-1", 75.0f, 103.0f, 3.0f);
        Assets.player.drawScaled(this.batch, "-2", 210.0f, 103.0f, 3.0f);
        Assets.player.drawScaled(this.batch, "-3", 350.0f, 103.0f, 3.0f);
        Assets.player.drawScaled(this.batch, "-4", 500.0f, 103.0f, 3.0f);
        Assets.player.drawScaled(this.batch, "-5", 645.0f, 103.0f, 3.0f);
        Assets.player.drawScaled(this.batch, "+4", 820.0f, 103.0f, 3.0f);
        // Only states 0, 1, 2, 4 and 10 draw an overlay; state 5 and any other value draw just the
        // board and the labels.
        switch (screenState) {
            case 0: {
                this.drawRules();
                break;
            }
            case 1: {
                this.drawGame();
                break;
            }
            case 2: {
                this.drawPauseMenu();
                break;
            }
            case 4: {
                this.drawGameOver();
                break;
            }
            case 10: {
                this.showKeyboard();
                break;
            }
        }
        // Once the quit timer sets HighScores.spareIntB to 1, three regionB0 bands over y 158 to
        // 384 go on top of the current overlay until the screen changes.
        if (HighScores.spareIntB == 1) {
            this.batch.r(Assets.regionB0, 0.0f, 158.0f, 320.0f, 226.0f);
            this.batch.r(Assets.regionB0, 0.0f, 158.0f, 320.0f, 226.0f);
            this.batch.r(Assets.regionB0, 0.0f, 158.0f, 320.0f, 226.0f);
        }
        this.batch.u();
    }

    /**
     * Adds the character for one key index to chatInput, unless typedLength has reached 980. The
     * click sound plays before the switch, so an index outside the current layout's range still
     * clicks but adds nothing.
     */
    public void appendCharacter(int input) {
        if (this.typedLength < 980) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            // With cyrillicLayout true, indices 27-57 are handled: a capital form when capsLock is
            // set, a lowercase form otherwise. With it false, indices 0-26 are handled.
            if (this.cyrillicLayout) {
                // Capital forms, one per index 27 to 57, in the same key order as the lowercase
                // switch below and the labels in drawKeyboard.
                if (this.capsLock) {
                    switch (input) {
                        case 27: {
                            chatInput = chatInput + "\u0419";
                            break;
                        }
                        case 28: {
                            chatInput = chatInput + "\u0426";
                            break;
                        }
                        case 29: {
                            chatInput = chatInput + "\u0423";
                            break;
                        }
                        case 30: {
                            chatInput = chatInput + "\u041a";
                            break;
                        }
                        case 31: {
                            chatInput = chatInput + "\u0415";
                            break;
                        }
                        case 32: {
                            chatInput = chatInput + "\u041d";
                            break;
                        }
                        case 33: {
                            chatInput = chatInput + "\u0413";
                            break;
                        }
                        case 34: {
                            chatInput = chatInput + "\u0428";
                            break;
                        }
                        case 35: {
                            chatInput = chatInput + "\u0429";
                            break;
                        }
                        case 36: {
                            chatInput = chatInput + "\u0417";
                            break;
                        }
                        case 37: {
                            chatInput = chatInput + "\u0425";
                            break;
                        }
                        case 38: {
                            chatInput = chatInput + "\u0424";
                            break;
                        }
                        case 39: {
                            chatInput = chatInput + "\u042b";
                            break;
                        }
                        case 40: {
                            chatInput = chatInput + "\u0412";
                            break;
                        }
                        case 41: {
                            chatInput = chatInput + "\u0410";
                            break;
                        }
                        case 42: {
                            chatInput = chatInput + "\u041f";
                            break;
                        }
                        case 43: {
                            chatInput = chatInput + "\u0420";
                            break;
                        }
                        case 44: {
                            chatInput = chatInput + "\u041e";
                            break;
                        }
                        case 45: {
                            chatInput = chatInput + "\u041b";
                            break;
                        }
                        case 46: {
                            chatInput = chatInput + "\u0414";
                            break;
                        }
                        case 47: {
                            chatInput = chatInput + "\u0416";
                            break;
                        }
                        case 48: {
                            chatInput = chatInput + "\u042d";
                            break;
                        }
                        case 49: {
                            chatInput = chatInput + "\u042f";
                            break;
                        }
                        case 50: {
                            chatInput = chatInput + "\u0427";
                            break;
                        }
                        case 51: {
                            chatInput = chatInput + "\u0421";
                            break;
                        }
                        case 52: {
                            chatInput = chatInput + "\u041c";
                            break;
                        }
                        case 53: {
                            chatInput = chatInput + "\u0418";
                            break;
                        }
                        case 54: {
                            chatInput = chatInput + "\u0422";
                            break;
                        }
                        case 55: {
                            chatInput = chatInput + "\u042c";
                            break;
                        }
                        case 56: {
                            chatInput = chatInput + "\u0411";
                            break;
                        }
                        case 57: {
                            chatInput = chatInput + "\u042e";
                            break;
                        }
                    }
                    return;
                }
                // Lowercase forms for indices 27 to 57. The order matches the kind 2 keys left to
                // right, top row first.
                switch (input) {
                    case 27: {
                        chatInput = chatInput + "\u0439";
                        break;
                    }
                    case 28: {
                        chatInput = chatInput + "\u0446";
                        break;
                    }
                    case 29: {
                        chatInput = chatInput + "\u0443";
                        break;
                    }
                    case 30: {
                        chatInput = chatInput + "\u043a";
                        break;
                    }
                    case 31: {
                        chatInput = chatInput + "\u0435";
                        break;
                    }
                    case 32: {
                        chatInput = chatInput + "\u043d";
                        break;
                    }
                    case 33: {
                        chatInput = chatInput + "\u0433";
                        break;
                    }
                    case 34: {
                        chatInput = chatInput + "\u0448";
                        break;
                    }
                    case 35: {
                        chatInput = chatInput + "\u0449";
                        break;
                    }
                    case 36: {
                        chatInput = chatInput + "\u0437";
                        break;
                    }
                    case 37: {
                        chatInput = chatInput + "\u0445";
                        break;
                    }
                    case 38: {
                        chatInput = chatInput + "\u0444";
                        break;
                    }
                    case 39: {
                        chatInput = chatInput + "\u044b";
                        break;
                    }
                    case 40: {
                        chatInput = chatInput + "\u0432";
                        break;
                    }
                    case 41: {
                        chatInput = chatInput + "\u0430";
                        break;
                    }
                    case 42: {
                        chatInput = chatInput + "\u043f";
                        break;
                    }
                    case 43: {
                        chatInput = chatInput + "\u0440";
                        break;
                    }
                    case 44: {
                        chatInput = chatInput + "\u043e";
                        break;
                    }
                    case 45: {
                        chatInput = chatInput + "\u043b";
                        break;
                    }
                    case 46: {
                        chatInput = chatInput + "\u0434";
                        break;
                    }
                    case 47: {
                        chatInput = chatInput + "\u0436";
                        break;
                    }
                    case 48: {
                        chatInput = chatInput + "\u044d";
                        break;
                    }
                    case 49: {
                        chatInput = chatInput + "\u044f";
                        break;
                    }
                    case 50: {
                        chatInput = chatInput + "\u0447";
                        break;
                    }
                    case 51: {
                        chatInput = chatInput + "\u0441";
                        break;
                    }
                    case 52: {
                        chatInput = chatInput + "\u043c";
                        break;
                    }
                    case 53: {
                        chatInput = chatInput + "\u0438";
                        break;
                    }
                    case 54: {
                        chatInput = chatInput + "\u0442";
                        break;
                    }
                    case 55: {
                        chatInput = chatInput + "\u044c";
                        break;
                    }
                    case 56: {
                        chatInput = chatInput + "\u0431";
                        break;
                    }
                    case 57: {
                        chatInput = chatInput + "\u044e";
                        break;
                    }
                }
                return;
            }
            // Latin capitals in keyboard row order: indices 0 to 9 are the top row, 10 to 18 the
            // middle row, 19 to 25 the bottom row, and 26 is a full stop in both cases.
            if (this.capsLock) {
                switch (input) {
                    case 0: {
                        chatInput = chatInput + "Q";
                        break;
                    }
                    case 1: {
                        chatInput = chatInput + "W";
                        break;
                    }
                    case 2: {
                        chatInput = chatInput + "E";
                        break;
                    }
                    case 3: {
                        chatInput = chatInput + "R";
                        break;
                    }
                    case 4: {
                        chatInput = chatInput + "T";
                        break;
                    }
                    case 5: {
                        chatInput = chatInput + "Y";
                        break;
                    }
                    case 6: {
                        chatInput = chatInput + "U";
                        break;
                    }
                    case 7: {
                        chatInput = chatInput + "I";
                        break;
                    }
                    case 8: {
                        chatInput = chatInput + "O";
                        break;
                    }
                    case 9: {
                        chatInput = chatInput + "P";
                        break;
                    }
                    case 10: {
                        chatInput = chatInput + "A";
                        break;
                    }
                    case 11: {
                        chatInput = chatInput + "S";
                        break;
                    }
                    case 12: {
                        chatInput = chatInput + "D";
                        break;
                    }
                    case 13: {
                        chatInput = chatInput + "F";
                        break;
                    }
                    case 14: {
                        chatInput = chatInput + "G";
                        break;
                    }
                    case 15: {
                        chatInput = chatInput + "H";
                        break;
                    }
                    case 16: {
                        chatInput = chatInput + "J";
                        break;
                    }
                    case 17: {
                        chatInput = chatInput + "K";
                        break;
                    }
                    case 18: {
                        chatInput = chatInput + "L";
                        break;
                    }
                    case 19: {
                        chatInput = chatInput + "Z";
                        break;
                    }
                    case 20: {
                        chatInput = chatInput + "X";
                        break;
                    }
                    case 21: {
                        chatInput = chatInput + "C";
                        break;
                    }
                    case 22: {
                        chatInput = chatInput + "V";
                        break;
                    }
                    case 23: {
                        chatInput = chatInput + "B";
                        break;
                    }
                    case 24: {
                        chatInput = chatInput + "N";
                        break;
                    }
                    case 25: {
                        chatInput = chatInput + "M";
                        break;
                    }
                    case 26: {
                        chatInput = chatInput + ".";
                    }
                }
                return;
            }
            // Lowercase Latin letters, using the same index order as the capital switch above.
            switch (input) {
                case 0: {
                    chatInput = chatInput + "q";
                    break;
                }
                case 1: {
                    chatInput = chatInput + "w";
                    break;
                }
                case 2: {
                    chatInput = chatInput + "e";
                    break;
                }
                case 3: {
                    chatInput = chatInput + "r";
                    break;
                }
                case 4: {
                    chatInput = chatInput + "t";
                    break;
                }
                case 5: {
                    chatInput = chatInput + "y";
                    break;
                }
                case 6: {
                    chatInput = chatInput + "u";
                    break;
                }
                case 7: {
                    chatInput = chatInput + "i";
                    break;
                }
                case 8: {
                    chatInput = chatInput + "o";
                    break;
                }
                case 9: {
                    chatInput = chatInput + "p";
                    break;
                }
                case 10: {
                    chatInput = chatInput + "a";
                    break;
                }
                case 11: {
                    chatInput = chatInput + "s";
                    break;
                }
                case 12: {
                    chatInput = chatInput + "d";
                    break;
                }
                case 13: {
                    chatInput = chatInput + "f";
                    break;
                }
                case 14: {
                    chatInput = chatInput + "g";
                    break;
                }
                case 15: {
                    chatInput = chatInput + "h";
                    break;
                }
                case 16: {
                    chatInput = chatInput + "j";
                    break;
                }
                case 17: {
                    chatInput = chatInput + "k";
                    break;
                }
                case 18: {
                    chatInput = chatInput + "l";
                    break;
                }
                case 19: {
                    chatInput = chatInput + "z";
                    break;
                }
                case 20: {
                    chatInput = chatInput + "x";
                    break;
                }
                case 21: {
                    chatInput = chatInput + "c";
                    break;
                }
                case 22: {
                    chatInput = chatInput + "v";
                    break;
                }
                case 23: {
                    chatInput = chatInput + "b";
                    break;
                }
                case 24: {
                    chatInput = chatInput + "n";
                    break;
                }
                case 25: {
                    chatInput = chatInput + "m";
                    break;
                }
                case 26: {
                    chatInput = chatInput + ".";
                }
            }
            return;
        }
    }

    /**
     * Keyboard page. It draws the input line, the key grid for the current layout, the control
     * keys, the back and OK buttons, and up to six chat pairs.
     */
    public void drawKeyboard() {
        int posX;
        int counter = 1;
        this.batch.r(Assets.regionB0, 0.0f, 0.0f, 320.0f, 480.0f);
        this.batch.r(Assets.regionC0, 0.0f, 184.0f, 320.0f, 27.0f);
        this.batch.s(Assets.regionE0, 0.0f, 203.0f, 160.0f, 4.0f, 320.0f, 8.0f, 1.0f, 1.0f, 0.0f);
        this.batch.s(Assets.regionE0, 0.0f, 183.0f, 160.0f, 4.0f, 320.0f, 8.0f, 1.0f, 1.0f, 180.0f);
        // The input line is drawn before any other text, so typedLength reads
        // BitmapTextRenderer.lastX from this call. The key checks on the next frame use that
        // value.
        Assets.player.drawScaled(this.batch, chatInput, -25.0f, 193.0f, 3.5f);
        this.typedLength = BitmapTextRenderer.lastX;
        this.batch.r(Assets.regionC0, 0.0f, 37.0f, 320.0f, 145.0f);
        this.batch.s(Assets.regionE0, 0.0f, 174.0f, 160.0f, 4.0f, 320.0f, 8.0f, 1.0f, 1.0f, 0.0f);
        this.batch.s(Assets.regionE0, 0.0f, 36.0f, 160.0f, 4.0f, 320.0f, 8.0f, 1.0f, 1.0f, 180.0f);
        for (int i = 0; i < this.tiles.size(); ++i) {
            KeyButton tile = this.tiles.get(i);
            if (tile == null) continue;
            // Kind 1 keys (indices 0-26) are drawn when cyrillicLayout is false, and kind 2 keys
            // (27-57) when it is true. This is the same pairing updateTyping uses for hit tests.
            if (tile.kind == 1 & !this.cyrillicLayout) {
                this.batch.r(Assets.regionX, tile.position.a, tile.position.b, 32.0f, 32.0f);
            }
            if (tile.kind != 2 | !this.cyrillicLayout) continue;
            this.batch.r(Assets.regionX, tile.position.a, tile.position.b, 28.0f, 32.0f);
        }
        // The key labels use fixed positions that line up with the constructor's grid. For
        // example, the Latin top row steps about 32 units from x 7 to 298, over keys at x 0 to
        // 288.
        if (!this.cyrillicLayout) {
            if (this.capsLock) {
                Assets.player.drawAligned(this.batch, "Q", 7.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "W", 37.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "E", 74.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "R", 106.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "T", 138.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "Y", 169.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "U", 201.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "I", 237.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "O", 264.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "P", 298.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "A", 24.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "S", 58.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "D", 89.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "F", 123.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "G", 153.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "H", 184.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "J", 219.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "K", 250.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "L", 283.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "Z", 18.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "X", 49.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "C", 81.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "V", 112.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "B", 145.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "N", 175.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "M", 206.0f, 83.0f);
                Assets.player.drawAligned(this.batch, ".", 245.0f, 83.0f);
            } else {
                Assets.player.drawAligned(this.batch, "q", 9.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "w", 39.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "e", 74.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "r", 108.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "t", 139.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "y", 171.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "u", 201.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "i", 237.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "o", 266.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "p", 298.0f, 153.0f);
                Assets.player.drawAligned(this.batch, "a", 26.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "s", 58.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "d", 88.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "f", 124.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "g", 154.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "h", 185.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "j", 220.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "k", 250.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "l", 286.0f, 118.0f);
                Assets.player.drawAligned(this.batch, "z", 18.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "x", 49.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "c", 83.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "v", 114.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "b", 145.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "n", 177.0f, 83.0f);
                Assets.player.drawAligned(this.batch, "m", 206.0f, 83.0f);
                Assets.player.drawAligned(this.batch, ".", 245.0f, 83.0f);
            }
        } else if (this.capsLock) {
            Assets.player.drawAligned(this.batch, "\u0419", 8.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0426", 37.0f, 149.0f);
            Assets.player.drawAligned(this.batch, "\u0423", 67.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u041a", 96.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0415", 125.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u041d", 152.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0413", 184.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0428", 208.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0429", 237.0f, 149.0f);
            Assets.player.drawAligned(this.batch, "\u0417", 271.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0425", 298.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0424", 6.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u042b", 36.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0412", 67.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0410", 94.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u041f", 123.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0420", 154.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u041e", 181.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u041b", 211.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0414", 238.0f, 114.0f);
            Assets.player.drawAligned(this.batch, "\u0416", 265.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u042d", 298.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u042f", 14.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0427", 44.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0421", 73.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u041c", 98.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0418", 130.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0422", 160.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u042c", 188.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0411", 218.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u042e", 242.0f, 83.0f);
        } else {
            Assets.player.drawAligned(this.batch, "\u0439", 9.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0446", 37.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0443", 67.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u043a", 95.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0435", 125.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u043d", 154.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0433", 185.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0448", 209.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0449", 237.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0437", 271.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0445", 298.0f, 153.0f);
            Assets.player.drawAligned(this.batch, "\u0444", 6.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u044b", 36.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0432", 67.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0430", 96.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u043f", 125.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0440", 154.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u043e", 183.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u043b", 212.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0434", 239.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u0436", 266.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u044d", 300.0f, 118.0f);
            Assets.player.drawAligned(this.batch, "\u044f", 15.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0447", 44.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0441", 74.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u043c", 100.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0438", 130.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0442", 161.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u044c", 189.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u0431", 218.0f, 83.0f);
            Assets.player.drawAligned(this.batch, "\u044e", 244.0f, 83.0f);
        }
        // Shift key art: a regionZ end, two regionY middles and a regionA0 end spanning x 0 to 48
        // at y 40, with the regionW icon inside. The same end, middle, end pattern builds the
        // language, space, backspace, enter and back buttons below.
        this.batch.r(Assets.regionZ, 0.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 12.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 24.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionA0, 36.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionW, 13.0f, 43.0f, 22.0f, 26.0f);
        this.batch.r(Assets.regionZ, 48.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 60.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 72.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionA0, 84.0f, 40.0f, 12.0f, 32.0f);
        // The label names the layout the language button switches to: RU while Latin keys are
        // shown, EN while Cyrillic keys are shown.
        if (!this.cyrillicLayout) {
            Assets.player.drawScaled(this.batch, "RU", 116.0f, 48.0f, 2.0f);
        } else {
            Assets.player.drawScaled(this.batch, "EN", 120.0f, 48.0f, 2.0f);
        }
        this.batch.r(Assets.regionZ, 160.0f, 40.0f, 12.0f, 32.0f);
        // Space bar middle pieces every 12 units from 172 to 256, closed by regionA0 at 260. The
        // drawn bar ends at 272, while spaceButton's hit area runs on to 328.
        for (posX = 172; posX < 260; posX += 12) {
            this.batch.r(Assets.regionY, posX, 40.0f, 12.0f, 32.0f);
        }
        this.batch.r(Assets.regionA0, 260.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionX, 96.0f, 40.0f, 32.0f, 32.0f);
        Assets.player.drawScaled(this.batch, "!", 214.0f, 48.0f, 2.0f);
        this.batch.r(Assets.regionX, 128.0f, 40.0f, 32.0f, 32.0f);
        Assets.player.drawScaled(this.batch, "?", 275.0f, 48.0f, 2.0f);
        this.batch.r(Assets.regionZ, 272.0f, 75.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 284.0f, 75.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 296.0f, 75.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionA0, 308.0f, 75.0f, 12.0f, 32.0f);
        this.batch.s(Assets.regionW, 284.0f, 79.0f, 11.0f, 13.0f, 22.0f, 26.0f, 1.0f, 1.0f, 90.0f);
        this.batch.r(Assets.regionZ, 272.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 284.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 296.0f, 40.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionA0, 308.0f, 40.0f, 12.0f, 32.0f);
        Assets.player.drawScaled(this.batch, "Enter", 980.0f, 52.0f, 3.5f);
        // Back button art spans x 88 to 232 at y 440, the backToGameButton bounds; this is the
        // same spot as the pause button on the match page.
        this.batch.r(Assets.regionZ, 88.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 100.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 112.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 124.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 136.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 148.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 160.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 172.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 184.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 196.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionY, 208.0f, 440.0f, 12.0f, 32.0f);
        this.batch.r(Assets.regionA0, 220.0f, 440.0f, 12.0f, 32.0f);
        // Here HighScores.progress[0] equal to 0 gives English and any other value Russian, the
        // reverse of the test on the other pages. So values other than 0 and 1 pick a different
        // language here than elsewhere.
        if (HighScores.progress[0] == 0) {
            Assets.player.drawScaled(this.batch, "Back to the game", 328.0f, 452.0f, 3.5f);
        } else {
            Assets.player.drawScaled(this.batch, "Назад в игру", 385.0f, 452.0f, 3.5f);
        }
        // The OK button art sits at the okButton bounds, 288, 181, 32, 32, at the right end of the
        // input line.
        this.batch.r(Assets.regionX, 288.0f, 181.0f, 32.0f, 32.0f);
        Assets.player.drawScaled(this.batch, "ok", 1035.0f, 193.0f, 3.5f);
        // Trimming happens before drawing. A send that brings the list to 14 entries drops the two
        // oldest, leaving six name and text pairs.
        if (chatLog != null) {
            if (chatLog.size() > 12) {
                chatLog.remove(0);
                chatLog.remove(0);
            }
            // Each pair is drawn as a bubble. regionYy is the left cap at x 3, regionXx pieces go
            // every 8 units from 8 while below 12 times the longer string's length, and regionWw
            // sits at the last piece plus 8. For example, a longest length of 3 gives pieces at 8
            // to 32 and the cap at 40; length 0 skips the loop and puts the cap at 8.
            if (chatLog.size() >= 2) {
                int i = 0;
                int max = chatLog.get(0).length() > chatLog.get(1).length() ? chatLog.get(0).length() : chatLog.get(1).length();
                this.batch.r(Assets.regionYy, 3.0f, 402.0f, 8.0f, 32.0f);
                for (posX = 8; posX < max * 12; posX += 8) {
                    this.batch.r(Assets.regionXx, posX, 402.0f, 8.0f, 32.0f);
                    i = posX;
                }
                this.batch.r(Assets.regionWw, (float)(i + 8), 402.0f, 8.0f, 32.0f);
                // The name line sits 14 units above the message line. The oldest pair is at the
                // top, at y 402, and each later pair is 35 units lower, down to 227.
                Assets.player.drawScaled(this.batch, chatLog.get(0), 18.0f, 421.0f, 3.5f);
                Assets.player.drawScaled(this.batch, chatLog.get(1), 15.0f, 407.0f, 3.5f);
            }
            if (chatLog.size() >= 4) {
                int i = 0;
                int n = chatLog.get(3).length() > chatLog.get(2).length() ? chatLog.get(3).length() : chatLog.get(2).length();
                this.batch.r(Assets.regionYy, 3.0f, 367.0f, 8.0f, 32.0f);
                for (posX = 8; posX < n * 12; posX += 8) {
                    this.batch.r(Assets.regionXx, posX, 367.0f, 8.0f, 32.0f);
                    i = posX;
                }
                this.batch.r(Assets.regionWw, (float)(i + 8), 367.0f, 8.0f, 32.0f);
                Assets.player.drawScaled(this.batch, chatLog.get(2), 18.0f, 386.0f, 3.5f);
                Assets.player.drawScaled(this.batch, chatLog.get(3), 15.0f, 372.0f, 3.5f);
            }
            if (chatLog.size() >= 6) {
                int i = 0;
                int n = chatLog.get(4).length() > chatLog.get(5).length() ? chatLog.get(4).length() : chatLog.get(5).length();
                this.batch.r(Assets.regionYy, 3.0f, 332.0f, 8.0f, 32.0f);
                for (posX = 8; posX < n * 12; posX += 8) {
                    this.batch.r(Assets.regionXx, posX, 332.0f, 8.0f, 32.0f);
                    i = posX;
                }
                this.batch.r(Assets.regionWw, (float)(i + 8), 332.0f, 8.0f, 32.0f);
                Assets.player.drawScaled(this.batch, chatLog.get(4), 18.0f, 351.0f, 3.5f);
                Assets.player.drawScaled(this.batch, chatLog.get(5), 15.0f, 337.0f, 3.5f);
            }
            if (chatLog.size() >= 8) {
                int i = 0;
                int n = chatLog.get(6).length() > chatLog.get(7).length() ? chatLog.get(6).length() : chatLog.get(7).length();
                this.batch.r(Assets.regionYy, 3.0f, 297.0f, 8.0f, 32.0f);
                for (posX = 8; posX < n * 12; posX += 8) {
                    this.batch.r(Assets.regionXx, posX, 297.0f, 8.0f, 32.0f);
                    i = posX;
                }
                this.batch.r(Assets.regionWw, (float)(i + 8), 297.0f, 8.0f, 32.0f);
                Assets.player.drawScaled(this.batch, chatLog.get(6), 18.0f, 316.0f, 3.5f);
                Assets.player.drawScaled(this.batch, chatLog.get(7), 15.0f, 302.0f, 3.5f);
            }
            if (chatLog.size() >= 10) {
                int i = 0;
                int n = chatLog.get(8).length() > chatLog.get(9).length() ? chatLog.get(8).length() : chatLog.get(9).length();
                this.batch.r(Assets.regionYy, 3.0f, 262.0f, 8.0f, 32.0f);
                for (posX = 8; posX < n * 12; posX += 8) {
                    this.batch.r(Assets.regionXx, posX, 262.0f, 8.0f, 32.0f);
                    i = posX;
                }
                this.batch.r(Assets.regionWw, (float)(i + 8), 262.0f, 8.0f, 32.0f);
                Assets.player.drawScaled(this.batch, chatLog.get(8), 18.0f, 281.0f, 3.5f);
                Assets.player.drawScaled(this.batch, chatLog.get(9), 15.0f, 267.0f, 3.5f);
            }
            // The sixth pair uses counter instead of a fresh local. It is set to 0 first, so the
            // cap position works out the same way as for the other pairs.
            if (chatLog.size() >= 12) {
                counter = 0;
                int n = chatLog.get(10).length() > chatLog.get(11).length() ? chatLog.get(10).length() : chatLog.get(11).length();
                this.batch.r(Assets.regionYy, 3.0f, 227.0f, 8.0f, 32.0f);
                for (posX = 8; posX < n * 12; posX += 8) {
                    this.batch.r(Assets.regionXx, posX, 227.0f, 8.0f, 32.0f);
                    counter = posX;
                }
                this.batch.r(Assets.regionWw, (float)(counter + 8), 227.0f, 8.0f, 32.0f);
                Assets.player.drawScaled(this.batch, chatLog.get(10), 18.0f, 246.0f, 3.5f);
                Assets.player.drawScaled(this.batch, chatLog.get(11), 15.0f, 232.0f, 3.5f);
            }
        }
    }

    @Override
    public void pause() {
        if (screenState == 1) {
            screenState = 2;
        }
    }

    @Override
    public void show() {
        e.c.a.g.d.a(this);
        e.c.a.g.d.c(4, true);
    }

    /**
     * Clamps the frame time to 0.1 s, so a long stall advances the board and the quit timer by at
     * most 0.1 s per frame. For example, a 0.5 s gap counts as 0.1.
     */
    public void updateScreen(float delta) {
        if (delta > 0.1f) {
            delta = 0.1f;
        }
        switch (screenState) {
            case 0: {
                this.updateRules();
                break;
            }
            case 1: {
                this.updateGame(delta);
                if (startRequested) {
                    remoteTurn = true;
                    startRequested = false;
                    board.stub();
                }
                break;
            }
            case 2: {
                this.updatePauseMenu();
                // The pause page runs the quit timer only while loading, so simply sitting on the
                // pause page never advances elapsed.
                if (this.loading) {
                    this.elapsed += delta;
                }
                // Two seconds after quitting, high scores are reset once and spareIntB is set to
                // 1. That makes drawFrame cover the screen. Clearing resetPending stops the reset
                // from repeating on later frames.
                if (this.elapsed > 2.0f & this.resetPending) {
                    HighScores.reset();
                    HighScores.spareIntB = 1;
                    this.resetPending = false;
                }
                // After 4 s, or at once when HighScores.spareIntA is 1, the timer and loading are
                // cleared, spareIntA is reset to 0, and this screen hands over to MainMenuScreen2.
                if (this.elapsed > 4.0f || HighScores.spareIntA == 1) {
                    this.loading = false;
                    this.elapsed = 0.0f;
                    HighScores.spareIntA = 0;
                    this.game.g(new MainMenuScreen2(this.game));
                }
                break;
            }
            // The game-over state runs the same timer as the pause state, sharing elapsed, loading
            // and resetPending.
            case 4: {
                this.updateGameOver();
                if (this.loading) {
                    this.elapsed += delta;
                }
                if (this.elapsed > 2.0f & this.resetPending) {
                    HighScores.reset();
                    HighScores.spareIntB = 1;
                    this.resetPending = false;
                }
                if (this.elapsed > 4.0f || HighScores.spareIntA == 1) {
                    this.loading = false;
                    this.elapsed = 0.0f;
                    HighScores.spareIntA = 0;
                    this.game.g(new MainMenuScreen2(this.game));
                }
                break;
            }
            // State 5 replaces this screen with MultiplayerMenuScreen on the next update, and
            // stays set while that call repeats on any later frame of this screen.
            case 5: {
                this.game.g(new MultiplayerMenuScreen(this.game));
                break;
            }
            // The keyboard page has its own handler, which still advances the board and can move
            // the screen to state 4.
            case 10: {
                this.updateTyping(delta);
                break;
            }
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c(int width, int height) {
    }

    @Override
    public boolean e(int x, int y) {
        return false;
    }

    @Override
    public boolean h(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean i(int keycode) {
        return false;
    }

    @Override
    public boolean k(int keycode) {
        return false;
    }

    @Override
    public boolean l(char character) {
        return false;
    }

    @Override
    public void m() {
    }
}
