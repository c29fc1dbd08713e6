package com.obsatix.mobile.triangel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.widget.LinkTouchMovementMethod;
import com.obsatix.mobile.triangel.widget.WishLabelSpan;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkUtils {

	/**
	 * A label inside a wish text is written between two '#', e.g. "#旅行#".
	 */
	private static final Pattern LABEL_PATTERN = Pattern.compile("#[^#]+#");

	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNetworkError(Context context) {
		Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	public static void showNetworkSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/**
	 * The calling screen is closed, so login is what Back leaves.
	 */
	public static void redirectToLogin(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	/**
	 * Closes every screen of the task, the calling one included.
	 */
	public static void exitApp(Activity activity) {
		activity.finishAffinity();
	}

	/**
	 * month counts from 1; 3 and 21 give "03-21".
	 */
	public static String formatMonthDay(int month, int day) {
		return String.format(Locale.US, "%02d-%02d", month, day);
	}

	/**
	 * @return {width, height} in pixels
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// 关闭失败不影响调用者
		}
	}

	public static String getSdcardDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
	}

	/**
	 * Shows a wish text with each of its labels as a link to that label's wishes.
	 */
	public static void setText(Context context, String text, TextView textView) {
		SpannableString content = new SpannableString(text);
		Matcher matcher = LABEL_PATTERN.matcher(text);
		while (matcher.find()) {
			content.setSpan(new WishLabelSpan(context, matcher.group()),
					matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(content);
		textView.setMovementMethod(new LinkTouchMovementMethod(context));
	}
}
