/*
 * Chooses a subset of an ordered list of screen points as polygon vertices and prepares them for a
 * 1280 by 720 coordinate space. The constructor finds the extreme x and y values, marks in
 * allPoint one point lying on each extreme line, and then, between each pair of neighbouring
 * marked indices, marks the point forming the largest triangle with them. getPerimeterArea clamps
 * the marked points into the width by height box and collects them into arrayList as a closed
 * ring. getPolygonValid checks that ring for crossing edges, and clientPointToVideoPoint rescales
 * points. getPolygonValid sees only what getPerimeterArea has already put into arrayList.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：获取点范围的四个点
 */

public class RectangleUtil {

    /**
     * The caller's list is kept by reference, not copied, so getPerimeterArea changes the caller's
     * Point objects in place.
     */
    private List<Point> list = new ArrayList<>();
    private int min_x = 0;
    private int min_y = 0;
    private int max_x = 0;
    private int max_y = 0;
    /**
     * Parallel to list: a 1 at index i means list.get(i) was chosen as a vertex.
     */
    private int[] allPoint = null;
    private int width = 0;
    private int height = 0;
    private Context context;
    /**
     * Output ring built by getPerimeterArea; it is never cleared after construction, so repeated
     * calls keep appending to it.
     */
    List<Point> arrayList = new ArrayList<>();

    /**
     * Passed to DensityUtil.dip2px in getPerimeterArea to obtain the inset from each edge of the
     * box.
     */
    private final int TO_SCREEN_WIDTH = 0;
    private final int TO_SCREEN_HIGHT = 0;
    private final int ALERT_POINT_COUNT_MIN = 4;


    /**
     * @param list   生成点的集合
     * @param width  生成点的宽度
     * @param height 生成点的高度
     */
    public RectangleUtil(Context context, List<Point> list, int width, int height) {
        // size() is never negative, so only a null list returns early, leaving allPoint null.
        if (list == null || list.size() < 0) {
            return;
        }

        this.list.clear();
        arrayList.clear();
        this.context = context;
        this.width = width;
        this.height = height;
        this.list = list;
        allPoint = new int[list.size()];
        /*生成点的范围*/
        getPerimeterRange();
        /*获取四条边的四个顶点*/
        getPerimeterVertex();
        /*获取弧线最近的顶点，四个顶点*/
        getArcVertex();
    }


    /**
     * This constructor works on the empty field list, so allPoint has length 0 and no point is
     * ever marked.
     */
    public RectangleUtil(int width, int height) {
        if (list == null || list.size() < 0) {
            return;
        }
        this.width = width;
        this.height = height;
        allPoint = new int[list.size()];
        /*生成点的范围*/
        getPerimeterRange();
        /*获取四条边的四个顶点*/
        getPerimeterVertex();
        /*获取弧线最近的顶点，四个顶点*/
        getArcVertex();
    }

    /**
     * 生成点的范围
     */
    public void getPerimeterRange() {
        // Minimums start at width and height and maximums at 0. The four passes run in this order,
        // and each skips points lying on an extreme already found. For example, a point that
        // became min_y cannot then become max_x, so one corner point cannot define two sides.
        min_x = width;
        max_x = 0;
        min_y = height;
        max_y = 0;

        //获得最小的x作为 选择的x
        for (Point point : list) {
            if (min_x > point.x) {
                if (point.y != min_y && point.y != max_y) {
                    if (point.x != max_x) {
                        min_x = point.x;
                    }
                }
            }
        }
        for (Point point : list) {
            if (min_y > point.y) {
                if (point.x != min_x && point.x != max_x) {
                    if (point.y != max_y) {
                        min_y = point.y;
                    }
                }
            }
        }
        for (Point point : list) {
            if (max_x < point.x) {
                if (point.y != min_y && point.y != max_y) {
                    if (point.x != min_x) {
                        max_x = point.x;
                    }
                }
            }
        }
        for (Point point : list) {
            if (max_y < point.y) {
                if (point.x != min_x && point.x != max_x) {
                    if (point.y != min_y) {
                        max_y = point.y;
                    }
                }
            }
        }

    }

