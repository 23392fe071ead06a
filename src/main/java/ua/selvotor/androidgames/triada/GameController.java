/*
 * Runs the match screen of a two-player board game. Each frame g calls update, which advances the
 * static screenState machine (rules, running, paused, game over) and polls button touches, then
 * draw, which renders the field and the layer for the current state. Board moves come through d
 * and f, which record a pressed cell and a released cell and pass them to GameField.shift. They
 * act only while touchEnabled is set, and the draw methods reset that flag every frame. Leaving
 * from the pause menu or the result starts a timed wait, counted in update, that ends by replacing
 * the screen with MainMenuScreen2.
 */
package ua.selvotor.androidgames.triada;

public class GameController implements e.c.a.n, e.c.a.j {
	MainGame game;
	e.c.a.s.i camera;
	com.badlogic.gdx.math.h touchPoint;
	com.badlogic.gdx.graphics.g2d.a batch;
	TableRenderer renderer;
	/**
	 * Static, like screenState, currentPlayer, localTurn and secondPlayerActive, so it is shared
	 * by every instance; each constructor call replaces it with a new GameField.
	 */
	static GameField state;
	
	/**
	 * downloading blocks every menu touch and the back key while the wait runs; downloadFinished
	 * makes the two-second reset in update happen only once per wait.
	 */
	boolean downloading = false;
	float downloadTimer = 0;
	boolean downloadFinished = false;
	
	boolean paused = false;
	
	com.badlogic.gdx.math.f pauseButton;
	com.badlogic.gdx.math.f toggleButton;
	com.badlogic.gdx.math.f overlayArea;
	com.badlogic.gdx.math.f powerButton;
	com.badlogic.gdx.math.f soundButton;
	com.badlogic.gdx.math.f resumeButton;
	com.badlogic.gdx.math.f quitButton;
	com.badlogic.gdx.math.f vkButton;
	com.badlogic.gdx.math.f facebookButton;
	/**
	 * The draw methods rewrite this every frame. Only drawBoard turns it on, and only while
	 * secondPlayerActive is false, so d and f ignore presses on every other screen.
	 */
	boolean touchEnabled = false;

	/**
	 * Last values copied from the GameField; scoreText1 and scoreText2 are rebuilt only when their
	 * clamped value changes.
	 */
	int cachedLevel;
	int cachedCount;
	int cachedBonus;
	int cachedHealth;
	int cachedScore1;
	String scoreText1;
	int cachedScore2;
	String scoreText2;
	
	/**
	 * No constant is defined for 3, and update handles the value 5 without a name.
	 */
	static int screenState;
	static final int TITLE = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_PAUSED = 2;
	static final int GAME_OVER = 4;
	
	static boolean localTurn;

	static int currentPlayer;
	static boolean secondPlayerActive;

	/**
	 * -1 marks no recorded press; f restores all four to -1 after every release it handles.
	 */
	int touchRow = -1;
	int touchCol = -1;
	int dragRow = -1;
	int dragCol = -1;

	
	public GameController (MainGame game) {
		this.game = game;
		// screenState and currentPlayer are static, so building a new controller resets them for
		// all users, while localTurn and secondPlayerActive keep their values.
		screenState = TITLE;
		currentPlayer = 1;

		camera = new e.c.a.s.i(320, 480);
		camera.a.j(160, 240, 0);
		touchPoint = new com.badlogic.gdx.math.h();
		batch = new com.badlogic.gdx.graphics.g2d.a();
		state = new GameField(game);
		renderer = new TableRenderer(batch, state);
		// Rectangles in the 320-by-480 space given to camera. pauseButton, resumeButton,
		// quitButton, soundButton and the two link buttons match the spots where the draw methods
		// place their icons.
		pauseButton = new com.badlogic.gdx.math.f(144, 440, 32, 40);
		toggleButton =   new com.badlogic.gdx.math.f(10, 45, 60, 46);	
		overlayArea =  new com.badlogic.gdx.math.f(0, 160, 320, 224);
		powerButton =  new com.badlogic.gdx.math.f(100, 45, 46, 46);	
		soundButton =  new com.badlogic.gdx.math.f(256, 48, 48, 48);		
		resumeButton =  new com.badlogic.gdx.math.f(58, 256, 205, 61);	
		quitButton =  new com.badlogic.gdx.math.f(58, 190, 205, 61);	
		vkButton =  new com.badlogic.gdx.math.f(67, 100, 46, 46);
		facebookButton =  new com.badlogic.gdx.math.f(137, 100, 46, 46);
		cachedLevel = 0;
		cachedCount = 0;
		cachedBonus = 0;
		cachedHealth = 100;	
	}

