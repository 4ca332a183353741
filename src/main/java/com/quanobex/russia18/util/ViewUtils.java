/*
 * Declares handleView, which takes an activity and a view but has an empty body.
 */
package com.quanobex.russia18.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

	public static void handleView(final Activity activity, final View view) {
	}
}
