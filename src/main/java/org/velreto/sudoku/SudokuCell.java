package org.velreto.sudoku;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

/**
 * Customized representation of a cell on the Sudoku board
 * 
 * References ico, currColor and colorFirst of the SolvingSudokuBoard
 * 
 * @see SudokuBoard
 */
class SudokuCell extends JPanel implements Constants, ActionListener
{

	/**
	 * The index into the complete array of cells
	 */
	private int index;
	
	/**
	 * The color for the cell
	 */
	Color c = null;
	
	/**
	 * The value of the cell, 0 if empty
	 */
	int value = 0;
	
	/**
	 * Step of the error flashing, 0 if not flashing
	 */
	int err_count = 0;
	
	/**
	 * This cell was assigned by Color First Point
	 */
	boolean colorFirst = false;
	
	/**
	 * This cell has a duplicate value found in its same region
	 */
	boolean dup = false;
	
	/**
	 * This cell is the preferred hint
	 */
	boolean hint = false;
	
	/**
	 * This cell is a member of a hint 
	 */
	boolean hintCell = false;
	
	/**
	 * This cell is a member of a generated board
	 */
	boolean generate = false;

	/**
	 * Holder to the parent model for this cell
	 */
	AbstractTableModel model = null;
	
	/**
	 * Takes the parent model and the index for initializing
	 * @param index is the cell identifier used for access to the table model
	 */
	public SudokuCell(SolvingTableModel model, int index)
	{
		// The index runs 0 to 80 in rows of 9 and selects this cell's row and column in the table
		// model.
		this.index = index;
		this.model = model;

		// set the default color 
		setColor( SolvingSudokuBoard.getCurrColor() );
		setBackground(Color.white);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer("<cell ");
		appendAttributes(s);
		appendClose(s);
		return s.toString();
	}
	
	public String toString(int seq)
	{
		StringBuffer s = new StringBuffer("<cell ");
		appendAttributes(s);
		// The output has the same attributes as toString, with the sequence number placed between
		// the cell data and the closing tag.
		s.append("seq=\"").append((new Integer(seq)).toString()).append("\" ");
		appendClose(s);
		return s.toString();
	}
	
	private void appendAttributes(StringBuffer s)
	{
		s.append("row=\"").append( (new Integer(getRow())).toString() ).append("\" ");
		s.append("col=\"").append( (new Integer(getCol())).toString() ).append("\" ");
		
		if (c != null)
		{	
			s.append("color=\"");
			
			// Only these named colours are written. Any other colour leaves an empty color
			// attribute, which setColor(String) will not read back.
			if (c.equals(Color.black)) s.append("black\" ");
			else if (c.equals(Color.gray)) s.append("gray\" ");
			else if (c.equals(Color.blue)) s.append("blue\" ");
			else if (c.equals(Color.cyan)) s.append("cyan\" ");
			else if (c.equals(Color.green)) s.append("green\" ");
			else if (c.equals(Color.lightGray)) s.append("lightGray\" ");
			else if (c.equals(Color.magenta)) s.append("magenta\" ");
			else if (c.equals(Color.orange)) s.append("orange\" ");
			else if (c.equals(Color.pink)) s.append("pink\" ");
			else if (c.equals(Color.red)) s.append("red\" ");
			else if (c.equals(Color.yellow)) s.append("yellow\" ");
			else s.append("\" ");
		}
		
		if (value != 0) s.append("value=\"").append((new Integer(value)).toString()).append("\" ");
		if (colorFirst) s.append("first=\"true\" ");
	}

	private void appendClose(StringBuffer s)
	{
		s.append("/>");
	}

