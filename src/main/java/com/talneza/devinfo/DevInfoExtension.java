/*
 * Entry point the runtime loads: createContext ignores the context type and always returns a new
 * DevInfoContext.
 */
package com.talneza.devinfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DevInfoExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new DevInfoContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
