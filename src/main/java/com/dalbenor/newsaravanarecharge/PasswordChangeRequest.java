/*
 * A Volley string request whose form carries the stored login, the device id, and the typed old
 * and new passwords. Volley asks getParams for them when it writes a POST or PUT body, and the
 * reply goes to the listener passed in.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Changes the signed-in user's login password: the stored credentials, then the old password as
 * typed and the new one.
 */
public class PasswordChangeRequest extends StringRequest {
    public final String username, password, androidId, oldPassword, newPassword;

    public PasswordChangeRequest(ChangePasswordActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String oldPassword, String newPassword) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public Map<String, String> getParams() {
        // The stored password and the typed old one go under separate keys, password and
        // oldpassword, in a fresh map built on each call.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        return params;
    }
}
