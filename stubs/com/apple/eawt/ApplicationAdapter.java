/*
 * Stand-in for macOS's application events: the listener the application hands its events to.
 */
package com.apple.eawt;

public class ApplicationAdapter
{
	public void handleOpenFile(ApplicationEvent event)
	{
	}
}
