/*
 * Stand-in for the support library's window-insets wrapper around the platform's WindowInsets.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsState {
    public final Impl impl;

    public InsetsState(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public WindowInsets toWindowInsets() {
        return impl.insets;
    }

    public static final class Impl {
        private final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        // typeMask as WindowInsets.Type: 1 is the status bars
        public InsetsBounds getInsets(int typeMask) {
            Insets bounds = insets.getInsets(typeMask);
            return new InsetsBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }
}
