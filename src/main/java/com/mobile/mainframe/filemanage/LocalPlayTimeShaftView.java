/*
 * Draws a horizontal time ruler for local playback. The time under the centre marker is held in a
 * Calendar plus cached hour, minute and second fields. Each onDraw shades the spans of the
 * supplied recording files, draws hour ticks outward from the centre with finer ticks and labels
 * chosen by the zoom, then draws the centre marker. One-finger drags shift the centre time by the
 * dragged distance, and pinches change scaleUnit, the width in pixels of one hour. Each draw
 * reports the centre calendar to the delegate, and lifting a finger at the end of a drag reports
 * it again through onMoveTimeShaftChangeUp.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.HardPlayFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocalPlayTimeShaftView extends View {
    private static final String MIDDLE_LINE_COLOR = "#ee9922";
    private static final String TIME_LINE_COLOR = "#000000";
    private static final String TAG = "TimeShaft";
 
    private static final int TEXT_SIZE = 12; // 刻度字体大小(dp)
    public static final int DRAG = 1; // 拖动模式
    public static final int ZOOM = 2; // 缩放模式
    private static final int ITEM_HALF_DIVIDER = 60;
    public static final int MOD_TYPE_ONE = 10;
    public static final int MOD_TYPE_HALF = 2;
    private static final int ITEM_MAX_HEIGHT = 10;
    private Calendar calendar;
    private float mLastX;
    /**
     * Hour shown at the centre; drawScaleLine sets it from hour on every draw, so the initial
     * value is replaced before it is used.
     */
    private int mValue = TEXT_SIZE;
    public int mode = 0;
    /**
     * A pinch multiplies this base by the finger-distance ratio; it is resynced to scaleUnit when
     * a pointer lifts or when a move arrives outside drag and zoom.
     */
    private float hourUtil = 120;// 缩放开始时的刻度单位宽度
    private float indexFloat = 1;
    private Calendar NowCalendar = Calendar.getInstance();
    private float mWidth;//　控件的宽度
    private float mHeight;//控件的高度
    /**
     * fScale is the distance between the first two pointers when the second one went down;
     * fEndScale is their current distance.
     */
    private float fScale;
    private float fEndScale;
    /**
     * Bounds for the pixel width of one hour; drawScaleLine and the pinch handler both clamp
     * scaleUnit into them, e.g. 8640 px per hour gives 144 px per minute.
     */
    private static final float  MAX_SCALE_UNIT= 8640f;
    private static final float  MIN_SCALE_UNIT= 300f;
    /**
     * Pixels the finger moved since the previous move event, positive when moving left;
     * changeMoveAndValue turns this into a time shift.
     */
    private float fMove = 0;

    private VelocityTracker velocityTracker;

    private Paint linePaint = new Paint();
    String timeStr;
    String dateStr;
    private Paint bgColorPaint;
    private TextPaint textPaint;
    private TextPaint dateAndTimePaint;
    private Paint middlePaint;
    /**
     * drawScaleLine recomputes this as the pixel distance from the centre back to the current
     * hour's tick, overwriting what touch handling adds to it.
     */
    private float mMove;
    private float textWidth = 0;
    private boolean isNeedDrawableLeft;
    private boolean isNeedDrawableRight;
    private int mLineDivider = 60;// 初始刻度单位宽度(dp)
    private float density;// 屏幕密度
    int gap = 12;
    int indexWidth = 4;// 中间线的宽度
    int indexTitleWidth = 24;
    int indexTitleHight = 10;
    int shadow = 6;
    private float lineBottom;
    private float lineTop;
    private List<HardPlayFile> data;
    /**
     * Reused on each draw as the times at the left and right edges of the view.
     */
    private Calendar leftCalendar;
    private Calendar rightCalendar;
    /**
     * Cached centre time, set by initDateAndTime and changeMoveAndValue and written back into
     * calendar at each draw.
     */
    private int hour;
    private int minute;
    private int second;
    /**
     * Pixels per hour. Starts at mLineDivider * density, e.g. 120 at density 2, which
     * drawScaleLine raises to MIN_SCALE_UNIT on the first draw.
     */
    private float scaleUnit;
    private boolean isChangeFromInSide;

    public LocalPlayTimeShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 控件初始化一些属性
        density = getContext().getResources().getDisplayMetrics().density;
        // 刻度尺上一些小线条的属性
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));
        // background paint
        bgColorPaint = new Paint();
        bgColorPaint.setStrokeWidth(2);
        bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));
        // 刻度尺上一些字体的属性
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));
        // 刻度尺上方date 和time
        dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateAndTimePaint.setTextSize(18 * density);
        dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        // 刻度尺 中间的线及箭头
        middlePaint = new Paint();

        scaleUnit = mLineDivider * density;// 初始的一小时刻度宽度
        calendar = Calendar.getInstance();
        initDateAndTime(calendar);
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
    }

    private void initDateAndTime(Calendar timeMillis) {
        // Keeps the given Calendar itself rather than a copy, so later drags change the caller's
        // object.
        calendar = timeMillis;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        mValue = hour;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width and height cached here drive all drawing and position math; before the first
        // layout they are zero.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        isNeedDrawableLeft = true;
        isNeedDrawableRight = true;

        // Everywhere below, centerPos / 2 is the x of the centre marker.
        float centerPos = mWidth;

        lineBottom = mHeight - getPaddingBottom();// 刻度尺底部的位置
        // Short ticks run from lineTop to lineBottom; taller ticks and labels are offset a fixed
        // number of pixels above lineTop.
        lineTop = lineBottom - 10 * density;

        // Recording spans are shaded first so the ticks are drawn over them.
        if (data != null && data.size() > 0) {
            calulateDrawPosition(canvas);
        }
        // The cached fields are written back before use, so the centre time is hour:minute:second
        // on the calendar's current date.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // 时间轴变化
        mListener.onMoveTimeShaftChange(calendar);

        int movSign = 0;// 此值先设置成0
        // Each pass handles the hour movSign steps right of the centre hour and, from the second
        // pass on, the hour movSign steps left; the loop ends once both sides have run past their
        // edges.
        while (isNeedDrawableLeft || isNeedDrawableRight) {
            int modType;
            int itemWidth;
            // In effect, scaleUnit at or below 300 is raised to 300 and above 8640 is lowered to
            // 8640; up to 720 an hour splits into 12 five-minute steps, and above 720 into 60
            // one-minute steps.
            if (scaleUnit < 80 && scaleUnit > MIN_SCALE_UNIT) {
                modType = 6;//6等分
                itemWidth = 12;
            } else if (scaleUnit >= MAX_SCALE_UNIT) {
                scaleUnit = MAX_SCALE_UNIT;
                modType = 60;//60等分
                itemWidth = 1;
            } else if (scaleUnit <= MIN_SCALE_UNIT) {
                scaleUnit = MIN_SCALE_UNIT;
                modType = 12;//12等分
                itemWidth = 1;
            } else if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT) {
                modType = 60;//60等分
                itemWidth = 1;
            } else if ( scaleUnit > 200 && scaleUnit <= 720) {
                modType = 12;//12等分
                itemWidth = 1;
            } else {
                modType = 6;//6等分
                itemWidth = 1;
            }
            // 记录当前中间的时间值
            mValue = hour;
            // 记录当前中间的分钟和秒转化为秒
            int minute = calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            //根据放大缩小想移动的距离
            mMove = minute * scaleUnit / 3600;
            // 画右边刻度Z值
            if ((mValue + movSign) % itemWidth == 0) {
                // centerPos/2为中间值
                float itemWX = centerPos / 2 - mMove;// 滑动时一切都是在这个中间值坐标之上
                // x of hour mValue + movSign. At 10:30:00 with scaleUnit 720, mMove = 1800 * 720 /
                // 3600 = 360, so the 10:00 tick sits 360 px left of the centre and 11:00 sits 360
                // px right of it.
                float i = itemWX + scaleUnit * movSign;
                // 画右边刻度Z大格与大格之间宽度值scaleUnit
                // 画右边刻度Z大格子之间的小格
                for (int j = 1; j < modType; j++) {
                    // Sub-tick j lies j/modType of an hour after the hour tick; with modType 60
                    // and scaleUnit 720, j = 15 is 180 px to the right.
                    float i1 = i + (float) (j) / modType * scaleUnit * itemWidth;
                    // Above 720 px per hour, every fifth minute tick is long and labelled HH:mm
                    // with j as the minute, e.g. hour 10 and j 25 give "10:25".
                    if (scaleUnit > 720 && scaleUnit <= 8640 && j % 5 == 0) {
                        canvas.drawLine(i1, lineTop - 25, i1, lineBottom, linePaint);// 画圈中线

                        textWidth = Layout.getDesiredWidth(int2Str(mValue + movSign, j),
                                textPaint);
                        canvas.drawText(int2Str(mValue + movSign, j), i1 - textWidth / 2,
                                lineTop - 30, textPaint);// 画Z轴的小刻度值
                    }else if (scaleUnit >= 300 && scaleUnit <= 720 &&  j ==6) {
                        canvas.drawLine(i1, lineTop - 25, i1, lineBottom, linePaint);// 画圈中线

                        textWidth = Layout.getDesiredWidth(int2Str(mValue + movSign, 30),
                                textPaint);
                        canvas.drawText(int2Str(mValue + movSign, 30), i1 - textWidth / 2,
                                lineTop - 30, textPaint);// 画Z轴的小刻度值
                    }else {
                        // Other sub-ticks are short; from 2880 px per hour on (48 px per minute),
                        // each also gets its bare minute number, placed lower than the HH:mm
                        // labels.
                        canvas.drawLine(i1, lineTop - 5, i1, lineBottom, linePaint);// 画圈中线
                        if (scaleUnit < 2880) continue;

                        textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
                        canvas.drawText(int2Str(null, j), i1 - textWidth / 2, lineTop - 20,
                                textPaint);// 画Z轴的小刻度值
                    }
                }
                // 画右边刻度Z大格子的大刻度线
                if (isNeedDrawableRight && (i + getPaddingRight()) < mWidth) {

                    canvas.drawLine(i, lineTop - 25, i, lineBottom, linePaint);// 画圈大中线
                    textWidth = Layout.getDesiredWidth(int2Str(mValue + movSign, 0), textPaint);
                    canvas.drawText(int2Str(mValue + movSign, 0), i - textWidth / 2, lineTop - 30,
                            textPaint);// 画Z轴的大刻度值
                } else {
                    // The first hour tick at or past the right edge, less right padding, stops
                    // right-side hour ticks for all later passes.
                    isNeedDrawableRight = false;
                }
                // 画左边刻度Z负值
                if (movSign > 0) {
                    // centerPos/2为中间值
                    float i2 = centerPos / 2 - mMove;// 滑动时一切都是在这个中间值坐标之上
                    // 画左边刻度Z负值大格与大格之间的宽度
                    i2 -= scaleUnit * movSign;
                    int temp = 0;
                    if(scaleUnit < 80){
                        temp = movSign * 2 % 12;
                        i2 += temp * scaleUnit;
                    }

                    // 画左边刻度Z大格子之间的小格
                    for (int j = 1; j < modType; j++) {
                        // Left sub-ticks mirror the right ones, but labels use hour mValue -
                        // movSign, which int2Str wraps, e.g. centre hour 0 with movSign 1 is
                        // labelled 23.
                        float i3 = i2 + (float) (j) / modType * scaleUnit * itemWidth;
                        if (scaleUnit > 720 && scaleUnit <= 8640 && j % 5 == 0) {
                            canvas.drawLine(i3, lineTop - 25, i3, lineBottom, linePaint);// 画圈中线

                            textWidth = Layout.getDesiredWidth(int2Str(mValue - movSign, j),
                                    textPaint);
                            canvas.drawText(int2Str(mValue - movSign, j), i3 - textWidth / 2,
                                    lineTop - 30, textPaint);// 画Z轴的小刻度值
                        }else if (scaleUnit >= 300 && scaleUnit <= 720 &&  j ==6) {
                            canvas.drawLine(i3, lineTop - 25, i3, lineBottom, linePaint);// 画圈中线

                            textWidth = Layout.getDesiredWidth(int2Str(mValue - movSign, 30),
                                    textPaint);
                            canvas.drawText(int2Str(mValue - movSign, 30), i3 - textWidth / 2,
                                    lineTop - 30, textPaint);// 画Z轴的小刻度值
                        }else {
                            canvas.drawLine(i3, lineTop - 5, i3, lineBottom, linePaint);// 画圈中线
                            if (scaleUnit < 2880) continue;

                            textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
                            canvas.drawText(int2Str(null, j), i3 - textWidth / 2, lineTop - 20,
                                    textPaint);// 画Z轴的小刻度值
                        }
                    }

                    // 画左边刻度Z大格子最左边的一条线
                    if (isNeedDrawableLeft && i2 > (getPaddingLeft() - scaleUnit * 4)) {
                        // Left hour ticks keep being drawn until one lies more than four
                        // hour-widths left of the left padding.
                        canvas.drawLine(i2, lineTop - 25, i2, lineBottom, linePaint);// 画圈大中线
                        textWidth = Layout.getDesiredWidth(int2Str(mValue - movSign + temp, 0), textPaint);
                        canvas.drawText(int2Str(mValue - movSign + temp, 0), i2 - textWidth / 2, lineTop - 30,
                                textPaint);// 画Z轴的大刻度值
                    } else {
                        isNeedDrawableLeft = false;
                    }
                }
            }
            movSign++;
        }
        canvas.restore();
    }

    /**
     * With a null value, returns j wrapped into 0..59 as unpadded minutes. Otherwise returns value
     * wrapped into 0..23 and j into 0..59 as zero-padded HH:mm, so (25, 5) gives "01:05" and (-1,
     * 30) gives "23:30".
     */
    private String int2Str(Integer value, int j) {
        if (value == null) {
            String minuteStr = String.valueOf(j < 0 ? j % 60 + 60 : j % 60);
            if(Integer.valueOf(minuteStr)  == 60){
                minuteStr = "0";
            }

            return minuteStr;
        } else {
            Integer i0 = value < 0 ? (value % 24) + 24 : value % 24;
            // A negative multiple of 24 becomes 24 after the wrap above, so it is folded back to
            // 0; minutes get the same treatment for 60.
            if(i0 == 24){
                i0 = 0;
            }

            String i0Str = String.valueOf(i0);
            int minute = j < 0 ? j % 60 + 60 : j % 60;
            if(minute == 60) {
                minute  = 0;
            }

            String minuteStr = String.valueOf(minute);
            if (i0Str.length() == 1 && minuteStr.length() == 1) {
                return "0" + i0Str + ":" + "0" + minute;
            } else if (i0Str.length() == 2 && minuteStr.length() == 1) {
                return i0Str + ":" + "0" + minute;
            } else if (i0Str.length() == 1 && minuteStr.length() == 2) {
                return "0" + i0Str + ":" + minute;
            } else if (i0Str.length() == 2 && minuteStr.length() == 2) {
                return i0Str + ":" + minute;
            } else {
                return "";
            }
        }
    }

    /**
     * 根据滑动距离fMove更新时间
     */
    private void changeMoveAndValue() {
        // Converts dragged pixels to milliseconds through scaleUnit, e.g. 30 px toward the left at
        // 720 px per hour is 30/720 of an hour, 150 s later; a move to the right gives a negative
        // shift.
        float v = (fMove / scaleUnit * 3600) * 1000;
        long valueFuture = calendar.getTimeInMillis() + (long) v;
        calendar.setTimeInMillis(valueFuture);
        // The fields are resynced so the write-back in drawScaleLine keeps the new time.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        postInvalidate();
    }

    /**
     * 计算部分颜色的位置, 并且画出背景色
     *
     * @param canvas
     */
    private void calulateDrawPosition(Canvas canvas) {
        // Half the view width in hours; width 1080 at 720 px per hour gives 0.75 h, so the window
        // spans 45 minutes on each side of the centre.
        float scale = mWidth / 2 / scaleUnit;
        // 计算这个值代表的毫秒数
        long timeRang = (long) (scale * 3600 * 1000);
        // 计算画布可以容纳的时间范围
        long currentTimeStemp = calendar.getTimeInMillis();
        long leftTimeStemp = currentTimeStemp - timeRang;
        long rightTimeStemp = currentTimeStemp + timeRang;

        // 利用calendar 处理时间
        leftCalendar.setTimeInMillis(leftTimeStemp);
        rightCalendar.setTimeInMillis(rightTimeStemp);

        if (data == null || data.size() == 0) {
            Log.e(TAG, "data == nul");
            return;
        }
        // Scans files in list order for the first one that starts inside the window, or that
        // started before the left edge and is still running there; drawBgColor shades it and the
        // files after it, and the scan stops.
        for (int i = 0; i < data.size(); i++) {
            HardPlayFile hardPlayFile = data.get(i);
            Calendar start = calendarFromString(hardPlayFile.m_strStartDate + " "
                    + hardPlayFile.m_strStartTime);
            Calendar stop = calendarFromString(hardPlayFile.m_strStopDate + " "
                    + hardPlayFile.m_strStopTime);
            // case1: start 在两个calendar 之间
            if (leftCalendar.before(start) && rightCalendar.after(start)) {
                drawBgColor(canvas, start, stop, i);
                break;
            }
            // case2: start 在左侧calendar 左边, stop 在左侧calendar 右边
            else if (leftCalendar.after(start) && leftCalendar.before(stop)) {
                // For a span crossing the left edge, the rectangle begins at the edge time, which
                // maps to about x = 0.
                drawBgColor(canvas, leftCalendar, stop, i);
                break;
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; on a parse failure the stack trace is
     * printed and a Calendar holding the current time is returned.
     */
    public Calendar calendarFromString(String in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(in);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * Formats with the same pattern that calendarFromString parses.
     */
    public String stringFromCalendar(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(calendar.getTime());
    }

    /**
     * 画颜色背景
     *
     * @param canvas
     * @param start
     * @param stop
     * @param i
     */
    private void drawBgColor(Canvas canvas, Calendar start, Calendar stop, int i) {
        // Shades from start to stop down to lineBottom, then shades later files in list order
        // until one starts right of the view; files listed after that one are not drawn.
        drawBgColorRect(getPositionByTime(start), 0, getPositionByTime(stop), lineBottom, canvas);
        for (int index = i + 1; index < data.size(); index++) {
            HardPlayFile hardPlayFile = data.get(index);
            Calendar nextStart = calendarFromString(hardPlayFile.m_strStartDate + " "
                    + hardPlayFile.m_strStartTime);
            Calendar nextStop = calendarFromString(hardPlayFile.m_strStopDate + " "
                    + hardPlayFile.m_strStopTime);
            float positionByTime = getPositionByTime(nextStart);
            float positionByTime2 = getPositionByTime(nextStop);
            if (positionByTime <= mWidth) {
                drawBgColorRect(positionByTime, 0, positionByTime2, lineBottom, canvas);
                continue;
            } else {
                break;
            }
        }
    }

    /**
     * 画颜色背景
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {
        canvas.drawRect(left, top, right, bottom, bgColorPaint);
    }

    /**
     * 获取时间的位置
     *
     * @param start
     * @return
     */
    private float getPositionByTime(Calendar start) {
        //当有当前时间轴值移动至图标中间
        //1. 得到当前时间轴值
        //2. 计算传入的start值 在图中的位置

        //计算得到差值
        long delta = calendar.getTimeInMillis() - start.getTimeInMillis();
        // delta is centre time minus the given time. With width 1080 and scaleUnit 720, a time 30
        // min before the centre maps to 540 - 0.5 * 720 = 180; later times land right of the
        // centre.
        if (delta >= 0) {
            return (float) (mWidth/2 - ((double) (delta) / 3600.0 / 1000.0) * scaleUnit);
        } else {
            return (float) (mWidth/2 - ((double) (delta) / 3600.0 / 1000.0) * scaleUnit);
        }
    }

    /**
     * 画中间的箭头
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        // 画线
        middlePaint.setStrokeWidth(indexWidth);
        // 画尖
        Path path = new Path();
        // Filled triangle 20 px tall and 20 px wide at the bottom centre, with a line indexWidth
        // wide from half height down to the bottom.
        path.moveTo(mWidth / 2, mHeight - 20);// 设置一个大三角形
        path.lineTo(mWidth / 2 - 10, mHeight);
        path.lineTo(mWidth / 2 + 10, mHeight);
        path.close();
        middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        canvas.drawPath(path, middlePaint);
        canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2, mHeight, middlePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts a drag and sets the flag that makes updatePlayTime ignore outside
                // updates.
                mLastX = x;
                isChangeFromInSide = true;
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Distance between the first two pointers; later moves divide the current distance
                // by it to get the zoom ratio.
                fScale = event.getX(0) - event.getX(1);
                if (fScale < 0) fScale = -fScale;
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                // Stores the reached scale, so the next pinch multiplies from it rather than from
                // the older base.
                hourUtil = scaleUnit;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // mLastX holds the previous event's x, set at the end of this method, so fMove
                    // is the movement since the last event, not since ACTION_DOWN.
                    fMove = mLastX - x;
                    mMove = mMove + mLastX - x;
                    changeMoveAndValue();
                    invalidate();
                } else if (mode == ZOOM) {
                    fEndScale = event.getX(0) - event.getX(1);// 现在屏幕两点相距距离
                    if (fEndScale < 0)
                        fEndScale = -fEndScale;
                    // With base 720 and fingers 200 px apart at pointer-down and 300 px now, the
                    // ratio is 1.5 and scaleUnit becomes 1080, which switches the ruler to minute
                    // ticks.
                    indexFloat = fEndScale / fScale;
                    // At a bound, a ratio pushing past it is pinned to 1 and the base is reset to
                    // the bound, so scaleUnit stays at the bound.
                    if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
                        scaleUnit = MAX_SCALE_UNIT;
                        indexFloat = 1;
                        hourUtil = MAX_SCALE_UNIT;
                    }
                    if (scaleUnit <= MIN_SCALE_UNIT && indexFloat <= 1) {
                        scaleUnit = MIN_SCALE_UNIT;
                        indexFloat = 1;
                        hourUtil = MIN_SCALE_UNIT;
                    }
                    scaleUnit = indexFloat * hourUtil;
                    invalidate();
                }else {
                	// A move in neither mode, e.g. after one finger of a pinch has lifted, ends
                	// the gesture and syncs hourUtil.
                	mode = 0;
                	hourUtil = scaleUnit;
                }
                break;
            case MotionEvent.ACTION_UP:
            	isChangeFromInSide = false;

                L.i("ACTION_UP mode=" + mode + " mListener=" + mListener);
                
                // Only a gesture still in drag mode reports the final time; one that ended as a
                // pinch has mode 0 and reports nothing.
                if (mode == DRAG) {
                    mListener.onMoveTimeShaftChangeUp(calendar);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isChangeFromInSide = false;
                // Cancel clears mLastX, schedules a redraw and returns false, skipping the mLastX
                // update below.
                countMoveEnd();
                return false;
        }
        // Storing x here makes the next ACTION_MOVE measure from this event.
        mLastX = x;
        return true;
    }

    /**
     * 重置滑动距离,并更新time
     */
    private void countMoveEnd() {
        // postInvalidate schedules the redraw and can be called off the UI thread.
        mLastX = 0;
        notifyTimeChange();
        postInvalidate();
    }

    private void notifyTimeChange() {
        if (mListener != null) {
            String valueFuture = Long.toString(calendar.getTimeInMillis());

        }
    }

    /**
     * 时间发生变化的回调
     */
    private LocalPlayTimeShaftViewDelegate mListener;

    /**
     * onMoveTimeShaftChange is called on every draw with the view's own centre Calendar, not a
     * copy; onMoveTimeShaftChangeUp is called at the end of a drag.
     */
    public interface LocalPlayTimeShaftViewDelegate {
        void onMoveTimeShaftChange(Calendar currCalendar);

        void onMoveTimeShaftChangeUp(Calendar currCalendar);
    }

    public void setDelegate(LocalPlayTimeShaftViewDelegate l) {
        mListener = l;
    }

    public void refreshTimeShaft(List<HardPlayFile> data, Calendar time) {
        // The list is kept by reference and read on every draw.
        this.data = data;
        initDateAndTime(time);
        invalidate();
    }

    public void resetTimeShaft() {
        // Without data, span shading stops, but the ruler still draws around the current time.
        this.data = null;
        invalidate();
    }

    public void updatePlayTime(Calendar time) {
        // While a finger is down, playback updates from outside are ignored, so they do not fight
        // the user's drag. ACTION_UP and ACTION_CANCEL clear this flag.
        if (isChangeFromInSide) {
            return;
        }
        initDateAndTime(time);
        invalidate();
    }

    public void setScaleUnit(int progress) {
        // The value is taken directly as pixels per hour, and values outside 300..8640 are clamped
        // on the next draw; it also becomes the base for the next pinch.
        scaleUnit = progress;
        hourUtil = scaleUnit;
        invalidate();
    }
}
