/*
 * Extension entry point that creates an AneContext for each createContext call and clears the
 * static reference on dispose.
 */
package com.talneza.wxpayane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AneExtension implements FREExtension {
	/**
	 * Holds only the latest context; null before the first createContext and after dispose.
	 */
	public static FREContext context;

	@Override
	public FREContext createContext(String contextType) {
		context = new AneContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {
	}
}
