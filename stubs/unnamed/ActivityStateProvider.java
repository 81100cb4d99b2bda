/*
 * Stand-in for the compat layer's saved-state provider; plain, as no compat delegate is here.
 */
package unnamed;

import android.os.Bundle;

public final class ActivityStateProvider {
    public ActivityStateProvider(CompatActivity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
