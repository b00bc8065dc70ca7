// Stand-in backend operations for voucher sales: VoucherFlexi, VoucherFix and the voucher sales list (VoucherGetReport code 01).
package stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class Voucher implements Backend.Operations {

	Backend backend;
	Set<String> issued = new HashSet<String>();

	Voucher(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		if (operation.equals("VoucherFlexi") || operation.equals("VoucherFix"))
			return sell(operation, request, terminal);
		if (operation.equals("VoucherGetReport") && request.optString("ReportCode").equals("01"))
			return report(request, terminal);
		return null;
	}

	JSONObject sell(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		String type = operation.equals("VoucherFlexi") ? "0" : "1";
		JSONObject row = null;
		for (JSONObject r : backend.rows("Voucher"))
			if (r.getString("ProductCode").equals(request.optString("ProductCode"))
					&& r.getString("SystemServiceID").equals(request.optString("SystemServiceID"))
					&& r.getString("ProductType").equals(type))
				row = r;
		if (row == null)
			return Backend.result("302", "Unknown product");
		long amount = type.equals("0") ? request.optLong("Amount") : row.getLong("MaximumValue");
		if (amount < row.getLong("MinimumValue") || amount > row.getLong("MaximumValue"))
			return Backend.result("303", "Amount out of the product's range");
		int quantity = request.optInt("Quantity");
		if (quantity < 1 || quantity > row.getInt("Quantity"))
			return Backend.result("304", "Quantity must be between 1 and " + row.getString("Quantity"));
		long total = amount * quantity;
		long surcharge = Backend.surcharge(row, total);
		if (!backend.debit(terminal.subscriber, total + surcharge))
			return Backend.result("301", "Insufficient wallet balance");

		JSONArray pins = new JSONArray();
		JSONArray details = new JSONArray();
		String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
		while (pins.length() < quantity) {
			String pin = backend.randomText("0123456789", 16);
			if (issued.add(pin)) {
				pins.put(new JSONObject().put("PIN", pin));
				details.put(new JSONObject().put("Serial", row.getString("ProductCode") + "-" + backend.randomText("0123456789", 10)).put("Expiry", expiry));
			}
		}
		String description = quantity + " " + row.getString("ProductName") + " voucher(s) sold";
		JSONObject reply = Backend.result("000", description)
				.put("ConfirmationCode", backend.randomText("0123456789ABCDEFGHJKLMNPQRSTUVWXYZ", 10))
				.put("ProductInfo", row.getString("ProductDescription"));
		JSONObject transaction = backend.recordSale(terminal, "4", operation, request, row, total, surcharge)
				.put("ProductType", type)
				.put("Denomination", amount)
				.put("Quantity", quantity)
				.put("VoucherPIN", pins)
				.put("VoucherDetails", details)
				.put("FieldInfo", request.optString("VoucherData"))
				.put("ConfirmationCode", reply.getString("ConfirmationCode"))
				.put("ProductInfo", reply.getString("ProductInfo"))
				.put("ResponseDescription", description);
		return reply.put("AuthorizeKey", transaction.getString("AuthorizeKey"))
				.put("AuditNo", transaction.getString("TransactionID"))
				.put("OperatorRequestID", transaction.getString("TransactionID"))
				.put("VoucherPIN", pins)
				.put("VoucherDetails", details);
	}

	/* ReportCode "01": the subscriber's voucher sales from StartTime to EndTime, a page of RecordCount rows from StartPosition */
	JSONObject report(JSONObject request, Backend.Terminal terminal) throws Exception {
		JSONObject condition = new JSONObject(request.optString("Condition", "{}"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long start = format.parse(condition.getString("StartTime")).getTime();
		long end = format.parse(condition.getString("EndTime")).getTime() + 999;
		int skip = condition.optInt("StartPosition", 0);
		int count = condition.optInt("RecordCount", 10);
		JSONArray data = new JSONArray().put(new JSONArray("[\"ProviderProductRequestID\",\"ProductType\",\"RequestType\",\"ProviderAuditID\","
				+ "\"RequestTime\",\"Product\",\"ProductCode\",\"Currency\",\"Batch\",\"Quantity\",\"TopUpValue\",\"TopUpValueRes\","
				+ "\"TopUpValuePro\",\"TransactionResponseCode\",\"TransactionResponseDescription\",\"VoucherPIN\",\"VoucherDetails\"]"));
		for (int i = 0; i < backend.transactions.length() && data.length() <= count; i++) {
			JSONObject t = backend.transactions.getJSONObject(i);
			if (!t.getString("SystemModuleID").equals("4") || !t.getString("WalletID").equals(terminal.subscriber.getString("WalletID"))
					|| t.getLong("Date") < start || t.getLong("Date") > end || skip-- > 0)
				continue;
			data.put(new JSONArray().put(t.getString("TransactionID")).put(t.getString("ProductType")).put(t.getString("Type"))
					.put(t.getString("TransactionID")).put(format.format(new Date(t.getLong("Date")))).put(t.getString("ProductName"))
					.put(t.getString("ProductCode")).put("GHC").put(t.getString("BatchID")).put(String.valueOf(t.getInt("Quantity")))
					.put(BigDecimal.valueOf(t.getLong("Denomination"), 2).toPlainString())
					.put(BigDecimal.valueOf(t.getLong("Amount") + t.getLong("Surcharge"), 2).toPlainString())
					.put(BigDecimal.valueOf(t.getLong("Amount"), 2).toPlainString()).put(t.getString("ResponseCode"))
					.put(t.getString("Status").equals("Success") ? "Successful" : t.getString("Status"))
					.put(t.getJSONArray("VoucherPIN").toString()).put(t.getJSONArray("VoucherDetails").toString()));
		}
		return Backend.result("000", (data.length() - 1) + " voucher sale(s)").put("ResponseData", data);
	}
}
