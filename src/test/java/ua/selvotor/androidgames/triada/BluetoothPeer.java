package ua.selvotor.androidgames.triada;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The other device of a Bluetooth duel, acted on Robolectric's Bluetooth shadows: it turns up in this
 * device's scan, joins the room this device created, and writes to and reads from the one shadow socket
 * that joins the two (its input feeder is what the app reads, its output sink what the app wrote).
 */
public class BluetoothPeer {
	static final String NAME = "Duel phone", ADDRESS = "12:34:56:78:9A:BC";

	private final Device device;
	private final BluetoothAdapter adapter;
	private BluetoothSocket link;
	private boolean linkReported;
	private Thread settled;

	public BluetoothPeer(Device device) {
		this.device = device;
		adapter = device.activity.bluetoothAdapter;
	}

	/** Switches this device's Bluetooth on or off, as its user does in the settings. */
	public void adapter(boolean on) {
		shadowOf(adapter).setEnabled(on);
	}

	/** The peer turns up in a scan (the ACTION_FOUND broadcast); a connection to it gets a new socket. */
	public void found() {
		BluetoothDevice peer = adapter.getRemoteDevice(ADDRESS);
		shadowOf(peer).setName(NAME);
		ShadowBluetoothDevice.reset();
		device.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		device.frames(1);
	}

	/** The peer is out of reach: the app's connections to it fail until it is found again. */
	public void away() throws IOException {
		BluetoothSocket socket = adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(BluetoothUuid.APP_UUID);
		shadowOf(socket).setConnectException(new IOException("peer out of reach"));
		socket.close();
	}

	/** The peer joins the room that the app created: the app's server socket accepts it. */
	public void connect() throws Exception {
		Object server = device.activity.serverThread;
		if (server == null) throw new IllegalStateException("no room to join");
		Field field = server.getClass().getDeclaredField("serverSocket");
		field.setAccessible(true);
		shadowOf((BluetoothServerSocket) field.get(server)).deviceConnected(adapter.getRemoteDevice(ADDRESS));
		((Thread) server).join(5000);
		device.frames(2);
	}

	/** Waits until the app's connection to a picked peer is made or has failed, and the app has seen which. */
	public void settle() throws InterruptedException {
		Thread connecting = device.activity.clientThread;
		if (connecting == null || connecting == settled) return;
		connecting.join(5000);
		settled = connecting;
		device.frames(2);
	}

	/**
	 * The peer writes messages, each read by the app before the next is written, and all before the
	 * game's thread runs; the app hands them to the game.
	 */
	public void send(String... messages) throws Exception {
		if (!connected()) throw new IllegalStateException("not connected");
		OutputStream out = shadowOf(link).getInputStreamFeeder();
		InputStream appIn = link.getInputStream();
		Thread reader = device.activity.connectedThread;
		for (String message : messages) {
			out.write(message.getBytes(StandardCharsets.US_ASCII));
			out.flush();
			waitUntil(() -> {
				try {
					return appIn.available() == 0 && reader.getState() == Thread.State.TIMED_WAITING;
				} catch (IOException e) {
					return true;
				}
			});
		}
		device.frames(2);
	}

	/** The peer closes the connection; returns what the app's reader thread died of (null for none). */
	public Throwable close() throws Exception {
		Thread reader = device.activity.connectedThread;
		Throwable[] crash = new Throwable[1];
		reader.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		shadowOf(link).getInputStreamFeeder().close();
		reader.join(5000);
		return crash[0];
	}

	/** What the app wrote to the peer since the last call ("" for nothing). */
	public String read() throws IOException {
		if (linked() == null) return "";
		InputStream sink = shadowOf(link).getOutputStreamSink();
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes, 0, bytes.length);
		return new String(bytes, StandardCharsets.US_ASCII);
	}

	/** Whether the connection stands: the socket of the app's connected thread, until one side closes it. */
	public boolean connected() {
		return linked() != null && link.isConnected();
	}

	/** For the start command: the connection's coming and going and what the app wrote, since the last report. */
	public String report() throws IOException {
		StringBuilder out = new StringBuilder();
		boolean linkedNow = linked() != null && connected();
		if (linkedNow != linkReported) out.append(linkedNow ? "\npeer: connected" : "\npeer: connection closed");
		linkReported = linkedNow;
		String written = read();
		if (!written.isEmpty()) out.append("\npeer got: ").append(written);
		return out.toString();
	}

	private BluetoothSocket linked() {
		BluetoothThread thread = device.activity.connectedThread;
		if (thread != null) {
			try {
				Field field = BluetoothThread.class.getDeclaredField("socket");
				field.setAccessible(true);
				link = (BluetoothSocket) field.get(thread);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return link;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
	}
}
