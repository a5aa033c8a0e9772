// Stand-in for Google Mobile Ads' AdSize: a banner's size.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Only the 60 dp height is kept; Google's FULL_BANNER is 468 by 60 dp.
	 */
	public static final AdSize FULL_BANNER = new AdSize(60);

	/** In dp. */
	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
