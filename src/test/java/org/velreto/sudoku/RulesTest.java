/*
 * Checks the board logic the jobs rest on, with no window: SudokuBoard's set, possibles, solve and
 * generate, and CannedGames' lookup and list. givens turns a puzzle's bytes into the stack of
 * black cells that solve reads. assertValidGrid checks a finished grid row by row, column by
 * column and box by box.
 */
package org.velreto.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.junit.Test;

/**
 * The rules the jobs rest on: placing and checking digits, solving, generating and the list of
 * shipped puzzles.
 */
public class RulesTest
{
	/**
	 * Each unit must hold nine different values; magnitudes are compared, so a sign on a solved
	 * value does not count.
	 */
	static void assertValidGrid(int[] grid)
	{
		for (int unit=0;unit < 9;unit++)
		{
			Set<Integer> row = new HashSet<Integer>();
			Set<Integer> col = new HashSet<Integer>();
			Set<Integer> box = new HashSet<Integer>();
			for (int k=0;k < 9;k++)
			{
				row.add(Math.abs(grid[unit * 9 + k]));
				col.add(Math.abs(grid[k * 9 + unit]));
				// Cell k of box unit; unit 4 with k 4 gives 27 + 3 + 9 + 1 = 40, the centre cell.
				box.add(Math.abs(grid[(unit / 3) * 27 + (unit % 3) * 3 + (k / 3) * 9 + k % 3]));
			}
			row.remove(0);
			assertEquals(9, row.size());
			assertEquals(9, col.size());
			assertEquals(9, box.size());
		}
	}

	static Stack givens(byte[] puzzle)
	{
		Stack stack = new Stack();
		for (int i=0;i < puzzle.length;i++)
		{
			// Zeros are empty cells and get no entry.
			if (puzzle[i] != 0)
			{
				SudokuCell cell = new SudokuCell(null, i);
				cell.setValue(puzzle[i]);
				cell.setColor(Color.black);
				stack.push(cell);
			}
		}
		return stack;
	}

	@Test
	public void setReportsTheClashingCellInRowColumnAndBox()
	{
		SudokuBoard board = new SudokuBoard();
		// -1 means the digit was placed; otherwise set returns the index of the cell that holds
		// the clashing digit.
		assertEquals(-1, board.set((byte)5, 0));
		assertEquals(-1, board.set((byte)7, 40));

		// 8 shares row 0 with cell 0, 72 column 0 and 20 box 0; below, 44, 4 and 30 share row,
		// column and box with cell 40.
		assertEquals(0, board.set((byte)5, 8));
		assertEquals(0, board.set((byte)5, 72));
		assertEquals(0, board.set((byte)5, 20));
		assertEquals(40, board.set((byte)7, 44));
		assertEquals(40, board.set((byte)7, 4));
		assertEquals(40, board.set((byte)7, 30));
		// No 5 sees cell 44, so the digit is placed.
		assertEquals(-1, board.set((byte)5, 44));

		// Clearing a cell frees its digit.
		assertEquals(-1, board.set((byte)0, 40));
		assertEquals(-1, board.set((byte)7, 44));
	}

	@Test
	public void possiblesLeaveOutDigitsSeenByTheCell()
	{
		SudokuCell row = new SudokuCell(null, 36);
		row.setValue(1);
		SudokuCell col = new SudokuCell(null, 4);
		col.setValue(2);
		SudokuCell box = new SudokuCell(null, 30);
		box.setValue(3);
		SudokuCell other = new SudokuCell(null, 0);
		other.setValue(4);
		Stack stack = new Stack();
		stack.push(row);
		stack.push(col);
		stack.push(box);
		stack.push(other);

		// Cell 40 sees 36 in its row, 4 in its column and 30 in its box, so 1, 2 and 3 are ruled
		// out; cell 0 sees none of these, so 4 stays. Slot d-1 holds d, or 0.
		assertArrayEquals(new int[] { 0, 0, 0, 4, 5, 6, 7, 8, 9 },
				new SudokuBoard().possibles(40, stack));
	}

