/*
 * Appends the current puzzle to an existing XML file. The file is parsed, a new "puzzle" element
 * built from cell elements is added under its root, and the whole tree is rewritten to the same
 * file. Errors are printed, and both streams are closed in the finally block.
 */
package org.velreto.sudoku;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

/**
 * Export puzzle as XML.
 *
 */

public class PuzzleExport implements Runnable
{
	Vector cells = null;
	Stack solution = null;
	File exportFile = null;
	boolean generated = false;
	
	public PuzzleExport(Vector cells, Stack solution, File exportFile, boolean generated)
	{
		this.cells = cells;
		this.solution = solution;
		this.exportFile = exportFile;
		this.generated = generated;
	}
	
	public void run()
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			if(!exportFile.exists())
				System.out.println("Export file does not exist - FIXME");

			IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
			// The same reader as StdXMLReader.fileReader builds, on a stream kept for closing.
			IXMLReader reader = new StdXMLReader(in = new FileInputStream(exportFile));
			reader.setSystemID(exportFile.getPath());
			parser.setReader(reader);
			XMLElement xml = (XMLElement)parser.parse();
			
			IXMLElement puzzle = xml.createElement("puzzle");
			NanoSudokuCell cell = null;

			// Assumes cells holds 81 NanoSudokuCell objects in row-major order; generated puzzles
			// export the selected cells, otherwise only black cells with a nonzero value are
			// written.
			for(int i = 0; i < 9 * 9; i++)
			{
				cell = (NanoSudokuCell)cells.elementAt(i);

				if(generated)
				{
					if(cell.isSelected())
						puzzle.addChild(cell.toNanoXML());
				}
				else
					if((cell.getValue() != 0) && (cell.getColor().equals(Color.black)))
						 puzzle.addChild(cell.toNanoXML());
			}

			xml.addChild(puzzle);

			// Opening the output stream truncates the file only after parsing has read it, so the
			// parsed tree still holds the old contents.
			XMLWriter writer = new XMLWriter(out = new FileOutputStream(exportFile));
			// The second argument asks for pretty-printed output.
			writer.write(xml, true);
		}
		catch(Throwable tossed) {tossed.printStackTrace();} 
		finally
		{
			try
			{
				if(in != null) in.close();
				if(out != null) out.close();
			}
			catch(IOException ioe) {ioe.printStackTrace();}
		}
	}
}
