/*
 * Reads only the first line of the response from the given address and parses it as a double;
 * connection, read and parse failures propagate to the caller.
 */
package azure.km.ua.advdiode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class versionChecker {
	public static double getLastVersion(String check_url) throws Exception {
	    URL url = new URL(check_url);
	    URLConnection connection = url.openConnection();
	    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	    String latest_version = in.readLine();
	    in.close();
	    return Double.parseDouble(latest_version);
	}
}
