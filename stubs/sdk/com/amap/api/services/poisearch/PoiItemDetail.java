// Stand-in for the AMap search services SDK: a place's details; this stand-in never looks details up.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
