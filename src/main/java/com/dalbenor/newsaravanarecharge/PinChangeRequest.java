/*
 * Builds the Volley request that carries a PIN change to the server as form parameters.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Changes the signed-in user's PIN: the stored credentials, then the old PIN as typed and the new
 * one.
 */
public class PinChangeRequest extends StringRequest {
    /**
     * Final and set once, so a retry of this request posts the same values.
     */
    public final String username, password, androidId, oldPin, newPin;

    public PinChangeRequest(ChangePasswordActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String oldPin, String newPin) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.oldPin = oldPin;
        this.newPin = newPin;
    }

    /**
     * Volley calls this to build the form-encoded body of a POST or PUT. The keys are sent exactly
     * as written here, all in lower case.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("oldpin", oldPin);
        params.put("newpin", newPin);
        return params;
    }
}
