package com.solsanor.gh.subscriber;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.CustomerEmail;
import com.solsanor.gh.subscriber.modal.CustomerMobile;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.modal.Wallet_PinField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads product rows from the local SQLite database and turns their JSON field and notification
 * definitions into model objects.
 */
public class DataHelper {

	/**
	 * Static, so it is shared by every instance. The list-building methods open fresh helpers from
	 * it rather than using this instance's db.
	 */
	private static Context context;
	private SQLiteDatabase db;

	/*
	 * Reads the dynamic field definitions of a voucher product from the db
	 * and returns them as a list of field objects, sorted by key.
	 */
	public ArrayList<Object> getDynamicFieldInfoForVoucherProduct(
			String productID, String productType) throws JSONException {
		System.out.println("### Product ID " + productID);
		JSONObject parentObject;
		ArrayList<Object> dynamicFieldsInfo = new ArrayList<Object>();

		SortedMap<String, String> mapToSort = new TreeMap<String, String>();
		new VoucherProSectionName.VoucherProducts();
		VoucherProSectionName.VoucherProducts IRProduct;

		// Reads through a separate helper built on the static context, which must already hold a
		// Context. That helper is closed before any parsing begins.
		DataHelper datahelper = new DataHelper(DataHelper.context);
		IRProduct = datahelper.getVoucherServicesInfo(productID, productType);
		datahelper.close();

		String resultStrings = IRProduct.getDynamicFieldInfo();
		System.out.println(" $$$$   " + resultStrings);

		// An empty or non-JSON string throws JSONException here, before the try block, so it
		// reaches the caller instead of producing an empty list.
		parentObject = new JSONObject(resultStrings);
		Iterator<String> iteratorObj = parentObject.keys();
		String tempKey;
		// the sorted map only serves to order the keys
		while (iteratorObj.hasNext()) {
			tempKey = iteratorObj.next();
			mapToSort.put(tempKey, parentObject.get(tempKey).toString());
		}

		// TreeMap orders keys as plain strings, not numbers, so keys "1", "2", "10" come out as
		// "1", "10", "2". Only the keys are used from here on; the values are read again from
		// parentObject.
		Set<String> set = mapToSort.keySet();
		String keys[] = set.toArray(new String[set.size()]);

		try {

			for (int i = 0; i < keys.length; i++) {

				String Key = "";
				// Starts as a bare Object so that every sorted key adds exactly one entry. A value
				// that is not a JSON object, a missing FieldType or an unrecognised type leaves it
				// a bare Object, which callers must skip. The list index therefore matches the
				// key's position in sorted order.
				Object fieldObj = new Object();
				Key = keys[i].toString();
				Log.i("Keys", Key);
				if (parentObject.get(Key) instanceof JSONObject) {
					JSONObject MainCategory = parentObject
							.optJSONObject(Key);
					if (MainCategory != null) {
						String fieldType = "";
						String fieldName = "";
						Log.i("jsonobject data", MainCategory.toString());

					
						// Without FieldType the type stays empty, matches no branch, and the entry
						// stays a bare Object.
						if (MainCategory.has("FieldType")) {
							fieldType = MainCategory.getString("FieldType");
						}
						if (MainCategory.has("FieldName")) {
							fieldName = MainCategory.getString("FieldName");
						}

						// Type names match case-insensitively, but setFieldType stores the text as
						// received.
						if (fieldType.equalsIgnoreCase("Number")) {
							BillPayNumber billPayNumberObj = new BillPayNumber();
							billPayNumberObj.setFieldType(fieldType);
							billPayNumberObj.setFieldName(fieldName);
							// A missing Validation entry, or one that is not a JSON object, is not
							// an error: every limit falls back to an empty string.
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");

								if (jsonObjectValidation.has("Max")) {
									billPayNumberObj
											.setMax(jsonObjectValidation
													.getString("Max"));
								} else {
									billPayNumberObj.setMax("");
								}

								if (jsonObjectValidation.has("Min")) {
									billPayNumberObj
											.setMin(jsonObjectValidation
													.getString("Min"));
								} else {
									billPayNumberObj.setMin("");
								}
								if (jsonObjectValidation.has("Required")) {
									billPayNumberObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
								} else {
									billPayNumberObj.setRequired("");
								}
							} else {
								billPayNumberObj.setMax("");
								billPayNumberObj.setMin("");
								billPayNumberObj.setRequired("");
							}
							fieldObj = billPayNumberObj;
						} else if (fieldType.equalsIgnoreCase("String")) {
							BillPayString billPayStringObj = new BillPayString();
							billPayStringObj.setFieldType(fieldType);
							billPayStringObj.setFieldName(fieldName);

							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");

								if (jsonObjectValidation.has("MinLength")) {
									billPayStringObj
											.setMin_Length(jsonObjectValidation
													.getString("MinLength"));
									;
								} else {
									billPayStringObj.setMin_Length("");
								}

								if (jsonObjectValidation.has("MaxLength")) {
									billPayStringObj
											.setMax_Length(jsonObjectValidation
													.getString("MaxLength"));
									;
								} else {
									billPayStringObj.setMax_Length("");
								}
								if (jsonObjectValidation
										.has("RegularExpression")) {
									billPayStringObj
											.setRegularExpression(jsonObjectValidation
													.getString("RegularExpression"));
									;
								} else {
									billPayStringObj
											.setRegularExpression("");
								}
								if (jsonObjectValidation.has("Required")) {
									billPayStringObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									billPayStringObj.setRequired("");
								}
								if (jsonObjectValidation
										.has("NumericKeyboard")) {
									billPayStringObj
											.setNumericKeyboard(jsonObjectValidation
													.getString("NumericKeyboard"));
								} else {
									// Unlike the other defaults, a missing NumericKeyboard becomes
									// "No", not an empty string.
									billPayStringObj.setNumericKeyboard("No");
								}
							} else {
								billPayStringObj.setMin_Length("");
								billPayStringObj.setMax_Length("");
								billPayStringObj.setRegularExpression("");
								billPayStringObj.setRequired("");
								billPayStringObj.setNumericKeyboard("No");
							}
							fieldObj = billPayStringObj;
						}else if(fieldType.equalsIgnoreCase("PinType")){
							// Reads the same validation keys as String, except NumericKeyboard,
							// which a pin field never gets.
							Wallet_PinField pinFieldObj = new Wallet_PinField();
							pinFieldObj.setFieldType(fieldType);
							pinFieldObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");

								if (jsonObjectValidation.has("MinLength")) {
									pinFieldObj
											.setMin_Length(jsonObjectValidation
													.getString("MinLength"));
									;
								} else {
									pinFieldObj.setMin_Length("");
								}

								if (jsonObjectValidation.has("MaxLength")) {
									pinFieldObj
											.setMax_Length(jsonObjectValidation
													.getString("MaxLength"));
									;
								} else {
									pinFieldObj.setMax_Length("");
								}
								if (jsonObjectValidation
										.has("RegularExpression")) {
									pinFieldObj
											.setRegularExpression(jsonObjectValidation
													.getString("RegularExpression"));
									;
								} else {
									pinFieldObj
											.setRegularExpression("");
								}
								if (jsonObjectValidation.has("Required")) {
									pinFieldObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									pinFieldObj.setRequired("");
								}
							} else {
								pinFieldObj.setMin_Length("");
								pinFieldObj.setMax_Length("");
								pinFieldObj.setRegularExpression("");
								pinFieldObj.setRequired("");
							}
							fieldObj = pinFieldObj;
						}

						else if (fieldType.equalsIgnoreCase("Decimal")) {
							BillPayDecimal billPayDecimalObj = new BillPayDecimal();
							billPayDecimalObj.setFieldType(fieldType);
							billPayDecimalObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								// Looked up as "NumberPrecesion"; a key spelled any other way
								// leaves the precision empty.
								if (jsonObjectValidation
										.has("NumberPrecesion")) {
									billPayDecimalObj
											.setNumberPrecision(jsonObjectValidation
													.getString("NumberPrecesion"));
								} else {
									billPayDecimalObj.setNumberPrecision("");
								}
								if (jsonObjectValidation.has("Max")) {
									billPayDecimalObj
											.setMax(jsonObjectValidation
													.getString("Max"));
								} else {
									billPayDecimalObj.setMax("");
								}

								if (jsonObjectValidation.has("Min")) {
									billPayDecimalObj
											.setMin(jsonObjectValidation
													.getString("Min"));
								} else {
									billPayDecimalObj.setMin("");
								}
								if (jsonObjectValidation.has("Required")) {
									billPayDecimalObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
								} else {
									billPayDecimalObj.setRequired("");
								}
							} else {
								billPayDecimalObj.setNumberPrecision("");
								billPayDecimalObj.setMax("");
								billPayDecimalObj.setMin("");
								billPayDecimalObj.setRequired("");
							}
							fieldObj = billPayDecimalObj;
						} else if (fieldType.equalsIgnoreCase("Date")) {
							// Date and DateTime fields carry only the Required flag from
							// Validation.
							BillPayDate billPayDateObj = new BillPayDate();
							billPayDateObj.setFieldType(fieldType);
							billPayDateObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								
								if (jsonObjectValidation.has("Required")) {
									billPayDateObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									billPayDateObj.setRequired("");
								}
							} else {
								
								billPayDateObj.setRequired("");
							}
							fieldObj = billPayDateObj;
						} else if (fieldType.equalsIgnoreCase("DateTime")) {
							BillPayDate_and_Time billPayDateTimeObj = new BillPayDate_and_Time();
							billPayDateTimeObj.setFieldType(fieldType);
							billPayDateTimeObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								if (jsonObjectValidation.has("Required")) {
									billPayDateTimeObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									billPayDateTimeObj.setRequired("");
								}
							} else {
								billPayDateTimeObj.setRequired("");
							}
							fieldObj = billPayDateTimeObj;
						} else if (fieldType.equalsIgnoreCase("Dropdown")
								|| fieldType.equalsIgnoreCase("Radio")) {
							BillPay_DropDown billPayDropDownObj = new BillPay_DropDown();
							billPayDropDownObj.setFieldType(fieldType);
							billPayDropDownObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								
								if (jsonObjectValidation.has("Required")) {
									billPayDropDownObj
											.setRequired(jsonObjectValidation
													.getString("Required"));;
								} else {
									billPayDropDownObj.setRequired("");
								}
							} else {									
								billPayDropDownObj.setRequired("");
							}

							// Options are held sorted by key. An empty map, never null, is set
							// when Values is missing or not an object.
							SortedMap<String, String> values = new TreeMap<String, String>();

							if (MainCategory.opt("Values") instanceof JSONObject) {
								JSONObject jsonObjectValues = MainCategory
										.getJSONObject("Values");
								JSONArray Keysofbill = jsonObjectValues
										.names();
						
								for (int j = 0; j < Keysofbill.length(); j++) {						

									values.put(Keysofbill.getString(j),
											jsonObjectValues
													.getString(Keysofbill
															.getString(j)));
								}
								billPayDropDownObj.setValues(values);
							} else {
								billPayDropDownObj.setValues(values);
							}
							fieldObj = billPayDropDownObj;
						} else if (fieldType
								.equalsIgnoreCase("MultiSelect")
								|| fieldType.equalsIgnoreCase("Checkbox")) {
							BillPay_MultiSelect billPayMultiselectobj = new BillPay_MultiSelect();
							billPayMultiselectobj.setFieldType(fieldType);
							billPayMultiselectobj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								
								if (jsonObjectValidation.has("Required")) {
									billPayMultiselectobj
											.setRequired(jsonObjectValidation
													.getString("Required"));;
								} else {
									billPayMultiselectobj.setRequired("");
								}
							} else {
								billPayMultiselectobj.setRequired("");
							}

							SortedMap<String, String> values = new TreeMap<String, String>();

							if (MainCategory.opt("Values") instanceof JSONObject) {
								JSONObject jsonObjectValues = MainCategory
										.getJSONObject("Values");
								JSONArray Keysofbill = jsonObjectValues
										.names();
								
								// One flag per option, all starting unselected. When Values is
								// absent, this array is not set at all.
								boolean[] selectedValues = new boolean[Keysofbill.length()];
								for (int j = 0; j < Keysofbill.length(); j++) {								

									values.put(Keysofbill.getString(j),
											jsonObjectValues
													.getString(Keysofbill
															.getString(j)));
									selectedValues[j] = false;
								}
								billPayMultiselectobj
										.setValueSelected(selectedValues);
								billPayMultiselectobj.setValues(values);
							} else {
								billPayMultiselectobj.setValues(values);
							}

							// Every multi-select starts with an empty list of chosen keys, whether
							// or not it has options.
							ArrayList<String> keysOfSelectedValues = new ArrayList<String>();
							billPayMultiselectobj
									.setKeysOfSelectedValues(keysOfSelectedValues);
							fieldObj = billPayMultiselectobj;
						}
					}
				}
				// Add the object to array
				dynamicFieldsInfo.add(fieldObj);
			}

			System.out.println(" ^^^^ Dynamic Values Size===>"
					+ dynamicFieldsInfo.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dynamicFieldsInfo;
	}

	/*
	 * Reads the dynamic notification settings (Email, Phone) of a voucher
	 * product from the db and returns them as a list, sorted by key.
	 */
	public ArrayList<Object> getDynamicNotificationInfoForVoucher(
			String productID, String productType) throws JSONException {
		System.out.println("### Product ID " + productID);
		JSONObject parentObject;
		ArrayList<Object> dynamicFieldsInfo = new ArrayList<Object>();

		// Same sorted-key walk as the field method: one list entry per key, in string order.
		SortedMap<String, String> mapToSort = new TreeMap<String, String>();
		new VoucherProSectionName.VoucherProducts();
		VoucherProSectionName.VoucherProducts IRProduct;

		DataHelper datahelper = new DataHelper(DataHelper.context);
		IRProduct = datahelper.getVoucherServicesInfo(productID, productType);
		datahelper.close();

		String resultStrings = IRProduct.getDynamicNotificationInfo();
		System.out.println(" $$$$   " + resultStrings);

		// Empty or whitespace-only notification info returns an empty list without parsing.
		if (resultStrings.toString().trim().length() != 0) {
			parentObject = new JSONObject(resultStrings);
			Iterator<String> iteratorObj = parentObject.keys();
			String tempKey = "";
			while (iteratorObj.hasNext()) {
				tempKey = iteratorObj.next();
				mapToSort.put(tempKey, parentObject.get(tempKey).toString());
			}

			Set<String> set = mapToSort.keySet();
			String keys[] = set.toArray(new String[set.size()]);

			try {
				for (int i = 0; i < keys.length; i++) {

					String Key = "";
					Object dynamicObj = new Object();
					Key = keys[i].toString();
					Log.i("Keys", Key);
					if (parentObject.get(Key) instanceof JSONObject) {
						JSONObject MainCategory = parentObject
								.optJSONObject(Key);
						// Keys match case-insensitively. Any key other than Email or Phone, or a
						// value that is not a JSON object, adds a bare Object, so the list still
						// has one entry per key.
						if (Key.equalsIgnoreCase("Email")) {
							CustomerEmail custEmailObj = new CustomerEmail();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custEmailObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custEmailObj.setTitle("");
								}
								if (MainCategory.has("Required")) {
									custEmailObj
											.setRequired(MainCategory
													.getString("Required"));
								} else {
									custEmailObj.setRequired("");
								}
							}
							dynamicObj = custEmailObj;
						} else if (Key.equalsIgnoreCase("Phone")) {
							CustomerMobile custPhoneObj = new CustomerMobile();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custPhoneObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custPhoneObj.setTitle("");
								}

								// Missing Phone settings become empty strings, so every getter on
								// the result has a value once the Phone object was present.
								if (MainCategory.has("Pattern")) {
									custPhoneObj
											.setPattern(MainCategory
													.getString("Pattern"));
								} else {
									custPhoneObj.setPattern("");
								}
								if (MainCategory.has("Required")) {
									custPhoneObj.setRequired(MainCategory
											.getString("Required"));
								} else {
									custPhoneObj.setRequired("");
								}
								if (MainCategory.has("MinLength")) {
									custPhoneObj
											.setMinLength(MainCategory
													.getString("MinLength"));
								} else {
									custPhoneObj.setMinLength("");
								}
								if (MainCategory.has("MaxLength")) {
									custPhoneObj
											.setMaxLength(MainCategory
													.getString("MaxLength"));
								} else {
									custPhoneObj.setMaxLength("");
								}
							}
							dynamicObj = custPhoneObj;
						}
					}

					// Add the object to array
					dynamicFieldsInfo.add(dynamicObj);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>"
						+ dynamicFieldsInfo.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dynamicFieldsInfo;
	}

	/*
	 * Reads the dynamic notification settings (Email, Phone) of an IR product
	 * from the db and returns them as a list, sorted by key.
	 */
	public ArrayList<Object> getDynamicNotificationInfoForIRProduct(
			String productID, String remitType) throws JSONException {
		System.out.println("### Product ID " + productID);
		JSONObject parentObject;
		ArrayList<Object> dynamicFieldsInfo = new ArrayList<Object>();

		SortedMap<String, String> mapToSort = new TreeMap<String, String>();
		new IRProSectionName.IRProducts();
		IRProSectionName.IRProducts IRProduct;

		// Same pattern as the voucher variants, with remitType passed as the second lookup value.
		DataHelper datahelper = new DataHelper(DataHelper.context);
		IRProduct = datahelper.getIRProductInfo(productID, remitType);
		datahelper.close();

		String resultStrings = IRProduct.getDynamicNotificationInfo();
		System.out.println(" $$$$   " + resultStrings);

		// As in the voucher variant, blank notification info skips parsing and returns an empty
		// list.
		if (resultStrings.toString().trim().length() != 0) {
			parentObject = new JSONObject(resultStrings);
			Iterator<String> iteratorObj = parentObject.keys();
			String tempKey = "";
			while (iteratorObj.hasNext()) {
				tempKey = iteratorObj.next();
				mapToSort.put(tempKey, parentObject.get(tempKey).toString());
			}

			Set<String> set = mapToSort.keySet();
			String keys[] = set.toArray(new String[set.size()]);

			try {
				for (int i = 0; i < keys.length; i++) {

					String Key = "";
					Object dynamicObj = new Object();
					Key = keys[i].toString();
					Log.i("Keys", Key);
					if (parentObject.get(Key) instanceof JSONObject) {
						JSONObject MainCategory = parentObject
								.optJSONObject(Key);
						// Same Email and Phone mapping as the voucher variant. Any other key adds
						// a bare Object.
						if (Key.equalsIgnoreCase("Email")) {
							CustomerEmail custEmailObj = new CustomerEmail();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custEmailObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custEmailObj.setTitle("");
								}
								if (MainCategory.has("Required")) {
									custEmailObj
											.setRequired(MainCategory
													.getString("Required"));
								} else {
									custEmailObj.setRequired("");
								}
							}
							dynamicObj = custEmailObj;
						} else if (Key.equalsIgnoreCase("Phone")) {
							CustomerMobile custPhoneObj = new CustomerMobile();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custPhoneObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custPhoneObj.setTitle("");
								}

								if (MainCategory.has("Pattern")) {
									custPhoneObj
											.setPattern(MainCategory
													.getString("Pattern"));
								} else {
									custPhoneObj.setPattern("");
								}
								if (MainCategory.has("Required")) {
									custPhoneObj.setRequired(MainCategory
											.getString("Required"));
								} else {
									custPhoneObj.setRequired("");
								}
								if (MainCategory.has("MinLength")) {
									custPhoneObj
											.setMinLength(MainCategory
													.getString("MinLength"));
								} else {
									custPhoneObj.setMinLength("");
								}
								if (MainCategory.has("MaxLength")) {
									custPhoneObj
											.setMaxLength(MainCategory
													.getString("MaxLength"));
								} else {
									custPhoneObj.setMaxLength("");
								}
							}
							dynamicObj = custPhoneObj;
						}
					}

					// Add the object to array
					dynamicFieldsInfo.add(dynamicObj);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>"
						+ dynamicFieldsInfo.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dynamicFieldsInfo;
	}

	/**
	 * Reads a voucher product row from the VoucherProducts table.
	 *
	 * @param productID
	 * @param productType
	 * @return the product, empty if no row matches
	 */
	public VoucherProSectionName.VoucherProducts getVoucherServicesInfo(
			String productID, String productType) {

		System.out.println("Product ID:" + productID);
		// Created before the query so the caller always gets an object. When no row matches, it is
		// returned with no setters called.
		VoucherProSectionName.VoucherProducts p = new VoucherProSectionName.VoucherProducts();

		// The column order here fixes the getString indices below (0 to 16). Adding or moving a
		// column means shifting every later index.
		Cursor mCursor = db.query("VoucherProducts", new String[] {
				"systemSerID", "systemSerName",
				"productID", "productCode", "productName",
				"productDesc", "pinQuantity", "productType",
				"batchID", "minVal", "maxVal",
				"ImageURL", "SurchargeType",
				"SurchargeValue", "FieldInfo",
				"NotificationInfo", "AllowMinorCurrency" },
				"productID = ?  and productType = ?",
				new String[] { productID, productType },
				null, null, null);

		System.out.println("Cursor has:" + mCursor.getCount() + "Records.");

		// Only the first matching row is read. Further rows with the same productID and
		// productType are ignored.
		if (mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				p.setSystemServiceID(mCursor.getString(0));
				p.setSystemServiceName(mCursor.getString(1));
				p.setProductID(mCursor.getString(2));
				p.setProductCode(mCursor.getString(3));
				p.setProductName(mCursor.getString(4));
				p.setProductDesc(mCursor.getString(5));
				p.setQuantity(mCursor.getString(6));
				p.setProductType(mCursor.getString(7));
				p.setBatchID(mCursor.getString(8));
				p.setMinValue(mCursor.getString(9));
				p.setMaxValue(mCursor.getString(10));
				p.setImageURL(mCursor.getString(11));
				p.setSurchargeType(mCursor.getString(12));
				p.setSurchargeValue(mCursor.getString(13));
				p.setDynamicFieldInfo(mCursor.getString(14));
				p.setDynamicNotificationInfo(mCursor.getString(15));
				p.setAllowMinorCurrency(mCursor.getString(16));

				System.out.println(p.getProductName() + " retrived from database.");
			}
		} else {
			System.out.println("No Services Avilable for Product ID " + productID);
		}

		// The cursor is closed before returning, on both the match and the no-match path.
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return p;
	}

}
