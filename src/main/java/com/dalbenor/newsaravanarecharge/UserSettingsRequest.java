/*
 * A Volley string request that sends the user's credentials and device ID as form parameters.
 * Volley reads them through getParams when it builds a POST or PUT body. The activity argument is
 * not stored.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserSettingsRequest extends StringRequest {
    public final String username, password, androidId;

    public UserSettingsRequest(UserSettingsActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }

    @Override
    public Map<String, String> getParams()
    {
        // The map is built fresh on each call with exactly three keys: username, password and
        // androidid. A null value among them makes Volley's parameter encoding fail.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        return params;
    }
}
