/*
 * Builds the Volley request that posts the credentials followed by every editable profile field as
 * form parameters. The values are fixed when the request is built, so edits made after sending are
 * not in it, and a retry posts the same body.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Posts the edited profile of the signed-in user.
 */
public class ProfileUpdateRequest extends StringRequest {
    public final String username, password, androidId, name, email, businessName, aadhaar, pan, gst, gstType, address, state, pincode;

    public ProfileUpdateRequest(ProfileActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId,
                                String name, String email, String businessName, String aadhaar, String pan, String gst, String gstType, String address, String state, String pincode) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.name = name;
        this.email = email;
        this.businessName = businessName;
        this.aadhaar = aadhaar;
        this.pan = pan;
        this.gst = gst;
        this.gstType = gstType;
        this.address = address;
        this.state = state;
        this.pincode = pincode;
    }

    /**
     * Several keys differ from the field names: email goes as emailid, aadhaar as aadhaarnumber,
     * pan as pannumber, gst as gstnumber and businessName as businessname. Renaming a field does
     * not change what the server receives.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("name", name);
        params.put("emailid", email);
        params.put("businessname", businessName);
        params.put("aadhaarnumber", aadhaar);
        params.put("pannumber", pan);
        params.put("gstnumber", gst);
        params.put("gsttype", gstType);
        params.put("address", address);
        params.put("state", state);
        params.put("pincode", pincode);
        return params;
    }
}
