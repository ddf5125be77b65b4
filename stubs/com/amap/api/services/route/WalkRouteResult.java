/* Stand-in for AMap search SDK's WalkRouteResult: this stand-in plans bus routes only, so none is ever made. */
package com.amap.api.services.route;

public class WalkRouteResult {
}
