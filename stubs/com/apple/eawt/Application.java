/*
 * Stand-in for macOS's application events. Acting as the Finder, it hands a listener the file
 * named by the system property eawt.openFile, when that is set.
 */
package com.apple.eawt;

public class Application
{
	public void addApplicationListener(ApplicationAdapter listener)
	{
		String file = System.getProperty("eawt.openFile");
		if (file != null)
			listener.handleOpenFile(new ApplicationEvent(file));
	}
}
