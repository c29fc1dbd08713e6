/*
 * Lets the user compose a wish and send it through WishApi.makeWish. A wish has a description of
 * up to 50 characters, a theme label picked from a list loaded for the category id, one to four
 * photos and a location. Theme labels arrive through ThemeLabelsHandler, which fills labelList and
 * the list adapter, and tapping a label copies it into wishTypeText. Photos come back from
 * SelectPhotoActivity as a uri extra and are kept in two lists whose positions correspond:
 * photoUrls for upload and photoBitmaps for the grid. The Profile wishRequest collects location
 * fields in onActivityResult before onCommonMenuSelected checks the input and sends it, and
 * MakeWishHandler closes the screen on success.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.AnnounceWishArrayAdapter;
import com.obsatix.mobile.triangel.adapter.OnPositionChangedListener;
import com.obsatix.mobile.triangel.adapter.PhotoGridAdapter;
import com.obsatix.mobile.triangel.api.model.Business;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.views.PhotoGridView;
import com.obsatix.mobile.triangel.widget.CommonTipsDialogBuilder;
import com.obsatix.mobile.triangel.widget.HandleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AnnounceWishActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnPositionChangedListener
{
    // 照片列表
    private List<String> photoUrls = new ArrayList<String>();
    /**
     * Decoded previews shown by photoAdapter; entry i is the preview of photoUrls entry i, which
     * onPositionChanged relies on when it removes the same index from both.
     */
    private List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();

    /**
     * Grid adapter with a delete mode. A long press toggles the mode, and a tap or a touch
     * reaching the activity turns it off; each change is followed by setBitmaps and
     * notifyDataSetChanged.
     */
    private PhotoGridAdapter photoAdapter = null;
    private PhotoGridView photoGridView;

    // 标签分类 id
    private int catId = 5;

    /**
     * Package-private so ThemeLabelsHandler can fill them. labelList and wishThemeAdapter stay
     * null until labels load, so the theme click branch tests the adapter before reading
     * labelList.
     */
    ListView themeListView = null;
    AnnounceWishArrayAdapter wishThemeAdapter;
    List<String> labelList = null;

    private EditText descriptionEdit;

    /**
     * Shows the loading or error text in place of the theme list; ThemeLabelsHandler hides it once
     * labels arrive.
     */
    TextView emptyTipsText = null;

    /**
     * Read in onCreate before the label request is sent, then handed to the theme adapter for
     * normal and selected rows.
     */
    int normalTextColor;
    int selectedTextColor;

    /**
     * Built once in onCreate and shown while the wish is sent; MakeWishHandler dismisses it on
     * both success and failure.
     */
    HandleDialogBuilder loadingDialog = null;

    /**
     * Holds the chosen theme label; while its trimmed text is empty, onCommonMenuSelected refuses
     * to send.
     */
    private TextView wishTypeText = null;

    /**
     * locationText opens location picking through locationClickListener and shows the place
     * returned with request code 103.
     */
    private TextView locationText;
    private TextView publicText;

    private Profile wishRequest;

    // 选取图片展示的图片宽度
    private int previewWidth;

    /**
     * Looks up the views, gives both left icons the same square size, and binds the photo grid to
     * the shared photoBitmaps list before starting the label request. catId falls back to 5 when
     * the intent has no cat_id extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_activity_layout);
        catId = getIntent().getIntExtra("cat_id", 5);
        themeListView = (ListView) findViewById(R.id.announce_wish_theme_list);
        descriptionEdit = (EditText) findViewById(R.id.announce_activity_theme_describe_edit);
        locationText = (TextView) findViewById(R.id.announce_wish_activity_location_text);
        publicText = (TextView) findViewById(R.id.announce_wish_activity_public_text);
        photoGridView = (PhotoGridView) findViewById(R.id.announce_activity_photo_gridview);
        emptyTipsText = (TextView) findViewById(R.id.announce_wish_theme_list_no_tips);
        wishTypeText = (TextView) findViewById(R.id.announce_activity_wish_type_text);
        locationText.setOnClickListener(locationClickListener);

        int locationIconWidth = getResources().getDimensionPixelSize(R.dimen.announce_activity_location_icon_height);
        int locationTextMarginRight = getResources().getDimensionPixelSize(R.dimen.announce_wish_location_icon_mr);
        Drawable addDraw = getResources().getDrawable(R.drawable.announce_activity_location_icon);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set first;
        // width and height both use the icon-height dimension.
        addDraw.setBounds(0, 0, locationIconWidth, locationIconWidth);
        locationText.setCompoundDrawables(addDraw, null, null, null);
        locationText.setCompoundDrawablePadding(locationTextMarginRight);

        addDraw = getResources().getDrawable(R.drawable.announce_activity_public_icon);
        addDraw.setBounds(0, 0, locationIconWidth, locationIconWidth);
        publicText.setCompoundDrawables(addDraw, null, null, null);
        publicText.setCompoundDrawablePadding(locationTextMarginRight);

        normalTextColor = getResources().getColor(R.color.announce_wish_theme_listitem_normal_textcolor);
        selectedTextColor = getResources().getColor(R.color.announce_wish_theme_listitem_selected_textcolor);

        previewWidth = getResources().getDimensionPixelSize(R.dimen.announce_activity_wish_preview_width);

        // Only the theme list's tap is wired here; the photo grid gets both tap and long-press
        // listeners below.
        themeListView.setOnItemClickListener(this);

        loadingDialog = new HandleDialogBuilder(this);
        loadingDialog.setContent(getResources().getString(R.string.announce_activity_wish_is_announcing_wish));

        photoAdapter = new PhotoGridAdapter(this);
        // The adapter receives the activity's own list object, and each later refresh passes it
        // again through setBitmaps.
        photoAdapter.setBitmaps(photoBitmaps);
        photoAdapter.setOnDeleteListener(this);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemLongClickListener(this);
        photoGridView.setOnItemClickListener(this);

        // Filled in pieces: location fields come from onActivityResult, and text and photo URLs
        // are added in onCommonMenuSelected just before sending.
        wishRequest = new Profile();
        // 加载标签
        loadThemeLabels();
    }

    /**
     * Shows a loading hint, then requests the labels of catId for the current user; the reply goes
     * to ThemeLabelsHandler. TriangelApplication.mUserInfo must already be set.
     */
    private void loadThemeLabels()
    {
        emptyTipsText.setVisibility(View.VISIBLE);
        emptyTipsText.setText(R.string.announce_activity_wish_is_loading_label);
        WishApi.getMarkCat(TriangelApplication.mUserInfo.getUserId(), catId, mGetLabelOfCategoryHandler);
    }

    /**
     * Field initialisers run during construction, before onCreate, so the handler exists when
     * loadThemeLabels uses it.
     */
    private TextHttpResponseHandler mGetLabelOfCategoryHandler = new ThemeLabelsHandler(this);

    @Override
    public int getMenuResId()
    {
        return R.menu.anounce_activity_menu;
    }

    /**
     * Checks in order: a non-empty description, a length of at most 50, a chosen theme label, at
     * least one photo uri, and a non-empty occupation, which is set from the picked location's
     * address. The first failing check shows its message and stops. When all pass, the nickname
     * becomes label plus description, so the label Travel and the text Paris give TravelParis. The
     * photo uris become the tags, and the request goes out while the loading dialog shows.
     */
    @Override
    public void onCommonMenuSelected()
    {
        // perform announce
        if (descriptionEdit.getText() != null && ! TextUtils.isEmpty(descriptionEdit.getText()))
        {
            if (descriptionEdit.getText().length() <= 50)
            {
                String themeLabel = wishTypeText.getText().toString().trim();
                if (themeLabel != null && ! TextUtils.isEmpty(themeLabel))
                {
                    if (photoUrls != null && photoUrls.size() > 0)
                    {
                        if (wishRequest.getOccupation() != null && ! TextUtils.isEmpty(wishRequest.getOccupation()))
                        {
                            wishRequest.setNickname(themeLabel + descriptionEdit.getText().toString());
                            for (int i = 0; i < photoUrls.size(); i ++ )
                            {
                                if (photoUrls.get(i) == null || TextUtils.isEmpty(photoUrls.get(i)))
                                {
                                    photoUrls.remove(i);
                                }
                            }
                            wishRequest.setTags(photoUrls);
                            loadingDialog.show();
                            // The reply goes to MakeWishHandler, which dismisses the dialog.
                            WishApi.makeWish(TriangelApplication.mUserInfo.getUserId(), wishRequest, mMakeAWishHandler);
                        }
                        else
                        {
                            // A missing address gets a dialog with a button rather than a short
                            // toast.
                            CommonTipsDialogBuilder builder = new CommonTipsDialogBuilder(this);
                            builder.setContentText(getResources().getString(R.string.announce_activity_wish_no_address));
                            builder.setButtonText(getResources().getString(R.string.announce_activity_wish_common_tips_button));
                            builder.show();
                        }
                    }
                    else
                    {
                        Toast.makeText(this, R.string.announce_activity_wish_no_photo, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.announce_activity_wish_no_type, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(this, R.string.announce_activity_wish_max_length, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, R.string.announce_activity_wish_no_content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created at construction like mGetLabelOfCategoryHandler; its callbacks reach loadingDialog
     * and finish this activity.
     */
    private TextHttpResponseHandler mMakeAWishHandler = new MakeWishHandler(this);

    /**
     * Handles touches that reach the activity itself. A lift or cancel ends delete mode, and the
     * method always returns true to claim the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        Logger.info("announceactivity onTouchEvent");
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            if (photoAdapter != null)
            {
                if (photoAdapter.isDeleteMode())
                {
                    photoAdapter.setDeleteMode(false);
                    photoAdapter.setBitmaps(photoBitmaps);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
        return true;
    }

    /**
     * Shared by the photo grid and the theme list, which are told apart by the AdapterView's id.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        switch (arg0.getId())
        {
        case R.id.announce_activity_photo_gridview:
            if (photoAdapter != null)
            {
                // A tap in delete mode only leaves the mode. Otherwise it opens
                // SelectPhotoActivity with request code 102, whose result onActivityResult passes
                // to addPhoto.
                if (photoAdapter.isDeleteMode())
                {
                    photoAdapter.setDeleteMode(false);
                    photoAdapter.setBitmaps(photoBitmaps);
                    photoAdapter.notifyDataSetChanged();
                }
                else
                {
                    startActivityForResult(new Intent(this, SelectPhotoActivity.class), 102);
                }
            }
            break;

        case R.id.announce_wish_theme_list:
            if (wishThemeAdapter != null)
            {
                // Highlights the tapped item and copies its label into wishTypeText, which
                // onCommonMenuSelected reads.
                wishThemeAdapter.setSelectedIndex(arg2);
                wishThemeAdapter.notifyDataSetChanged();
                // The adapter was built from labelList, so the tapped position indexes the same
                // label.
                if (labelList.get(arg2) != null)
                {
                    if (wishTypeText.getVisibility() != View.VISIBLE)
                    {
                        wishTypeText.setVisibility(View.VISIBLE);
                    }
                    wishTypeText.setText(labelList.get(arg2));
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * A long press on the grid toggles delete mode, but only when at least one photo uri exists.
     * Returning true consumes the long press, so no normal click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        switch (arg0.getId())
        {
        case R.id.announce_activity_photo_gridview:
        {
            Logger.info("onItemLongClick this.mGridListUrl.size() = " + this.photoUrls.size());
            if (this.photoUrls.size() > 0)
            {
                photoAdapter.toggleDeleteMode();
                photoAdapter.setBitmaps(photoBitmaps);
                photoAdapter.notifyDataSetChanged();
            }
        }
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Called by photoAdapter's delete listener with the position to remove. It drops that index
     * from both lists, toggles delete mode back and redraws the grid.
     */
    @Override
    public void onPositionChanged(int position)
    {
        photoUrls.remove(position);
        photoBitmaps.remove(position);
        photoAdapter.toggleDeleteMode();
        photoAdapter.setBitmaps(photoBitmaps);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Request codes 101 and 102 both add a photo from the uri extra; 103 carries a Business under
     * the location extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK)
        {
            addPhoto(data);
        }
        else if (requestCode == 103 && resultCode == RESULT_OK)
        {
            Business mBusiness = (Business) data.getSerializableExtra("location");
            if (mBusiness != null)
            {
                // The display text prefers name(address), then the city, then an unknown-address
                // string; name Cafe with address Main St shows Cafe(Main St).
                if (mBusiness.getName() != null && mBusiness.getAddress() != null)
                {
                    locationText.setText(mBusiness.getName() + "(" + mBusiness.getAddress() + ")");
                }
                else if (mBusiness.getCity() != null)
                {
                    locationText.setText(mBusiness.getCity());
                }
                else
                {
                    locationText.setText(R.string.announce_activity_wish_unknow_address);
                }

                // Each field is copied only when present or positive, and wishRequest is reused,
                // so a value from an earlier pick stays when a later pick lacks it.
                if (mBusiness.getCity() != null)
                {
                    wishRequest.setProvince(mBusiness.getCity());
                }
                if (mBusiness.getRegions() != null && mBusiness.getRegions().size() > 0)
                {
                    // Only the first region is kept, stored as the request's city.
                    wishRequest.setCity(mBusiness.getRegions().get(0));
                }
                if (mBusiness.getBusinessId() > 0)
                {
                    wishRequest.setBusinessId(mBusiness.getBusinessId());
                }
                if (mBusiness.getAddress() != null)
                {
                    // The address becomes the occupation, which onCommonMenuSelected requires
                    // before sending.
                    wishRequest.setOccupation(mBusiness.getAddress());
                }
                if (mBusiness.getName() != null)
                {
                    wishRequest.setCompany(mBusiness.getName());
                }
                if (TriangelApplication.mUserInfo != null)
                {
                    // The current user's score and rating are copied into the request only when
                    // positive.
                    float score = Float.valueOf(TriangelApplication.mUserInfo.getScore());
                    if (score > 0)
                    {
                        wishRequest.setScore(score);
                    }
                    float rating = Float.valueOf(TriangelApplication.mUserInfo.getRating());
                    if (rating > 0)
                    {
                        wishRequest.setRating(rating);
                    }
                }
                if (mBusiness.getLongitude() > 0)
                {
                    wishRequest.setLatitude(mBusiness.getLongitude());
                }
                if (mBusiness.getLatitude() > 0)
                {
                    wishRequest.setLongitude(mBusiness.getLatitude());
                }
            }
        }
        else if (requestCode == 102 && resultCode == RESULT_OK)
        {
            addPhoto(data);
        }
    }

    /**
     * Adds a picked photo, up to four URLs; later picks, and picks without a uri, are ignored. The
     * preview is decoded from the "crop-temp" file in app storage, not from the returned uri.
     */
    public void addPhoto(Intent data)
    {
        String newPhotoUrl = data.getStringExtra("uri");
        if (photoUrls.size() < 4)
        {
            if (newPhotoUrl != null && !TextUtils.isEmpty(newPhotoUrl))
            {
                photoUrls.add(photoUrls.size(), newPhotoUrl);
            }
            else
            {
                return;
            }
            
            // Decodes twice: first only the bounds, to learn the width, then a sampled decode. A
            // width of 1200 with previewWidth 300 gives inSampleSize 4. BitmapFactory rounds the
            // sample size down to a power of two and treats 0 as 1, so 900/300 = 3 decodes at half
            // size.
            String headerPath = this.getApplicationContext().getFileStreamPath("crop-temp").getAbsolutePath();
            BitmapFactory.Options opts = new BitmapFactory.Options();  
            opts.inJustDecodeBounds = true;  
            BitmapFactory.decodeFile(headerPath, opts);
            int width = opts.outWidth;
            BitmapFactory.Options optsOff = new BitmapFactory.Options();  
            optsOff.inSampleSize = width / previewWidth;  
            Bitmap photoBitmap =  BitmapFactory.decodeFile(this.getApplicationContext().getFileStreamPath("crop-temp").getAbsolutePath(), optsOff);

            // A bitmap is added only when decoding succeeds; otherwise its uri goes again, so both
            // lists keep the same positions.
            if (photoBitmap != null)
            {
                photoBitmaps.add(photoBitmap);
                photoAdapter.setBitmaps(photoBitmaps);
                photoAdapter.notifyDataSetChanged();
            }
            else
            {
                photoUrls.remove(photoUrls.size() - 1);
            }
        }
    }

    private View.OnClickListener locationClickListener = new WishLocationClickListener(this);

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
