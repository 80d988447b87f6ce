/*
 * Performs blocking HTTP GET and POST requests over HttpURLConnection and turns each outcome into
 * a Response that holds either a status and body or an error code. requestAsync runs request on a
 * new thread and passes the Response to a Callback through deliver and dispatch. requestSync
 * builds the query or form body with buildQuery and follows 302 redirects by recursion up to a
 * limit. It retries once on I/O failure when asked, and maps other failures to codes from 10000
 * upward. No state is kept between calls.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class Requester {
    public enum HttpMethod {
        GET,
        POST
    }

    /**
     * onSuccess receives a status from 200 to 206 with its body. onError receives any other HTTP
     * status except 302, a code from 10000 upward, or -1 when there is no response or no error
     * info.
     */
    public interface Callback {
        void onSuccess(int code, String body);
        void onError(int error);
    }

    // Result of a request: either a success code with its body, or an error code
    public static class Response {
        // ===== fields =====
        public boolean isSuccess = false;
        public SuccessInfo data;
        public ErrorInfo error;

        public boolean isOk() {
            return isSuccess;
        }

        public SuccessInfo getData() {
            return data;
        }

        public ErrorInfo getError() {
            return error;
        }

        public static boolean isSuccess(Response response) {
            return response.isSuccess;
        }

        /**
         * The static setters return the value they store; makeError and makeSuccess build every
         * Response through them.
         */
        public static boolean setSuccess(Response response, boolean success) {
            response.isSuccess = success;
            return success;
        }

        public static SuccessInfo setData(Response response, SuccessInfo data) {
            response.data = data;
            return data;
        }

        public static ErrorInfo setError(Response response, ErrorInfo error) {
            response.error = error;
            return error;
        }

        public static class SuccessInfo {
            public int code;
            public String body;

            public SuccessInfo(int code, String body) {
                this.code = code;
                this.body = body;
            }

            public String getBody() {
                return body;
            }

            public static int getCode(SuccessInfo instance) {
                return instance.code;
            }

            public static String getBody(SuccessInfo instance) {
                return instance.body;
            }
        }

        public static class ErrorInfo {
            public int code;

            public ErrorInfo(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }
    }

    // ===== static factories =====

    public static Response makeError(int errorCode) {
        // data stays null on an error Response, so dispatch takes its error branch and reads this
        // code.
        Response response = new Response();
        Response.setSuccess(response, false);
        Response.setError(response, new Response.ErrorInfo(errorCode));
        return response;
    }

    public static Response makeSuccess(int code, String body) {
        Response response = new Response();
        Response.setSuccess(response, true);
        Response.setData(response, new Response.SuccessInfo(code, body));
        return response;
    }

    // ===== public API =====

    public static void get(final String url, final Map<String, String> params, final Callback callback) {
        requestAsync(HttpMethod.GET, url, params, callback);
    }

    /**
     * Returns at once, with retries off. The callback runs on the new, unpooled worker thread, not
     * on the caller's thread.
     */
    public static void requestAsync(final HttpMethod method, final String url,
                                    final Map<String, String> params, final Callback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = request(method, url, params, false);
                deliver(response, callback);
            }
        });
        thread.start();
    }

    public static Response request(HttpMethod method, String url, Map<String, String> params, boolean shouldRetry) {
        // Each top-level request starts with no redirects followed and no retries used.
        return requestSync(method, url, params, 0, shouldRetry, 0);
    }

    public static String getTag() {
        return Requester.class.getSimpleName();
    }

    /**
     * numberRedirect and retryCount travel through the recursion, so both limits hold across
     * redirects and retries. Redirect counts go 0, 1, 2, 3, and a fourth 302 recurses with 4 and
     * ends in 10001 before any network access.
     */
    public static Response requestSync(HttpMethod method,
                                       String url,
                                       Map<String, String> params,
                                       int numberRedirect,
                                       boolean shouldRetry,
                                       int retryCount) {

        PlainLog.log(getTag(), "requestSync " + method + "-" + url + "-" + numberRedirect + "-" + retryCount);

        if (numberRedirect > 3) {
            return makeError(10001);
        }

        Response result = null;
        HttpURLConnection urlConnection = null;

        // Stage reached when an IOException occurs, used to pick the error code
        final int STAGE_NONE = 0;
        final int STAGE_OPEN = 1;
        final int STAGE_CONNECT = 2;
        final int STAGE_GET_CODE = 3;

        int stage = STAGE_NONE;

        try {
            String requestUrl;
            // Params go into the query string only for a GET with a non-empty map; a POST sends
            // them as the body instead.
            if (method == HttpMethod.GET && params != null && params.size() > 0) {
                String query = buildQuery(params);
                requestUrl = url + "?" + query;
            } else {
                requestUrl = url;
            }

            URL u = new URL(requestUrl);
            // stage is advanced just before each network step so that an IOException can be tied
            // to it. A MalformedURLException from new URL is an IOException raised while stage is
            // still STAGE_NONE, so with retry off it gives 10005.
            stage = STAGE_OPEN;
            urlConnection = (HttpURLConnection) u.openConnection();

            if (urlConnection == null) {
                return makeError(10002);
            }

            // Both values are milliseconds; exceeding either raises SocketTimeoutException, which
            // is handled below.
            final int connectTimeout = 3000;
            final int readTimeout = 5000;

            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            // Redirects are followed by hand below, and only for 302. A 301, 303 or 307 falls to
            // the error branch with that status.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestProperty("Charset", "UTF-8");

            switch (method) {
                case POST:
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setDoOutput(true);
                    // writeBody catches its own failures, so a POST whose body was not written
                    // still goes on to connect and read a status.
                    writeParams(urlConnection, params);
                    break;
                default:
                    urlConnection.setRequestMethod("GET");
            }

            stage = STAGE_CONNECT;
            urlConnection.connect();

            stage = STAGE_GET_CODE;
            int code = urlConnection.getResponseCode();

            // The Location header becomes the next url. A GET passes null params because the query
            // is already in the redirected url as given, while a POST resends the same params.
            // This connection is still disconnected in finally after the nested call returns.
            if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = urlConnection.getHeaderField("Location");
                numberRedirect++;
                switch (method) {
                    case GET:
                        result = requestSync(method, location, null, numberRedirect, shouldRetry, retryCount);
                        break;
                    case POST:
                        result = requestSync(method, location, params, numberRedirect, shouldRetry, retryCount);
                        break;
                }

                return result;
            } else if (code >= HttpURLConnection.HTTP_OK && code <= HttpURLConnection.HTTP_PARTIAL) {
                String body = readResponse(urlConnection);
                result = makeSuccess(code, body);
            } else {
                result = makeError(code);
            }

        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of InterruptedIOException, so it has to be
            // caught first to be retried; any other interrupted I/O gives 10004 with no retry.
            e.printStackTrace();
            if (shouldRetry && retryCount == 0) {
                PlainLog.log(getTag(), "requestSync goto retry");
                // The retry reuses the current url and params with retryCount 1, so a second
                // failure ends in an error code instead of recursing again.
                result = requestSync(method, url, params, numberRedirect, shouldRetry, retryCount + 1);
            } else {
                result = makeError(10003);
            }
        } catch (InterruptedIOException e) {
            e.printStackTrace();
            result = makeError(10004);
        } catch (IOException e) {
            e.printStackTrace();
            if (shouldRetry && retryCount == 0) {
                PlainLog.log(getTag(), "requestSync goto retry");
                result = requestSync(method, url, params, numberRedirect, shouldRetry, retryCount + 1);
            } else {
                int errorCode = 10005;
                // 10006 is open, 10007 is connect and 10008 is reading the status or the body.
                // Anything earlier keeps 10005.
                switch (stage) {
                    case STAGE_OPEN:
                        errorCode = 10006;
                        break;
                    case STAGE_CONNECT:
                        errorCode = 10007;
                        break;
                    case STAGE_GET_CODE:
                        errorCode = 10008;
                        break;
                }
                result = makeError(errorCode);
            }
        } catch (Exception e) {
            // Failures that are not I/O, such as a RuntimeException from a connection method, give
            // 10000.
            e.printStackTrace();
            result = makeError(10000);
        } finally {
            // Runs on every path, including the early return for a redirect.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    // ===== helpers =====

    public static String buildQuery(Map<String, String> params) {
        // Encoded pairs are joined with '&' in the map's iteration order, with no separator after
        // the last one. For example, a map of a to "x y" and b to "1" gives "a=x%20y&b=1". An
        // empty map gives an empty string.
        String query = "";
        Set<Map.Entry<String, String>> entrySet;
        try {
            // A null map throws here, and the empty outer catch leaves the result as the empty
            // string.
            entrySet = params.entrySet();
            int maxOffset = entrySet.size() - 1;
            int offset = 0;
            for (Map.Entry<String, String> entry : entrySet) {
                TraceLog.log("devlog", "key= " + entry.getKey() + " and value= " + entry.getValue());

                String param;
                try {
                    param = Uri.encode(entry.getKey(), "UTF-8") + "=" + Uri.encode(entry.getValue(), "UTF-8");
                    if (offset < maxOffset) {
                        param = param + "&";
                    }
                } catch (Exception exArg) {
                    // If encoding throws, this pair is written unencoded, and the separator rule
                    // stays the same.
                    param = entry.getKey() + "=" + entry.getValue();
                    if (offset < maxOffset) {
                        param = param + "&";
                    }
                }
                query += param;
                offset++;
            }
        } catch (Exception e1) {
        }
        return query;
    }

    public static void writeParams(HttpURLConnection conn, Map<String, String> params) {
        // With null or empty params nothing is written, so such a POST goes out with no body.
        if (conn != null && params != null && params.size() > 0) {
            byte[] postData = null;

            String body = buildQuery(params);
            try {
                // If the charset were unsupported, postData would stay null and writeBody would
                // write nothing.
                postData = body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            writeBody(conn, postData);
        }
    }

    public static void writeBody(HttpURLConnection conn, byte[] postData) {
        // Errors while opening or writing the stream are printed and swallowed, so callers cannot
        // tell whether the body was sent. The stream is closed in finally on both paths.
        if (conn != null && postData != null && postData.length > 0) {
            DataOutputStream dataOutputStream = null;
            try {
                dataOutputStream = new DataOutputStream(conn.getOutputStream());
                dataOutputStream.write(postData);
                dataOutputStream.flush();
                IoUtils.closeQuietly(dataOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(dataOutputStream);
            }
        }
    }

    /**
     * Each line gets "\n" appended, so "a\r\nb" becomes "a\nb\n". Bytes are decoded with the
     * platform default charset. A read failure is thrown to requestSync, which maps it to its
     * error code.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        if (conn == null) return "";

        String retBody = "";
        InputStreamReader input = null;
        try {
            // Only statuses from 200 to 206 reach here from requestSync.
            input = new InputStreamReader(conn.getInputStream());
            BufferedReader bufferReader = new BufferedReader(input);
            String line;

            while ((line = bufferReader.readLine()) != null) {
                retBody += line + "\n";
            }
        } finally {
            // Closing the reader also closes the connection's input stream beneath it.
            IoUtils.closeQuietly(input);
        }

        return retBody;
    }

    public static void deliver(Response response, Callback callback) {
        // Runs on the current thread, which for requestAsync is the worker thread.
        dispatch(response, callback);
    }

    public static void dispatch(Response response, Callback callback) {
        // Makes exactly one callback call, or none when callback is null. A success with no data
        // gives onSuccess(0, ""), and an error with no error info gives onError(-1).
        if (callback == null) return;

        if (response == null) {
            callback.onError(-1);
            return;
        }

        if (Response.isSuccess(response)) {
            Response.SuccessInfo data = response.getData();
            int code = 0;
            String body = "";
            if (data != null) {
                code = Response.SuccessInfo.getCode(data);
                body = Response.SuccessInfo.getBody(data);
            }

            callback.onSuccess(code, body);
        } else {
            Response.ErrorInfo error = response.getError();
            int code = -1;
            if (error != null) {
                code = error.getCode();
            }
            callback.onError(code);
        }
    }
}
