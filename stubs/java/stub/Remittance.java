// Stand-in backend operations for international remittance: exchange rates, cash in with a token, cash out by token and OTP.
package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

class Remittance implements Backend.Operations {

	Backend backend;

	Remittance(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		switch (operation) {
		case "RemittanceExchangeDetails":
			return exchangeDetails(request);
		case "RemittanceCashIn":
			return cashIn(request, terminal);
		case "RemittanceOutDetails":
			return outDetails(request);
		case "RemittanceGeneratOTP":
			return generateOtp(request);
		case "RemittanceCashOut":
			return cashOut(request, terminal);
		default:
			return null;
		}
	}

	/* The product's row for that ProductCode (a batch's keys over the product's), or null */
	JSONObject row(String productCode) throws Exception {
		for (JSONObject row : backend.rows("Remittance"))
			if (row.optString("ProductCode").equals(productCode))
				return row;
		return null;
	}

	/* The remittance whose token has that MD5, or null */
	JSONObject remittance(String tokenMd5) throws Exception {
		for (int i = 0; i < backend.transactions.length(); i++) {
			JSONObject t = backend.transactions.getJSONObject(i);
			if (t.optString("Type").equals("RemittanceCashIn") && t.optString("Token").equalsIgnoreCase(tokenMd5))
				return t;
		}
		return null;
	}

	/* Why a remittance can't be paid out, or null */
	static JSONObject refusal(JSONObject remittance) throws Exception {
		if (remittance == null)
			return Backend.result("311", "Invalid remittance token");
		if (remittance.optBoolean("Paid"))
			return Backend.result("312", "This remittance has already been paid out");
		return null;
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	JSONObject exchangeDetails(JSONObject request) throws Exception {
		JSONObject row = row(request.optString("ProductCode"));
		if (row == null)
			return Backend.result("310", "Unknown remittance product");
		return Backend.result("000", "Exchange rates").put("InExchangeRate", String.valueOf(row.getLong("InExchangeRate")))
				.put("OutExchangeRate", String.valueOf(row.getLong("OutExchangeRate")));
	}

	JSONObject cashIn(JSONObject request, Backend.Terminal terminal) throws Exception {
		JSONObject row = row(request.optString("ProductCode"));
		if (row == null || !row.getString("RemitType").equals("0"))
			return Backend.result("310", "Unknown remittance product");
		long amount = Long.parseLong(request.optString("Amount", "0"));
		if (amount < row.getLong("MinimumValue") || amount > row.getLong("MaximumValue"))
			return Backend.result("313", "Amount out of the product's range");
		long surcharge = Backend.surcharge(row, amount);
		if (!backend.debit(terminal.subscriber, amount + surcharge))
			return Backend.result("301", "Insufficient wallet balance");

		String data = request.optString("RemittanceData");
		String phone = new JSONObject(data.length() > 0 ? data : "{}").optString("Beneficiary Phone");
		String token = backend.randomText("0123456789", 10);
		long exchangeAmount = Math.round(amount * row.getDouble("InExchangeRate") / row.getDouble("OutExchangeRate"));
		String description = "Remittance of " + row.getString("ProductName") + " sent; the token has gone to the beneficiary";
		JSONObject transaction = backend.recordSale(terminal, "16", "RemittanceCashIn", request, row, amount, surcharge)
				.put("RemittanceData", data)
				.put("BeneficiaryPhone", phone)
				.put("InExchangeRate", row.getLong("InExchangeRate"))
				.put("OutExchangeRate", row.getLong("OutExchangeRate"))
				.put("ExchangeAmount", exchangeAmount)
				.put("Token", md5(token))
				.put("Paid", false)
				.put("ResponseDescription", description);
		System.out.println("SMS to " + phone + ": Your remittance token is " + token);
		return Backend.result("000", description).put("AuthorizeKey", transaction.getString("AuthorizeKey"));
	}

	JSONObject outDetails(JSONObject request) throws Exception {
		JSONObject remittance = remittance(request.optString("Token"));
		JSONObject refusal = refusal(remittance);
		if (refusal != null)
			return refusal;
		JSONObject row = row(request.optString("ProductCode"));
		if (row == null || !row.getString("RemitType").equals("1") || !row.getString("ProductID").equals(remittance.getString("ProductID")))
			return Backend.result("311", "Invalid remittance token");
		return Backend.result("000", "Remittance details")
				.put("InAmount", String.valueOf(remittance.getLong("Amount")))
				.put("ExchangeAmount", String.valueOf(remittance.getLong("ExchangeAmount")))
				.put("OutAmount", String.valueOf(remittance.getLong("ExchangeAmount")))
				.put("InExchangeRate", String.valueOf(remittance.getLong("InExchangeRate")))
				.put("OutExchangeRate", String.valueOf(remittance.getLong("OutExchangeRate")))
				.put("Currency", "GHC")
				.put("RemittanceData", remittance.getString("RemittanceData"));
	}

	JSONObject generateOtp(JSONObject request) throws Exception {
		JSONObject remittance = remittance(request.optString("Token"));
		JSONObject refusal = refusal(remittance);
		if (refusal != null)
			return refusal;
		String otp = backend.randomText("0123456789", 6);
		remittance.put("OTP", md5(otp));
		System.out.println("SMS to " + remittance.getString("BeneficiaryPhone") + ": Your remittance OTP is " + otp);
		return Backend.result("000", "OTP sent to the beneficiary");
	}

	JSONObject cashOut(JSONObject request, Backend.Terminal terminal) throws Exception {
		JSONObject remittance = remittance(request.optString("Token"));
		JSONObject refusal = refusal(remittance);
		if (refusal != null)
			return refusal;
		JSONObject row = row(request.optString("ProductCode"));
		if (row == null || !row.getString("RemitType").equals("1") || !row.getString("ProductID").equals(remittance.getString("ProductID")))
			return Backend.result("311", "Invalid remittance token");
		String otp = remittance.optString("OTP");
		remittance.remove("OTP");
		if (otp.length() == 0 || !otp.equalsIgnoreCase(request.optString("OTP")))
			return Backend.result("314", "Invalid OTP");

		long amount = remittance.getLong("ExchangeAmount");
		backend.credit(terminal.subscriber, amount);
		remittance.put("Paid", true);
		String description = "Remittance paid out to the wallet";
		backend.recordSale(terminal, "16", "RemittanceCashOut", request, row, amount, 0)
				.put("RemittanceData", request.optString("RemittanceData"))
				.put("CashInTransactionID", remittance.getString("TransactionID"))
				.put("ResponseDescription", description);
		return Backend.result("000", description).put("CashOutAmount", String.valueOf(amount));
	}
}
