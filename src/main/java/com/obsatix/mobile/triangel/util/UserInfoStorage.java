/*
 * Keeps one UserInfo2 record in the app's private files directory as userinfo.txt. saveUserInfo
 * turns it into JSON, encrypts it with CipherUtil and writes the result. loadUserInfo reads the
 * file and decrypts it back, and deleteUserInfo removes the file. Save and load pass the same key
 * string, which a round trip needs.
 */
package com.obsatix.mobile.triangel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obsatix.mobile.triangel.model.UserInfo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class UserInfoStorage {
	
	/**
	 * Returns true whenever it does not throw. Any I/O or cipher failure is rethrown as a
	 * RuntimeException with no cause attached.
	 */
	public static boolean saveUserInfo (Context context, UserInfo2 info) {
		try {
			File file = new File (context.getFilesDir(), "userinfo.txt");
			if (file.exists ()){
				file.delete ();
				file.createNewFile ();
			}
			File txtFile = new File(context.getFilesDir(), "userinfo.txt");
			FileOutputStream fos = new FileOutputStream(txtFile);
			String encrypted = CipherUtil.encrypt ("ENCRYPTION_KEY_PLACEHOLDER", info.toJson());
			Log.i("devtag2222", "encrypted = "+encrypted);
			Logger.info ("saveUserInfo = " + encrypted);
			// If the ciphertext is null or empty, nothing is written and the file is left empty.
			if((encrypted != null) &&(!TextUtils.isEmpty (encrypted))){
				fos.write(encrypted.getBytes());
			}
			fos.close();
		} catch (Exception e) {
			throw new RuntimeException();
		}
		return true;
	}
	
	public static UserInfo2 loadUserInfo (Context context) {
		UserInfo2 info = null;
		try {
			File file = new File (context.getFilesDir(), "userinfo.txt");
			// With no saved file, a new UserInfo2 built from the Context is returned. Null comes
			// back only when reading, decrypting or parsing throws.
			if (file.exists ()) {
				FileInputStream inStream = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
				byte [] buffer = new byte [1024];
				int len = 0;
				StringBuffer stringBuffer = new StringBuffer();
				while ((len = inStream.read(buffer)) != -1) {
					// The whole 1024-byte buffer is appended each time, so a short final read
					// leaves zero bytes after the text. The trim before decryption strips them,
					// since they sort below the space character.
					stringBuffer.append(new String(buffer));
					buffer = new byte [1024];
				}
				inStream.close();
				reader.close();
				String temp = stringBuffer.toString();
				info = UserInfo2.fromJson(CipherUtil.decrypt ("ENCRYPTION_KEY_PLACEHOLDER", temp.trim()));
			} else {
				info = new UserInfo2 (context);
			}
		} catch (Exception e) {
			Logger.info ("getTxtUserInfo exception");
			e.printStackTrace();
		}
		return info;
	} 
	
	public static void deleteUserInfo(Context context){
		File file = new File (context.getFilesDir(), "userinfo.txt");
		if(file.exists())
			file.delete();
	}
}
