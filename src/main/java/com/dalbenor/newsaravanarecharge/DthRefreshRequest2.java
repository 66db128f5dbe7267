package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

public class DthRefreshRequest2 extends l1.i_2 {
    public final String username;
    public final String password;
    public final String androidId;

    public DthRefreshRequest2(DTHRefreshActivity activity, int method, String url, k1.o_2.b_2 listener, k1.o_2.a_2 errorListener,String username, String password, String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }

    /**
     * Builds a new map on each call from the stored credentials, with formname fixed to "DTH".
     */
    @Override
    public Map<String, String> g() {

        Map<String, String> params = new HashMap<>();
        params.put("username", this.username);
        params.put("password", this.password);
        params.put("androidid", this.androidId);
        params.put("formname", "DTH");
        return params;
    }
}
