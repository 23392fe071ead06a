/*
 * Lets the player pick a role for a two-device game: create a room, join one, or go back to the
 * main menu. Each frame, g runs update, which passes touches to handleTouch only while mode is 2,
 * and then draw. Tapping create or join sets the static GameController.localTurn, switches to a
 * new GameController, and then starts the server or opens the device picker through game.game.
 * Labels are drawn in Russian when HighScores.progress[0] is 1 and in English otherwise.
 */
package ua.selvotor.androidgames.triada;

public class LobbyScreen implements e.c.a.n {
	MainGame game;
	e.c.a.s.i viewport;
	com.badlogic.gdx.graphics.g2d.a batch;
	com.badlogic.gdx.math.f createRoomRect, joinRoomRect, backRect;
	com.badlogic.gdx.math.h touchPoint;
	/**
	 * Set to 2 in the constructor. Update handles touches only for that value, and no code here
	 * changes it.
	 */
	int mode;

	public LobbyScreen (MainGame game) {
		this.game = game;
		this.viewport = new e.c.a.s.i(320, 480);
		this.viewport.a.j(160, 240, 0);
		this.batch = new com.badlogic.gdx.graphics.g2d.a();
		
		this.createRoomRect = new com.badlogic.gdx.math.f(58, 400, 205, 61);
		this.joinRoomRect = new com.badlogic.gdx.math.f(58, 330, 205, 61);
		this.backRect = new com.badlogic.gdx.math.f(20, 60, 40, 40);
		this.touchPoint = new com.badlogic.gdx.math.h();
		mode = 2;
	}
	
	/**
	 * The point from e.c.a.g.d.e() and f() goes through viewport.a into touchPoint, whose a and b
	 * fields are tested. Rectangles are checked in the order back, create, join, and each match
	 * returns, so one touch triggers at most one action.
	 */
	private void handleTouch() {
		 if(e.c.a.g.d.d()) {
			 viewport.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			 
			 if (BoundsUtil.contains(backRect, touchPoint.a, touchPoint.b)) {
				 Assets.applySoundSetting(Assets.clickSoundEffect);
				 game.g(new MainMenuScreen2(game));
				 return;
			 }
			 
			if (BoundsUtil.contains(createRoomRect, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				
				// The creator flag is set before GameController is constructed, and startServer is
				// called only after the screen switch.
				GameController.localTurn = true;			//game for first Android
				// Because localTurn is static and set first, anything GameController reads from it
				// during construction already sees this device as the creator.
				game.g(new GameController(game));
				game.game.startServer();
				return;
			}
			if (BoundsUtil.contains(joinRoomRect, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				
				// showDevicePicker follows the same order: flag, then screen switch, then network call.
				GameController.localTurn = false;			//game for second Android
				game.g(new GameController(game));
				game.game.showDevicePicker();
				return;
			}
		}
	}
	
	public void draw (float delta) {
		e.c.a.g.g.c(0, 0, 0.2f, 1);
		e.c.a.g.g.F(16384);		// GL_COLOR_BUFFER_BIT
		viewport.c();
		batch.y(viewport.f);
		batch.q();
		batch.i();
		batch.r(Assets.backgroundRegion, 0, 0, 320, 480);
		batch.u();
		batch.t();
		batch.i();
		// Each button is drawn at the same x, y, width and height as its touch rectangle (58, 400,
		// 205, 61 here and 58, 330, 205, 61 for join), so moving one means moving the other.
		batch.r(Assets.buttonRegion, 58, 400, 205, 61);			//button	Create room
		batch.r(Assets.player1Region, 80, 418, 16, 25);
		if(HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "1", 55, 437, 2.8f);
			Assets.player.drawScaled(batch, "Игрок", 10, 420, 2.8f);
			Assets.player.drawScaled(batch, "Создать", 335, 432, 2.5f);
			Assets.player.drawScaled(batch, "комнату", 330, 417, 2.5f);
		}
		else {
			Assets.player.drawScaled(batch, "Player 1", 330, 450, 2.5f);
			Assets.player.drawScaled(
					batch, "CREATE", 270, 422, 2);
		}
		batch.r(Assets.buttonRegion, 58, 330, 205, 61);			//button	Join room
		batch.r(Assets.player2Region, 80, 348, 16, 25);
		if(HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "2", 55, 368, 2.8f);
			Assets.player.drawScaled(batch, "Игрок", 10, 350, 2.8f);
			Assets.player.drawScaled(batch, "Найти", 360, 362, 2.5f);
			Assets.player.drawScaled(batch, "комнату", 330, 347, 2.5f);
		}
		else {
			Assets.player.drawScaled(batch, "Player 2", 330, 380, 2.5f);
			Assets.player.drawScaled(
					batch, "JOIN", 300, 352, 2);
		}
		// Matches backRect at 20, 60, 40, 40.
		batch.r(Assets.backButtonRegion, 20, 60, 40, 40);
		batch.u();
	}

	public void update (float delta) {
		if(mode == 2) {
			handleTouch();
		}
	}

	@Override
	public void g (float delta) {
		update(delta);
		draw(delta);
	}

	@Override
	public void pause () {
		HighScores.save();
	}

	@Override
	public void show () {
		e.c.a.g.d.c(4, false);		// release the Android back key
	}

	@Override
	public void a () {
	}

	@Override
	public void b () {
	}

	@Override
	public void c (int width, int height) {
	}

	@Override
	public void m () {
	}
}
