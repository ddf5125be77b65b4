/* Stand-in for AMap search SDK's DriveRouteResult: this stand-in plans bus routes only, so none is ever made. */
package com.amap.api.services.route;

public class DriveRouteResult {
}
