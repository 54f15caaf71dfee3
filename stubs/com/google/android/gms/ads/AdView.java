// Stand-in for the Mobile Ads SDK's banner: loading a request shows a plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText(request.label());
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#455A64"));
    }
}
