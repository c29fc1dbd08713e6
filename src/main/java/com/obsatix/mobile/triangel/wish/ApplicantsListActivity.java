/*
 * Lists the people who applied to a wish, loading them through WishApi for the id in the wish_id
 * extra, with ApplicantsHandler filling the list. A row tap opens ChatActivity with that
 * applicant, after making sure a single chat conversation with their chat user name exists. The
 * adapter's position callback opens TaSpaceActivity with a Session holding the applicant and their
 * follow state. applicantsResult is null until the reply arrives, so both paths check it first.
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

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.ApplicantsListAdapter;
import com.obsatix.mobile.triangel.adapter.OnPositionSelectedListener;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.jim.ChatActivity;
import com.obsatix.mobile.triangel.model.ItemListHolder;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.WishApi;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ApplicantsListActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnPositionSelectedListener
{
    /**
     * Package-private so ApplicantsHandler can set the adapter, the result and the empty tips.
     */
    ListView listView = null;
    ApplicantsListAdapter adapter = null;
    ItemListHolder applicantsResult = null;
    
    /**
     * Base title text; ApplicantsHandler appends the applicant count in parentheses.
     */
    String titleName = "";
    
    LinearLayout emptyTipsParent = null;
    ImageView emptyTipsImage = null;
    TextView emptyTipsText = null;

    /**
     * A missing or negative wish_id leaves the title at (0), sends no request and never looks up
     * listView. With no network the error tip shows without its image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_user_list_activity_layout);
        emptyTipsParent = (LinearLayout) findViewById(R.id.common_empty_tips_parent);
        emptyTipsImage = (ImageView) findViewById(R.id.common_empty_tips_image);
        emptyTipsText = (TextView) findViewById(R.id.common_empty_tips_text);
        
        int wishId = getIntent().getIntExtra("wish_id", -1);
        titleName = getResources().getString(R.string.applicants_list_activity_title_name);
        setTitle(titleName + "(0)");
        if (wishId >= 0)
        {
            listView = (ListView) findViewById(R.id.common_list_activity_listview);
            listView.setOnItemClickListener(this);
            if (NetworkUtils.isNetworkAvailable(this))
            {
                WishApi.getApplyUserIdList(wishId, TriangelApplication.mUserInfo.getUserId(), applicantsHandler);
            }
            else
            {
                emptyTipsParent.setVisibility(View.VISIBLE);
                emptyTipsImage.setVisibility(View.GONE);
                emptyTipsText.setText(R.string.network_error);
            }
        }
    }

    /**
     * Created at construction, before onCreate sends the request that uses it.
     */
    private TextHttpResponseHandler applicantsHandler = new ApplicantsHandler(this);

    /**
     * Only a row whose applicant resolves to a chat target opens the chat; the applicant's target
     * object goes along as the userinfo extra.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        String targetID = getTargetId(arg2);
        if (targetID != null)
        {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("isFromApply",true);
            intent.putExtra("targetID",targetID);
            intent.putExtra("userinfo", applicantsResult.getItems().get(arg2).getTarget());
            startActivity(intent);
        }
    }

    /**
     * Returns null when the position is out of range, the item or its target is null, or there is
     * no chat user name. Otherwise it reuses the existing single conversation or creates one and
     * adds it to the list from getConversationList. It then returns that conversation's target id.
     */
    private String getTargetId(int position)
    {
        String objTargetId = null;
        if (applicantsResult != null && applicantsResult.getItems() != null && applicantsResult.getItems().size() > position && 
                applicantsResult.getItems().get(position) != null && applicantsResult.getItems().get(position).getTarget() != null)
        {
            String targetId = applicantsResult.getItems().get(position).getTarget().getChatUserName();
            if (targetId == null)
            {
                return null;
            }
            
            Conversation conversation = JMessageClient.getSingleConversation(targetId);
            if (conversation == null) {
                List<Conversation> conversationList = JMessageClient.getConversationList();
                conversation = Conversation.createConversation(ConversationType.single, targetId);
                conversationList.add(conversation);
            }

            if(conversation == null)
                return null;
            objTargetId = conversation.getTargetId();
        }
        
        return objTargetId;
    }

    /**
     * Expects a position within the loaded items. It checks only that the list is non-empty and
     * the item is not null, then passes the applicant and follow state in a Session under
     * otherinfo.
     */
    @Override
    public void onPositionSelected(int position)
    {
        if (applicantsResult != null && applicantsResult.getItems() != null && applicantsResult.getItems().size() > 0 &&
                applicantsResult.getItems().get(position) != null)
        {
            Intent intent = new Intent(ApplicantsListActivity.this, TaSpaceActivity.class);
            Session session = new Session();
            session.setInfo(applicantsResult.getItems().get(position).getTarget());
            session.setState(applicantsResult.getItems().get(position).getFollowState());
            intent.putExtra("otherinfo", session);
            this.startActivity(intent);
        }
    }

    
    /**
     * Reports page pause and resume to the Umeng analytics agent after the base class has handled
     * them.
     */
    @Override
    protected void onPause() { 
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    };
}
