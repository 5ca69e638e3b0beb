// Stand-in for Google Mobile Ads, which is not served here: only what ThemesFragment calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
