package org.velreto.sudoku;

import java.awt.Color;
import java.util.Random;
import java.util.Stack;

/**
 * Base for solving sudoku logic
 */
public class SudokuBoard implements Constants
{

    /**
     * @param args
     */
    public static void main(String[] args)
    {
        // With -t, every cell is offered the value 1 and the returned conflict indexes are
        // ignored.
        if ((args.length > 0) && args[0].equals("-t"))
        {
            SudokuBoard board = new SudokuBoard();

            for (int i = 0; i < 81; i++)
            {
                board.set((byte) 1, i);
            }

            return;
        }
        else if (args.length < 2)
        {
            System.out.println("SudokuBoard: missing argument(s)");
            return;
        }

        byte num;
        int offset;
        try
        {
            // The first argument is the value, narrowed to a byte, and the second is the cell
            // index 0 to 80. A non-numeric argument is printed and ends the run.
            num = (byte) (new Integer(args[0])).intValue();
            offset = (new Integer(args[1])).intValue();
        }
        catch (Throwable tossed)
        {
            tossed.printStackTrace();
            return;
        }

        SudokuBoard board = new SudokuBoard();

        board.set(num, offset);
    }

    /**
     * List all possible values and sets the impossible values to 0
     * (slow or expensive)
     * 
     * <br>Note: Only the index row is return!
     * 
     * @param offset
     * @param solution
     * @see Constants
     * @return the possible values for the index (0 where impossible, negative
     *         where already set)
     */
    public int[] possibles(int offset, Stack solution)
    {
        // possibles holds 9 slots per cell, 81 × 9 = 729. Slot (i * 9) + j is j + 1 while that
        // value is still open, 0 once ruled out, and -v when cell i is set to v.
        int[] values = new int[81];
        int[] possibles = new int[729];
        for (int i = 0; i < 81; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                possibles[(i * 9) + j] = j + 1;
            }
        }

        for (int i = 0; i < solution.size(); i++)
        {
            SudokuCell cell = (SudokuCell) solution.elementAt(i);

            for (int j = 0; j < 9; j++)
            {
                possibles[(cell.getIndex() * 9) + j] = 0;
            }

            // A placed cell keeps only its own slot, stored negative so it reads as set, not open.
            possibles[(cell.getIndex() * 9) + cell.getValue() - 1] = -cell
                    .getValue();
            values[cell.getIndex()] = cell.getValue();
        }

