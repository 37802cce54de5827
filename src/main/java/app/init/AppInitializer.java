/*
 * Runs app startup once. It checks the context is non-null, marks itself initialized, then starts
 * the service manager, loads the config, runs the startup helper and starts the session tracker,
 * in that order.
 */
package app.init;

import android.content.Context;

import app.core.ConfigStore;
import app.core.ServiceManager;
import app.core.SessionTracker;

import app.util.Preconditions;
import app.core.util.StartupHelper;

public class AppInitializer {

    private boolean initialized;

    void initialize(Context context) {
        requireContext(context);
        if (!isInitialized()) {
            // The flag is set before the calls, so a repeat call skips the whole block, even if a
            // call here threw.
            setInitialized(true);

            ServiceManager.getInstance().init(context);
            ConfigStore.get().load(context);

            StartupHelper.start(context);
            SessionTracker.get().start(context);
        }
    }

    void setInitialized(boolean init) {
        initialized = init;
    }

    boolean isInitialized() {
        return initialized;
    }

    private void requireContext(Context context) {
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }
}
