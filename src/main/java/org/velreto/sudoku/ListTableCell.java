package org.velreto.sudoku;

import javax.swing.Icon;

/**
 * The cell contains the values and color of each table element.
 *
 */

class ListTableCell
{	
	int col;
	String text;
	Icon ico;
	
	/**
	 * Plain holder read by PuzzleCellRenderer. The fields are package-visible and not final.
	 */
	ListTableCell(int col, String text, Icon ico)
	{
		this.col = col;
		this.text = text;
		this.ico = ico;
	}
	
	public int getCol()
	{
		return col;
	}
	
	public String getText()
	{
		return text;
	}
	
	public Icon getIcon()
	{
		return ico;
	}	
}
