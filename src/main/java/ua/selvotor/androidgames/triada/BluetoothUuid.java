package ua.selvotor.androidgames.triada;

import java.util.UUID;

/**
 * Class to store the Bluetooth connect string.
 */

public class BluetoothUuid {
	/**
	 * Both devices must use this same value to connect; changing it stops connections to devices
	 * holding the old one.
	 */
	public static final UUID APP_UUID = UUID.fromString("037b08f4-1c3a-484b-a2ab-3558f92b8a53");
}
