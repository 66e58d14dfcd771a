package org.velreto.sudoku;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the Sudoku cells of the table
 */
class SudokuCellRenderer implements TableCellRenderer, Constants
{

    SolvingSudokuBoard board;
    
    public SudokuCellRenderer(SolvingSudokuBoard board)
    {
        this.board = board;
    }
    
    /**
     * Returns the cell at the given row and column.
     */
	public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
	{
        // The shared cell component is returned as its own renderer, and the table's value and
        // flags are ignored; the cell paints from its own state.
        return (SudokuCell)board.getCells().elementAt(row * COLS + column);
	}
}
