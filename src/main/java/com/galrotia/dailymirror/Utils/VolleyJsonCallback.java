/*
 * Receives the parsed JSON body of a request that succeeded.
 */
package com.galrotia.dailymirror.Utils;

import org.json.JSONObject;

public interface VolleyJsonCallback {
    void onSuccessResponse(JSONObject result);
}
