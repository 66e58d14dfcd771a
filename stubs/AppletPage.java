/*
 * Stand-in for a web page in a browser with the Java plug-in: it gives the applet its stub and
 * context, with the classpath root that holds sounds/ as document and code base, calls init()
 * and start(), and shows the applet in a window.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

import org.velreto.sudoku.SolvingSudokuBoard;

public class AppletPage implements AppletStub, AppletContext
{
	private Applet applet;
	private URL base;

	public static void main(String[] args) throws Exception
	{
		AppletPage page = new AppletPage();
		page.base = new URL(AppletPage.class.getClassLoader().getResource("sounds/uber_click.wav"), "../");
		page.applet = new SolvingSudokuBoard();
		page.applet.setStub(page);
		page.applet.init();
		page.applet.start();

		JFrame f = new JFrame("Sudoku");
		f.getContentPane().add(page.applet);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
	}

	public boolean isActive() { return true; }

	public URL getDocumentBase() { return base; }

	public URL getCodeBase() { return base; }

	public String getParameter(String name) { return null; }

	public AppletContext getAppletContext() { return this; }

	public void appletResize(int width, int height) { }

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

	public Applet getApplet(String name) { return null; }

	public Enumeration<Applet> getApplets()
	{
		Vector<Applet> applets = new Vector<Applet>();
		applets.addElement(applet);
		return applets.elements();
	}

	public void showDocument(URL url) { }

	public void showDocument(URL url, String target) { }

	public void showStatus(String status) { }

	public void setStream(String key, InputStream stream) { }

	public InputStream getStream(String key) { return null; }

	public Iterator<String> getStreamKeys() { return new Vector<String>().iterator(); }
}
