package com.obvora.drlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Stage 3 of difficulty 0, colours a=1 b=2 c=3 d=4 (capitals are endpoints), cell = x + 5y:
 * <pre>
 * b b D d d
 * b B A a d
 * b a a a d
 * b A c c D
 * B C c c C
 * </pre>
 */
public class PuzzleBoardTest {
	static PuzzleBoard board() {
		PuzzleBoard b = new PuzzleBoard();
		b.init(3, 0);
		return b;
	}

	/** One finger stroke, then what the game does when it lifts (GameState.renderStateUpdate). */
	static void stroke(PuzzleBoard b, int... cells) {
		for (int c : cells) b.touchBoard(c % 5, c / 5);
		b.setStackLines();
		b.setRenderLineStack();
		b.initPick();
	}

	static int code(PuzzleBoard b, int cell) {
		return b.board_cell[cell % 5][cell / 5].iCode;
	}

	@Test
	public void drawingTakesCellsOfOtherLinesButAJoinedLineStops() {
		PuzzleBoard b = board();
		stroke(b, 6, 1, 0, 5, 10, 15);
		stroke(b, 16, 11, 10);
		assertEquals(1, code(b, 10));
		assertEquals(2, code(b, 5));
		assertEquals(0, code(b, 15));

		stroke(b, 21, 22, 17, 18, 23, 24);
		assertTrue(b.CheckConnectLine(3));
		stroke(b, 16, 17);
		assertEquals(1, code(b, 17));
		assertEquals(0, code(b, 18));
		assertFalse(b.CheckConnectLine(3));
		assertTrue(b.bDisconnected);

		stroke(b, 19, 14, 9, 4, 3, 2, 1);
		assertTrue(b.CheckConnectLine(4));
		assertEquals(2, code(b, 1));

		b = board();
		stroke(b, 19, 14, 9, 8);
		stroke(b, 16, 11, 12, 7, 3);
		assertTrue(b.CheckConnectLine(1));
		assertEquals(4, code(b, 8));
	}

	@Test
	public void undoRestoresTheLinesBeforeTheLastStrokeAndSwapsBack() {
		PuzzleBoard b = board();
		stroke(b, 6, 1, 0, 5, 10, 15);
		stroke(b, 16, 11, 10);
		b.undo();
		assertEquals(0, code(b, 11));
		assertEquals(2, code(b, 10));
		assertEquals(2, code(b, 15));
		b.undo();
		assertEquals(1, code(b, 11));
		assertEquals(1, code(b, 10));
		assertEquals(0, code(b, 15));
	}

	@Test
	public void completeOnlyWhenEveryColourIsJoinedAndNoCellIsEmpty() {
		PuzzleBoard b = board();
		stroke(b, 16, 11, 12, 13, 8, 7);
		stroke(b, 6, 1, 0, 5, 10, 15, 20);
		stroke(b, 19, 14, 9, 4, 3, 2);
		stroke(b, 21, 22, 23, 24);
		assertEquals(PuzzleBoard.DEF_NOT_FILL, b.isComplete());
		stroke(b, 21, 22, 17, 18, 23);
		assertEquals(PuzzleBoard.DEF_NOT_CONNECT_ROOT_CELL, b.isComplete());
		assertFalse(b.bMeClear);
		stroke(b, 23, 24);
		assertEquals(PuzzleBoard.DEF_ALL_CONNECTED, b.isComplete());
		assertTrue(b.bMeClear);
	}
}