	public void update (float deltaTime) {
		// Each step is capped at 0.1 s, so after a stall the field and the wait timer advance by
		// at most that. The four-second wait therefore needs at least 40 updates.
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		
		switch (screenState) {
		case TITLE:
			updateTitle();
			break;
		case GAME_RUNNING:
			updateGameplay(deltaTime);
			break;
		case GAME_PAUSED:
			updatePauseMenu();
			if (downloading) downloadTimer += deltaTime;
			// After 2 s the scores are reset and spareIntB is set, which makes draw shade the
			// middle of the screen. Clearing downloadFinished stops this from repeating on later
			// frames.
			if (downloadTimer > 2 & downloadFinished){
				HighScores.reset();
				HighScores.spareIntB = 1;
				downloadFinished = false;
			}
			// The wait ends after 4 s, or at once when HighScores.spareIntA is 1. That flag is
			// checked even when no wait is running, and it is cleared before the switch.
			if (downloadTimer > 4 | HighScores.spareIntA == 1) {
				downloading = false;
				downloadTimer = 0;
				HighScores.spareIntA = 0;
				game.g(new MainMenuScreen2(game));
			}
			break;
		case GAME_OVER:
			updateGameOver();
			// Same wait as in the pause case, so a quit from the result behaves like a quit from
			// the pause menu.
			if (downloading) downloadTimer += deltaTime;
			if (downloadTimer > 2 & downloadFinished){
				HighScores.reset();
				HighScores.spareIntB = 1;
				downloadFinished = false;
			}
			if (downloadTimer > 4 | HighScores.spareIntA == 1) {
				downloading = false;
				downloadTimer = 0;
				HighScores.spareIntA = 0;
				game.g(new MainMenuScreen2(game));
			}
			break;
		// State 5 has no named constant; the first update that sees it replaces this screen with
		// LobbyScreen.
		case 5:
			game.g(new LobbyScreen(game));
			break;
		}
	}

