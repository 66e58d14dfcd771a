package org.velreto.sudoku;

import java.util.Random;
import java.util.Vector;

/**
 * The puzzles that ship with the program, three per level. Each puzzle is 81 digits, row-major,
 * with 0 for an empty cell. A puzzle's index in the whole list is its flag in the solved cookie.
 */
class CannedGames implements Constants
{
	private static final String[] titles = {
		"Easy 1", "Easy 2", "Easy 3",
		"Medium 1", "Medium 2", "Medium 3",
		"Hard 1", "Hard 2", "Hard 3" };

	private static final int[] levels = {
		EASY, EASY, EASY,
		MEDIUM, MEDIUM, MEDIUM,
		HARD, HARD, HARD };

	private static final String[] levelNames = { "Easy", "Medium", "Hard" };

	private static final String[] puzzles = {
		"010260370000019526200000010084035000602807401000120650040000005928570000067041080",
		"471002000900000203253904000008290060625000937040075800000306712107000006000500394",
		"407008036680020904350060801000002109060000020104600000906030048708010092230400607",
		"020800600000036100010500034068100700007000200002009560830004070006310000004008020",
		"000370905000000030040009800265004007900267004100500628002900070010000000607032000",
		"200900458000304000009800003900002700160070029002100006800005600000206000356008001",
		"000042753000500260000080040000000004521000839600000000060090000053004000192630000",
		"003000080000706100001398000010000630000401000078000020000163900006902000020000800",
		"000805009050007400100000500006008004040090070700600800008000002003200090500703000" };

	private static Random random = new Random();

	static void setSeed(long seed)
	{
		random.setSeed(seed);
	}

	/**
	 * One puzzle of the level, picked at random.
	 */
	static Vector getGame(int level)
	{
		Vector ofLevel = new Vector();

		for (int i=0;i < puzzles.length;i++)
		{
			if (levels[i] == level)
				ofLevel.addElement(new Integer(i));
		}

		return game(((Integer)ofLevel.elementAt(random.nextInt(ofLevel.size()))).intValue());
	}

	static Vector getGame(String title)
	{
		for (int i=0;i < titles.length;i++)
		{
			if (titles[i].equals(title))
				return game(i);
		}
		return null;
	}

	/**
	 * Appends a row of Solved, Title and Level cells per puzzle. solved holds a '1' at the index
	 * of each solved puzzle, or is null.
	 */
	static void list(Vector rows, String solved)
	{
		for (int i=0;i < puzzles.length;i++)
		{
			boolean isSolved = solved != null && solved.charAt(i) == '1';

			Vector row = new Vector();
			row.addElement(new ListTableCell(0, "", isSolved ? PuzzleList.solvedCkMark : null));
			row.addElement(new ListTableCell(1, titles[i], null));
			row.addElement(new ListTableCell(2, levelNames[levels[i]], PuzzleList.puzzleIcon[levels[i]]));
			rows.addElement(row);
		}
	}

	/**
	 * The givens as a byte[81] at 0 and the puzzle's index at 1.
	 */
	private static Vector game(int index)
	{
		byte[] b = new byte[81];

		for (int i=0;i < b.length;i++)
			b[i] = (byte)(puzzles[index].charAt(i) - '0');

		Vector v = new Vector();
		v.addElement(b);
		v.addElement(new Integer(index));
		return v;
	}
}
