/*
 * Applies theme strings and sizes to views one call at a time. It keeps no state, so one instance
 * can style a whole screen. Input, dropdown and link text all go through styleText with an empty
 * font, so they change only colour, size and style.
 */
package styling;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Styles a screen's views from its theme values. Every colour goes through Color.parseColor. A
 * size or padding of 0 and an empty font leave the view's own from its layout.
 */
public class Styler {

    public void styleText(TextView view, String font, String color, int size, int style) {
        view.setTextColor(Color.parseColor(color));
        if (size > 0) {
            // setTextSize with a single argument takes sp, so a theme size of 14 means 14sp.
            view.setTextSize(size);
        }
        // An empty font keeps the current typeface but still applies the style, so style 1
        // (Typeface.BOLD) with an empty font bolds the layout's own face.
        view.setTypeface(font.isEmpty() ? view.getTypeface() : Typeface.create(font, style), style);
    }

    public void styleInput(TextView input, String color, int size, int style) {
        styleText(input, "", color, size, style);
    }

    public void styleDropdown(TextView dropdown, String color, int size, int style) {
        styleText(dropdown, "", color, size, style);
    }

    public void styleLink(TextView link, String color, int size, int style) {
        styleText(link, "", color, size, style);
    }

    /** The hint size has no setter on this TextInputLayout, so the layout's own stays. */
    public void styleInputLayout(TextInputLayout layout, String hintColor, String boxColor, int hintSize) {
        ColorStateList hint = ColorStateList.valueOf(Color.parseColor(hintColor));
        // Both the resting and the focused hint colours are set, so the hint keeps one colour in
        // either state.
        layout.setDefaultHintTextColor(hint);
        layout.setHintTextColor(hint);
        layout.setBoxStrokeColor(Color.parseColor(boxColor));
    }

    public void styleButton(MaterialButton button, String color, String textColor, int textSize, int paddingStart, int paddingEnd) {
        button.setBackgroundColor(Color.parseColor(color));
        button.setTextColor(Color.parseColor(textColor));
        if (textSize > 0) {
            button.setTextSize(textSize);
        }
        // Either side above 0 rewrites both sides and keeps top and bottom; for example, start 16
        // with end 0 gives 16 at the start and 0 at the end, even if the layout had end padding.
        if (paddingStart > 0 || paddingEnd > 0) {
            button.setPaddingRelative(paddingStart, button.getPaddingTop(), paddingEnd, button.getPaddingBottom());
        }
    }

    /** The colour at once, then the image over it when Glide delivers it. */
    public void styleBackground(View layout, String color, String imageUrl, Activity activity) {
        layout.setBackgroundColor(Color.parseColor(color));
        // CustomTarget requires onLoadCleared; leaving it empty keeps the last image on the view
        // after Glide clears the request.
        Glide.with(activity).load(imageUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
