/*
 * Runs one match of a board game as a state machine over GAME_RULES, GAME_RUNNING, GAME_MENU and
 * SCORE_SCREEN, held in state. Each call to g runs update and then draw. Update clamps the time
 * step, checks touches for the current state and advances GameBoard. Draw lets BoardRenderer paint
 * the board and then layers that state's own view on top. The touch-down and touch-up callbacks
 * turn a swipe into board cells for GameBoard.performSwap, but only while inputEnabled is on, and
 * the draw methods set that flag each frame. Quit starts a four-second loading phase that resets
 * HighScores and then replaces this screen with MainMenuScreen2.
 */
package ua.selvotor.androidgames.triada;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.h;

import e.c.a.j;
import e.c.a.n;

public class GameScreen2 implements n, j {
	MainGame game;
	e.c.a.s.i camera;
	h touchPoint;
	com.badlogic.gdx.graphics.g2d.a batch;
	GameBoard board;
	BoardRenderer renderer;

	/**
	 * Static, so it can be read and set without an instance. The constructor and every quit path
	 * (Quit on either screen, and back in the menu) put it back to PLAYER_1.
	 */
	static int currentPlayer;
	static final int PLAYER_1 = 1;
	static final int PLAYER_2 = 2;

	/**
	 * Static and overwritten by each constructor call, so the last GameScreen2 built decides the
	 * name every instance draws.
	 */
	static String playerName = "Игрок 1";
	static String platformName = "ANDROID";

	/**
	 * Holds GAME_RULES, GAME_RUNNING, GAME_MENU or SCORE_SCREEN. Both update and draw switch on
	 * it, and any other value makes both of them skip the state-specific work.
	 */
	int state;
	static final int GAME_RULES = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_MENU = 2;
	/**
	 * Set by a Quit press and cleared right after the high-score reset in update, so that reset
	 * runs once per loading phase.
	 */
	boolean resetPending = false;

	boolean inMenu = false;
	/**
	 * The gate for swipes in d and f. Only the draw methods and the hint and pause-overlay
	 * branches of updateBoard write it, so swipes work only after drawBoard has run while paused
	 * is false.
	 */
	boolean inputEnabled = false;
	/**
	 * True from a Quit press until the screen is replaced. It freezes menu touches, makes j ignore
	 * every key, and lets elapsed grow.
	 */
	boolean loading = false;
	/**
	 * Seconds since Quit, summed from the clamped deltaTime in update.
	 */
	float elapsed = 0;

	/**
	 * -1 means no cell is recorded. d fills downCol and downRow, and f fills upCol and upRow and
	 * then resets all four to -1.
	 */
	int downCol;
	int upCol;
	int downRow;
	int upRow;
	/**
	 * Static; the constructor clears it, so a new GameScreen2 starts with swipes on.
	 */
	static boolean paused;

	/**
	 * SCORE_SCREEN is 4, and no state here uses 3.
	 */
	static final int SCORE_SCREEN = 4;

	f menuButton;
	f hintButton;
	f pauseOverlay;
	f bonusButton;
	f soundButton;
	f resumeButton;
	f quitButton;
	f vkButton;
	f facebookButton;

	/**
	 * Copies of GameBoard values refreshed in updateBoard. shownMoves is the value saved as a high
	 * score when the game ends.
	 */
	int shownMoves;
	int shownMatches;
	int shownBonuses;
	int shownEnergy;
	/**
	 * The labels are rebuilt only when the matching health value changes, so a new String is not
	 * built on every frame.
	 */
	int lastOwnHealth;
	int lastOppHealth;
	String ownHealthLabel;
	String oppHealthLabel;

