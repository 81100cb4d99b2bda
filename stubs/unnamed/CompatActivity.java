/*
 * Stand-in for the support library's activity base class (saved-state registry,
 * context-available listeners and the Back dispatcher), with only what the app calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompatActivity extends Activity {
    private final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    private final List<ActivityContextListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    public SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public void addOnContextAvailableListener(ActivityContextListener listener) {
        contextListeners.add(listener);
    }

    public BackDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (ActivityContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Map.Entry<String, ActivityStateProvider> entry : savedStateRegistry.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }

    public static final class SavedStateRegistry {
        private final Map<String, ActivityStateProvider> providers = new LinkedHashMap<>();

        public void registerProvider(String key, ActivityStateProvider provider) {
            providers.put(key, provider);
        }
    }

    public final class BackDispatcher {
        private final List<BackPressHandler> callbacks = new ArrayList<>();

        public void addBackCallback(BackPressHandler callback, Activity owner) {
            callbacks.add(callback);
        }

        public void onBackPressed() {
            CompatActivity.this.onBackPressed();
        }

        // The last enabled callback takes Back; false leaves it to the platform
        boolean dispatch() {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i).isEnabled()) {
                    callbacks.get(i).handleOnBackPressed();
                    return true;
                }
            }
            return false;
        }
    }
}
