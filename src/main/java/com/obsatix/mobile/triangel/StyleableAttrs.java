package com.obsatix.mobile.triangel;

/**
 * Attribute arrays for the custom views, as aapt declares them in R.styleable.
 */
public class StyleableAttrs
{
	/**
	 * circleWidth, circleHeight, circleSrc: indices 0, 1 and 2.
	 */
	public static final int[] CustomCircleImageView = R.styleable.CustomCircleImageView;
}
