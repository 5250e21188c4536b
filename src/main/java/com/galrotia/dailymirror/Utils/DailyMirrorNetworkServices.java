/*
 * Sends each request as a JsonObjectRequest on one Volley queue held in static fields, so all
 * instances share it. The two public request methods differ only in whether Volley may cache the
 * reply. Failures are logged with the URL and the callback is never told, so callers hear only of
 * success. checkForInternetConnection is a separate synchronous check that callers make before
 * sending.
 */
package com.galrotia.dailymirror.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends the app's JSON requests through one Volley queue. The params map goes as the JSON body;
 * method is a Volley Request.Method (1 = POST). Only successful responses reach the callback.
 */
public class DailyMirrorNetworkServices {

    /**
     * Built lazily by queue and replaced whenever a different application context asks for it.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;

    public void jsonNetworkRequest(Context context, HashMap<String, String> params, String url, int method, VolleyJsonCallback callback) {
        send(context, params, url, method, callback, true);
    }

    public void jsonNetworkRequestWithoutCache(Context context, HashMap<String, String> params, String url, int method, VolleyJsonCallback callback) {
        send(context, params, url, method, callback, false);
    }

    public boolean checkForInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void send(Context context, HashMap<String, String> params, final String url, int method, final VolleyJsonCallback callback, boolean shouldCache) {
        // new JSONObject(params) turns the map into the request body, so an empty map sends {}.
        JsonObjectRequest request = new JsonObjectRequest(method, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccessResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("DailyMirrorNetwork", url, error);
                    }
                });
        // With false, Volley neither looks up nor stores this request in its disk cache.
        request.setShouldCache(shouldCache);
        queue(context).add(request);
    }

    /**
     * synchronized so two threads can't each build a queue. The application context is used so
     * that the static fields hold no activity.
     */
    private static synchronized RequestQueue queue(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (requestQueue == null || queueContext != applicationContext) {
            requestQueue = Volley.newRequestQueue(applicationContext);
            queueContext = applicationContext;
        }
        return requestQueue;
    }
}
