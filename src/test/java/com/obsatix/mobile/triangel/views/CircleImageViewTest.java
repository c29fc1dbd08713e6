/*
 * Builds the custom circle image view from an attribute set holding only its circle source
 * drawable and draws it onto an off-screen canvas; the test passes when neither step throws.
 */
package com.obsatix.mobile.triangel.views;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obsatix.mobile.triangel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The circle image view, inflated with a layout's attributes and drawn. */
@RunWith(RobolectricTestRunner.class)
public class CircleImageViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aLayoutsImageAloneGivesADrawnCircle() {
		// A 60x60 ARGB_8888 bitmap gives draw a real target without any window or layout pass.
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		new CustomCircleImageView(app, Robolectric.buildAttributeSet()
			.addAttribute(R.attr.circleSrc, "@drawable/wish_photo_default").build()).draw(canvas);
	}
}
