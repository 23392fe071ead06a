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
		BluetoothPeer peer = new BluetoothPeer(device);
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
				case "button":
					if (w[1].matches("positive|negative|neutral")) device.button(w[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
							: w[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL);
					else device.viewButton(w[1]);
					break;
				case "bluetooth": peer.adapter(w[1].equals("on")); break;
				case "peer":
					switch (w[1]) {
					case "found": peer.found(); break;
					case "away": peer.away(); break;
					case "connect": peer.connect(); break;
					case "send": peer.send(w[2]); break;
					default: throw new IllegalArgumentException("peer found | away | connect | send MESSAGE");
					}
					break;
				case "board": System.out.println(board()); continue;
				case "item": device.item(Integer.parseInt(w[1])); break;
				case "nonetwork":		// a new process starts with the flag off, and finds no network
					Offline.noNetwork();
					MainGame.gameOver = false;
				case "restart":
					device.controller.pause().stop().destroy();
					device = new Device();
					peer = new BluetoothPeer(device);
					break;
				case "quit": return;
				case "": continue;
				default: System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | frames N | back | button positive|negative|neutral|TEXT | item N"
						+ " | bluetooth on|off | peer found|away|connect | peer send MESSAGE | board | restart | nonetwork | quit"); continue;
				}
				peer.settle();
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			System.out.println(device.report() + peer.report());
		}
	}

	/** The Bluetooth duel's board as the screen shows it (top row first; cell X,Y at screen 16+32X, 304-32Y), whose turn, health and queue. */
	static String board() {
		GameField field = GameController.state;
		if (field == null) return "no duel board";
		StringBuilder out = new StringBuilder();
		for (int y = 6; y >= 0; y--) {
			out.append(y).append(' ');
			for (int x = 0; x < 10; x++) out.append(field.slotTypes[x][y] < 0 ? " ." : " " + (int) field.slotTypes[x][y]);
			out.append('\n');
		}
		return out.append("   x 0 1 2 3 4 5 6 7 8 9\nturn: player ").append(GameController.currentPlayer)
				.append(GameController.introShown ? " (this device)" : " (the peer)").append(", health: player 1 ")
				.append(field.playerTimer).append(", player 2 ").append(field.opponentTimer).append(", queue: ").append(field.pendingTypes.size())
				.append(field.gameState == 2 ? ", game over" : "").toString();
	}
}
