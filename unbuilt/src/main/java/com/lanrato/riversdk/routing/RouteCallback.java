package com.lanrato.riversdk.routing;

import com.lanrato.riversdk.postcard.RouteRequest;

/**
 * Listener for a single navigation. onFailure receives only a message, not the RouteRequest that
 * the other callbacks get.
 */
public interface RouteCallback {

    /**
     * Callback when start navigate
     *
     * @param postcard route meta
     */
    void onNavigate(RouteRequest postcard);

    /**
     * Callback when navigate arrival
     *
     * @param postcard meta
     */
    void onArrival(RouteRequest postcard);

    /**
     * Callback if interrupted by interceptor
     *
     * @param postcard meta
     */
    void onInterrupt(RouteRequest postcard);

    /**
     * Callback when lost in road
     *
     * @param msg failure message
     */
    void onFailure(String msg);
}
