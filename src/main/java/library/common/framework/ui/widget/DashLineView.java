/*
 * Draws one dashed line, either horizontal or vertical. Its colour, thickness, dash length and gap
 * come from XML attributes, with dp defaults. The constructor builds a single Paint from those
 * attributes. onMeasure shrinks the thin side of the view to the stroke width, and onDraw strokes
 * a line through the middle of that side, along the full long side.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.common.base.res.R;
import library.common.util.AppUtils;

public class DashLineView extends View {
    boolean vertical;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float strokeWidth;

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer makes the canvas draw the dash path effect through software rendering
        // instead of the hardware pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.com_DashLine);
        vertical = args.getBoolean(R.styleable.com_DashLine_com_vertical, false);
        // The thickness defaults to 2 dp when the attribute is absent. It drives both the paint
        // stroke and the size of the thin side in onMeasure.
        strokeWidth = args.getDimensionPixelSize(R.styleable.com_DashLine_com_strokeWidth, AppUtils.dp2px(context, 2.0F));

        paint.setColor(args.getColor(R.styleable.com_DashLine_com_color, Color.parseColor("#dddddd")));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The intervals alternate drawn and skipped lengths, starting at phase 0. With the
        // defaults, each dash is 3 dp long and is followed by a 1 dp gap.
        paint.setPathEffect(new DashPathEffect(new float[]{
                args.getDimensionPixelSize(R.styleable.com_DashLine_com_dashWidth, AppUtils.dp2px(context, 3.0F)),
                args.getDimensionPixelSize(R.styleable.com_DashLine_com_dashGap, AppUtils.dp2px(context, 1.0F)),
        }, 0));
        args.recycle();

    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the thin side is replaced. The long side keeps whatever super measured from the
        // parent's spec. For example, a 2 dp stroke at density 3 makes the view 6 px thick.
        if (vertical) {
            setMeasuredDimension((int) strokeWidth, getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), (int) strokeWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vertical) {
            // The line runs along the middle of the thin side, so the whole stroke lies inside the
            // view.
            canvas.drawLine(strokeWidth / 2, 0, strokeWidth / 2, getMeasuredHeight(), paint);
        } else {
            // For the same reason as the vertical case, y sits at half the stroke so the stroke
            // fills the whole height. For example, a 6 px stroke is drawn along y = 3.
            canvas.drawLine(0, strokeWidth / 2, getMeasuredWidth(), strokeWidth / 2, paint);
        }
    }

}
