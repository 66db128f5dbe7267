/*
 * Volley response listener for the contact list request. It parses the JSON reply, fills the owner
 * activity's RecyclerView with the contacts on success, and shows the server's description as a
 * toast otherwise. The progress bar is hidden once handling ends.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactResponseListener implements Response.Listener<String> {

    public final ContactActivity owner;

    public ContactResponseListener(ContactActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // Both Status and StatusDescription are required. A reply missing either one, or text
            // that is not JSON, lands in the outer catch and shows a long "Error" toast.
            String Status = jObj.getString("Status");
            String StatusDescription = jObj.getString("StatusDescription");
            if (Status.equals("SUCCESS")) {
                try {
                    // Gson maps the ContactDetailsList array onto ContactReportItem objects. Any
                    // failure here, such as a missing array, is swallowed and leaves the list as
                    // it was.
                    JSONArray contactsJsonArray = jObj.getJSONArray("ContactDetailsList");

                    Gson gson = new Gson();
                    List<ContactReportItem> contactList = gson.fromJson(
                        contactsJsonArray.toString(),new ContactListTypeToken(this).getType()
                    );

                    // The adapter is an inner class of ContactActivity, so it is created through
                    // the owner instance.
                    ContactActivity.ContactReportAdapter contactReportAdapter = owner.new ContactReportAdapter(owner.context, contactList);
                    owner.contactList.setHasFixedSize(true);
                    owner.contactList.setItemViewCacheSize(20);
                    owner.contactList.setLayoutManager(new LinearLayoutManager(owner.context));
                    owner.contactList.setAdapter(contactReportAdapter);
                }
                catch (Exception ex) {
                    //do nothing
                }
            }
            else {
                Toast.makeText(owner.context, StatusDescription, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            Toast.makeText(owner.context, "Error" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs after the success, failure and exception paths alike, so the spinner never stays
        // visible.
        owner.progressBar.setVisibility(View.GONE);
    }
}
