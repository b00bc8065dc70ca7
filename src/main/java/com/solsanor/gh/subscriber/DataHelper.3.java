package com.solsanor.gh.subscriber;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.IRProSectionName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads product rows through db and parses bill-pay field definitions into per-field model
 * objects.
 */
public class DataHelper {

	private SQLiteDatabase db;
	private static Context context;
	 
	
	public IRProSectionName.IRProducts getIRProductInfo(String productID , String remitType)
	{
	    IRProSectionName.IRProducts product = new IRProSectionName.IRProducts();

	    // Each getString index below matches this projection's order, so adding or moving a column
	    // shifts every later index.
	    Cursor cursor = db.query("InternationalRemittance", new String[] { 
	    	   
	    		"systemSerID", //0
	    		"systemSerName", //1
	    		"productID", //2
		        "productName", //3
		        "productDesc", //4
		        "remitType", //5
		        "remitName", //6
		        "batchID", //7
		        "batchName", //8
		        "batchDesc", //9
		        "productCode", //10
		        "minVal", //11
		        "maxVal", //12
		        "ImageURL", //13
		        "SurchargeType", //14
		        "SurchargeValue" ,//15
		        "FieldLevel",//16
		        "FieldInfo", //17
		        "NotificationInfo",//18
		        "AllowMinorCurrency" //19
	    		
	    	        		
	    },"productID = ?  and remitType = ?" , new String[] { productID , remitType}, null, null, null);
		 
		System.out.println("Cursor has:" + cursor.getCount()+ "Records.");
		
		if(cursor.getCount() > 0)
		{
			// Only the first row is read if several rows share the productID and remitType.
			if (cursor.moveToFirst()) {
				
				product.setSystemServiceID(cursor.getString(0));
				product.setSystemServiceName(cursor.getString(1));
				product.setProductID(cursor.getString(2));
				product.setProductName(cursor.getString(3));
				product.setProductDescription(cursor.getString(4));
				product.setRemitType(cursor.getString(5));
				product.setRemitName(cursor.getString(6));
				product.setBatchID(cursor.getString(7));
				product.setBatchName(cursor.getString(8));
				product.setBatchDesc(cursor.getString(9));
				product.setProductCode(cursor.getString(10));
				product.setMinValue(cursor.getString(11));
				product.setMaxValue(cursor.getString(12));
				product.setImageURL(cursor.getString(13));
				
				product.setSurchargeType(cursor.getString(14));
				product.setSurchargeValue(cursor.getString(15));
				product.setFieldLevel(cursor.getString(16));
				product.setDynamicFieldInfo(cursor.getString(17));
				product.setDynamicNotificationInfo(cursor.getString(18));
				product.setAllowMinorCurrency(cursor.getString(19));
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		else
		{
			System.out.println("No Topup Products Avilable");
		}

	    // Never null; with no matching row the caller gets a product with unset fields.
	    return product;
	}
	
	
	/**
	 * Builds one model per top-level key of the product's FieldInfo JSON. A JSONException from
	 * parsing FieldInfo reaches the caller, while failures inside the field loop are caught and a
	 * partial list is returned.
	 */
	public ArrayList<Object> getDynamicFieldForBillPay(String productID)
			throws JSONException {
		ArrayList<Object> allData = new ArrayList<Object>();
		// to sort TreeMap by Keys
		SortedMap<String, String> mapToSort = new TreeMap<String, String>();

		BillPayProSectionName.BillPayProduct billpay = new BillPayProSectionName.BillPayProduct();
		// The product is loaded through a separate helper, which is closed before parsing starts.
		DataHelper datahelper = new DataHelper(context);
		billpay = datahelper.getBillPayProductInfo(productID);
		datahelper.close();
		
		String fieldInfo = billpay.getFieldInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		// FieldInfo must be a JSON object whose keys name the fields.
		JSONObject parentObject = new JSONObject(fieldInfo);
		
		
		Iterator<?> iteratorKeys = parentObject.keys();
		String currentDynamicKey;
		Object currentDynamicValue;
		JSONObject mainCategory;
		// putting in Tree Map to sort according keys
		while (iteratorKeys.hasNext()) {
			currentDynamicKey = (String) iteratorKeys.next();
			// The values are stored only so the TreeMap can order the keys; each field's data is
			// read again from parentObject below.
			currentDynamicValue = parentObject.get(currentDynamicKey)
					.toString();

			mapToSort.put(currentDynamicKey, currentDynamicValue.toString());
		}
		// to sort according to keys
		Set<?> keySet = mapToSort.keySet();
		// Keys sort as strings, so "10" comes before "2", and field order follows that sort, not
		// the payload order.
		String[] keys = keySet.toArray(new String[keySet.size()]);
		try {
			String fieldType = "";
			String fieldName = "";

			for (int i = 0; i < keys.length; i++) {
				// A key whose value is not an object, or whose FieldType matches no branch, still
				// adds a bare Object so list positions stay aligned with the sorted keys.
				Object obj = new Object();
				currentDynamicKey = (String) keys[i];
				Log.i("Keys", currentDynamicKey);
				if (parentObject.get(currentDynamicKey) instanceof JSONObject) {
					mainCategory = parentObject
							.optJSONObject(currentDynamicKey);
					if (mainCategory != null) {
						// Reset for each field so a missing FieldType or FieldName does not carry
						// over from the previous field.
						fieldType = "";
						fieldName = "";

						Log.i("jsonobject data", mainCategory.toString());

						if (mainCategory.has("FieldType")) {
							fieldType = mainCategory.getString("FieldType");
						}
						if (mainCategory.has("FieldName")) {
							fieldName = mainCategory.getString("FieldName");
						}
						// FieldType is matched ignoring case but stored with its original casing.
						if (fieldType.equalsIgnoreCase("Number")) {
							BillPayNumber number = new BillPayNumber();
							number.setFieldType(fieldType);
							number.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Max")) {
									number.setMax(json.getString("Max"));
								} else {
									// Missing validation entries become empty strings rather than
									// null, and the other types follow the same rule.
									number.setMax("");
								}
								if (json.has("Min")) {
									number.setMin(json.getString("Min"));
								} else {
									number.setMin("");
								}
								if (json.has("Required")) {
									number.setRequired(json
											.getString("Required"));
								} else {
									number.setRequired("");
								}
							} else {
								number.setMax("");
								number.setMin("");
								number.setRequired("");
							}
							obj = number;
						} else if (fieldType.equalsIgnoreCase("String")) {
							BillPayString string = new BillPayString();
							string.setFieldType(fieldType);
							string.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("MinLength")) {
									string.setMin_Length(json
											.getString("MinLength"));
								} else {
									string.setMin_Length("");
								}
								if (json.has("MaxLength")) {
									string.setMax_Length(json
											.getString("MaxLength"));
								} else {
									string.setMax_Length("");
								}
								if (json.has("RegularExpression")) {
									string.setRegularExpression(json
											.getString("RegularExpression"));
								} else {
									string.setRegularExpression("");
								}
								if (json.has("Required")) {
									string.setRequired(json
											.getString("Required"));
								} else {
									string.setRequired("");
								}
								if (json.has("NumericKeyboard")) {
									string.setNumericKeyboard(json
											.getString("NumericKeyboard"));
								} else {
									// When NumericKeyboard is absent, including when there is no
									// Validation object, it defaults to "No".
									string.setNumericKeyboard("No");
								}
							} else {
								string.setMin_Length("");
								string.setMax_Length("");
								string.setRegularExpression("");
								string.setRequired("");
								string.setNumericKeyboard("No");
							}
							obj = string;
						} else if (fieldType.equalsIgnoreCase("Decimal")) {
							BillPayDecimal decimal = new BillPayDecimal();
							decimal.setFieldType(fieldType);
							decimal.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								// This key is matched exactly as spelled here, since JSON keys are
								// compared literally.
								if (json.has("NumberPrecesion")) {
									decimal.setNumberPrecision(json
											.getString("NumberPrecesion"));
								} else {
									decimal.setNumberPrecision("");
								}
								if (json.has("Max")) {
									decimal.setMax(json.getString("Max"));
								} else {
									decimal.setMax("");
								}
								if (json.has("Min")) {
									decimal.setMin(json.getString("Min"));
								} else {
									decimal.setMin("");
								}
								if (json.has("Required")) {
									decimal.setRequired(json
											.getString("Required"));
								} else {
									decimal.setRequired("");
								}
							} else {
								decimal.setNumberPrecision("");
								decimal.setMax("");
								decimal.setMin("");
								decimal.setRequired("");
							}
							obj = decimal;
						} else if (fieldType.equalsIgnoreCase("Date")) {
							BillPayDate date = new BillPayDate();
							date.setFieldType(fieldType);
							date.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									date.setRequired(json
											.getString("Required"));
								} else {
									date.setRequired("");
								}
							} else {
								date.setRequired("");
							}
							obj = date;
						} else if (fieldType.equalsIgnoreCase("DateTime")) {
							BillPayDate_and_Time dateAndTime = new BillPayDate_and_Time();
							dateAndTime.setFieldType(fieldType);
							dateAndTime.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									dateAndTime.setRequired(json
											.getString("Required"));
								} else {
									dateAndTime.setRequired("");
								}
							} else {
								dateAndTime.setRequired("");
							}
							obj = dateAndTime;
						} else if (fieldType.equalsIgnoreCase("Dropdown")
								|| fieldType.equalsIgnoreCase("Radio")) {
							BillPay_DropDown select = new BillPay_DropDown();
							select.setFieldType(fieldType);
							select.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									select.setRequired(json
											.getString("Required"));
								} else {
									select.setRequired("");
								}
							} else {
								select.setRequired("");
							}
							// Options are ordered by their key, and the map is empty when Values
							// is missing or not an object.
							SortedMap<String, String> values = new TreeMap<String, String>();
							if (mainCategory.opt("Values") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Values");
								JSONArray keyJsonArray = json.names();
								for (int j = 0; j < keyJsonArray.length(); j++) {
									values.put(keyJsonArray.getString(j),
											json.getString(keyJsonArray
													.getString(j)));
								}
								select.setValues(values);
							} else {
								select.setValues(values);
							}
							obj = select;
						} else if (fieldType.equalsIgnoreCase("MultiSelect")
								|| fieldType.equalsIgnoreCase("Checkbox")) {
							BillPay_MultiSelect multiSelect = new BillPay_MultiSelect();
							multiSelect.setFieldType(fieldType);
							multiSelect.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									multiSelect.setRequired(json
											.getString("Required"));
								} else {
									multiSelect.setRequired("");
								}
							} else {
								multiSelect.setRequired("");
							}
							SortedMap<String, String> values = new TreeMap<String, String>();
							if (mainCategory.opt("Values") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Values");
								JSONArray keyJsonArray = json.names();
								// There is one flag per option, and all of them start false.
								boolean[] selectedValues = new boolean[keyJsonArray
										.length()];
								for (int j = 0; j < keyJsonArray.length(); j++) {
									values.put(keyJsonArray.getString(j),
											json.getString(keyJsonArray
													.getString(j)));
									selectedValues[j] = false;
								}
								// The selection flags are set only when Values is present, so
								// without Values they stay unset.
								multiSelect.setValueSelected(selectedValues);
								multiSelect.setValues(values);
							} else {
								multiSelect.setValues(values);
							}
							// The list of selected keys always starts empty, even when options
							// exist.
							ArrayList<String> keysOfSelectedValues = new ArrayList<String>();
							multiSelect
									.setKeysOfSelectedValues(keysOfSelectedValues);
							obj = multiSelect;
						}
					}
				}
				allData.add(obj);
			}
			System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
		} catch (Exception e) {
			// The error is logged, and the fields parsed before the failure are still returned.
			e.printStackTrace();
		}
		return allData;
	}

}
