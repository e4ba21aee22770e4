/*
 * Draws a flat grey bar with a darker bottom edge and vertical stripes every CELLWIDTH pixels.
 * Each stripe is a light line with a dark line one pixel to its right, and setOffset slides the
 * stripes sideways so the bar appears to scroll.
 */
package com.solritix.objection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class LineBar extends View {

	private static final int CELLWIDTH = 18; // between lines.. 16 + 2
	private int offset;

	public LineBar(Context context) {
		super(context);
		offset = 0;
	}

	public LineBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOffset(int o) {
		// The offset accumulates modulo CELLWIDTH, e.g. 10 + 12 = 22 and 22 % 18 = 4. Java keeps
		// the dividend's sign, so leftward drags leave it anywhere from -17 to 17.
		offset = (offset + o) % CELLWIDTH;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width  = canvas.getWidth()  - 1;
		int height = canvas.getHeight() - 1;

		Paint p = new Paint();
		p.setARGB(255, 0xcc, 0xd4, 0xd4);
		Rect rect = new Rect(0, 0, width, height);	
		canvas.drawRect(rect, p);

		p = new Paint();
		p.setARGB(255, 0xb0, 0xb8, 0xb8);
		canvas.drawLine(0, height, width, height, p);

		Paint white_line = new Paint();
		white_line.setARGB(255, 0xe0, 0xe8, 0xe8);
		Paint black_line = new Paint();
		black_line.setARGB(255, 0x8c, 0x90, 0x90);
		
		// Starting at offset + CELLWIDTH keeps the first stripe at x 1 or more, even when the
		// offset is -17.
		for (int i = offset + CELLWIDTH; i < width; i += CELLWIDTH) {
			canvas.drawLine(i, 0, i, height, white_line);
			canvas.drawLine(i + 1, 0, i + 1, height, black_line);
		}
	}

}
