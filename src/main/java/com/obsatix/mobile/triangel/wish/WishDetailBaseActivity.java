/*
 * Base activity for wish detail pages: hides the action-bar icon, shows an up arrow that finishes
 * the activity, and makes the overflow menu button appear in the action bar. Subclasses get this
 * by calling super.onCreate. The theme must provide an action bar, since getActionBar() is
 * dereferenced directly.
 */
package com.obsatix.mobile.triangel.wish;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.obsatix.mobile.triangel.util.Logger;

import java.lang.reflect.Field;

public class WishDetailBaseActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        forceOverflowMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate arrives as android.R.id.home and just closes this
			// activity.
			case android.R.id.home:
				finish();
				result = true;
				break;
	
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
	
		return result;
	}

	/**
	 * Sets the framework's private sHasPermanentMenuKey on this ViewConfiguration to false by
	 * reflection, so devices with a hardware menu key still show the overflow button. Any
	 * exception, such as the field not existing, is logged and ignored, which leaves the default
	 * behaviour.
	 */
	private void forceOverflowMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			Logger.info("makeActionOverflowMenuShown error");
			e.printStackTrace();
		}
	}
}
