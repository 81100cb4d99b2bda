/*
 * Adapts MainActivity's inset handling to the AndroidX listener interface. Every window-insets
 * pass on the attached view goes to MainActivity.dispatchApplyInsets, and whatever that returns is
 * handed back to the view system.
 */
package com.zentanix.appsite;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class TopInsetListener implements OnApplyWindowInsetsListener {
    private final MainActivity activity;

    public TopInsetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return MainActivity.dispatchApplyInsets(activity, view, insets);
    }
}
