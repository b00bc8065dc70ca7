// Stand-in backend operations for the wallet: search, wallet to wallet, to a non-registered wallet, cash-out OTP, and the web payment page.
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Wallet implements Backend.Operations {

	/* The fixed key WalletCashInFragment encrypts the payment data with */
	static final String PAYMENT_KEY = "YOUR_16_CHAR_KEY";

	Backend backend;

	Wallet(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		switch (operation) {
		case "SearchWallet":
			return searchWallet(request.optString("WalletID").trim());
		case "WalletToWallet":
			return walletToWallet(request, terminal);
		case "WalletToNonRegisterWallet":
			return walletToNonRegisterWallet(request, terminal);
		case "GeneratCashOutOTP":
			String otp = backend.randomText("0123456789", 6);
			System.out.println("SMS to " + terminal.subscriber.getString("SubscriberPhone") + ": Your cash-out OTP is " + otp);
			return Backend.result("000", "Cash-out OTP sent").put("OTP", otp);
		default:
			return null;
		}
	}

	/* The subscribers whose e-mail or phone is the one searched; WalletProfileID is the wallet's account ID */
	JSONObject searchWallet(String contact) throws Exception {
		JSONArray wallets = new JSONArray();
		for (int i = 0; i < backend.subscribers.length(); i++) {
			JSONObject s = backend.subscribers.getJSONObject(i);
			boolean byEmail = contact.equalsIgnoreCase(s.getString("SubscriberEmail"));
			if (byEmail || contact.equals(s.getString("SubscriberPhone")))
				wallets.put(new JSONObject().put("WalletID", s.getString("WalletID"))
						.put("WalletProfileID", s.getString("WalletAccountID"))
						.put("WalletIDType", byEmail ? "Email" : "Phone")
						.put("ProfileName", s.getString("ProfileName"))
						.put("WalletName", s.getString("WalletName")));
		}
		return Backend.result("000", wallets.length() + " wallet(s) found").put("Wallets", wallets);
	}

	/* The app sends the wallet's name as WalletID, so either is taken */
	JSONObject walletToWallet(JSONObject request, Backend.Terminal terminal) throws Exception {
		JSONObject to = null;
		for (int i = 0; i < backend.subscribers.length(); i++) {
			JSONObject s = backend.subscribers.getJSONObject(i);
			String walletId = request.optString("WalletID");
			if (s.getString("WalletAccountID").equals(request.optString("WalletProfileID"))
					&& (walletId.equals(s.getString("WalletID")) || walletId.equals(s.getString("WalletName"))))
				to = s;
		}
		if (to == null)
			return Backend.result("701", "No such wallet");
		long amount = Long.parseLong(request.optString("Amount", "0"));
		if (amount <= 0)
			return Backend.result("702", "Invalid amount");
		if (!backend.debit(terminal.subscriber, amount))
			return Backend.result("703", "Insufficient wallet balance");
		backend.credit(to, amount);
		backend.record(terminal, "0", "WalletToWallet", request, amount, 0)
				.put("CRDR", "DR")
				.put("TransactionWallet", to.getString("WalletName"))
				.put("ToWalletID", to.getString("WalletID"));
		return Backend.result("000", "Transfer to " + to.getString("WalletName") + " successful");
	}

	/* The money leaves the wallet at once and waits for the recipient, who gets an OTP by SMS to collect it */
	JSONObject walletToNonRegisterWallet(JSONObject request, Backend.Terminal terminal) throws Exception {
		String recipient = request.optString("ToWalletName").trim();
		long amount = Long.parseLong(request.optString("Amount", "0"));
		if (amount <= 0)
			return Backend.result("702", "Invalid amount");
		if (!backend.debit(terminal.subscriber, amount))
			return Backend.result("703", "Insufficient wallet balance");
		String otp = backend.randomText("0123456789", 6);
		System.out.println("SMS to " + recipient + ": " + terminal.subscriber.getString("WalletName") + " sent you "
				+ amount / 100 + "." + String.format("%02d", amount % 100) + " GHC, collect it with OTP " + otp);
		backend.record(terminal, "0", "WalletToNonRegisterWallet", request, amount, 0)
				.put("CRDR", "DR")
				.put("ToWallet", recipient)
				.put("TransferStatus", "Pending")
				.put("OTP", otp);
		return Backend.result("000", "Transfer to " + recipient + " pending collection");
	}

	/*
	 * The payment provider's page, which can't be had: a plain page in its place. /payment shows the amount with a
	 * Pay button; /payment/pay credits the wallet named in the data (CustomerID) and sends the browser to the
	 * app's call-back with the outcome; /payment/callback is that call-back, which the app catches.
	 */
	void payment(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String page;
		try {
			Map<String, String> form = Backend.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (backend) {
				if (path.equals("/payment/callback")) {
					page = "<html><body><p>Returning to the app</p></body></html>";
				} else {
					JSONObject data = new JSONObject(Aes.decrypt(String.valueOf(form.get("Data")), PAYMENT_KEY));
					if (path.equals("/payment/pay")) {
						String code = "000", description = "Payment successful";
						JSONObject subscriber = backend.subscriberByWalletId(data.optString("CustomerID"));
						Backend.Terminal terminal = backend.terminals.get(data.optString("TerminalNumber"));
						long amount = Math.round(Double.parseDouble(data.optString("Amount", "0")) * 100);
						if (subscriber == null || terminal == null) {
							code = "701";
							description = "No such wallet";
						} else if (amount <= 0) {
							code = "702";
							description = "Invalid amount";
						} else {
							backend.credit(subscriber, amount);
							backend.record(terminal, "0", "WebPayment", data.put("RequestUniqueID", data.opt("ClientRequestID")), amount, 0)
									.put("CRDR", "CR")
									.put("Description", "Cash in by web payment")
									.put("ResDesc", "Successful");
						}
						exchange.getResponseHeaders().set("Location", form.get("ReturnUrl") + "?ResponseCode=" + code
								+ "&ResponseDescription=" + URLEncoder.encode(description, StandardCharsets.UTF_8));
						status = 302;
						page = "";
					} else {
						page = "<html><body><h3>Card payment</h3><p>Pay " + data.optString("Amount") + " GHC into wallet "
								+ data.optString("CustomerID") + "</p>"
								+ "<form method=\"post\" action=\"/payment/pay\">"
								+ "<input type=\"hidden\" name=\"Data\" value=\"" + form.get("Data") + "\">"
								+ "<input type=\"hidden\" name=\"ReturnUrl\" value=\"" + form.get("ReturnUrl") + "\">"
								+ "<input type=\"submit\" value=\"Pay\"></form></body></html>";
					}
				}
			}
		} catch (Exception e) {
			status = 500;
			page = "<html><body><p>" + e + "</p></body></html>";
		}
		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
