/*
 * Draws a month calendar as a custom View in three bands: a centered yyyy-MM title with left and
 * right arrow hit areas, a row of seven weekday labels, and one row per calendar week of day
 * numbers. setMonth, setMonthChangeMonth, monthChange and setSelectedDay(Calendar) recompute the
 * shared layout state (weekday of the 1st, row count, days in the first and last rows) and the
 * selection fields. invalidate also requests layout, so onMeasure can change the height to match
 * the row count. onDraw reads that state to style each day: today gets a dashed box, the picked
 * day a filled box, and days after today a separate text color. onTouchEvent turns a horizontal
 * swipe into an arrow callback and a tap into a title, weekday or day hit, and day taps reach the
 * listener only for days not after today.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 自定义日历，继承系统的view,适用屏幕宽，自适应高
 */
public class CustomCalendar extends View {

    /**
     * drawWeek matches each index against currentWeek, where 0 is Sunday, so entry 0 of the string
     * array resource is drawn as the Sunday column.
     */
    private String[] WEEK_STR = new String[7];// 星期几的字符串

    /**
     * Integer division drops the remainder, so a 1080 px width gives 154 px columns and leaves 2
     * px unused at the right edge.
     */
    private int columnWidth;// 每列的宽度(一周)
    private float titleHeight;// 第一部分的高度(包括背景、小箭头、年份)
    private float weekHeight;// 第二部分的高度
    /**
     * Also the step touchDay uses to find which week row a tap falls in.
     */
    private float oneHeight;// 每一行日期的高度

    /**
     * onMeasure multiplies this by oneHeight, so a change from 5 to 6 rows changes the view
     * height.
     */
    private int lineNum;// 本月日期一共是几周(总共几行)
    private int dayOfMonth;// 本月的天数
    private int firstIndex;// 本月1号是星期几
    private int todayWeekIndex;// 今天是星期几
    private int firstLineNum;// 第一行有多少个元素
    private int lastLineNum;// 最后一行有多少个元素

    private float dayHeight;// 日期字符串的高度
    private Date month;// 当前月
    private int rowWidth;// 小箭头的宽度


    private int currentDay;// 当前日
    private int currentMontth;// 当前月
    private int currentYear;// 当前年
    /**
     * 0 means no day is marked; setMonth and setMonthChangeMonth set it to currentDay only when
     * the shown date is exactly today, otherwise to 0.
     */
    private int selectDay;// 选中日
    private int selectMonth;// 选中月
    private int selectYear;// 选中年
    /**
     * The iCurrentSelect fields hold the month and day last picked; onDraw highlights a day only
     * while the shown selectYear and selectMonth match them.
     */
    private int iCurrentSelectDay;// 当前选中日
    private int iCurrentSelectMonth;// 当前选中月
    private int iCurrentSelectYear;// 当前选中年
    /**
     * 0 means no earlier pick; when it is non-zero, onDraw highlights this day instead of
     * selectDay.
     */
    private int lastSelectDay;// 上一个选中日

    /**
     * 0 is Sunday, the same index as the WEEK_STR columns.
     */
    private int currentWeek;// 当前星期
    /**
     * Compares only the month of the year, so the drawing code also checks currentYear ==
     * selectYear.
     */
    private boolean isCurrentMonth;// 是否是当前月
    /**
     * Raw screen coordinates from ACTION_DOWN, compared with the release point to tell a swipe
     * from a tap.
     */
    private int xDownPosition = 0;// 按下的时候X轴的位置
    private int yDownPosition = 0;// 按下的时候Y轴的位置
    private PointF focusPoint = new PointF();// 手势位置
    private boolean responseWhenEnd = false;


    ////////////////////////// 自定义属性///////////////////////////////////
    private int rowLStart;// 左侧小箭头的起始位置
    /**
     * rowLStart and rowRStart are recomputed on every drawMonth, so the arrow hit tests in
     * touchFocusMove use the positions from the most recent draw.
     */
    private int rowRStart;// 右侧小箭头的起始位置
    private int mMonthRowL;// 左侧小箭头的图片
    private int mMonthRowR;// 右侧小箭头的图片
    private float mMonthRowSpac;// 小箭头的边框间距
    private Paint mPaint, bgPaint;// 画笔
    private onCustomCalendarClickListener listener;// 日期点击监听

