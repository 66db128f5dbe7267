package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import k1.o_2;
import l1.i_2;

/**
 * Sends no extra parameters: g() returns a new, empty map on every call.
 */
public class ContactRequest extends i_2 {

    public ContactRequest(ContactActivity contactActivity, int method, String url, o_2.b_2 listener, o_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String,String> g()

    {

        Map<String, String> params = new HashMap<String, String>();

        return params;

    }
}
