package com.amap.api.services.poisearch;

/**
 * Plain stand-in for the AMap search SDK's (1.x) PoiItemDetail. The app only names the type (it
 * asks for no details), so none is ever made.
 */
public class PoiItemDetail {
}
