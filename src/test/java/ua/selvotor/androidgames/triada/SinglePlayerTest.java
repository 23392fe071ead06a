package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The single-player game (GameScreen, GemBoard, PanelRenderer) from the main menu's PLAY. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
	/** PLAY on the main menu, PLAY on the menu, and the board's kinds set as Offline.kind gives them. */
	private static GemBoard play(Device device, int... cells) {
		device.tap(160, 194);
		device.tap(160, 49);
		device.frames(30);
		GemBoard board = GameScreen.board;
		board.random.setSeed(5);
		for (int i = 0; i < 70; i++) {
			MovingBody gem = board.gems.get(i);
			gem.type = Offline.kind(gem.position.a, gem.position.b, cells);
		}
		board.rebuildGrids();
		return board;
	}

	@Test
	public void linesAreRemovedScoredAndRefilledWithTheirCascadeForOneTurn() {
		Device device = Offline.start();
		// The swap makes 2, 2, 2 in column 3; the 4 above them drops beside the 4, 4 of row 0.
		// Further right, 6, 6 and a 6 one row down.
		GemBoard board = play(device, 3, 0, 2, 3, 1, 2, 4, 2, 2, 3, 3, 4, 1, 0, 4, 2, 0, 4, 6, 5, 6, 7, 5, 6, 8, 4, 6);
		MovingBody first = board.gems.get((int) board.indexGrid[3][0]);
		int turns = board.turnsLeft;

		Offline.swipe(device, 4, 2, 3, 2);
		device.frames(120);
		assertFalse(Collections.list(board.gems.elements()).contains(first));
		assertEquals(70, board.gems.size());
		assertFalse(Offline.hasLine(board.typeGrid));
		assertEquals(3 * 2 + 3 * 4, board.score);
		assertEquals(turns - 1, board.turnsLeft);

		// Type 6 scores nothing and gives a turn a gem.
		Offline.swipe(device, 8, 4, 8, 5);
		device.frames(120);
		assertEquals(18, board.score);
		assertEquals(turns - 2 + 3, board.turnsLeft);
	}

	@Test
	public void theSelectToolRemovesOneGemAndTheBonusButtonBuysATurn() {
		Device device = Offline.start();
		GemBoard board = play(device);
		device.tap(40, 412);		// the select tool, with no use left
		assertFalse(GameScreen.selectMode);

		board.movesLeft = 1;
		device.tap(40, 412);
		assertTrue(GameScreen.selectMode);
		Offline.swipe(device, 4, 2, 4, 2);
		assertFalse(GameScreen.selectMode);
		assertEquals(0, board.movesLeft);
		assertEquals(Offline.kind(4, 2), board.score);
		device.frames(120);
		assertEquals(70, board.gems.size());

		int turns = board.turnsLeft;
		device.tap(123, 412);		// the bonus button, twice with one use
		device.tap(123, 412);
		assertEquals(turns + 1, board.turnsLeft);
		assertEquals(0, board.tickLimit);
		assertEquals(0, ScoreStorage.scores[0]);
	}

	@Test
	public void theLastTurnEndsTheGameAndTheScoreIsKeptInTheHighScores() {
		Device device = Offline.start();
		GemBoard board = play(device);
		board.turnsLeft = 1;
		board.score = 5500;
		Offline.swipe(device, 0, 0, 1, 0);
		assertEquals(4, ((GameScreen) device.screen()).state);
		assertEquals(5500, HighScores.highScores[1]);
		device.back();				// the pause menu over the result: Resume goes back to the result, the score kept once
		device.tap(160, 193);
		assertEquals(4, ((GameScreen) device.screen()).state);
		assertEquals(5000, HighScores.highScores[2]);

		device.tap(160, 259);		// Quit
		device.frames(260);
		assertTrue(device.screen() instanceof MainMenuScreen2);
		assertEquals(2000 + 5500, ScoreStorage.scores[0]);

		device = Offline.restart(device);
		assertEquals(7500, ScoreStorage.scores[0]);
		device.tap(160, 194);
		device.tap(160, 378);		// HIGH SCORES
		assertTrue(device.screen() instanceof ListScreen);
		assertTrue(Offline.shown(device).containsAll(List.of("1. 6000", "2. 5500", "9. 1000")));
	}

	@Test
	public void theTutorialTakesOnlyItsShownMove() {
		Device device = Offline.start();
		device.tap(160, 194);
		device.tap(160, 328);		// Help
		GameScreen screen = (GameScreen) device.screen();
		assertEquals(0, screen.state);
		assertTrue(Offline.shown(device).contains("ПРАВИЛА ИГРЫ"));
		device.tap(160, 240);
		device.frames(30);
		GemBoard board = GameScreen.board;
		MovingBody gem = board.gems.get((int) board.indexGrid[0][4]);

		Offline.swipe(device, 0, 4, 1, 4);
		device.frames(60);
		assertEquals(0, gem.position.a, 0);
		assertEquals(0, board.score);
		Offline.swipe(device, 5, 3, 6, 3);
		device.frames(120);
		assertTrue(board.score > 0);
	}
}