        // Box number runs 0 to 8 from left to right, then top to bottom. For offset 40: (40 / 27)
        // * 3 = 3 and (40 % 9) / 3 = 1, so box 4.
        int tbox = ((offset / 27) * 3) + ((offset % 9) / 3);
        int trow = offset / 9;
        int tcol = offset % 9;
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                int i = (row * 9) + col;
                // The cell itself is skipped, so a placed cell keeps its negative slot.
                if ((values[i] != 0) && (i != offset))
                {
                    int box = ((i / 27) * 3) + ((i % 9) / 3);

                    // The != 0 test keeps a slot that is already cleared from matching again, so
                    // each value is cleared at most once.
                    if ((box == tbox)
                            && (possibles[(offset * 9) + values[i] - 1] != 0))
                    {
                        possibles[(offset * 9) + values[i] - 1] = 0;
                    }
                    else if ((row == trow)
                            && (possibles[(offset * 9) + values[i] - 1] != 0))
                    {
                        possibles[(offset * 9) + values[i] - 1] = 0;
                    }
                    else if ((col == tcol)
                            && (possibles[(offset * 9) + values[i] - 1] != 0))
                    {
                        possibles[(offset * 9) + values[i] - 1] = 0;
                    }
                }
            }
        }

        // Get the index we were asked for
        int[] index_possibles = new int[9];
        System.arraycopy(possibles, offset * 9, index_possibles, 0,
                index_possibles.length);

        return index_possibles;

    }

    /**
     * Fill in missing squares based on current settings in play
     * (expensive or slow) (assumes that the board is smart :-))
     * 
     * @param solution
     * @return values [] solution
     */
    public int[] solve(Stack solution)
    {
        int values[] = new int[81];
        int possibles[] = new int[729];
        for (int i = 0; i < 81; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                possibles[(i * 9) + j] = j + 1;
            }
        }

        for (int i = 0; i < solution.size(); i++)
        {
            SudokuCell cell = (SudokuCell) solution.elementAt(i);

            // Only black cells are loaded as givens; cells of any other colour are treated as
            // empty.
            if (cell.getColor().equals(Color.black))
            {
                for (int j = 0; j < 9; j++)
                {
                    possibles[(cell.getIndex() * 9) + j] = 0;
                }

                possibles[(cell.getIndex() * 9) + cell.getValue() - 1] = -cell
                        .getValue();
                values[cell.getIndex()] = cell.getValue();
            }
        }

        // Guesses left from an earlier solve or generate belong to another board. A failure is
        // printed and the partly filled values are still returned.
        guesses.clear();
        try
        {
            solve(values, possibles);
        }
        catch (Throwable tossed)
        {
            tossed.printStackTrace();
        }
        return values;

    }
    
    /**
     * Fill in missing squares based on their possible values (expensive or slow)
     */
    private void solve(int[] values, int[] possibles)
    {
        // Each pass clears candidates seen in the same box, row or column, fills single-candidate
        // cells, and otherwise makes a guess. It then recurses, so the stack depth grows with the
        // number of passes.
        boolean changed = false;

        for (int offset = 0; offset < 81; offset++)
        {
            /* find only empty cells */
            if (values[offset] != 0)
                continue;
    
            int tbox = ((offset / 27) * 3) + ((offset % 9) / 3);
            int trow = offset / 9;
            int tcol = offset % 9;
    
            for (int row = 0; row < 9; row++)
            {
                for (int col = 0; col < 9; col++)
                {
                    int i = (row * 9) + col;
                    if (values[i] != 0)
                    {
                        int box = ((i / 27) * 3) + ((i % 9) / 3);
    
                        if ((box == tbox)
                                && (possibles[(offset * 9) + values[i] - 1] != 0))
                        {
                            possibles[(offset * 9) + values[i] - 1] = 0;
                            changed = true;
                        }
                        else if ((row == trow)
                                && (possibles[(offset * 9) + values[i] - 1] != 0))
                        {
                            possibles[(offset * 9) + values[i] - 1] = 0;
                            changed = true;
                        }
                        else if ((col == tcol)
                                && (possibles[(offset * 9) + values[i] - 1] != 0))
                        {
                            possibles[(offset * 9) + values[i] - 1] = 0;
                            changed = true;
                        }
                    }
                }
            }
        }
    
        /*
         * See if any spots only have one possible
         */
        boolean guess = true;
        for (int i = 0; i < 81; i++)
        {    
            int first = 0;
            // The scan stops at a negative slot, so a cell that is already set never counts as a
            // single.
            for (int j = 0; (j < 9) && (possibles[(i * 9) + j] >= 0); j++)
            {
                if (possibles[(i * 9) + j] != 0)
                {
                    // A second open value resets first to 0, so only a cell with exactly one
                    // candidate is filled.
                    if (first != 0)
                    {
                        first = 0;
                        break;
                    }
                    first = possibles[(i * 9) + j];
                }
            }
    
            if (first != 0)
            {
                guess = false;
    
                // check to make sure it is a valid entry first
                boolean result = check(values, i, first);
    
                // A single that clashes with a placed value means an earlier guess was wrong. The
                // board is rolled back and the pass restarts.
                if (result == false)
                {
                    backup(values, possibles);
                    
                    // try again
                    solve(values, possibles);
                    return;
                }
                changed = true;
                values[i] = first;
                possibles[(i * 9) + first - 1] = -first;
            }
        }
    
        /*
         * If none of them did, then test possibles.
         */
        if (guess == true)
        {
            changed = true;
            if (guess(values, possibles) == false)
            {
                backup(values, possibles);
            }
        }
    
            // check to see if we are complete
        if (complete(values) == true)
        {
                
            return;
        }

        if (!changed)
        {
            throw new IllegalStateException("No changes to solution");
        }
     
        // try again
        solve(values, possibles);
        
    }

    /**
     * See if the solution is complete
     * 
     * @return boolean true if solution complete
     */
    public boolean complete(int[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Unwind the guesses (Last In - First Out) and erase it's guesses
     * 
     * @param values
     * @param possibles
     */
    private void backup(int[] values, int[] possibles)
    {
        // With no guess to undo, a clash means the givens themselves conflict. The remaining slots
        // are printed before failing.
        if (guesses.size() == 0)
        {
            for (int ix = 0; ix < 81; ix++)
            {
                for (int j = 0; j < 9; j++)
                {
                    if (possibles[(ix * 9) + j] != 0)
                    {
                        System.out
                                .print(possibles[(ix * 9) + j] + " ");
                    }
                }
                System.out.println("");
            }
            throw new IllegalStateException(
                    "Duplicated value without a guess");
        }

        // now we can go back on our previous guess and etc...
        do
        {
            // erase restores the board as it was before the last guess and rules out the value
            // that was tried.
            Guess g = erase(values, possibles);

            // this might not be right here
            int index = g.getIndex();

            for (int j = 0; j < 9; j++)
            {
                // A negative slot means the restored cell already holds a value, so no next
                // candidate can be tried there.
                if (possibles[(index * 9) + j] < 0)
                {
                    throw new IllegalStateException(
                            "Value set on a next try");
                }
                else if (possibles[(index * 9) + j] > 0)
                {

                    // The snapshot is taken after the failed value was cleared, so a later erase
                    // keeps every earlier try at this cell excluded.
                    g = new Guess(index, possibles[(index * 9) + j], values,
                            possibles);
                    values[index] = possibles[(index * 9) + j];

                    for (int k = 0; k < 9; k++)
                    {
                        possibles[(index * 9) + k] = 0;
                    }
                    possibles[(index * 9) + j] = -values[index];
                    guesses.push(g);
                    return;
                }
            }
        } while (guesses.size() != 0);

        // this scenario will happen when there is only one guess and that
        // was eliminated by setting it's value to next!
        throw new IllegalStateException("Can't erase previous guess");
    }

    /*
     * Guess a possible value in the solution
     */
    private boolean guess(int[] values, int[] possibles)
    {
        boolean success = false;

        /*
         * Go through every possibles looking for .. 2 options, 3 options, 4
         * options, ..., 8 options, 9 options..
         */
        for (int count = 2; count < 10; count++)
        {
            for (int i = 0; i < 81; i++)
            {
                int left = 0;
                int first = 0;
                for (int j = 0; j < 9; j++)
                {
                    if (possibles[(i * 9) + j] < 0)
                    {
                        // A set cell is pushed over the limit so it is never picked.
                        left = count + 1;
                        break;
                    }
                    else if (possibles[(i * 9) + j] > 0)
                    {
                        left++;
                        if (first == 0)
                        {
                            first = possibles[(i * 9) + j];
                        }
                    }

                    if (left > count)
                    {
                        break;
                    }
                }

                if ((first != 0) && (left <= count))
                {
                    success = true;

                    // keep track in case it crashes
                    Guess g = new Guess(i, first, values, possibles);
                    guesses.push(g);

                    for (int j = 0; j < 9; j++)
                    {
                        possibles[(i * 9) + j] = 0;
                    }

                    values[i] = first;
                    possibles[(i * 9) + first - 1] = -first;
                    break;
                }
            }

            if (success)
            {
                break;
            }
        }

        if (!success)
        {
            return false;
        }
        return true;
    }

    /*
     * Used as a struc contain a potential guess
     */
    class Guess
    {

        int value = 0;
        int index = 0;
        int[] values;
        int[] possibles;

        public Guess(int index, int value, int[] values, int[] possibles)
        {
            this.index = index;
            this.value = value;
            // The arrays are copied so that later changes to the live board leave the snapshot
            // untouched.
            this.values = new int[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
            this.possibles = new int[possibles.length];
            System.arraycopy(possibles, 0, this.possibles, 0, possibles.length);
        }

        public int getIndex()
        {
            return index;
        }

        public int getValue()
        {
            return value;
        }

        public int[] getValues()
        {
            return values;
        }

        public int[] getPossibles()
        {
            return possibles;
        }
    }

    /*
     * Erase the previous guess
     */
    private Guess erase(int[] values, int[] possibles)
    {
        Guess g = (Guess) guesses.pop();
        int index = g.getIndex();
        int value = g.getValue();

        // The snapshot is copied into the caller's arrays so that every holder of those arrays
        // sees the rollback.
        System.arraycopy(g.getValues(), 0, values, 0, values.length);
        System.arraycopy(g.getPossibles(), 0, possibles, 0, possibles.length);

        possibles[(index * 9) + value - 1] = 0;
        return g;
    }

    /*
     * Find any discrepancies for a given value. - time expensive -
     */
    private boolean check(int[] values, int offset, int value)
    {
        int box = ((offset / 27) * 3) + ((offset % 9) / 3);
        int row = offset / 9;
        int col = offset % 9;

        for (int i = 0; i < values.length; i++)
        {
            int tbox = ((i / 27) * 3) + ((i % 9) / 3);
            int trow = i / 9;
            int tcol = i % 9;

            // The cell itself is skipped, so the value it holds or is about to hold is not counted
            // as a clash.
            if ((values[i] != 0) && (i != offset))
            {
                if ((tbox == box) && (values[i] == value))
                {
                    return false;
                }

                if ((trow == row) && (values[i] == value))
                {
                    return false;
                }

                if ((tcol == col) && (values[i] == value))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns -1 if the value was set, or the index of a cell holding the same
     * value in the same box, row or column
     * 
     * @param offset
     *            (the index)
     * @param num
     *            (the value)
     */
    public int set(byte num, int offset)
    {
        // A value of 0 clears the cell and is never checked.
        if (num == 0)
        {
            values[offset] = 0;
            return -1;
        }

        int box = ((offset / 27) * 3) + ((offset % 9) / 3);
        int row = offset / 9;
        int col = offset % 9;

        // test also sees the target cell, so setting a value the cell already holds reports the
        // cell's own index.
        int result = test(num, box, row, col);

        if (result == -1)
        {
            values[offset] = num;
        }

        return result;
    }

    /*
     * Check to see the legality of the proposed value
     */
    private int test(byte num, int newBox, int newRow, int newCol)
    {
        // Cells are scanned in index order and the first clash found is returned.
        for (int i = 0; i < 81; i++)
        {
            int box = ((i / 27) * 3) + ((i % 9) / 3);

            if (values[i] == num)
            {
                if (newBox == box)
                {
                    return i;
                }

                int row = i / 9;
                if (newRow == row)
                {
                    return i;
                }

                int col = i % 9;
                if (newCol == col)
                {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * @see Constants
     * 
     * The SudokuBoard instance variables
     */
    private int values[] = new int[81];

    /**
     * @see Guess
     */
    private Stack guesses = new Stack();

    /**
     * Is the board inited ?
     */
    boolean inited = false;

    
    /** 
     * Given a seed value, create the values of a new solved board
     * 
     * @param seed
     */
    public int [] generate(long seed)
    {
    	Random rand = new Random(seed);

    	// array of values
    	int [] board = new int[81];
    	
    	// potential values
    	int [] init = {1,2,3,4,5,6,7,8,9};

    	for (int i = 0; i < init.length - 1; i++)
    	{
    		// This picks from the values not yet used. For example, idx 2 takes 3, and init
    		// becomes {1,2,4,5,6,7,8,9,0}.
    		int idx = Math.abs(rand.nextInt()) % (init.length-i);
    		board[i] = init[idx];
    		for (int j = idx; j < init.length - 1; j++)
    		{
    			init[j] = init[j+1];
    		}
    		init[init.length -1] = 0;
    	}

    	// After 8 picks one value is left in init[0], so row 0 holds a permutation of 1 to 9.
    	board[8] = init[0];
    	
    	// set the first 9 cells
		int possibles[] = new int[729];
		for (int i = 0; i < 81; i++)
		{
			for (int j = 0; j < 9; j++)
			{
				possibles[(i * 9) + j] = j + 1;
			}
		}

		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < 9; j++)
			{
				possibles[(i * 9) + j] = 0;
			}

			// The first row is marked as set, which leaves solve to fill the other 72 cells.
			possibles[(i * 9) + board[i] - 1] = -board[i];
		}
		
		guesses.clear();
		solve(board, possibles);
    	
    	return board;
    }

}
