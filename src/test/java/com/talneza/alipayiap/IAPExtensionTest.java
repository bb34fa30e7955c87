/*
 * Loads the Alipay extension through AirHost and calls initPurchase with string arguments. It
 * checks the static IAPContext settings and the status events recorded on the context.
 */
package com.talneza.alipayiap;

import static org.junit.Assert.assertEquals;

import com.adobe.fre.AirHost;
import com.adobe.fre.FREContext;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPExtensionTest {

	@Test
	public void initPurchaseStoresTheSettingsAndTellsActionScript() throws Exception {
		FREContext context = AirHost.load(IAPExtension.class.getName());
		// The five arguments land in order in PARTNER, SELLER, RSA_PRIVATE, RSA_PUBLIC and
		// NOTIFY_URL. The event is recorded as code then level, giving initPurchase true.
		AirHost.call(context, "initPurchase", "partner", "seller", "private", "public", "https://notify");
		assertEquals(Arrays.asList("partner", "seller", "private", "public", "https://notify"), Arrays.asList(
				IAPContext.PARTNER, IAPContext.SELLER, IAPContext.RSA_PRIVATE, IAPContext.RSA_PUBLIC, IAPContext.NOTIFY_URL));
		assertEquals(Collections.singletonList("initPurchase true"), context.events);
	}

	@Test
	public void fourSettingsTellNothing() throws Exception {
		FREContext context = AirHost.load(IAPExtension.class.getName());
		// With only four arguments no status event is recorded. The settings are not checked here,
		// and being static they can still hold another test's values.
		AirHost.call(context, "initPurchase", "partner", "seller", "private", "public");
		assertEquals(Collections.emptyList(), context.events);
	}
}
