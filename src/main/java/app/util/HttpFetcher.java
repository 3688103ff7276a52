/*
 * Fetches a URL with GET and returns the body as text, or null after logging any exception under
 * tag "e"; fetch opens the connection and readStream turns the stream into a string.
 */
package app.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {
    /**
     * Decodes with the platform default charset and ends every line with a newline, so "a\r\nb"
     * comes back as "a\nb\n". A read error returns the text read so far; the stream is closed
     * either way.
     */
    public final String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append('\n');
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                is.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }
    public String fetch(String uri){
        try {
            URL url = new URL(uri);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();

            //  Sets the request method
            c.setRequestMethod("GET");

            //  Open input stream and obtain data from connection
            return readStream(new BufferedInputStream(c.getInputStream()));
        } catch (MalformedURLException e) {
            Log.e("e", "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e("e", "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e("e", "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("e", "Exception: " + e.getMessage());
        }
        return null;
    }

}
