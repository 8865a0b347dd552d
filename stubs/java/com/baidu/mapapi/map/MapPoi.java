// Stand-in for the Baidu map SDK's MapPoi (not served by any registry): the stand-in map has no
// points of interest, so none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
