/*
 * Sends a form-encoded POST on a new background thread for each request. It delivers the parsed
 * JSON reply, or the failure wrapped in BillingError, to a listener on the main thread. The
 * listener is read once, when request() is called, so callers sharing one instance must set it
 * right before each call. Requests run independently, and their answers can arrive in any order.
 */
package app.payment;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import app.billing.BillingError;

/**
 * Posts form parameters to the member server off the main thread. The JSON reply goes to the
 * listener's onResponse on the main thread; a failed exchange goes to its onError. The listener
 * set when request() is called receives that request's answer.
 */
public class PaymentManager {

    /**
     * Receives the answer of a request.
     */
    public interface PaymentResultListener {
        void onResponse(JSONObject response);

        void onError(BillingError error);
    }

    public PaymentResultListener listener;

    public void request(final String url, Map<String, ?> params) {
        // Captured now, so a later change to listener does not redirect this request's answer. If
        // the listener is null, the answer is dropped.
        final PaymentResultListener target = listener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Built on the calling thread in the map's iteration order. With a TreeMap that is key
        // order, e.g. email=a%40b.c&productId=x&purchaseToken=y.
        final StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A reply that is not a JSON object throws here and ends in onError, just like
                    // a network failure.
                    final JSONObject response = new JSONObject(post(url, form.toString()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) target.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) target.onError(new BillingError(e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for an HTTP error status, which then reaches onError. The body
            // is decoded as UTF-8 whatever charset the server declares.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
