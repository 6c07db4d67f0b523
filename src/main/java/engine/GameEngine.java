package engine;

/**
 * Noughts and crosses on a 3 x 3 board whose cells are numbered 1 to 9 like
 * the phone's keypad. Each call of setMove is the next turn, the server's
 * first, then alternately the client's and the server's.
 */
public class GameEngine {

	private static final int	LINES[][]	= { { 1, 2, 3 }, { 4, 5, 6 },
			{ 7, 8, 9 }, { 1, 4, 7 }, { 2, 5, 8 }, { 3, 6, 9 }, { 1, 5, 9 },
			{ 3, 5, 7 }					};

	// board[cell] is 0 when free, else the player (1 server, 2 client)
	private int					board[]		= new int[10];
	private int					moves		= 0;

	// A cell outside 1 to 9, or one already taken, marks nothing but still
	// uses up the turn, so that both phones keep the same turn order.
	public void setMove(int cell) {
		// Counting first makes lastPlayer() the mover of this turn. The third call leaves moves at
		// 3, which is odd, so cell marks go to the server.
		moves++;
		// board has ten slots so cells 1 to 9 index directly; slot 0 is never marked.
		if (cell >= 1 && cell <= 9 && board[cell] == 0) {
			board[cell] = lastPlayer();
		}
	}

	// True when the player who made the last move holds a whole line.
	public boolean computeResult() {
		for (int i = 0; i < LINES.length; i++) {
			if (board[LINES[i][0]] == lastPlayer()
					&& board[LINES[i][1]] == lastPlayer()
					&& board[LINES[i][2]] == lastPlayer()) {
				return true;
			}
		}
		return false;
	}

	private int lastPlayer() {
		// Odd counts are the server's turns (1, 3, 5), even counts the client's.
		return moves % 2 == 1 ? 1 : 2;
	}
}