	public void actionPerformed(ActionEvent evt)
	{
		// Timer ticks repaint this cell through the table model, which moves the error flash on by
		// one step.
		model.fireTableCellUpdated(getRow(), getCol());
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public int getRow()
	{
		return (index/COLS);
	}
	
	public int getCol()
	{
		return (index%COLS);
	}

	public Color getColor()
	{
		return c;
	}

	public void setColor(Color c)
	{
	    // The board-wide flag is used up by the first cell coloured after it is raised, so only
	    // that one cell is marked.
	    if (SolvingSudokuBoard.colorFirst == true)
	    {
	        colorFirst = true;
	        SolvingSudokuBoard.colorFirst = false;
	    }
		this.c = c;
	}

	/**
	 * Unknown names leave the colour unchanged, and this form never touches the colorFirst flag.
	 */
	public void setColor(String color)
	{
		if (color.equals("black"))
		{
			c = Color.black;
		}
		else if (color.equals("gray"))
		{
			c = Color.gray;
		}
		else if (color.equals("blue"))
		{
			c = Color.blue;
		}
		else if (color.equals("cyan"))
		{
			c = Color.cyan;
		}
		else if (color.equals("green"))
		{
			c = Color.green;
		}
		else if (color.equals("lightGray"))
		{
			c = Color.lightGray;
		}
		else if (color.equals("magenta"))
		{
			c = Color.magenta;
		}
		else if (color.equals("orange"))
		{
			c = Color.orange;
		}
		else if (color.equals("pink"))
		{
			c = Color.pink;
		}
		else if (color.equals("red"))
		{
			c = Color.red;
		}
		else if (color.equals("yellow"))
		{
			c = Color.yellow;
		}
	}
	
	public void setColorFirst(boolean b)
	{
	    this.colorFirst = b;
	}
	
	public boolean isColorFirst()
	{
	    return this.colorFirst;
	}

    /**
     * Is this cell a member of a generated grid
     */
	public boolean isGenerate()
	{
		return generate;
	}

	public void setGenerate(boolean generate)
	{
		this.generate = generate;
	}
	
    public void setSelected(boolean selected)
    {
        // Selection is the inverse of the generate flag; it is not stored separately.
        if (selected) generate = false;
        else generate = true;
    }
    
    public boolean isSelected()
    {
    	return !generate;
    }

	public boolean isHint()
	{
		return hint;
	}

	public void setHint(boolean hint)
	{
		this.hint = hint;
	}
	
	public boolean isHintCell()
	{
		return hintCell;
	}

	public HintViewer hintOver(int [] possibles)
	{
		HintViewer viewer = new HintViewer(this, index, possibles);
		viewer.setVisible(true);
		return viewer;
	}
	
	public void hint()
	{
		setBackground(lightBlue);
		hintCell = true;
		c = Color.black;
		hint = false;
		// The string is passed to the model, which decides what it does with the cell.
		model.setValueAt("1", getRow(), getCol());
	}
	
	public int getValue()
	{
	    return value;
	}
	
	public void setValue(int value)
	{
	    this.value = value;
	}
	
	public void startError()
	{	    
	    Toolkit.getDefaultToolkit().beep();
	    // The flash runs red, frame, red, frame with 600 ms timers between steps, then err_count
	    // returns to 0.
	    err_count = 1;
	    model.fireTableCellUpdated(getRow(), getCol());
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		/**
		 * Is this cell a member of a duplicate
		 */
		if (err_count == 1 || err_count == 3)
		{
		    flashRed(g);
		}

		/**
		 * Is this cell a member of a duplicate and blinking red reached middle
		 */
		else if (err_count == 2)
		{
		    // The timer is set only on steps 1, 2 and 3. Step 4 ends the sequence without
		    // scheduling another repaint.
		    frameIt(g, c);
		    Timer timer = new Timer(600, this);
		    timer.setRepeats(false);
		    timer.start();
		}
		
		/**
		 * Plain frame
		 */
		else
		{
		    frameIt(g, c);
		}

		/**
		 * Is this the preferred hint
		 */
		if (hint)
		{
			g.setColor( lightGreen );
			g.fillOval(5,5, getWidth()-10, getHeight()-10);
			SolvingSudokuBoard.ico.paintIcon(this, g, 9, 4);
		}

		/**
		 * Is this cell a member of a generated grid
		 */
		else if (generate)
		{
		    g.setColor( lightGreen );
		    g.fillRect(3,3,getWidth()-6,getHeight()-6);
		}

		
		/**
		 * Draw the value of the cell, bold unless solving
		 */
		else if (value != 0)
		{
			g.setColor( c );
			Font f = g.getFont();
			f = f.deriveFont(18f);
			if (!SolvingSudokuBoard.solving) f =  f.deriveFont(Font.BOLD);
			g.setFont(f);
			g.drawString( (new Integer(value)).toString(), 14,24);
		}
		
		// Any repaint moves the flash on, not only the timer's.
		if (err_count == 4) err_count = 0;
		else if (err_count > 0)
		    err_count++;

	}
	
    private void flashRed(Graphics g)
    {
        g.setColor(Color.red);
        g.fillRect(0,0,getWidth()-1, getHeight()-1);
        g.setColor(Color.white);
        Timer timer = new Timer(600, this);
        timer.setRepeats(false);
        timer.start();
        
    }
    
	private void frameIt(Graphics g, Color c)
	{
		/*
		 * Set the border color to be that of the cell color
		 * 
		 * black as a solved puzzle or if it is not the current color
		 */
		if (colorFirst)
		    g.setColor(c);
		else
		    g.setColor(Color.black);

        /*
		 * Determine the position of this cell 
		 */
		int row = (index/COLS);
		int col = index%COLS;

		/*
		 * [ 0][ 1][ 2] [ 3][ 4][ 5] [ 6][ 7][ 8]
		 * -----------------
		 * [ 9][10][11] [12][13][14] [15][16][17]
		 * -----------------
		 * [18][19][20] [21][22][23] [24][25][26]
		 * -----------------
		 * [27][28][29] [30][31][32] [33][34][35]
		 * -----------------
		 * [36][37][38] [39][40][41] [42][43][44]
		 * -----------------
		 * [45][46][47] [48][49][50] [51][52][53]
		 * -----------------
		 * [54][55][56] [57][58][59] [60][61][62]
		 * -----------------
		 * [63][64][65] [66][67][68] [69][70][71]
		 * -----------------
		 * [72][73][74] [75][76][77] [78][79][80]
		 * 
		 * create edges between boxes *
		 */
		g.drawRect( 0,0,getWidth()-1,getHeight()-1);

		// col % 3 of 0 or 2 marks the left or right edge of a box. The extra inner line makes box
		// edges thicker.
		if (col%3 == 0)
		{
			g.drawLine( 1,0,1,getHeight() -1 );
		}

		if (col%3 == 2)
		{
			g.drawLine( getWidth()-2,0,getWidth()-2,getHeight()-1);
		}

		if (row%3 == 0)
		{
			g.drawLine( 0,1,getWidth()-1,1 );
		}

		if (row%3 == 2)
		{
			g.drawLine( 0,getHeight()-2,getWidth()-1,getHeight()-2 );
		}
		
		// The cell colour is restored so the caller draws with it.
		g.setColor( c );
	}
}
