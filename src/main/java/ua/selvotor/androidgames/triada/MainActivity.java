/*
 * Hosts the game as the Android activity and carries out the ActivityCallbacks requests the game
 * makes. Most of these post a Runnable to either the inherited handler or the local uiHandler
 * rather than acting on the caller's thread. onCreate settles ad consent before Appodeal is
 * initialised, using two flags kept in the activity's private preferences under "saved_first" and
 * "saved_text". Bluetooth play uses a server thread that accepts one socket or a client thread
 * that connects to a picked device. Either one then starts the connected thread with uiHandler,
 * whose handleMessage parses a leading number from incoming bytes and drives GameController.state.
 * stopAllThreads tears all three threads down.
 */
package ua.selvotor.androidgames.triada;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appodeal.ads.Appodeal;
import com.google.ads.consent.ConsentInformation;

import java.io.IOException;
import java.lang.ref.WeakReference;

import lib.game.engine.backend.app.AndroidConfig;
import lib.game.engine.backend.app.AndroidGameBase;

public class MainActivity extends AndroidGameBase implements ActivityCallbacks {

	/**
	 * Static, so it is shared across activity instances; startServer and showDevicePicker set it
	 * to true.
	 */
	public static boolean bluetoothRequested = false;

	/**
	 * The three thread fields are replaced when a new thread starts and nulled by stopAllThreads.
	 */
	BluetoothClientThread clientThread;
	BluetoothThread connectedThread;
	BluetoothServerThread serverThread;
	SharedPreferences prefs;

	NetworkClient protocol = new NetworkClient();

	boolean firstRunDone = false;
	boolean textAccepted = false;
	String appodealKey = "YOUR_APPODEAL_APP_KEY";

	/**
	 * Null when the device has no Bluetooth adapter, which onDestroy checks before using it.
	 */
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	AlertDialog.Builder deviceDialogBuilder;
	/**
	 * deviceNames and deviceAddresses are parallel: the receiver appends to both together and a
	 * scan clears both, so one index gives the name and the address of the same device.
	 */
	ArrayAdapter<String> deviceNames;
	ArrayAdapter<String> deviceAddresses;

	ActivityHandler uiHandler;

	boolean consentRequired = true;

	public MainActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // always first

		// On a first create uiHandler is built here; otherwise the existing handler is rebound to
		// this activity.
		if(uiHandler == null) {
			uiHandler = new ActivityHandler(this);
		}
		else {
			uiHandler.setActivity(this);
		}

		// Discovery results reach deviceFoundReceiver through this filter; it is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(deviceFoundReceiver, filter);
		deviceNames = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		deviceAddresses = new ArrayAdapter(this, android.R.layout.simple_list_item_1);

		AndroidConfig config = new AndroidConfig();
		config.accelerometer = false;
		config.compass = false;
		config.wakeLock = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The game is given this activity so it can call back through ActivityCallbacks.
		initialize(new MainGame(this), config);
		updateNetworkState();

		// when consent is required, show the consent dialog unless it was answered before;
		// otherwise just init the Appodeal ad engine
		consentRequired = ConsentInformation.getInstance(getApplicationContext()).h();
		// First run shows the consent dialog; a later run reloads the stored answer and inits ads;
		// when consent is not required the text counts as accepted and ads start at once.
		if(consentRequired) {
			if(!loadFirstRunFlag()) showConsentDialogNow();
			else restoreTextAndShowAds();
		}
		else {
			textAccepted = true;
			initAds();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Discovery is cancelled and every Bluetooth thread stopped so none outlives the activity.
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
			stopAllThreads();
		}
		if (deviceFoundReceiver != null) {
			unregisterReceiver(deviceFoundReceiver);
			// Nulling the field keeps a repeated onDestroy from unregistering again, which Android
			// rejects with IllegalArgumentException.
			deviceFoundReceiver = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown again on each resume; leaveMenu hides the same ad type.
		Appodeal.show(this, 4);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void sendCommand(final String line) {
		// The send runs on the inherited handler's thread; any exception is only printed, so the
		// caller gets no failure signal.
		handler.post(new Runnable() { public void run() {
			try {
				protocol.send(line);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}});
	}

	public void requestStoragePermissionNow() {
		// Nothing happens when the permission is already granted; request code 20 is used both
		// after the rationale dialog's button and on the direct path.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.dialog_about_title).setMessage(R.string.dialog_about_message)
						.setCancelable(false)
						.setNegativeButton(R.string.dialog_rate_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												20);
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
			}
		}
	}

	@Override
	public void showConsentDialog() {
		uiHandler.post(new Runnable() {
			public void run() {
				showConsentDialogNow();
			}
		});
	}

