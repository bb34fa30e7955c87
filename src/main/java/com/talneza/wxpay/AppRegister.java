/*
 * Registers the WeChat app id whenever this receiver gets a broadcast, so WeChat can recognise the
 * app.
 */
package com.talneza.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 自动发现广播并注册微信的AppId.
 * */
public class AppRegister extends BroadcastReceiver {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		//将应用的appId注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// The handle was created without an app id, so registerApp supplies Constants.APP_ID.
		api.registerApp(Constants.APP_ID);
	}
	
}
