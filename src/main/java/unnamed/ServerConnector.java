/*
 * Builds a server base URL from configuration and the client profile, encodes a request, and
 * passes it to the subclass's send. Each call to create makes up to three passes. baseUrl is
 * cached on the instance across calls and cleared after any failure, so the next pass rebuilds it
 * and may pick a different node. Subclasses supply only send.
 */
package unnamed;

import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class ServerConnector implements ViewFactory
{
    /**
     * The suffix has the form "/coreVersion/source/" and is appended to both the local and the
     * cloud URLs.
     */
    private static String getPathSuffix()
    {
        ArticleInfo clientInfo = GameManager.getInstance().getProfile();
        StringBuffer urlSuffix = new StringBuffer();
        urlSuffix.append("/").append(clientInfo.getCoreVersion()).append("/").append(clientInfo.getSource()).append("/");
        return urlSuffix.toString();
    }
    protected abstract HttpPostClient send(String url, byte body[], boolean binary) throws Exception;

    public final HttpPostClient create(RequestParams request)
        throws Exception
    {
        Exception err = null;
        HttpPostClient s = null;
        attempting = false;
        // The post-decrement runs the body for numRetries values 3, 2 and 1, and the loop stops
        // early once send returns a non-null client.
        for(int numRetries = 3; s == null && numRetries-- > 0;)
        {
            // After a SecurityException the catch has already cleared baseUrl, so later passes
            // neither rebuild nor send. The loop runs out and that exception is rethrown.
            if(baseUrl == null && (!(err instanceof SecurityException))) // do not retry if exception is security related
            {
                // attempting becomes true only when this call rebuilds the URL. A URL cached from
                // an earlier call leaves it false for the body encoders.
                attempting = true;
                if(ConfigLoader.lookup("local").equals("yes"))
                {
                  if((Engine.getDevice()).isEmulator())
                        baseUrl = new StringBuffer().append("http://").append("localhost").append(":").append(ConfigLoader.lookup("local_port")).append(getPathSuffix()).toString();
                    else
                        baseUrl = new StringBuffer().append("http://").append(ConfigLoader.lookup("local_addr")).append(":").append(ConfigLoader.lookup("local_port")).append(getPathSuffix()).toString();
                }
                else
                {
                    String urlPrefix = ConfigLoader.lookup("cloud_prefix");
                    String urlSuffix = ConfigLoader.lookup("cloud_base");
                    // The URL is built outside the try, so a NumberFormatException from these
                    // settings escapes create at once without a retry.
                    int portStartRange = Integer.parseInt(ConfigLoader.lookup("cloud_start_range"));
                    int portEndRange = Integer.parseInt(ConfigLoader.lookup("cloud_end_range"));
                    int port = Integer.parseInt(ConfigLoader.lookup("cloud_port"));
                    StringBuffer baseString = new StringBuffer();
                    baseString.append("http://").append(urlPrefix);
                    // A value of -1 in either range setting turns off the node number. nodeIndex
                    // runs start..end inclusive: with start 3 and end 5 it is 3, 4 or 5.
                    // StringUtil.padLeft pads it to width 2.
                    if(portStartRange != -1 && portEndRange != -1) {
                        Random randomizer = new Random();
                        // With start 3 and end 3, Random is skipped and the node is 3. With start
                        // 3 and end 5, nextInt(3) adds 0 to 2.
                        if (portEndRange - portStartRange != 0)
                            nodeIndex = portStartRange + randomizer.nextInt(portEndRange - portStartRange + 1);
                        else
                            nodeIndex = portEndRange;
                        baseString.append(StringUtil.padLeft(Integer.toString(nodeIndex), 2)).append(".");
                    }
                    baseString.append(urlSuffix).append(":").append(port);
                    baseUrl = new StringBuffer().append(baseString.toString()).append(getPathSuffix()).toString();
                }
            }
            try
            {
                if(baseUrl != null)
                {
                    byte body[];
                    // The same flag picks the body format and tells send which format it received.
                    if(useEncoding)
                        body = request.toBinaryBytes(attempting);
                    else
                        body = request.toFormBytes(attempting);
                    s = send(baseUrl, body, useEncoding);
                    // pending is cleared and successCount increased only after send returns
                    // without throwing.
                    pending = false;
                    successCount++;
                }
            }
            catch(Exception e)
            {
                // Only the latest exception is kept. Clearing baseUrl forces the next pass to
                // rebuild the URL, with a fresh random node.
                err = e;
                baseUrl = null;
            }
        }

        // If send returned null on every pass without throwing, err stays null and
        // ConnectionNotFoundException is thrown instead.
        if(s == null)
        {
            if(err != null)
                throw err;
            else {
                throw new ConnectionNotFoundException();
            }
        }
        return s;
    }
    /**
     * Holds the node number chosen by the most recent cloud URL build.
     */
    private int nodeIndex;
    private String baseUrl;
    private boolean pending;
    private boolean attempting;
    private int successCount;
    /**
     * Static, so every instance uses the same body format.
     */
    private static boolean useEncoding = true;

	public ServerConnector()
	{
		successCount = 0;
		baseUrl = null;
		attempting = false;
		pending = false;
	}
}
