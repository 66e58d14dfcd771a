/*
 * Serializes a sudoku cell into a NanoXML "cell" element whose attributes PuzzleImport reads back:
 * row, column, color name, value and the color-first flag.
 */
package org.velreto.sudoku;

import java.awt.Color;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Nano XML sudoku cell - aware of own data.
 */

class NanoSudokuCell extends SudokuCell
{	
	public NanoSudokuCell(SolvingTableModel model, int index)
	{
		super(model, index);
	}

	public IXMLElement toNanoXML()
	{
		IXMLElement e = new XMLElement("cell");
		
		e.setAttribute("row", new Integer(getRow()).toString());
		e.setAttribute("col", new Integer(getCol()).toString());
				
		// Only these eleven AWT colors get a color attribute, written as the constant's name; any
		// other color leaves the attribute out.
		if(this.c.equals(Color.black))
			e.setAttribute("color", "black");
		else if(this.c.equals(Color.gray))
			e.setAttribute("color", "gray");
		else if(this.c.equals(Color.blue))
			e.setAttribute("color", "blue");
		else if(this.c.equals(Color.cyan))
			e.setAttribute("color", "cyan");
		else if(this.c.equals(Color.green))
			e.setAttribute("color", "green");
		else if(this.c.equals(Color.lightGray))
			e.setAttribute("color", "lightGray");
		else if(this.c.equals(Color.magenta))
			e.setAttribute("color", "magenta");
		else if(this.c.equals(Color.orange))
			e.setAttribute("color", "orange");
		else if(this.c.equals(Color.pink))
			e.setAttribute("color", "pink");
		else if(this.c.equals(Color.red))
			e.setAttribute("color", "red");
		else if(this.c.equals(Color.yellow))
			e.setAttribute("color", "yellow");
		
		// An empty cell, with value 0, gets no value attribute, and the first attribute appears
		// only when colorFirst is true.
		if(value != 0)
			e.setAttribute("value", new Integer(value).toString());
		
		if(colorFirst)
			e.setAttribute("first", "true");

		return e;
	}
}
