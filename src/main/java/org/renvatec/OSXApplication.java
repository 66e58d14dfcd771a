/*
 * Queues file paths that the macOS application layer asks to open, through a listener set up in
 * the constructor, and hands them out oldest first; a quit request exits with status zero.
 */
package org.renvatec;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.util.Vector;

public class OSXApplication extends Application {
	Vector files = new Vector();
	boolean dropped = false;
	Vector quitListeners = new Vector();
	
	public OSXApplication() {
		addApplicationListener(new ApplicationAdapter() {
			public void handleOpenFile(ApplicationEvent e) {
				// Stays true once any file has arrived, even after getNextFile drains the queue.
				dropped = true;
				String name = e.getFilename();
				files.addElement(name);
			}

			public void handleQuit(ApplicationEvent evt) {
				System.exit(0);
			}
		});
	}
	
	public boolean hasDropped() {
		return dropped;
	}
	
	public String getNextFile() {
		if(files.size() == 0) {
			return null;
		}
		String name = (String)files.elementAt(0);
		files.removeElementAt(0);
		return name;
	}
	
}
