// Stand-in for WeChat Pay's unified-order server, on 127.0.0.1: it checks an order's required fields and
// its MD5 sign with the merchant key, and answers a fresh prepay_id, or FAIL with a return_msg.
package wxpayserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class UnifiedOrderServer {
	private static final String[] REQUIRED = { "appid", "mch_id", "nonce_str", "sign", "body", "out_trade_no",
			"total_fee", "spbill_create_ip", "notify_url", "trade_type" };

	/** The orders taken, each with the prepay_id it was answered. */
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<Map<String, String>>();
	private final String key;
	private final HttpServer server;

	public UnifiedOrderServer(String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay/unifiedorder", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/unifiedorder";
	}

	public void stop() {
		server.stop(0);
	}

	/** WeChat Pay's MD5 sign: the non-empty fields but sign, as k=v sorted by key, then key=KEY, in upper hex. */
	public static String sign(Map<String, String> fields, String key) throws Exception {
		String text = new TreeMap<String, String>(fields).entrySet().stream()
				.filter(e -> !e.getKey().equals("sign") && !e.getValue().isEmpty())
				.map(e -> e.getKey() + "=" + e.getValue() + "&").collect(Collectors.joining()) + "key=" + key;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, md5));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			Map<String, String> order = new TreeMap<String, String>();
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody())
					.getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					order.put(n.getNodeName(), n.getTextContent());
				}
			}
			answer = check(order);
			if (answer == null) {
				String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
				order.put("prepay_id", prepayId);
				orders.add(order);
				answer = "<return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>" + prepayId
						+ "</prepay_id>";
			} else {
				answer = "<return_code>FAIL</return_code><return_msg>" + answer + "</return_msg>";
			}
		} catch (Exception e) {
			answer = "<return_code>FAIL</return_code><return_msg>XML format error</return_msg>";
		}
		byte[] body = ("<xml>" + answer + "</xml>").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Returns why the order is refused, or null when it is taken. */
	private String check(Map<String, String> order) throws Exception {
		for (String field : REQUIRED) {
			if (order.getOrDefault(field, "").isEmpty()) {
				return "missing " + field;
			}
		}
		return sign(order, key).equals(order.get("sign")) ? null : "sign error";
	}
}
