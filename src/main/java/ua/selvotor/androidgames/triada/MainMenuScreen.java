/*
 * Runs the mode menu as a small state machine held in the static field state. Each frame, g first
 * lets updateState act on input for the current state, then drawMenu paints the menu and, for
 * states 3 and 4, the login or search overlay on top. State 2 is the plain menu, 3 is the login
 * prompt, and 4 is a timed search for an online opponent that resends a command through game.game
 * at a random interval. The values 10, 20 and 30 are not assigned in this class; when seen, they
 * set static flags on GameScreen3 or GameScreen4 and switch to that screen.
 */
package ua.selvotor.androidgames.triada;

public class MainMenuScreen implements e.c.a.n {

	MainGame game;

	e.c.a.s.i camera;
	com.badlogic.gdx.graphics.g2d.a batch;
	com.badlogic.gdx.math.f cancelButton;
	com.badlogic.gdx.math.f withAndroidButton;
	com.badlogic.gdx.math.f internetButton;
	com.badlogic.gdx.math.f twoPlayersButton;
	com.badlogic.gdx.math.h touchPoint;
	com.badlogic.gdx.math.f loginButton;
	com.badlogic.gdx.math.f bluetoothButton;
	com.badlogic.gdx.math.f closeButton;
	/**
	 * Because it is static, every instance shares it. Each constructor call overwrites it with 2
	 * or 3, which is how cancelling a search returns to the plain menu.
	 */
	static int state;
	/**
	 * Frames to wait between repeated search commands in state 4. The constructor replaces the 50
	 * with a random value from 50 to 700.
	 */
	int waitFrames = 50;
	/**
	 * Counts frames in state 4 up toward waitFrames. It starts at 0 and grows by one per frame, so
	 * the equality test in updateState fires once it climbs to that value.
	 */
	int frameCounter = 0;

	public MainMenuScreen(MainGame game) {

		this.game = game;
		camera = new e.c.a.s.i(320, 480);
		camera.a.j(320 / 2, 480 / 2, 0);

		batch = new com.badlogic.gdx.graphics.g2d.a();
		// Each box matches the area where drawMenu, drawLogin or drawSearching paints the same
		// button, in the 320 by 480 space set for the camera. Moving a drawn button means moving
		// its box too.
		cancelButton = new com.badlogic.gdx.math.f(10f, 210f, 40f, 40f);
		withAndroidButton = new com.badlogic.gdx.math.f(62f, 280f, 195f, 51f);
		internetButton = new com.badlogic.gdx.math.f(62f, 127f, 195f, 51f);
		// This box overlaps withAndroidButton and twoPlayersButton. That does no harm, because
		// state 3 tests only the login and close boxes.
		loginButton = new com.badlogic.gdx.math.f(62f, 240f, 195f, 51f);
		closeButton = new com.badlogic.gdx.math.f(280f, 300f, 20f, 20f);
		twoPlayersButton = new com.badlogic.gdx.math.f(62f, 229f, 195f, 51f);
		bluetoothButton = new com.badlogic.gdx.math.f(62f, 178f, 195f, 51f);
		touchPoint = new com.badlogic.gdx.math.h();

		// The login overlay opens at start only while the close button has not yet stored progress[3]
		// as 1.
		if (!MainGame.musicEnabled && MainGame.networkAvailable && HighScores.progress[3] == 0) {
			state = 3;
		} else {
			state = 2;
		}

		// Spreads the first repeat of the search command over 50 to 700 frames.
		waitFrames = randomInt(50, 700);

	}

