/*
 * A static entry point for startup. It hands the application context to one shared SdkInitializer,
 * whose flag makes repeat calls do nothing.
 */
package app.startup;

import android.content.Context;

public final class AppStarter {
    private static SdkInitializer initializer = new SdkInitializer();

    public static void init(Context context) {
        initializer.init(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return initializer.isInitialized();
    }
}
