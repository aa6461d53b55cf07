// Stand-in for the AMap search SDK's GeocodeResult: the answer to an address-to-point search.
// The app starts no such search, so this build never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
