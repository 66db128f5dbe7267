package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends no extra parameters: getParams() returns a new, empty map on every call.
 */
public class ContactRequest extends StringRequest {

    public ContactRequest(ContactActivity contactActivity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String,String> getParams()

    {

        Map<String, String> params = new HashMap<String, String>();

        return params;

    }
}
