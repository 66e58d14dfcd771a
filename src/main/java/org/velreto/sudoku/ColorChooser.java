package org.velreto.sudoku;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A button for each colour a cell can be saved in. Pressing one starts a new run in that colour.
 */
class ColorChooser extends JPanel implements ActionListener
{
	private static final Color[] colors = {
		Color.black, Color.gray, Color.blue, Color.cyan, Color.green, Color.lightGray,
		Color.magenta, Color.orange, Color.pink, Color.red, Color.yellow };

	public ColorChooser()
	{
		setLayout(new GridLayout(4, 3));
		setBackground(Color.white);

		for (int i=0;i < colors.length;i++)
		{
			ColorButton button = new ColorButton("   ");
			button.setBackground(colors[i]);
			button.addActionListener(this);
			add(button);
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		SolvingSudokuBoard.setCurrColor(((ColorButton)evt.getSource()).getBackground());
	}

	/**
	 * Black again, without starting a new run.
	 */
	public void reset()
	{
		SolvingSudokuBoard.setCurrColor(Color.black, false);
	}
}
