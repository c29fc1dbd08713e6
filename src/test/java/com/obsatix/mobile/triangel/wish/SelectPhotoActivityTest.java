package com.obsatix.mobile.triangel.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.server.WishServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectPhotoActivityTest {
	private final WishServer server = new WishServer();

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newestPhotoIsCroppedUploadedAndAddedToTheWish() throws Exception {
		String url = server.start(0);
		System.setProperty("triangel.api.url", url);
		System.setProperty("triangel.image.url", url);
		Application app = RuntimeEnvironment.getApplication();
		TriangelApplication.mUserInfo = new UserInfo2(app);
		TriangelApplication.mUserInfo.setUserId("session");
		insertPhoto(app, "old.png", 1426800000000L);
		insertPhoto(app, "new.png", 1437000000000L);

		AnnounceWishActivity announce = Robolectric.buildActivity(AnnounceWishActivity.class).setup().get();
		GridView photoGrid = (GridView) announce.findViewById(R.id.announce_activity_photo_gridview);
		photoGrid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(announce).getNextStartedActivityForResult();
		assertEquals(102, pick.requestCode);

		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick.intent).setup().get();
		// Three columns: the newest date's header takes positions 0-2, its first photo is 3.
		((GridView) select.findViewById(R.id.select_photo_activity_gridview)).performItemClick(null, 3, 3);
		Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
		String path = crop.getStringExtra("path");
		assertTrue(path, path.contains("new"));
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		CropperPhotoActivity cropper = Robolectric.buildActivity(CropperPhotoActivity.class, crop).setup().get();
		shadowOf(cropper).clickMenuItem(R.id.base_activity_common_menu);
		for (int i = 0; i < 250 && !cropper.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(select).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals(url + "images/1.jpg", result.getStringExtra("uri"));
		shadowOf(announce).receiveResult(pick.intent, Activity.RESULT_OK, result);
		assertEquals(2, photoGrid.getAdapter().getCount());
	}

	private static void insertPhoto(Application app, String name, long dateTaken) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
