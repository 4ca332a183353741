package com.quanobex.russia18.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

/**
 * Holds the shared state of one request. Subclasses must assign request before enqueue runs.
 */
public abstract class BaseRequest {

    /**

    * Stores the context for use later

    */

    private Context context;

    /**

    * Stores the request listener for use later

    */

    protected ResponseListener listener;

    protected ResponseErrorListener errorListener;

    protected Map<String, String> params;

    /**

    * Optional ui feedback for the user

    */

    protected ProgressDialog progressDialog;

    /**

    * Request information

    */

    protected int method;

    protected String url;

    protected boolean showProgress = true;

    protected Request request;

    /**

    * The retry policy for the request

    */

    private RetryPolicy retryPolicy = null;

    /**
     * Every request gets one retry. Volley grows the timeout by the multiplier, so the wait is 20
     * s, then 40 s, about a minute before the error listener fires.
     */
    public BaseRequest(Context context, int method, String url, boolean showProgress,
            final ResponseListener listener, final ResponseErrorListener errorListener) {

        this.context = context;

        this.listener = listener;

        this.errorListener = errorListener;

        this.method = method;

        this.url = url;

        this.showProgress = showProgress;

        this.progressDialog = new ProgressDialog(this.context);

        // Create a retry policy for the request on creation with a 20 second

        // timeout

        retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 1, 1.0f);

    }

    /**
     * Needs request already set and ControllerRequest.getInstance() non-null, which means the
     * application's onCreate has run.
     */
    protected void enqueue() {

        // OPTIONAL set the retry policy for this request

        request.setRetryPolicy(retryPolicy);

        // Get the requestQueue and add to the request to it

        ControllerRequest.getInstance().addToRequestQueue(request);

    }

    /**
     * Only acts if progressDialog was set to null, because the constructor always creates one.
     */
    protected void ensureProgressDialog() {

        // Make sure the progress dialog is initialized

        if (this.progressDialog == null) {

            this.progressDialog = new ProgressDialog(context);

        }

    }

    protected void dismissProgress() {

        // Any exception while dismissing is swallowed so the completion path carries on.
        try {

            // Dismiss the progress dialog when the request completes on success

            // or failure

            if ((this.progressDialog != null) && this.progressDialog.isShowing()) {

                this.progressDialog.dismiss();

            }

        } catch (Exception e) {

            // Ignored

        } finally {

            // Always try dismiss the progress dialog

            this.progressDialog.dismiss();

        }

    }

}
