/*
 * A FrameLayout that ties one side to the other. With heightRatio, height = width × ratio. With
 * widthRatio, width = height × ratio. A ratio comes from XML or from a setter, and any value of
 * zero or below, such as the initial -1, turns it off. When both ratios are positive, heightRatio
 * takes precedence. After the final size is set, the children are measured against it.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.common.base.res.R;

/**
 *
 * 通过通过设置heightRatio属性 或 widthRatio属性来设置布局宽高比(如: heightRatio=0.75f 则 高度/宽度=0.75)
 *
 */
public class FixedRatioLayout extends FrameLayout {
   private float heightRatio = -1;
   private float widthRatio = -1;


    public FixedRatioLayout(Context context) {
        super(context);
    }

    public FixedRatioLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only one attribute is read. widthRatio is looked at only when heightRatio is absent, so
        // setting both in XML keeps only heightRatio.
        TypedArray attributes=context.obtainStyledAttributes(attrs, R.styleable.com_FixedRatioLayout);
        if(attributes.hasValue(R.styleable.com_FixedRatioLayout_com_heightRatio)){
            heightRatio=attributes.getFloat(R.styleable.com_FixedRatioLayout_com_heightRatio,1f);
        }else if(attributes.hasValue(R.styleable.com_FixedRatioLayout_com_widthRatio)){
            widthRatio=attributes.getFloat(R.styleable.com_FixedRatioLayout_com_widthRatio,1f);
        }
        attributes.recycle();
    }

    public FixedRatioLayout(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }


    @UiThread
    public void setHeightRatio(float heightRatio) {
        // requestLayout runs only when the value actually changes, so setting the same ratio again
        // does not trigger a new measure pass.
        if(heightRatio!=this.heightRatio){
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @UiThread
    public void setWidthRatio(float widthRatio) {
        if(widthRatio!=this.widthRatio) {
            this.widthRatio = widthRatio;
            requestLayout();
        }
    }
    public float getHeightRatio() {
        return heightRatio;
    }
    public float getWidthRatio() {
        return widthRatio;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are read from the specs whatever their mode, so an AT_MOST or UNSPECIFIED size
        // is treated like an exact one.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 400 px with heightRatio 0.75 gives a height of 300 px. A height
        // of 300 px with widthRatio 2 gives a width of 600 px. The int cast drops any fraction.
        if(heightRatio>0) {
            heightSize = (int) (widthSize * heightRatio);
        }else if(widthRatio>0){
            widthSize=(int)(heightSize*widthRatio);
        }
        // This replaces what super measured. Children that super already measured are measured
        // again against EXACTLY specs of the final size, combined with their own layout params.
        setMeasuredDimension(widthSize,heightSize);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        measureChildren(childWidthSpec,childHeightSpec);
    }
}
