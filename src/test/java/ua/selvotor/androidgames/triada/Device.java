package ua.selvotor.androidgames.triada;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.game.engine.backend.app.AndroidGameBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's MainActivity under Robolectric, worked as a player works it: taps at screen points,
 * the BACK key, a shown dialog's buttons, and frames of the engine's backend. The start command
 * (GameConsole) and the tests share it. robolectric.properties gives a 320x480 display (w320dp-h480dp-mdpi),
 * where a screen point is a point of the game's 320x480 world with y counted from the top.
 */
public class Device {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private AlertDialog lastDialog;
	private int adCalls = Appodeal.calls.size();
	private int lastToasts;
	private int lastItems;
	/** The texts that the last frame drew through the game's text renderer. */
	private final List<String> drawn = new ArrayList<>();
	private List<String> lastTexts = new ArrayList<>();

	public Device() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Assets.player = new BitmapTextRenderer(Assets.fontTexture, 0, 0, 16, 32, 32) {
			@Override
			public void drawText(com.badlogic.gdx.graphics.g2d.a batch, String text, float x, float y) {
				drawn.add(text);
				super.drawText(batch, text, x, y);
			}

			@Override
			public void drawScaled(com.badlogic.gdx.graphics.g2d.a batch, String text, float x, float y, float scale) {
				drawn.add(text);
				super.drawScaled(batch, text, x, y, scale);
			}
		};
		frames(1);
	}

	/** Runs the engine for this many frames of 16 ms. */
	public void frames(int count) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * (count - 1)));
		drawn.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	/** The texts that the last frame drew through the game's text renderer (Assets.player), in their order. */
	public List<String> texts() {
		return new ArrayList<>(drawn);
	}

	/** A finger down at one screen point and up at another, then two frames. */
	public void drag(int x1, int y1, int x2, int y2) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
		frames(2);
	}

	public void tap(int x, int y) {
		drag(x, y, x, y);
	}

	/** The BACK key pressed and released, then two frames. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL) of the dialog on show. */
	public void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		frames(2);
	}

	/** Presses the button of that text (any case) in the view of the dialog on show, e.g. the device picker's Scan. */
	public void viewButton(String text) {
		for (Button button : viewButtons())
			if (button.getText().toString().equalsIgnoreCase(text)) button.performClick();
		frames(2);
	}

	private List<Button> viewButtons() {
		List<Button> buttons = new ArrayList<>();
		View view = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (((ViewGroup) view).getChildAt(i) instanceof Button) buttons.add((Button) ((ViewGroup) view).getChildAt(i));
		return buttons;
	}

	/** Picks an item of the list in the dialog on show. */
	public void item(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		frames(2);
	}

	/** The screen that the game shows. */
	public e.c.a.n screen() {
		try {
			Field game = AndroidGameBase.class.getDeclaredField("game");
			game.setAccessible(true);
			return ((e.c.a.f) game.get(activity)).f();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * What a player would notice since the last report: the screen, a new dialog or toast, a started intent, the ad calls,
	 * the texts of the last frame when they changed.
	 */
	public String report() {
		StringBuilder out = new StringBuilder("screen: ");
		e.c.a.n screen = screen();
		out.append(activity.isFinishing() ? "(activity finished)" : screen == null ? "-" : screen.getClass().getSimpleName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			ShadowAlertDialog shadow = shadowOf(dialog);
			out.append("\ndialog: ").append(shadow.getCustomTitleView() instanceof TextView ? ((TextView) shadow.getCustomTitleView()).getText() : shadow.getTitle())
					.append(" / ").append(shadow.getView() instanceof TextView ? ((TextView) shadow.getView()).getText() : shadow.getMessage());
			items(dialog, out);
			int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
			String[] names = { "positive", "negative", "neutral" };
			for (int i = 0; i < 3; i++)
				if (dialog.getButton(buttons[i]) != null && dialog.getButton(buttons[i]).getVisibility() == View.VISIBLE)
					out.append("\n  button ").append(names[i]).append(": ").append(dialog.getButton(buttons[i]).getText());
			for (Button button : viewButtons())
				out.append("\n  button ").append(button.getText().toString().toLowerCase()).append(": ").append(button.getText());
		} else if (dialog != null && dialog == lastDialog && dialog.isShowing() && dialog.getListView() != null
				&& dialog.getListView().getAdapter().getCount() != lastItems) {
			out.append("\ndialog list:");
			items(dialog, out);
		}
		lastItems = dialog != null && dialog.getListView() != null ? dialog.getListView().getAdapter().getCount() : 0;
		if (ShadowToast.shownToastCount() != lastToasts) {
			lastToasts = ShadowToast.shownToastCount();
			out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
			out.append("\nintent: ").append(intent.getAction()).append(intent.getData() != null ? " " + intent.getData() : "");
		for (; adCalls < Appodeal.calls.size(); adCalls++)
			out.append("\nad: ").append(Appodeal.calls.get(adCalls));
		if (!drawn.equals(lastTexts)) out.append("\ntexts: ").append(lastTexts = texts());
		return out.toString();
	}

	private static void items(AlertDialog dialog, StringBuilder out) {
		for (int i = 0; dialog.getListView() != null && i < dialog.getListView().getAdapter().getCount(); i++)
			out.append("\n  item ").append(i).append(": ").append(dialog.getListView().getAdapter().getItem(i));
	}
}
