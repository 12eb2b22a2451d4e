package it.evmerel.messinachannel.custom.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import it.evmerel.messinachannel.interfaces.ScrollViewMovable;

/**
 * A ScrollView that reports its scroll changes to a ScrollViewMovable.
 */
public class CustomScrollView extends ScrollView {

	private ScrollViewMovable mMovable;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovable(ScrollViewMovable movable) {
		mMovable = movable;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (mMovable != null) {
			mMovable.onScrollChanged(x, y, oldX, oldY);
		}
	}

}
