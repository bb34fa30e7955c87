// Example host: plays the Adobe AIR runtime's part, with Robolectric as the Android host.
//   mvn -q test -Dtest=AirHost -Dextension=CLASS [-Dfunction=KEY [-Dargs=a,b,c]] [-Dbroadcast=ACTION]
// It loads the extension, calls the function with the arguments as strings, prints what came back, the
// status events and the activity the call started (run as Android would), then sends the broadcast.
package com.adobe.fre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talneza.wxpay.Constants;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wxpayserver.UnifiedOrderServer;

@RunWith(RobolectricTestRunner.class)
public class AirHost {

	/** Creates the extension and its context as the runtime does, and hands the context an activity. */
	public static FREContext load(String extensionClass) throws Exception {
		FREExtension extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.activity = Robolectric.buildActivity(Activity.class).setup().get();
		return context;
	}

	/** Calls the function by its key with the arguments as FREObjects, as ActionScript does. */
	public static FREObject call(FREContext context, String function, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		FREObject result = context.getFunctions().get(function).call(context, objects);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Starts the activity the context's activity asked for, if any, and waits until it finishes. */
	public static Activity runStartedActivity(FREContext context) throws Exception {
		Intent intent = shadowOf(context.getActivity()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity started = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		for (long end = System.currentTimeMillis() + 10000; !started.isFinishing() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return started;
	}

	@Test
	public void run() throws Exception {
		UnifiedOrderServer server = new UnifiedOrderServer(Constants.API_KEY);
		Constants.UNIFIED_ORDER_URL = server.url();
		String args = System.getProperty("args", "");
		String function = System.getProperty("function");
		FREContext context = load(System.getProperty("extension"));
		if (function != null) {
			FREObject result = call(context, function, args.isEmpty() ? new String[0] : args.split(","));
			System.out.println("returned: " + (result == null ? null : result.getAsString()));
			System.out.println("status events: " + context.events);
			Activity started = runStartedActivity(context);
			if (started != null) {
				System.out.println("started: " + started.getClass().getName() + " " + started.getIntent().getExtras()
						+ (started.isFinishing() ? ", finished" : ", still running"));
			}
			for (Object order : server.orders) {
				System.out.println("unified order taken: " + order);
			}
		}
		String action = System.getProperty("broadcast");
		if (action != null) {
			context.getActivity().sendBroadcast(new Intent(action));
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("broadcast sent: " + action);
		}
		System.out.println("registered with WeChat: " + WXAPIFactory.registered);
		for (Object req : WXAPIFactory.sent) {
			System.out.println("pay request WeChat got: " + req);
		}
		server.stop();
	}
}
