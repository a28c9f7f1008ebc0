/*
 * Form-encodes the parameter map, sends it as the body of a request with the given method, then
 * reads the reply and parses it as one JSON object. Any exception on the way, such as a failed
 * connection or an HTTP error status (for which getInputStream throws), is printed and turns into
 * null.
 */
package com.lordalia.hti;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the parameters form-encoded and parses the reply as one JSON object. Returns null on any
 * failure.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The '&' goes only between pairs, so {a=1, b=2} gives a=1&b=2 in the map's
                // iteration order, and an empty map sends an empty body.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder reply = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                // readLine drops line breaks, so the lines are joined with nothing between them.
                String line;
                while ((line = reader.readLine()) != null) reply.append(line);
            }
            conn.disconnect();
            // A reply that is not a single JSON object throws here and also ends in null.
            return new JSONObject(reply.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
