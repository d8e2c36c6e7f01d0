package com.lanrato.riversdk.router.template;

import com.lanrato.riversdk.routemeta.RouteMeta;

import java.util.Map;

/**
 * Group template interface.
 */
@Deprecated
public interface IRouteGroup {

    /**
     * Load routes to input
     *
     * @param routes input
     */
    void loadInto(Map<String, RouteMeta> routes);
}