	@Override
	public void retryConsentDialog() {
		uiHandler.post(new Runnable() {
			public void run() {
				showConsentDialogNow();
			}
		});
	}

	/**
	 * Builds views and a dialog, so it must run on the UI thread, which showConsentDialog and
	 * retryConsentDialog ensure by posting to uiHandler.
	 */
	public void showConsentDialogNow() {
		TextView text = new TextView(this);
		TextView title = new TextView(this);
		title.setText(R.string.gdpr_title);
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		title.setTextSize(TypedValue.COMPLEX_UNIT_MM, 4);
		title.setBackgroundColor(0x80001A59);
		text.setText(R.string.gdpr_main_text);
		text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		text.setTextSize(TypedValue.COMPLEX_UNIT_MM, 3);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCustomTitle(title);
		builder.setView(text);
		// Either button stores the answer and marks the first run done, so the next onCreate takes
		// the restore path instead of showing this dialog.
		builder.setPositiveButton(R.string.gdpr_agree, (dialog, id) -> {
			setTextAccepted(true);
			setFirstRunDone(true);
		});
		builder.setNegativeButton(R.string.gdpr_disagree, (dialog, id) -> {
			setTextAccepted(false);
			setFirstRunDone(true);
		});
		// Not cancelable, so the user must press one of the two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void updateNetworkState() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateNetworkStateNow();
			}
		});
	}

	/**
	 * Below Android M the older NetworkInfo API is used, from M on NetworkCapabilities; in both
	 * cases only Wi-Fi or cellular counts, so an active network with neither transport sets false,
	 * and with no active network the flag keeps its previous value.
	 */
	public void updateNetworkStateNow() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					MainGame.networkAvailable = ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI ||
							ni.getType() == ConnectivityManager.TYPE_MOBILE);
				}
			} else {
				Network nw = cm.getActiveNetwork();
				if (nw != null) {
					NetworkCapabilities nc = cm.getNetworkCapabilities(nw);
					MainGame.networkAvailable = nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
				}
			}
		} else MainGame.networkAvailable = false;
	}

	@Override
	public void requestStoragePermission() {
		handler.post(new Runnable() {
			public void run() {
				// Below LOLLIPOP the request is skipped entirely.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					requestStoragePermissionNow();
				}
			}
		});
	}

	@Override
	public void disconnectServer() {
		handler.post(new Runnable() { public void run() {
			try {
				// MainGame.connected guards both directions: shutdown only when connected, connect
				// only when not.
				if (MainGame.connected) protocol.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}});
	}

	@Override
	public void connectServer() {
		handler.post(new Runnable() { public void run() {
			try {
				if (!MainGame.connected) protocol.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}});
	}

	public void initAds() {
		// textAccepted is passed as the consent argument, so it must be loaded or set before this
		// call.
		Appodeal.initialize(this, appodealKey, 7, textAccepted);
		Appodeal.show(this, 8);
	}

	public boolean loadFirstRunFlag() {
		prefs = getPreferences(MODE_PRIVATE);
		firstRunDone = prefs.getBoolean("saved_first", false);
		return firstRunDone;
	}

	/**
	 * Besides returning the stored flag, this also initialises ads as a side effect, which
	 * restoreTextAndShowAds relies on.
	 */
	public boolean loadTextAccepted() {
		prefs = getPreferences(MODE_PRIVATE);
		textAccepted = prefs.getBoolean("saved_text", false);
		initAds();
		return textAccepted;
	}

	private BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.e("BLUETOOTH"," BroadcastReceiver= ");
			String action = intent.getAction();
			Log.e("BLUETOOTH"," action= "+action);
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Name and address are added in the same step so the two adapters stay
				// index-aligned.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				deviceNames.add(device.getName());
				deviceAddresses.add(device.getAddress());
				Log.e("BLUETOOTH"," mArrayAdapter.add= "+device.getName()+"  "+device.getAddress());
			}
		}
	};

	@Override
	public void showInterstitialAd() {
		uiHandler.post(new Runnable() { public void run() {
			Appodeal.show(MainActivity.this, 8);
		}});
	}

	@Override
	public void showRewardedAd() {
		// Unlike the other ad calls this runs on the caller's thread and does nothing when the ad
		// is not loaded yet.
		if (Appodeal.isLoaded(3)) {
			Appodeal.show(this, 3);
		}
	}

	@Override
	public void hideAd() {
		uiHandler.post(new Runnable() { public void run() {
			Appodeal.hide(MainActivity.this, 8);
		}});
	}


	@Override
	public void leaveMenu() {
		uiHandler.post(new Runnable() { public void run() {
			Appodeal.hide(MainActivity.this, 4);
		}});
	}

	@Override
	public void onLanguageChanged(boolean b) {
		// the dialogs and toasts follow the device's language, not the game's
	}

	@Override
	public void showInvitations() {
		// this host has no invitations to show: online games are found through the server's search
	}

	@Override
	public void restoreTextAndShowAds() {
		uiHandler.post(new Runnable() { public void run() {
			loadTextAccepted();
		}});
	}

	@Override
	public void setTextAcceptedFlag(final boolean ok) {
		uiHandler.post(new Runnable() { public void run() {
			setTextAccepted(ok);
		}});
	}

	/**
	 * The field and the stored flag change only when the posted Runnable runs; apply writes to
	 * disk asynchronously.
	 */
	public void setFirstRunDone(final boolean ok) {
		uiHandler.post(new Runnable() { public void run() {
			firstRunDone = ok;
			prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("saved_first", ok);
			editor.apply();
		}});
	}

	public void setTextAccepted(final boolean ok) {
		uiHandler.post(new Runnable() { public void run() {
			textAccepted = ok;
			prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("saved_text", ok);
			editor.apply();
		}});
	}

	@Override
	public void disconnectAll () {
		handler.post(new Runnable() { public void run() {
			stopAllThreads();
		}});
	}


	@Override
	public void startServer() {
		handler.post(new Runnable() { public void run() {
			bluetoothRequested = true;
			// The server thread starts only with Bluetooth enabled; otherwise the user is told by
			// a toast to turn it on.
			if (bluetoothAdapter.isEnabled()) {
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				bluetoothAdapter.enable();
				} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
					bluetoothAdapter.enable();
				}
				serverThread = new BluetoothServerThread();
				// Daemon, so a server thread still blocked in accept does not keep the process
				// alive.
				serverThread.setDaemon(true);
				serverThread.start();
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.BluetoothOn), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}});
	}

