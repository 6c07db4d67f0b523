package engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameEngineTest {

	// Plays the cells in turn, server first; true when the last move wins.
	private static boolean play(int... cells) {
		GameEngine engine = new GameEngine();
		for (int i = 0; i < cells.length; i++) {
			engine.setMove(cells[i]);
			// Checks every earlier move, so a win can come only from the last cell.
			if (i < cells.length - 1) {
				assertFalse("no win before the last move", engine.computeResult());
			}
		}
		return engine.computeResult();
	}

	@Test
	public void aWholeRowColumnOrDiagonalWins() {
		assertTrue("row", play(1, 4, 2, 5, 3));
		assertTrue("column", play(1, 2, 4, 3, 7));
		// Six moves, so the last is the client's; its cells are 3, 5, 7.
		assertTrue("the client's diagonal", play(1, 3, 4, 5, 9, 7));
	}

	@Test
	public void theOtherPlayersLineIsNoWinForTheMover() {
		GameEngine engine = new GameEngine();
		// The server's 1, 2, 3 make a line, but 9 is the client's move, and only the mover's lines
		// count.
		int cells[] = { 1, 4, 2, 5, 3, 9 };
		for (int i = 0; i < cells.length; i++) {
			engine.setMove(cells[i]);
		}
		assertFalse(engine.computeResult());
	}

	@Test
	public void aTakenOrOutOfRangeCellMarksNothingButUsesTheTurn() {
		// the client's 1 and 10 mark nothing, so 1, 2, 3 stay the server's
		assertTrue(play(1, 1, 2, 10, 3));
		// the server's 0 uses its turn: 4, 5, 6 are the client's
		assertTrue(play(0, 4, 1, 5, 2, 6));
	}
}
