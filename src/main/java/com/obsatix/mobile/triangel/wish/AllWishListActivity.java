/*
 * Screen that lists all wishes of the current user. onCreate sets a title with the count taken
 * from the intent. If the network is up, it requests the list through WishApi; otherwise it shows
 * a network error in the empty-tips area. The response handler parses the reply into the shared
 * wishes list and binds an adapter, or shows the empty tips. Item clicks open MyWishActivity for
 * the wish in that list. Analytics pause and resume calls are paired with the lifecycle.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.adapter.AllWishListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import org.apache.http.Header;

import java.util.List;

public class AllWishListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String title = "";
    ListView listView;
    AllWishListAdapter adapter = null;
    LinearLayout emptyTipsLayout = null;
    ImageView emptyTipsImage = null;
    TextView emptyTipsText = null;
    /**
     * Written by the response handler and read by onItemClick; it stays null until a successful
     * reply is parsed.
     */
    List<Profile> wishes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_wish_list_activity_layout);
        listView = (ListView) findViewById(R.id.all_wish_list_activity_listview);
        listView.setOnItemClickListener(this);
        
        emptyTipsLayout = (LinearLayout) findViewById(R.id.common_empty_tips_parent);
        emptyTipsImage = (ImageView) findViewById(R.id.common_empty_tips_image);
        emptyTipsText = (TextView) findViewById(R.id.common_empty_tips_text);
        
        title = getResources().getString(R.string.all_wish_list_activity_name);
        // Without a "total" extra the count is 0; for example, total 5 gives the base title
        // followed by "(5)".
        int total = getIntent().getIntExtra("total", 0);
        
        setTitle(new StringBuilder(title).append("(").append(total).append(")").toString());
        
        if (NetworkUtils.isNetworkAvailable(AllWishListActivity.this))
        {
            // This needs TriangelApplication.mUserInfo to be set before the screen opens.
            WishApi.getWishesList(TriangelApplication.mUserInfo.getUserId(), responseHandler);
        }
        else {
            emptyTipsLayout.setVisibility(View.VISIBLE);
            // On errors the image is hidden but the tips layout and text stay visible.
            emptyTipsImage.setVisibility(View.INVISIBLE);
            emptyTipsText.setText(R.string.network_error);
        }
    }
    
    /**
     * Created when the field is initialized, so it exists before onCreate sends the request.
     */
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.info("userAllWishHandler onFailure arg0 = " + arg0);
            emptyTipsLayout.setVisibility(View.VISIBLE);
            emptyTipsImage.setVisibility(View.INVISIBLE);
            emptyTipsText.setText(R.string.all_wish_list_activity_get_error);
        }
        
        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            wishes = ResponseParser.parseUserAllWishes(AllWishListActivity.this, arg2);
            if (wishes != null) {
                if (wishes.size() > 0) {
                    emptyTipsLayout.setVisibility(View.INVISIBLE);
                    adapter = new AllWishListAdapter(AllWishListActivity.this, wishes);
                    listView.setAdapter(adapter);
                }
                else {
                    emptyTipsLayout.setVisibility(View.VISIBLE);
                    emptyTipsImage.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(R.string.common_empty_wish_tips);
                }
            }
            else {
                emptyTipsLayout.setVisibility(View.VISIBLE);
                emptyTipsImage.setVisibility(View.VISIBLE);
                emptyTipsText.setText(R.string.common_empty_wish_tips);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Guards clicks made before the data is loaded; the position indexes wishes directly
        // because the adapter is built from the same list.
        if (wishes != null && wishes.size() > 0) {
            Intent intent = new Intent(AllWishListActivity.this, MyWishActivity.class);
            intent.putExtra("wishinfo", wishes.get(arg2));
            startActivity(intent);
        }
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent onPause and onResume are called in pairs on every lifecycle change so the
        // analytics session is recorded.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