@Override
public void requestDiscoverable() {
		// Asks the system to make this device discoverable for 300 seconds; the intent is started
		// from a new background thread.
		new Thread() {
				@Override
				public void run() {
				Intent discoverableIntent = new
				Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				startActivity(discoverableIntent);
			}
		}.
		start();
}

	@Override
	public void showDevicePicker() {
		handler.post(new Runnable() { public void run() {
			bluetoothRequested = true;
			if (bluetoothAdapter.isEnabled()) {			
				showDeviceSelectionDialog();
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.BluetoothOn), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}});
	}

	public void showDeviceSelectionDialog() {
		deviceDialogBuilder = new AlertDialog.Builder(this);
		deviceDialogBuilder.setTitle(getString(R.string.addSelectDevice));
		deviceDialogBuilder.setCancelable(false);
		final Button scanButton = new Button(this);
		scanButton.setText(getString(R.string.scan));
		LinearLayout scanLayout = new LinearLayout(this);
		scanLayout.setGravity(Gravity.CENTER);
		scanLayout.addView(scanButton);
		// A pick looks up the address at the same index as the name and starts a client thread to
		// that device.
		deviceDialogBuilder.setAdapter(deviceNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(getApplicationContext(), getString(R.string.SelectDevice) + " " + deviceNames.getItem(which), Toast.LENGTH_SHORT).show();
				BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddresses.getItem(which));
				clientThread= new BluetoothClientThread(device);
				clientThread.setDaemon(true);
				clientThread.start();
			}
		}).setNegativeButton(getString(R.string.Quit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Quit sets screenState 5, the same value the connection-failure paths set.
				GameController.screenState = 5;
				dialog.cancel();
			}
		});
		deviceDialogBuilder.setView(scanLayout);
		deviceDialogBuilder.show();
		// The scan listener is attached after show; it empties both lists and starts discovery,
		// and results arrive through deviceFoundReceiver.
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deviceNames.clear();	
				deviceAddresses.clear();
				bluetoothAdapter.startDiscovery();
			}
		});
	}

	@Override
	public void sendBytes(final byte[] bytes) {
		handler.post(new Runnable() { public void run() {
			// Requires an open connection: connectedThread is set only by startConnectedThread.
			connectedThread.write(bytes);
		}});
	}
	
	/**
	 * Called from the client or server thread once a socket is connected; it replaces any previous
	 * connected thread.
	 */
	protected void startConnectedThread(BluetoothSocket socket, Handler handler) {
		connectedThread = new BluetoothThread(socket, handler);
		connectedThread.setDaemon(true);
		connectedThread.start();
	}

	/**
	 * Static with a WeakReference, so messages still queued do not keep a finished activity in
	 * memory.
	 */
	private static class ActivityHandler extends Handler {
		private int lastCode = 0;
		private WeakReference<MainActivity> activityRef;

		ActivityHandler(MainActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		public void setActivity(MainActivity activity) {
			activityRef.clear();
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 3:

					break;
				case 17:
					byte[] data = (byte[]) message.obj;
					String str = new String(data);
					try {
						// The number before the first "-" selects the action: for "2-…" the
						// trimmed string splits to "2", so the field is loaded and a refill sent;
						// a non-numeric prefix leaves lastCode unchanged and ignores the message.
						lastCode = Integer.parseInt(str.trim().split("-")[0]);
					} catch (NumberFormatException e) {
						break;
					}
					switch (lastCode) {
						case 0:
							if(bluetoothRequested) {
							}
							break;
						case 1:
							GameController.state.applyMove(str);
							break;
						case 2:
							GameController.state.loadField(str);
							GameController.state.sendRefill();
							break;
						case 3:
							GameController.state.loadQueue(str);
							break;
						case 4:
							GameController.state.loadElements(str);
							break;
						case 5:
							GameController.state.sendQueue();
							break;
						default:
					}
					break;
			default:
			}
		}
	}

	private class BluetoothClientThread extends Thread {
		private final BluetoothSocket socket;
		private final BluetoothDevice remoteDevice;

		public BluetoothClientThread(BluetoothDevice device) {
			remoteDevice = device;
			BluetoothSocket socketTemp = null;
			try {
				// A failed socket creation leaves socket null, and run then treats it as a failed
				// connect.
				socketTemp = device.createRfcommSocketToServiceRecord(BluetoothUuid.APP_UUID);
			} catch (IOException e) { }
			socket = socketTemp;
		}

		public void run() {
			// Discovery is cancelled before connecting because an ongoing discovery slows a
			// Bluetooth connection.
			bluetoothAdapter.cancelDiscovery();
			
			try {
				if (socket == null) throw new IOException("no socket");
				socket.connect();
			} catch (IOException connectException) {
				// On failure the toast is posted to the inherited handler, screenState becomes 5
				// and the socket is closed; no connected thread is started.
				try {
					handler.post(new Runnable() { public void run() {
						Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.noConnected), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}});
					GameController.screenState = 5;
					if (socket != null) socket.close();
				} catch (IOException closeException) { }
				return;
			}			

			// The connected thread reports to uiHandler, whose handleMessage processes the
			// incoming data.
			startConnectedThread(socket, uiHandler);
			if(bluetoothRequested) {
			}			
		}

		public void cancel() {
			try {
				if (socket != null) socket.close();
			} catch (IOException e) { }
		}
	}

	
	private class BluetoothServerThread extends Thread {
		private final BluetoothServerSocket serverSocket;
		public BluetoothServerThread() {
			BluetoothServerSocket serverSocketTemp = null;
			try {
				// The constructor runs on the thread that creates it, so this toast appears there;
				// if listening fails, serverSocket stays null and run returns at once.
				serverSocketTemp = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("Triada", BluetoothUuid.APP_UUID);
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ServerOn), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.noConnected), Toast.LENGTH_SHORT).show();
				GameController.screenState = 5;
			}
			serverSocket = serverSocketTemp;
		}

		public void run() {
			BluetoothSocket socket = null;
			while (serverSocket != null) {
				try {
					// accept blocks until a client connects; an IOException, including one caused
					// by cancel closing the socket, ends the loop.
					socket = serverSocket.accept();
				} catch (IOException e) {
					break;
				}
				if (socket != null) {
					startConnectedThread(socket, uiHandler);
					// The server sends GameField.moveMessage first, then closes the listening
					// socket so that exactly one client is accepted.
					connectedThread.write(GameField.moveMessage);
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();					
					}
					break;
				}
			}
		}
		
		public void cancel() {
			try {
				if (serverSocket != null) serverSocket.close();
			} catch (IOException e) {
				
			}
		}
	}

	private void stopAllThreads() {
		// For each thread the socket is closed first to unblock any pending accept, connect or
		// read, then the field is cleared and the thread interrupted.
		if(serverThread != null) {
			serverThread.cancel();
			Thread tmpThread = serverThread;
			serverThread = null;
			tmpThread.interrupt();
		}
		if(clientThread != null) {
			clientThread.cancel();
			Thread tmpThread = clientThread;
			clientThread = null;
			tmpThread.interrupt();
		}
		if(connectedThread != null) {
			connectedThread.cancel();
			Thread tmpThread = connectedThread;
			connectedThread = null;
			tmpThread.interrupt();
		}
	}
}
