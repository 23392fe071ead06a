package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The duel on one device (GameScreen2, GameBoard, BoardRenderer), against the Android player or two players. */
@RunWith(RobolectricTestRunner.class)
public class DuelTest {
	/**
	 * Past the rules page, with 3, 3 and a 3 to swap down in row 0 for 9 damage, and 6, 6 and a 6
	 * to swap up in row 5 for 12 health.
	 */
	private static GameBoard board(Device device) {
		GameScreen2 screen = (GameScreen2) device.screen();
		device.tap(160, 240);
		device.frames(30);
		screen.board.random.setSeed(1);
		for (int i = 0; i < 70; i++) {
			Mover gem = screen.board.gems.get(i);
			gem.kind = Offline.kind(gem.position.a, gem.position.b, 0, 0, 3, 1, 0, 3, 2, 1, 3, 2, 0, 5, 6, 5, 6, 7, 5, 6, 8, 4, 6);
		}
		screen.board.mapGemsToBoard();
		return screen.board;
	}

	@Test
	public void theAndroidPlayerAnswersEachMoveByItself() {
		Device device = Offline.start();
		device.tap(160, 325);		// PLAY with Android
		GameBoard board = board(device);

		Offline.swipe(device, 2, 1, 2, 0);
		device.frames(40);
		assertEquals(2, GameScreen2.currentPlayer);
		assertEquals(300 - 9, board.player2Moves);

		// Its best move is the three 6.
		device.frames(200);
		assertEquals(1, GameScreen2.currentPlayer);
		assertEquals(300 - 9 + 12, board.player2Moves);
		assertEquals(300, board.player1Moves);
	}

	@Test
	public void theAndroidPlayerValuesAMoveByTheKindsItSwapsIn() {
		Device device = Offline.start();
		device.tap(160, 325);		// PLAY with Android
		GameBoard board = board(device);
		// A 5 to swap down in the place of a 1, into row 0's 5 and 5: 15 damage beats the 6s' 12 health.
		board.gems.get((int) board.boardIds[3][0]).kind = 1;
		board.gems.get((int) board.boardIds[3][1]).kind = 5;
		board.mapGemsToBoard();

		Offline.swipe(device, 9, 5, 9, 6);		// no line: the Android player's turn
		device.frames(200);
		assertEquals(300, board.player2Moves);
		assertTrue(board.player1Moves <= 300 - 15);		// with the cascade that follows
	}

	@Test
	public void twoPlayersTakeTurnsAndType6Heals() {
		Device device = Offline.start();
		device.tap(160, 194);
		device.tap(160, 234);		// PLAY for two
		device.tap(160, 225);		// Two players
		assertFalse(GameBoard.stopRequested);
		GameBoard board = board(device);

		Offline.swipe(device, 2, 1, 2, 0);
		device.frames(200);
		assertEquals(2, GameScreen2.currentPlayer);
		assertEquals(300 - 9, board.player2Moves);

		Offline.swipe(device, 8, 4, 8, 5);
		device.frames(100);
		assertEquals(1, GameScreen2.currentPlayer);
		assertEquals(300 - 9 + 12, board.player2Moves);
	}

	@Test
	public void noSwapWhileTheBoardClearsOrRefills() {
		Device device = Offline.start();
		device.tap(160, 194);
		device.tap(160, 234);		// PLAY for two
		device.tap(160, 225);		// Two players
		GameBoard board = board(device);
		float kind = board.boardTypes[4][3];

		Offline.swipe(device, 2, 1, 2, 0);
		device.frames(19);
		Offline.swipe(device, 4, 3, 5, 3);		// while the three 3 flash
		device.frames(18);
		Offline.swipe(device, 4, 3, 5, 3);		// as the last new gem comes in
		device.frames(100);
		assertEquals(kind, board.boardTypes[4][3], 0);
		for (float[] line : board.boardTypes)
			for (float cell : line)
				assertTrue(cell > 0);
	}

	@Test
	public void theGameEndsWithItsWinnerShown() {
		Device device = Offline.start();
		device.tap(160, 325);		// PLAY with Android
		GameBoard board = board(device);
		board.player2Moves = 5;

		Offline.swipe(device, 2, 1, 2, 0);
		device.frames(40);
		assertEquals(2, board.state);
		assertEquals(GameScreen2.SCORE_SCREEN, ((GameScreen2) device.screen()).state);
		assertTrue(Offline.shown(device).contains("ВЫИГРАЛ Игрок 1"));

		device.tap(160, 259);		// Quit
		device.frames(260);
		assertTrue(device.screen() instanceof MainMenuScreen2);
	}
}
