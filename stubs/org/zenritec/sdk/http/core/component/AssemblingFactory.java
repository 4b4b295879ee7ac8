/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

/** Handed to a smart client by the host; the plug-in only passes it on. */
public interface AssemblingFactory {
}
