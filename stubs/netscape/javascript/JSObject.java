/*
 * Stand-in for the browser's Java plug-in and the page script it reaches. getWindow hands the
 * applet the page's window, and call answers the page functions the applet calls: isEnabled,
 * getCookie and setCookie. Cookies are kept in memory for the life of the page.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;

public class JSObject
{
	private static JSObject window = new JSObject();
	private HashMap<Object, Object> cookies = new HashMap<Object, Object>();

	public static JSObject getWindow(Applet applet)
	{
		return window;
	}

	public Object call(String methodName, Object[] args)
	{
		if (methodName.equals("isEnabled"))
			return "true";
		if (methodName.equals("getCookie"))
			return cookies.get(args[0]);
		if (methodName.equals("setCookie"))
			cookies.put(args[0], args[1]);
		return null;
	}
}
