/*
 * Stand-in for the compat layer's context-available listener; plain, as no compat delegate is here.
 */
package unnamed;

import android.content.Context;

public final class ActivityContextListener {
    public ActivityContextListener(CompatActivity activity) {
    }

    public void onContextAvailable(Context context) {
    }
}
