/*
 * Grid whose height is measured to fit every row, with thin vertical divider lines drawn to the
 * right of cells. onMeasure gives GridView an AT_MOST height large enough for all rows, so inside
 * a scrolling parent it shows everything instead of scrolling itself. dispatchDraw draws the
 * children first, then trims the number of cells to decorate and strokes a 1px line in
 * bg_gridviewline down the right edge of each kept cell that does not end a row.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ixdavex.bybaselib.R;

public class NoScrollGridToLineVertical extends GridView {

	public NoScrollGridToLineVertical(Context context) {
		super(context);
	}

	public NoScrollGridToLineVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridToLineVertical(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 bits a measure spec leaves for size once the top
		// two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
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

        // colum, worked out from the widths, decides where rows end for the lines; colums, from
        // getNumColumns, is used to trim the count.
        int colums = this.getNumColumns();

        // With 3 columns, 7 cells trim to 6, 6 cells trim to 3, and 2 cells stay at 2.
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

        // 在非行尾格子的右侧绘制竖向分割线
        for (int i = 0; i < itemCount; i++) {
            View view = this.getChildAt(i);
            // With 6 cells kept in 3 columns, lines go to the right of cells 0, 1, 3 and 4 only.
            if ((i + 1) % colum != 0 ) {
            	if(i + 1 > itemCount - itemCount % colum){
            		canvas.drawLine(view.getRight(), view.getTop(),
                        view.getRight(), view.getBottom(), paint);
            	}else{
            		canvas.drawLine(view.getRight(), view.getTop(),
                        view.getRight(), view.getBottom(), paint);
            	}
            }

        }
    }
}
