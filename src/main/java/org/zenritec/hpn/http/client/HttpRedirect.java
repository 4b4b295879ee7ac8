package org.zenritec.hpn.http.client;

/**
 * Redirect policy; only NEVER, or a null policy, turns redirects off.
 */
public enum HttpRedirect {
    /**
     * The uri request never redirect.
     */
    NEVER,
    /**
     * The uri request always redirect.
     */
    ALWAYS,
    /**
     * The normal redirect.
     */
    NORMAL;

    /**
     * Is redirectable boolean.
     *
     * @param httpRedirect the http redirect
     * @return the boolean
     */
    public static boolean isRedirectable(HttpRedirect httpRedirect) {
        // A null policy counts as not redirectable, the same as NEVER.
        return null != httpRedirect && !NEVER.equals(httpRedirect);
    }
}
