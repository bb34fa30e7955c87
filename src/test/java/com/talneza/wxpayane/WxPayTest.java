/*
 * Drives the wxpay function end to end: a local UnifiedOrderServer takes the unified order, and
 * AirHost starts and runs the activity the call asked for. WXAPIFactory's static lists show what
 * reached WeChat. Because those lists are static, they are cleared before each test, and each
 * server is stopped after it.
 */
package com.talneza.wxpayane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.AirHost;
import com.adobe.fre.FREContext;
import com.talneza.wxpay.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wxpayserver.UnifiedOrderServer;

@RunWith(RobolectricTestRunner.class)
public class WxPayTest {

	private UnifiedOrderServer server;

	@Before
	public void clearWeChat() {
		WXAPIFactory.registered.clear();
		WXAPIFactory.sent.clear();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Starts a server that accepts only orders signed with merchantKey, then points
	 * Constants.UNIFIED_ORDER_URL at it before loading the extension, so the activity posts there.
	 */
	private FREContext payWith(String merchantKey, String... args) throws Exception {
		server = new UnifiedOrderServer(merchantKey);
		Constants.UNIFIED_ORDER_URL = server.url();
		FREContext context = AirHost.load(AneExtension.class.getName());
		AirHost.call(context, "wxpay", args);
		return context;
	}

	@Test
	public void wxpayPlacesTheOrderAndSendsWeChatASignedRequest() throws Exception {
		FREContext context = payWith(Constants.API_KEY, "T1001", "250", "Gold");
		// The activity must have finished. The order the server took carries the arguments as
		// out_trade_no T1001, total_fee 250 and body Gold.
		assertTrue(AirHost.runStartedActivity(context).isFinishing());
		Map<String, String> order = server.orders.get(0);
		assertEquals("T1001 250 Gold APP", order.get("out_trade_no") + " " + order.get("total_fee") + " "
				+ order.get("body") + " " + order.get("trade_type"));
		PayReq req = WXAPIFactory.sent.get(0);
		assertEquals(order.get("prepay_id"), req.prepayId);
		// The expected sign comes from the server's own sign over the six pay fields, so both
		// signers must agree on the lowercase keys and their sorted order.
		assertEquals(UnifiedOrderServer.sign(Map.of("appid", req.appId, "partnerid", req.partnerId, "prepayid",
				req.prepayId, "package", req.packageValue, "noncestr", req.nonceStr, "timestamp", req.timeStamp),
				Constants.API_KEY), req.sign);
		assertEquals(Constants.MCH_ID + " Sign=WXPay", req.partnerId + " " + req.packageValue);
	}

	@Test
	public void aMissingArgumentStartsNothing() throws Exception {
		FREContext context = payWith(Constants.API_KEY, "T1001", "250");
		// With only two arguments no activity is started, so no order can be placed.
		assertNull(shadowOf(context.getActivity()).getNextStartedActivity());
	}

	@Test
	public void aRefusedOrderSendsNothing() throws Exception {
		// The server checks signs with a different key and answers sign error. The activity still
		// finishes, but no order is recorded and no request reaches WeChat.
		FREContext context = payWith("another merchant's key", "T1001", "250", "Gold");
		assertTrue(AirHost.runStartedActivity(context).isFinishing());
		assertTrue(server.orders.isEmpty());
		assertTrue(WXAPIFactory.sent.isEmpty());
	}

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		// Only the broadcast is sent, with no extension loaded. After the main looper runs,
		// exactly one registration, of Constants.APP_ID, is expected.
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(Constants.APP_ID), WXAPIFactory.registered);
	}
}
