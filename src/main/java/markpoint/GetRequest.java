/*
 * Sends HTTP requests and only logs their outcome. Get starts a new thread for each call that runs
 * Send, which opens the connection with ten-second timeouts, posts a UTF-8 form body when one is
 * given, reads the whole answer and logs the URL, status and body. Nothing is returned or retried,
 * and failures are logged under the same tag.
 */
package markpoint;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import common.Constants;

/**
 * Sends a GET off the main thread and logs the answer (tag Constants.MARK_POINT).
 */
public class GetRequest {

    /**
     * Returns at once; the caller never learns the status or body.
     */
    public void Get(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Send(url, null);
            }
        }).start();
    }

    /**
     * A null body sends a GET, else a form POST.
     */
    static void Send(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10000 ms apply to connecting and, separately, to each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(body.getBytes("utf-8"));
            }
            // For a POST the body is written before this call, which sends the request and waits
            // for the status.
            int code = connection.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    code < 400 ? connection.getInputStream() : connection.getErrorStream(), "utf-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line answer is logged joined together.
                answer.append(line);
            }
            reader.close();
            Log.i(Constants.MARK_POINT, url + " -> " + code + ":" + answer);
        } catch (Exception e) {
            Log.e(Constants.MARK_POINT, url + " failed:" + e.toString());
        } finally {
            // Runs on every path and releases the connection even after an exception.
            if (connection != null) connection.disconnect();
        }
    }
}
