package org.velreto.sudoku;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Button painted with a white face and its background color as a filled
 * inner rectangle.
 */

class ColorButton extends JButton
{
	public ColorButton(String title)
	{
        super(title);
    }

    public void paintComponent(Graphics g)
	{
        Color background = getBackground();
        // The superclass paints a white face, and the real color is restored so getBackground
        // still reports the fill.
        setBackground(Color.white);
        super.paintComponent(g);
        setBackground(background);

        g.setColor(background);
        int w = getWidth();
        int h = getHeight();
        // Leaves a 7 px white margin, e.g. a 60x30 button gets a 46x16 fill.
        g.fillRect(7, 7, w - 14, h - 14);
    }
}
