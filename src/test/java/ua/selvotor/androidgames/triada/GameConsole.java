package ua.selvotor.androidgames.triada;

import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The start command: the game on a 320x480 display under Robolectric, worked by plain commands from
 * standard input, one a line (see README). After each it prints what a player would notice. While it
 * waits for the next line the game goes on drawing its frames, one each 16 ms, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)  // online play's TLS from the JDK, not a native library
public class GameConsole {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(GameConsole.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Marks the end of standard input in the queue of its lines. */
	private static final String END = new String("end of input");

	@Test
	public void play() throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
				for (String line; (line = in.readLine()) != null; ) lines.add(line);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();
		Device device = new Device();
		BluetoothPeer peer = new BluetoothPeer(device);
		System.out.println(device.report());
		for (String line; (line = lines.poll(16, TimeUnit.MILLISECONDS)) != END; ) {
			if (line == null) {		// no command yet: the next frame
				device.frames(1);
				continue;
			}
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
				case "board": System.out.println(board(device.screen())); continue;
				case "item": device.item(Integer.parseInt(w[1])); break;
				case "nonetwork":		// a new process starts with the flag off, and finds no network
					Offline.noNetwork();
					MainGame.networkAvailable = false;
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

	/**
	 * The board of the game screen on show as the screen shows it (top row first; cell X,Y at screen 16+32X, 304-32Y;
	 * a digit a kind, . empty), and the values beside it: score and turns, or whose turn and the health values.
	 */
	static String board(e.c.a.n screen) {
		if (screen instanceof GameScreen && GameScreen.board != null)
			return grid(GameScreen.board.typeGrid) + "score: " + GameScreen.board.score + ", turns: " + GameScreen.board.turnsLeft;
		if (screen instanceof GameScreen2) {
			GameBoard board = ((GameScreen2) screen).board;
			return grid(board.boardTypes) + turn(GameScreen2.currentPlayer, "", board.player1Moves, board.player2Moves);
		}
		if (screen instanceof GameScreen3 && GameScreen3.board != null)
			return grid(GameScreen3.board.typeGrid) + turn(GameScreen3.turnOwner,
					GameScreen3.gameStarted && GameScreen3.flipped == GameScreen3.remoteTurn ? " (this device)" : " (the opponent)",
					GameScreen3.board.playerOneLeft, GameScreen3.board.playerTwoLeft);
		if (screen instanceof GameScreen4 && GameScreen4.gameState != null)
			return grid(GameScreen4.gameState.typeGrid) + turn(GameScreen4.direction, GameScreen4.direction == 1 ? " (this device)" : " (the bot)",
					GameScreen4.gameState.timeLeftOne, GameScreen4.gameState.timeLeftTwo);
		GameField field = GameController.state;
		if (!(screen instanceof GameController) || field == null) return "no game board";
		return grid(field.slotTypes) + turn(GameController.currentPlayer, GameController.localTurn ? " (this device)" : " (the peer)",
				field.playerTimer, field.opponentTimer) + ", queue: " + field.pendingTypes.size() + (field.gameState == 2 ? ", game over" : "");
	}

	private static String grid(float[][] types) {
		StringBuilder out = new StringBuilder();
		for (int y = 6; y >= 0; y--) {
			out.append(y).append(' ');
			for (int x = 0; x < 10; x++) out.append(types[x][y] < 0 ? " ." : " " + (int) types[x][y]);
			out.append('\n');
		}
		return out.append("   x 0 1 2 3 4 5 6 7 8 9\n").toString();
	}

	private static String turn(int player, String whose, int health1, int health2) {
		return "turn: player " + player + whose + ", health: player 1 " + health1 + ", player 2 " + health2;
	}
}
