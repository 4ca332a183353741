/*
 * Sends a Volley GET request whose query string is built from a parameter map and hands the String
 * body to the caller's listeners. Creating the object is enough to send it, because the
 * constructor rebuilds the URL and then enqueues at once. enqueue builds the StringRequest before
 * the base class sets the retry policy and adds it to the shared queue. When showProgress is set,
 * a dialog appears as the request is built and is dismissed 1.2 seconds after either callback
 * fires.
 */
package com.quanobex.russia18.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Iterator;
import java.util.Map;

public class HttpGetRequest extends BaseRequest {

    public HttpGetRequest(Context context, String url, Map<String, String> params, boolean showProgress,
            ResponseListener<String> listener, ResponseErrorListener errorListener) {

        super(context, Request.Method.GET, url, showProgress, listener, errorListener);

        this.params = params;

        this.url = buildUrl(url, this.params);

        Log.e("HttpGet", "HttpGet: " + this.url);

        // This must come after the URL is rebuilt, since createRequest reads the url field rather
        // than the constructor argument.
        enqueue();
    }

    private Request createRequest() {

        if (showProgress) {
            ensureProgressDialog();
            progressDialog.show();
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showProgress) {

                    // The caller's listener runs at once below, while the dialog stays up for 1200
                    // ms longer.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    }, 1200L);

                }

                listener.onResponse(response);
            }
        };

        Response.ErrorListener errorResponseListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (showProgress) {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    }, 1200L);

                }
                errorListener.onErrorResponse(error);
            }
        };

        return new StringRequest(method, url, responseListener, errorResponseListener) {
            @Override
            protected Map<String, String> getParams() {
                return HttpGetRequest.this.params;
            }
        };
    }

    protected String buildUrl(String url, Map<String, String> params) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        if (params != null) {
            Iterator<Map.Entry<String, String>> iterDic = params.entrySet().iterator();
            while (iterDic.hasNext()) {
                Map.Entry<String, String> entry = iterDic.next();
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                // Each entry is removed from the caller's map once it is appended, so the map must
                // be modifiable, is left empty afterwards, and is what getParams later returns.
                iterDic.remove(); // avoids
                                  // a
                                  // ConcurrentModificationException
            }
        }
        return uriBuilder.toString();
    }

    @Override
    protected void enqueue() {
        // The request must exist before super.enqueue, which sets its retry policy and adds it to
        // the queue.
        request = createRequest();
        super.enqueue();
    }
}