	public GameScreen2(MainGame game) {
		downCol = -1;
		upCol = -1;
		downRow = -1;
		upRow = -1;
		this.game = game;

		// progress[0] == 1 selects the Russian texts everywhere in this class; any other value
		// selects English.
		if (HighScores.progress[0] == 1) {
			playerName = "Игрок 1";
		} else {
			playerName = "Player 1";
		}
		// A stored name longer than two characters replaces the default; "Ann" is used, while "Al"
		// keeps "Игрок 1" or "Player 1".
		if (ScoreStorage.playerName.length() > 2) {
			playerName = ScoreStorage.playerName;
		}

		state = GAME_RULES;
		currentPlayer = PLAYER_1;
		paused = false;

		// Every rectangle and draw position below assumes this 320 by 480 size.
		camera = new e.c.a.s.i(320, 480);
		camera.a.j(320 / 2, 480 / 2, 0);
		touchPoint = new h();
		batch = new com.badlogic.gdx.graphics.g2d.a();

		board = new GameBoard();
		// The renderer shares this screen's batch and reads the same board that update advances.
		renderer = new BoardRenderer(batch, board);

		// These rectangles are in the 320 by 480 camera space with y rising from the bottom. They
		// must match where drawBoard and drawMenu draw the same buttons, for example soundButton
		// and the sound icon at (256, 48).
		menuButton = new f(144, 440, 32, 40);
		hintButton = new f(10, 45, 60, 46);
		pauseOverlay = new f(0, 160, 320, 224);
		bonusButton = new f(100, 45, 46, 46);
		soundButton = new f(320 - 64, 48, 48, 48);

		// Quit sits 66 units below Resume. Both match the regionZz panels in drawMenu, and
		// quitButton also serves the score screen in drawWinScreen.
		resumeButton = new f(58, 480 - 224, 205, 61);
		quitButton = new f(58, 480 - 290, 205, 61);
		vkButton = new f(67, 100, 46, 46);
		facebookButton = new f(137, 100, 46, 46);

		shownMoves = 0;
		shownMatches = 0;
		shownBonuses = 0;
		shownEnergy = 100;
	}

	@Override
	public void show() {
		e.c.a.g.d.a(this);
		// catch the Android back key (keycode 4)
		e.c.a.g.d.c(4, true);
	}

	@Override
	public void a() {
	}

	@Override
	public void pause() {
		// Only a running game is moved to the menu; the rules, menu and score states are left as
		// they are.
		if (state == GAME_RUNNING)
			state = GAME_MENU;

	}

	@Override
	public void b() {
	}

	@Override
	public void m() {
	}

