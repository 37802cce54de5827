/*
 * Runs startup once: after a null check, it initialises the SDK, service, cache and tracker
 * managers in that order, and a flag makes later calls skip them.
 */
package app.startup;

import android.content.Context;

import helpers.CacheManager;

import sdk.SdkManager;
import sdk.ServiceManager;
import sdk.TrackerManager;

public class SdkInitializer {
    private boolean initialized;

    private void requireContext(Context context) {
        app.util.Preconditions.checkNotNull(context, "Application Context cannot be null");
    }

    void init(Context context) {
        requireContext(context);
        if (!isInitialized()) {
            // The flag is set before the managers run, so if one of them throws, later calls still
            // skip the whole sequence.
            setInitialized(true);
            SdkManager.getInstance().init(context);
            ServiceManager.getInstance().init(context);
            CacheManager.init(context);
            TrackerManager.getInstance().init(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
