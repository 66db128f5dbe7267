/*
 * ArrayAdapter subclass for drop-downs: ArrayAdapter creates or reuses each row's TextView, and
 * getView then restyles it with Styler.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import styling.Styler;

/**
 * A drop-down's rows, each a TextView of the given layout, in the given text colour, size and
 * style.
 */
public class StyledSpinnerAdapter extends ArrayAdapter<String> {
    public final String textColor;
    public final int textSize, textStyle;

    public StyledSpinnerAdapter(Context context, int layout, List<String> items, String textColor, int textSize, int textStyle) {
        super(context, layout, items);
        this.textColor = textColor;
        this.textSize = textSize;
        this.textStyle = textStyle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the layout's root to be a TextView; ArrayAdapter builds rows from that
        // layout.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Styling is applied on every call, because convertView may be a reused row. Only getView
        // is overridden, so the open drop-down list keeps ArrayAdapter's default row look.
        new Styler().styleText(row, "", textColor, textSize, textStyle);
        return row;
    }
}
