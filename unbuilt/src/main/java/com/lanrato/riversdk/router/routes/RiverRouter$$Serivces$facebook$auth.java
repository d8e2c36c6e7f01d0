/*
 * Describes the route that binds path "/facebook/auth" in group "facebook" to FacebookAuthHandler
 * as a custom-service route, passing null as the last build argument.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.functions.facebook.handler.FacebookAuthHandler;
import com.lanrato.riversdk.routemeta.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteInfo;

public class RiverRouter$$Serivces$facebook$auth implements IRouteInfo {

  @Override
  public RouteMeta getRouteInto() {
    return RouteMeta.build(
    RouteType.CUSTOM_SERVICE,
    FacebookAuthHandler.class,
    "/facebook/auth",
    "facebook",
    null);
  }
}
