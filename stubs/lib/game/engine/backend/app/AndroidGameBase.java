// Stand-in for the engine's Android backend: the Activity that runs a game (e.c.a.f). initialize
// sets the engine's modules (e.c.a.g), shows a view that takes touches and keys, calls the game's
// create and then renders a frame every 16 ms on the main looper, from initialize until onPause and
// again after onResume. onPause and onResume go to the game's pause and resume; onDestroy stops the
// frames and calls the game's dispose. Each frame first hands the queued touch and key events to
// the input processor, then calls the game's render with the seconds since the previous frame
// (SystemClock.uptimeMillis). Under a paused main looper (Robolectric), idling the looper for
// 16 * N ms after initialize or onResume runs exactly N frames.
package lib.game.engine.backend.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class AndroidGameBase extends Activity {
	static final long FRAME_MILLIS = 16;

	/** Runs on the main looper; set by initialize. */
	public Handler handler;

	private e.c.a.f game;
	private AndroidInput input;
	private AndroidGraphics graphics;
	private boolean paused;
	private long lastFrameTime;
	private final Runnable frame = new Runnable() {
		public void run() {
			renderFrame();
		}
	};

	public void initialize(e.c.a.f game, AndroidConfig config) {
		this.game = game;
		handler = new Handler(Looper.getMainLooper());
		input = new AndroidInput();
		GameView view = new GameView(this, input);
		graphics = new AndroidGraphics(view);
		e.c.a.g.a = new AndroidApplication(this);
		e.c.a.g.b = graphics;
		e.c.a.g.c = new AndroidAudio();
		e.c.a.g.d = input;
		e.c.a.g.e = new AndroidFiles(this);
		e.c.a.g.f = new AndroidNet(this);
		e.c.a.g.g = graphics;
		setContentView(view);
		view.requestFocus();
		game.d();
		startRendering();
	}

	private void renderFrame() {
		long now = SystemClock.uptimeMillis();
		graphics.deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		input.processEvents();
		game.e();
		if (!paused && game != null) handler.postDelayed(frame, FRAME_MILLIS);
	}

	private void startRendering() {
		lastFrameTime = SystemClock.uptimeMillis();
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (game != null && !paused) {
			paused = true;
			handler.removeCallbacks(frame);
			game.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (game != null && paused) {
			paused = false;
			game.resume();
			startRendering();
		}
	}

	@Override
	protected void onDestroy() {
		if (game != null) {
			handler.removeCallbacks(frame);
			e.c.a.f disposed = game;
			game = null;
			disposed.b();
		}
		super.onDestroy();
	}
}
