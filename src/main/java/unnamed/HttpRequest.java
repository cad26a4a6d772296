package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class HttpRequest extends RequestParams
{
	public HttpRequest (String url, Hashtable postParams)
	{
		String body = null;
		if (postParams != null) {
			StringBuffer buff = new StringBuffer();
			Enumeration postKeys = postParams.keys();
			while (postKeys.hasMoreElements ()) {
				String k = (String) postKeys.nextElement();
				String v = (String) postParams.get (k);
				if (buff.length()>0) {
					buff.append ("&");
				}
				buff.append (k+"="+v);
			}
			body = buff.toString();
		}
		
		// The request is described as entries for command, target url and body; the body is null
		// without post parameters.
		putValue ("c", "open");
		putValue ("url", url);
		putValue ("post", body);
	}
}
