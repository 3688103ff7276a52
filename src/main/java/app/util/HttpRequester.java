/*
 * Sends an HTTP request and parses the whole response body as one JSON object. request
 * form-encodes params and sends them as a POST body or a GET query string; getWithHeader sends a
 * GET with one extra header and parses only a 200 response. Each call keeps its working state
 * (url, connection, response text, result) in instance fields, so one instance serves one request
 * at a time, and a field that a failed step leaves unset keeps its value from an earlier call.
 */
package app.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
    public URL url;
    public StringBuilder paramsBuilder;
    public String charset= "UTF-8";
    public HttpURLConnection connection;
    public DataOutputStream writer;
    public String body;
    public StringBuilder responseBuilder = new StringBuilder();
    public JSONObject result;
    public JSONObject request(String url, String type, Map<String, String> params){


        int index = 0;
        paramsBuilder = new StringBuilder();
        // Only values are URL-encoded (UTF-8, space as +); keys go in as they are, in the map's
        // iteration order. E.g. {q: "a b&c"} gives q=a+b%26c. Values must be non-null.
        for (String key : params.keySet()) {
            try {
                if (index != 0) {
                    paramsBuilder.append("&");
                }
                paramsBuilder.append(key)
                        .append("=")
                        .append(URLEncoder.encode(params.get(key), charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            index++;
        }

        // type is matched case-sensitively; any value other than "POST" or "GET" opens no
        // connection in this call.
        if(type.equals("POST")) {
            try {
                this.url = new URL(url);
                connection = (HttpURLConnection) this.url.openConnection();

                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Charset", charset);
                // POST waits at most 15 s to connect and 10 s between reads; the GET branch sets
                // only the connect timeout.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);

                connection.connect();
                body = paramsBuilder.toString();

                writer = new DataOutputStream(connection.getOutputStream());
                // writeBytes writes the low byte of each char; the encoded values are ASCII, so
                // they pass through unchanged.
                writer.writeBytes(body);
                writer.flush();
                writer.close();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(type.equals("GET")){
            String finalUrl = url;
            // The query is added only when params is non-empty, so an empty map requests url as
            // given.
            if(paramsBuilder.length()!=0){
                finalUrl = new StringBuilder().append(finalUrl).append("?").append(paramsBuilder.toString()).toString();
            }
            try {
                this.url = new URL(finalUrl);
                connection = (HttpURLConnection) this.url.openConnection();
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Charset", charset);
                connection.setConnectTimeout(15000);
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // Lines are joined with no separator, which keeps JSON valid because line breaks
            // between tokens are only whitespace; e.g. "{\"a\":" and "1}" become {"a":1}. An error
            // status makes getInputStream throw, leaving responseBuilder as it was.
            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            responseBuilder = new StringBuilder();
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                responseBuilder.append(inputLine);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.disconnect();


        try {
            // result belongs to this instance (each caller makes one per request); on a parse
            // failure it stays null and null is returned.
            result = new JSONObject(responseBuilder.toString());
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return result;

    }
    public JSONObject getWithHeader(String url, String headerName, String headerVal){
        try {
            this.url = new URL(url);
            connection = (HttpURLConnection) this.url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty(headerName, headerVal);
            connection.connect();
            // The status is read first, so getInputStream, which throws on error statuses, is
            // called only for 200.
            Integer status_code = connection.getResponseCode();

            if(status_code == 200){
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                responseBuilder = new StringBuilder();
                while ((inputLine = reader.readLine()) != null) {
                    responseBuilder.append(inputLine);
                }
                connection.disconnect();
            }else{
                responseBuilder = new StringBuilder();
                // Null is not a JSON object, so the parse below fails and null is returned.
                responseBuilder.append("Null");
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            result = new JSONObject(responseBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
