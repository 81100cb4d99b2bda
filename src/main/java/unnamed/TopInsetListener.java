package unnamed;

import android.view.View;

import com.zentanix.appsite.MainActivity;

public final class TopInsetListener {
    private final MainActivity activity;

    public TopInsetListener(MainActivity activity) {
        this.activity = activity;
    }

    public InsetsState onApplyWindowInsets(View view, InsetsState insets) {
        return MainActivity.dispatchApplyInsets(activity, view, insets);
    }
}
