// Stand-in for the Baidu Map SDK: something drawn over the map.
package com.baidu.mapapi.map;

public class Overlay {
}
