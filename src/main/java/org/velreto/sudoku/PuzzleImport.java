/*
 * Loads a puzzle from XML into the board's existing cells. NanoXML drives the inner Builder with
 * callbacks: the attributes of each cell element land in the static fields. At the end of the
 * element they are applied to the cell at that row and column, which is then pushed onto the
 * solution stack. The end of the puzzle element tells the table model to refresh.
 */
package org.velreto.sudoku;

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

/**
 * Import puzzle from XML.
 *
 */

public class PuzzleImport implements Constants, Runnable
{
	Vector cells;
	Stack solution;
	String path = null;
	/**
	 * These fields are static, so they are shared by every PuzzleImport and carry one cell's
	 * attributes from addAttribute to endElement.
	 */
	static int row;
	static int col;
	static int value;
	static boolean colorFirst = false;
	static String color = null;
	SudokuCell current = null;
	SolvingTableModel model = null;
	
	public PuzzleImport(Vector cells, Stack solution, SolvingTableModel model, File puzzle)
	{
		this.cells = cells;
		this.solution = solution;
		this.model = model;
		
		path = puzzle.getPath();
	}
	
	public void run()
	{
		FileInputStream in = null;
		try
		{
			IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
			// The same reader as StdXMLReader.fileReader(path) builds, on a stream kept for closing.
			IXMLReader reader = new StdXMLReader(in = new FileInputStream(path));
			reader.setSystemID(path);
			parser.setReader(reader);
			parser.setBuilder(new Builder());
			parser.parse();
		}
		catch(Throwable tossed) {tossed.printStackTrace();} 
		finally {try {if(in != null) in.close();} catch(IOException ioe) {}}
	}
	
	class Builder implements IXMLBuilder
	{
		int[] puzzle = new int[81];
		public void startBuilding(String systemID, int lineNr) {}    	

		// Ignore these

		public void newProcessingInstruction(String target, Reader reader) throws IOException {}
		
		public void startElement(String name, String nsPrefix, String nsSystemID, String systemID, int lineNr)
		{
			if(name.equals("cell"))
			{
				// Reset at each cell start because the parser reports attributes after
				// startElement; a cell without color or first attributes then gets null and false.
				colorFirst = false;
				color = null;
			}
		}

		public void endElement(String name, String nsPrefix, String nsSystemID)
		{
			if(name.equals("cell"))
			{
				// Row-major index: row 2, column 5 gives 2*9 + 5 = 23; row and column must lie in
				// 0 to 8 or elementAt throws.
				int index = (row * COLS) + col;

				current = (SudokuCell)cells.elementAt(index);

				if(colorFirst)
					current.setColorFirst(true);

				current.setColor(color);
				current.setValue(value);

				solution.push(current);
			}
			else if(name.equals("puzzle"))
			{
				model.fireTableDataChanged();
			}
		}

		// Note: Only single values
		
		public void addAttribute(String key, String nsPrefix, String nsSystemID, String value, String type)
		{
			if(key.equals("value"))
				PuzzleImport.value = new Integer(value);
			else if(key.equals("color"))
				color = value;
			else if(key.equals("row"))
				row = new Integer(value);
			else if(key.equals("col"))
				col = new Integer(value);
			else if(key.equals("first"))
				colorFirst = new Boolean(value);
		}

		public void elementAttributesProcessed(String name, String nsPrefix, String nsSystemID) {}

		// Ignore
		
		public void addPCData(Reader reader, String systemID, int lineNr) throws IOException {}

		/**
		 * Returns null, so parse() yields nothing; the results go straight into cells and
		 * solution.
		 */
		public Object getResult() {return(null);}
	}
}
