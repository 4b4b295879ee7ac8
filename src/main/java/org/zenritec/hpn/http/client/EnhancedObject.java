package org.zenritec.hpn.http.client;

/**
 * Gives each request and response a generated id and a creation time, so the two can be matched
 * and timed.
 */
public interface EnhancedObject {

    /**
     * Gets object id.
     *
     * @return the object id
     */
    String getObjectId();

    /**
     * Gets timestamp.
     *
     * @return the timestamp
     */
    long getTimestamp();

}