    /**
     * 获取四条边的四个顶点
     */
    public void getPerimeterVertex() {
        // For each extreme line, among the points exactly on it and on no other extreme line, a
        // tracks the smallest coordinate along the line and b the largest. The last element of the
        // list is never examined.
        int a1 = -1, b1 = -1;
        int a2 = -1, b2 = -1;
        int a3 = -1, b3 = -1;
        int a4 = -1, b4 = -1;
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).x == min_x) {
                if (list.get(i).x != max_x && list.get(i).y != max_y && list.get(i).y != min_y) {
                    if (a1 == -1 || b1 == -1) {
                        a1 = i;
                        b1 = a1;
                    }
                    if (list.get(i).y < list.get(a1).y) {
                        a1 = i;
                    }
                    if (list.get(i).y > list.get(b1).y) {
                        b1 = i;
                    }
                }
            }
        }
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).x == max_x) {
                if (list.get(i).x != min_x && list.get(i).y != max_y && list.get(i).y != min_y) {
                    if (a2 == -1 || b2 == -1) {
                        a2 = i;
                        b2 = a2;
                    }
                    if (list.get(i).y < list.get(a2).y) {
                        a2 = i;
                    }
                    if (list.get(i).y > list.get(b2).y) {
                        b2 = i;
                    }
                }
            }
        }
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).y == min_y) {
                if (list.get(i).x != min_x && list.get(i).x != max_x && list.get(i).y != max_y) {
                    if (a3 == -1 || b3 == -1) {
                        a3 = i;
                        b3 = a3;
                    }
                    if (list.get(i).x < list.get(a3).x) {
                        a3 = i;
                    }
                    if (list.get(i).x > list.get(b3).x) {
                        b3 = i;
                    }
                }
            }
        }
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).y == max_y) {
                if (list.get(i).x != min_x && list.get(i).x != max_x && list.get(i).y != min_y) {
                    // Assigned in the opposite order from the other three blocks, but the effect
                    // is the same: both start at the first matching index.
                    if (a4 == -1 || b4 == -1) {
                        b4 = i;
                        a4 = b4;
                    }
                    if (list.get(i).x < list.get(a4).x) {
                        a4 = i;
                    }
                    if (list.get(i).x > list.get(b4).x) {
                        b4 = i;
                    }
                }
            }
        }

        // At most four indices are marked: the smallest-x point on the min_y row, the smallest-y
        // point on the max_x column, the largest-x point on the max_y row and the largest-y point
        // on the min_x column. Two of them can be the same index.
        if (a3 != -1) {
            allPoint[a3] = 1;
        }
        if (a2 != -1) {
            allPoint[a2] = 1;
        }
        if (b4 != -1) {
            allPoint[b4] = 1;
        }
        if (b1 != -1) {
            allPoint[b1] = 1;
        }
    }

    /**
     * 根据所有点，与四个顶点，获取四个弧线最近的顶点
     */
    private void getArcVertex() {
        // Collects the marked indices in ascending order. If fewer than four are marked, the
        // remaining entries stay 0.
        int[] fourPointList = new int[4];
        int index = 0;
        for (int i = 0; i < list.size() - 1; i++) {
            if (allPoint[i] == 1) {
                fourPointList[index] = i;
                index++;
            }
        }

        // For each stretch of indices strictly between two neighbouring marks, keeps the point
        // forming the largest triangle with them, which is the point farthest from the chord. For
        // example, marks at 2, 5, 9 and 12 in a 16-point list search 3-4, 6-8 and 10-11.
        double maxLuo1 = 0;
        int p1 = -1;
        for (int i = fourPointList[0] + 1; i < fourPointList[1]; i++) {
            if (maxLuo1 < getAreaSize(list.get(fourPointList[0]), list.get(i), list.get(fourPointList[1]))) {
                maxLuo1 = getAreaSize(list.get(fourPointList[0]), list.get(i), list.get(fourPointList[1]));
                p1 = i;
            }
        }
        double maxLuo2 = 0;
        int p2 = -1;
        for (int i = fourPointList[1] + 1; i < fourPointList[2]; i++) {
            if (maxLuo2 < getAreaSize(list.get(fourPointList[1]), list.get(i), list.get(fourPointList[2]))) {
                maxLuo2 = getAreaSize(list.get(fourPointList[1]), list.get(i), list.get(fourPointList[2]));
                p2 = i;
            }
        }

        double maxLuo3 = 0;
        int p3 = -1;
        for (int i = fourPointList[2] + 1; i < fourPointList[3]; i++) {
            if (maxLuo3 < getAreaSize(list.get(fourPointList[2]), list.get(i), list.get(fourPointList[3]))) {
                maxLuo3 = getAreaSize(list.get(fourPointList[2]), list.get(i), list.get(fourPointList[3]));
                p3 = i;
            }
        }

        // The last stretch wraps around the list: with the same marks it searches indices 0, 1, 13
        // and 14, always excluding the final element. An empty stretch, or one whose points all
        // lie on the chord, leaves p at -1 and marks nothing.
        double maxLuo4 = 0;
        int p4 = -1;
        List<Integer> intList = new ArrayList<>();
        for (int j = 0; j < fourPointList[0]; j++) {
            intList.add(j);
        }
        for (int s = fourPointList[3] + 1; s < list.size() - 1; s++) {
            intList.add(s);
        }

        // Scanning k in order and matching it against intList visits the wrap-around indices in
        // ascending order, so on a tie the earliest index wins.
        for (int k = 0; k < list.size() - 1; k++) {
            for (Integer integer : intList) {
                if (integer == k) {
                    if (maxLuo4 < getAreaSize(list.get(fourPointList[0]), list.get(k), list.get(fourPointList[3]))) {
                        maxLuo4 = getAreaSize(list.get(fourPointList[0]), list.get(k), list.get(fourPointList[3]));
                        p4 = k;
                    }
                }
            }
        }


        if (p1 != -1) {
            allPoint[p1] = 1;
        }
        if (p2 != -1) {
            allPoint[p2] = 1;
        }
        if (p3 != -1) {
            allPoint[p3] = 1;
        }
        if (p4 != -1) {
            allPoint[p4] = 1;
        }

    }


    /**
     * 海伦公式 已知三角形三边a,b,c，计算三角形面积S公式如下：
     * S=√[p(p-a)(p-b)(p-c)]
     * p=(a+b+c)/2
     * 其中p为半周长。
     * 这里返回的是未开方的值，即S的平方。
     */
    public double getAreaSize(Point point1, Point point2, Point point3) {

        // Returns the square of the area, which keeps the ordering needed for the comparisons in
        // getArcVertex. For (0,0), (3,0) and (0,4): a=3, b=4, c=5, p=6, and s=6*3*2*1=36, which is
        // 6 squared. Points on one line give about 0.
        double a = Math.sqrt((double) (point2.x - point1.x) * (point2.x - point1.x) + (point2.y - point1.y) * (point2.y - point1.y));

        double b = Math.sqrt((double) (point3.x - point1.x) * (point3.x - point1.x) + (point3.y - point1.y) * (point3.y - point1.y));

        double c = Math.sqrt((double) (point2.x - point3.x) * (point2.x - point3.x) + (point2.y - point3.y) * (point2.y - point3.y));

        double p = (a + b + c) / 2;
        double s = p * (p - a) * (p - b) * (p - c);
        return s;

    }

    public List<Point> getPerimeterArea() {
        // The first value is overwritten, so the converted TO_SCREEN_HIGHT value is used as the
        // inset on all four sides.
        int  winDW = DensityUtil.dip2px(context, RectangleUtil.this.TO_SCREEN_WIDTH);

        winDW = DensityUtil.dip2px(context, RectangleUtil.this.TO_SCREEN_HIGHT);
        int winW = RectangleUtil.this.width;
        int winH = RectangleUtil.this.height;

        RcPermeter rc = new RcPermeter();
        rc.lift = winDW + 0;
        rc.right = winW - winDW + 0;
        rc.top = winDW + 0;
        rc.bottom = winH - winDW + 0;
        int j = 0;
        for (int i = 0; i < list.size(); i++) {
            if (allPoint[i] == 1) {
                L.e(list.get(i).toString());
                if (list.get(i) != null) {
                    // A marked point on or past an edge is moved onto that edge and nudged inward
                    // by j%2. That nudge is 0 for the 1st and 3rd marked points and 1 for the 2nd
                    // and 4th, so with right edge 1000 the second marked point at x=1005 becomes
                    // 999.
                    if (list.get(i).x <= rc.lift) list.get(i).x = rc.lift + j%2;
                    if (list.get(i).x >= rc.right) list.get(i).x = rc.right - j%2;
                    if (list.get(i).y <= rc.top) list.get(i).y = rc.top + j%2;
                    if (list.get(i).y >= rc.bottom) list.get(i).y = rc.bottom - j%2;
                    j++;
                    arrayList.add(list.get(i));
                }
            }
        }
         // Repeats the first point to close the polygon; returns an empty list if no point was
         // marked. Calling this twice appends the points again.
         if (!arrayList.isEmpty()) {
             arrayList.add(arrayList.get(0));
         }
        return arrayList;

    }

    /**
     * 介绍：把图标的顶点坐标转换为，视频生成的坐标
     */
    public List<Point> clientPointToVideoPoint(List<Point> list) {
        // Returns null for a null or empty list. Otherwise it scales the given Points in place and
        // returns the same list.
        if (list == null || list.size() <= 0) {
            return null;
        }
        // Scales from width by height into 1280 by 720; for example, width 640 gives a factor of
        // 2.0, so x=320 becomes 640. With width 0 the factor is infinite, and the int cast plus
        // clamping turn a positive x into 1280 and x=0 into 0.
        double multipleX = 1280d / this.width;
        double multipleY = 720d / this.height;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                list.get(i).x = (int) (list.get(i).x * multipleX);
                if (list.get(i).x > 1280) {
                    list.get(i).x = 1280;
                }
                if (list.get(i).x < 0) {
                    list.get(i).x = 0;
                }
                list.get(i).y = (int) (list.get(i).y * multipleY);
                if (list.get(i).y > 720) {
                    list.get(i).y = 720;
                }
                if (list.get(i).y < 0) {
                    list.get(i).y = 0;
                }
            }
        }
        return list;
    }

    public boolean getPolygonValid() {
        // arrayList is a closed ring whose last entry repeats the first, so edge k runs from point
        // k to point k+1. Fewer than two entries, including the state before getPerimeterArea has
        // run, count as valid.
        int len = arrayList.size();
        if (len < 2) return true;
        // Edge i is compared with every later edge except its direct neighbour. With 5 entries (4
        // edges) the pairs are 0-2, 0-3 and 1-3. Edges 0 and 3 share the closing vertex, which the
        // strict test in lineIntersectsStart1 does not count as a crossing.
        for (int i = 0; i < len - 2; i++) {
            for (int j = i + 1; j < len - 2; j++) {
                if (i == 0 && j == len - 2) {
                    if (j < len - 2) continue;
                    j--;
                }
                if ((i + 1) < len && (j + 1) < len && (j + 2) < len)
                    if (lineIntersectsStart1(arrayList.get(i), arrayList.get(i + 1), arrayList.get(j + 1), arrayList.get(j + 2))) {
                        return false;
                    }

            }
        }
        return true;
    }

    private boolean lineIntersectsStart1(Point start1, Point end1, Point start2, Point end2) {
        // The four bounding-box checks reject segments that cannot meet, before the cross products
        // are computed.
        if (Math.max(start1.x, end1.x) < Math.min(start2.x, end2.x)) return false; // ac的x最大值小于bd的x最小值，无交集
        if (Math.max(start1.y, end1.y) < Math.min(start2.y, end2.y)) return false;
        if (Math.min(start1.x, end1.x) > Math.max(start2.x, end2.x)) return false; // ac的x最小值大于bd的x最大值，无交集
        if (Math.min(start1.y, end1.y) > Math.max(start2.y, end2.y)) return false;
        //ab、cd同时跨立对方
        if ((double) (pointCrossPow(pointSub(start1, start2), pointSub(end2, start2))) *
                (double) (pointCrossPow(pointSub(end2, start2), pointSub(end1, start2))) > 0
                && (double) (pointCrossPow(pointSub(start2, start1), pointSub(end1, start1))) *
                (double) (pointCrossPow(pointSub(end1, start1), pointSub(end2, start1))) > 0) return true;
        // Reached when either product is zero or negative, meaning segments that only touch or lie
        // on one line are not counted as crossing.
        return false;// 只有边界相交，视为不相交
    }
    /**
     * The z component of the 2D cross product, computed in double so the int products cannot
     * overflow. Its sign tells which side of vector1 vector2 lies on.
     */
    private double pointCrossPow(Point vector1, Point vector2) {
        //(p1→*p2→)的叉积
        return ((1.0) * vector1.x * vector2.y - (1.0) * vector2.x * vector1.y);
    }
    /**
     * Returns a new Point, so the inputs are left unchanged.
     */
    private Point pointSub(Point point1, Point point2) {
        Point temp = new Point();
        temp.x = point1.x - point2.x;
        temp.y = point1.y - point2.y;
        return temp;
    }

    /**
     * Intersects the two infinite lines using the determinant formula, then accepts the result
     * only if it lies within both segments' x and y ranges. Unlike lineIntersectsStart1, touching
     * endpoints count as an intersection, while parallel or collinear segments always give false.
     */
    public boolean ifHaveInterSection(Point p1, Point p2, Point p3, Point p4) {
        double x1 = p1.x, y1 = p1.y, x3 = p3.x, y3 = p3.y;
        double x2 = p2.x, y2 = p2.y, x4 = p4.x, y4 = p4.y;
        double denominator = (x1 - x2) * (y3 - y4) - (x3 - x4) * (y1 - y2);
        // 两直线平行，无交点
        if (denominator == 0.0) return false;
        double xValue = ((x3 - x4) * (x1 * y2 - x2 * y1) - (x1 - x2) * (x3 * y4 - x4 * y3)) / denominator;
        double yValue = ((x4 * y3 - x3 * y4) * (y1 - y2) - (y3 - y4) * (x2 * y1 - x1 * y2)) / denominator;
        if (xValue < Math.max(Math.min(x1, x2), Math.min(x3, x4))) return false;
        if (xValue > Math.min(Math.max(x1, x2), Math.max(x3, x4))) return false;
        if (yValue < Math.max(Math.min(y1, y2), Math.min(y3, y4))) return false;
        if (yValue > Math.min(Math.max(y1, y2), Math.max(y3, y4))) return false;
        return true;
    }

    /**
     * Affects only later calls that read width, such as getPerimeterArea and
     * clientPointToVideoPoint. Vertices already marked in the constructor are not recomputed.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
