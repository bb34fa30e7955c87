// Stand-in for the Adobe AIR runtime's FREContext: an extension's context, handed its activity by the
// host, keeping the status events it dispatches to ActionScript.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	/** Set by the host (AirHost), as the runtime hands the context the app's activity. */
	Activity activity;

	/** The status events dispatched to ActionScript, each as "code level". */
	public final List<String> events = new ArrayList<String>();

	public Activity getActivity() {
		return activity;
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public void dispatchStatusEventAsync(String code, String level) {
		events.add(code + " " + level);
	}
}
