/*
 * Stand-in for the old AdMob SDK's banner view (com.google.ads), which no registry serves: an ad
 * service is not rebuilt here. A plain view that layouts can hold; loadAd does nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * The ad size and unit attributes go unread here, while the AdMob view takes both from the
	 * layout.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

}
