package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * The Bluetooth duel, each side through MainActivity and the lobby, with the other device acted by
 * BluetoothPeer on the shadow socket: the handshake (field 2-, queue request 5-, queue 3-), moves 1-
 * both ways with the turn passing, messages close together, the end of a game, and leaving or the peer
 * closing the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDuelTest {
	private final Device device = Offline.start();
	private final BluetoothPeer peer = new BluetoothPeer(device);

	/** MainMenuScreen2 PLAY, MenuScreen "PLAY for two", MainMenuScreen "on Bluetooth": the lobby. */
	private void toLobby() {
		device.tap(160, 194);
		device.tap(160, 235);
		device.tap(159, 276);
		assertTrue(device.screen() instanceof LobbyScreen);
	}

	/** A drag on the duel board from cell (x1, y1) to cell (x2, y2). */
	private void move(int x1, int y1, int x2, int y2) {
		device.drag(16 + 32 * x1, 304 - 32 * y1, 16 + 32 * x2, 304 - 32 * y2);
	}

	/** Runs frames until it is this player's turn. */
	private void turnOf(int player) {
		for (int i = 0; i < 100 && GameController.currentPlayer != player; i++) device.frames(10);
		assertEquals(player, GameController.currentPlayer);
	}

	private static String types(String code, int count, IntUnaryOperator type) {
		StringBuilder out = new StringBuilder(code);
		for (int i = 0; i < count; i++) out.append('-').append(type.applyAsInt(i));
		return out.toString();
	}

	@Test
	public void creatorSendsItsFieldAndQueueAndPlaysFirst() throws Exception {
		toLobby();
		peer.adapter(true);
		device.tap(160, 50);
		assertTrue(device.screen() instanceof GameController);
		assertEquals(GameController.TITLE, GameController.screenState);
		peer.connect();
		GameField field = GameController.state;
		assertEquals(types("2", 70, i -> (int) field.slotTypes[i / 7][i % 7]), peer.read());

		peer.send("5-");
		assertEquals(types("3", 100, field.pendingTypes::get), peer.read());
		assertEquals(GameController.GAME_RUNNING, GameController.screenState);
		assertTrue(GameController.localTurn);

		move(3, 2, 4, 2);
		assertEquals("1-3-2-4-2-1", peer.read());
		turnOf(2);
		assertFalse(GameController.localTurn);
		peer.read();
		peer.send("1-5-1-5-2-2");
		turnOf(1);
		assertTrue(GameController.localTurn);

		// two sends before the main thread runs the first, then the peer closes its end
		field.sendRefill();
		field.sendMove(1, 3, 2, 4, 2, 1);
		device.frames(1);
		assertEquals("5-1-3-2-4-2-1", peer.read());
		assertNull(peer.close());

		device.back();
		device.tap(160, 193);		// Resume, and BACK pauses again
		device.back();
		assertEquals(GameController.GAME_PAUSED, GameController.screenState);
		device.back();
		assertTrue(device.screen() instanceof MainMenuScreen2);
		assertFalse(peer.connected());
	}

	@Test
	public void joinerLoadsTheFieldAsksForTheQueueAndPlaysToTheEnd() throws Exception {
		toLobby();
		peer.adapter(true);
		device.tap(160, 120);
		device.viewButton("scan");
		peer.found();
		device.item(0);
		peer.settle();
		assertTrue(peer.connected());

		// no three alike in a line, before or after the moves below
		peer.send(types("2", 70, i -> (i / 7 + 2 * (i % 7)) % 5 + 1));
		assertEquals("5-", peer.read());
		assertEquals(GameController.GAME_RUNNING, GameController.screenState);
		peer.send(types("3", 100, i -> i % 6 + 1), types("4", 100, i -> 1));
		GameField field = GameController.state;
		assertEquals(200, field.pendingTypes.size());
		assertEquals(6, (int) field.pendingTypes.get(5));

		assertFalse(GameController.localTurn);
		peer.send("1-0-0-1-0-1");
		turnOf(2);
		assertEquals(2, (int) field.slotTypes[0][0]);
		assertEquals(1, (int) field.slotTypes[1][0]);
		assertEquals(299, field.playerTimer);
		assertTrue(GameController.localTurn);

		field.opponentTimer = 1;
		move(9, 6, 9, 5);
		assertEquals("1-9-6-9-5-2", peer.read());
		turnOf(1);
		assertEquals(GameController.GAME_OVER, GameController.screenState);
		assertTrue(field.playerTimer > 0 && field.opponentTimer == 0);
		device.tap(160, 260);
		assertFalse(peer.connected());
		device.frames(300);
		assertTrue(device.screen() instanceof MainMenuScreen2);
	}

	/** Bluetooth whose listen throws (as Android's does when the channel is taken) and whose peer gives no socket. */
	@Implements(BluetoothAdapter.class)
	public static class NoRoomAdapter extends ShadowBluetoothAdapter {
		@Implementation
		@Override
		protected BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord(String name, UUID uuid) {
			return NoRoomAdapter.<RuntimeException>thrown(new IOException("channel taken"));
		}

		@SuppressWarnings("unchecked")
		private static <T extends Throwable> BluetoothServerSocket thrown(Throwable e) throws T {
			throw (T) e;
		}
	}

	@Implements(BluetoothDevice.class)
	public static class NoSocketDevice extends ShadowBluetoothDevice {
		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			throw new IOException("no channel");
		}
	}

	@Test
	@Config(shadows = { NoRoomAdapter.class, NoSocketDevice.class })
	public void aRoomThatCannotOpenAndAPeerWithoutASocketReturnToTheLobby() throws Exception {
		toLobby();
		peer.adapter(true);
		device.tap(160, 50);
		assertEquals("Could not connect.", ShadowToast.getTextOfLatestToast());
		assertTrue(device.screen() instanceof LobbyScreen);

		device.tap(160, 120);
		peer.found();
		device.item(0);
		peer.settle();
		assertEquals("Could not connect.", ShadowToast.getTextOfLatestToast());
		assertTrue(device.screen() instanceof LobbyScreen);
		device.controller.pause().stop().destroy();
	}

	@Test
	public void bluetoothOffPickerQuitAndAFailedConnectionReturnToTheLobby() throws Exception {
		toLobby();
		device.tap(160, 120);
		assertEquals("Please turn Bluetooth on.", ShadowToast.getTextOfLatestToast());
		device.tap(160, 260);
		assertTrue(device.screen() instanceof LobbyScreen);

		peer.adapter(true);
		device.tap(160, 120);
		device.button(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(device.screen() instanceof LobbyScreen);

		device.tap(160, 120);
		peer.found();
		peer.away();
		device.item(0);
		peer.settle();
		assertEquals("Could not connect.", ShadowToast.getTextOfLatestToast());
		assertTrue(device.screen() instanceof LobbyScreen);
	}
}
