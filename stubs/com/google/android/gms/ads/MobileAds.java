// Stand-in for Google's Mobile Ads SDK entry point: there is no ad service to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