	/**
	 * On the rules screen only the Quit button responds. Without a touch, scoreText1 and
	 * scoreText2 are kept in step with the timers in the same way as in updateGameplay.
	 */
	private void updateTitle () {
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(),
				0));
			if (BoundsUtil.contains(quitButton, touchPoint.a,
				touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Unlike the pause menu and the result, quitting from the rules leaves at once,
				// with no wait.
				game.g(new LobbyScreen(game));
				HighScores.reset();
				game.game.disconnectAll();
			}
		} else {
			// Negative timers show as 0: a playerTimer of -3 gives cachedScore1 0 and scoreText1
			// "0".
			if (state.playerTimer != cachedScore1) {
				if (state.playerTimer > 0) {
					cachedScore1 = state.playerTimer;
				} else cachedScore1 = 0;
				scoreText1 = "" + cachedScore1;
			}
			if ((state.opponentTimer) != cachedScore2) {
				if (state.opponentTimer > 0) {
					cachedScore2 = state.opponentTimer;
				} else cachedScore2 = 0;
				scoreText2 = "" + cachedScore2;
			}
		}
	}

	private void updatePauseMenu () {
		// While the wait runs, no pause-menu button responds.
		if(!downloading) {
			if (e.c.a.g.d.d()) {
				camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
				if (BoundsUtil.contains(resumeButton, touchPoint.a,
						touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					// Each return makes one touch act on at most one button. A finished match goes back
					// to its result.
					screenState = state.gameState == 2 ? GAME_OVER : GAME_RUNNING;
					paused = false;
					return;
				}
				if (BoundsUtil.contains(quitButton, touchPoint.a,
						touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					// Starts the wait counted in update. The menu stays up and shows the loading
					// text until the wait ends.
					downloadTimer = 0;
					downloading = true;
					downloadFinished = true;
					game.game.disconnectAll();
					game.game.showRewardedAd();
					return;
				}
				if (BoundsUtil.contains(vkButton, touchPoint.a,
						touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					e.c.a.g.f.a("https://vk.example/studio-page");
					return;
				}
				if (BoundsUtil.contains(facebookButton, touchPoint.a,
						touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					e.c.a.g.f.a("https://facebook.example/groups/studio-game/");
					return;
				}
			}
		}
	}

	/**
	 * The result screen's only button is Quit. It starts the same wait as the pause menu but plays
	 * no click sound.
	 */
	private void updateGameOver () {
		if(!downloading) {
			if (e.c.a.g.d.d()) {
				camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
				if (BoundsUtil.contains(quitButton, touchPoint.a,
						touchPoint.b)) {
					downloadTimer = 0;
					downloading = true;
					downloadFinished = true;
					game.game.disconnectAll();
					game.game.showRewardedAd();
				}
			}
		}
	}

	private void updateGameplay (float deltaTime) {
		// The field advances before the caches are refreshed, so the values drawn this frame
		// include this step.
		state.update(deltaTime);

		if (state.turnCount != cachedLevel) {
			cachedLevel = state.turnCount;
		}
		if (state.shiftCount != cachedHealth) {
			cachedHealth = state.shiftCount;
		}
		if (state.playerTimer != cachedScore1) {
			if (state.playerTimer > 0) {
				cachedScore1 = state.playerTimer;
			} else cachedScore1 = 0;
			scoreText1 = "" + cachedScore1;
		}
		if ((state.opponentTimer) != cachedScore2) {
			if (state.opponentTimer > 0) {
				cachedScore2 = state.opponentTimer;
			} else cachedScore2 = 0;
			scoreText2 = "" + cachedScore2;
		}
		// moveTicks and queueTarget also gate the toggle and power buttons below.
		if (state.moveTicks != cachedCount) {
			cachedCount = state.moveTicks;
		}
		if (state.queueTarget != cachedBonus) {
			cachedBonus = state.queueTarget;
		}
	
		// game state 2 means the match is over
		if (state.gameState == 2) {
			Assets.applySoundSetting(Assets.deleteSound);
			screenState = GAME_OVER;
			// screenState leaves GAME_RUNNING here, so the score is recorded once per match.
			// Touches are still handled for the rest of this frame.
			HighScores.addHighScore(cachedLevel);
			HighScores.save();
		}

		// The checks run in order and each hit returns, so one touch acts on at most one button;
		// where rectangles overlap, the earlier check wins.
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			if (BoundsUtil.contains(pauseButton, touchPoint.a,
				touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				screenState = GAME_PAUSED;
				return;
			}

			// While secondPlayerActive is set, board presses stay off. A tap in this middle area
			// clears the flag and turns them back on.
			if (secondPlayerActive && BoundsUtil.contains(overlayArea, touchPoint.a,
					touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				secondPlayerActive = false;
				touchEnabled = true;
				return;
			}

			// Offered only while state.moveTicks is above 0. It turns board presses off until the
			// overlay tap above.
			if (state.moveTicks > 0 && BoundsUtil.contains(toggleButton, touchPoint.a,
					touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				secondPlayerActive = true;
				touchEnabled = false;
				return;
			}

			// Each tap spends one queueTarget and adds one to shiftCount and frameCount. For
			// example, queueTarget 2 and shiftCount 40 become 1 and 41, and cachedHealth follows
			// on the next update. Each tap also takes 2000 from ScoreStorage.scores[0].
			if (state.queueTarget > 0 && BoundsUtil.contains(powerButton, touchPoint.a,
					touchPoint.b)) {
				e.c.a.g.d.d();
				Assets.applySoundSetting(Assets.clickSoundEffect);
				++state.shiftCount;
				state.frameCount++;
				--state.queueTarget;
				ScoreStorage.scores[0] = ScoreStorage.scores[0] - 2000;
				return;
			}

			if (BoundsUtil.contains(soundButton, touchPoint.a,
				touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Only flips the flag; drawBoard picks the sound icon from it on the next draw.
				HighScores.soundEnabled = !HighScores.soundEnabled;
				return;
			}
		}
	}

	public void draw (float deltaTime) {
		e.c.a.g.g.c(0, 0, 0.2f, 1);
		// clear the color buffer
		e.c.a.g.g.F(16384);
		
		// The field is rendered before the text and overlays below, so they appear on top of it.
		renderer.render();
		
		camera.c();
		
		batch.y(camera.f);
		batch.t();
		batch.i();
		// These six labels are drawn in every screen state, before the layer for the state.
		Assets.player.drawScaled(batch, "-1", 75, 103, 3);
		Assets.player.drawScaled(batch, "-2", 210, 103, 3);
		Assets.player.drawScaled(batch, "-3", 350, 103, 3);
		Assets.player.drawScaled(batch, "-4", 500, 103, 3);
		Assets.player.drawScaled(batch, "-5", 645, 103, 3);
		Assets.player.drawScaled(batch, "+4", 820, 103, 3);
		
		switch (screenState){
		case TITLE:
			drawRules();
			break;
		case GAME_RUNNING:
			drawBoard();
			break;
		case GAME_PAUSED:
			drawPauseMenu();
			break;
		case GAME_OVER:
			drawResult();
			break;
		}
		// Set by the wait after two seconds. It is drawn after the layer for the state, so it
		// covers that layer.
		if (HighScores.spareIntB == 1) {
			batch.r(Assets.shadeRegion, 0, 158, 320, 226);
			batch.r(Assets.shadeRegion, 0, 158, 320, 226);
			batch.r(Assets.shadeRegion, 0, 158, 320, 226);
		}

		
		batch.u();
	}
	
	/**
	 * Clears touchEnabled each frame, so board presses do nothing while the rules are shown. The
	 * drawn Quit button matches quitButton.
	 */
	private void drawRules () {
		touchEnabled = false;
		batch.r(Assets.shadeRegion, 0, 0, 320, 480);
		// progress[0] == 1 selects the Russian texts
		if (HighScores.progress[0] == 1) {
			Assets.player.drawCenter(batch, "\u041F\u0420\u0410\u0412\u0418\u041B\u0410 \u0418\u0413\u0420\u042B",
					1, 460, 3.5f);
			Assets.player.drawCenter(batch, "\u041F\u0435\u0440\u0435\u043C\u0435\u0449\u0430\u0442\u044C \u0440\u044f\u0434\u043E\u043C \u0441\u0442\u043E\u044F\u0449\u0438\u0435 \u043A\u0430\u043C\u043D\u0438 \u0442\u0430\u043A,",
					100, 448, 3.5f);
			Assets.player.drawCenter(batch, "\u0447\u0442\u043E\u0431\u044B \u043E\u043D\u0438 \u043E\u0431\u0440\u0430\u0437\u043E\u0432\u044B\u0432\u0430\u043B\u0438 \u0433\u043E\u0440\u0438\u0437\u043E\u043D\u0442\u0430\u043B\u044C\u043D\u044B\u0435",
					1, 436, 3.5f);
			Assets.player.drawCenter(batch, "\u0438\u043B\u0438 \u0432\u0435\u0440\u0442\u0438\u043A\u0430\u043B\u044C\u043D\u044B\u0435 \u043B\u0438\u043D\u0438\u0438 \u0438\u0437 \u0442\u0440\u0435\u0445 ",
					1, 424, 3.5f);
			Assets.player.drawCenter(batch, "\u0438\u043B\u0438 \u0431\u043E\u043B\u0435\u0435 \u043A\u0430\u043C\u043D\u0435\u0439 \u043E\u0434\u043D\u043E\u0433\u043E \u0446\u0432\u0435\u0442\u0430.",
					1, 412, 3.5f);
			Assets.player.drawCenter(batch, "\u0421\u043E\u0432\u043F\u0430\u0434\u0430\u044E\u0449\u0438\u0435 \u043F\u043E \u0446\u0432\u0435\u0442\u0443 \u043A\u0430\u043C\u043D\u0438",
					1, 400, 3.5f);
			Assets.player.drawCenter(batch, "\u0443\u043D\u0438\u0447\u0442\u043E\u0436\u0430\u044E\u0442\u0441\u044F, \u043D\u0430\u043D\u043E\u0441\u044F \u0443\u0440\u043E\u043D \u043F\u0440\u043E\u0442\u0438\u0432\u043D\u0438\u043A\u0443",
					1, 388, 3.5f);
			Assets.player.drawCenter(batch, "\u0438\u043B\u0438 \u0432\u043E\u0441\u0441\u0442\u0430\u043D\u0430\u0432\u043B\u0438\u0432\u0430\u044F \u0432\u0430\u0448\u0435 \u0437\u0434\u043E\u0440\u043E\u0432\u044C\u0435.",
					1, 376, 3.5f);
			Assets.player.drawCenter(batch, "\u0423\u0440\u043E\u043D \u043E\u0442 \u043A\u0430\u043C\u043D\u0435\u0439 \u0443\u043A\u0430\u0437\u0430\u043D ",
                    1, 364, 3.5f);
			Assets.player.drawCenter(batch, "\u043F\u043E\u0434 \u0438\u0433\u0440\u043E\u0432\u044B\u043C \u043F\u043E\u043B\u0435\u043C.",
                    1, 352, 3.5f);
			Assets.player.drawCenter(batch, "\u0417\u0434\u043E\u0440\u043E\u0432\u044C\u0435 \u0438\u0433\u0440\u043E\u043A\u043E\u0432 \u043D\u0430\u0445\u043E\u0434\u0438\u0442\u0441\u044F",
                    1, 340, 3.5f);
            Assets.player.drawCenter(batch, "\u043D\u0430\u0434 \u0438\u0433\u0440\u043E\u0432\u044B\u043C \u043F\u043E\u043B\u0435\u043C.",
                    1, 328, 3.5f);

			Assets.player.drawCenter(batch, "\u041A\u043E\u0433\u0434\u0430 \u0437\u0434\u043E\u0440\u043E\u0432\u044C\u044F \u0438\u0433\u0440\u043E\u043A\u0430 \u043E\u043F\u0443\u0441\u043A\u0430\u0435\u0442\u0441\u044F",
					1, 316, 3.5f);
			Assets.player.drawCenter(batch, "\u0434\u043E 0, \u044D\u0442\u043E\u0442 \u0438\u0433\u0440\u043E\u043A \u043F\u0440\u043E\u0438\u0433\u0440\u044B\u0432\u0430\u0435\u0442.",
					1, 304, 3.5f);
			Assets.player.drawCenter(batch, "\u041E\u0416\u0418\u0414\u0410\u0419\u0422\u0415 \u0412\u0422\u041E\u0420\u041E\u0413\u041E \u0418\u0413\u0420\u041E\u041A\u0410.",
					1, 268, 3.5f);
		} else {
			Assets.player.drawCenter(batch, "RULES OF THE GAME",
					1, 460, 3.5f);
			Assets.player.drawCenter(batch, "Move standing next to the stones",
					100, 448, 3.5f);
			Assets.player.drawCenter(batch, "so that they form a horizontal or",
					1, 436, 3.5f);
			Assets.player.drawCenter(batch, "vertical line of three or more",
					1, 424, 3.5f);
			Assets.player.drawCenter(batch, "gems of the same color.",
					1, 412, 3.5f);
			Assets.player.drawCenter(batch, "Matching the color of the stones",
					1, 400, 3.5f);
			Assets.player.drawCenter(batch, "are destroyed, causing damage to",
					1, 388, 3.5f);
			Assets.player.drawCenter(batch, "an enemy, or your health.",
					1, 376, 3.5f);
			Assets.player.drawCenter(batch, "The damage of the stones listed",
					1, 364, 3.5f);
			Assets.player.drawCenter(batch, "under the playing field.",
					1, 352, 3.5f);
			Assets.player.drawCenter(batch, "Health is the players on",
					1, 340, 3.5f);
			Assets.player.drawCenter(batch, "on the playing field.",
					1, 328, 3.5f);

			Assets.player.drawCenter(batch, "When the players level drops",
					1, 316, 3.5f);
			Assets.player.drawCenter(batch, "to 0, the player loses.",
					1, 304, 3.5f);
			Assets.player.drawCenter(batch, "EXPECT second player.",
					1, 268, 3.5f);
		}
		batch.r(Assets.buttonRegion, 58, 190, 205, 61);
		batch.r(Assets.quitIcon, 75, 208, 25, 25);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "\u0412\u044b\u0439\u0442\u0438",275,211,2);
		} else {
			Assets.player.drawScaled(batch, "Quit", 300, 211, 2);
		}
	}

	private void drawPauseMenu () {
		touchEnabled = false;
		// Only this method sets paused; Resume and j clear it. The back key reads it to choose
		// between pausing and leaving.
		paused = true; 
		batch.r(Assets.shadeRegion, 0, 0, 320, 480);
		batch.r(Assets.shadeRegion, 0, 0, 320, 480);
		// During the wait the buttons give way to the loading text, in line with updatePauseMenu,
		// which ignores touches then.
		if (downloading)
			batch.r(Assets.shadeRegion, 0, 158, 320, 226);
		if (downloading & HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch,"\u0417\u0430\u0433\u0440\u0443\u0437\u043A\u0430",350,280,3);
		} else if (downloading) Assets.player.drawScaled(batch, "Download", 350, 280, 3);
		else {
			batch.r(Assets.vkIcon, 67, 100, 46, 46);
			batch.r(Assets.facebookIcon, 137, 100, 46, 46);
			batch.r(Assets.buttonRegion, 58, 256, 205, 61);
			batch.r(Assets.resumeIcon, 75, 275, 25, 25);
			if (HighScores.progress[0] == 1) {
				Assets.player.drawScaled(batch, "\u0412\u0435\u0440\u043D\u0443\u0442\u044C\u0441\u044F", 245, 280, 2);
			} else Assets.player.drawScaled(batch, "Resume", 265, 280, 2);
		
			batch.r(Assets.buttonRegion, 58, 190, 205, 61);
			batch.r(Assets.quitIcon, 75, 209, 25, 25);
			if (HighScores.progress[0] == 1) {
				Assets.player.drawScaled(batch, "\u0412\u044b\u0439\u0442\u0438",290,212,2);
			} else {
				Assets.player.drawScaled(batch, "Quit", 300, 212, 2);
			}
		}
	}

	/**
	 * Draws the final score row and the winner message over a shade. The Quit button drawn at the
	 * end matches quitButton.
	 */
	private void drawResult() {
		touchEnabled = false;

		// For the same currentPlayer, the active and idle sprites sit on the opposite sides from
		// drawBoard.
		if (currentPlayer == 1) {
			batch.r(Assets.activeBar, 160, 406, 50, 30);
			batch.r(Assets.activeBarEnd, 210, 406, 21, 30);
			batch.r(Assets.idleBar, 160, 406, -50, 30);
			batch.r(Assets.idleBarEnd, 110, 406, -21, 30);
		} else {
			batch.r(Assets.activeBar, 160, 406, -50, 30);
			batch.r(Assets.activeBarEnd, 110, 406, -21, 30);
			batch.r(Assets.idleBar, 160, 406, 50, 30);
			batch.r(Assets.idleBarEnd, 210, 406, 21, 30);
		}
		batch.r(Assets.centerBadge, 160 - 18, 405, 36, 36);

		// Each score is placed relative to the value from offsetCenter: the first 94 units left of
		// it and the second 96 units right of it.
		float w = Assets.player.offsetCenter(batch, scoreText1, 2.5f);
		Assets.player.drawScaled(batch, scoreText1, w - 160 + 66, 417, 2.5f);
		w = Assets.player.offsetCenter(batch, scoreText2, 2.5f);
		Assets.player.drawScaled(batch, scoreText2, w + 160 - 64, 417, 2.5f);
		batch.r(Assets.shadeRegion, 0, 0, 320, 480);
		if (downloading) {
			batch.r(Assets.shadeRegion, 0, 158, 320, 226);
			if (HighScores.progress[0] == 1) {
				Assets.player.drawScaled(batch,"\u0417\u0430\u0433\u0440\u0443\u0437\u043A\u0430",350,280,3);
			} else Assets.player.drawScaled(batch,"Download",350,280,3);
		} else if (state.playerTimer <= 0) {
			if (HighScores.progress[0] == 1) {
				Assets.player.drawCenter(batch,"\u0412\u042B\u0418\u0413\u0420\u0410\u041B \u0412\u0422\u041E\u0420\u041E\u0419 \u0418\u0413\u0420\u041E\u041A",
						1, 460, 3.5f);
			} else {
				Assets.player.drawCenter(batch, "WON TWO PLAYER",
						1, 460, 3.5f);
			}
		} else {
			if (HighScores.progress[0] == 1) {
				Assets.player.drawCenter(batch,"\u0412\u042B\u0418\u0413\u0420\u0410\u041B \u041F\u0415\u0420\u0412\u042B\u0419 \u0418\u0413\u0420\u041E\u041A",
						1, 460, 3.5f);
			} else {
				Assets.player.drawCenter(batch, "WON THE FIRST PLAYER",
						1, 460, 3.5f);
			}
		}

		if (HighScores.progress[0] == 1) {
			batch.r(Assets.resultTitleRu, 112, 350, 96, 25);
			batch.r(Assets.resultSubtitleRu, 120, 318, 81, 21);
		} else {
			batch.r(Assets.resultTitleEn, 122, 350, 76, 21);
			batch.r(Assets.resultSubtitleEn, 124, 318, 72, 21);
		}
		
		batch.r(Assets.buttonRegion, 58, 190, 205, 61);
		batch.r(Assets.quitIcon, 75, 209, 25, 25);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch,"\u0412\u044B\u0439\u0442\u0438",290,212,2);
		} else Assets.player.drawScaled(batch,"Quit",300,212,2);
	}

	/**
	 * Runs each frame while playing. After the toggle button, secondPlayerActive keeps
	 * touchEnabled off until the overlay is tapped.
	 */
	private void drawBoard() {
		if(!secondPlayerActive)
			touchEnabled = true;
		batch.r(Assets.pauseIcon, 144, 440, 32, 40);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "\u0418\u0413\u0420\u041E\u041A 1", 10, 417, 2.6f);
			Assets.player.drawScaled(batch, "\u0418\u0413\u0420\u041E\u041A 2", 600, 417, 2.6f);
			if (currentPlayer == 1) {
				Assets.player.drawCenter(batch, "\u0425\u041E\u0414\u0418\u0422 \u0418\u0413\u0420\u041E\u041A 1", 1, 393, 3.5f);
			} else if (currentPlayer == 2) {
				Assets.player.drawCenter(batch, "\u0425\u041E\u0414\u0418\u0422 \u0418\u0413\u0420\u041E\u041A 2", 1, 393, 3.5f);
			}
		} else {
			Assets.player.drawScaled(batch, "Player 1", 10, 417, 2.6f);
			Assets.player.drawScaled(batch, "Player 2", 600, 417, 2.6f);

			if (currentPlayer == 1) {
				Assets.player.drawCenter(batch, "PLAYER GOES 1", 1, 393, 3.5f);
			} else {
				Assets.player.drawCenter(batch, "PLAYER GOES 2", 1, 393, 3.5f);
			}
		}

		// Bars are drawn only for currentPlayer 1 or 2.
		if (currentPlayer == 1) {
			batch.r(Assets.activeBar, 160, 406, -50, 30);
			batch.r(Assets.activeBarEnd, 110, 406, -21, 30);
			batch.r(Assets.idleBar, 160, 406, 50, 30);
			batch.r(Assets.idleBarEnd, 210, 406, 21, 30);
		} else if (currentPlayer == 2) {
			batch.r(Assets.activeBar, 160, 406, 50, 30);
			batch.r(Assets.activeBarEnd, 210, 406, 21, 30);
			batch.r(Assets.idleBar, 160, 406, -50, 30);
			batch.r(Assets.idleBarEnd, 110, 406, -21, 30);
		}
		batch.r(Assets.centerBadge, 160 - 18, 405, 36, 36);

		float w = Assets.player.offsetCenter(batch, scoreText1, 2.5f);
		Assets.player.drawScaled(batch, scoreText1, w - 160 + 66, 417, 2.5f);
		w = Assets.player.offsetCenter(batch, scoreText2, 2.5f);
		Assets.player.drawScaled(batch, scoreText2, w + 160 - 64, 417, 2.5f);
		batch.r(HighScores.soundEnabled ? 
				Assets.soundOnIcon : Assets.soundOffIcon, 256, 48, 48, 48);
		// The board stays shaded until localTurn is set. Until then, f also refuses moves.
		if(!localTurn)
			batch.r(Assets.shadeRegion, 0, 159, 320, 227);

	}


	@Override
	public void pause () {
		// Only a running match is paused; the other states are left as they are.
		if (screenState == GAME_RUNNING) screenState = GAME_PAUSED;
	}

	@Override
	public void g(float delta) {
		update(delta);
		draw(delta);
	}

	@Override
	public void c(int width, int height) {

	}

	@Override
	public void show() {
		e.c.a.g.d.a(this);
		// 4 is the Android back key
		e.c.a.g.d.c(4, true);

	}

	@Override
	public void m() {

	}

	@Override
	public void a() {

	}

	@Override
	public void b() {

	}

	@Override
	public boolean e(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean h(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean i(int keycode) {
		return false;
	}

	@Override
	public boolean d(int screenX, int screenY, int pointer, int button) {
		// touchEnabled comes from the last draw, so presses count only on the running board.
		if (touchEnabled) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			// Cells are 32 units square, and the grid starts 5 cells up, so a y below 160 gives a
			// negative column. For example, x 100 and y 200 give row 3, column 1.
			touchRow = (int) (touchPoint.a / 32);
			touchCol = (int) (touchPoint.b / 32) - 5;
		}
		return false;
	}

	@Override
	public boolean f(int screenX, int screenY, int pointer, int button) {
		if (touchEnabled) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			dragRow = (int) (touchPoint.a / 32);
			dragCol = (int) (touchPoint.b / 32) - 5;
			// Both columns must be 0 to 6; the rows are not bounds-checked here. A release with no
			// recorded press fails this test, because the reset below leaves touchCol at -1.
			if (touchCol >= 0 & touchCol < 7 & dragCol >= 0 & dragCol < 7) {
				if (localTurn) {
					// No move is made while localTurn is false, but the recorded press is still
					// cleared below.
					state.shift(touchRow, touchCol, dragRow, dragCol, currentPlayer, true);
				}
			}

			touchRow = -1;
			touchCol = -1;
			dragRow = -1;
			dragCol = -1;
		}

		// Tested on every release, even when touchEnabled is false, against the last stored
		// touchPoint.
		if (BoundsUtil.contains(powerButton, touchPoint.a,
				touchPoint.b)) {
			e.c.a.g.d.d();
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

	@Override
	public boolean j(int keycode) {
		// 4 is the Android back key
		if ((!paused & !downloading) & keycode == 4 & screenState != TITLE) {
			// A first back press in any state but TITLE opens the pause menu, and drawPauseMenu
			// sets paused on the next draw, so a second press reaches the branch below. From
			// GAME_OVER this also opens the pause menu, and its Resume leads back to the result.
			screenState = GAME_PAUSED;
			return true;
		}
		// While paused, every key is reported as handled, but only the back key leaves. It skips
		// the wait and goes straight to MainMenuScreen2.
		if (paused & !downloading) {
			if (keycode == 4) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				paused = false;
				game.game.disconnectAll();
				game.g(new MainMenuScreen2(game));
			}
			return true;
		} else return false;
	}
}
