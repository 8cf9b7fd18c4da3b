/*
 * Draws an endlessly scrolling white wave fill. onSizeChanged samples one full sine period
 * (amplitude 40 px) across the view width into mYPositions. Each onDraw rotates that table by
 * three separate offsets into three arrays, fills a vertical white line under every column of
 * each, advances the offsets at different speeds and calls postInvalidate to request the next
 * frame. onSizeChanged must create the arrays and reset the offsets before the first onDraw. All
 * three layers use one paint, so the visible shape is their union.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.common.util.DensityUtil;

public class DynamicWave extends View {

    /**
     * 振幅(像素)
     */
    private final static float STRETCH_FACTOR_A = 40;

    /**
     * Y轴偏移量(负数代表向上偏移 | 正数代表向下偏移)
     */
    private final static int OFFSET_Y = 0;

    /**
     * 向X轴偏移的速度
     */
    private final static int TRANSLATE_X_SPEED_ONE = 13;
    private final static int TRANSLATE_X_SPEED_TWO = 8;
    private final static int TRANSLATE_X_SPEED_THREE = 5;

    /**
     * 波浪画笔
     */
    private Paint mWavePaint;

    /**
     * 平滑曲线画笔
     */
    private DrawFilter mDrawFilter;

    /**
     * 总宽度
     */
    private int mTotalWidth;

    /**
     * 总高度
     */
    private int mTotalHeight;

    /**
     * 周期系数
     */
    private float mCycleFactorW;

    /**
     * 第一条波做x轴偏移的计数
     */
    private int mXOneOffset;

    /**
     * 第二条波做x轴偏移的计数
     */
    private int mXTwoOffset;

    /**
     * 第三条波做x轴偏移的计数
     */
    private int mXThreeOffset;

    /**
     * y轴集合
     */
    private float[] mYPositions;

    /**
     * 第一条波y轴集合
     */
    private float[] mResetOneYPositions;

    /**
     * 第二条波y轴集合
     */
    private float[] mResetTwoYPositions;

    /**
     * 第三条波y轴集合
     */
    private float[] mResetThreeYPositions;

    /**
     * 波动层X偏移
     */
    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;
    private int mXOffsetSpeedThree;

    /**
     * 升降高度
     */
    private int mMakerHeight;

    /**
     * Kept so onSizeChanged can turn the 250 dp height into pixels through DensityUtil.
     */
    private Context context;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 初始化横向波动偏移
        mXOffsetSpeedOne = DensityUtil.dip2px(context, TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = DensityUtil.dip2px(context, TRANSLATE_X_SPEED_TWO);
        mXOffsetSpeedThree = DensityUtil.dip2px(context, TRANSLATE_X_SPEED_THREE);

        // 初始化波长画笔
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        // 设置模式为填充
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(Color.WHITE);
        // 设置绘制的曲线为平滑
        mDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 从canvas层面去除绘制时锯齿
        canvas.setDrawFilter(mDrawFilter);

        // Rotates the sine table into the three per-layer arrays using the current offsets; this
        // must come before the loop, which reads those arrays.
        resetPositonY();
        // Each column gets three lines from its wave height down to the bottom edge. mMakerHeight
        // is the height minus 250 dp, so each line starts at 250 dp minus the sample: a 40 px
        // crest starts 40 px above the 250 dp mark, whatever the view's height.
        for (int i = 0; i < mTotalWidth; i++) {
            // 绘制第一条波纹
            canvas.drawLine(i, mTotalHeight - mResetOneYPositions[i] - mMakerHeight, i, mTotalHeight, mWavePaint);
            // 绘制第二条波纹
            canvas.drawLine(i, mTotalHeight - mResetTwoYPositions[i] - mMakerHeight, i, mTotalHeight, mWavePaint);
            // 绘制第三条波纹
            canvas.drawLine(i, mTotalHeight - mResetThreeYPositions[i] - mMakerHeight, i, mTotalHeight, mWavePaint);
        }

        // 改变三条波纹的移动点
        mXOneOffset += mXOffsetSpeedOne;
        // The layers step by different amounts per frame, so they drift apart. The wrap checks
        // below keep every offset no greater than the width, which keeps the copy lengths in
        // resetPositonY non-negative.
        mXTwoOffset += mXOffsetSpeedTwo;
        mXThreeOffset += mXOffsetSpeedThree;

        // 如果已经移动到结尾处，则重头记录
        if (mXOneOffset >= mTotalWidth) {
            mXOneOffset = 0;
        }
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }
        if (mXThreeOffset > mTotalWidth) {
            mXThreeOffset = 0;
        }
        // 引发view的再次绘制
        postInvalidate();
    }

    /**
     * 重置Y轴坐标
     */
    private void resetPositonY() {
        // mXOneOffset代表当前第一条水波的偏移量; 用于控制第一条波移动
        // 让Y坐标已经偏移过的点重新回到初点
        int yOneInterval = mYPositions.length - mXOneOffset;
        // 将Y坐标的前mXOneOffset个点放入数组末尾
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0, yOneInterval);
        // The two copies rotate the table left by the offset. With width 1000 and offset 300,
        // indices 300–999 fill positions 0–699 and indices 0–299 fill 700–999, so the wave shifts
        // with no gap.
        System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval, mXOneOffset);

        // mXTwoOffset代表当前第二条水波的偏移量; 用于控制第二条波移动
        int yTwoInterval = mYPositions.length - mXTwoOffset;
        System.arraycopy(mYPositions, mXTwoOffset, mResetTwoYPositions, 0, yTwoInterval);
        System.arraycopy(mYPositions, 0, mResetTwoYPositions, yTwoInterval, mXTwoOffset);

        // mXThreeOffset代表当前第三条水波的偏移量; 用于控制第三条波移动
        int yThreeInterval = mYPositions.length - mXThreeOffset;
        System.arraycopy(mYPositions, mXThreeOffset, mResetThreeYPositions, 0,
                yThreeInterval);
        System.arraycopy(mYPositions, 0, mResetThreeYPositions, yThreeInterval,
                mXThreeOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度
        mTotalWidth = w;
        // 高度
        mTotalHeight = h;
        // 升降高度
        mMakerHeight = mTotalHeight - DensityUtil.dip2px(context,250);
        // 一个周期的Y坐标
        mYPositions = new float[mTotalWidth];
        // Offsets restart at zero because the arrays are reallocated to the new width; an old
        // offset larger than that width would push the copies out of range.
        mXOneOffset = 0;
        mXTwoOffset = 0;
        mXThreeOffset = 0;
        // 第一条波y轴
        mResetOneYPositions = new float[mTotalWidth];
        // 第二条波y轴
        mResetTwoYPositions = new float[mTotalWidth];
        // 第三条波y轴
        mResetThreeYPositions = new float[mTotalWidth];
        // 将周期定为view总宽度
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);

        // 得到第一条波的波形
        for (int i = 0; i < mTotalWidth; i++) {
            // One 2π period spans the width, so for width 1000 sample 250 is 40·sin(π/2) = 40 and
            // sample 750 is −40. A width of 0 leaves this loop empty.
            mYPositions[i] = (float) (OFFSET_Y + STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i));
        }
    }
}
