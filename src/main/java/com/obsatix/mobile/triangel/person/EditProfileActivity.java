/*
 * Shows the signed-in user's profile from TriangelApplication.mUserInfo and lets each field be
 * changed in place. Nickname, birthday, height, weight and income are edited in dialogs. Job,
 * signature and avatar come back from child activities through onActivityResult, keyed by the
 * request code that clickListener used. Every edit compares the new value with mUserInfo and adds
 * or drops that field's key in pendingChanges, so picking the stored value again cancels the edit.
 * After the upload, updateHandler merges the server's reply into the shared mUserInfo, saves it
 * and closes the screen.
 */
package com.obsatix.mobile.triangel.person;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.DatePicker;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.UserInfoStorage;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.widget.CircleTransform;
import com.obsatix.mobile.triangel.widget.HandleDialogBuilder;
import com.obsatix.mobile.triangel.wish.SelectPhotoActivity;

import org.apache.http.Header;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the signed-in user's profile. Each edit changes the screen at once and records the field
 * in pendingChanges. Nothing is sent until onCommonMenuSelected runs, and then all pending fields go
 * in one request.
 */
public class EditProfileActivity extends BaseActivity {
    TextView nicknameText;
    TextView constellationText;
    private TextView jobText;
    TextView heightText; 
    TextView weightText;
    TextView incomeText;
    private TextView signatureText = null;
    private RelativeLayout nicknameParent;
    private RelativeLayout constellationParent;
    private RelativeLayout heightParent;
    private RelativeLayout weightParent;
    private RelativeLayout incomeParent;
    private RelativeLayout jobParent;
    private RelativeLayout signatureParent = null;
    private ImageView photoImage = null;
    /**
     * Pixel size read from the avatar dimension resource, used to resize the cropped photo preview
     * in handlePhotoResult.
     */
    private int photoSize;
    
    /**
     * Shared by updateProfile, showBirthdayPicker and dateSetListener; each replaces it with a new
     * Calendar, so it holds whatever the last of them set.
     */
    Calendar birthdayCalendar = null;
    /**
     * Created only when there is something to upload; both branches of updateHandler dismiss it if
     * it exists.
     */
    HandleDialogBuilder progressDialog = null;
    /**
     * Income labels from a string array resource; the picker's index selects one, and the label
     * text itself is both shown and sent.
     */
    String[] incomeOptions;

    /**
     * Keys are the server field names used below ("nick_name", "birthday", "height", "weight",
     * "income", "job", "signature", "avatar"), and values are always strings. A key is present
     * only while the latest choice for that field differs from mUserInfo.
     */
    Map<String, String> pendingChanges = new HashMap<String, String>();

