/*
 * Binds Attachment entries to rows of recent wishes. Each entry's Profile supplies the cover image
 * (its first tag), the title, the creation date, the company, the applicant and visit counts, and
 * the author name. The attachment's own avatar URL supplies the round photo. setWishes swaps the
 * backing list, and rows reuse views through a DualImageHolder kept in the view tag.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Attachment;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.widget.CircleTransform;
import com.obsatix.mobile.triangel.widget.RoundedCornerTransformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

public class LastestWishListAdapter extends BaseAdapter{
    private Context context = null;
    private List<Attachment> wishes = null;
    /**
     * Month-day pattern, built once in the constructor and reused for every row. It formats in the
     * device's default time zone.
     */
    private SimpleDateFormat dateFormat;
    public LastestWishListAdapter(Context context, List<Attachment> wishes) {
        this.context = context;
        this.wishes = wishes;
        dateFormat = new SimpleDateFormat("MM-dd");
    }

    /**
     * Only the reference is replaced. The list redraws with the new entries once the caller calls
     * notifyDataSetChanged.
     */
    public void setWishes(List<Attachment> wishes) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only for a new row; recycled rows read the holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lastest_wish_activity_list_item_layout, null);
            DualImageHolder holder = new DualImageHolder();
            holder.wishImage = (ImageView) convertView.findViewById(R.id.lastest_wish_activity_wish_image);
            holder.photoImage = (ImageView) convertView.findViewById(R.id.lastest_wish_activity_photo_image);
            holder.wishTitle = (TextView) convertView.findViewById(R.id.lastest_wish_activity_wish_title);
            holder.businessName = (TextView) convertView.findViewById(R.id.lastest_wish_activity_wish_business_name);
            holder.nickname = (TextView) convertView.findViewById(R.id.lastest_wish_activity_nickname);
            holder.announceTime = (TextView) convertView.findViewById(R.id.lastest_wish_activity_announce_time);
            holder.applicantsNumber = (TextView) convertView.findViewById(R.id.lastest_wish_activity_applicants_number);
            holder.likeNumber = (TextView) convertView.findViewById(R.id.lastest_wish_activity_like_number);
            convertView.setTag(holder);
        }
        DualImageHolder holder = (DualImageHolder) convertView.getTag();
        Profile profile = wishes.get(position).getContent();
        // The first tag is used as the image URL. The checks run in order (null list, empty list,
        // null entry, empty string), so get(0) is never reached on an empty list.
        if (profile.getTags() != null && profile.getTags().size() > 0 && profile.getTags().get(0) != null && !TextUtils.isEmpty(profile.getTags().get(0))) {
            Picasso.with(context).load(profile.getTags().get(0)).
                    resizeDimen(R.dimen.lastest_wish_activity_list_item_image_height, R.dimen.lastest_wish_activity_list_item_image_height).
                    transform(new RoundedCornerTransformation(8, 2)).
                    into(holder.wishImage);
        } else {
            Picasso.with(context).load(R.drawable.announce_activity_wish_preview).
                    resizeDimen(R.dimen.lastest_wish_activity_list_item_image_height, R.dimen.lastest_wish_activity_list_item_image_height).
                    transform(new RoundedCornerTransformation(8, 2)).
                    into(holder.wishImage);
        }
        // Every field clears its text in the else branch, so a recycled row never keeps the
        // previous wish's values.
        if (profile.getNickname() != null) {
            NetworkUtils.setText(context, profile.getNickname(), holder.wishTitle);
        } else {
            holder.wishTitle.setText("");
        }
        Date date = new Date();
        // The create time is taken as seconds and multiplied by 1000 to give milliseconds. For
        // example, 86400 becomes 86,400,000 ms, one day after the epoch, which formats as "01-02"
        // in UTC.
        date.setTime(Long.valueOf(profile.getCreateTime())*1000);
        holder.announceTime.setText(dateFormat.format(date));

        if (profile.getCompany() != null) holder.businessName.setText(profile.getCompany()); else holder.businessName.setText("");
        // Negative counts are not written to the row; it shows no number then.
        if (profile.getApplicants() >= 0) holder.applicantsNumber.setText(profile.getApplicants() + ""); else holder.applicantsNumber.setText("");
        // Visits follow the same rule as applicants and fill the like-count text.
        if (profile.getVisits() >= 0) holder.likeNumber.setText(profile.getVisits() + ""); else holder.likeNumber.setText("");
        if (profile.getAuthorName() != null && !TextUtils.isEmpty(profile.getAuthorName())) holder.nickname.setText(profile.getAuthorName()); else holder.nickname.setText("");
        // The author avatar is used as the round photo URL. A null or empty avatar falls back to
        // the default photo.
        if (wishes.get(position).getAvatar() != null && !TextUtils.isEmpty(wishes.get(position).getAvatar())) {
            // The avatar is cropped to a circle at the photo dimension; the fallback below uses
            // the same size and transform.
            Picasso.with(context).load(wishes.get(position).getAvatar()).
                    resizeDimen(R.dimen.lastest_wish_activity_photo_image_height, R.dimen.lastest_wish_activity_photo_image_height).
                    transform(new CircleTransform()).
                    into(holder.photoImage);
        } else {
            Picasso.with(context).load(R.drawable.wish_photo_default).
                    resizeDimen(R.dimen.lastest_wish_activity_photo_image_height, R.dimen.lastest_wish_activity_photo_image_height).
                    transform(new CircleTransform()).
                    into(holder.photoImage);
        }
        return convertView;
    }
}
