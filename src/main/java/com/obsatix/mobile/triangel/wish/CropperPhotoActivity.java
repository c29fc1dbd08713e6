/*
 * Lets the user crop a photo named by the "path" extra and uploads the crop as their image.
 * onCreate decodes the file scaled down toward the screen size and shows it in a fixed-ratio crop
 * view. Choosing the menu action opens a progress dialog and writes the crop as PNG to a private
 * temp file on a background thread. Back on the main thread through saveHandler, it then uploads
 * the bitmap. uploadHandler dismisses the dialog, returns the photo URL in the "uri" result extra
 * on success, and finishes the activity after either result. progressDialog is shared by these
 * steps, so it must exist before any of them dismisses it.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.cropper.CropImageView;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.widget.HandleDialogBuilder;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropperPhotoActivity extends BaseActivity {
	CropImageView cropImageView = null;
	HandleDialogBuilder progressDialog = null;
	
	private String photoPath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cropper_photo_activity_layout);
		
		cropImageView = (CropImageView) findViewById(R.id.crop_imageview);
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setGuidelines(0);
		
		String path = getIntent().getStringExtra("path");
		// Without a "path" extra nothing is decoded, and the crop view is left without a bitmap.
		if (path != null) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// This first decode only fills outWidth and outHeight without allocating pixels, so
			// the sample size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			
			final int imageWidth = options.outWidth;
			final int imageHeight = options.outHeight;
			
			final int[] deviceSize = NetworkUtils.getScreenSize(this);
			
			// 计算采样比
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			
			if (imageWidth > deviceSize[0]) {
				// The ratio is rounded to the nearest whole number. For a 4000x3000 image and
				// deviceSize {1080, 1920}, 4000/1080 = 3.70, plus 0.5 gives 4.20, which the cast
				// turns into 4. BitmapFactory may round this down to a power of two when it
				// decodes.
				opts.inSampleSize = (int) (imageWidth * 1.0F / deviceSize[0] + 0.5F);
			}
			
			// The height check runs second and keeps the larger ratio. In the 4000x3000 example,
			// 1.5625+0.5 → 2 leaves 4.
			if (imageHeight > deviceSize[1]) {
				opts.inSampleSize = Math.max(opts.inSampleSize, (int) (imageHeight * 1.0F / deviceSize[1] + 0.5F));
			}
			
			// This is the real decode at the chosen inSampleSize, and its bitmap goes straight to
			// the crop view.
			Bitmap bm = BitmapFactory.decodeFile(path, opts);
			cropImageView.setImageBitmap(bm);
		}
	}

	@Override
	public int getMenuResId() {
		// Supplies the menu resource for this screen to the base activity, whose menu action leads
		// to onCommonMenuSelected.
		return R.menu.edit_profile_activity_menu;
	}

	@Override
	public void onCommonMenuSelected() {
		// A new dialog is built on each selection and stored in progressDialog so that the upload
		// callbacks can dismiss it.
		progressDialog = new HandleDialogBuilder(this);
		progressDialog.setContent(getResources().getString(R.string.cropper_photo_activity_is_croppering));
		progressDialog.show();
		
		final Bitmap croppedImage = cropImageView.getCroppedImage();
		// When there is no crop, the dialog closes and the screen finishes without setting a
		// result.
		if (croppedImage != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Save the cropped image to a private temp file, then hand it to the upload handler
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, baos);
					
					FileOutputStream fos = null;
					try {
						// Any earlier temp file with the same name is removed before the new bytes
						// are written.
						getApplicationContext().getFileStreamPath("crop-temp").delete();
						fos = openFileOutput("crop-temp", Context.MODE_PRIVATE);
						fos.write(baos.toByteArray());
						fos.close();
						baos.close();
					} catch (FileNotFoundException e) {
						// If writing fails no upload starts; the failure is shown and the screen
						// closes as after a failed upload.
						saveHandler.post(saveFailed);
						return;
					} catch (IOException e) {
						saveHandler.post(saveFailed);
						return;
					} finally {
						// closeQuietly runs on every path, including after the explicit close()
						// calls on success.
						NetworkUtils.closeQuietly(baos);
						NetworkUtils.closeQuietly(fos);
					}
					
					// New Message objects have what 0, so any earlier upload message still queued
					// is dropped before this one is sent. msg.obj carries the cropped bitmap, not
					// the saved file.
					saveHandler.removeMessages(0);
					Message msg = new Message();
					msg.obj = croppedImage;
					saveHandler.sendMessage(msg);
				}
			}).start();
		} else {
			progressDialog.dismiss();
			finish();
		}
	}
	
	/**
	 * This handler is created with the activity on the main thread, so handleMessage and the
	 * upload start both run there. The 2 passed to uploadImage is forwarded unchanged.
	 */
	Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			WishApi.uploadImage(CropperPhotoActivity.this, (Bitmap) msg.obj, 
					TriangelApplication.mUserInfo.getId(), 2, uploadHandler);
		}
	};
	
	Runnable saveFailed = new Runnable() {
		@Override
		public void run() {
			// Calls the failure callback directly with status 0 and null headers, body and error.
			// A save failure therefore gets the same toast, dismissal and finish as a network
			// failure.
			uploadHandler.onFailure(0, null, (String) null, null);
		}
	};
	
	TextHttpResponseHandler uploadHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("CropperPhotoActivity mUploadPhotoHandler onFailure arg0 = " + arg0);
			Toast.makeText(CropperPhotoActivity.this, 
					R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			finish();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// A null parsed URL counts as failure: the toast shows and the activity finishes
			// without setResult, so the caller receives RESULT_CANCELED.
			String uri = ResponseParser.parsePhotoUrl(arg2);
			Logger.info("CropperPhotoActivity mUploadPhotoHandler onSuccess uri = " + uri);
			
			progressDialog.dismiss();
			if (uri != null) {
				Intent intent = new Intent();
				intent.putExtra("uri", uri);
				// The caller reads the uploaded photo URL from the "uri" extra.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(CropperPhotoActivity.this, 
						R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Reports the screen leaving the foreground to the analytics agent, paired with onResume.
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
