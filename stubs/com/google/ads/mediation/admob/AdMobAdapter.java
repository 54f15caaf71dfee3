// Stand-in for the AdMob mediation adapter: the app uses this class only as the key of its
// network extras in an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