    private int mBgMonth;// 最上边部分的背景色
    private int mTextColorMonth;// 顶部年份的颜色
    private float mTextSizeMonth;// 顶部年份的大小
    private float mMonthSpac;// 顶部年份的间距

    private int mTextColorWeek;// 星期几的颜色
    private int mSelectWeekTextColor;// 当前显示星期选择的颜色
    private float mTextSizeWeek;// 星期几的大小
    private int mBgWeek;// 星期部分的背景色
    private int mBgDay;// 日期部分的背景色
    private int mTextColorDay;// 日期的颜色
    private float mTextSizeDay;// 日期的大小
    private int mSelectTextColor;// 选中的日期的文字颜色
    private int mCurrentBg;// 当前日对应的背景色
    private float[] mCurrentBgDashPath;// 当前日对应的虚线间隔
    private float mCurrentBgStrokeWidth;// 当天日背景框宽度
    private float mSelectRadius;// 选中日对应的背景半径
    private int mSelectBg;// 选中日对应的背景色
    private float mLineSpac;// 内部的空隙

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the empty seven-slot array with the localized weekday labels.
        WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);

        // 获取自定义属性
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyle, 0);

        // All three band backgrounds default to fully transparent.
        mBgMonth = array.getColor(R.styleable.CustomCalendar_calendar_bg_color_month, 0x00000000);
        mBgWeek = array.getColor(R.styleable.CustomCalendar_calendar_bg_color_week, 0x00000000);
        mBgDay = array.getColor(R.styleable.CustomCalendar_calendar_bg_color_day, 0x00000000);

        mMonthRowSpac = array.getDimension(R.styleable.CustomCalendar_calendar_month_row_spac, 10);
        mTextColorMonth = array.getColor(R.styleable.CustomCalendar_calendar_month_color, 0xff000000);
        mTextSizeMonth = array.getDimension(R.styleable.CustomCalendar_calendar_month_text_size, 50f);
        mMonthSpac = array.getDimension(R.styleable.CustomCalendar_calendar_month_spac, 0);

        mTextColorWeek = array.getColor(R.styleable.CustomCalendar_calendar_week_color, 0xff000000);
        mSelectWeekTextColor = array.getColor(R.styleable.CustomCalendar_calendar_week_select_text_color, 0xFFFFFFFF);
        mTextSizeWeek = array.getDimension(R.styleable.CustomCalendar_calendar_week_text_size,
                DensityUtil.px2sp(context, 15));
        mTextColorDay = array.getColor(R.styleable.CustomCalendar_calendar_day_color, 0xff888888);
        mTextSizeDay = array.getDimension(R.styleable.CustomCalendar_calendar_day_text_size,
                DensityUtil.px2sp(context, 13));
        mSelectTextColor = array.getColor(R.styleable.CustomCalendar_calendar_select_text_color, 0xFFFFFF00);
        mCurrentBg = array.getColor(R.styleable.CustomCalendar_calendar_currentDay_bg_color, 0xff888888);
        // The dash pattern comes from an integer array resource and is copied into floats for
        // DashPathEffect; any failure while loading it falls back to a fixed 2/3 pattern.
        try {
            int mCurrentBgPathId = array.getResourceId(R.styleable.CustomCalendar_calendar_currentDay_bg_DashPath, R.array.customCalendar_currentDay_bg_DashPath);
            int[] mCurrentBgPath = getResources().getIntArray(mCurrentBgPathId);
            mCurrentBgDashPath = new float[mCurrentBgPath.length];
            for (int i = 0; i<mCurrentBgPath.length; i++) {
                mCurrentBgDashPath[i] = mCurrentBgPath[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentBgDashPath = new float[] {2.0f, 3.0f, 2.0f, 3.0f};
        }

        mSelectBg = array.getColor(R.styleable.CustomCalendar_calendar_select_bg_color, 0xffFFFF00);
        mSelectRadius = array.getDimension(R.styleable.CustomCalendar_calendar_select_bg_radius, 0.5f);
        mCurrentBgStrokeWidth = array.getDimension(R.styleable.CustomCalendar_calendar_currentDay_bg_stroke_width, 2f);

        mLineSpac = array.getDimension(R.styleable.CustomCalendar_calendar_day_line_space,
                DensityUtil.dip2px(context, 5));


        // The TypedArray is recycled here, so every attribute has to be read above this line.
        array.recycle();

        // Runs last because it measures text with the sizes read from the attributes.
        initCompute();

    }


    // 初始化
    private void initCompute() {
        mPaint = new Paint();
        bgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);

        // 顶部年份的高度(包括间隔)
        mPaint.setTextSize(mTextSizeMonth);
        // The title band is the month text height plus the configured spacing, and it also sets
        // where the week band starts.
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;
        // 星期部分的高度
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = FontUtil.getFontHeight(mPaint);
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = FontUtil.getFontHeight(mPaint);

        // One week row is the day text height plus the line spacing; touchDay steps by the same
        // value.
        oneHeight = mLineSpac + dayHeight;

        String currentMonth = getMonthStr(new Date());// 获取当前的年月日字符串
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMontth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6 to match the
        // weekday columns.
        currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The shown year and month start at today, so the first draw treats today's month as the
        // one on screen.
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        // Passing today's full date lets setMonth set selectDay to today and record today as the
        // current pick.
        setMonth(currentMonth);
    }

    // 设置月份
    public void setMonth(String yearDate) {
        // str2Date returns null when the string is not in yyyy-MM-dd form.
        month = str2Date(yearDate);// 设置月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 0周日，1周一
        // Overwritten below with the 0-based weekday of the 1st of the month.
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK);
        // 获取日
        iCurrentSelectDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 获取月
        iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
        // 获取年
        iCurrentSelectYear = calendar.get(Calendar.YEAR);
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获取本月的天数
        Date date = str2Date(getMonthStr(new Date()));

        // Only the month of the year is compared, so the same month in another year also sets
        // isCurrentMonth.
        if (date.getMonth() == month.getMonth()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
        // Both values are parsed from yyyy-MM-dd strings at midnight, so they are equal only when
        // the given date is today.
        if (date.getTime() == month.getTime()) {
            selectDay = currentDay;
        } else {
            selectDay = 0;
        }
        lineNum = 1;

        Calendar cal = Calendar.getInstance();
        cal.setTime(calendar.getTime());
        // Moves to the 1st to find which column the month starts in.
        cal.set(Calendar.DATE, 1);// 设置为该月第一天
        firstIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;// 1号是星期几(0为周日)
        firstLineNum = 7 - firstIndex;// 第一行的日期个数
        lastLineNum = 0;// 最后一周的日期数
        int reduceR = dayOfMonth - firstLineNum;// 总天数减去第一周的天数
        // Example: a 31-day month starting on Wednesday has firstIndex 3 and firstLineNum 4.
        // reduceR goes 27, 20, 13, 6, which adds three full rows, and the remaining 6 adds a last
        // row, giving lineNum 5 and lastLineNum 6. A remainder of exactly 7 leaves the loop and
        // becomes a full last row.
        while (reduceR > 7) {
            lineNum++;
            reduceR -= 7;
        }
        if (reduceR > 0) {
            lineNum++;
            lastLineNum = reduceR;
        }
    }

    /**
     * 选择其他月的时候
     *
     * @param yearDate
     */
    public void setMonthChangeMonth(String yearDate) {
        // Unlike setMonth, this keeps the iCurrentSelect fields, so the earlier pick stays
        // recorded while the shown month changes.
        month = str2Date(yearDate);//设置月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获取本月的天数
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 0周日，1周一

        // Carries the recorded pick day over so onDraw can highlight it when the picked month is
        // shown again.
        lastSelectDay = iCurrentSelectDay;

        Date date = str2Date(getMonthStr(new Date()));
        if (date.getMonth() == month.getMonth()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
        if (date.getTime() == month.getTime()) {
            selectDay = currentDay;
        } else {
            selectDay = 0;
        }
        lineNum = 1;

        // Reuses the same calendar instance; dayOfMonth was already read above, so changing the
        // date here does not affect it.
        calendar.set(Calendar.DATE, 1);// 设置为该月第一天
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 1号是星期几(0为周日)
        firstLineNum = 7 - firstIndex;// 第一行的日期个数
        lastLineNum = 0;// 最后一周的日期数
        int reduceR = dayOfMonth - firstLineNum;// 总天数减去第一周的天数
        while (reduceR > 7) {
            lineNum++;
            reduceR -= 7;
        }
        if (reduceR > 0) {
            lineNum++;
            lastLineNum = reduceR;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);// 获取父容器为CustomCalendar设置的大小
        columnWidth = width / 7;
        // Height is the title and week bands, one oneHeight per week row, and 10 dp of bottom
        // padding, so it follows lineNum and ignores the height spec.
        float height = titleHeight + weekHeight + lineNum * oneHeight + DensityUtil.dip2px(getContext(), 10);

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) height);
    }

    // 控制绘制
    @Override
    protected void onDraw(Canvas canvas) {
        // drawMonth has to run before any tap is handled, because it sets the arrow positions that
        // touchFocusMove tests.
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);
    }

    private void drawMonth(Canvas canvas) {// 绘制最上面部分(年月)
        bgPaint.setColor(mBgMonth);
        canvas.drawRect(new RectF(0f, 0f, getWidth(), titleHeight), bgPaint);
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);

        // The text is centered. The left arrow area runs from rowLStart up to the text start, and
        // the right arrow area starts at the text end.
        float dateLen = FontUtil.getFontlength(mPaint, getSelectMonth(month));
        float offset = (getWidth() - dateLen) / 2;
        rowLStart = (int) (offset - mMonthRowSpac * 2 - rowWidth);
        rowRStart = (int) (offset + dateLen);
        canvas.drawText(getSelectMonth(month), offset,
                FontUtil.getFontLeading(mPaint) + mMonthSpac, mPaint);

    }

    private void drawWeek(Canvas canvas) {// 绘制星期几
        bgPaint.setColor(mBgWeek);
        canvas.drawRect(new RectF(0f, titleHeight, getWidth(), titleHeight + weekHeight), bgPaint);
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++) {
            // Highlights the weekday column of today only while today's month and year are shown.
            if (currentWeek == i && isCurrentMonth && currentYear == selectYear) {
                mPaint.setColor(mSelectWeekTextColor);
            } else {
                mPaint.setColor(mTextColorWeek);
            }
            int fontlength = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
            int offset = (columnWidth - fontlength) / 2;
            int start = i * columnWidth + offset;
            canvas.drawText(WEEK_STR[i],start, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
        }
    }

    private void drawDayAndPre(Canvas canvas) {// 日期
        float begin = titleHeight + weekHeight;
        // Row 0 starts at column firstIndex. Each later row first moves down one oneHeight and
        // continues from firstLineNum + (i - 1) * 7; for example, with firstLineNum 4, row 2 draws
        // days 12 to 18.
        for (int i = 0; i < lineNum; i++) {
            if (i == 0) {
                drawDayAndPre(canvas, begin, firstLineNum, 0, firstIndex);
            } else if (i == lineNum - 1) {
                begin += oneHeight;
                drawDayAndPre(canvas, begin, lastLineNum, firstLineNum + (i - 1) * 7, 0);
            } else {
                begin += oneHeight;
                drawDayAndPre(canvas, begin, 7, firstLineNum + (i - 1) * 7, 0);
            }
        }
    }

    // 绘制具体的某天(参数依次是，开始绘制的y坐标；绘制几天；前面已绘制几天；第一天的位置)
    private void drawDayAndPre(Canvas canvas, float yPosition, int dayOfWeek,
                               int preBlank, int firstDayOfweek) {
        // startY is the bottom of this row's text area; the two rectangles paint the day
        // background behind and below it.
        float startY = yPosition + dayHeight + mLineSpac;
        bgPaint.setColor(mBgDay);
        canvas.drawRect(new RectF(0, yPosition, getWidth(), startY), bgPaint);// 日期部分背景
        canvas.drawRect(new RectF(0, startY, getWidth(), startY + dayHeight), bgPaint);// 日期部分背景
        mPaint.setTextSize(mTextSizeDay);

        float fontLeading = FontUtil.getFontLeading(mPaint);

        for (int i = 0; i < dayOfWeek; i++) {
            // Column of this cell: in the first row days are shifted right by the blank cells
            // before the 1st.
            int offset = (firstDayOfweek + i) * columnWidth;
            // preBlank is the count of days drawn in earlier rows, so the number is that count
            // plus the position in this row.
            int dayPosition = preBlank + i + 1;// 当前格子的日期数字

            mPaint.setTextSize(mTextSizeDay);
            // Today's marker is a dashed outline; the rectangle is centered on the column and
            // spans columnWidth / 2 plus twice mSelectRadius. columnWidth / 2 and / 4 are integer
            // divisions, so with 154 px columns and radius 0.5 the box runs from offset + 38.5 to
            // offset + 115.5.
            if (isCurrentMonth && currentDay == dayPosition && currentYear == selectYear) {// 当天的背景
                mPaint.setColor(mTextColorDay);
                bgPaint.setColor(Color.GREEN);
                bgPaint.setStyle(Paint.Style.STROKE);
                DashPathEffect effects = new DashPathEffect(mCurrentBgDashPath, 1);
                bgPaint.setPathEffect(effects);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                canvas.drawRect(offset + columnWidth / 2 - mSelectRadius - columnWidth / 4, yPosition - mSelectRadius + dayHeight - 5,
                        offset + columnWidth / 2 + mSelectRadius + columnWidth / 4, yPosition + dayHeight + mSelectRadius - 15, bgPaint);
            }
            // Resets the shared bgPaint to a solid fill, or the selection box and the next row's
            // backgrounds would be drawn as dashed outlines.
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);

            // Case where both the shown year and the picked year are before the current year: only
            // lastSelectDay is highlighted, and only in the picked month.
            if (currentYear > selectYear && currentYear > iCurrentSelectYear) {
                if (iCurrentSelectMonth == selectMonth && iCurrentSelectYear == selectYear) {
                    if (lastSelectDay == dayPosition) {
                        mPaint.setColor(mSelectTextColor);
                        bgPaint.setColor(mSelectBg);
                        canvas.drawRect(offset + columnWidth / 2 - mSelectRadius - columnWidth / 4, yPosition - mSelectRadius + dayHeight - 5,
                                offset + columnWidth / 2 + mSelectRadius + columnWidth / 4, yPosition + dayHeight + mSelectRadius - 15, bgPaint);
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            } else if (iCurrentSelectYear == selectYear && currentMontth > selectMonth) {
                if (iCurrentSelectMonth == selectMonth) {
                    if (lastSelectDay == 0) {// 没有上次选中的日期
                        if (selectDay == dayPosition) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(offset + columnWidth / 2 - mSelectRadius - columnWidth / 4, yPosition - mSelectRadius + dayHeight - 5,
                                    offset + columnWidth / 2 + mSelectRadius + columnWidth / 4, yPosition + dayHeight + mSelectRadius - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    } else {// 有上次选中的日期
                        if (lastSelectDay == dayPosition) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(offset + columnWidth / 2 - mSelectRadius - columnWidth / 4, yPosition - mSelectRadius + dayHeight - 5,
                                    offset + columnWidth / 2 + mSelectRadius + columnWidth / 4, yPosition + dayHeight + mSelectRadius - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    }
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            } else {
                // Months after today's month, later years, and days after today in the current
                // month get the button_pressed_bg color and are never highlighted; setSelectedDay
                // ignores taps on them too.
                if (currentYear == selectYear && currentMontth < selectMonth) {
                    mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                } else if (currentYear < selectYear) {
                    mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                } else if (currentYear == selectYear && currentMontth == selectMonth && currentDay < dayPosition) {
                    mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                } else if (lastSelectDay == 0) {// 没有上次选中的日期
                    if (selectDay == dayPosition) {
                        mPaint.setColor(mSelectTextColor);
                        bgPaint.setColor(mSelectBg);
                        canvas.drawRect(offset + columnWidth / 2 - mSelectRadius - columnWidth / 4, yPosition - mSelectRadius + dayHeight - 5,
                                offset + columnWidth / 2 + mSelectRadius + columnWidth / 4, yPosition + dayHeight + mSelectRadius - 15, bgPaint);
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {// 有上次选中的日期
                    if (iCurrentSelectYear == selectYear && iCurrentSelectMonth == selectMonth) {
                        if (lastSelectDay == dayPosition) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(offset + columnWidth / 2 - mSelectRadius - columnWidth / 4, yPosition - mSelectRadius + dayHeight - 5,
                                    offset + columnWidth / 2 + mSelectRadius + columnWidth / 4, yPosition + dayHeight + mSelectRadius - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                }
            }

            // Centers the number in its column; a 30 px wide "12" in a 154 px column starts 62 px
            // into the column.
            int fontlength = (int) FontUtil.getFontlength(mPaint, dayPosition + "");// 文本长度
            int offset2 = (columnWidth - fontlength) / 2;
            // 文字绘制在中间
            canvas.drawText(dayPosition + "", offset + offset2, yPosition
                    + mLineSpac + fontLeading, mPaint);
        }
    }

    /**
     * Builds a new formatter on every call using the default locale and time zone; the result is
     * the form str2Date and setMonth expect.
     */
    public String getMonthStr(Date d) {// 数字化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * Used for the title text and as the prefix of the date passed to onDayClick.
     */
    public String getSelectMonth(Date d) {// 数字化月份
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(d);
    }

    /**
     * Prints the stack trace and returns null on any parse failure.
     */
    private Date str2Date(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // 点击监听///////////////////////////
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // ACTION_MASK removes the pointer index bits, so multi-touch events match the cases below.
        int eventType = event.getAction() & MotionEvent.ACTION_MASK;

        // Raw screen coordinates are used for swipe distance, while getX and getY below give
        // view-local positions for hit testing.
        int xPoint = (int) event.getRawX();
        int yPoint = (int) event.getRawY();

        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                xDownPosition = (int) event.getRawX();
                yDownPosition = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A move of more than 10 px on either axis counts as a swipe. A horizontal move of
                // more than 50 px to the left fires onRightRowClick and to the right fires
                // onLeftRowClick; smaller or mostly vertical moves do nothing.
                if (Math.abs(xDownPosition - xPoint) > 10 || Math.abs(yDownPosition - yPoint) > 10) {
                    if (xDownPosition - xPoint > 50) {
                        listener.onRightRowClick();
                    } else if (xPoint - xDownPosition > 50) {
                        listener.onLeftRowClick();
                    }
                } else {
                    // focusPoint is reused for every tap, so it holds only the latest tap
                    // position.
                    focusPoint.set(event.getX(), event.getY());

                    touchFocusMove(focusPoint, true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }


        // Returning true consumes ACTION_DOWN, which the View needs to keep receiving the rest of
        // the gesture.
        return true;
    }

    public void touchFocusMove(PointF focusPoint, boolean fromTouch) {
        // Taps are split by height: title band, then weekday band, then day rows.
        if (focusPoint.y <= titleHeight) {
            if (fromTouch && listener != null) {
                // Each check is skipped unless the tap came from touch and a listener is set.
                if (focusPoint.x >= rowLStart && focusPoint.x < rowLStart + mMonthRowSpac
                        * 2 + rowWidth) {// 点在了左侧小箭头上
                    listener.onLeftRowClick();
                } else if (focusPoint.x > rowRStart && focusPoint.x < rowRStart
                        + mMonthRowSpac * 2 + rowWidth) {// 点在了右侧小箭头上
                    listener.onRightRowClick();
                } else if (focusPoint.x > rowLStart && focusPoint.x < rowRStart) {// 点击了标题
                    listener.onTitleClick(getMonthStr(month), month);
                }
            }
        } else if (focusPoint.y <= titleHeight + weekHeight) {// 点击了星期部分

            if (fromTouch && listener != null) {
                // index is rounded up when x is not a whole number of columns and then
                // decremented, so x = 200 with 154 px columns gives 1. Java evaluates --index
                // before WEEK_STR[index], so both arguments use the decremented value.
                int index = (int) focusPoint.x / columnWidth;
                int howMany = (int) focusPoint.x / columnWidth;
                float endPlace = focusPoint.x / columnWidth;
                if (endPlace - howMany > 0) {
                    index += 1;
                }
                if (listener != null) {
                    listener.onWeekClick(--index, WEEK_STR[index]);
                }
            }
        } else {

            touchDay(focusPoint, fromTouch);
        }

    }


    // 点击某一天
    private void touchDay(PointF focusPoint, boolean fromTouch) {
        // boundary starts at the bottom of the first week row; the first row whose bottom is at or
        // below the tap gives line, counted from 1. With title 60, week 40 and row height 50, y =
        // 170 passes 150 and stops at 200, so line is 2.
        float boundary = titleHeight + weekHeight + oneHeight;
        int line = 0;
        boolean isMoveTop = false;
        for (int i = 0; i < lineNum; i++) {
            if (boundary >= focusPoint.y) {
                line = i + 1;
                isMoveTop = true;
                break;
            } else {
                boundary += oneHeight;
            }
        }
        if (isMoveTop) {// 点击的y在boundary里面
            // Rounds x / columnWidth up to a 1-based column clamped to 1..7.
            int day = (int) focusPoint.x / columnWidth;
            float endPlace = focusPoint.x / columnWidth;
            if (endPlace - day > 0) day += 1;
            if (day <= 0) day = 1;
            if (day > 7) day = 7;

            if (line == 1) {
                // Columns up to firstIndex in the first row are blank cells before the 1st; the
                // tap re-selects the current selectDay instead. Otherwise, with firstIndex 3,
                // column 5 is day 2.
                if (day <= firstIndex) {// 本月月初的空白处的点击事件
                    setSelectedDay(selectDay, true);
                } else {
                    setSelectedDay(day - firstIndex, fromTouch);
                }
            } else if (line == lineNum) {
                if (day > lastLineNum) {// 本月月末的空白处的点击事件
                    setSelectedDay(selectDay, true);
                } else {
                    setSelectedDay(firstLineNum + (line - 2) * 7 + day, fromTouch);
                }
            } else {// 正常点击某天
                setSelectedDay(firstLineNum + (line - 2) * 7 + day, fromTouch);
            }
        } else {// 点击的y在boundary外面
            // Taps below the last row re-select the current day.
            setSelectedDay(selectDay, true);
        }


    }

    // 设置选中天
    @SuppressWarnings("unused")
    private void setSelectedDay(int selectDay, boolean fromTouch) {
        // Ignores the pick when the shown month is after today's month, or when it is today's
        // month and the day is after today.
        if (selectYear > currentYear) {

        } else if (selectYear == currentYear && selectMonth > currentMontth) {

        } else if (selectYear == currentYear && selectMonth == currentMontth && currentDay < selectDay) {

        } else {
            // The parameter shadows the field, so the field is set through this.
            this.selectDay = selectDay;

            invalidate();
            // The pick is recorded in the iCurrentSelect fields and lastSelectDay only when a
            // listener is set.
            if (listener != null) {

                Calendar calendar = Calendar.getInstance();

                calendar.setTime(month);


                iCurrentSelectYear = calendar.get(Calendar.YEAR);
                iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
                iCurrentSelectDay = this.selectDay;
                lastSelectDay = iCurrentSelectDay;


                // The date string is yyyy-MM plus "-" and the day without zero padding, so day 7
                // ends in "-7".
                listener.onDayClick(this.selectDay, getSelectMonth(month) + "-"
                        + this.selectDay);
            }

        }

    }

    // 设置选中天
    public void setSelectedDay(Calendar cal) {
            // The picked year and month are recorded and shown even when the day is then refused
            // as being after today.
            int date = cal.get(Calendar.DAY_OF_MONTH);

            iCurrentSelectMonth = cal.get(Calendar.MONTH) + 1;
            iCurrentSelectYear = cal.get(Calendar.YEAR);
            iCurrentSelectDay = cal.get(Calendar.DAY_OF_MONTH);
            selectMonth = cal.get(Calendar.MONTH) + 1;
            selectYear = cal.get(Calendar.YEAR);

        if (selectYear > currentYear) {

        } else if (selectYear == currentYear && selectMonth > currentMontth) {

        } else if (selectYear == currentYear && selectMonth == currentMontth && currentDay < date) {

        } else {
            // setMonthChangeMonth below resets selectDay to 0 unless the date is today, so
            // lastSelectDay is what carries this pick into onDraw.
            this.selectDay = date;
            lastSelectDay = date;
            setMonthChangeMonth(getMonthStr(cal.getTime()));
            invalidate();//刷新界面
        }

    }

    @Override
    public void invalidate() {
        // Requests layout so onMeasure runs again and the height follows a changed lineNum, for
        // example when a 5-row month is replaced by a 6-row month.
        requestLayout();//重置宽高
        super.invalidate();
    }

    // 改变月份(日历滑动)
    public void monthChange(int offset) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(month);
        // Calendar.add rolls the year over (December + 1 is January of the next year) and clamps
        // the day, so Jan 31 + 1 month gives the last day of February.
        calendar.add(Calendar.MONTH, offset);

        // The shown year and month are updated before setMonthChangeMonth so onDraw compares
        // against the new month.
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;

        setMonthChangeMonth(getMonthStr(calendar.getTime()));

        invalidate();
    }


    public void setCustomCalendarClickListener(onCustomCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for arrow taps or swipes, title taps, weekday column taps and accepted day picks;
     * the swipe path in onTouchEvent calls it without a null check, so a listener should be set
     * before the view gets touch input.
     */
    public interface onCustomCalendarClickListener {

        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String canlendarDate, Date date);

        void onDayClick(int day, String date);

        void onWeekClick(int index, String what);

    }
}
