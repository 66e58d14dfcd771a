/*
 * Shows an image in an undecorated window centred on the default screen. The constructor reads the
 * image resource into a byte array, puts it in a label inside a JWindow owned by a frame that is
 * never shown, then packs and centres it. setVisible(true) shows the window and setVisible(false)
 * hides and releases it.
 */
package org.renvatec;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

import org.velreto.sudoku.SolvingSudokuBoard;

public class SplashScreen {
	private JFrame frame = null;
	JWindow splashScreen = null;
	JLabel splashLabel = null;

	public SplashScreen() {
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration();
		frame = new JFrame(gc);
		try {
			// The path is relative to the package of SolvingSudokuBoard, so the image must sit in
			// an images folder beside that class.
			InputStream is = SolvingSudokuBoard.class
					.getResourceAsStream("images/splashscreen.png");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(baos);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buf = new byte[1024];
			int cnt = 0;
			// Reads 1024-byte chunks until read returns -1, writing only cnt bytes each time
			// because the last chunk may fill the buffer partly.
			for (cnt = bis.read(buf, 0, buf.length); cnt > -1; cnt = bis.read(
					buf, 0, buf.length)) {
				bos.write(buf, 0, cnt);
			}
			bis.close();
			// Flushing before toByteArray pushes the buffered tail into baos, so no trailing bytes
			// are lost.
			bos.flush();
			bos.close();
			byte[] img = baos.toByteArray();
			ImageIcon imgico = new ImageIcon(img, "splash screen");
			splashLabel = new JLabel(imgico);
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}

		splashScreen = new JWindow(frame);

		splashScreen.getContentPane().add(splashLabel);

		// Packing sizes the window to the image, which the centring below relies on.
		splashScreen.pack();

		Rectangle screenRect = frame.getGraphicsConfiguration().getBounds();
		// For example, a 1920x1080 screen at the origin with a 400x300 image gives x = 960 - 200 =
		// 760 and y = 540 - 150 = 390.
		splashScreen.setLocation(screenRect.x + screenRect.width / 2
				- splashScreen.getSize().width / 2, screenRect.y
				+ screenRect.height / 2 - splashScreen.getSize().height / 2);
	}

	public void setVisible(boolean visible) {
		if(visible)
			splashScreen.setVisible(true);
		else {
			splashScreen.setVisible(false);
			// Hiding disposes the window and its owner frame, so the splash cannot be shown
			// again afterwards.
			splashScreen.dispose();
			frame.dispose();
			splashScreen = null;
			splashLabel = null;
		}
	}
}
