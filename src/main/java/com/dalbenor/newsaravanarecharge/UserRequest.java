/*
 * Sends the details for adding a user as a Volley POST and hands them to Volley as form
 * parameters. The constructor only stores the signed-in user's credentials, the device's Android
 * ID and the new user's details. getParams builds the body from them whenever Volley asks. The
 * listener and error listener passed in receive the server's reply.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Asks the server to create a user under the signed-in one: the credentials first, then the new
 * user's user name, name, e-mail and type.
 */
public class UserRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;
    public final String newUserName;
    public final String name;
    public final String emailId;
    public final String userType;

    public UserRequest(AddUserActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String newUserName, String name, String emailId, String userType) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.newUserName = newUserName;
        this.name = name;
        this.emailId = emailId;
        this.userType = userType;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on every call, keyed by the server's lowercase field names; for a
        // POST, Volley encodes this map as the form body.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("newusername", newUserName);
        params.put("name", name);
        params.put("emailid", emailId);
        params.put("usertype", userType);
        return params;
    }
}
