/*
 * Picks at most eight key vertices out of a list of points and checks the resulting polygon for
 * crossing edges. The constructor runs three passes in a fixed order, each reading fields the
 * previous one wrote. getPerimeterRange finds bounding values. getPerimeterVertex marks one
 * extreme point per side in allPoint. getArcVertex marks the point bulging furthest between each
 * pair of those. getPerimeterArea clamps the marked points into the width×height frame and
 * collects them into arrayList, closed by repeating the first, and getPolygonValid reads that
 * list. clientPointToVideoPoint separately rescales points to a 1280×720 grid.
 */
package com.mobile.common.util;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class RectangleUtil {
    private  List<Point> list = new ArrayList<>();
    private  int min_x = 0;
    private  int min_y = 0;
    private  int max_x = 0;
    private  int max_y = 0;
    /**
     * One flag per index of list, where 1 marks a chosen vertex; getPerimeterVertex and
     * getArcVertex set it and getPerimeterArea reads it.
     */
    private int[] allPoint = null;
    private int width = 0;
    private int height = 0;

    /**
     * Filled by getPerimeterArea and read by getPolygonValid, so validity is only meaningful after
     * getPerimeterArea; it is never cleared afterwards, so a second call appends a second copy.
     */
    List<Point> arrayList = new ArrayList<>();

    private Context context;

    private final int TO_SCREEN_WIDTH = 0;
    private final int TO_SCREEN_HIGHT = 0;

    private final int ALERT_POINT_COUNT_MIN = 4;

    /**
     * List sizes are never negative, so only a null list ends construction early, leaving allPoint
     * and context unset. An empty list passes through with nothing marked. The caller's list is
     * kept by reference, so later clamping changes the caller's Point objects.
     */
    public RectangleUtil(Context context, List<Point> list, int w, int h) {

        this.list.clear();
        arrayList.clear();
        if (list == null || !(list.size() >= 0)) {
            return;
        }

        this.context = context;
        this.width = w;
        this.height = h;
        this.list = list;
        allPoint = new int[list.size()];

        getPerimeterRange();
        getPerimeterVertex();
        getArcVertex();



    }
    /**
     * Runs on the field's own empty list, so nothing is marked and context stays null; only width
     * and height take effect, which is all clientPointToVideoPoint uses.
     */
    public RectangleUtil( int w, int h) {


        if (list == null || !(list.size() >= 0)) {
            return;
        }

        this.width = w;
        this.height = h;
        allPoint = new int[list.size()];
        getPerimeterRange();
        getPerimeterVertex();
        getArcVertex();



    }



    /**
     * Each pass starts from the far end of the frame and skips points lying on a bound already
     * set, including the starting values, so a corner shared by two sides sets neither. Example
     * with a 100×100 frame and points (10,50), (40,20), (90,60), (50,95): min_x is 10; min_y is
     * 20, because (10,50) sits on min_x; max_x is 90, because (40,20) sits on min_y; max_y is 95.
     * A bound with no qualifying point keeps its start value.
     */
    public  void getPerimeterRange() {

        min_x = width;
        max_x = 0;
        min_y = height;
        max_y = 0;

        for (Point point : list) {

            if (min_x > point.x && point.y != min_y && point.y != max_y && point.x != max_x) {
                min_x = point.x;
            }
        }
        for (Point point : list) {

            if (min_y > point.y && point.x != min_x && point.x != max_x && point.y != max_y) {
                min_y = point.y;
            }
        }

        for (Point point : list) {

            if (max_x < point.x && point.y != min_y && point.y != max_y && point.x != min_x) {
                max_x = point.x;
            }
        }

        for (Point point : list) {

            if (max_y < point.y && point.x != min_x && point.x != max_x && point.y != min_y) {
                max_y = point.y;
            }
        }
    }

    /**
     * For each side, considers points on that bound but off the other bounds; the first match sets
     * both candidate indices, and later matches move them to the smallest or largest other
     * coordinate. Only one candidate per side is marked: the smallest x on min_y, the smallest y
     * on max_x, the largest x on max_y and the largest y on min_x. The side filters exclude each
     * other's lines, so the marks fall on at most four distinct indices. The last element is never
     * examined.
     */
    public  void getPerimeterVertex() {
        int index_left_min_y = -1;
        int index_left_max_y = -1;
        for (int i = 0; i < list.size() - 1; i++) {

            if (list.get(i).x == min_x && list.get(i).x != max_x && list.get(i).y != max_y
                    && list.get(i).y != min_y) {
                if (index_left_min_y == -1 || index_left_max_y == -1) {
                    index_left_min_y = i;
                    index_left_max_y = index_left_min_y;
                }
                if (list.get(i).y < list.get(index_left_min_y).y) {
                    index_left_min_y = i;
                }
                if (list.get(i).y > list.get(index_left_max_y).y) {
                    index_left_max_y = i;
                }
            }
        }

        int index_right_min_y = -1;
        int index_right_max_y = -1;
        for (int i = 0; i < list.size() - 1; i++) {

            if (list.get(i).x == max_x && list.get(i).x != min_x && list.get(i).y != max_y
                    && list.get(i).y != min_y) {
                if (index_right_min_y == -1 || index_right_max_y == -1) {
                    index_right_min_y = i;
                    index_right_max_y = index_right_min_y;
                }
                if (list.get(i).y < list.get(index_right_min_y).y) {
                    index_right_min_y = i;
                }
                if (list.get(i).y > list.get(index_right_max_y).y) {
                    index_right_max_y = i;
                }
            }
        }

        int index_up_min_x = -1;
        int index_up_max_x = -1;
        for (int i = 0; i < list.size() - 1; i++) {

            if (list.get(i).y == min_y && list.get(i).x != min_x && list.get(i).x != max_x
                    && list.get(i).y != max_y) {
                if (index_up_min_x == -1 || index_up_max_x == -1) {
                    index_up_min_x = i;
                    index_up_max_x = index_up_min_x;
                }
                if (list.get(i).x < list.get(index_up_min_x).x) {
                    index_up_min_x = i;
                }
                if (list.get(i).x > list.get(index_up_max_x).x) {
                    index_up_max_x = i;
                }
            }
        }


        int index_down_min_x = -1;
        int index_down_max_x = -1;
        for (int i = 0; i < list.size() - 1; i++) {

            if (list.get(i).y == max_y && list.get(i).x != min_x && list.get(i).x != max_x
                    && list.get(i).y != min_y) {
                if (index_down_min_x == -1 || index_down_max_x == -1) {
                    index_down_min_x = i;
                    index_down_max_x = index_down_min_x;
                }
                if (list.get(i).x < list.get(index_down_min_x).x) {
                    index_down_min_x = i;
                }
                if (list.get(i).x > list.get(index_down_max_x).x) {
                    index_down_max_x = i;
                }
            }
        }
        if (index_up_min_x != -1) {
            allPoint[index_up_min_x] = 1;
        }
        if (index_right_min_y != -1) {
            allPoint[index_right_min_y] = 1;
        }
        if (index_down_max_x != -1) {
            allPoint[index_down_max_x] = 1;
        }
        if (index_left_max_y != -1) {
            allPoint[index_left_max_y] = 1;
        }

    }


    /**
     * Must run once, right after getPerimeterVertex. It copies marked indices in ascending order
     * into four slots, so more than four marks would overrun them, and fewer leave trailing slots
     * at 0. Between each pair of consecutive marks it marks the point that forms the largest
     * triangle with them.
     */
    private  void getArcVertex() {
        int[] arcIndex = new int[4];
        int i2 = 0;
        for (int i = 0; i < list.size() - 1; i++) {

            if (allPoint[i] == 1) {
                arcIndex[i2] = i;
                i2++;
            }
        }

        // 1
        double temp_1 = 0;
        int arcPoint_1 = -1;
        // Only indices strictly between the two marks are tried, and the value must exceed 0, so
        // an empty gap leaves arcPoint_1 at -1.
        for (int i = arcIndex[0] + 1; i < arcIndex[1]; i++) {
            if (temp_1 < getAreaSize(list.get(arcIndex[0]), list.get(i), list.get(arcIndex[1]))) {
                temp_1 = getAreaSize(list.get(arcIndex[0]), list.get(i), list.get(arcIndex[1]));
                arcPoint_1 = i;
            }
        }

        // 2
        double temp_2 = 0;
        int arcPoint_2 = -1;
        for (int i = arcIndex[1] + 1; i < arcIndex[2]; i++) {
            if (temp_2 < getAreaSize(list.get(arcIndex[1]), list.get(i), list.get(arcIndex[2]))) {
                temp_2 = getAreaSize(list.get(arcIndex[1]), list.get(i), list.get(arcIndex[2]));
                arcPoint_2 = i;
            }
        }

        // 3
        double temp_3 = 0;
        int arcPoint_3 = -1;
        for (int i = arcIndex[2] + 1; i < arcIndex[3]; i++) {
            if (temp_3 < getAreaSize(list.get(arcIndex[2]), list.get(i), list.get(arcIndex[3]))) {
                temp_3 = getAreaSize(list.get(arcIndex[2]), list.get(i), list.get(arcIndex[3]));
                arcPoint_3 = i;
            }
        }

        // 0
        List<Integer> list_temp = new ArrayList<>();
        // The wrapping gap covers indices before the first mark plus those after the last mark, up
        // to the second-last element.
        for (int i = 0; i < arcIndex[0]; i++) {
            list_temp.add(i);
        }
        for (int i = arcIndex[3] + 1; i < list.size() - 1; i++) {
            list_temp.add(i);
        }

        double temp_0 = 0;
        int arcPoint_0 = -1;
        for (int i = 0; i < list.size() - 1; i++) {
            for (Integer i3 : list_temp) {
                if (i3.intValue() == i && temp_0 < getAreaSize(list.get(arcIndex[0]), list.get(i), list.get(arcIndex[3]))) {
                    temp_0 = getAreaSize(list.get(arcIndex[0]), list.get(i), list.get(arcIndex[3]));
                    arcPoint_0 = i;
                }
            }
        }

        if (arcPoint_1 != -1) {
            allPoint[arcPoint_1] = 1;
        }
        if (arcPoint_2 != -1) {
            allPoint[arcPoint_2] = 1;
        }
        if (arcPoint_3 != -1) {
            allPoint[arcPoint_3] = 1;
        }
        if (arcPoint_0 != -1) {
            allPoint[arcPoint_0] = 1;
        }

    }

    /**
     * Heron's formula without the square root, so it returns the squared area, which keeps the
     * ordering the callers compare by. Example: (0,0), (3,0), (0,4) give sides 3, 4 and 5, s = 6,
     * and 3 × 6 × 2 × 1 = 36, the square of area 6.
     */
    public  double getAreaSize(Point pt1, Point pt2, Point pt3) {

        double d1 = Math.sqrt((double) (pt2.x - pt1.x) * (pt2.x - pt1.x) + (pt2.y - pt1.y) * (pt2.y - pt1.y));
        double d2 = Math.sqrt((double) (pt3.x - pt1.x) * (pt3.x - pt1.x) + (pt3.y - pt1.y) * (pt3.y - pt1.y));
        double d3 = Math.sqrt((double) (pt2.x - pt3.x) * (pt2.x - pt3.x) + (pt2.y - pt3.y) * (pt2.y - pt3.y));

        double s = (d1 + d2 + d3) / 2;
        double areaSize = (s - d1) * s * (s - d2) * (s - d3);

        return areaSize;
    }


    public List<Point> getPerimeterArea() {

        int temp_left = DensityUtil.dip2px(context, 0);
        int temp_top = DensityUtil.dip2px(context, 0);
        RcPermeter permeter = new RcPermeter();
        permeter.lift = temp_left;
        permeter.right = width - temp_left;

        permeter.top = temp_top;
        permeter.bottom = height - temp_top;


        // The parity of temp_count adds 0 or 1, so consecutive clamped points alternate between
        // lying on the edge and lying 1 pixel inside it.
        int temp_count = 0;
        for (int i = 0; i < list.size(); i++) {

                    if (allPoint[i] == 1) {
                        L.e(list.get(i).toString());
                        if (list.get(i) != null) {

                            if (list.get(i).x <= permeter.lift) {
                                list.get(i).x = permeter.lift + temp_count % 2;
                            }
                            if (list.get(i).x >= permeter.right) {
                                list.get(i).x = permeter.right - temp_count % 2;
                            }

                            if (list.get(i).y <= permeter.top) {
                                list.get(i).y = permeter.top + temp_count % 2;
                            }

                            if (list.get(i).y >= permeter.bottom) {
                                list.get(i).y = permeter.bottom - temp_count % 2;
                            }

                            temp_count++;
                            arrayList.add(list.get(i));

                }
            }
        }
        if (!arrayList.isEmpty()) {
            arrayList.add(arrayList.get(0));
        }

        return arrayList;
    }


    /**
     * Scales each point by 1280/width and 720/height, truncating toward zero, and clamps the
     * result into 0..1280 and 0..720, changing the given Points in place. Example with a 640×360
     * frame: (100,50) becomes (200,100), and (700,10) becomes (1400,20), which is clamped to
     * (1280,20).
     */
    public List<Point> clientPointToVideoPoint(List<Point> list) {
        if ((list == null || list.size() <= 0)) {
            return null;
        }



        double w = (double) 1280 / width;
        double h = (double) 720 / height;


        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {


                list.get(i).x = (int) (list.get(i).x * w);
                if (list.get(i).x > 1280) {
                    list.get(i).x = 1280;
                }
                if (list.get(i).x < 0) {
                    list.get(i).x = 0;
                }
                list.get(i).y = (int) (list.get(i).y * h);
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


    /**
     * Treats arrayList as a closed ring where edge k joins points k and k+1. Edge i is tested
     * against each edge j + 1, from i + 2 up to the closing edge, so neighbouring edges are never
     * tested. Example: (0,0), (10,10), (10,0), (0,10), (0,0) returns false, since edges 0 and 2
     * cross at (5,5).
     */
    public boolean getPolygonValid() {
        int intLen = arrayList.size();
        if (intLen < 2) {
            return true;
        }

        for (int i = 0; i < intLen - 2; i++) {
            for (int j = i + 1; j < intLen - 2; j++) {
                if (i == 0 && j == intLen - 2) {
                    //最后一条边
                    if (j < intLen - 2) {
                        continue;
                    }
                    j--;//查长边
                }
                int i_temp = i + 1;// 临边
                int j_temp = j + 2;

                if (i_temp < intLen && j_temp < intLen) {
                    boolean bln = isIntersect(arrayList.get(i), arrayList.get(i_temp), arrayList.get(j + 1), arrayList.get(j_temp));
                    if (bln) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Non-overlapping bounding boxes return false at once. Otherwise u·v > 0 puts the first
     * segment's ends on opposite sides of the second segment, and w·z > 0 does the reverse. Both
     * tests are strict, so touching at an endpoint or collinear overlap returns false.
     */
    private boolean isIntersect(Point point1Line1, Point point2Line1, Point point1Line2, Point point2Line2) {
        if (!(Math.max(point1Line1.x, point2Line1.x) >= Math.min(point1Line2.x, point2Line2.x)
                && Math.max(point1Line1.y, point2Line1.y) >= Math.min(point1Line2.y, point2Line2.y)
                && Math.min(point1Line1.x, point2Line1.x) <= Math.max(point1Line2.x, point2Line2.x)
                && Math.min(point1Line1.y, point2Line1.y) <= Math.max(point1Line2.y, point2Line2.y))) {
            //快速排斥,两条线段形成的矩形没有交叉就返回

            return false;
        }

        double u, v, w, z,d1,d2;
        u = pointCrossPow(pointSub(point1Line1, point1Line2), pointSub(point2Line2, point1Line2));
        v = pointCrossPow(pointSub(point2Line2, point1Line2), pointSub(point2Line1, point1Line2));
        d1 = u * v;

        w = pointCrossPow(pointSub(point1Line2, point1Line1), pointSub(point2Line1, point1Line1));
        z = pointCrossPow(pointSub(point2Line1, point1Line1), pointSub(point2Line2, point1Line1));
        d2 = w * z;
        if (d1 > 0 && d2 > 0) {//跨立实验,确定线段1是否穿过线段2,线段2是否穿过线段1
            return true;
        }

        return false;
    }

    /**
     * Segments are P1–P2 and p3–p4. A zero denominator means parallel lines and gives false.
     * Otherwise it computes where the full lines meet and accepts that point if it lies within
     * both segments' coordinate ranges, endpoints included.
     */
    public  boolean ifHaveInterSection(Point P1, Point P2, Point p3, Point p4)
    {
        double x1 = P1.x, y1 = P1.y, x2 = p3.x, y2 = p3.y;
        double x3 = P2.x, y3 = P2.y, x4 = p4.x, y4 = p4.y;
        double dx13 = x1 - x3;
        double dy24 = y2 - y4;
        double dx24 = x2 - x4;
        double dy13 = y1 - y3;
        double denominator = dx13 * dy24 - dx24 * dy13;

//平行
        if (denominator == 0)
            return false;

        double c1 = x1 * y3;
        double c2 = x3 * y1;
        double c3 = x2 * y4;
        double c4 = x4 * y2;
        double x = (dx24 * (c1 - c2) - dx13 * (c3 - c4)) / denominator;
        double y = ((c4 - c3) * dy13 - dy24 * (c2 - c1)) / denominator;

//判断交点是否同时在P1P2和P3P4上
        return !(x < Math.max(Math.min(x1, x3), Math.min(x2, x4)))
                && !(x > Math.min(Math.max(x1, x3), Math.max(x2, x4)))
                && !(y < Math.max(Math.min(y1, y3), Math.min(y2, y4)))
                && !(y > Math.min(Math.max(y1, y3), Math.max(y2, y4)));

    }
    /**
     * Multiplying by 1d makes each product a double, so large coordinates do not overflow int.
     */
    private double pointCrossPow(Point pointA, Point pointB) {

        return pointA.x * 1d * pointB.y - pointB.x * 1d * pointA.y;
    }
    private Point pointSub(Point pointA, Point pointB) {
        Point pointSub = new Point();
        pointSub.x = pointA.x - pointB.x;
        pointSub.y = pointA.y - pointB.y;
        return pointSub;
    }

    /**
     * Affects only later calls; the bounds and marks computed in the constructor are not redone.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
