/*
 * Binds a list of Business records to list rows, each showing a rounded thumbnail, the name, a
 * region-and-category line, a distance, a rating image and an average price. Row views are reused:
 * each one's child views are looked up once and kept in an ItemHolder stored as the view's tag.
 * The thumbnail comes from the record's small photo URL through Picasso, or from a default
 * drawable when that URL is null or empty.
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
import com.obsatix.mobile.triangel.api.model.Business;
import com.obsatix.mobile.triangel.widget.RoundedCornerTransformation;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.util.TextUtils;

public class FindBusinessAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it show up the next
     * time the rows are redrawn.
     */
    private List<Business> businessList = null;

    public FindBusinessAdapter(Context context, List<Business> businesses) {
        this.context = context;
        this.businessList = businesses;
    }

    @Override
    public int getCount() {
        return businessList.size();
    }

    @Override
    public Object getItem(int position) {
        return businessList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated and its children are looked up only when there is no recycled view;
        // later calls read the cached holder from the tag instead.
        if (convertView == null) {
            ItemHolder holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_business_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.wish_location_activity_list_image);
            holder.title = (TextView) convertView.findViewById(R.id.wish_location_activity_list_title);
            holder.address = (TextView) convertView.findViewById(R.id.wish_location_activity_address_text);
            holder.rating = (ImageView) convertView.findViewById(R.id.wish_location_activity_rate_image);
            holder.distance = (TextView) convertView.findViewById(R.id.wish_location_activity_distance_text);
            holder.avgPrice = (TextView) convertView.findViewById(R.id.wish_location_activity_avg_price_text);
            convertView.setTag(holder);
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();
         // Both branches use the same size and corner transform, so a recycled row looks the same
         // whether it shows a photo or the fallback image.
         if (businessList.get(position).getSmallPhotoUrl() != null && !TextUtils.isEmpty(businessList.get(position).getSmallPhotoUrl())) {
             Picasso.with(context).load(businessList.get(position).getSmallPhotoUrl()).
                     resizeDimen(R.dimen.wish_location_activity_list_image_width, R.dimen.wish_location_activity_list_image_width).
                     transform(new RoundedCornerTransformation(5, 0)).
                     into(holder.image);
         } else {
             Picasso.with(context).load(R.drawable.announce_activity_wish_preview).
                     resizeDimen(R.dimen.wish_location_activity_list_image_width, R.dimen.wish_location_activity_list_image_width).
                     transform(new RoundedCornerTransformation(5, 0)).
                     into(holder.image);
         }
        holder.title.setText(businessList.get(position).getName());
        if (businessList != null && businessList.size() > 0) {
            if (businessList.get(position) != null) {
                // 1.regions;2.categories
                StringBuilder regionAndCategory = new StringBuilder();
                // An empty list skips its part. With both parts present they are joined by two
                // spaces, so region "A" and category "B" give "A  B".
                if (businessList.get(position).getRegions().size() > 0) {
                    regionAndCategory.append(businessList.get(position).getRegions().get(0) + "  ");
                }
                if (businessList.get(position).getCategories().size() > 0) {
                    regionAndCategory.append(businessList.get(position).getCategories().get(0));
                }
                holder.address.setText(regionAndCategory.toString());
                // A negative distance hides the text with INVISIBLE, which keeps its space in the
                // layout so the row does not shift.
                if (businessList.get(position).getDistance() < 0) {
                    holder.distance.setVisibility(View.INVISIBLE);
                } else {
                    holder.distance.setVisibility(View.VISIBLE);
                    // Distances above 1000 are shown in kilometres with at most two decimals, so
                    // 1234 becomes "1.23km". A distance of exactly 1000 stays in the metre branch.
                    if (businessList.get(position).getDistance() > 1000) {
                        holder.distance.setText(new DecimalFormat("##.##").format(businessList.get(position).getDistance() / 1000.0)+"km");
                    } else {
                        holder.distance.setText(businessList.get(position).getDistance()+"m");
                    }
                }
                // The average rating is cast to int, which drops any fraction, and the result
                // picks the drawable level. For example, 3.7 selects level 3.
                holder.rating.setImageLevel((int) businessList.get(position).getAvgRating());
                // The price is wrapped with a yuan sign in front and "/人" after it.
                holder.avgPrice.setText("¥" +businessList.get(position).getAvgPrice()+"/人");
            }
        }
        return convertView;
    }
}
