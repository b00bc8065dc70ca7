// Stand-in backend operations for top-up sales: TopupFlexi and TopupFix.
package stub;

import org.json.JSONObject;

class Topup implements Backend.Operations {

	Backend backend;

	Topup(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		if (!operation.equals("TopupFlexi") && !operation.equals("TopupFix"))
			return null;
		String type = operation.equals("TopupFlexi") ? "0" : "1";
		JSONObject row = null;
		for (JSONObject r : backend.rows("Topup"))
			if (r.getString("ProductCode").equals(request.optString("ProductCode"))
					&& r.getString("BatchID").equals(request.optString("BatchID"))
					&& r.getString("SystemServiceID").equals(request.optString("SystemServiceID"))
					&& r.getString("ProductType").equals(type))
				row = r;
		if (row == null)
			return Backend.result("302", "Unknown product");
		long amount = type.equals("0") ? Long.parseLong(request.optString("Amount", "0")) : row.getLong("MaximumValue");
		if (amount < row.getLong("MinimumValue") || amount > row.getLong("MaximumValue"))
			return Backend.result("303", "Amount out of the product's range");
		long surcharge = Backend.surcharge(row, amount);
		if (!backend.debit(terminal.subscriber, amount + surcharge))
			return Backend.result("301", "Insufficient wallet balance");

		String description = "Top-up of " + row.getString("ProductName") + " to " + request.optString("ReferalNumber") + " successful";
		JSONObject reply = Backend.result("000", description)
				.put("ConfirmationCode", backend.randomText("0123456789ABCDEFGHJKLMNPQRSTUVWXYZ", 10))
				.put("ProductInfo", row.getString("ProductDescription"));
		JSONObject transaction = backend.recordSale(terminal, "1", operation, request, row, amount, surcharge)
				.put("ProductType", type)
				.put("ReferenceNumber", request.optString("ReferalNumber"))
				.put("ConfirmationCode", reply.getString("ConfirmationCode"))
				.put("ProductInfo", reply.getString("ProductInfo"))
				.put("ResponseDescription", description);
		JSONObject refNo = row.optJSONObject("FieldInfo") == null ? null : row.getJSONObject("FieldInfo").optJSONObject("RefNo");
		if (refNo != null)
			transaction.put("FieldInfo", new JSONObject().put(refNo.getString("Title"), request.optString("ReferalNumber")));
		return reply.put("AuthorizeKey", transaction.getString("AuthorizeKey")).put("AuditNo", transaction.getString("TransactionID"));
	}
}
