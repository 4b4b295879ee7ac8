/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.shutdown;

public final class ShutdownHookUtil {

    private ShutdownHookUtil() {
    }

    /** Runs the hook when the JVM shuts down. */
    public static void addHook(ShutdownHook hook) {
        Runtime.getRuntime().addShutdownHook(new Thread(hook::process));
    }
}
