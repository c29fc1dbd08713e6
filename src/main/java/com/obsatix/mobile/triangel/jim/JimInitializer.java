/*
 * Its constructor takes a Context and does nothing with it.
 */
package com.obsatix.mobile.triangel.jim;

import android.content.Context;

public class JimInitializer {

	public JimInitializer(Context context) {
	}
}
