/*
 * Shows the board's cells as a ROWS by COLS grid of numbers, reading each value from the cell at
 * row*COLS+col. Edits go through board.internal to check for clashes before a value is stored. A
 * stored value also recolors the cell and adds it to the board. A completed board then plays the
 * fanfare and, when running as an applet, updates the cookie.
 */
package org.velreto.sudoku;

import java.awt.Toolkit;

import javax.swing.table.AbstractTableModel;

class SolvingTableModel 
    extends	    AbstractTableModel
    implements	    Constants {
    
    private static final String[] columnNames =
	new String[0];
    private SolvingSudokuBoard board = null;
    
    
    public
    SolvingTableModel(SolvingSudokuBoard board) {
	this.board = board;
    }

    
    public int
    getColumnCount() {
	return COLS;
    }
    
    
    public String
    getColumnName(int col) {
	return "";
    }
    
    
    public Class
    getColumnClass(int columnIndex) {
	return Number.class;
    }
    
    
    public int
    getRowCount() {
	return ROWS;
    }

    
    public boolean
    isCellEditable(int rowIndex, int columnIndex) {
	return true;
    }
    
    
    public Object
    getValueAt(int rowIndex, int columnIndex) {
	return new Integer(((SudokuCell)board.getCells().elementAt(rowIndex*COLS + columnIndex)).getValue());
    }
    
    
    public void
    setValueAt(Object aValue, int rowIndex, int columnIndex) {
	
	// empty entry: erase any existing value
	if(aValue.equals(""))
	{
	    SudokuCell cell =
		(SudokuCell)board.getCells().elementAt(rowIndex*COLS + columnIndex);
	    cell.setValue(0);
	    // Keeps the internal grid in step with the cleared cell.
	    board.internal.set((byte)0, cell.getIndex());
	    board.removeCell(cell);
	    fireTableCellUpdated(rowIndex, columnIndex);
	    return;
	}
	
	if(isValidValue(aValue)) {
	    
	    int value = new Integer((String)aValue).intValue();
	    SudokuCell cell = (SudokuCell)board.getCells().elementAt(rowIndex*COLS + columnIndex);
	    
	    // A hint cell ignores the typed value and gets back its stored value from board.values,
	    // made positive by abs.
	    if(cell.isHintCell()) {
		cell.setValue(Math.abs(board.values[rowIndex*COLS + columnIndex]));
		board.addCell(cell);
		fireTableCellUpdated(rowIndex, columnIndex);
		return;
	    }
	    
	    // analyze
	    int result = board.internal.set((byte)value, cell.getIndex());
	    
	    // Any result but -1 is the index of the clashing cell. That cell flashes an error
	    // and the entry is not stored.
	    if(result != -1) {
		// error
		SudokuCell dup = (SudokuCell)board.getCells().elementAt(result);
		dup.startError();
	    } else {
		// valid
		cell.setValue(value);
		cell.setColor(SolvingSudokuBoard.getCurrColor());
		board.addCell(cell);
		if(board.complete()) { // show completion
		    fanfare();
		    if(SolvingSudokuBoard.is_applet)
			board.updateCookie();
		}
	    }
	    // update
	    fireTableCellUpdated(rowIndex, columnIndex);
	    click();
	} else {
	    // Anything other than a String from 1 to 9 only beeps, and no cell changes.
	    Toolkit.getDefaultToolkit().beep();
	}
    }
    
    
    private void
    click() {
	// Sounds play only when enabled and loaded.
	if(board.playSounds && board.click != null)
	    board.click.play();
    }
    
    private void
    fanfare() {
	if(board.playSounds && board.fanfare != null)
	    board.fanfare.play();
    }
    
    /**
     * For example, "5" passes, "0" and "10" fail the range, "x" throws and is caught, and a
     * non-String fails at once.
     */
    protected boolean
    isValidValue(Object value) {
	if(value instanceof String) {
	    String sValue = (String)value;
	    try {
		int ivalue = new Integer(sValue).intValue();
		// only 1 through 9
		return ivalue > 0 && ivalue < 10;
	    }
	    catch(Throwable tossed) {}
	}
	return false;
    }


}
