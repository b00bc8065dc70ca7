// Stand-in for the backend's bill payment: answers BillPay from the seed's billers and the subscriber's wallet.
package stub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers only BillPay: finds the Billpay row by ProductCode and SystemServiceID, checks the
 * amount against its limits, debits amount plus surcharge, records the sale with the biller's keys
 * and returns its confirmation code and audit number.
 */
class BillPay implements Backend.Operations {

	Backend backend;

	BillPay(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		if (!operation.equals("BillPay"))
			return null;
		JSONObject biller = biller(request.optString("ProductCode"), request.optString("SystemServiceID"));
		if (biller == null)
			return Backend.result("210", "No biller with that product code");
		long amount;
		try {
			amount = Long.parseLong(request.optString("Amount"));
		} catch (NumberFormatException e) {
			return Backend.result("211", "Invalid amount");
		}
		if (amount < biller.getLong("MinimumValue") || amount > biller.getLong("MaximumValue"))
			return Backend.result("212", "Amount must be between " + biller.getLong("MinimumValue") / 100.0 + " and "
					+ biller.getLong("MaximumValue") / 100.0);
		long surcharge = Backend.surcharge(biller, amount);
		if (!backend.debit(terminal.subscriber, amount + surcharge))
			return Backend.result("213", "Insufficient balance");
		JSONObject transaction = backend.record(terminal, "2", "BillPay", request, amount, surcharge);
		String productInfo = "Paid to " + biller.getString("CompanyName");
		transaction.put("ProductID", biller.getString("ProductID"))
				.put("ProductName", biller.getString("ProductName"))
				.put("ProductCode", biller.getString("ProductCode"))
				.put("SystemServiceID", biller.getString("SystemServiceID"))
				.put("SystemServiceName", biller.getString("SystemServiceName"))
				.put("BillPayData", request.optString("BillPayData"))
				.put("FromANI", request.optString("FromANI"))
				.put("Email", request.optString("Email"))
				.put("NotificationInfo", biller.opt("NotificationInfo").toString())
				.put("ConfirmationCode", backend.randomText("0123456789", 8))
				.put("ProductInfo", productInfo)
				.put("AuditNo", transaction.getString("TransactionID"));
		return Backend.result("000", "Bill paid successfully")
				.put("ConfirmationCode", transaction.getString("ConfirmationCode"))
				.put("ProductInfo", productInfo)
				.put("AuthorizeKey", transaction.getString("AuthorizeKey"))
				.put("AuditNo", transaction.getString("AuditNo"));
	}

	/* The catalogue row (a biller, or one of its Batches over it) with that ProductCode and SystemServiceID, or null */
	JSONObject biller(String productCode, String serviceId) throws JSONException {
		for (JSONObject row : backend.rows("Billpay"))
			if (row.optString("ProductCode").equals(productCode) && row.optString("SystemServiceID").equals(serviceId))
				return row;
		return null;
	}
}
