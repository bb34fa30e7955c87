/*
 * Provides the AIR extension context, whose function table exposes one native function named
 * "wxpay", backed by a WxPay instance.
 */
package com.talneza.wxpayane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AneContext extends FREContext {
	
	 private static final String FUNC_WXPAY = "wxpay";
	 
	 @Override
	 public void dispose() {

	 }

	 @Override
	 public Map<String, FREFunction> getFunctions() {
		 // A new map and a new WxPay are built on each call.
		 Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		 
		 // ActionScript must pass this key to reach WxPay.
		 functionMap.put(FUNC_WXPAY, new WxPay());
		 
		 return functionMap;
	 }
}
