/*
 * A native-ad row: an "Ad" label with the ad's headline and body where the ad has them.
 */
package com.mivorio.dev540689.app522365.AdManager.NativeTemplates;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.mivorio.dev540689.app522365.R;

/**
 * Built in code as a vertical stack of three text views, with the label first and always visible.
 */
public class TemplateView extends LinearLayout {
    private final TextView headline;
    private final TextView body;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        label.setText(R.string.ad);
        headline = new TextView(context);
        body = new TextView(context);
        addView(label);
        addView(headline);
        addView(body);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Each text is set, and its view is hidden when the ad has none.
        show(headline, nativeAd.getHeadline());
        show(body, nativeAd.getBody());
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Null or empty text sets GONE, so the row takes no space. For example, an ad with a
        // headline but no body shows only the label and the headline.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
