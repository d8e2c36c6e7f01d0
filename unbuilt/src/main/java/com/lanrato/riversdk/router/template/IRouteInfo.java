/*
 * Supplies the metadata of one route, as each class under router.routes does.
 */
package com.lanrato.riversdk.router.template;

import com.lanrato.riversdk.routemeta.RouteMeta;

/**
 * Route 信息
 */
public interface IRouteInfo {

    RouteMeta getRouteInto();
}
