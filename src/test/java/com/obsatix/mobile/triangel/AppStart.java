package com.obsatix.mobile.triangel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in servers, then the app as Android starts it, printing what the screen
 * shows. The device holds three photos. Lines on standard input work the screen: tap ID, swipe ID
 * DX, word ID WORD, item ID N, hold ID N, type ID TEXT, action ID, menu ID, back, set KEY VALUE (a
 * setting, e.g. amap.latitude; without a value it is cleared), restart (a new process: the stored
 * user stays, as the servers' state does), quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost.startServers();
		for (int day = 0; day < 3; day++) {
			AppHost.photo(1437000000000L - day * 86400000L);
		}
		AppHost host = new AppHost();
		host.launch();
		System.out.print(host.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; host.top() != null && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String[] words = line.trim().split(" ", 3);
			try {
				switch (words[0]) {
				case "tap": host.tap(words[1]); break;
				case "swipe": host.swipe(words[1], Integer.parseInt(words[2])); break;
				case "word": host.word(words[1], words[2]); break;
				case "item": host.item(words[1], Integer.parseInt(words[2])); break;
				case "hold": host.hold(words[1], Integer.parseInt(words[2])); break;
				case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
				case "action": host.action(words[1]); break;
				case "menu": host.menu(words[1]); break;
				case "back": host.back(); break;
				case "set": AppHost.set(words[1], words.length > 2 ? words[2] : null); break;
				case "restart": host.restart(); break;
				default: System.out.println("? tap ID | swipe ID DX | word ID WORD | item ID N | hold ID N | type ID TEXT | action ID | menu ID | back | set KEY VALUE | restart | quit"); continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			System.out.print(host.screen());
		}
	}
}
