// Stand-in backend operations for the reports: GetReport 02-09, the top-up, bill pay and voucher detail reports (code 02), InitiateRefund and ResendOTP.
package stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Reports implements Backend.Operations {

	Backend backend;

	Reports(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		switch (operation) {
		case "GetReport":
			return report(request.optString("ReportCode"), new JSONObject(request.optString("Condition", "{}")), terminal);
		case "TopupGetReport":
		case "BillPayGetReport":
		case "VoucherGetReport":
			if (!request.optString("ReportCode").equals("02"))
				return null;
			return detail(operation, new JSONObject(request.optString("Condition", "{}")), terminal);
		case "InitiateRefund":
			return refund(request, terminal);
		case "ResendOTP":
			return resendOtp(request, terminal);
		default:
			return null;
		}
	}

	JSONObject report(String code, JSONObject condition, Backend.Terminal terminal) throws Exception {
		String wallet = terminal.subscriber.getString("WalletID");
		JSONArray rows = new JSONArray();
		if (code.equals("02")) {
			rows.put(strings("CreditDate", "Description", "CrDR", "Amount", "OpeningBalance", "ClosingBalance", "AccountType", "PaymentBy", "TransactionType"));
			long balance = terminal.subscriber.getLong("Balance");
			List<JSONArray> statement = new ArrayList<JSONArray>();
			for (int i = backend.transactions.length() - 1; i >= 0; i--) {
				JSONObject t = backend.transactions.getJSONObject(i);
				long effect = effect(t, wallet);
				if (effect == 0)
					continue;
				if (inRange(t.getLong("Date"), condition))
					statement.add(0, new JSONArray().put(time(t.getLong("Date"))).put(description(t, wallet)).put(effect > 0 ? "CR" : "DR")
							.put(major(Math.abs(effect))).put(major(balance - effect)).put(major(balance)).put("Wallet")
							.put(paymentBy(t, wallet)).put(t.getString("Type")));
				balance -= effect;
			}
			return page(rows, statement, condition);
		}
		List<JSONArray> found = new ArrayList<JSONArray>();
		for (int i = backend.transactions.length() - 1; i >= 0; i--) {
			JSONObject t = backend.transactions.getJSONObject(i);
			String type = t.getString("Type");
			boolean own = t.getString("WalletID").equals(wallet);
			boolean sale = !t.getString("SystemModuleID").equals("0");
			if (code.equals("03") && own && sale && inRange(t.getLong("Date"), condition) && matches(t, condition)) {
				found.add(saleRow(t));
			} else if (code.equals("04") && own && sale && t.has("RefundID") && inRange(t.getLong("RefundDate"), condition)
					&& matches(t, condition)) {
				found.add(new JSONArray().put(time(t.getLong("Date"))).put(t.getString("TransactionID")).put(t.getString("TransactionID"))
						.put(major(t.getLong("Surcharge"))).put(major(t.getLong("Amount"))).put(major(t.getLong("Amount") + t.getLong("Surcharge")))
						.put(major(t.getLong("Amount") + t.getLong("Surcharge"))).put("1").put(t.optString("ResponseDescription", type))
						.put(walletName(wallet)).put(productDescription(t)).put(major(t.optLong("Denomination", t.getLong("Amount")))).put(t.getString("ResponseCode"))
						.put(t.optString("ResponseDescription", "Successful")).put(t.getString("Status")).put(t.getString("RefundID"))
						.put(t.getString("RefundStatus")));
			} else if ((code.equals("05") && own && type.equals("WebPayment")
					|| code.equals("07") && type.equals("WalletToWallet") && (own || wallet.equals(t.optString("ToWalletID")))
					|| code.equals("08") && own && type.equals("WalletToNonRegisterWallet")) && inRange(t.getLong("Date"), condition)) {
				JSONArray row = new JSONArray().put(t.getString("TransactionID")).put(time(t.getLong("Date"))).put(own ? t.optString("CRDR", "DR") : "CR")
						.put(major(t.getLong("Amount"))).put(major(t.getLong("Surcharge")));
				if (code.equals("07"))
					row.put(own ? t.optString("TransactionWallet") : walletName(t.getString("WalletID")));
				if (code.equals("08"))
					row.put(t.optString("ToWallet")).put(t.optString("TransferStatus"));
				found.add(row);
			} else if (code.equals("09") && own && type.equals("WebPayment") && inRange(t.getLong("Date"), condition)) {
				found.add(new JSONArray().put(t.getString("TransactionID")).put(time(t.getLong("Date"))).put(major(t.getLong("Amount")))
						.put(t.optString("Description")).put(t.optString("ResDesc")));
			}
		}
		if (code.equals("03"))
			rows.put(strings("RequestTime", "RequestUniqueID", "RequestID", "APIRequestID", "Surcharge", "FaceAmount", "NetAmount", "NetBill",
					"ExchangeRate", "TransactionDescription", "TxReference", "WalletName", "ProductDescription", "SystemModuleID",
					"SystemModuleName", "SystemServiceName", "ProductDenomination", "TransactionResponseCode",
					"TransactionResponseDescription", "Status", "RefundID", "RefundStatus"));
		else if (code.equals("04"))
			rows.put(strings("RequestTime", "RequestUniqueID", "APIRequestID", "Surcharge", "FaceAmount", "NetAmount", "NetBill", "ExchangeRate",
					"TransactionDescription", "Sub_Wallet_WalletName", "ProductDescription", "ProductDenomination", "TransactionResponseCode",
					"TransactionResponseDescription", "Status", "RefundID", "RefundStatus"));
		else if (code.equals("05") || code.equals("06"))
			rows.put(strings("RequestID", "RequestTime", "CRDR", "Amount", "WalletServiceCharge"));
		else if (code.equals("07"))
			rows.put(strings("RequestID", "RequestTime", "CRDR", "Amount", "WalletServiceCharge", "TransactionWallet"));
		else if (code.equals("08"))
			rows.put(strings("RequestID", "RequestTime", "CRDR", "Amount", "WalletServiceCharge", "ToWallet", "Status"));
		else if (code.equals("09"))
			rows.put(strings("RequestID", "RequestTime", "Amount", "Description", "ResDesc"));
		else
			return null;
		return page(rows, found, condition);
	}

	/* The 22 columns of a sale in the wallet transaction report (code 03) */
	JSONArray saleRow(JSONObject t) throws Exception {
		String moduleName = "";
		for (int i = 0; i < backend.transactionMenu.length(); i++)
			if (backend.transactionMenu.getJSONObject(i).getString("SystemModuleID").equals(t.getString("SystemModuleID")))
				moduleName = backend.transactionMenu.getJSONObject(i).getString("SystemModuleName");
		long amount = t.getLong("Amount"), surcharge = t.getLong("Surcharge");
		return new JSONArray().put(time(t.getLong("Date"))).put(t.getString("AuthorizeKey")).put(t.getString("TransactionID"))
				.put(t.getString("TransactionID")).put(major(surcharge)).put(major(amount)).put(major(amount + surcharge))
				.put(major(amount + surcharge)).put("1").put(t.optString("ResponseDescription", t.getString("Type"))).put(reference(t))
				.put(walletName(t.getString("WalletID"))).put(productDescription(t)).put(t.getString("SystemModuleID")).put(moduleName)
				.put(t.optString("SystemServiceName")).put(major(t.optLong("Denomination", amount))).put(t.getString("ResponseCode"))
				.put(t.optString("ResponseDescription", "Successful")).put(t.getString("Status")).put(t.opt("RefundID") == null ? JSONObject.NULL : t.get("RefundID"))
				.put(t.opt("RefundStatus") == null ? JSONObject.NULL : t.get("RefundStatus"));
	}

	/* Top-up (18 columns), bill pay (17) and voucher (20) detail of one sale, found by its AuthorizeKey */
	JSONObject detail(String operation, JSONObject condition, Backend.Terminal terminal) throws Exception {
		JSONObject t = null;
		for (int i = 0; i < backend.transactions.length(); i++) {
			JSONObject s = backend.transactions.getJSONObject(i);
			if (s.getString("AuthorizeKey").equals(condition.optString("AuthorizeKey"))
					&& s.getString("WalletID").equals(terminal.subscriber.getString("WalletID")))
				t = s;
		}
		if (t == null)
			return Backend.result("811", "No such transaction");
		Object refundId = t.opt("RefundID") == null ? JSONObject.NULL : t.get("RefundID");
		Object refundStatus = t.opt("RefundStatus") == null ? JSONObject.NULL : t.get("RefundStatus");
		String amount = major(t.getLong("Amount"));
		JSONArray row = new JSONArray().put(t.getString("TransactionID")).put(t.getString("AuthorizeKey")).put(t.getString("TransactionID"))
				.put(time(t.getLong("Date")));
		if (operation.equals("TopupGetReport")) {
			row.put(reference(t)).put(amount).put(amount).put(amount).put(t.getString("ResponseCode")).put(t.optString("ResponseDescription", "Successful"))
					.put(t.optString("FromANI")).put(t.optString("Email")).put(text(t, "ConfirmationCode")).put(text(t, "ProductInfo"))
					.put(refundId).put(refundStatus).put(info(t, "FieldInfo")).put(notificationInfo(t));
			return table(row, "ProviderProductRequestID", "RequestUniqueID", "ProviderAuditID", "RequestTime", "ReferenceNumber", "TopUpValue",
					"TopUpValueRes", "TopUpValuePro", "TransactionResponseCode", "TransactionResponseDescription", "FromANI", "Email",
					"ResponseConfirmationCode", "ProductInfo", "RefundID", "RefundStatus", "FieldInfo", "NotificationInfo");
		}
		if (operation.equals("VoucherGetReport")) {
			row.put(t.optString("Quantity", "1")).put(major(t.optLong("Denomination", t.getLong("Amount")))).put(amount).put(amount)
					.put(t.getString("ResponseCode")).put(t.optString("ResponseDescription", "Successful")).put(list(t, "VoucherPIN")).put(list(t, "VoucherDetails"))
					.put(t.optString("FromANI")).put(t.optString("Email")).put(text(t, "ConfirmationCode")).put(text(t, "ProductInfo"))
					.put(refundId).put(refundStatus).put(info(t, "FieldInfo")).put(notificationInfo(t));
			return table(row, "ProviderProductRequestID", "RequestUniqueID", "ProviderAuditID", "RequestTime", "Quantity", "TopUpValue",
					"TopUpValueRes", "TopUpValuePro", "TransactionResponseCode", "TransactionResponseDescription", "VoucherPIN", "VoucherDetails",
					"FromANI", "Email", "ConfirmationCode", "ProductInfo", "RefundID", "RefundStatus", "FieldInfo", "NotificationInfo");
		}
		Object data = info(t, "BillPayData");
		row.put(amount).put(amount).put(amount).put(t.getString("ResponseCode")).put(t.optString("ResponseDescription", "Successful"))
				.put(data == JSONObject.NULL ? new JSONObject().put("Reference Number", reference(t)).toString() : data)
				.put(t.optString("FromANI")).put(t.optString("Email")).put(text(t, "ConfirmationCode")).put(text(t, "ProductInfo"))
				.put(refundId).put(refundStatus).put(notificationInfo(t));
		return table(row, "ProviderProductRequestID", "RequestUniqueID", "ProviderAuditID", "RequestTime", "TopUpValue", "TopUpValueRes",
				"TopUpValuePro", "TransactionResponseCode", "TransactionResponseDescription", "BillpayData", "FromANI", "Email",
				"ConfirmationCode", "ProductInfo", "RefundID", "RefundStatus", "NotificationInfo");
	}

	/* A refund request for a successful sale of the subscriber's that has none yet; the money stays until the refund is decided */
	JSONObject refund(JSONObject request, Backend.Terminal terminal) throws Exception {
		JSONObject t = own(request.optString("TRRequestID"), terminal);
		if (t == null || t.getString("SystemModuleID").equals("0"))
			return Backend.result("812", "No such transaction");
		if (!t.getString("Status").equals("Success"))
			return Backend.result("813", "Only a successful transaction can be refunded");
		if (t.has("RefundID"))
			return Backend.result("814", "A refund was already requested for this transaction");
		if (request.optString("Comment").trim().length() == 0)
			return Backend.result("815", "A comment is required");
		t.put("RefundID", "RF" + t.getString("TransactionID") + backend.randomText("0123456789", 4)).put("RefundStatus", "Refund Initiated")
				.put("RefundComment", request.optString("Comment").trim()).put("RefundDate", System.currentTimeMillis());
		return Backend.result("000", "Refund request initiated").put("RefundID", t.getString("RefundID")).put("RefundStatus", t.getString("RefundStatus"));
	}

	/* A pending transfer to a non-registered wallet: RequestType 1 sends its OTP again, 2 cancels it and returns the money */
	JSONObject resendOtp(JSONObject request, Backend.Terminal terminal) throws Exception {
		JSONObject t = own(request.optString("TRRequestID"), terminal);
		if (t == null || !t.getString("Type").equals("WalletToNonRegisterWallet"))
			return Backend.result("831", "No such transfer");
		if (!t.optString("TransferStatus").equals("Pending"))
			return Backend.result("832", "The transfer is " + t.optString("TransferStatus").toLowerCase());
		if (request.optString("RequestType").equals("1")) {
			t.put("OTP", backend.randomText("0123456789", 6));
			System.out.println("SMS to " + t.optString("ToWallet") + ": " + terminal.subscriber.getString("WalletName") + " sent you "
					+ major(t.getLong("Amount")) + " GHC, collect it with OTP " + t.getString("OTP"));
			return Backend.result("000", "OTP sent again");
		}
		if (!request.optString("RequestType").equals("2"))
			return Backend.result("833", "Unknown request type");
		t.put("TransferStatus", "Cancelled");
		backend.credit(terminal.subscriber, t.getLong("Amount"));
		backend.record(terminal, "0", "WalletToNonRegisterWalletCancel", request, t.getLong("Amount"), 0).put("CRDR", "CR")
				.put("Description", "Transfer to " + t.optString("ToWallet") + " cancelled");
		return Backend.result("000", "Transfer cancelled");
	}

	JSONObject own(String transactionId, Backend.Terminal terminal) throws Exception {
		for (int i = 0; i < backend.transactions.length(); i++) {
			JSONObject t = backend.transactions.getJSONObject(i);
			if (t.getString("TransactionID").equals(transactionId) && t.getString("WalletID").equals(terminal.subscriber.getString("WalletID")))
				return t;
		}
		return null;
	}

	/* What a transaction did to the wallet, in minor units: credits positive, debits (with the surcharge) negative */
	long effect(JSONObject t, String wallet) throws Exception {
		if (t.getString("WalletID").equals(wallet))
			return t.optString("CRDR").equals("CR") || t.getString("Type").equals("RemittanceCashOut") ? t.getLong("Amount") : -(t.getLong("Amount") + t.getLong("Surcharge"));
		if (wallet.equals(t.optString("ToWalletID")))
			return t.getLong("Amount");
		return 0;
	}

	String description(JSONObject t, String wallet) throws Exception {
		if (!t.getString("WalletID").equals(wallet))
			return "Transfer from " + walletName(t.getString("WalletID"));
		if (t.has("Description"))
			return t.getString("Description");
		if (t.has("TransactionWallet"))
			return "Transfer to " + t.getString("TransactionWallet");
		if (t.has("ToWallet"))
			return "Transfer to " + t.getString("ToWallet");
		return productDescription(t);
	}

	String paymentBy(JSONObject t, String wallet) throws Exception {
		if (!t.getString("WalletID").equals(wallet))
			return walletName(t.getString("WalletID"));
		return t.getString("Type").equals("WebPayment") ? "Card" : "Wallet";
	}

	/* The reference the sale was made to (the number topped up, the bill's first field), else its transaction ID */
	String reference(JSONObject t) throws Exception {
		String reference = t.optString("ReferenceNumber");
		JSONObject biller = backend.product("Billpay", t.optString("ProductID"));
		if (reference.length() == 0 && t.getString("SystemModuleID").equals("2") && biller != null && t.optString("BillPayData").startsWith("{")) {
			JSONObject first = biller.optJSONObject("FieldInfo") == null ? null : biller.getJSONObject("FieldInfo").optJSONObject("1");
			reference = first == null ? "" : new JSONObject(t.getString("BillPayData")).optString(first.optString("FieldName"));
		}
		return reference.length() > 0 ? reference : t.getString("TransactionID");
	}

	String productDescription(JSONObject t) {
		return t.optString("ProductDescription", t.optString("ProductName", t.optString("Type")));
	}

	String walletName(String walletId) throws Exception {
		JSONObject s = backend.subscriberByWalletId(walletId);
		return s == null ? walletId : s.getString("WalletName");
	}

	/* Filters of the condition other than the dates: module, reference, authorize key */
	boolean matches(JSONObject t, JSONObject condition) throws Exception {
		if (condition.has("SystemModuleID") && !condition.getString("SystemModuleID").equals(t.getString("SystemModuleID")))
			return false;
		if (condition.has("TxReference") && !condition.getString("TxReference").trim().equals(reference(t)))
			return false;
		return !condition.has("AuthorizeKey") || condition.getString("AuthorizeKey").equals(t.getString("AuthorizeKey"));
	}

	boolean inRange(long date, JSONObject condition) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (condition.has("StartTime") && date < format.parse(condition.getString("StartTime")).getTime())
			return false;
		return !condition.has("EndTime") || date < format.parse(condition.getString("EndTime")).getTime() + 1000;
	}

	/* The header row and the rows of the page the condition asks for (StartPosition, RecordCount, 10 when absent) */
	JSONObject page(JSONArray rows, List<JSONArray> found, JSONObject condition) throws Exception {
		int start = Integer.parseInt(condition.optString("StartPosition", "0"));
		int count = Integer.parseInt(condition.optString("RecordCount", "10"));
		for (int i = start; i < found.size() && i < start + count; i++)
			rows.put(found.get(i));
		return Backend.result("000", (rows.length() - 1) + " record(s)").put("ResponseData", rows);
	}

	JSONObject table(JSONArray row, String... header) throws Exception {
		return Backend.result("000", "Transaction detail").put("ResponseData", new JSONArray().put(strings(header)).put(row));
	}

	static JSONArray strings(String... names) {
		JSONArray header = new JSONArray();
		for (String name : names)
			header.put(name);
		return header;
	}

	static String time(long date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));
	}

	static String major(long minor) {
		return BigDecimal.valueOf(minor, 2).toPlainString();
	}

	/* A text key of the record, JSON null when missing or empty */
	static Object text(JSONObject t, String key) {
		String value = t.optString(key);
		return value.length() > 0 ? value : JSONObject.NULL;
	}

	/* A JSON-object key of the record (object or its text) as text, JSON null when missing or empty */
	static Object info(JSONObject t, String key) throws Exception {
		Object value = t.opt(key);
		JSONObject object = value instanceof JSONObject ? (JSONObject) value
				: value instanceof String && ((String) value).trim().startsWith("{") ? new JSONObject((String) value) : null;
		return object == null || object.length() == 0 ? JSONObject.NULL : object.toString();
	}

	/* A JSON-array key of the record as text, JSON null when missing or empty */
	static Object list(JSONObject t, String key) {
		JSONArray array = t.optJSONArray(key);
		return array == null || array.length() == 0 ? JSONObject.NULL : array.toString();
	}

	/* The customer's phone and e-mail given with the sale */
	static Object notificationInfo(JSONObject t) throws Exception {
		JSONObject info = new JSONObject();
		if (t.optString("FromANI").length() > 0)
			info.put("Customer phone", t.getString("FromANI"));
		if (t.optString("Email").length() > 0)
			info.put("Customer e-mail", t.getString("Email"));
		return info.length() == 0 ? JSONObject.NULL : info.toString();
	}
}
