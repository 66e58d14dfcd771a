/*
 * Stand-in for macOS's application events: an event naming the file the Finder hands over.
 */
package com.apple.eawt;

public class ApplicationEvent
{
	private String filename;

	public ApplicationEvent(String filename)
	{
		this.filename = filename;
	}

	public String getFilename()
	{
		return filename;
	}
}
