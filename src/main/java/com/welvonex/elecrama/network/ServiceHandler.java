/*
 * Sends one request to the web service and hands back the whole response body as a string.
 * makeServiceCall first turns the pairs into one form-encoded string, then writes it as a POST
 * body or appends it to the URL for a GET, reads the reply to the end and decodes it as UTF-8.
 * Every failure, from a bad URL to an error status, is logged and returned as null, and the
 * connection is released on every path.
 */
package com.welvonex.elecrama.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Calls the web service over HTTP and returns the body of its answer.
 */
public class ServiceHandler {

    public ServiceHandler() {
    }

    /**
     * Makes the call: method 2 (POST) sends params form-encoded in the body, method 1 (GET) as the
     * query. A null value is sent empty. Returns the response body, or null when the call fails.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            // Pairs are joined in list order; for (a, "x y") and (b, null) the result is
            // "a=x+y&b=", because URLEncoder turns a space into + and the null value has already
            // become empty.
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    String value = pair.getValue() == null ? "" : pair.getValue();
                    query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            // Any method value other than 2, not just 1, takes the GET branch.
            if (method == 2) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                // With no pairs, or a null list, the URL is used untouched, with no trailing
                // question mark.
                String getUrl = query.length() > 0 ? url + "?" + query : url;
                connection = (HttpURLConnection) new URL(getUrl).openConnection();
            }
            // HttpURLConnection throws from getInputStream for an error status such as 404 or 500,
            // so those answers end in the catch and give null rather than an error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("ServiceHandler", "Call to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
