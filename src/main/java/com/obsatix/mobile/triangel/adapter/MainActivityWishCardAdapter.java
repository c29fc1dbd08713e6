/*
 * Binds Profile records to wish cards showing a cover image, a photo count, view, applicant and
 * admire counts, the title and the author. Tapping a card's admire area toggles its points between
 * 0 and 1, adjusts its visit count in the shared list, updates the icon and number at once, and
 * then sends the new points value through WishApi.upWish. One admireHandler serves every card. It
 * shows a toast on failure and hands the response body to ResponseParser on success. lastClickTime
 * is shared by all cards, so only one admire tap per second is accepted across the whole list.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class MainActivityWishCardAdapter extends BaseAdapter {
    Context context = null;
    List<Profile> wishes = null;
    /**
     * Time in milliseconds of the last accepted admire tap. Because it is a single adapter field,
     * a tap on any card blocks taps on every card for 1000 ms.
     */
    long lastClickTime = 0;

    public MainActivityWishCardAdapter(Context context,List<Profile> wishes) {
        this.context = context;
        this.wishes = wishes;
    }

    @Override
    public int getCount() {
        return wishes.size();
    }

    @Override
    public Object getItem(int position) {
        return wishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated with the parent and attachToRoot false, so the parent's layout
            // parameters apply without adding the view to the parent yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_wish_card_item_layout, parent, false);
            final RichItemHolder holder = new RichItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.main_activity_wish_card_image);
            holder.title = (TextView) convertView.findViewById(R.id.main_activity_wish_card_title);
            holder.uvNumber = (TextView) convertView.findViewById(R.id.main_activity_card_uv_number_text);
            holder.applyNumber = (TextView) convertView.findViewById(R.id.main_activity_card_apply_number_text);
            holder.admiredNumber = (TextView) convertView.findViewById(R.id.main_activity_card_admired_number_text);
            holder.admiredLayout = (LinearLayout) convertView.findViewById(R.id.main_activity_card_admired_parent);
            holder.admiredImage = (ImageView) convertView.findViewById(R.id.main_activity_card_admired_number_image);
            holder.photoNumber = (TextView) convertView.findViewById(R.id.main_activity_wish_card_photo_number);
            holder.nickname = (TextView) convertView.findViewById(R.id.main_activity_wish_card_nickname);
            convertView.setTag(holder);
        }
        final RichItemHolder holder = (RichItemHolder) convertView.getTag();
        if (wishes.get(position).getAuthorName() == null) {
            holder.nickname.setText("");
        } else {
            holder.nickname.setText("by:"+wishes.get(position).getAuthorName());
        }
        // The photo count is the number of tags, shown as "0" when the list is empty.
        if (wishes.get(position).getTags().size() > 0) {
            holder.photoNumber.setText(wishes.get(position).getTags().size()+"");
        } else {
            holder.photoNumber.setText("0");
        }
        // Only the first tag is used as the cover. A missing, null or empty first tag loads the
        // default recommend image.
        if (wishes.get(position).getTags().size() > 0 && wishes.get(position).getTags().get(0) != null && !TextUtils.isEmpty(wishes.get(position).getTags().get(0))) {
            Picasso.with(context).load(wishes.get(position).getTags().get(0)).into(holder.image);
        } else {
            Picasso.with(context).load(R.drawable.main_activity_recommend_default).into(holder.image);
        }
        holder.uvNumber.setText(wishes.get(position).getViews()+"");
        holder.admiredNumber.setText(wishes.get(position).getVisits()+"");
        holder.applyNumber.setText(wishes.get(position).getApplicants()+"");
        NetworkUtils.setText(context, wishes.get(position).getNickname(), holder.title);
        // Points 0 means not admired and shows the plain icon; any other value shows the pressed
        // icon.
        if (wishes.get(position).getPoints() == 0) {
            holder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon);
        } else {
            holder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
        }
        // A new listener is set on every bind. On a recycled view it replaces the old one, so the
        // captured position and holder always match the current row.
        holder.admiredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted tap are ignored. For example, a tap at
                // 5000 after one at 4500 is dropped, and dropped taps do not move lastClickTime.
                if (currentTime - lastClickTime > 1000) {
                    int visits = wishes.get(position).getVisits();
                    // Not admired becomes admired, with points set to 1 and visits raised by one.
                    // Otherwise points go back to 0 and visits drop by one, but never below zero:
                    // a count of 0 stays 0.
                    if (wishes.get(position).getPoints() == 0) {
                        holder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
                        wishes.get(position).setPoints(1);
                        wishes.get(position).setVisits(++visits);
                    } else {
                        holder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon);
                        wishes.get(position).setPoints(0);
                        if (visits > 0) {
                            wishes.get(position).setVisits(--visits);
                        } else {
                            wishes.get(position).setVisits(visits);
                        }
                    }

                    // The number is refreshed from the model before the request is sent, so the
                    // screen changes without waiting for the server.
                    holder.admiredNumber.setText(wishes.get(position).getVisits()+"");
                    lastClickTime = currentTime;
                    // server api, up the wish
                    WishApi.upWish(TriangelApplication.mUserInfo.getUserId(),
                            wishes.get(position).getId()+"",
                            wishes.get(position).getPoints(),
                            admireHandler);
                }
            }
        });
        return convertView;
    }
    /**
     * onFailure only logs and shows a toast. The points and visits already written to the list
     * stay as they are.
     */
    TextHttpResponseHandler admireHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Logger.info("MainActivityWishCardAdapter mAdmireWishHandler onFailure arg0 = " + i);
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseString) {
            // The success body is passed to ResponseParser together with the adapter's context.
            ResponseParser.parseAdmireWishResult(context, responseString);
        }
    };
}
