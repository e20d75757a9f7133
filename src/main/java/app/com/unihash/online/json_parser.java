/*
 * Sends one blocking HTTP request built from name-value pairs and returns the body parsed as a
 * JSON object. The request classes call it from their background threads.
 */
package app.com.unihash.online;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/*
 * json_parser: sends a request to the wallet server and parses its JSON reply.
 * The params go URL-encoded (UTF-8) in the query string, or in the body for "POST"; any failure gives null.
 * */
public class json_parser {

    public static JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair param : params) {
                if (query.length() > 0) query.append('&');
                // A null value is sent as an empty string instead of reaching URLEncoder; e.g. a
                // pair with a null value becomes "name=".
                String value = param.getValue() == null ? "" : param.getValue();
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            boolean post = "POST".equals(method);
            // For non-POST methods the query goes into the URL, joined with "&" if the URL already
            // has a "?", otherwise with "?"; e.g. base?x=1 becomes base?x=1&email=a%40b.com.
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            connection.setRequestMethod(method);
            // Timeouts of 15 s to connect and 30 s to read bound the time the background thread
            // can block; when one expires the exception reaches the catch and the method returns
            // null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            // For HTTP error statuses getInputStream throws, so an error reply yields null rather
            // than its body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                // A body that is not a single JSON object makes JSONObject throw, which also ends
                // in null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // disconnect runs whether the body is read and parsed or that step throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("json_parser", "request failed: " + e);
            return null;
        }
    }
}
