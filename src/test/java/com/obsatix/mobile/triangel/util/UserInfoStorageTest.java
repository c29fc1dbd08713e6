/*
 * Round-trips a fully filled UserInfo2 through UserInfoStorage's file in the app's files
 * directory. The saved file must not contain the user id as plain text. The loaded user must
 * serialise to the same JSON, and a few getters are checked on the loaded copy.
 */
package com.obsatix.mobile.triangel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.obsatix.mobile.triangel.model.UserInfo2;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application keeps the app's own startup out of this storage test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoStorageTest {

	@Test
	public void savedUserLoadsBackWithEveryField() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo2 user = new UserInfo2(context);
		user.setStatus(10023);
		user.setPhone("13800138000");
		user.setCity("小鱼");
		user.setHeight(165);
		user.setWeight(50);
		user.setAge(25);
		user.setConstellation("双鱼座");
		user.setBodyTypes(Arrays.asList("slim", "tall"));
		user.setJob("designer");
		user.setIncome("5000-8000");
		user.setInterests(Arrays.asList("music"));
		user.setBirthday("700000000");
		user.setSex(0);
		user.setAvatar("http://127.0.0.1/a.jpg");
		user.setSignature("hi");
		user.setWishStatus(1);
		user.setRemark("u10023");
		user.setUserId("9f2c4e0b7a1d4c3e");
		user.setLatitude(121.47f);
		user.setLongitude(31.23f);
		user.setDefaultCity("上海");

		UserInfoStorage.saveUserInfo(context, user);
		// The file is read as UTF-8 text so the id can be searched for literally.
		String stored = new String(Files.readAllBytes(new File(context.getFilesDir(), "userinfo.txt").toPath()), "UTF-8");
		assertFalse(stored.contains("9f2c4e0b7a1d4c3e"));

		UserInfo2 loaded = UserInfoStorage.loadUserInfo(context);
		assertEquals(user.toJson(), loaded.toJson());
		// getUid is expected to return what setUserId stored.
		assertEquals("9f2c4e0b7a1d4c3e", loaded.getUid());
		assertEquals(0, loaded.getSex());
		// A wish status of 1 reads back as a wish count of 1.
		assertEquals(1, loaded.getWishCount());
	}
}
