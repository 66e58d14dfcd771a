/*
 * Loads a saved puzzle file into the board by running the NanoXML parser with the inner builder.
 * The builder gathers each cell's row, col, value, color and first attributes into static fields.
 * On the cell's end tag it writes them into the matching SudokuCell, the board's internal grid and
 * the solution stack. At the end of the puzzle element it refreshes the table model and sets the
 * board's current color and setup or solve mode from the last color read.
 */
package org.velreto.sudoku;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Stack;
import java.util.Vector;

import net.n3.nanoxml.IXMLBuilder;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

public class PuzzleOpener
    implements Constants, Runnable {

    Vector		cells;
    Stack		solution;
    String		path = null;
    /**
     * Static, so every PuzzleOpener shares these parse values; they carry the current cell's
     * attributes from addAttribute to endElement.
     */
    static int		row, col, value;
    static boolean	colorFirst = false;
    static String	color = null;
    SudokuCell		current = null;
    SolvingTableModel	model = null;
    SolvingSudokuBoard	board = null;
    
    public
    PuzzleOpener(SolvingSudokuBoard board, Vector cells, Stack solution, SolvingTableModel model, File puzzle) {
	this.board = board;
	this.cells = cells;
	this.solution = solution;
	this.model = model;
	path = puzzle.getPath();
    }
    
    public void
    run() {
	FileInputStream is = null;
	try {
	    IXMLReader reader = null;
	    IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
	    is = new FileInputStream(path);
	    if(System.getProperty("os.name").startsWith("Windows")) {
		BufferedInputStream bis = new BufferedInputStream(is);
		reader = new StdXMLReader(bis);
	    } else {
		// The same reader as StdXMLReader.fileReader(path) builds, on a stream kept for closing.
		reader = new StdXMLReader(is);
		reader.setSystemID(path);
	    }
	    parser.setReader(reader);
	    parser.setBuilder(new Builder());
	    parser.parse();
	} catch(Throwable tossed) {
	    tossed.printStackTrace();
	} finally {
	    try { if(is != null) is.close(); } catch(IOException ioe) {}
	}
    }
    
    class Builder
	implements IXMLBuilder {
	
	int  puzzle[] = new int[81];
	
	public void
	startBuilding(String systemID, int lineNr) {
	    
	}
	
	public void
	newProcessingInstruction(String target, Reader reader)
	    throws IOException {
	}
	
	
	public void
	startElement(String name, String nsPrefix, String nsSystemID, String systemID, int lineNr) {
	    // Color and first are cleared for each cell so a cell lacking them does not inherit the
	    // previous cell's; row, col and value are not cleared.
	    if(name.equals("cell")) { // reset state
		colorFirst = false;
		color = null;
	    }
	}

	public void
	elementAttributesProcessed(String name, String nsPrefix, String nsSystemID) {
	}
	
	public void
	endElement(String name, String nsPrefix, String nsSystemID) {
	    if(name.equals("cell")) {
		// Row-major index: row 2, col 3 gives 2*COLS+3.
		int index = row * COLS + col;
		current = (SudokuCell)cells.elementAt(index);
		if(colorFirst)
		    current.setColorFirst(true);
		current.setColor(color);
		current.setValue(value);
		board.internal.set((byte)value, index);
		// Cells are pushed in file order. A cell read again, as Save writes each stacked cell
		// twice, moves to the top, so it stands on the stack once.
		solution.remove(current);
		solution.push(current); //move to solutionstack
	    } else if(name.equals("puzzle")) {
		// Runs once the whole puzzle is read, so color and colorFirst hold the last cell's values;
		// black selects setup mode, any other color selects solve mode.
		System.out.println("PuzzleOpener: is color first " + colorFirst);
		// refresh display table
		model.fireTableDataChanged();
		// set radio state
		if(colorFirst)
		    board.setCurrColor(getColor(color));
		else
		    board.setCurrColor(getColor(color), false);
		// show value or color
		if(color.equals("black"))
		    board.setup.setSelected(true);
		else
		    board.solve.setSelected(true);
	    }	
	}
	/**
	 * convenience for reading color string into a color
	 * 
	 * @return	a Color
	 */
	private Color
	getColor(String color) {
	    if(color.equals("black"))
		return Color.black;
	    if(color.equals("gray"))
		return Color.gray;
	    if(color.equals("blue"))
		return Color.blue;
	    if(color.equals("cyan"))
		return Color.cyan;
	    if(color.equals("green"))
		return Color.green;
	    if(color.equals("lightGray"))
		return Color.lightGray;
	    if(color.equals("magenta"))
		return Color.magenta;
	    if(color.equals("orange"))
		return Color.orange;
	    if(color.equals("pink"))
		return Color.pink;
	    if(color.equals("red"))
		return Color.red;
	    if(color.equals("yellow"))
		return Color.yellow;
	    // Names outside this list throw, which aborts the parse through the catch in run.
	    throw new IllegalArgumentException("Unknown color " + color);
	}
	
	
	public void
	addAttribute(String key, String nsPrefix, String nsSystemID, String value, String type) {
	    // NanoXML reports each attribute before the element's end tag, so these values are in
	    // place when endElement uses them. Boolean parsing yields true only for "true" in any
	    // case.
	    if(key.equals("value"))
		PuzzleOpener.value = new Integer(value).intValue();
	    else if(key.equals("color"))
		color = value;
	    else if(key.equals("row"))
		row = new Integer(value).intValue();
	    else if(key.equals("col"))
		col = new Integer(value).intValue();
	    else if(key.equals("first"))
		colorFirst = new Boolean(value).booleanValue();
	}
	
	
	public void
	addPCData(Reader reader, String systemID, int lineNr)
	    throws IOException {
	}
	
	
	public Object
	getResult() {
	    return null;
	}
	
    }
}