    /**
     * Both outcomes dismiss the progress dialog and finish the activity; only success sets
     * RESULT_OK, so the caller can tell whether the profile changed.
     */
    private TextHttpResponseHandler updateHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                String responseString, Throwable throwable) {
            // On failure the pending edits are dropped along with the activity, and mUserInfo is
            // left as it was.
            Toast.makeText(EditProfileActivity.this, R.string.edit_profile_activity_update_userinfo_fail, Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            EditProfileActivity.this.finish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                String responseString) {
            // If parsing yields null, mUserInfo is not updated, but the screen still returns
            // RESULT_OK and finishes.
            UserInfo2 userInfo = ResponseParser.parseUserInfo(EditProfileActivity.this, responseString);
            if (userInfo != null) {
                // Merging into the shared object lets other screens see the new values without
                // reloading them, and saving it keeps them across restarts.
                TriangelApplication.mUserInfo.mergeFrom(userInfo);
                UserInfoStorage.saveUserInfo(EditProfileActivity.this, TriangelApplication.mUserInfo);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            EditProfileActivity.this.setResult(RESULT_OK);
            EditProfileActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity_layout);
        heightText=(TextView) findViewById(R.id.edit_profile_activity_person_height_text);
        heightParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_person_height_parent);
        nicknameText = (TextView) findViewById(R.id.edit_profile_activity_nickname_text);
        nicknameParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_nickname_parent);
        incomeText = (TextView) findViewById(R.id.edit_profile_activity_person_income_text);
        incomeParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_person_income_parent);
        jobText = (TextView) findViewById(R.id.edit_profile_activity_person_job_text);
        jobParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_person_job_parent);
        constellationText = (TextView) findViewById(R.id.edit_profile_activity_constellation_text);
        constellationParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_constellation_parent);
        weightText = (TextView) findViewById(R.id.edit_profile_activity_person_weight_text);
        weightParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_person_weight_parent);
        signatureText = (TextView) findViewById(R.id.edit_profile_activity_person_label_text);
        signatureParent = (RelativeLayout) findViewById(R.id.edit_profile_activity_person_label_parent);
        photoImage = (ImageView) findViewById(R.id.edit_profile_activity_photo_image);
        
        heightParent.setOnClickListener(clickListener);
        nicknameParent.setOnClickListener(clickListener);
        incomeParent.setOnClickListener(clickListener);
        jobParent.setOnClickListener(clickListener);
        constellationParent.setOnClickListener(clickListener);
        weightParent.setOnClickListener(clickListener);
        photoImage.setOnClickListener(clickListener);
        signatureParent.setOnClickListener(clickListener);
        
                
        photoSize = getResources().getDimensionPixelSize(R.dimen.edit_profile_activity_photo_icon_height);
        incomeOptions = getResources().getStringArray(R.array.edit_profile_activity_income_array);
        // Runs only after every view has been looked up, because it writes into all the labels.
        updateProfile();
    }

    /**
     * Copies each field of mUserInfo into its label and uses the "perfect profile" placeholder
     * when a text field is empty or a number is not positive. If mUserInfo is null, every label
     * keeps its layout default. A null nickname also leaves its label unchanged, while an empty
     * one shows the placeholder.
     */
    private void updateProfile() {
        Logger.info("updateProfile()");
        if (TriangelApplication.mUserInfo != null) {
            loadPhoto(TriangelApplication.mUserInfo.getAvatar());
            if (TriangelApplication.mUserInfo.getNickName() != null) {
                if (!TextUtils.isEmpty(TriangelApplication.mUserInfo.getNickName())) {
                    nicknameText.setText(TriangelApplication.mUserInfo.getNickName());
                } else {
                    nicknameText.setText(R.string.edit_profile_activity_perfect_profile);
                }
            }
            // For example, "631152000" seconds becomes 631152000000 ms. A non-numeric value makes
            // Long.valueOf throw; the exception is caught, birthday stays 0, and the label is not
            // touched. Zero or negative values are skipped the same way.
            if (TriangelApplication.mUserInfo.getBirthday() != null && !TextUtils.isEmpty(TriangelApplication.mUserInfo.getBirthday())) {
                long birthday=0;
                try {
                    // the birthday is stored in seconds
                    birthday = (Long.valueOf(TriangelApplication.mUserInfo.getBirthday())) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (birthday > 0) {
                    birthdayCalendar = Calendar.getInstance();
                    birthdayCalendar.setTimeInMillis(Long.valueOf(
                            TriangelApplication.mUserInfo.getBirthday()) * 1000);
                    // Calendar.MONTH counts from 0, so 1 is added before formatting. For example,
                    // a March date has MONTH 2 and is formatted as month 3.
                    constellationText.setText(NetworkUtils.formatMonthDay(
                            birthdayCalendar.get(Calendar.MONTH) + 1, birthdayCalendar.get(Calendar.DATE)));
                }
            }
            if (TriangelApplication.mUserInfo.getHeight() > 0) {
                // The stored height is shown as a bare number here, whereas the picker's OK button
                // appends "cm".
                heightText.setText("" + TriangelApplication.mUserInfo.getHeight());
            }else{
                heightText.setText(R.string.edit_profile_activity_perfect_profile);
            }
            if(TriangelApplication.mUserInfo.getWeight() > 0){
                weightText.setText(TriangelApplication.mUserInfo.getWeight() + "kg");
            }else{
                weightText.setText(R.string.edit_profile_activity_perfect_profile);
            }
            if (TriangelApplication.mUserInfo.getJob() != null && !TextUtils.isEmpty(TriangelApplication.mUserInfo.getJob())) {
                jobText.setText(TriangelApplication.mUserInfo.getJob());
            }else{
                jobText.setText(R.string.edit_profile_activity_perfect_profile);
            }
            if (TriangelApplication.mUserInfo.getIncome() != null && !TextUtils.isEmpty(TriangelApplication.mUserInfo.getIncome())) {
                incomeText.setText(TriangelApplication.mUserInfo.getIncome());
            }else{
                incomeText.setText(R.string.edit_profile_activity_perfect_profile);
            }
            if(TriangelApplication.mUserInfo.getSignature() != null && !TextUtils.isEmpty(TriangelApplication.mUserInfo.getSignature())){
            	signatureText.setText(TriangelApplication.mUserInfo.getSignature());
            }else{
                signatureText.setText(R.string.edit_profile_activity_perfect_profile);
            }
        }
    }

    /**
     * A null or empty URL falls back to the bundled default drawable. Both branches resize to the
     * same square dimension and pass the image through CircleTransform before putting it into
     * photoImage.
     */
    private void loadPhoto(String photoUrl) {
        if (photoUrl == null || TextUtils.isEmpty(photoUrl)) {
            Picasso.with(this)
            .load(R.drawable.wish_photo_default)
            .resizeDimen(R.dimen.edit_profile_activity_photo_icon_height,
                    R.dimen.edit_profile_activity_photo_icon_height)
            .transform(new CircleTransform())
            .into(photoImage);
        } else {
            Picasso.with(this)
            .load(photoUrl)
            .resizeDimen(R.dimen.edit_profile_activity_photo_icon_height,
                    R.dimen.edit_profile_activity_photo_icon_height)
            .transform(new CircleTransform())
            .into(photoImage);
        }
    }

    /**
     * Dispatches on the clicked view's id. The avatar, job and signature rows open activities with
     * request codes 102, 103 and 104, which onActivityResult matches; every other row opens a
     * dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.edit_profile_activity_photo_image:
                startActivityForResult(new Intent(EditProfileActivity.this, SelectPhotoActivity.class), 102);
                break;
            case R.id.edit_profile_activity_nickname_parent:
                showNicknameDialog();
                break;
            case R.id.edit_profile_activity_constellation_parent:
                showBirthdayPicker();
                break;
            case R.id.edit_profile_activity_person_height_parent:
                showHeightPicker();
                break;
            case R.id.edit_profile_activity_person_weight_parent:
                showWeightPicker();
                break;
            case R.id.edit_profile_activity_person_job_parent:
                startActivityForResult(new Intent(EditProfileActivity.this, JobListActivity.class), 103);
                break;
            case R.id.edit_profile_activity_person_income_parent:
                showIncomePicker();
                break;
            case R.id.edit_profile_activity_person_label_parent:
                startActivityForResult(new Intent(EditProfileActivity.this, PersonSignActivity.class), 104);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public int getMenuResId() {
        return R.menu.edit_profile_activity_menu;
    }
    
    @Override
    public void onCommonMenuSelected() {
        if (pendingChanges.keySet().size() > 0) {
            progressDialog = new HandleDialogBuilder(this);
            progressDialog.setContent(getResources().getString(R.string.personal_profile_user_updating_profile));
            progressDialog.show();
            // All pending fields go in one request tagged with the user's id.
            WishApi.updateUserInfo(TriangelApplication.mUserInfo.getUserId(), pendingChanges, updateHandler);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch requires RESULT_OK, so a child activity that was backed out of leaves the
        // labels and pendingChanges unchanged. A null "job" extra is ignored.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            String job = data.getStringExtra("job");
            if (job != null && TriangelApplication.mUserInfo != null) {
                if (!job.equals(TriangelApplication.mUserInfo.getJob())) {
                    pendingChanges.put("job", job);
                } else {
                    pendingChanges.remove("job");
                }
                jobText.setText(job);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            handlePhotoResult(data);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            handlePhotoResult(data);
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            // The signature arrives in the "person_sign" extra; an empty string is ignored, so
            // this path cannot clear the signature.
            Bundle bundle = data.getExtras();
            String str = bundle.getString("person_sign");
            if (str !=null && !TextUtils.isEmpty(str)) {
                if (!str.equals(TriangelApplication.mUserInfo.getSignature())) {
                    pendingChanges.put("signature", str);
                } else {
                    pendingChanges.remove("signature");
                }
                signatureText.setText(str);
            }
        }
    }

    /**
     * The "uri" extra is what gets sent as the avatar, but the preview is always loaded from the
     * private file named crop-temp, not from that uri. The preview is reloaded even when the extra
     * is empty and no change is recorded.
     */
    public void handlePhotoResult(Intent data) {
        String photoUrl = data.getStringExtra("uri");
        if (photoUrl != null && !TextUtils.isEmpty(photoUrl)) {
            if (!photoUrl.equals(TriangelApplication.mUserInfo.getAvatar())) {
              pendingChanges.put("avatar", photoUrl);
            } else {
              pendingChanges.remove("avatar");
            }
        }
        // getFileStreamPath resolves the name inside the app's internal files directory.
        String photoPath = getApplicationContext().getFileStreamPath("crop-temp").getAbsolutePath();
        Picasso.with(this)
        .load(new File(photoPath))
        .resize(photoSize, photoSize)
        .transform(new CircleTransform())
        .into(photoImage);
    }

    /**
     * The picker reports monthOfYear from 0, which matches Calendar.set, so only the label adds 1.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            birthdayCalendar = Calendar.getInstance();
            // Starting from the current time and then setting only the date keeps the current time
            // of day. For example, picking 5 May at 14:30 produces the epoch seconds for 5 May at
            // 14:30 local time.
            birthdayCalendar.setTimeInMillis(System.currentTimeMillis());
            birthdayCalendar.set(year, monthOfYear, dayOfMonth);
            constellationText.setText(NetworkUtils.formatMonthDay(
                    monthOfYear + 1, dayOfMonth));
            // Dividing by 1000 turns milliseconds into the seconds format that mUserInfo stores;
            // integer division drops the leftover milliseconds.
            String newBirthday = "" + birthdayCalendar.getTimeInMillis() / 1000;
            if (TriangelApplication.mUserInfo != null) {
                if (!newBirthday.equals(TriangelApplication.mUserInfo.getBirthday())) {
                    pendingChanges.put("birthday", newBirthday);
                } else {
                    pendingChanges.remove("birthday");
                }
            }
        }

    };

    /**
     * Seeds the date picker from the stored birthday, given in seconds. When the birthday is
     * missing, empty or not a number, it falls back to set(1990, 1, 1); month index 1 is February,
     * so the picker opens at 1 February 1990.
     */
    final void showBirthdayPicker() {
        birthdayCalendar = Calendar.getInstance();
        if (TriangelApplication.mUserInfo == null 
                || TriangelApplication.mUserInfo.getBirthday() == null 
                || TextUtils.isEmpty(TriangelApplication.mUserInfo.getBirthday())) {
            birthdayCalendar.set(1990, 1, 1);
        } else {
            try {
                birthdayCalendar.setTimeInMillis(Long.valueOf(TriangelApplication.mUserInfo.getBirthday()) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                birthdayCalendar.set(1990, 1, 1);
            }
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this, dateSetListener,
                birthdayCalendar.get(Calendar.YEAR),
                birthdayCalendar.get(Calendar.MONTH),
                birthdayCalendar.get(Calendar.DATE));
        dateDialog.show();
    }

    /**
     * Reuses the height dialog layout, but shows the income labels in place of numbers over the
     * index range 0 to length-1. The picker always opens at index 2 whatever the current income
     * is.
     */
    final void showIncomePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
        final NumberPicker picker = (NumberPicker) layout.findViewById(R.id.dialog_numberpicker);
        picker.setDisplayedValues(incomeOptions);
        picker.setMinValue(0);  
        picker.setMaxValue(incomeOptions.length - 1);
        picker.setValue(2);
        builder.setTitle(R.string.wish_detail_person_info_income)
            .setView(layout)
            .setPositiveButton(R.string.triangel_ok, 
                    new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker's value is an index into incomeOptions, so the same array
                        // gives both the label and the value sent.
                        incomeText.setText(incomeOptions[picker.getValue()]);
                        if (TriangelApplication.mUserInfo != null) {
                            if (!incomeOptions[picker.getValue()].equals(TriangelApplication.mUserInfo.getIncome())) {
                                pendingChanges.put("income", incomeOptions[picker.getValue()]);
                            } else {
                                pendingChanges.remove("income");
                            }
                        }
                    }
                })
            .setNegativeButton(R.string.triangel_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NOTHING TO DO, JUST CANCEL
                    }
                });
        
        AlertDialog dialog = builder.create();
        // Taps outside the dialog do not close it, so it ends through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Offers whole kilograms from 30 to 150 and always opens at 45. The formatter adds "kg" only
     * to the wheel's display, and the value is sent as a plain decimal string; for example,
     * choosing 60 sends "60".
     */
    final void showWeightPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
        final NumberPicker picker = (NumberPicker) layout.findViewById(R.id.dialog_numberpicker);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return "" + value + "kg";
            }
        });
        picker.setMinValue(30);  
        picker.setMaxValue(150);
        picker.setValue(45);
        builder.setTitle(R.string.edit_profile_activity_weight_title)
            .setView(layout)
            .setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        weightText.setText(picker.getValue() + "kg");
                        if (TriangelApplication.mUserInfo != null) {
                            // The comparison is between ints, so choosing the stored weight again
                            // removes the key rather than sending the same value.
                            if (picker.getValue() != TriangelApplication.mUserInfo.getWeight()) {
                                pendingChanges.put("weight", "" + picker.getValue());
                            } else {
                                pendingChanges.remove("weight");
                            }
                        } 
                    }
                })
        .setNegativeButton(R.string.triangel_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // NOTHING TO DO, JUST CANCEL
                }
            });
        
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The hint shows the label's current text, which may be the placeholder. Empty input is
     * ignored, and the dialog has no cancel button, so it closes on OK or back.
     */
    final void showNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_profile_activity_dialog_nickname, null);
        final EditText text = (EditText) layout.findViewById(R.id.edit_profile_activity_nickname_edit);
        text.setHint(nicknameText.getText().toString());
        builder.setPositiveButton(R.string.triangel_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nickname = text.getText().toString();
                        if (nickname != null && !TextUtils.isEmpty(nickname)) {
                            nicknameText.setText(nickname);
                            if (TriangelApplication.mUserInfo != null) {
                                if (!nickname.equals(TriangelApplication.mUserInfo.getNickName())) {
                                    // The server field name for the nickname is "nick_name".
                                    pendingChanges.put("nick_name", nickname);
                                } else {
                                    pendingChanges.remove("nick_name");
                                }
                            }
                        }
                    }
                })
            .setTitle(R.string.edit_profile_activity_nickname_title)
            .setView(layout);
        
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Offers whole centimetres from 50 to 250 and always opens at 165 regardless of the stored
     * height; the "cm" suffix is display-only, as with weight.
     */
    final void showHeightPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
        final NumberPicker picker = (NumberPicker) layout.findViewById(R.id.dialog_numberpicker);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return "" + value + "cm";
            }
        });
        picker.setMinValue(50);  
        picker.setMaxValue(250);  
        picker.setValue(165);
    
        builder.setTitle(R.string.wish_detail_person_info_height)
            .setView(layout)
            .setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        heightText.setText(picker.getValue() + "cm");
                        if (TriangelApplication.mUserInfo != null) {
                            if (picker.getValue() != TriangelApplication.mUserInfo.getHeight()) {
                                pendingChanges.put("height", "" + picker.getValue());
                            } else {
                                pendingChanges.remove("height");
                            }
                        } 
                    }
                })
            .setNegativeButton(R.string.triangel_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NOTHING TO DO, JUST CANCEL
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the Umeng analytics library can measure the time
        // spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
