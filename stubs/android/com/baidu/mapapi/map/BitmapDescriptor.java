// Stand-in for the Baidu Map SDK: an icon image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    BitmapDescriptor(Bitmap bitmap) {
    }
}
