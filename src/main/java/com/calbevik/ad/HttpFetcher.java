/*
 * Opens a GET connection in its constructor and, only for status 200, keeps the status, input
 * stream and Content-Length for the caller to read.
 */
package com.calbevik.ad;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpFetcher {
    /**
     * On any failure or non-200 status these keep their defaults: status 0, a null stream and
     * length 0.
     */
    int statusCode = 0;
    URL url;
    InputStream stream;
    int contentLength;

    HttpFetcher(String urlString) {
        try {
            url = new URL(urlString);

            if (url.getProtocol() == "https") {
                HttpsURLConnection myURLConnection = (HttpsURLConnection) url.openConnection();

                // The connection is not closed here, because callers read from stream afterwards.
                if (myURLConnection.getResponseCode() == 200) {
                    statusCode = myURLConnection.getResponseCode();
                    stream = myURLConnection.getInputStream();
                    contentLength = myURLConnection.getContentLength();
                }

            } else {
                HttpURLConnection myURLConnection = (HttpURLConnection) url.openConnection();

                if (myURLConnection.getResponseCode() == 200) {
                    statusCode = myURLConnection.getResponseCode();
                    stream = myURLConnection.getInputStream();
                    contentLength = myURLConnection.getContentLength();
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL or an I/O error is logged and leaves the defaults.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
