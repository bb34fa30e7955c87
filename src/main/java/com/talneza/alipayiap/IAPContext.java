/*
 * Context the runtime gets for the Alipay extension: getFunctions binds the key initPurchase to a
 * new function, and the static settings fields are shared by every context and outlive dispose,
 * which clears nothing.
 */
package com.talneza.alipayiap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.talneza.alipayiap.func.initPurchase;

import java.util.HashMap;
import java.util.Map;

public class IAPContext extends FREContext {

	/**
	 * The Alipay settings that initPurchase stores.
	 */
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;
	public static String NOTIFY_URL;

	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("initPurchase", new initPurchase());

		return functionMap;
	}
}
