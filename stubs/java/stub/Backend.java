// Stand-in for the app's backend, which can't be had: a loopback HTTP server speaking the app's protocol from in-memory state.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

	static final String[] TOPUP_COLUMNS = { "SystemServiceID", "SystemServiceName", "ProductID", "ProductCode",
			"ProductDescription", "BatchID", "MinimumValue", "MaximumValue", "ProductName", "ProductType", "ImageURL",
			"SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo", "AllowMinorCurrency" };
	static final String[] BILLPAY_COLUMNS = { "SystemServiceID", "SystemServiceName", "ProductID", "ProductCode",
			"ProductDescription", "BatchID", "MinimumValue", "MaximumValue", "ProductName", "ProductType", "ImageURL",
			"Country", "CompanyID", "CompanyName", "FieldLevel", "FieldInfo", "SurchargeType", "SurchargeValue",
			"NotificationInfo", "AllowMinorCurrency" };
	static final String[] VOUCHER_COLUMNS = { "SystemServiceID", "SystemServiceName", "ProductID", "ProductCode",
			"ProductDescription", "Quantity", "BatchID", "MinimumValue", "MaximumValue", "ProductName", "ProductType",
			"ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo", "AllowMinorCurrency" };
	static final String[] REMITTANCE_COLUMNS = { "SystemServiceID", "SystemServiceName", "ProductID", "ProductName",
			"ProductDescription", "RemitType", "RemitName", "BatchID", "BatchName", "BatchDescription", "ProductCode",
			"MinimumValue", "MaximumValue", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "FieldLevel",
			"NotificationInfo", "AllowMinorCurrency" };

	/** A group of operations on the encrypted routes; answers null for an operation that isn't its own. */
	interface Operations {
		JSONObject handle(String operation, JSONObject request, Terminal terminal) throws Exception;
	}

	static class Terminal {
		String number;
		String requestId;
		String key;
		JSONObject subscriber;
		boolean active;
		String sessionId;
		String appVersion;
	}

	HttpServer server;
	SecureRandom random = new SecureRandom();
	JSONArray subscribers;
	JSONArray transactionMenu;
	JSONObject products;
	JSONObject appUpdate;
	JSONArray transactions = new JSONArray();
	Map<String, Terminal> terminals = new HashMap<String, Terminal>();
	Map<String, Terminal> pending = new HashMap<String, Terminal>();
	int nextRequestId = 1000;
	int nextTransactionId = 1;
	Operations[] modules = { new Topup(this), new Wallet(this), new Remittance(this), new Reports(this), new Voucher(this), new BillPay(this), new Account(this) };

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Backend backend = start(port, args.length > 1 ? args[1] : "stubs/seed.json");
		System.out.println("backend listening on http://127.0.0.1:" + backend.port());
	}

	public static Backend start(int port) throws Exception {
		return start(port, "stubs/seed.json");
	}

	public static Backend start(int port, String seedPath) throws Exception {
		Backend backend = new Backend();
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		backend.subscribers = seed.getJSONArray("Subscribers");
		backend.transactionMenu = seed.getJSONArray("TransactionMenu");
		backend.products = seed.getJSONObject("Products");
		backend.appUpdate = seed.getJSONObject("AppUpdate");
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		backend.server.createContext("/", backend::handle);
		backend.server.createContext("/payment", new Wallet(backend)::payment);
		backend.server.createContext("/update", new Account(backend)::download);
		backend.server.start();
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/* Adds a product of that kind ("Topup", "Billpay", "Voucher", "Remittance") to the catalogue */
	public synchronized void addProduct(String kind, JSONObject product) throws JSONException {
		products.getJSONArray(kind).put(product);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String reply;
		try {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (this) {
				if (path.equals("/")) {
					reply = result("000", "Backend reachable").toString();
				} else if (path.equals("/terminal")) {
					reply = terminalRequest(form).toString();
				} else if (path.equals("/hsm")) {
					reply = hsmRequest(form).toString();
				} else if (path.equals("/appupdate")) {
					reply = appUpdateRequest(form).toString();
				} else if (path.equals("/wallet") || path.equals("/product") || path.equals("/agent") || path.equals("/reseller")) {
					Terminal terminal = terminals.get(form.get("TerminalNumber"));
					if (terminal == null || !terminal.active) {
						status = 401;
						reply = result("401", "Unknown terminal").toString();
					} else {
						String opKey = path.equals("/wallet") ? "apifunction" : "MethodName";
						reply = new JSONObject().put("Data", Aes.encrypt(encryptedRequest(opKey, form, terminal).toString(), terminal.key)).toString();
					}
				} else {
					status = 404;
					reply = result("404", "No such route " + path).toString();
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = "{\"ResponseCode\":\"500\",\"ResponseDescription\":\"" + e.toString().replace("\"", "'") + "\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	static JSONObject result(String code, String description) throws JSONException {
		return new JSONObject().put("ResponseCode", code).put("ResponseDescription", description);
	}

	String randomText(String alphabet, int length) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++)
			text.append(alphabet.charAt(random.nextInt(alphabet.length())));
		return text.toString();
	}

	/* /terminal: plain form, plain JSON */
	JSONObject terminalRequest(Map<String, String> form) throws JSONException {
		String function = String.valueOf(form.get("apifunction"));
		if (!function.equals("GetTerminalNumber"))
			return result("900", "Unknown operation " + function);
		String contact = String.valueOf(form.get("Contact")).trim();
		JSONObject subscriber = null;
		for (int i = 0; i < subscribers.length(); i++) {
			JSONObject s = subscribers.getJSONObject(i);
			if (contact.equalsIgnoreCase(s.getString("SubscriberEmail")) || contact.equals(s.getString("SubscriberPhone")))
				subscriber = s;
		}
		if (subscriber == null)
			return result("101", "No subscriber with that e-mail or phone");
		Terminal terminal = new Terminal();
		do {
			terminal.number = String.valueOf(10000000 + random.nextInt(90000000));
		} while (terminals.containsKey(terminal.number));
		terminal.requestId = String.valueOf(nextRequestId++);
		terminal.key = randomText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 32);
		terminal.subscriber = subscriber;
		terminals.put(terminal.number, terminal);
		pending.put(terminal.requestId, terminal);
		System.out.println("SMS to " + subscriber.getString("SubscriberPhone") + ": Your terminal number is " + terminal.number);
		return result("000", "Your terminal number has been sent by SMS").put("TerminalRequestID", terminal.requestId);
	}

	/* /hsm: the key exchange, keyed by the terminal number padded with '0' to 16 characters */
	JSONObject hsmRequest(Map<String, String> form) throws Exception {
		String function = String.valueOf(form.get("function"));
		if (!function.equals("HsmGetEncryptionKey"))
			return result("900", "Unknown operation " + function);
		Terminal terminal = pending.get(form.get("TerminalRequestID"));
		if (terminal == null)
			return result("102", "Unknown terminal request");
		StringBuilder bootKey = new StringBuilder(terminal.number);
		while (bootKey.length() < 16)
			bootKey.append('0');
		String number;
		try {
			number = Aes.decrypt(String.valueOf(form.get("TerminalNumber")), bootKey.toString());
		} catch (Exception e) {
			number = "";
		}
		if (!number.equals(terminal.number))
			return result("103", "Terminal number does not match");
		pending.remove(terminal.requestId);
		terminal.active = true;
		return result("000", "Terminal activated").put("EncryptionKey", Aes.encrypt(terminal.key, bootKey.toString()));
	}

	/* /appupdate: plain form, plain JSON */
	JSONObject appUpdateRequest(Map<String, String> form) throws JSONException {
		String function = String.valueOf(form.get("apifunction"));
		if (!function.equals("UpdateApp") && !function.equals("GetAppUpdate"))
			return result("900", "Unknown operation " + function);
		Terminal terminal = terminals.get(form.get("TerminalNumber"));
		if (terminal == null || !terminal.active)
			return result("104", "Unknown terminal");
		if (function.equals("GetAppUpdate"))
			return Account.appUpdate(this, terminal, form);
		terminal.appVersion = form.get("CurrentVersion");
		return result("000", "Terminal registered for updates");
	}

	/* /wallet, /product, /agent, /reseller: the request JSON arrives encrypted with the terminal's key */
	JSONObject encryptedRequest(String opKey, Map<String, String> form, Terminal terminal) throws Exception {
		JSONObject request;
		try {
			request = new JSONObject(Aes.decrypt(String.valueOf(form.get("Data")), terminal.key));
		} catch (Exception e) {
			return result("901", "Request could not be read");
		}
		String operation = request.optString(opKey);
		if (operation.equals("GenerateSessionID")) {
			terminal.sessionId = randomText("0123456789abcdef", 32);
			return result("000", "Session created").put("SessionID", terminal.sessionId);
		}
		if (terminal.sessionId == null || !terminal.sessionId.equals(request.optString("SessionID")))
			return result("544", "Session expired, please log in again");
		switch (operation) {
		case "TransactionMenu":
			return transactionMenu();
		case "TopupProductDetails":
			return catalogue("Topup", TOPUP_COLUMNS, "310");
		case "BillpayProductDetails":
			return catalogue("Billpay", BILLPAY_COLUMNS, "207");
		case "VoucherProductDetails":
			return catalogue("Voucher", VOUCHER_COLUMNS, "260");
		case "RemittanceProductDetails":
			return catalogue("Remittance", REMITTANCE_COLUMNS, "310");
		case "WalletInfo":
			return walletInfo(terminal.subscriber);
		case "SubscriberPersonalInfo":
			return personalInfo(terminal.subscriber);
		default:
			for (Operations module : modules) {
				JSONObject reply = module.handle(operation, request, terminal);
				if (reply != null)
					return reply;
			}
			return result("900", "Unknown operation " + operation);
		}
	}

	/* The product of that kind ("Topup", "Billpay", "Voucher", "Remittance") with that ProductID, or null */
	JSONObject product(String kind, String productId) throws JSONException {
		JSONArray list = products.optJSONArray(kind);
		for (int i = 0; list != null && i < list.length(); i++)
			if (list.getJSONObject(i).getString("ProductID").equals(productId))
				return list.getJSONObject(i);
		return null;
	}

	JSONObject subscriberByWalletId(String walletId) throws JSONException {
		for (int i = 0; i < subscribers.length(); i++)
			if (subscribers.getJSONObject(i).getString("WalletID").equals(walletId))
				return subscribers.getJSONObject(i);
		return null;
	}

	/* record() for a sale of that catalogue row: the row's product keys and the customer's phone and e-mail go with it */
	JSONObject recordSale(Terminal terminal, String moduleId, String type, JSONObject request, JSONObject row, long amount,
			long surcharge) throws JSONException {
		JSONObject transaction = record(terminal, moduleId, type, request, amount, surcharge);
		for (String key : new String[] { "ProductID", "ProductName", "ProductCode", "ProductDescription", "BatchID",
				"SystemServiceID", "SystemServiceName" })
			transaction.put(key, row.getString(key));
		return transaction.put("FromANI", request.optString("FromANI")).put("Email", request.optString("Email"));
	}

	/*
	 * The row's surcharge on amount (minor units): SurchargeType "1" is a percentage x100, "2" a fixed amount. A
	 * percentage is taken as the app shows it: amount plus percentage in doubles, the total rounded half even to minor
	 * units (AppData.roundTwoDecimals' DecimalFormat), so the debit is the total on the screen.
	 */
	static long surcharge(JSONObject row, long amount) throws JSONException {
		if (!row.getString("SurchargeType").equals("1"))
			return row.getLong("SurchargeValue");
		double major = amount / 100.0;
		double total = major + major * (row.getDouble("SurchargeValue") / 100) / 100;
		return new BigDecimal(total).setScale(2, RoundingMode.HALF_EVEN).movePointRight(2).longValue() - amount;
	}

	/* Takes amount (minor units) from the wallet; false, and nothing taken, when the balance is short */
	boolean debit(JSONObject subscriber, long amount) throws JSONException {
		if (amount < 0 || subscriber.getLong("Balance") < amount)
			return false;
		subscriber.put("Balance", subscriber.getLong("Balance") - amount);
		return true;
	}

	void credit(JSONObject subscriber, long amount) throws JSONException {
		subscriber.put("Balance", subscriber.getLong("Balance") + amount);
	}

	/*
	 * Records a successful transaction of the terminal's subscriber and returns it, for the operation to add its own
	 * keys. Amount and Surcharge are in minor units; Date is epoch ms. The reports are computed from these records.
	 */
	JSONObject record(Terminal terminal, String moduleId, String type, JSONObject request, long amount, long surcharge) throws JSONException {
		JSONObject transaction = new JSONObject()
				.put("TransactionID", String.valueOf(nextTransactionId++))
				.put("AuthorizeKey", randomText("0123456789", 12))
				.put("Date", System.currentTimeMillis())
				.put("SystemModuleID", moduleId)
				.put("Type", type)
				.put("TerminalNumber", terminal.number)
				.put("WalletID", terminal.subscriber.getString("WalletID"))
				.put("RequestUniqueID", request.optString("RequestUniqueID"))
				.put("Amount", amount)
				.put("Surcharge", surcharge)
				.put("ResponseCode", "000")
				.put("Status", "Success");
		transactions.put(transaction);
		return transaction;
	}

	JSONObject transactionMenu() throws JSONException {
		JSONArray ids = new JSONArray();
		JSONArray names = new JSONArray();
		for (int i = 0; i < transactionMenu.length(); i++) {
			ids.put(transactionMenu.getJSONObject(i).getString("SystemModuleID"));
			names.put(transactionMenu.getJSONObject(i).getString("SystemModuleName"));
		}
		return result("000", "Transaction menu").put("SystemModuleID", ids).put("SystemModuleName", names);
	}

	/* The catalogue's rows of that kind: one per product, or one per entry of its Batches (a batch's keys over the product's) */
	List<JSONObject> rows(String kind) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray list = products.optJSONArray(kind);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject product = list.getJSONObject(i);
			JSONArray batches = product.optJSONArray("Batches");
			for (int b = 0; b < (batches == null ? 1 : batches.length()); b++) {
				JSONObject row = new JSONObject(product.toString());
				row.remove("Batches");
				for (Iterator<String> keys = batches == null ? null : batches.getJSONObject(b).keys(); keys != null && keys.hasNext();) {
					String key = keys.next();
					row.put(key, batches.getJSONObject(b).get(key));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/* The rows as column-wise arrays of strings */
	JSONObject catalogue(String kind, String[] columns, String emptyCode) throws JSONException {
		JSONObject reply = result("000", kind + " products");
		for (String column : columns)
			reply.put(column, new JSONArray());
		for (JSONObject row : rows(kind))
			for (String column : columns) {
				Object value = row.opt(column);
				reply.getJSONArray(column).put(value == null ? "" : value.toString());
			}
		if (reply.getJSONArray("ProductID").length() == 0)
			return result(emptyCode, "No " + kind + " products");
		return reply;
	}

	JSONObject walletInfo(JSONObject subscriber) throws JSONException {
		return result("000", "Wallet info").put("WalletName", subscriber.getString("WalletName"))
				.put("ProfileName", subscriber.getString("ProfileName"))
				.put("Balance", String.valueOf(subscriber.getLong("Balance")));
	}

	JSONObject personalInfo(JSONObject subscriber) throws JSONException {
		JSONObject reply = result("000", "Subscriber info");
		String[] keys = { "SubscriberFirstName", "SubscriberLastName", "SubscriberEmail", "SubscriberPhone",
				"SubscriberGender", "WalletType", "SubscriberDOB", "IDProofTypeID", "IDNumber", "State", "Country",
				"WalletAccountID", "WalletID", "ProfileName" };
		for (String key : keys)
			reply.put(key, subscriber.get(key));
		return reply.put("AllocateCredit", String.valueOf(subscriber.getLong("Balance")))
				.put("TotalBlockCredit", String.valueOf(subscriber.optLong("BlockedCredit")))
				.put("IsKYCRequired", subscriber.getBoolean("KYC") ? "1" : "0");
	}
}
