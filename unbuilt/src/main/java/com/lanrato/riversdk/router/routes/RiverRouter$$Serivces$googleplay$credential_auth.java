/*
 * Describes the route that binds path "/googleplay/credential_auth" in group "googleplay" to
 * GoogleCredentialAuthHandler as a custom-service route, passing null as the last build argument.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.functions.googleplay.handler.GoogleCredentialAuthHandler;
import com.lanrato.riversdk.routemeta.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteInfo;

public class RiverRouter$$Serivces$googleplay$credential_auth implements IRouteInfo {

  @Override
  public RouteMeta getRouteInto() {
    return RouteMeta.build(
    RouteType.CUSTOM_SERVICE,
    GoogleCredentialAuthHandler.class,
    "/googleplay/credential_auth",
    "googleplay",
    null);
  }
}
