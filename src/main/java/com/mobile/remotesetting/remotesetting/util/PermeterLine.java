/*
 * A mutable pair of android Points, the start and end of a segment.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.graphics.Point;

public class PermeterLine {
    public Point startPoint,endPoint;

}