	private void updateSearching() {
		// Only the cancel box responds while searching. The menu buttons are still drawn beneath
		// the overlay but are not tested.
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			if (BoundsUtil.contains(cancelButton, touchPoint.a, touchPoint.b)) {
				frameCounter = 0;
				// Tells the other side the search is dropped, then builds a fresh screen whose
				// constructor moves the static state out of 4.
				game.game.sendCommand("6:" + ScoreStorage.playerName);
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.g(new MainMenuScreen(game));
			}
		}
	}

	private void drawSearching() {
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		if (HighScores.progress[0] == 0) {
			float width = Assets.player.advanceHalf(batch, "Searching for an opponent", 550, 390);
			Assets.player.drawScaled(batch, "Searching for an opponent", 840-width, 300, 3.5f);
		} else {
			float width = Assets.player.advanceHalf(batch, "Идет поиск соперника", 550, 390);
			Assets.player.drawScaled(batch, "Идет поиск соперника", 840-width, 300, 3.5f);
		}

		batch.r(Assets.regionG, 10f, 210f, 40f, 40f);
	}

	private void drawLogin() {
		batch.r(Assets.regionB0, 0, 0, 320, 480);
		batch.x(0, 0.2f, 0, 1);
		batch.r(Assets.regionD0, 20, 197, 280, 125);
		batch.x(1, 1, 1, 1);
		batch.r(Assets.regionZz, 62, 240, 195, 51);
		batch.r(Assets.regionT, 78, 252, 25, 25);
		if (HighScores.progress[0] == 0) {
			float width = Assets.player.advanceHalf(batch, "Log in to your account", 550, 390);
			Assets.player.drawScaled(batch, "Log in to your account", 840-width, 300, 3.5f);
			width = Assets.player.advanceHalf(batch, "To play online", 550, 390);
			Assets.player.drawScaled(batch, "To play online", 840-width, 230, 3.5f);
			Assets.player.drawScaled(batch, "AUTHORIZATION", 345, 260, 3f);
		} else {
			float width = Assets.player.advanceHalf(batch, "Войдите в аккаунт", 550, 390);
			Assets.player.drawScaled(batch, "Войдите в аккаунт", 840-width, 300, 3.5f);
			width = Assets.player.advanceHalf(batch, "Чтобы играть онлайн", 550, 390);
			Assets.player.drawScaled(batch, "Чтобы играть онлайн", 840-width, 230, 3.5f);
			Assets.player.drawScaled(batch, "АВТОРИЗАЦИЯ", 350, 260, 3f);
		}
		batch.r(Assets.closeIconRegion, 280, 300, 20, 20);
	}

	private void updateLogin() {
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			if (BoundsUtil.contains(loginButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.g(new AuthScreen(game));
				return;
			}
			// Closing stores progress[3] as 1 and saves it, so later constructors start in state 2
			// instead of reopening this prompt.
			if (BoundsUtil.contains(closeButton, touchPoint.a, touchPoint.b)) {
				state = 2;
				Assets.applySoundSetting(Assets.clickSoundEffect);
				HighScores.setProgress3(1);
				HighScores.save();
			}
		}
	}

	/**
	 * Every branch returns after a hit, so a single touch triggers at most one action.
	 */
	private void updateMenu() {
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			if (BoundsUtil.contains(cancelButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.g(new MenuScreen(game));
				return;
			}
			if (BoundsUtil.contains(internetButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Logged-in players go straight to the search state with the stored name and
				// password. Otherwise the login prompt of state 3 is shown.
				if (ScoreStorage.online) {
					state = 4;
					game.game.sendCommand("4:" + ScoreStorage.playerName + ":" + ScoreStorage.password);
				} else {
					state = 3;
				}
				return;
			}
			// The two-players and with-Android paths differ only in the value given to
			// GameBoard.stopRequested before GameScreen2 opens.
			if (BoundsUtil.contains(twoPlayersButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				GameScreen2.currentPlayer = 1;
				GameBoard.stopRequested = false;
				GameBoard.turnEnded = false;
				game.g(new GameScreen2(game));
				return;
			}
			if (BoundsUtil.contains(withAndroidButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				GameScreen2.currentPlayer = 1;
				GameBoard.stopRequested = true;
				GameBoard.turnEnded = false;
				game.g(new GameScreen2(game));
				return;
			}
			if (BoundsUtil.contains(bluetoothButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.game.requestDiscoverable();
				game.g(new LobbyScreen(game));
				return;
			}
		}
	}

	/**
	 * Returns an integer from min to max inclusive. Math.random() is below 1, so the product
	 * truncates to 0 through max - min; for 50 and 700 that gives 0 to 650, which is shifted to 50
	 * to 700.
	 */
	public static int randomInt(int min, int max) {
		return (int) (Math.random() * (max - min + 1)) + min;
	}

	/**
	 * Clears the frame, then draws the background, the four mode buttons with labels in English
	 * (or Russian when progress[0] is 1) and the cancel icon. Any overlay is drawn last so it
	 * covers them.
	 */
	public void drawMenu(float delta) {
		e.c.a.g.g.c(0, 0, 0.2f, 1);
		// GL_COLOR_BUFFER_BIT
		e.c.a.g.g.F(16384);
		camera.c();
		batch.y(camera.f);

		batch.q();
		batch.i();
		batch.r(Assets.backgroundRegion, 0, 0, 320, 480);
		batch.u();
		batch.t();

		batch.i();
		batch.r(Assets.regionZz, 62, 280, 195, 51);
		batch.r(Assets.regionL2, 81, 295, 18, 22);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "с Андроидом", 365, 301, 3f);
		} else {
			Assets.player.drawScaled(batch, "with Android", 365, 301, 3f);
		}

		batch.r(Assets.regionZz, 62, 229, 195, 51);

		batch.r(Assets.regionSs, 90, 241, 8, 26);
		batch.r(Assets.regionSs, 82, 241, 8, 26);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "Два игрока", 380, 250, 3f);
		} else {
			Assets.player.drawScaled(batch, "Two players", 375, 250, 3f);
		}

		batch.r(Assets.regionZz, 62, 178, 195, 51);
		
		batch.r(Assets.regionO, 81, 190, 18, 26);
		
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "по Блютуз", 400, 199, 3f);
		} else {
			Assets.player.drawScaled(batch, "on Bluetooth", 375, 199, 3f);
		}

		batch.r(Assets.regionZz, 62, 127, 195, 51);
		batch.r(Assets.regionT, 78, 141, 25, 25);
		
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "по Интернету", 368, 148, 3f);
		} else {
			Assets.player.drawScaled(batch, "in the Internet", 345, 148, 3f);
		}

		// cancelButton
		batch.r(Assets.regionG, 10f, 210f, 40f, 40f);

		// State 2 adds no overlay. Because updateState ran earlier in the frame, a state change
		// made by a touch shows in that same frame.
		switch (state) {
		case 3:
			drawLogin();
			break;
		case 4:
			drawSearching();
			break;
		}

		batch.u();
	}

	@Override
	public void g(float delta) {
		// Updating first means the draw below reflects the state chosen by this frame's input.
		updateState(delta);
		drawMenu(delta);
	}

	public void updateState(float delta) {
		switch (state) {
		case 2:
			updateMenu();
			break;
		case 3:
			updateLogin();
			break;
		case 4:
			// The pre-increment makes the first repeat happen on frame waitFrames. The counter
			// then restarts, so the command repeats every waitFrames frames, using the same random
			// value for the life of this screen.
			if (++frameCounter == waitFrames) {
				frameCounter = 0;
				game.game.sendCommand("50:" + ScoreStorage.playerName + ":" + ScoreStorage.password);
			}
			updateSearching();
			break;
		// Cases 10 and 20 set the three GameScreen3 flags all true or all false before switching
		// screens.
		case 10:
			GameScreen3.gameStarted = true;
			GameScreen3.flipped = true;
			GameScreen3.remoteTurn = true;
			game.g(new GameScreen3(game));
			break;
		case 20:
			GameScreen3.gameStarted = false;
			GameScreen3.flipped = false;
			GameScreen3.remoteTurn = false;
			game.g(new GameScreen3(game));
			break;
		case 30:
			GameScreen4.direction = 1;
			TileBoard.android = true;
			TileBoard.paused = false;
			game.g(new GameScreen4(game));
			break;
		}

	}

	@Override
	public void pause() {
		// Saves HighScores whenever the screen pauses, just as the close button does right after
		// setting progress[3].
		HighScores.save();
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}

	@Override
	public void show() {
		e.c.a.g.d.c(4, false);
	}

	@Override
	public void c(int width, int height) {
	}

	@Override
	public void m() {
	}

}
