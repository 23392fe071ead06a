// Part of the engine's Android backend stand-in: the input module (e.c.a.g.d). Touches and keys are
// queued as they arrive and handed out at the start of the next frame (processEvents): the polled
// position is updated, then the processor gets touch down d, touch up f, drag h, key down j and key
// up k, so a BACK press reaches it as j(4) and k(4). justTouched is true during the frame that
// handed out a touch-down. A caught BACK key is kept from the Activity; an uncaught one gets the
// Activity's normal back behaviour.
package lib.game.engine.backend.app;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import e.c.a.Input;
import e.c.a.j;

final class AndroidInput implements Input {
	private static final int TOUCH_DOWN = 0, TOUCH_UP = 1, TOUCH_DRAGGED = 2, KEY_DOWN = 3, KEY_UP = 4;
	private static final int MAX_POINTERS = 20;

	private static final class Event {
		final int type, x, y, pointer, keycode;

		Event(int type, int x, int y, int pointer, int keycode) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.pointer = pointer;
			this.keycode = keycode;
		}
	}

	private final List<Event> queue = new ArrayList<>();
	private final int[] touchX = new int[MAX_POINTERS];
	private final int[] touchY = new int[MAX_POINTERS];
	private j processor;
	private boolean catchBack;
	private boolean justTouched;

	@Override
	public void a(j processor) {
		this.processor = processor;
	}

	@Override
	public void b() {
	}

	@Override
	public void c(int keycode, boolean catchKey) {
		if (keycode == KeyEvent.KEYCODE_BACK) catchBack = catchKey;
	}

	@Override
	public boolean d() {
		return justTouched;
	}

	@Override
	public int e() {
		return touchX[0];
	}

	@Override
	public int f() {
		return touchY[0];
	}

	void onTouch(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			int index = event.getActionIndex();
			boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
			queueTouch(down ? TOUCH_DOWN : TOUCH_UP, event, index);
			break;
		}
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			for (int index = 0; index < event.getPointerCount(); index++)
				queueTouch(action == MotionEvent.ACTION_MOVE ? TOUCH_DRAGGED : TOUCH_UP, event, index);
			break;
		}
	}

	private void queueTouch(int type, MotionEvent event, int index) {
		int pointer = event.getPointerId(index);
		if (pointer < MAX_POINTERS)
			queue.add(new Event(type, (int) event.getX(index), (int) event.getY(index), pointer, 0));
	}

	/** Queues the key; returns whether it is caught (kept from the Activity). */
	boolean onKey(int keycode, boolean down) {
		queue.add(new Event(down ? KEY_DOWN : KEY_UP, 0, 0, 0, keycode));
		return keycode == KeyEvent.KEYCODE_BACK && catchBack;
	}

	void processEvents() {
		justTouched = false;
		List<Event> events = new ArrayList<>(queue);
		queue.clear();
		j processor = this.processor;
		for (Event event : events) {
			if (event.type <= TOUCH_DRAGGED) {
				touchX[event.pointer] = event.x;
				touchY[event.pointer] = event.y;
			}
			if (event.type == TOUCH_DOWN) justTouched = true;
			if (processor == null) continue;
			switch (event.type) {
			case TOUCH_DOWN:
				processor.d(event.x, event.y, event.pointer, 0);
				break;
			case TOUCH_UP:
				processor.f(event.x, event.y, event.pointer, 0);
				break;
			case TOUCH_DRAGGED:
				processor.h(event.x, event.y, event.pointer);
				break;
			case KEY_DOWN:
				processor.j(event.keycode);
				break;
			case KEY_UP:
				processor.k(event.keycode);
				break;
			}
		}
	}
}
