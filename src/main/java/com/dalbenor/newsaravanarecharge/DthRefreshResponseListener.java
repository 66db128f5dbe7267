/*
 * Volley response listener for a DTH refresh lookup. It reads the subscriber, operator and record
 * details from the JSON reply and shows them in a custom dialog that cannot be cancelled. The
 * dialog's OK button closes it through DismissDialogClickListener. Progress is turned off at the
 * end.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.material.button.MaterialButton;

import org.json.JSONObject;

public class DthRefreshResponseListener implements Response.Listener<String> {

    public final DTHRefreshActivity owner;

    public DthRefreshResponseListener(DTHRefreshActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // Defaults shown when parsing stops early: empty strings and status 0.
        String subscriberId = "";
        String operatorName = "";
        String customerName = "";
        int status = 0;
        String description = "";
        // Fields are read in order and parse errors are ignored, so every value read before the
        // failing key is kept. For example, a reply with tel and operator but no records object
        // shows those two values, an empty description and name, and INACTIVE.
        try {
            JSONObject jObj = new JSONObject(response);
            subscriberId = jObj.getString("tel");
            operatorName = jObj.getString("operator");
            JSONObject recordsObj = jObj.getJSONObject("records");
            description = recordsObj.getString("desc");
            customerName = recordsObj.getString("customerName");
            status = recordsObj.getInt("status");
        }
        catch (Exception ignored) {
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            LayoutInflater li = LayoutInflater.from(owner.context);
            // The layout is inflated with a null parent because AlertDialog.Builder supplies the
            // container via setView.
            View dialogItem = li.inflate(R.layout.dthrefreshinformation, null);
            //Define Controls
            TextView subscriberIdView = dialogItem.findViewById(R.id.textView_DTHRefreshInformation_SubscriberIDV);
            TextView operatorNameView = dialogItem.findViewById(R.id.textView_DTHRefreshInformation_OperatorNameV);
            TextView customerNameView = dialogItem.findViewById(R.id.textView_DTHRefreshInformation_CustomerNameV);
            TextView descriptionView = dialogItem.findViewById(R.id.textView_DTHRefreshInformation_DescriptionV);
            TextView statusView = dialogItem.findViewById(R.id.textView_DTHRefreshInformation_StatusV);
            MaterialButton okButton = dialogItem.findViewById(R.id.button_DTHRefreshInformation_Ok);

            //Assign Values
            subscriberIdView.setText(subscriberId);
            operatorNameView.setText(operatorName);
            customerNameView.setText(customerName);
            descriptionView.setText(description);
            // Only a status of exactly 1 shows ACTIVE. Any other value, including the default 0,
            // shows INACTIVE.
            statusView.setText(status == 1 ? "ACTIVE" : "INACTIVE");

            builder.setView(dialogItem);
            // Because the dialog cannot be cancelled, back presses and outside touches do nothing,
            // and the OK button is the way out.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The dismiss listener needs the created dialog, so it is attached after create() and
            // show().
            okButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
        }
        catch (Exception ex) {
            Toast.makeText(owner.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        owner.showProgress(false);
    }
}
