/*
 * Stand-in for the MoPub ad service's banner view, which is not rebuilt here: it takes the ad unit
 * id, "loads" and is destroyed with its screen, and shows nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
