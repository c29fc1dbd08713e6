/*
 * Sets up the action bar in onCreate, then calls the onInit hook, so subclasses get both before
 * their own onCreate code continues. A subclass adds a menu by returning a resource id from
 * getMenuResId. Up closes the screen, and the common menu item calls onCommonMenuSelected, which
 * shows a toast unless overridden.
 */
package com.obsatix.mobile.triangel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Base screen. Hides the action bar icon, shows Up, and handles Up and the common menu item.
 */
public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 隐藏actionbar图标
		getActionBar().setDisplayShowHomeEnabled(false);

		// 设置图标左侧的返回图标
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// onInit runs inside super.onCreate, so in a subclass it runs before that subclass's
		// setContentView and view lookups.
		onInit();
	}

	public void onInit()
	{

	}

	public int getMenuResId()
	{
		return -1;
	}

	public void onCommonMenuSelected()
	{
		Toast.makeText(this, R.string.announce_activity_name, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean retSuper = false;

		int menuResId = getMenuResId();
		// -1 means no menu; returning false then keeps the options menu from showing.
		if (menuResId != -1)
		{
			getMenuInflater().inflate(menuResId, menu);
			retSuper = true;
		}

		return retSuper;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;

		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
			case R.id.base_activity_common_menu:
				onCommonMenuSelected();
				break;
			default:
				// Ids not handled here go to Activity's own handling, and its result is returned.
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}
}