	@Test
	public void solveCompletesEveryShippedPuzzleKeepingItsGivens()
	{
		Vector rows = new Vector();
		CannedGames.list(rows, null);
		assertEquals(9, rows.size());
		for (int r=0;r < rows.size();r++)
		{
			String title = ((ListTableCell)((Vector)rows.elementAt(r)).elementAt(1)).getText();
			Vector game = CannedGames.getGame(title);
			// A game's second element is its index, the same as its row in the list.
			assertEquals(r, ((Integer)game.elementAt(1)).intValue());
			byte[] puzzle = (byte[])game.elementAt(0);

			int[] solved = new SudokuBoard().solve(givens(puzzle));
			assertValidGrid(solved);
			for (int i=0;i < 81;i++)
				if (puzzle[i] != 0)
					assertEquals(title, puzzle[i], Math.abs(solved[i]));
		}
	}

	@Test
	public void solveLeavesOutEntriesThatAreNotBlack()
	{
		byte[] puzzle = (byte[])CannedGames.getGame("Easy 1").elementAt(0);
		Stack stack = givens(puzzle);
		int empty = 0;
		while (puzzle[empty] != 0)
			empty++;
		int[] solution = new SudokuBoard().solve(givens(puzzle));
		SudokuCell wrong = new SudokuCell(null, empty);
		// The solved digit % 9 + 1 is a different digit (9 gives 1, 3 gives 4); as a gray entry it
		// must leave the result unchanged.
		wrong.setValue(solution[empty] % 9 + 1);
		wrong.setColor(Color.gray);
		stack.push(wrong);

		assertArrayEquals(solution, new SudokuBoard().solve(stack));
	}

	@Test
	public void solveKeepsTheGivensOfAnUnsolvablePuzzleAfterAGenerate()
	{
		// Row 0 and the two 9s leave 8 as the only digit for both of its last cells.
		byte[] puzzle = new byte[81];
		// Row 0 holds 1 to 7; 34 is at row 3, column 7 and 62 at row 6, column 8.
		for (int i=0;i < 7;i++)
			puzzle[i] = (byte)(i + 1);
		puzzle[34] = 9;
		puzzle[62] = 9;
		SudokuBoard board = new SudokuBoard();
		// The board generates a grid before it solves; the givens must still come back as entered.
		board.generate(42L);

		int[] values = board.solve(givens(puzzle));
		for (int i=0;i < 81;i++)
			if (puzzle[i] != 0)
				assertEquals(puzzle[i], values[i]);
	}

	@Test
	public void generateGivesAFullValidGrid()
	{
		assertValidGrid(new SudokuBoard().generate(42L));
	}

	@Test
	public void getGameByLevelPicksOnlyThatLevel()
	{
		Vector rows = new Vector();
		CannedGames.list(rows, null);
		Set<Integer> seen = new HashSet<Integer>();
		// Sixty draws of Hard must each land on a Hard row and, together, reach all three.
		for (int i=0;i < 60;i++)
		{
			int index = ((Integer)CannedGames.getGame(Constants.HARD).elementAt(1)).intValue();
			assertEquals("Hard", ((ListTableCell)((Vector)rows.elementAt(index)).elementAt(2)).getText());
			seen.add(index);
		}
		assertEquals(3, seen.size());
	}

	@Test
	public void listMarksTheSolvedFlagsItIsGiven()
	{
		Vector rows = new Vector();
		// A '1' at indices 1 and 8 marks Easy 2 and Hard 3 as solved.
		CannedGames.list(rows, "010000001000000000000000000000000000000000000");
		for (int r=0;r < rows.size();r++)
		{
			ListTableCell solved = (ListTableCell)((Vector)rows.elementAt(r)).elementAt(0);
			if (r == 1 || r == 8)
				assertSame(PuzzleList.solvedCkMark, solved.getIcon());
			else
				assertNull(solved.getIcon());
		}
	}
}
