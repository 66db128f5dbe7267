/*
 * Fills the profile screen from the server's JSON reply. On SUCCESS it copies the text fields into
 * their views. It then rebuilds the GST type and state option lists, each with a leading
 * placeholder, binds them to their spinners and selects the values the reply names. A non-SUCCESS
 * status shows its description in a short toast, and an unparsable reply shows a long error toast.
 * Loading is cleared at the end in every case.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileResponseHandler implements Response.Listener<String> {
    public final ProfileActivity activity;
    public ProfileResponseHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            // The value is discarded, but a reply without StatusType still throws into the outer
            // catch.
            jsonObject.getString("StatusType");

            if (status.equals("SUCCESS")) {
                // A missing field stops filling at that point and the error is shown. Fields
                // already set keep their values.
                try {
                    activity.userIdView.setText(jsonObject.getString("UserID"));
                    activity.userNameView.setText(jsonObject.getString("UserName"));
                    activity.nameInput.setText(jsonObject.getString("Name"));
                    activity.emailInput.setText(jsonObject.getString("EMailID"));
                    activity.businessNameInput.setText(jsonObject.getString("BusinessName"));
                    activity.aadhaarInput.setText(jsonObject.getString("AadhaarNumber"));
                    activity.panInput.setText(jsonObject.getString("PanNumber"));
                    activity.gstInput.setText(jsonObject.getString("GSTNumber"));
                    activity.addressInput.setText(jsonObject.getString("Address"));
                    activity.pincodeInput.setText(jsonObject.getString("Pincode"));

                    // Both names are read before the lists are rebuilt. A missing one stops here,
                    // before any spinner changes.
                    String gstType = jsonObject.getString("GSTType");
                    String state = jsonObject.getString("State");


                    JSONArray gsttypes = jsonObject.getJSONArray("GSTTypesList");
                    // Old options are cleared only when the reply has entries. An empty list keeps
                    // the previous options and appends another placeholder after them. A list of
                    // two names A and B gives ["Select GST Type", A, B].
                    if (gsttypes.length() > 0) {
                        activity.gstTypeOptions.clear();

                    }
                    activity.gstTypeOptions.add("Select GST Type");
                    for (int i = 0; i < gsttypes.length(); i++) {
                        JSONObject ctv = gsttypes.getJSONObject(i);
                        activity.gstTypeOptions.add(ctv.getString("Name"));

                    }

                    // toArray copies the current options, so later changes to gstTypeOptions do
                    // not reach this adapter.
                    ArrayAdapter<Object> spinnerArrayAdapterG = new ArrayAdapter<Object>(activity.context, R.layout.circlerow, activity.gstTypeOptions.toArray());
                    spinnerArrayAdapterG.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    activity.gstTypeSpinner.setAdapter(spinnerArrayAdapterG);
                    // The placeholder at index 0 shifts each server entry by one, so the second
                    // name sits at position 2. getPosition gives -1 when gstType is not among the
                    // options.
                    activity.gstTypeSpinner.setSelection(spinnerArrayAdapterG.getPosition(gstType), true);

                    JSONArray states = jsonObject.getJSONArray("StatesList");
                    // Same rule as the GST list: an empty StatesList keeps the old states and adds
                    // another placeholder.
                    if (states.length() > 0) {
                        activity.stateOptions.clear();
                    }
                    activity.stateOptions.add("Select State");
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject ctv = states.getJSONObject(i);
                        activity.stateOptions.add(ctv.getString("Name"));
                    }

                    ArrayAdapter<Object> spinnerArrayAdapterS = new ArrayAdapter<Object>(activity.context, R.layout.circlerow, activity.stateOptions.toArray());
                    spinnerArrayAdapterS.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    activity.stateSpinner.setAdapter(spinnerArrayAdapterS);
                    // getPosition gives -1 when the reply's state is not among the listed names.
                    activity.stateSpinner.setSelection(spinnerArrayAdapterS.getPosition(state), true);



                } catch (Exception ex) {
                    Toast.makeText(activity.context, "Error Occured EX001", Toast.LENGTH_LONG).show();
                }
            } else {
                // A short toast, unlike the long ones used for parse and field errors.
                Toast.makeText(activity.context, statusDescription, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error Occured EX001", Toast.LENGTH_LONG).show();
        }
        // Outside both try blocks, so loading ends after every path, including a failed parse.
        activity.setLoading(false);
    }
}
