/*
 * Draws the main menu and routes taps to its buttons: PLAY to MenuScreen, play with Android to
 * GameScreen2, a language toggle, a store-rating link and a privacy link. Each frame, g calls
 * update before draw. The language choice lives in HighScores.progress[0], where 1 selects the
 * Russian labels and other values the English ones. The toggle flips it and saves HighScores, and
 * draw reads it again on the next frame. Leaving for either game screen first calls leaveMenu and
 * hideAd on game.game.
 */
package ua.selvotor.androidgames.triada;

public class MainMenuScreen2 implements e.c.a.n {
	MainGame game;
	e.c.a.s.i viewport;
	com.badlogic.gdx.graphics.g2d.a batch;
	/**
	 * Each rectangle uses the same coordinates as the graphics drawn for it in draw, so changing
	 * one requires changing the other.
	 */
	com.badlogic.gdx.math.f startRect, languageRect, marketRect, androidRect, privacyRect;
	com.badlogic.gdx.math.h touchPoint;

	public MainMenuScreen2 (MainGame game) {
		this.game = game;
		this.viewport = new e.c.a.s.i(320, 480);
		viewport.a.j(160, 240, 0);
		this.batch = new com.badlogic.gdx.graphics.g2d.a();

		languageRect = new com.badlogic.gdx.math.f(58, 205, 80, 34);
		marketRect = new com.badlogic.gdx.math.f(140, 205, 120, 34);
		startRect = new com.badlogic.gdx.math.f(58, 256, 205, 61);
		androidRect = new com.badlogic.gdx.math.f(58, 124, 205, 61);
		privacyRect = new com.badlogic.gdx.math.f(65, 77, 180, 20);
		touchPoint = new com.badlogic.gdx.math.h();

		// requestStoragePermission runs only when MainGame.paused is false, but showInterstitialAd
		// always runs.
		if(!MainGame.paused) {
			game.game.requestStoragePermission();
		}
		game.game.showInterstitialAd();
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
		
		batch.r(Assets.logoRegion, 35, 380, 250, 82);
		
		batch.r(Assets.buttonRegion, 58, 256, 205, 61);			//button PLAY
		if(HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "ИГРАТЬ", 270, 278, 2);
		}
		else {
			Assets.player.drawScaled(batch, "PLAY", 300, 278, 2);
		}
		batch.r(Assets.playIconRegion, 74, 273, 28, 28);
		batch.r(Assets.buttonRegion, 58, 124, 205, 61);			//button PLAY with Android
		batch.r(Assets.androidIconRegion, 76, 141, 23, 27);
		if(HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "ИГРАТЬ", 270, 153, 2);
			Assets.player.drawScaled(batch, "с Андроидом", 365, 141, 3);
		}
		else {
			Assets.player.drawScaled(batch, "PLAY", 300, 153, 2);
			Assets.player.drawScaled(batch, "with Android", 365, 141, 3);
		}
		
		// The language button is built from a left cap at 58, six middle pieces at 68 to 118 and a
		// right cap at 128, each 10 wide. Together they span 58 to 138, which is languageRect's 80
		// width.
		for(int i = 68; i <= 118; i += 10) {
			batch.r(Assets.buttonMiddleRegion, i, 205, 10, 34);		//language button
		}
		batch.r(Assets.buttonLeftRegion, 58, 205, 10, 34);
		batch.r(Assets.buttonRightRegion, 128, 205, 10, 34);
		// The flag shows the language the toggle switches to: the Russian flag and RU while
		// progress[0] is 0, and the English flag and EN otherwise.
		if(HighScores.progress[0] == 0) {
			batch.r(Assets.ruFlagRegion, 93, 212, 40, 21);
			Assets.player.drawScaled(batch, "RU", 124, 214, 2);
		}
		else {	
			batch.r(Assets.enFlagRegion, 93, 212, 40, 21);
			Assets.player.drawScaled(batch, "EN", 127, 214, 2);
		}
		// Ten middle pieces from 150 to 240, plus caps at 140 and 250, span 140 to 260, matching
		// marketRect's x of 140 and width of 120.
		for(int i = 150; i <= 240; i += 10) {
			batch.r(Assets.buttonMiddleRegion, i, 205, 10, 34);		//estimate button
		}
		batch.r(Assets.buttonLeftRegion, 140, 205, 10, 34);
		batch.r(Assets.buttonRightRegion, 250, 205, 10, 34);
		if(HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "Оценить", 295, 215, 2);
		}
		else {
			Assets.player.drawScaled(batch, "Estimate", 305, 215, 2);
		}
		
		// Drawn only while MainGame.invitationPending is true.
		if(MainGame.invitationPending) {
			batch.r(Assets.soundOnRegion, 8, 267, 41, 39);		//button sound on
		}
		
		batch.x(0, 0.5f, 0.9f, 1);
		Assets.player.drawScaled(                	//write "Privacy Policy" as a link
			batch, "Privacy Policy", 140, 80, 2);
		batch.x(1, 1, 1, 1);
		batch.u();
	}

	public void update (float delta) {
		if(e.c.a.g.d.d()) {
			viewport.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			
			// Checks run in the order PLAY, privacy, language, Android, market. Each match returns
			// except the market one, which is last, so one touch triggers one action.
			if (BoundsUtil.contains(startRect, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.game.leaveMenu();
				game.game.hideAd();
				game.g(new MenuScreen(game));
				return;
			}
			if (BoundsUtil.contains(privacyRect, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.game.retryConsentDialog();
				return;
			}
			if (BoundsUtil.contains(languageRect, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.game.onLanguageChanged(false);
				// Turns 0 into 1 and any other value, including 1, into 0, then saves HighScores.
				if(HighScores.progress[0] == 0) {
					HighScores.setProgress0(1);
				}
				else {
					HighScores.setProgress0(0);
				}
				HighScores.save();
				return;
			}
			if (BoundsUtil.contains(androidRect, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.game.leaveMenu();
				game.game.hideAd();
				// The static game state is set before GameScreen2 is constructed, so the new
				// screen starts with player 1, stopRequested true and turnEnded false.
				GameScreen2.currentPlayer = 1;
				GameBoard.stopRequested = true;
				GameBoard.turnEnded = false;
				game.g(new GameScreen2(game));
				return;
			}
			if(MainGame.networkAvailable) {
				// The market link reacts only while MainGame.networkAvailable is true.
				if (BoundsUtil.contains(marketRect, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					e.c.a.g.f.a("market://details?id=YOUR_APP_ID");
				}
			}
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
		// ListScreen and ScoreTableScreen set this to true on every update, and this call sets it
		// back to false.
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
