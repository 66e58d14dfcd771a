/*
 * Table renderer that shows a ListTableCell's icon with its text to the right, both left-aligned
 * and vertically centered.
 */
package org.velreto.sudoku;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for puzzles.
 *
 */

public class PuzzleCellRenderer extends DefaultTableCellRenderer
{
	ListTableCell cell = null;
	
	protected void setValue(Object value)
	{
		// Any non-null value other than a ListTableCell throws ClassCastException here.
		cell = (ListTableCell)value;

		if(cell == null)
			return;

		setIcon(cell.getIcon());
		setText(cell.getText());
		
		setHorizontalTextPosition(SwingConstants.RIGHT);
	    setVerticalTextPosition(SwingConstants.CENTER);

		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.CENTER);
	}
}
