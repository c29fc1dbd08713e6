package com.obsatix.mobile.triangel.util;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.model.Credentials;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.server.WishServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishApiTest {
	private final WishServer server = new WishServer();

	@Before
	public void setUp() throws Exception {
		System.setProperty("triangel.api.url", server.start(0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginAfterRegisteringWithTheSentCodeGivesASession() throws Exception {
		call(h -> WishApi.sendLoginCode("13800138000", h));
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", "13800138000");
		params.put("user_pass", "secret");
		params.put("verify_code", server.code("13800138000"));
		call(h -> WishApi.register(params, h));
		params.remove("verify_code");

		Credentials credentials = UserInfo2.parseToken(RuntimeEnvironment.getApplication(), call(h -> WishApi.login(params, h)));
		assertNotNull(credentials.getToken());
	}

	private static String call(Consumer<TextHttpResponseHandler> request) throws InterruptedException {
		final String[] body = new String[1];
		request.accept(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String response) {
				body[0] = response;
			}

			@Override
			public void onFailure(int status, Header[] headers, String response, Throwable error) {
				body[0] = "failed: " + status + " " + error;
			}
		});
		for (int i = 0; i < 100 && body[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return body[0];
	}
}
