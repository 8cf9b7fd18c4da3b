/*
 * Lists the fixed positions a badge may be anchored to; a rule pairs one of them with an integer
 * offset.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    // 相对于整个title
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,

    // 相对于文本区域
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM,

    // 居中
    CENTER_X,
    CENTER_Y,

    // 挨着边的居中
    LEFT_EDGE_CENTER_X,
    TOP_EDGE_CENTER_Y,
    RIGHT_EDGE_CENTER_X,
    BOTTOM_EDGE_CENTER_Y
}
