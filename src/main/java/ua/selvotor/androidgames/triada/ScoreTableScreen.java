/*
 * Shows a top-10 table of names and scores read from ScoreStorage.lastLine, plus a back button
 * leading to MainMenuScreen2. The colon-separated line is split once when the screen is created.
 * Draw lays out header labels, rank numbers and one name and score per row at fixed offsets below
 * tableTop. Each frame, g runs update, which also registers ScoreBackListener so the back key
 * leads to the same menu, and then draw. The constructor also builds nine numbered entries from
 * HighScores.highScores, as ListScreen does.
 */
package ua.selvotor.androidgames.triada;

public class ScoreTableScreen implements e.c.a.n {
	public class ScoreBackListener implements e.c.a.j {
		@Override
		public boolean k(int keycode) {
			if(keycode == 4) {		// Android back key
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.g(new MainMenuScreen2(game));
			}
			return false;
		}

		@Override
		public boolean d(int x, int y, int pointer, int button) {
			return false;
		}

		@Override
		public boolean e(int x, int y) {
			return false;
		}

		@Override
		public boolean f(int x, int y, int pointer, int button) {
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
		public boolean j(int keycode) {
			return false;
		}

		@Override
		public boolean l(char character) {
			return false;
		}
	}

	MainGame game;
	e.c.a.s.i viewport;
	com.badlogic.gdx.graphics.g2d.a batch;
	com.badlogic.gdx.math.f backButton;
	com.badlogic.gdx.math.h touchPoint;

	String[] entries;
	float textWidth = 0;
	/**
	 * Split during field initialisation, before the constructor body runs, so later changes to
	 * lastLine do not reach this screen. Rank k takes its name from index 2k - 1 and its score
	 * from index 2k, so the line needs at least 21 parts. Index 0 is never read.
	 */
	String[] scoreParts = ScoreStorage.lastLine.split(":");
	/**
	 * The table rows, header labels and row texts are all offsets from this value, so changing it
	 * moves the whole table.
	 */
	int tableTop = 415;

