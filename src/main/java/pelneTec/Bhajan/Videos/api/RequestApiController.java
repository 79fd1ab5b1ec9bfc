/*
 * Runs one HTTP call as an AsyncTask. The constructor stores its arguments, shows a blocking
 * progress dialog when requestLoading is true, and starts the task itself, so callers only
 * construct it. doInBackground builds the body and reads the whole reply as one UTF-8 string on a
 * worker thread, and keeps any exception in the error field. onPostExecute then closes the dialog
 * and calls exactly one of the listener's two methods, passing back requestLoading and requestCode
 * so that one listener can tell several requests apart.
 */
package pelneTec.Bhajan.Videos.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import pelneTec.Bhajan.Videos.utils.L;

/**
 * Sends one request as soon as it is built: the map's entries other than "url", form-encoded, to
 * the map's "url". The listener hears the reply body or the failure on the main thread.
 */
public class RequestApiController extends AsyncTask<Void, Void, String> {

    public interface AsyncTaskCompleteListener {
        void onTaskCompleted(String response, boolean requestLoading, int requestCode);

        void onError(Object errorMessage, boolean requestLoading, int requestCode);
    }

    private Map<String, String> map;
    private boolean requestLoading;
    private int requestCode;
    private String method;
    private AsyncTaskCompleteListener listener;
    private ProgressDialog progressDialog;
    private Exception error;

    public RequestApiController(Context context, Map<String, String> map, boolean requestLoading, int requestCode,
                                String method, AsyncTaskCompleteListener listener) {
        this.map = map;
        this.requestLoading = requestLoading;
        this.requestCode = requestCode;
        this.method = method;
        this.listener = listener;
        if (requestLoading) {
            progressDialog = ProgressDialog.show(context, null, "Loading...", true);
        }
        // execute() comes last, after every field is set, because doInBackground reads map and
        // method on another thread as soon as the task starts; an AsyncTask runs only once, so
        // each request needs a new object.
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The "url" entry is the target and is left out of the body; for example, {url,
                // a=1, b=x y} gives a=1&b=x+y, with the pairs in the map's iteration order.
                if (!entry.getKey().equals("url")) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(map.get("url")).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws here for a status of 400 or above, so such replies take the
            // error path and their body is not read.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            // Any failure ends here, including a null value passed to URLEncoder or a missing
            // "url". The null return is never used, because onPostExecute checks error first.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog exists only when requestLoading was true, and it is dismissed only while it
        // is still on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (error != null) {
            L.e("request failed: " + error);
            // Only the exception's text reaches the listener, passed as the Object argument.
            listener.onError(error.toString(), requestLoading, requestCode);
        } else {
            listener.onTaskCompleted(response, requestLoading, requestCode);
        }
    }
}
