/*
 * Entry point the runtime loads: createContext ignores the context type and always returns a new
 * IAPContext.
 */
package com.talneza.alipayiap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class IAPExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new IAPContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
