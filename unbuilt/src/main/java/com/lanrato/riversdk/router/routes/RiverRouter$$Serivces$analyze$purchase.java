/*
 * Describes the route that binds path "/analyze/purchase" in group "core" to
 * PurchaseAnalyzeHandlerImpl as a custom-service route, passing null as the last build argument.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.core.purchase.dao.PurchaseAnalyzeHandlerImpl;
import com.lanrato.riversdk.routemeta.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteInfo;

public class RiverRouter$$Serivces$analyze$purchase implements IRouteInfo {

  @Override
  public RouteMeta getRouteInto() {
    return RouteMeta.build(
    RouteType.CUSTOM_SERVICE,
    PurchaseAnalyzeHandlerImpl.class,
    "/analyze/purchase",
    "core",
    null);
  }
}
