package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose only parameters are the username, password and Android ID.
 */
public class UserSettingsRequest extends l1.i_2 {
    public final String username, password, androidId;

    public UserSettingsRequest(UserSettingsActivity activity, int method, String url, k1.o_2.b_2 listener, k1.o_2.a_2 errorListener, String username, String password, String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }

    @Override
    public Map<String, String> g()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        return params;
    }
}
