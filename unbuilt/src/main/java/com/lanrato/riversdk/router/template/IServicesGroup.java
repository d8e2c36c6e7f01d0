package com.lanrato.riversdk.router.template;

import com.lanrato.riversdk.routemeta.RouteMeta;

import java.util.Map;

/**
 * Group template interface.
 */
@Deprecated
public interface IServicesGroup {

    /**
     * @param services input
     */
    void loadInto(Map<String, RouteMeta> services);

}
