package com.obtenor.washington.liveweather.fileuploadingoperation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET at a time through a shared connection: send, read, disconnect.
 */
public class HttpUtility {

    /**
     * All calls share this one connection, so send, read and disconnect must run in order with no
     * second request overlapping.
     */
    private static HttpURLConnection httpConn;

    public static HttpURLConnection sendGetRequest(String requestURL) throws IOException {
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoInput(true);
        return httpConn;
    }

    /**
     * Reads the first line of the body; an error status gives its error body, so the caller
     * still sees the answer's cod.
     */
    public static String readSingleLineRespone() throws IOException {
        // Asking for the response code sends the request if it has not gone out yet.
        InputStream in = httpConn.getResponseCode() >= 400 ? httpConn.getErrorStream() : httpConn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        // Only the first line is kept: a body with line breaks is cut, and an empty body gives
        // null.
        String response = reader.readLine();
        reader.close();
        return response;
    }

    public static void disconnect() {
        // This does nothing if no request was ever sent.
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
