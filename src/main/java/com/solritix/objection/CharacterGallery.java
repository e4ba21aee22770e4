/*
 * Keeps two registered striped bars moving with the gallery: while the user drags, each scroll
 * step shifts both LineBars by the same distance. Nothing moves until both registerUpper and
 * registerLower have been called.
 */
package com.solritix.objection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CharacterGallery extends Gallery {

	protected LineBar upper;
	protected LineBar lower;

	public CharacterGallery(Context context) {
		super(context);
	}

	public CharacterGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharacterGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void registerUpper(LineBar upper) {
		this.upper = upper;
	}

	public void registerLower(LineBar lower) {
		this.lower = lower;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		int pos = getSelectedItemPosition();
		int last = getCount() - 1;

		// The bars shift except when the drag pushes past an end. At position 0 only a positive
		// distanceX moves them, and at the last position only a negative one.
		if (upper != null && lower != null)
			if (pos == 0 && distanceX > 0 || pos == last && distanceX < 0
					|| pos != 0 && pos != last) {
				upper.setOffset((int) -distanceX);
				lower.setOffset((int) -distanceX);
			}

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
