/*
 * Borderless pale-blue popup, 40 by 35 pixels, that lists a cell's candidate values; a mouse press
 * hides it and asks the cell for a hint.
 */
package org.velreto.sudoku;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

/**
 * Show list of possible values.
 */

class HintViewer extends JWindow implements Constants
{
	private int index = 0;
	private int[] possibles;

	public HintViewer(final SudokuCell cell, int index, int[] possibles)
	{
		this.index = index;
		this.possibles = possibles;
		
		setBackground(lightBlue);
		
		Dimension size = new Dimension(40, 35);
		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
		
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent evt)
			{
				setVisible(false);
				cell.hint();
			}			
		});
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
				
		Font font = g.getFont().deriveFont(10.0f);
		font = font.deriveFont(Font.PLAIN);
		g.setFont(font);
		
		int x = 10;
		int row = 0;
		int col = 0;
		g.setColor(Color.black);

		// Zeros are skipped, and nonzero entries fill a three-column grid with 9-pixel columns and
		// 10-pixel rows; for {0,2,5,7,9}, 2, 5 and 7 go on baseline 11 and 9 on baseline 21.
		for(int i = 0; i < possibles.length; i++)
			if(possibles[i] != 0)
			{
				g.drawString(new Integer(possibles[i]).toString(), x + col*9,11 + row*10);
				if(++col == 3) {row++; col = 0;}
			}
	}
}
