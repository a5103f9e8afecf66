/*
 * Base for custom-drawn progress bars. It holds a shared paint plus sizes and colours that start
 * from defaults; the Channel_ProgressBarView attributes set in XML override them. The styleable
 * array and its attribute indices are looked up by name at runtime through ResourcesUtils.
 */
package com.talletra.sdk.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.talletra.sdk.common.utils.ResourcesUtils;

/**
 * 自绘进度条的基类：读取 Channel_ProgressBarView 属性（按名字查找），准备画笔和颜色
 */
public class ProgressBarView extends ProgressBar {

    private static final String STYLEABLE = "Channel_ProgressBarView";

    /**
     * Subclasses draw with this paint; the constructor sets its text size after the attributes are
     * read.
     */
    protected Paint mPaint = new Paint();
    /** 进度条高度（圆环宽度） */
    protected int mProgressHeight = dp2px(2);
    /** 实际绘制宽度 */
    protected int mRealWidth;
    protected int mReachColor = 0xFF2196F3;
    protected int mUnReachColor = 0xFFD3D6DA;
    protected int mTextColor = Color.BLACK;
    /**
     * Initialisers run after the ProgressBar constructor returns, so getResources is ready. For
     * example, 10sp at density 3.0 and font scale 1.0 gives 30px.
     */
    protected int mTextSize = sp2px(10);

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttrs(context, attrs);
        // Follows the progress height after any XML override, so a height of 8px also makes
        // mRealWidth 8.
        mRealWidth = mProgressHeight;
        mPaint.setTextSize(mTextSize);
    }

    private void obtainStyledAttrs(Context context, AttributeSet attrs) {
        int[] styleable = ResourcesUtils.getStyleableIntArray(context, STYLEABLE);
        // Without XML attributes, or when the styleable name cannot be found, the defaults above
        // stay.
        if (attrs == null || styleable == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, styleable);
        try {
            // getDimension returns pixels as a float and the cast truncates, so 2.75px becomes 2.
            mProgressHeight = (int) ta.getDimension(index(context, "progress_height"), mProgressHeight);
            mReachColor = ta.getColor(index(context, "progress_reach_color"), mReachColor);
            mUnReachColor = ta.getColor(index(context, "progress_unreach_color"), mUnReachColor);
            mTextColor = ta.getColor(index(context, "progress_text_color"), mTextColor);
            mTextSize = (int) ta.getDimension(index(context, "progress_text_size"), mTextSize);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            ta.recycle();
        }
    }

    private static int index(Context context, String attr) {
        return ResourcesUtils.getStyleableFieldId(context, STYLEABLE, attr);
    }

    private int dp2px(int dpVal) {
        // For example, 2dp on a density 3.0 screen gives 6px; fractional results are truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }
}
