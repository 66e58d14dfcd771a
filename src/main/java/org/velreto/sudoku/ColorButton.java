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
        setContentAreaFilled(false);
    }

    public void paintComponent(Graphics g)
	{
        Color background = getBackground();
        // The face is painted white here, since the button fills no content area of its own.
        // Swapping the background to white instead would ask for a repaint on every paint.
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);

        g.setColor(background);
        int w = getWidth();
        int h = getHeight();
        // Leaves a 7 px white margin, e.g. a 60x30 button gets a 46x16 fill.
        g.fillRect(7, 7, w - 14, h - 14);
    }
}
