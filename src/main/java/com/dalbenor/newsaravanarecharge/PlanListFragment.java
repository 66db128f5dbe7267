/*
 * Builds one tab of a plan list as a RecyclerView made in code, with no layout file. newInstance
 * packs the screen type, the raw reply, the tab title and the tab index into the fragment's
 * arguments, which Android keeps when it recreates the fragment. onCreateView reads them back
 * through plans() and hands the rows to PlanAdapter. The reply is parsed again each time the view
 * is created.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of a plan screen. The response is {"jresponse":[offers, plans]}: the first tab ("BEST
 * OFFER") lists offers.records, a mobile screen's other tabs list plans.records[title]. Each row is
 * {rs, desc, validity}. Choosing a row returns its amount to the recharge screen as extra "result".
 */
public class PlanListFragment extends Fragment {

    /**
     * Position 0 always picks the offers array, whatever the title. The title is read only for the
     * later tabs of a MOBILE screen.
     */
    public static PlanListFragment newInstance(String type, String response, String title, int position) {
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("response", response);
        arguments.putString("title", title);
        arguments.putInt("position", position);
        PlanListFragment fragment = new PlanListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView planList = new RecyclerView(inflater.getContext());
        planList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        planList.setAdapter(new PlanAdapter(plans()));
        return planList;
    }

    /** This tab's rows; an empty list when the response holds none. */
    JSONArray plans() {
        Bundle arguments = requireArguments();
        try {
            // Any failure here, from a missing or unparsable response to an absent key or index,
            // lands in the catch and gives an empty list, so the tab shows no rows.
            JSONArray jresponse = new JSONObject(arguments.getString("response")).getJSONArray("jresponse");
            if (arguments.getInt("position") == 0) {
                return jresponse.getJSONObject(0).getJSONArray("records");
            }
            if ("MOBILE".equals(arguments.getString("type"))) {
                // Example: a MOBILE tab titled "TOPUP" at position 2 reads
                // jresponse[1].records["TOPUP"]. The title must match the key exactly.
                return jresponse.getJSONObject(1).getJSONObject("records").getJSONArray(arguments.getString("title"));
            }
            // A DTH screen's second tab ("CUSTOMER INFO") lists the subscriber's own pack.
            if ("DTH".equals(arguments.getString("type"))) {
                // Every DTH tab after the first reads this same array, since the index is checked
                // only against 0.
                return jresponse.getJSONObject(1).getJSONArray("records");
            }
        } catch (Exception ignored) {
        }
        // Also reached when the type is neither MOBILE nor DTH.
        return new JSONArray();
    }

    class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
        final JSONArray plans;

        PlanAdapter(JSONArray plans) {
            this.plans = plans;
        }

        class PlanViewHolder extends RecyclerView.ViewHolder {
            final TextView amountView;
            final TextView descriptionView;
            final TextView validityView;

            PlanViewHolder(View view) {
                super(view);
                amountView = view.findViewById(R.id.textView_PlanRow_Amount);
                descriptionView = view.findViewById(R.id.textView_PlanRow_Description);
                validityView = view.findViewById(R.id.textView_PlanRow_Validity);
            }
        }

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.planrow, parent, false));
        }

        @Override
        public void onBindViewHolder(PlanViewHolder holder, int position) {
            JSONObject plan = plans.optJSONObject(position);
            // The amount is shown with a rupee sign in front, so rs "199" shows as "₹199".
            holder.amountView.setText("\u20b9" + plan.optString("rs"));
            holder.descriptionView.setText(plan.optString("desc"));
            holder.validityView.setText(plan.optString("validity"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    // The extra carries the shown text, rupee sign included, so the receiving
                    // screen gets "₹199" and not "199".
                    result.putExtra("result", holder.amountView.getText().toString());
                    requireActivity().setResult(Activity.RESULT_OK, result);
                    // Closing the hosting activity is what hands the result to the screen that
                    // started it.
                    requireActivity().finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return plans.length();
        }
    }
}
