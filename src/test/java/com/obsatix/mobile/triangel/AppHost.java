package com.obsatix.mobile.triangel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.IMClient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Credentials;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.triangel.server.BusinessServer;
import com.obsatix.mobile.triangel.server.ImServer;
import com.obsatix.mobile.triangel.server.WishServer;
import com.obsatix.mobile.triangel.util.BusinessApi;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.Header;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hosts the app under Robolectric as Android would: the stand-in servers, the application, then each
 * activity as it is started, finished or handed a result; and reads or works the screen on top.
 */
public class AppHost {
	public static WishServer wishServer;
	private static String wishUrl;
	private static String businessUrl;
	private static String imUrl;

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final List<Intent> intents = new ArrayList<>();
	private int toasts;

	/** Starts the stand-in servers once, and points the app's settings at them. */
	public static void startServers() throws Exception {
		if (wishServer == null) {
			wishServer = new WishServer();
			wishUrl = wishServer.start(0);
			businessUrl = new BusinessServer().start(0);
			imUrl = new ImServer(System.getProperty("jmessage.appKey", "")).start(0);
		}
		System.setProperty("triangel.api.url", wishUrl);
		System.setProperty("triangel.image.url", wishUrl);
		System.setProperty("triangel.business.url", businessUrl);
		System.setProperty("jmessage.baseUrl", imUrl);
		oneRequestAtATime(WishApi.class);
		oneRequestAtATime(BusinessApi.class);
	}

