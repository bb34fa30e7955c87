package com.talneza.alipayiap.func;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.adobe.fre.FREContext;

/**
 * Tells ActionScript the results posted to mHandler, as status events on the extension's context.
 */
public class ListenPurchase {

	private static FREContext extensionContext;

	/** Message 3 carries the init result in its obj. */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				extensionContext.dispatchStatusEventAsync("initPurchase", String.valueOf(msg.obj));
			}
		}
	};

	public static void setExtensionContext(FREContext context) {
		extensionContext = context;
	}
}
