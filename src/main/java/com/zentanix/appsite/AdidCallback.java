/*
 * Receives the Adjust device identifier once the SDK reads it and writes it to the error log under
 * the Dosti786Adjust tag.
 */
package com.zentanix.appsite;

import android.util.Log;

import com.adjust.sdk.OnAdidReadListener;

public final class AdidCallback implements OnAdidReadListener {
    @Override
    public void onAdidRead(String adid) {
        Log.e("Dosti786Adjust", "adid=" + adid);
    }
}
