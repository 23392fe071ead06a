/*
 * Shows the nine stored high scores as numbered lines over the background, with a back button. The
 * constructor formats the entries once from HighScores.highScores. Each frame, g calls update and
 * then draw, so input is handled before the frame is drawn. A tap on the back button, or the back
 * key caught through ListBackListener, plays the click sound and switches the game to
 * MainMenuScreen2.
 */
package ua.selvotor.androidgames.triada;

public class ListScreen implements e.c.a.n {
	public class ListBackListener implements e.c.a.j {
		@Override
		public boolean k(int keycode) {
			if(keycode == 4) {		// Android back key
				Assets.applySoundSetting(Assets.clickSoundEffect);
				game.g(new MainMenuScreen2(game));
			}
			// Every handler in this listener returns false, including the back-key case after the
			// screen switch.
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

	public ListScreen (MainGame game) {
		this.game = game;
		this.viewport = new e.c.a.s.i(320, 480);
		this.viewport.a.j(160, 240, 0);
		this.batch = new com.badlogic.gdx.graphics.g2d.a();
		this.backButton = new com.badlogic.gdx.math.f(32, 64, 40, 40);
		this.touchPoint = new com.badlogic.gdx.math.h();

		// Entries are built only here, so scores changed after construction show up only in a new
		// ListScreen. HighScores.highScores needs at least nine elements.
		entries = new String[9];
		int i = 0;
		while(i < 9) {
			entries[i] = (i + 1) + ". " + HighScores.highScores[i];
			textWidth = Math.max(entries[i].length() * Assets.player.glyphWidth, textWidth);
			i ++;
		}
		// Example: with a glyphWidth of 8 and a longest entry of 12 characters, the loop leaves
		// 96, and this line gives 320 - 24 + 2 = 298.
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
		// The ninth entry is drawn first at y 110, and each earlier entry one glyphHeight further
		// in y, so entry 1 ends at 110 + 8 × glyphHeight.
		float y = 110;
		int i = 8;
		while(i >= 0) {
			Assets.player.drawText(batch, entries[i], 100, y);
			y += Assets.player.glyphHeight;
			i --;
		}
		batch.r(Assets.backButtonRegion, 32, 64, 40, 40);
		batch.u();
	}

	public void update (float delta) {
		// A new listener is registered on every update, so the back key is handled only while this
		// screen keeps updating.
		e.c.a.g.d.a(new ListBackListener());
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