	/** Touch down: remembers the board cell where a swipe starts. */
	@Override
	public boolean d(int x, int y, int pointer, int button) {
		if (inputEnabled) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			// Each column is 32 units wide. x = 100 gives 100 / 32 = 3.1, which truncates to
			// column 3, so the 320-unit width spans columns 0 to 9.
			downCol = (int) (touchPoint.a / 32.0f);
			// Rows count up from y = 160, five 32-unit rows above the bottom edge, so y = 200 gives
			// 6 - 5, which is row 1, and a y below 160 gives a negative row.
			downRow = (int) (touchPoint.b / 32.0f) - 5;
		}
		return false;
	}

	/** Touch up: swaps the stones between the start and end cells of a swipe. */
	@Override
	public boolean f(int x, int y, int pointer, int button) {
		if (inputEnabled) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			upCol = (int) (touchPoint.a / 32.0f);
			upRow = (int) (touchPoint.b / 32.0f) - 5;
			// While stopRequested is set, only PLAYER_1 may swap, and only while turnEnded is
			// false; otherwise any current player's swipe is passed on.
			if (GameBoard.stopRequested) {
				if (currentPlayer == PLAYER_1) {
					if (!GameBoard.turnEnded) {
						board.performSwap(downCol, downRow, upCol, upRow,
								currentPlayer);
					}
				}
			} else {
				board.performSwap(downCol, downRow, upCol, upRow, currentPlayer);
			}
			// Resetting to -1 means a later touch-up with no recorded touch-down sends -1 rather
			// than the previous swipe's cells.
			downCol = -1;
			upCol = -1;
			downRow = -1;
			upRow = -1;
		}
		if (BoundsUtil.contains(bonusButton, touchPoint.a, touchPoint.b))
			e.c.a.g.d.d();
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
	public boolean i(int amount) {
		return false;
	}

	/** Renders a frame: updates the state, then draws it. */
	@Override
	public void g(float delta1) {

		// Updating before drawing lets the drawn frame reflect this step's changes, such as
		// entering SCORE_SCREEN.
		update(delta1);
		draw(delta1);
	}

	public void update(float deltaTime) {
		// A 0.5-second stall counts as only 0.1, so the board never jumps far ahead and the
		// four-second loading wait always takes about forty updates or more.
		if (deltaTime > 0.1f)
			deltaTime = 0.1f;

		switch (state) {
		case GAME_RULES:
			updateRules();
			break;
		case GAME_RUNNING:
			updateBoard(deltaTime);
			break;
		case GAME_MENU:
			handleMenuTouch();
			// elapsed grows only after Quit has set loading, so sitting in the menu never times
			// out.
			if (loading) {
				elapsed += deltaTime;
			}
			// Two seconds into loading after Quit, the high scores are reset and spareIntB turns
			// on the overlay in draw. Clearing resetPending makes this happen only once.
			if ((elapsed > 2f) & resetPending) {
				HighScores.reset();
				HighScores.spareIntB = 1;
				resetPending = false;
			}
			// After four seconds, or as soon as HighScores.spareIntA is 1, both branches clear
			// loading, elapsed and spareIntA before switching, so a later loading phase starts
			// from zero.
			if (elapsed > 4f) {
				loading = false;
				elapsed = 0f;
				HighScores.spareIntA = 0;
				game.g(new MainMenuScreen2(game));
			} else if (HighScores.spareIntA == 1){
				loading = false;
				elapsed = 0f;
				HighScores.spareIntA = 0;
				game.g(new MainMenuScreen2(game));
			}
			break;
		// Repeats the menu's loading sequence exactly; only the touch handler differs.
		case SCORE_SCREEN:
			handleScoreScreenTouch();
			if (loading) {
				elapsed += deltaTime;
			}
			if ((elapsed > 2f) & resetPending) {
				HighScores.reset();
				HighScores.spareIntB = 1;
				resetPending = false;
			}
			if (elapsed > 4f) {
				loading = false;
				elapsed = 0f;
				HighScores.spareIntA = 0;
				game.g(new MainMenuScreen2(game));
			} else if (HighScores.spareIntA == 1){
				loading = false;
				elapsed = 0f;
				HighScores.spareIntA = 0;
				game.g(new MainMenuScreen2(game));
			}
			break;
		}
	}

	/** Key down: handles the Android back key (keycode 4). */
	@Override
	public boolean j(int keycode) {
		// Outside the menu, and while not loading, back only sets state. inMenu turns true once
		// drawMenu has run, so a second back press is needed to leave.
		if ((!inMenu) & (keycode == 4) & !loading) {
			state = GAME_MENU;
			return true;
		}
		// In the menu, back leaves for MainMenuScreen2, and every other key is still consumed by
		// returning true. While loading, both branches are skipped and false is returned.
		if (inMenu & !loading) {
			if (keycode == 4) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				currentPlayer = PLAYER_1;
				game.game.showRewardedAd();
				game.g(new MainMenuScreen2(game));
				inMenu = false;
			}
			return true;
		}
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


	public void draw(float deltaTime) {
		e.c.a.g.g.c(0.0f, 0.0f, 0.2f, 1);
		// clear the color buffer
		e.c.a.g.g.F(16384);

		// The renderer draws the board before this batch pass, so everything below is layered over
		// it.
		renderer.render();

		camera.c();
		batch.y(camera.f);

		batch.t();
		batch.i();
		// These six labels are drawn in every state, before the state-specific view.
		Assets.player.drawScaled(batch, "-1", 75, 480 - 377, 3.0f);
		Assets.player.drawScaled(batch, "-2", 210, 480 - 377, 3.0f);
		Assets.player.drawScaled(batch, "-3", 350, 480 - 377, 3.0f);
		Assets.player.drawScaled(batch, "-4", 500, 480 - 377, 3.0f);
		Assets.player.drawScaled(batch, "-5", 645, 480 - 377, 3.0f);
		Assets.player.drawScaled(batch, "+4", 820, 480 - 377, 3.0f);
		switch (state) {
		case GAME_RULES:
			drawRules();
			break;
		case GAME_RUNNING:
			drawBoard();
			break;
		case GAME_MENU:
			drawMenu();
			break;
		case SCORE_SCREEN:
			drawWinScreen();
			break;
		}
		// update sets spareIntB after the high-score reset. The overlay is drawn after the state
		// view so it covers it, and nothing in this class clears the flag.
		if (HighScores.spareIntB == 1){
			batch.r(Assets.regionB0, 0, 480 - 322, 320, 226);
			batch.r(Assets.regionB0, 0,  480 - 322, 320, 226);
			batch.r(Assets.regionB0, 0, 480 - 322, 320, 226);
		}
		batch.u();
	}

	@Override
	public void c(int width, int height) {
	}

	private void updateRules() {
		// When e.c.a.g.d.d() returns true, the rules give way to GAME_RUNNING wherever the touch
		// lands; no button is checked.
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			state = GAME_RUNNING;
			return;
		}
		// The health labels are filled while the rules show, so drawBoard has text on its first
		// frame. A negative value is clamped, so -3 shows as "0".
		int player1HealthValue = board.player1Moves;
		if (player1HealthValue != lastOwnHealth) {
			if (player1HealthValue > 0) {
				lastOwnHealth = player1HealthValue;
			} else {
				lastOwnHealth = 0;
			}
			ownHealthLabel = "" + lastOwnHealth;

		}
		int player2HealthValue = board.player2Moves;
		if (player2HealthValue != lastOppHealth) {
			if (player2HealthValue > 0) {
				lastOppHealth = player2HealthValue;
			} else {
				lastOppHealth = 0;
			}
			oppHealthLabel = "" + lastOppHealth;
		}
	}

	private void updateBoard(float deltaTime) {
		// The board advances before its values are copied, so the labels and the game-over check
		// see this step's result.
		board.update(deltaTime);
		if (board.cursorRow != shownMoves){
			shownMoves = board.cursorRow;
		}
		if (board.pendingBonus != shownEnergy){
			shownEnergy = board.pendingBonus;
		}
		int player1HealthValue = board.player1Moves;
		if (player1HealthValue != lastOwnHealth) {
			if (player1HealthValue > 0) {
				lastOwnHealth = player1HealthValue;
			} else {
				lastOwnHealth = 0;
			}
			ownHealthLabel = "" + lastOwnHealth;

		}
		int player2HealthValue = board.player2Moves;
		if (player2HealthValue != lastOppHealth) {
			if (player2HealthValue > 0) {
				lastOppHealth = player2HealthValue;
			} else {
				lastOppHealth = 0;
			}
			oppHealthLabel = "" + lastOppHealth;
		}		
		if (board.cursorCol != shownMatches){
			shownMatches = board.cursorCol;
		}
		if (board.resetLimit != shownBonuses){
			shownBonuses = board.resetLimit;
		}
		// When the board reports 2, the screen moves to SCORE_SCREEN, which stops this method, so
		// the score is stored only once.
		if (board.state == 2) {
			Assets.applySoundSetting(Assets.deleteSound);
			this.state = SCORE_SCREEN;
			// shownMoves was copied from cursorRow earlier in this same call, so the stored score
			// is the final one.
			HighScores.addHighScore(shownMoves);
			HighScores.save();
		}
		
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));

			// The buttons are checked in a fixed order, and each hit returns at once, so one touch
			// triggers at most one action.
			if (BoundsUtil.contains(menuButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				this.state = GAME_MENU;
				return;
			}

			// Only counts while paused. Input is enabled here directly, and drawBoard keeps it on
			// from the next frame.
			if (paused && BoundsUtil.contains(pauseOverlay, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				paused = false;
				inputEnabled = true;
				return;
			}

			// Needs cursorCol above 0. Setting paused makes drawBoard leave inputEnabled off until
			// the pause overlay is tapped.
			if (board.cursorCol > 0 && BoundsUtil.contains(hintButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				paused = true;
				inputEnabled = false;
				return;
			}

			// Each press spends one use: resetLimit 2 becomes 1, pendingBonus and scoreBonus each
			// rise by 1, and scores[0] drops by 2000. Once resetLimit reaches 0 the button stops
			// responding.
			if (board.resetLimit > 0 && BoundsUtil.contains(bonusButton, touchPoint.a, touchPoint.b)) {
				e.c.a.g.d.d();
				Assets.applySoundSetting(Assets.clickSoundEffect);
				board.pendingBonus++;
				board.scoreBonus++;
				board.resetLimit--;
				ScoreStorage.scores[0] = ScoreStorage.scores[0] - 2000;
				return;		
			}

			if (BoundsUtil.contains(soundButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Flipping this flag also switches the icon drawBoard draws at the same rectangle.
				HighScores.soundEnabled = !HighScores.soundEnabled;
				return;
			}
		}
	}

	private void handleMenuTouch() {
		// Touches are ignored while loading, so a second Quit press cannot restart the timer or
		// the reset.
		if (!loading) {
			if (e.c.a.g.d.d()) {
				camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));

				if (BoundsUtil.contains(resumeButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					// A finished game goes back to its score screen.
					this.state = board.state == 2 ? SCORE_SCREEN : GAME_RUNNING;
					inMenu = false;
					return;
				}
				// Quit does not leave at once. It sets loading and resetPending, update runs the
				// timed reset and switch, and drawMenu shows the loading panel meanwhile.
				if (BoundsUtil.contains(quitButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					currentPlayer = PLAYER_1;
					elapsed = 0f;
					loading = true;
					game.game.showRewardedAd();
					resetPending = true;
					return;
				}

				// vkButton and facebookButton each pass a fixed link to e.c.a.g.f.a and leave the
				// state unchanged.
				if (BoundsUtil.contains(vkButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					e.c.a.g.f.a("https://community.example/vk");
					return;
				}

				if (BoundsUtil.contains(facebookButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					e.c.a.g.f.a("https://community.example/facebook");
				}
			}
		}
	}

	/** Handles touches on the game-over screen. */
	private void handleScoreScreenTouch() {
		if (!loading) {
			if (e.c.a.g.d.d()) {
				camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
				// Only the Quit rectangle responds here, with no click sound, and it starts the
				// same loading sequence as the menu.
				if (BoundsUtil.contains(quitButton, touchPoint.a, touchPoint.b)) {
					currentPlayer = PLAYER_1;
					elapsed = 0f;
					loading = true;
					game.game.showRewardedAd();
					resetPending = true;
					return;
				}
			}
		}
	}

	private void drawRules() {
		// Swipes stay off while the rules show; drawBoard turns them back on.
		inputEnabled = false;
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawCenter(batch, "ПРАВИЛА ИГРЫ", 1, 480 - 20, 3.5f);
			Assets.player.drawCenter(batch, "Перемещать рядом стоящие камни так,",
					100, 480 - 32, 3.5f);
			Assets.player.drawCenter(batch, "чтобы они образовывали горизонтальные",
					1, 480 - 44, 3.5f);
			Assets.player.drawCenter(batch, "или вертикальные линии из трех ", 1, 480 - 56,
					3.5f);
			Assets.player.drawCenter(batch, "или более камней одного цвета.", 1, 480 - 68,
					3.5f);
			Assets.player.drawCenter(batch, "Совпадающие по цвету камни",
					1, 480 - 80, 3.5f);
			Assets.player.drawCenter(batch, "уничтожаются, нанося урон противнику",
					1, 480 - 92, 3.5f);
			Assets.player.drawCenter(batch, "или восстанавливая ваше здоровье.",
					1, 480 - 104, 3.5f);
			Assets.player.drawCenter(batch, "Урон от камней указан ", 1, 480 - 116,
					3.5f);
			Assets.player.drawCenter(batch, "под игровым полем.", 1, 480 - 128,
					3.5f);
			Assets.player.drawCenter(batch, "Здоровье игроков находится",
					1, 480 - 140, 3.5f);
			Assets.player.drawCenter(batch, "над игровым полем.",
					1, 480 - 152, 3.5f);
			Assets.player.drawCenter(batch, "Когда здоровья игрока опускается", 1, 480 - 164,
					3.5f);
			Assets.player.drawCenter(batch, "до 0, этот игрок проигрывает.", 1, 480 - 176,
					3.5f);
		} else {
			Assets.player.drawCenter(batch, "RULES OF THE GAME", 1, 480 - 20, 3.5f);
			Assets.player.drawCenter(batch, "Move standing next to the stones",
					100, 480 - 32, 3.5f);
			Assets.player.drawCenter(batch, "so that they form a horizontal or",
					1, 480 - 44, 3.5f);
			Assets.player.drawCenter(batch, "vertical line of three or more", 1, 480 - 56,
					3.5f);
			Assets.player.drawCenter(batch, "gems of the same color.", 1, 480 - 68,
					3.5f);
			Assets.player.drawCenter(batch, "Matching the color of the stones",
					1, 480 - 80, 3.5f);
			Assets.player.drawCenter(batch, "are destroyed, causing damage to",
					1, 480 - 92, 3.5f);
			Assets.player.drawCenter(batch, "an enemy, or your health.",
					1, 480 - 104, 3.5f);
			Assets.player.drawCenter(batch, "The damage of the stones listed",
					1, 480 - 116,
					3.5f);
			Assets.player.drawCenter(batch, "under the playing field.",
					1, 480 - 128, 3.5f);
			Assets.player.drawCenter(batch, "Health is the players on",
					1, 480 - 140, 3.5f);
			Assets.player.drawCenter(batch, "on the playing field.", 1, 480 - 152,
					3.5f);
			Assets.player.drawCenter(batch, "When the players level drops", 1, 480 - 164,
					3.5f);
			Assets.player.drawCenter(batch, "to 0, the player loses.", 1, 480 - 176,
					3.5f);
		}
	}

	private void drawBoard() {
		// Re-enabled on every frame unless paused, which the hint button sets.
		if (!paused)
			inputEnabled = true;

		batch.r(Assets.regionJ0, 144, 480 - 40, 32, 40);
		Assets.player.drawLeft(batch, playerName, 0, 480 - 30,
				2.8f);
		Assets.player.drawRight(batch, platformName, 0, 480 - 30,
				2.8f); 
		
		if (HighScores.progress[0] == 1) {
			if (currentPlayer == PLAYER_1) {
				Assets.player.drawCenter(batch, "ХОДИТ " + playerName, 1,
						480 - 87, 3.5f);
			} else {
				if (GameBoard.stopRequested) {
					Assets.player.drawCenter(batch, "ХОДИТ " + platformName, 1, 480 - 87, 3.5f);
				}
			}
		} else {
			if (currentPlayer == PLAYER_1) {
				Assets.player.drawCenter(batch, "GOES " + playerName, 1,
						480 - 87, 3.5f);
			} else {
				if (GameBoard.stopRequested) {
					Assets.player.drawCenter(batch, "GOES " + platformName, 1, 480 - 87, 3.5f);
				}
			}
		}

		// For PLAYER_1 the four pieces use negative widths starting at x = 160 and x = 110. For
		// PLAYER_2 they use positive widths from 160 and 210, mirroring the set about x = 160.
		if (currentPlayer == PLAYER_1) {
			batch.r(Assets.regionD, 160, 480 - 74, -50, 30);
			batch.r(Assets.regionC, 160 - 50, 480 - 74, -21, 30);
			batch.r(Assets.regionF, 160, 480 - 74, 50, 30);
			batch.r(Assets.regionE, 160 + 50, 480 - 74, 21, 30);
		} else if (currentPlayer == PLAYER_2) {
			batch.r(Assets.regionD, 160, 480 - 74, 50, 30);
			batch.r(Assets.regionC, 160 + 50, 480 - 74, 21, 30);
			batch.r(Assets.regionF, 160, 480 - 74, -50, 30);
			batch.r(Assets.regionE, 160 - 50, 480 - 74, -21, 30);
		}
		
		batch.r(Assets.regionR0, 142, 480 - 75, 36, 36);
		// The own label sits 94 units left of its centering offset and the opponent's 96 units
		// right, on either side of the regionR0 icon spanning 142 to 178.
		float score1W = Assets.player.offsetCenter(batch, ownHealthLabel,2.5f);
		Assets.player.drawScaled(batch, ownHealthLabel, score1W - 94, 480 - 63,
				2.5f);
		float score2W = Assets.player.offsetCenter(batch, oppHealthLabel,2.5f);
		Assets.player.drawScaled(batch, oppHealthLabel, score2W + 96, 480 - 63,
				2.5f);

		// Sound toggle
		batch.r(HighScores.soundEnabled ? Assets.soundOnIcon : Assets.soundOffIcon,
				256, 48, 48, 48);
	}

	/**
	 * This is the only place inMenu is set, so the exit on back in j works only after the menu has
	 * been drawn once. Resume clears it.
	 */
	private void drawMenu() {
		// Drawing the menu turns swipes off and sets inMenu, which arms the back-key exit in j.
		inputEnabled = false;
		inMenu = true;
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		// While loading, only the loading panel is drawn, and the method returns before any button
		// art.
		if (loading) {
			batch.r(Assets.regionB0, 0, 480 - 322, 320, 226);
			if (HighScores.progress[0] == 1) {
				Assets.player.drawScaled(batch, "Загрузка", 350, 480 - 200, 3.0f);
			} else {
				Assets.player.drawScaled(batch, "Download", 350, 480 - 200, 3.0f);
			}
			return;
		}
		// These icons sit exactly on the vkButton and facebookButton rectangles.
		batch.r(Assets.regionH0, 67, 100, 46, 46);
		batch.r(Assets.regionI0, 137, 100, 46, 46);

		batch.r(Assets.regionZz, 58, 480 - 224, 205, 61);
		batch.r(Assets.regionL0, 75, 480 - 205, 25, 25);
		if (HighScores.progress[0] == 1) { 
			Assets.player.drawScaled(batch, "Вернуться", 245, 480 - 200, 2.0f);
		} else {
			Assets.player.drawScaled(batch, "Resume", 265, 480 - 200, 2.0f);
		}          
		
		
		batch.r(Assets.regionZz, 58, 480 - 290, 205, 61);
		batch.r(Assets.regionK0, 75, 480 - 271, 25, 25);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "Выйти", 290, 480 - 268, 2.0f);
		} else {
			Assets.player.drawScaled(batch, "Quit", 300, 480 - 268, 2.0f);
		}
	}

	private void drawWinScreen() {
		inputEnabled = false;

		// For the same currentPlayer, these widths have the opposite signs to drawBoard's.
		if (currentPlayer == PLAYER_1) {
			batch.r(Assets.regionD, 160, 480 - 74, 50, 30);
			batch.r(Assets.regionC, 160 + 50, 480 - 74, 21, 30);
			batch.r(Assets.regionF, 160, 480 - 74, -50, 30);
			batch.r(Assets.regionE, 160 - 50, 480 - 74, -21, 30);
		} else {
			batch.r(Assets.regionD, 160, 480 - 74, -50, 30);
			batch.r(Assets.regionC, 160 - 50, 480 - 74, -21, 30);
			batch.r(Assets.regionF, 160, 480 - 74, 50, 30);
			batch.r(Assets.regionE, 160 + 50, 480 - 74, 21, 30);
		}

		batch.r(Assets.regionR0, 142, 480 - 75, 36, 36);
		float score1W = Assets.player.offsetCenter(batch, ownHealthLabel, 2.5f);
		Assets.player.drawScaled(batch, ownHealthLabel, score1W - 94, 480 - 63,
				2.5f);
		float score2W = Assets.player.offsetCenter(batch, oppHealthLabel, 2.5f);
		Assets.player.drawScaled(batch, oppHealthLabel, score2W + 96, 480 - 63,
				2.5f);

		// The full-screen regionB0 is drawn over the health display and under the result text and
		// buttons.
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		if (loading) {
			batch.r(Assets.regionB0, 0, 480 - 322, 320, 226);
			if (HighScores.progress[0] == 1) {
				Assets.player.drawScaled(batch, "Загрузка", 350, 480 - 200, 3.0f);
			} else {
				Assets.player.drawScaled(batch, "Download", 350, 480 - 200, 3.0f);
			}
		} else {
			// player1Moves at 0 or below names platformName as winner, and that text appears only
			// while stopRequested is set; otherwise playerName is named.
			if (board.player1Moves <= 0) {
				if (HighScores.progress[0] == 1) {
					if (GameBoard.stopRequested) {
						Assets.player.drawCenter(batch, "ВЫИГРАЛ " + platformName, 1, 480 - 20, 3.5f);
					}
				} else {
					if (GameBoard.stopRequested) {
						Assets.player.drawCenter(batch, "WON an " + platformName, 1, 480 - 20, 3.5f);
					}
				}
			} else {
				if (HighScores.progress[0] == 1) {
					Assets.player.drawCenter(batch, "ВЫИГРАЛ " + playerName, 1, 480 - 20, 3.5f);
				} else {
					Assets.player.drawCenter(batch, "WON THE " + playerName, 1, 480 - 20, 3.5f);
				}
			}
		}

		// Each language draws its own pair of regions at slightly different positions and sizes.
		if (HighScores.progress[0] == 1) {
			batch.r(Assets.regionK, 112, 480 - 130, 96, 25);
			batch.r(Assets.regionL, 120, 480 - 162, 81, 21);
		} else {
			batch.r(Assets.regionM, 122, 480 - 130, 76, 21);
			batch.r(Assets.regionN, 124, 480 - 162, 72, 21);
		}			
		
		// Drawn on the quitButton rectangle, the only button handleScoreScreenTouch checks.
		batch.r(Assets.regionZz, 58, 480 - 290, 205, 61);
		batch.r(Assets.regionK0, 75, 480 - 271, 25, 25);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "Выйти", 290, 480 - 268, 2.0f);
		} else {
			Assets.player.drawScaled(batch, "Quit", 300, 480 - 268, 2.0f);
		}
	}
}
