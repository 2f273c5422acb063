package com.obvora.drlink.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvora.drlink.PuzzleBoard;

import org.junit.Test;

public class Grid8x8TableTest {
	/** Stages the game deals per difficulty (GameState.init, with its bump past the previous one). */
	static final int[] STAGES = {446, 901, 985, 974, 1028, 718};

	/** init deals the puzzle again, so its paths solving the board also shows the same inputs give the same puzzle. */
	@Test
	public void everyStageIsAPuzzleThatItsPathsSolve() {
		PuzzleBoard board = new PuzzleBoard();
		for (int d = 0; d < STAGES.length; d++) {
			int n = 5 + d;
			for (int s = 0; s < STAGES[d]; s++) {
				String puzzle = Grid8x8Table.getPuzzle(s, d), at = d + "/" + s;
				String[] parts = puzzle.split(";");
				assertTrue(at, parts.length > 3 && parts.length <= 13);
				board.init(s, d);
				assertEquals(at, n, board.iCellLen);
				assertEquals(at, parts.length - 1, board.iBestMove);
				for (int c = 1; c < parts.length; c++) {
					String[] cells = parts[c].split(",");
					assertTrue(at, cells.length >= 3 && cells.length <= 50);
					for (String cell : cells) board.touchBoard(Integer.parseInt(cell) % n, Integer.parseInt(cell) / n);
					board.initPick();
				}
				assertEquals(at, PuzzleBoard.DEF_ALL_CONNECTED, board.isComplete());
			}
		}
	}
}
