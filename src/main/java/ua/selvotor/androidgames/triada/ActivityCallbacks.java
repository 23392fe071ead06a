package ua.selvotor.androidgames.triada;

public interface ActivityCallbacks {

	// Start the Bluetooth Server
	void startServer();

	// show the Bluetooth device picker dialog
	void showDevicePicker();

	void disconnectServer();

	// send messages to the Bluetooth device (client or server)
	void sendBytes(byte[] bytes);

	void sendCommand(String line);

	// terminate connections
	void disconnectAll();

	void connectServer();

	void showInterstitialAd();

	void showRewardedAd();

	// UI interaction
	// hide ad
	void hideAd();

	// UI interaction
	// show consent dialog
	void showConsentDialog();

	// UI interaction
	// show consent dialog again
	void retryConsentDialog();

	// set textAccepted flag
	void setTextAcceptedFlag(boolean b);

	// Restore textAccepted flag and start ads
	void restoreTextAndShowAds();

	// Network state update request
	void updateNetworkState();

	// request permissions - if needed
	void requestStoragePermission();

	void requestDiscoverable();

	// the main menu is left for another screen
	void leaveMenu();

	// the game's language was switched in the main menu
	void onLanguageChanged(boolean b);

	// show invitations from other players
	void showInvitations();
}
