package com.talneza.wxpay;

/**
 * 常量
 * */
public class Constants {	
	
	/**
	 * APP_ID is the value AppRegister registers with WeChat.
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String NOTIFY_URL = "YOUR_NOTIFY_URL";
	
	/**
	 * WeChat Pay's unified-order address, where WxpayActivity places its orders.
	 */
	public static String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	
}
