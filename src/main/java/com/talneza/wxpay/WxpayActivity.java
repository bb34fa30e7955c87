/*
 * Runs a WeChat Pay purchase from the trade in its intent. onCreate places the order on a worker
 * thread and comes back to the UI thread for the WeChat calls. placeOrder builds the sorted order
 * fields, signs them with sign and sends them as XML through post. It then turns the returned
 * prepay_id into a second, separately signed PayReq. The activity finishes whether or not the
 * order succeeded.
 */
package com.talneza.wxpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付: places WeChat Pay's unified order for the trade WxPay hands in (extras tradeId, price and
 * product), sends the signed pay request to WeChat, and finishes.
 * */
public class WxpayActivity extends Activity {

	private static final String TAG = "WxpayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is null, and sign then throws on its isEmpty check. In that case
		// placeOrder returns null and the activity just finishes.
		final String tradeId = getIntent().getStringExtra("tradeId");
		final String price = getIntent().getStringExtra("price");
		final String product = getIntent().getStringExtra("product");
		// Android forbids network calls on the main thread, so the order is placed on a new
		// thread. Only the WeChat calls and finish are posted back to the UI thread.
		new Thread(() -> {
			PayReq req = placeOrder(tradeId, price, product);
			runOnUiThread(() -> {
				if (req != null) {
					IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
					api.registerApp(Constants.APP_ID);
					api.sendReq(req);
				}
				// finish runs on both paths, so a refused or failed order still closes the
				// activity.
				finish();
			});
		}).start();
	}

	/**
	 * Places the unified order and returns the signed pay request for its prepay_id, or null when the
	 * order failed.
	 */
	private PayReq placeOrder(String tradeId, String price, String product) {
		try {
			// TreeMap keeps keys in ascending order, which the signing text depends on; the XML
			// body simply follows the same order.
			Map<String, String> order = new TreeMap<String, String>();
			order.put("appid", Constants.APP_ID);
			order.put("mch_id", Constants.MCH_ID);
			order.put("nonce_str", nonce());
			order.put("body", product);
			order.put("out_trade_no", tradeId);
			order.put("total_fee", price);
			order.put("spbill_create_ip", "127.0.0.1");
			order.put("notify_url", Constants.NOTIFY_URL);
			order.put("trade_type", "APP");
			// sign is computed before its own entry is added, so it covers the other nine fields,
			// as in appid=...&body=Gold&...&trade_type=APP&key=API_KEY.
			order.put("sign", sign(order));
			StringBuilder xml = new StringBuilder("<xml>");
			for (Map.Entry<String, String> e : order.entrySet()) {
				// Each value goes into a CDATA section, so characters such as < or & in the
				// product name are sent unescaped.
				xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></")
						.append(e.getKey()).append('>');
			}
			Map<String, String> answer = post(Constants.UNIFIED_ORDER_URL, xml.append("</xml>").toString());
			// An answer without prepay_id counts as failure. return_msg is logged as the reason,
			// and it shows as null when the answer has none.
			if (answer.get("prepay_id") == null) {
				Log.e(TAG, "unified order failed: " + answer.get("return_msg"));
				return null;
			}
			PayReq req = new PayReq();
			req.appId = Constants.APP_ID;
			req.partnerId = Constants.MCH_ID;
			req.prepayId = answer.get("prepay_id");
			req.packageValue = "Sign=WXPay";
			// The pay request gets its own fresh nonce and Unix time in seconds; for example,
			// 1234567890123 ms becomes 1234567890.
			req.nonceStr = nonce();
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			// The pay sign uses lowercase keys (partnerid, prepayid, noncestr, timestamp) that
			// differ from both the PayReq fields and the order keys. Sorted, the order is appid,
			// noncestr, package, partnerid, prepayid, timestamp.
			Map<String, String> fields = new TreeMap<String, String>();
			fields.put("appid", req.appId);
			fields.put("partnerid", req.partnerId);
			fields.put("prepayid", req.prepayId);
			fields.put("package", req.packageValue);
			fields.put("noncestr", req.nonceStr);
			fields.put("timestamp", req.timeStamp);
			req.sign = sign(fields);
			return req;
		} catch (Exception e) {
			// Any exception, whether from the network, parsing or a null extra, is logged and
			// becomes null, so onCreate sees only a request or null.
			Log.e(TAG, "unified order failed", e);
			return null;
		}
	}

	private static String nonce() {
		// A random UUID with its four dashes removed leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** WeChat Pay's MD5 sign with API_KEY over the non-empty fields, sorted by name. */
	private static String sign(Map<String, String> sortedFields) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : sortedFields.entrySet()) {
			// Empty values are left out of the signed text but are still sent. Each kept field
			// ends with &, so fields a=1, b empty and c=3 give a=1&c=3&key=API_KEY.
			if (!e.getValue().isEmpty()) {
				text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		text.append("key=").append(Constants.API_KEY);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
			// %02X writes each byte, negative ones included, as two upper-case hex digits, so the
			// MD5 always gives 32 characters.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** Posts the XML and reads the fields of the XML answer. */
	private static Map<String, String> post(String url, String xml) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// No method is set; setDoOutput makes HttpURLConnection send the body as a POST.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(xml.getBytes("UTF-8"));
		}
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(conn.getInputStream(), "UTF-8");
		Map<String, String> answer = new HashMap<String, String>();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Depth 2 keeps only the direct children of the root element; for example,
			// <xml><prepay_id>wx1</prepay_id></xml> gives prepay_id=wx1. nextText returns the
			// element's text, CDATA included.
			if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				answer.put(parser.getName(), parser.nextText());
			}
		}
		return answer;
	}
}
