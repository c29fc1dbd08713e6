/*
 * Discovery screen with a two-image pager, two tabs that open the hot and recently updated wish
 * screens, and a list of the user's most used wish labels. onCreate sends the label request only
 * when the network is available and a user id is known. labelHandler parses the reply into
 * wishLabels and installs the list adapter. itemClickListener reads the same wishLabels by
 * position to open the chosen label's screen. loadingText shows the loading, empty and
 * network-error states, and pause and resume are reported to MobclickAgent.
 */
package com.obsatix.mobile.triangel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.adapter.DiscoveryActivityListAdapter;
import com.obsatix.mobile.triangel.adapter.LocalPhotoPagerAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.label.WishLabelActivity;
import com.obsatix.mobile.triangel.model.Choice;
import com.obsatix.mobile.triangel.pulltorefresh.PullToRefreshScrollView;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullMode;
import com.obsatix.mobile.triangel.tools.pagerindicator.CirclePageIndicator;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.HotWishActivity;
import com.obsatix.mobile.triangel.wish.LastestWishActivity;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 此页面是“发现”页面。此页面显示常用的愿望标签，用户可以选择一个标签进入对应的标签页面。
 */
public class DiscoveryActivity extends BaseActivity
{
	// 用于显示最热心愿的按钮。点击后跳转至"最热心愿”
	private LinearLayout hotWishTab = null;

	// 用于显示最新有更新的心愿的按钮。点击后跳转至“最新有更新的心愿”
	private LinearLayout hasUpdateTab = null;

	// 当前页面的ListView。用于显示常用的愿望标签。
	ListView listView = null;

	// 当前页面正在加载时显示的文字信息
	TextView loadingText = null;

	// 当前页面ListView的Adapter类
	DiscoveryActivityListAdapter adapter = null;

	// 用于存储返回的愿望标签列表。
	List<Choice> wishLabels = null;

	// 顶部的ViewPager
	private ViewPager viewPager = null;

	// ViewPager的适配器
	private LocalPhotoPagerAdapter photoAdapter = null;

	// ViewPager的图片列表
	private List<Integer> labelImages = new ArrayList<Integer>();

	// 整体的ScrollView
	private PullToRefreshScrollView scrollView = null;

	/**
	 * 获得最常使用的愿望标签的回调
	 */
	private TextHttpResponseHandler labelHandler = new TextHttpResponseHandler()
	{
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
		{
			// On failure only a toast is shown; loadingText keeps whatever state onCreate gave it.
			Logger.info("getTopWishLabelHandler onFailure arg0 = " + arg0);
			Toast.makeText(DiscoveryActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2)
		{
			Logger.info("getTopWishLabelHandler onSuccess");
			// A null parse result leaves the list and loadingText unchanged.
			wishLabels = ResponseParser.parseTopWishLabels(DiscoveryActivity.this, arg2);
			if (wishLabels != null)
			{
				// An empty list shows the error text instead of an empty ListView.
				if (wishLabels.size() > 0)
				{
					// A new adapter is built on each successful reply from the freshly parsed
					// list, so list positions always match wishLabels.
					adapter = new DiscoveryActivityListAdapter(DiscoveryActivity.this, wishLabels);
					listView.setAdapter(adapter);
					loadingText.setVisibility(View.INVISIBLE);
				} else
				{
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText(R.string.discovery_activity_get_top_label_error);
				}
			}
		}
	};

	/**
	 * 用于响应“最热心愿”和“最新更新心愿”两个按钮点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// Only the two tab ids registered in onCreate are handled; any other id does nothing.
			switch (arg0.getId())
			{
				case R.id.discovery_activity_hot_wish_tab:
				{
					// 跳转至“最热心愿”
					Intent intent = new Intent(DiscoveryActivity.this, HotWishActivity.class);
					startActivity(intent);
				}
					break;
				case R.id.discovery_activity_has_update_tab:
				{
					// 跳转至“最新更新”
					Intent intent = new Intent(DiscoveryActivity.this, LastestWishActivity.class);
					startActivity(intent);
				}
					break;
			}
		}
	};

	/**
	 * 用于响应愿望标签列表项被点击时的回调
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			// arg2 is the clicked position and indexes wishLabels, the same list the adapter was
			// built from; null entries are ignored.
			if (wishLabels.get(arg2) != null)
			{
				// 构建Intent
				Intent intent = new Intent(DiscoveryActivity.this, WishLabelActivity.class);
				// The label text is passed under the extra key "label".
				intent.putExtra("label", wishLabels.get(arg2).getLabel());

				// 跳转至此指定标签的Activity
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.discovery_activity_layout);

		hotWishTab = (LinearLayout) findViewById(R.id.discovery_activity_hot_wish_tab); // 最热心愿按钮
		hasUpdateTab = (LinearLayout) findViewById(R.id.discovery_activity_has_update_tab); // 最新有更新的心愿按钮
		listView = (ListView) findViewById(R.id.discovery_activity_listview); // 标签ListView
		loadingText = (TextView) findViewById(R.id.discovery_activity_is_loading); // 加载中文字信息
		
		viewPager = (ViewPager) findViewById(R.id.discovery_activity_pager); // 顶部的ViewPager
		scrollView = (PullToRefreshScrollView) findViewById(R.id.discovery_activity_scrollview); // 整体的ScrollView

		hotWishTab.setOnClickListener(clickListener);
		hasUpdateTab.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);

		// 添加两个初始图片
		labelImages.add(R.drawable.discovery_activity_viewpager_label1);
		// Two fixed drawables, so the pager always has exactly two pages.
		labelImages.add(R.drawable.discovery_activity_viewpager_label2);

		// 配置Adapter
		photoAdapter = new LocalPhotoPagerAdapter(this, labelImages);
		
		viewPager.setAdapter(photoAdapter);

		// 配置页指示器
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.discovery_activity_indicator);
		indicator.setSnap(true);
		// The indicator follows viewPager's pages, so it is attached after the adapter is set.
		indicator.setViewPager(viewPager);
		
		// 禁止scrollview拖拽
		scrollView.setMode(PullMode.DISABLED);

		// Three outcomes: a request when online with a user id, the network settings when online
		// without one, and the error text when offline.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			// 用户信息尚未获得时转至NetworkUtils处理
			if (TriangelApplication.mUserInfo.getUserId() != null)
			{
				loadingText.setVisibility(View.VISIBLE);

				// 获得用户的最常标签
				WishApi.getTopMarks(TriangelApplication.mUserInfo.getUserId(), labelHandler);
			} else
			{
				// No request is sent here, so loadingText stays in its layout state.
				NetworkUtils.showNetworkSettings(this);
			}
		} else
		{
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.network_error);
		}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // MobclickAgent is paired with the activity lifecycle: pause here and resume below.
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

}
