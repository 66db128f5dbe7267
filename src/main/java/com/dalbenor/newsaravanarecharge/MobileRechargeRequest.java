package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

public class MobileRechargeRequest extends l1.i_2 {
    public final String username;
    public final String password;
    public final String androidId;

    public MobileRechargeRequest(MobileRechargeActivity activity,
                          int method,
                          String url,
                          k1.o_2.b_2 listener,
                          k1.o_2.a_2 errorListener,
                          String username,
                          String password,
                          String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }
    @Override
    public Map<String, String> g() {
        Map<String, String> map = new HashMap<>();

        map.put("username", username);
        map.put("password", password);
        map.put("androidid", androidId);
        map.put("formname", "MOBILE");

        return map;
    }
}
