/*
 * Grid whose height is measured to fit every row, with 1px horizontal lines along the bottom of
 * cells. The measure step gives GridView an AT_MOST height large enough for all rows. After the
 * children draw, dispatchDraw trims the cell count and strokes bg_gridviewline lines under the
 * cells that remain.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ixdavex.bybaselib.R;

public class NoScrollGridToLineView extends GridView {

	public NoScrollGridToLineView(Context context) {
		super(context);
	}

	public NoScrollGridToLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridToLineView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two so that it fits the 30 size bits of a measure spec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
		
        // 得到第一个子视图
        View cellview = this.getChildAt(0);
        if (cellview == null) {
            return;
        }
        // 获取横向格子的数量
        int colum = this.getWidth() / cellview.getWidth();
        // 获取总的格子数量
        int itemCount = this.getChildCount();

        // colums, from getNumColumns, trims the count; colum, from the cell width, picks the row
        // ends.
        int colums = this.getNumColumns();

        // With 3 columns, 8 cells become 6, 9 become 6 and 2 stay at 2, so when there are at least
        // as many cells as columns, one row's worth at the end is never underlined.
        if (itemCount >= colums) {
            if (itemCount % colums == 0 && itemCount / colums > 0) {
                // 不绘制最后一行
                itemCount = itemCount - colums;
            } else {
                // 去掉最后不满一行的格子
                itemCount = itemCount - itemCount % colums;
            }
        }

        // 设置画笔
        Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.bg_gridviewline));

        // 在格子底部绘制横向分割线
        for (int i = 0; i < itemCount; i++) {
            View view = this.getChildAt(i);
            // Cells that don't end a row get a line only if they fall within whole rows of
            // itemCount, while row-end cells always get one; 6 kept cells in 3 columns are all
            // underlined.
            if ((i + 1) % colum != 0 )
            {
            	if(i + 1 <= itemCount - itemCount % colum){
            		canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom() , paint);
            	}
            
            } else // 行尾处理
            {
                	canvas.drawLine(view.getLeft(), view.getBottom() - 0, view.getRight(), view.getBottom() - 0 , paint);
            }
        }
    }
}
