/*
 * Describes the route that binds path "/googleplay/purchasev9" in group "googleplay" to
 * GooglePlayPurchaseHandlerV9 as a custom-service route, passing null as the last build argument.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.functions.googleplay.handler.GooglePlayPurchaseHandlerV9;
import com.lanrato.riversdk.routemeta.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteInfo;

public class RiverRouter$$Serivces$googleplay$purchasev9 implements IRouteInfo {

  @Override
  public RouteMeta getRouteInto() {
    return RouteMeta.build(
    RouteType.CUSTOM_SERVICE,
    GooglePlayPurchaseHandlerV9.class,
    "/googleplay/purchasev9",
    "googleplay",
    null);
  }
}
