/*
 * Context for the device-info extension: each getFunctions call builds a map with one key,
 * getPhoneInfo, bound to a fresh function instance.
 */
package com.talneza.devinfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class DevInfoContext extends FREContext {

	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("getPhoneInfo", new getPhoneInfo());

		return functionMap;
	}
}
