// Stand-in for WeChat's SDK: no WeChat app is here, so the API keeps what it was handed for a run to
// show, and never reports a payment made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
	/** The app ids registered with WeChat. */
	public static final List<String> registered = new CopyOnWriteArrayList<String>();
	/** The pay requests sent to WeChat. */
	public static final List<PayReq> sent = new CopyOnWriteArrayList<PayReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return registered.add(id);
			}

			@Override
			public boolean sendReq(PayReq req) {
				return sent.add(req);
			}
		};
	}
}
