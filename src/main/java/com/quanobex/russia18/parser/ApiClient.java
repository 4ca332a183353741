/*
 * Each static method here wraps one server endpoint. It builds a query-parameter map, creates an
 * HttpGetRequest with the given Context and progress flag, and adapts that request's two listeners
 * onto a ResponseCallback. On success the raw response object is handed to onSuccess unchanged,
 * and a JSONException thrown from onSuccess is caught and printed rather than forwarded. On
 * failure the VolleyError goes to onError: at once in most methods, and after a fixed delay in
 * fetchMatchDetail and fetchTreeView. The class has no fields, so calls share no state and can be
 * made in any order.
 */
package com.quanobex.russia18.parser;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quanobex.russia18.network.HttpGetRequest;
import com.quanobex.russia18.network.ResponseErrorListener;
import com.quanobex.russia18.network.ResponseListener;
import com.quanobex.russia18.util.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ApiClient {

    /**
     * Requests the showRss endpoint with no parameters and with the progress flag fixed to false,
     * so no caller can ask for progress on this request. The response is passed on untyped, and
     * reading it is left to the callback.
     */
    public static void fetchRss(final Context context, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showRss",
                null,
                false,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        // onSuccess is declared to throw JSONException, so this try is required.
                        // When the callback's own parsing throws, the exception stops at this
                        // catch and onError is not called, so a caller waiting for one of the two
                        // callbacks receives neither.
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure reported by the request arrives as a VolleyError and is
                        // forwarded unchanged. Nothing at this level retries.
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Registers this device with the server by sending the caller's gcmId, an identifier read from
     * DeviceInfo and a fixed type value. Like fetchRss, it always passes false for the progress
     * flag.
     */
    public static void registerDevice(final Context context, String gcmId, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        params.put("gcm_id", gcmId);
        // The device identifier is read on every call rather than cached here, so each
        // registration sends whatever DeviceInfo returns at that moment. This is the same ime key
        // that fetchDeviceSetting and updateDeviceSetting send.
        params.put("ime", DeviceInfo.getDeviceId(context));
        // type is the string "1" for every registration, and callers have no way to change it.
        params.put("type", "1");

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/deviceRegister",
                params,
                false,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                            // Logged only after onSuccess returns normally. If onSuccess throws,
                            // the catch below skips this line, so a missing success log can come
                            // from the callback rather than from the server.
                            Log.d("GCM", "store to server success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                        // Logged after onError returns, so an exception thrown inside onError
                        // would stop this line from running.
                        Log.d("GCM", "store to server error");
                    }
                }
        );
    }

    /**
     * Uses the same dashboard endpoint as fetchDashboard but adds a nor parameter taken as is.
     * HashMap accepts a null value, so a null nor is put into the map as a key with no value
     * rather than being left out.
     */
    public static void fetchDashboardFiltered(final Context context, String nor, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        params.put("nor", nor);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showDashboard",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    public static void fetchDeviceSetting(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        // The device identifier is the only parameter, sent under the same ime key that
        // registerDevice and updateDeviceSetting use.
        params.put("ime", DeviceInfo.getDeviceId(context));

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showDeviceSetting",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Sends a status flag and a list of club ids for this device. The ids are packed into one
     * comma-delimited string that starts and ends with a comma, so each id sits between two
     * commas. clubId must not be null, because clubId.size() is called on it before anything else.
     */
    public static void updateDeviceSetting(final Context context, boolean status, List<String> clubId, boolean showProgress, final ResponseCallback<Object> callback) {

        // param club id
        String param = ",";

        // append each club id, comma separated
        if(clubId.size() > 0) {
            // Worked example: ids ["3", "12"] give ",3," and then ",3,12,". An empty list skips
            // the loop and leaves the starting value ",". Duplicate ids are appended twice, since
            // nothing filters them.
            for(String id : clubId) {
                // Each += builds a new string that copies everything packed so far plus the id and
                // a trailing comma.
                param += id + ",";
            }
        }

        // Logs the packed club string under the euro tag before the request is built, so it
        // appears even when the request later fails.
        Log.d("euro", param);

        // param
        Map<String, String> params = new HashMap<>();
        // The parameter map holds only strings, so the boolean is encoded as "1" or "0".
        params.put("status", status ? "1" : "0");
        params.put("clubId", param);
        params.put("ime", DeviceInfo.getDeviceId(context));

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/updateDeviceSetting",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Fetches one match by id. Unlike most methods here, a failure reaches onError one second late
     * instead of at once, while a success is passed on without delay.
     */
    public static void fetchMatchDetail(String matchId, final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        // The match id goes under the plain key id, the same key that fetchLineup and fetchEvents
        // use for their match ids.
        params.put("id", matchId);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showMatchDetail",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // new Handler() with no arguments binds to the Looper of the thread
                        // running this listener, so run() executes on that thread after 1000 ms.
                        // On a thread without a Looper, the constructor throws instead. The
                        // Runnable is not stored anywhere, so nothing here can remove it, and the
                        // callback stays reachable until it runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // error is declared final in the listener's parameter list so that
                                // this anonymous Runnable can capture it.
                                callback.onError(error);
                            }
                        }, 1000);
                    }
                }
        );
    }

    /**
     * Requests the club list. It sends no parameters, passing null for params, and forwards errors
     * at once.
     */
    public static void fetchClubList(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showClubList",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Loads the matches of one group. groupId is forwarded as is, so an empty or null value is
     * sent without any check here.
     */
    public static void fetchMatchListByGroup(String groupId, final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        // Same key name that fetchGroupStanding uses, so one group id value serves both calls.
        params.put("groupId", groupId);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showMatchListByGroup",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Fetches app-wide settings with no parameters. Unlike fetchDeviceSetting, it sends no device
     * identifier.
     */
    public static void fetchAppSettings(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/settingApp",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Loads the matches of one club. Here clubId is a single id sent as is, not the comma-packed
     * list that updateDeviceSetting sends under the same key name.
     */
    public static void fetchMatchListByClub(String clubId, final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        params.put("clubId", clubId);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showMatchListByClub",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Unfiltered form of fetchDashboardFiltered. It calls the same endpoint, but params is null,
     * so no nor key exists at all, which differs from passing a null nor.
     */
    public static void fetchDashboard(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showDashboard",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // Success is handled exactly as in the other methods: the untyped
                            // response goes straight to the callback, and a JSONException from it
                            // ends at the catch without reaching onError.
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the standings of one group, keyed by groupId as in fetchMatchListByGroup.
     */
    public static void fetchGroupStanding(String groupId, final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        // Stored without validation, so the map always holds exactly this one entry, even when
        // groupId is null.
        params.put("groupId", groupId);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showGroupStanding",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the full match list with no parameters. The ByGroup and ByClub methods call their
     * own endpoints, each with one id.
     */
    public static void fetchMatchList(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showMatchList",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the lineup for one match id. Errors are forwarded at once, unlike in
     * fetchMatchDetail for the same id.
     */
    public static void fetchLineup(String matchId, final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        // Same id key as fetchMatchDetail and fetchEvents. The value is the caller's matchId
        // string, unchanged.
        params.put("id", matchId);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showLineup",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the group list with no parameters and forwards errors without delay.
     */
    public static void fetchGroups(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showGroup",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the events for one match id, sent under the id key like the other per-match calls.
     */
    public static void fetchEvents(String matchId, final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // param
        Map<String, String> params = new HashMap<>();
        // A fresh map is built on every call, so requests issued back to back never share
        // parameters.
        params.put("id", matchId);

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showEvents",
                params,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the top-scores endpoint. Like every method here that has no parameters, it passes
     * null for params.
     */
    public static void fetchTopScores(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showTopScores",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Requests the tree-view endpoint with no parameters. Its failures are delayed by 1.5 seconds,
     * the longest delay in this class.
     */
    public static void fetchTreeView(final Context context, boolean showProgress, final ResponseCallback<Object> callback) {

        // http request
        new HttpGetRequest(
                context,
                "http://app-server.example/apps/worldcup2018/index.php/api/showTreeView",
                null,
                showProgress,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Same deferred delivery as in fetchMatchDetail, but with a 1500 ms delay.
                        // The Handler binds to this listener thread's Looper, and the Runnable
                        // runs there once, with no way to cancel it from here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs once the delay has passed, on the Looper thread chosen when
                                // the Handler was created.
                                callback.onError(error);
                            }
                        }, 1500);
                    }
                }
        );
    }
}
