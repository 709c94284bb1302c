// Stand-in for the AMap route planning service: one way on foot (this stand-in's is straight from start to target).
package com.amap.api.services.route;

public class WalkPath {
}
