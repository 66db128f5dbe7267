/*
 * Builds the Volley request that posts only the stored username, password and device id to the url
 * it is given.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Asks the server for the signed-in user's profile, with the GST type and state lists.
 */
public class ProfileFetchRequest extends StringRequest {
    public final String username, password, androidId;

    public ProfileFetchRequest(ProfileActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }

    /**
     * Uses the same three credential keys as the PIN change and profile update requests.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        return params;
    }
}