	public ScoreTableScreen (MainGame game) {
		this.game = game;
		this.viewport = new e.c.a.s.i(320, 480);
		this.viewport.a.j(160, 240, 0);
		this.batch = new com.badlogic.gdx.graphics.g2d.a();
		this.backButton = new com.badlogic.gdx.math.f(32, 64, 40, 40);
		this.touchPoint = new com.badlogic.gdx.math.h();

		entries = new String[9];
		int i = 0;
		while(i < 9) {
			entries[i] = (i + 1) + ". " + HighScores.highScores[i];
			textWidth = Math.max(entries[i].length() * Assets.player.glyphWidth, textWidth);
			i ++;
		}
		// Same computation as in ListScreen: with a glyphWidth of 8 and a longest entry of 12
		// characters, it gives 320 - 24 + 2 = 298.
		textWidth = 320 - textWidth / 4 + Assets.player.glyphWidth / 4;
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
		batch.x(0, 0, 0, 0.7f);
		batch.r(Assets.tableRowRegion, 5, tableTop, 310, 20);
		// Draws eleven rows at tableTop - 30 × i, from 415 down to 115. The first one lands on the
		// header row drawn just above.
		for(int i = 0; i <= 10; i ++) {						//score table
			batch.r(Assets.tableRowRegion, 5, tableTop - (30 * i), 310, 20);
		}
		batch.x(1, 1, 1, 1);

		int placeX = 30;
		int nameX = 420;
		int scoreX = 920;
		// Header text sits 5 above its row, at 420. Rank lines follow the same rule, e.g. rank 1
		// text at 390 over the row at 385.
		int headerY = tableTop + 5;
		float sc = 3;
		if(HighScores.progress[0] == 1) {
			Assets.player.drawScaled(
				batch, "МЕСТО", placeX, headerY, 4);
			Assets.player.drawScaled(
				batch, "ИМЯ", nameX, headerY, 4);
			Assets.player.drawScaled(
				batch, "ОЧКИ", scoreX, headerY, 4);
		} else {
			// The English NAME and SCORES labels start 10 and 5 units to the left of the Russian
			// ones.
			Assets.player.drawScaled(
				batch, "PLACE", placeX, headerY, 4);
			Assets.player.drawScaled(
				batch, "NAME", nameX - 10, headerY, 4);
			Assets.player.drawScaled(
				batch, "SCORES", scoreX - 5, headerY, 4);
		}

		Assets.player.drawScaled(
			batch, "1.", 60, tableTop - 25, sc);
		Assets.player.drawScaled(
			batch, "2.", 60, tableTop - 55, sc);
		Assets.player.drawScaled(
			batch, "3.", 60, tableTop - 85, sc);
		Assets.player.drawScaled(
			batch, "4.", 60, tableTop - 115, sc);
		Assets.player.drawScaled(
			batch, "5.", 60, tableTop - 145, sc);
		Assets.player.drawScaled(
			batch, "6.", 60, tableTop - 175, sc);
		Assets.player.drawScaled(
			batch, "7.", 60, tableTop - 205, sc);
		Assets.player.drawScaled(
			batch, "8.", 60, tableTop - 235, sc);
		Assets.player.drawScaled(
			batch, "9.", 60, tableTop - 265, sc);
		// The three-character label starts at x 25 instead of 60.
		Assets.player.drawScaled(
			batch, "10.", 25, tableTop - 295, sc);

		// Example for rank 1: the score comes from scoreParts[2] and the name from scoreParts[1],
		// both at tableTop - 25 = 390. Each following rank uses the next two indices and a y that
		// is 30 lower.
		Assets.player.drawRight(
			batch, scoreParts[2], 1, tableTop - 25, sc);
		Assets.player.drawCentered(		// write name 01
			batch, scoreParts[1], 0, tableTop - 25, sc);

		Assets.player.drawRight(
			batch, scoreParts[4], 1, tableTop - 55, sc);
		Assets.player.drawCentered(		// write name 02
			batch, scoreParts[3], 0, tableTop - 55, sc);

		Assets.player.drawRight(
			batch, scoreParts[6], 1, tableTop - 85, sc);
		Assets.player.drawCentered(		// write name 03
			batch, scoreParts[5], 0, tableTop - 85, sc);

		Assets.player.drawRight(
			batch, scoreParts[8], 1, tableTop - 115, sc);
		Assets.player.drawCentered(		// write name 04
			batch, scoreParts[7], 0, tableTop - 115, sc);

		Assets.player.drawRight(
			batch, scoreParts[10], 1, tableTop - 145, sc);
		Assets.player.drawCentered(		// write name 05
			batch, scoreParts[9], 0, tableTop - 145, sc);

		Assets.player.drawRight(
			batch, scoreParts[12], 1, tableTop - 175, sc);
		Assets.player.drawCentered(		// write name 06
			batch, scoreParts[11], 0, tableTop - 175, sc);

		Assets.player.drawRight(
			batch, scoreParts[14], 1, tableTop - 205, sc);
		Assets.player.drawCentered(		// write name 07
			batch, scoreParts[13], 0, tableTop - 205, sc);

		Assets.player.drawRight(
			batch, scoreParts[16], 1, tableTop - 235, sc);
		Assets.player.drawCentered(		// write name 08
			batch, scoreParts[15], 0, tableTop - 235, sc);

		Assets.player.drawRight(
			batch, scoreParts[18], 1, tableTop - 265, sc);
		Assets.player.drawCentered(		// write name 09
			batch, scoreParts[17], 0, tableTop - 265, sc);

		Assets.player.drawRight(
			batch, scoreParts[20], 1, tableTop - 295, sc);
		Assets.player.drawCentered(		// write name 10
			batch, scoreParts[19], 0, tableTop - 295, sc);

		batch.x(0, 0, 0, 0.7f);
		batch.r(Assets.tableRowRegion, 5, tableTop, 310, 20);
		batch.x(1, 1, 1, 1);
		Assets.player.drawCenter(batch, "TOP 10 ", 1, 450, 3);
		batch.r(Assets.backButtonRegion, 32, 64, 40, 40);
		batch.u();
	}

	public void update (float delta) {
		// The listener is registered again on every update, and the back key is caught each time
		// too, so both stay active only while this screen runs.
		e.c.a.g.d.a(new ScoreBackListener());
		e.c.a.g.d.b();
		e.c.a.g.d.c(4, true);		// catch the Android back key

		if(e.c.a.g.d.d()) {
			viewport.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			if (BoundsUtil.contains(backButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.g(new MainMenuScreen2(game));
				return;
			}
		}
	}

	@Override
	public void g (float delta) {
		update(delta);
		draw(delta);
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

	@Override
	public void pause () {
	}

	@Override
	public void show () {
	}
}
