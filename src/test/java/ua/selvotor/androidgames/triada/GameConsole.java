package ua.selvotor.androidgames.triada;

import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The start command: the game on a 320x480 display under Robolectric, worked by plain commands from
 * standard input, one a line (see README). After each it prints what a player would notice.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)  // online play's TLS from the JDK, not a native library
public class GameConsole {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(GameConsole.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Device device = new Device();
		System.out.println(device.report());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "tap": device.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "drag": device.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
				case "frames": device.frames(Integer.parseInt(w[1])); break;
				case "back": device.back(); break;
				case "button": device.button(w[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
						: w[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL); break;
				case "item": device.item(Integer.parseInt(w[1])); break;
				case "restart": device.controller.pause().stop().destroy(); device = new Device(); break;
				case "quit": return;
				case "": continue;
				default: System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | frames N | back | button positive|negative|neutral | item N | restart | quit"); continue;
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			System.out.println(device.report());
		}
	}
}