	/**
	 * That API's HTTP client sends one request at a time: loopj keeps one HttpContext for all of a
	 * client's requests, and under httpclient 4.3 two requests at once can each take the other's
	 * connection from it and fail with "Connection has been shut down".
	 */
	private static void oneRequestAtATime(Class<?> api) {
		AsyncHttpClient client = client(api);
		if (((ThreadPoolExecutor) client.getThreadPool()).getMaximumPoolSize() != 1) {
			client.setThreadPool(new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()));
		}
	}

	private static AsyncHttpClient client(Class<?> api) {
		try {
			Field field = api.getDeclaredField("client");
			field.setAccessible(true);
			return (AsyncHttpClient) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs a WishApi call and returns the answer's text once the main looper has it. */
	public static String call(Consumer<TextHttpResponseHandler> request) {
		final String[] body = new String[1];
		request.accept(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String response) {
				body[0] = response;
			}

			@Override
			public void onFailure(int status, Header[] headers, String response, Throwable error) {
				body[0] = "failed " + status;
			}
		});
		for (int i = 0; i < 500 && body[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			pause();
		}
		return body[0];
	}

	/** A user the servers know, registered with the code the wish server sent. */
	public static void register(String phone, String password) {
		call(h -> WishApi.sendLoginCode(phone, h));
		Map<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("user_pass", password);
		params.put("verify_code", wishServer.code(phone));
		call(h -> WishApi.register(params, h));
	}

	/** A known user logged in and stored as the phone login stores it (userinfo.txt, the IM login). */
	public static UserInfo2 logIn(String phone, String password) {
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("user_pass", password);
		Credentials credentials = UserInfo2.parseToken(context, call(h -> WishApi.login(params, h)));
		UserInfo2 user = ResponseParser.parseUserInfo(context, call(h -> WishApi.getUserInfo(credentials.getToken(), h)));
		user.setUserId(credentials.getToken());
		user.setRemark(credentials.getUsername());
		((TriangelApplication) context).updateUserInfo(user);
		JMessageClient.login(credentials.getUsername(), credentials.getPassword(), null);
		shadowOf(Looper.getMainLooper()).idle();
		return user;
	}

	/** A new user, registered, logged in and stored. */
	public static UserInfo2 signUp(String phone, String password) {
		register(phone, password);
		return logIn(phone, password);
	}

	/** As signUp, the user then named so at the wish server. */
	public static UserInfo2 signUp(String phone, String password, String nickname) {
		UserInfo2 user = signUp(phone, password);
		call(h -> WishApi.updateUserInfo(user.getToken(), Collections.singletonMap("nick_name", nickname), h));
		return user;
	}

	/** As signUp, the user then of that sex (1 a man, 0 a woman) at the wish server and in the app, as the first profile saves it. */
	public static UserInfo2 signUp(String phone, String password, int sex) {
		UserInfo2 user = signUp(phone, password);
		call(h -> WishApi.updateUserInfo(user.getToken(), Collections.singletonMap("sex", "" + sex), h));
		user.setSex(sex);
		((TriangelApplication) RuntimeEnvironment.getApplication()).updateUserInfo(user);
		return user;
	}

	/** The wish as the wish server stored it. */
	public static Profile makeWish(UserInfo2 owner, Profile wish) {
		return ResponseParser.parseSingleWishDetail(RuntimeEnvironment.getApplication(), call(h -> WishApi.makeWish(owner.getToken(), wish, h)));
	}

	/** A wish of the owner's with that text at that place (Profile keeps the longitude as its latitude and the other way round). */
	public static Profile makeWish(UserInfo2 owner, String text, float latitude, float longitude) {
		Profile wish = new Profile();
		wish.setNickname(text);
		wish.setLatitude(longitude);
		wish.setLongitude(latitude);
		return makeWish(owner, wish);
	}

	/** Where the stand-in AMap puts the device; a null clears that setting. The city stays as it is. */
	public static void locate(String latitude, String longitude) {
		set("amap.latitude", latitude);
		set("amap.longitude", longitude);
	}

	public static void locate(String latitude, String longitude, String city) {
		locate(latitude, longitude);
		set("amap.city", city);
	}

	/** Sets that setting (a system property); a null clears it. */
	public static void set(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** Waits until the IM logout has run to its end (the user name is the last thing it clears). */
	public static void awaitImLogout() throws InterruptedException {
		for (int i = 0; i < 500 && IMClient.getUsername() != null; i++) {
			Thread.sleep(20);
		}
	}

	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the manifest's launcher activity and lets the app settle. */
	public Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), -1);
		return settle();
	}

	/** A new process: every activity goes, the application starts again, then the launcher. */
	public Activity restart() {
		popTo(0);
		RuntimeEnvironment.getApplication().onCreate();
		return launch();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper until the app is quiet: answers arrive, activities start and finish. */
	public Activity settle() {
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = step() || requesting(WishApi.class) || requesting(BusinessApi.class) ? 0 : quiet + 1;
			pause();
		}
		return top();
	}

	/** Whether that API's HTTP client still has a request on its way. */
	private static boolean requesting(Class<?> api) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) client(api).getThreadPool();
		return pool.getCompletedTaskCount() < pool.getTaskCount();
	}

	private boolean step() {
		boolean changed = false;
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
			start(next.intent, next.requestCode);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (!activity.isFinishing()) {
				continue;
			}
			if (requestCodes.get(i) >= 0 && i > 0) {
				shadowOf(stack.get(i - 1).get()).receiveResult(intents.get(i),
					shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			}
			remove(i);
			if (i == stack.size() && i > 0) {
				stack.get(i - 1).restart().resume();
			}
			changed = true;
		}
		return changed;
	}

	private void start(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			return;
		}
		try {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(component, PackageManager.GET_META_DATA);
			Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
				popTo(0);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
					|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1;
				if (reuse && type.isInstance(stack.get(i).get())) {
					popTo(i + 1);
					stack.get(i).newIntent(intent);
					stack.get(i).restart().resume();
					return;
				}
			}
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
			// As on Android, an activity that finishes in onCreate goes no further than onCreate.
			if (!controller.get().isFinishing()) {
				controller.start().postCreate(null).resume().visible().topActivityResumed(true);
			}
			stack.add(controller);
			requestCodes.add(requestCode);
			intents.add(intent);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Removes the activities above the first size ones. */
	private void popTo(int size) {
		while (stack.size() > size) {
			remove(stack.size() - 1);
		}
	}

	private void remove(int i) {
		ActivityController<? extends Activity> controller = stack.remove(i);
		requestCodes.remove(i);
		intents.remove(i);
		if (!controller.get().isFinishing()) {
			controller.get().finish();
		}
		controller.pause().stop().destroy();
	}

	/**
	 * The view of that id name in the top window that has one (the showing popup window's, the
	 * dialog's, the activity's): the first that shows, else the first.
	 */
	public View view(String id) {
		int res = id(id);
		for (View window : windows()) {
			View view = shown(window, res);
			if (view != null) {
				return view;
			}
		}
		for (View window : windows()) {
			View view = window.findViewById(res);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** The first view of that id in the view that shows on the screen. */
	private static View shown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The windows of the activity on top, the top one first: a showing popup window's, a dialog's, its own. */
	private List<View> windows() {
		List<View> windows = new ArrayList<>();
		PopupWindow popup = popup();
		if (popup != null) {
			windows.add(popup.getContentView().getRootView());
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			windows.add(dialog.getWindow().getDecorView());
		}
		windows.add(top().getWindow().getDecorView());
		return windows;
	}

	/** The newest dialog showing over the activity on top. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == top()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The popup window showing over the activity on top. */
	private PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == top() ? popup : null;
	}

	/** The activity a context belongs to. */
	private static Activity owner(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** A finger on the row at that position of the list or grid of that id name. */
	public Activity item(String id, int position) {
		return item(list(id), position);
	}

	/** As on Android, a row the adapter marks disabled takes no tap. */
	public Activity item(AdapterView<?> list, int position) {
		if (enabled(list, position)) {
			list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		}
		return settle();
	}

	/** A finger held on the row at that position of the list or grid of that id name. */
	public Activity hold(String id, int position) {
		AdapterView<?> list = list(id);
		if (enabled(list, position) && list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
		}
		return settle();
	}

	/** The list or grid of that id name (of a pull-to-refresh one, the list inside). */
	private AdapterView<?> list(String id) {
		View view = view(id);
		return (AdapterView<?>) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
	}

	private static boolean enabled(AdapterView<?> list, int position) {
		Adapter adapter = list.getAdapter();
		return !(adapter instanceof ListAdapter) || ((ListAdapter) adapter).isEnabled(position);
	}

	private static View row(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}

	/** A photo the device took then: a small picture in the media store. */
	public static File photo(long dateTaken) {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		Cursor cursor = context.getContentResolver().query(context.getContentResolver().insert(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(70, 130, 180));
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** A finger on the middle of the view and up again. */
	public Activity tap(String id) {
		View view = drawn(id);
		return touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 0);
	}

	/** A finger drawn from the middle of the view dx pixels across, as a card is flung. */
	public Activity swipe(String id, int dx) {
		View view = drawn(id);
		return touch(view, view.getWidth() / 2f, view.getHeight() / 2f, dx);
	}

	/** A finger on the middle of that word of the text view of that id name. */
	public Activity word(String id, String word) {
		TextView text = (TextView) drawn(id);
		int start = text.getText().toString().indexOf(word);
		if (start < 0) {
			throw new IllegalArgumentException("no " + word + " in " + id);
		}
		int middle = start + word.length() / 2;
		Layout layout = text.getLayout();
		int line = layout.getLineForOffset(middle);
		float x = layout.getPrimaryHorizontal(middle) + text.getPaint().measureText(text.getText(), middle, middle + 1) / 2;
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		return touch(text, text.getTotalPaddingLeft() - text.getScrollX() + x, text.getTotalPaddingTop() - text.getScrollY() + y, 0);
	}

	/** The view of that id name as the screen stands when a finger comes: drawn, and scrolled into sight. */
	private View drawn(String id) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = view(id);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/**
	 * A finger at (x, y) of the view, through the top window, as on a device: it goes to whatever
	 * lies on top at that point of the screen.
	 */
	private Activity touch(View view, float x, float y, float dx) {
		View window = windows().get(0);
		int[] at = new int[2];
		int[] origin = new int[2];
		view.getLocationOnScreen(at);
		window.getLocationOnScreen(origin);
		x += at[0] - origin[0];
		y += at[1] - origin[1];
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		if (dx != 0) {
			window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y, 0));
		if (dx != 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		return settle();
	}

	/** Puts the text in the text field of that id name; on a date picker, a date as YYYY-MM-DD. */
	public Activity type(String id, String text) {
		View view = view(id);
		if (view instanceof DatePicker) {
			LocalDate date = LocalDate.parse(text);
			((DatePicker) view).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		} else {
			((TextView) view).setText(text);
		}
		return settle();
	}

	/** The keyboard's action key (search, done, enter) on the text field of that id name. */
	public Activity action(String id) {
		TextView field = (TextView) view(id);
		field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		return settle();
	}

	public Activity menu(String id) {
		shadowOf(top()).clickMenuItem(id.matches("\\d+") ? Integer.parseInt(id) : id(id));
		return settle();
	}

	/** The resource id of an id name, "name" of the app's or "package:name". */
	private static int id(String name) {
		Context context = RuntimeEnvironment.getApplication();
		String[] parts = name.contains(":") ? name.split(":") : new String[] {context.getPackageName(), name};
		return context.getResources().getIdentifier(parts[1], "id", parts[0]);
	}

	/** The text of the TextView of that id name. */
	public String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * On the photo grid: the photo at that position cropped and uploaded. The cropper writes the
	 * picture on a thread of its own, which settle cannot see, so this settles until the screen that
	 * asked for the photo is on top again.
	 */
	public Activity choosePhoto(int position) {
		Class<?> asker = stack.get(stack.size() - 2).get().getClass();
		item("select_photo_activity_gridview", position);
		menu("base_activity_common_menu");
		for (int i = 0; i < 20 && !asker.isInstance(top()); i++) {
			settle();
		}
		return top();
	}

	public Activity back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		return settle();
	}

	/**
	 * What the screen shows: the top activity, its views with their id names, its menu (an item
	 * without a title by its icon's name), its dialog and popup window, new toasts.
	 */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity activity = top();
		if (activity == null) {
			return "(no activity: the app is closed)\n";
		}
		out.append("== ").append(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append("\"\n");
		describe(activity.getWindow().getDecorView(), out, "  ");
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; menu != null && i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			out.append("-- menu [").append(item.getItemId() >>> 24 == 0x7f
				? activity.getResources().getResourceEntryName(item.getItemId()) : item.getItemId() + "")
				.append("] ").append(title(item)).append('\n');
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("-- dialog\n");
			describe(dialog.getWindow().getDecorView(), out, "  ");
		}
		PopupWindow popup = popup();
		if (popup != null) {
			out.append("-- popup\n");
			describe(popup.getContentView().getRootView(), out, "  ");
		}
		for (List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts(); toasts < shown.size(); toasts++) {
			out.append("-- toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text")).append('\n');
		}
		return out.toString();
	}

	/** A menu item's title; without one, the resource name of its icon. */
	private static CharSequence title(MenuItem item) {
		int icon = item.getIcon() == null ? 0 : shadowOf(item.getIcon()).getCreatedFromResId();
		return TextUtils.isEmpty(item.getTitle()) && icon > 0
			? "(icon " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(icon) + ")" : item.getTitle();
	}

	private void describe(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
			? view.getResources().getResourceEntryName(view.getId()) : null;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "<" + ((EditText) view).getHint() + ">";
			}
			if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
				text = text + " (checked)";
			}
			if (text.length() > 0 || name != null) {
				out.append(indent).append(name != null ? "[" + name + "] " : "").append(text).append('\n');
			}
		} else if (view instanceof ImageView && name != null) {
			out.append(indent).append("[").append(name).append("] (image)\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out, indent);
			}
		}
	}
}
