/*
 * Stand-in for the support library's view insets helper.
 */
package unnamed;

import android.view.View;

public final class ViewInsetsCompat {
    private ViewInsetsCompat() {
    }

    public static void setInsetsListener(View view, TopInsetListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new InsetsState(insets)).toWindowInsets());
    }
}
