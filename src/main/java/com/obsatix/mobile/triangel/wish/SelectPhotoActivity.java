/*
 * Loads every image's path and date taken from the media store, sorts them by day with the newest
 * first, and shows them in a grid with sticky headers. A tap opens the cropper under REQUEST_CROP.
 * onActivityResult hands the cropper's result intent unchanged to this screen's caller and then
 * closes.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.PhotoInfo;
import com.obsatix.mobile.triangel.tools.stickygridheader.StickyGridHeadersPhotoInfoAdapter;
import com.obsatix.mobile.triangel.util.PhotoDateComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows the device's photos under date headers, newest first. A tapped photo goes to
 * CropperPhotoActivity, and its RESULT_OK with the uploaded "uri" is handed back to the caller.
 */
public class SelectPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int REQUEST_CROP = 104;
	
	private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_activity_layout);
		
		// Each photo is its file path with its date as "yyyy:MM:dd", the key PhotoDateComparator sorts on.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN }, null, null, null);
		// A null cursor leaves the list empty, and the grid then shows nothing.
		if (cursor != null) {
			// With the colons stripped, the day becomes one eight-digit number, so a later day
			// compares larger and sorts first. Photos of the same day keep their query order,
			// since Collections.sort is stable.
			SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
			while (cursor.moveToNext()) {
				// Column 0 is the file path and column 1 the time taken in epoch milliseconds, in
				// the order of the projection above.
				photos.add(new PhotoInfo(cursor.getString(0), format.format(new Date(cursor.getLong(1)))));
			}
			cursor.close();
		}
		Collections.sort(photos, new PhotoDateComparator());
		
		StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) findViewById(R.id.select_photo_activity_gridview);
		gridView.setAdapter(new StickyGridHeadersPhotoInfoAdapter<PhotoInfo>(this, photos,
				R.layout.select_photo_activity_gridview_header, R.layout.select_photo_activity_gridview_item));
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, CropperPhotoActivity.class);
		intent.putExtra("path", photos.get(arg2).getPath());
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed crop leaves this grid open for another pick.
		if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // MobclickAgent pause and resume are paired per screen for analytics session tracking.
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
