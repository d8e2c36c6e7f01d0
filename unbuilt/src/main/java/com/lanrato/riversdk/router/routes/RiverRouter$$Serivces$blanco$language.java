/*
 * Describes the route that binds path "/blanco/language" in group "blanco" to
 * BlancoLanguageAdapter as a custom-service route, passing null as the last build argument.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.global.resource.BlancoLanguageAdapter;
import com.lanrato.riversdk.routemeta.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteInfo;

public class RiverRouter$$Serivces$blanco$language implements IRouteInfo {

  @Override
  public RouteMeta getRouteInto() {
    return RouteMeta.build(
    RouteType.CUSTOM_SERVICE,
    BlancoLanguageAdapter.class,
    "/blanco/language",
    "blanco",
    null);
  }
}
