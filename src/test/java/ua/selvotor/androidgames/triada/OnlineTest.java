package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Online play of one game instance against the game server stand-in, started on this machine at
 * the port that the test JVM gives NetworkClient (pom: host, port, javax.net.ssl.trustStore); a
 * second player, where one is needed, is a LineClient. Taps are screen points of the buttons.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineTest {
	private GameServer server;
	private Device device;

	private void start(long botMillis) throws Exception {
		server = new GameServer(botMillis);
		server.start(NetworkClient.PORT);
		device = new Device();
		MainGame.connected = false;
		ScoreStorage.online = false;
		AuthScreen.userName = "";
		AuthScreen.password = "";
		AuthScreen.pendingScreen = 0;
		TileBoard.timerArmed = true;
		TileBoard.restartPending = false;
		device.tap(160, 194);  // PLAY: MenuScreen
	}

	@After
	public void stop() {
		if (MainGame.connected) device.activity.protocol.shutdown();
		if (server != null) server.stop();
	}

	/**
	 * Runs frames until the condition holds, then one more, so that a new screen has drawn once (a
	 * game screen takes touches only after that); the server answers in real time.
	 */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(5)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			device.frames(2);
		}
		device.frames(1);
	}

	/** Taps AuthScreen's Latin keys (after its layout key at 72,424). */
	private void type(String text) {
		String[] rows = { "qwertyuiop", "asdfghjkl", "zxcvbnm." };
		int[][] firstKey = { { 16, 319 }, { 32, 354 }, { 24, 389 } };
		for (char c : text.toCharArray())
			for (int r = 0; r < 3; r++)
				if (rows[r].indexOf(c) >= 0) device.tap(firstKey[r][0] + 32 * rows[r].indexOf(c), firstKey[r][1]);
	}

	/** AUTHORIZATION, the sign-in prompt closed, name and password typed, LOG IN. */
	private void typeLogIn(String name, String password) {
		device.tap(160, 174);
		device.tap(290, 170);
		device.tap(160, 42);
		device.tap(72, 424);
		type(name);
		device.tap(160, 100);
		type(password);
		device.tap(160, 174);
	}

	/** anna's account on the server; then AUTHORIZATION, the sign-in prompt closed, LOG IN with it stored. */
	private void logInAsAnna() throws Exception {
		try (LineClient p = new LineClient(NetworkClient.PORT)) {
			p.ask("1:anna:abc:1");
		}
		ScoreStorage.saveName("anna");
		ScoreStorage.savePassword("abc");
		device.tap(160, 174);
		device.tap(290, 170);
		device.tap(160, 174);
		waitFor(() -> device.screen() instanceof MenuScreen);
	}

	@Test
	public void registrationShowsTheUnknownUserAndTakenNamePagesThenGoesOnline() throws Exception {
		start(10000);
		try (LineClient olga = new LineClient(NetworkClient.PORT)) {
			olga.ask("1:olga:xyz:1");
			typeLogIn("ivan", "abc");
			waitFor(() -> AuthScreen.pendingScreen == 20);  // "Such user does not exist"
			device.tap(160, 235);  // CHECK IN: the registration form, with the name typed
			for (int i = 0; i < 4; i++)
				device.tap(296, 389);  // backspace
			type("olga");
			device.tap(160, 158);  // retype field
			type("abc");
			device.tap(160, 235);  // CHECK IN: 1:olga:abc:1
			waitFor(() -> AuthScreen.pendingScreen == 50);  // "User already exists!"
			device.tap(160, 300);  // back to the form
			device.tap(296, 389);
			type("ya");
			device.tap(160, 235);
			waitFor(() -> device.screen() instanceof MenuScreen);
			assertTrue(ScoreStorage.online);
			assertEquals("olgya", ScoreStorage.playerName);
			assertEquals("10", olga.ask("2:olgya:abc:1"));
		}
	}

	@Test
	public void logInWithAWrongPasswordShowsItsPageAndWithTheRightOneGoesOnline() throws Exception {
		start(10000);
		try (LineClient p = new LineClient(NetworkClient.PORT)) {
			p.ask("1:anna:abc:1");
		}
		typeLogIn("anna", "abd");
		waitFor(() -> AuthScreen.pendingScreen == 40);  // "Incorrect password"
		assertEquals(100, AuthScreen.screenState);
		device.tap(160, 300);  // a new AuthScreen
		device.tap(160, 100);  // the password field, cleared
		device.tap(72, 424);
		type("abc");
		device.tap(160, 174);
		waitFor(() -> device.screen() instanceof MenuScreen);
		assertTrue(ScoreStorage.online);
		assertEquals("anna", ScoreStorage.playerName);
	}

	@Test
	public void twoSearchersAreMatchedAndPlayUntilAWinnerThenAgainWithTheOtherMovingFirst() throws Exception {
		start(10000);
		try (LineClient olga = new LineClient(NetworkClient.PORT)) {
			olga.ask("1:olga:xyz:1");
			logInAsAnna();
			device.tap(160, 234);  // PLAY for two: MainMenuScreen
			device.tap(160, 327);  // in the Internet: 4:anna:abc
			Thread.sleep(300);
			olga.send("4:olga:xyz");
			assertEquals("60:m1:anna:0", olga.read());
			waitFor(() -> device.screen() instanceof GameScreen3);
			String[] board = olga.read().split(":");  // the first mover's board and queue, as 90
			assertEquals("90", board[0]);
			assertEquals(70, board[2].split("-").length);
			assertEquals(100, board[3].split("-").length);
			device.back();
			device.tap(160, 193);  // Resume, and BACK pauses again
			device.back();
			assertEquals(2, GameScreen3.screenState);
			device.tap(160, 193);
			device.drag(16, 304, 48, 304);  // cell (0,0) with (1,0)
			assertEquals("70:0-0-1-0-1", olga.read());
			waitFor(() -> !GameScreen3.gameStarted);  // olga's turn
			olga.send("5:m1:2-3-2-4-2");  // olga's vertical swap
			waitFor(() -> GameScreen3.gameStarted && GameScreen3.turnOwner == 1);
			for (float[] column : GameScreen3.board.typeGrid)
				for (float type : column)
					assertTrue("the swapped tiles fill their cells", type > 0);
			GameScreen3.board.playerTwoLeft = 0;  // olga has no health left: the next turn ends the game
			device.drag(16, 304, 48, 304);
			assertEquals("70:0-0-1-0-1", olga.read());
			waitFor(() -> GameScreen3.screenState == 4);  // game over: anna won
			assertTrue(GameScreen3.board.playerOneLeft > 0);
			// a second match, olga searching first: she moves first and sends the board
			device.back();
			device.back();
			device.tap(160, 194);
			device.tap(160, 234);
			olga.send("4:olga:xyz");
			Thread.sleep(300);
			device.tap(160, 327);
			assertEquals("60:m2:anna:1", olga.read());
			waitFor(() -> device.screen() instanceof GameScreen3);
			StringBuilder types = new StringBuilder();
			for (int i = 0; i < 170; i++)
				types.append(i == 70 ? ":" : i > 0 ? "-" : "").append((i / 7 + 2 * (i % 7)) % 5 + 1);
			olga.send("7:m2:" + types);
			waitFor(() -> GameScreen3.board.elements.size() == 70);
			olga.send("5:m2:4-4-5-4-1");
			waitFor(() -> GameScreen3.gameStarted);  // anna's turn
			device.drag(16, 304, 48, 304);
			assertEquals("70:0-0-1-0-2", olga.read());
		}
	}

	@Test
	public void aLoneSearcherPlaysTheServersBotInGameScreen4() throws Exception {
		start(200);
		logInAsAnna();
		device.tap(160, 234);
		device.tap(160, 327);
		waitFor(() -> device.screen() instanceof GameScreen4);
		assertEquals(GameServer.BOT_NAME, GameScreen4.platformName);
		device.back();
		device.tap(160, 193);  // Resume, and BACK pauses again
		device.back();
		assertEquals(2, ((GameScreen4) device.screen()).screenState);
		device.tap(160, 193);
		device.drag(16, 304, 48, 304);
		waitFor(() -> GameScreen4.direction == 2);  // the bot's turn: it asks with 55:
		waitFor(() -> GameScreen4.direction == 1);  // and moves on 770
		// on a board where no swap makes a line it still moves: one of its fixed swaps
		device.drag(16, 304, 48, 304);
		waitFor(() -> GameScreen4.direction == 2);
		for (int i = 0; i < 70; i++) {
			Mover tile = GameScreen4.gameState.tiles.get(i);
			tile.kind = Offline.kind(tile.position.a, tile.position.b);
		}
		GameScreen4.gameState.rebuildGrid();
		waitFor(() -> GameScreen4.direction == 1);
	}

	@Test
	public void aSinglePlayerResultIsSentOnQuitAndShownInTheOnlineTable() throws Exception {
		start(10000);
		try (LineClient olga = new LineClient(NetworkClient.PORT)) {
			olga.ask("1:olga:xyz:1");
			olga.send("15:olga:xyz:300");
		}
		logInAsAnna();
		device.tap(160, 49);  // PLAY: GameScreen
		device.frames(30);
		GameScreen.board.turnsLeft = 1;  // the last turn
		device.drag(16, 304, 48, 304);
		waitFor(() -> ((GameScreen) device.screen()).state == 4);  // the result page
		int score = GameScreen.board.score;
		device.tap(160, 259);  // Quit: 15:anna:abc:<score>
		device.frames(300);
		device.tap(160, 194);
		device.tap(160, 378);  // HIGH SCORES: 10:anna
		waitFor(() -> device.screen() instanceof ScoreTableScreen);
		assertTrue(ScoreStorage.lastLine, ScoreStorage.lastLine.matches("110:(olga:300:)?anna:" + score + ":(olga:300:)?-:0(:-:0){7}"));
	}

	@Test
	public void theOnlineTableShowsANameWithALetterThatTheFontLacks() throws Exception {
		start(10000);
		try (LineClient p = new LineClient(NetworkClient.PORT)) {
			p.ask("1:Ёлка:xyz:1");
			p.send("15:Ёлка:xyz:300");
		}
		logInAsAnna();
		device.tap(160, 378);  // HIGH SCORES
		waitFor(() -> device.screen() instanceof ScoreTableScreen);
		assertTrue(device.texts().toString(), device.texts().contains("Ёлка"));
	}

	@Test
	public void aServerThatGoesAwayLogsThePlayerOutAndUnknownLinesAreIgnored() throws Exception {
		start(10000);
		logInAsAnna();
		server.stop();
		server = null;
		device.tap(160, 234);
		device.tap(160, 327);  // the search line finds no connection
		waitFor(() -> !ScoreStorage.online && !MainGame.connected);
		device.tap(30, 250);  // cancel the search
		device.tap(30, 250);  // MenuScreen
		device.tap(160, 174);
		device.tap(160, 174);  // LOG IN while the server is down
		assertFalse(MainGame.connected);
		assertEquals(100, AuthScreen.screenState);  // stays on "Server connection"
		ServerMessageHandler handler = new ServerMessageHandler();
		for (String line : new String[] { "", "abc", "999:x", "5" })
			handler.channelRead0(null, line);
		assertEquals(0, AuthScreen.pendingScreen);
		assertEquals(100, AuthScreen.screenState);
	}
}
