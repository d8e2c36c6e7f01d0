/*
 * Holds process-wide route tables as public static maps shared by every caller: route metadata
 * keyed by string, service instances keyed by class, and two deprecated tables. clearAll empties
 * all four.
 */
package com.lanrato.riversdk.routing;

import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IServices;
import com.lanrato.riversdk.routemeta.RouteMeta;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage of route meta and other data.
 */
public class RouteRegistry {

    @Deprecated
    public static Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    public static Map<String, RouteMeta> routes = new HashMap<>();
    public static Map<Class, IServices> services = new HashMap<>();
    @Deprecated
    public static Map<String, RouteMeta> legacyRoutes = new HashMap<>();

    /**
     * The map objects themselves are kept, so any code holding a reference to one sees it emptied.
     */
    public static void clearAll(){
        routes.clear();
        groups.clear();
        services.clear();
        legacyRoutes.clear();
    }
}
