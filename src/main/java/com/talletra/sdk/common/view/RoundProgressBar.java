/*
 * Draws a circular progress indicator: a full ring in the unreached color, an arc in the reached
 * color covering the progress fraction, and the percentage text centered inside. onMeasure sets
 * mRadius and mMaxPaintWidth, and onDraw depends on both. It uses the paint, colors and
 * mProgressHeight inherited from ProgressBarView.
 */
package com.talletra.sdk.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.talletra.sdk.common.constant.ChannelConstant;

public class RoundProgressBar extends ProgressBarView {

    private int mRadius = 30;
    private int mMaxPaintWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width for both the ring and the arc is 1.5 times the progress height, so a height
        // of 10 gives a 15 px stroke.
        mRealWidth = (int) (mProgressHeight*1.5f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);  // 设置Paint锯齿消除，清晰
        mPaint.setDither(true); // 设置抖动
        mPaint.setStrokeCap(Paint.Cap.ROUND);  //设置画笔样式为圆形
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 取圆环画笔最大宽度
        mMaxPaintWidth = this.mProgressHeight;
        // Preferred size is the diameter plus one stroke width plus horizontal padding; with
        // radius 30, stroke 10 and no padding this is 70.
        int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft() + getPaddingRight();
        // 根据传入的参数，设置View的大小
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        // The smaller of the resolved sizes is used for both sides, so the view is always square.
        int realWidth = Math.min(width, height);
        // The radius is recomputed from the final size (70 - 0 - 10) / 2 = 30, and because mRadius
        // is overwritten, the next measure pass starts from this value rather than the initial 30.
        mRadius = (realWidth - getPaddingRight() - getPaddingLeft() - mMaxPaintWidth) / 2;
        setMeasuredDimension(realWidth, realWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Log.i(ChannelConstant.LOG_TAG,"onDraw progress:"+getProgress());
        // The text shows the raw progress value, while the arc below is scaled by getMax.
        String text = getProgress() + "%";
        float textWidth = mPaint.measureText(text); // 计算文字的长度，单位为px
        // Ascent is negative, so this is half the text box height above the baseline; subtracting
        // it from mRadius centers the text vertically.
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

        canvas.save();
        // The shift by half the stroke width keeps the outer edge of the stroke inside the view.
        canvas.translate(getPaddingLeft() + mMaxPaintWidth/2, getPaddingTop() + mMaxPaintWidth/2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachColor);
        mPaint.setStrokeWidth(mRealWidth);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        mPaint.setColor(mReachColor);
        mPaint.setStrokeWidth(mRealWidth);
        // 计算缓冲角度
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        RectF rectf = new RectF(0,0,mRadius*2, mRadius*2);
        // The arc starts at 0 degrees (the three o'clock position) and sweeps clockwise.
        canvas.drawArc(rectf, 0, sweepAngle, false, mPaint);
        mPaint.setColor(mTextColor);
        mPaint.setStyle(Paint.Style.FILL);

        canvas.drawText(text,
                mRadius - textWidth / 2,
                mRadius - textHeight,
                mPaint);

        canvas.restore();
    }
}
