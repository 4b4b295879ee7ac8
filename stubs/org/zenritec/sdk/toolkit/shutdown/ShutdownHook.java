/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.shutdown;

/** Work to do when the JVM shuts down. */
public abstract class ShutdownHook {

    protected abstract void process();
}
