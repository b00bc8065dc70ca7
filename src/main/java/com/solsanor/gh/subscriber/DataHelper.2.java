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
import com.solsanor.gh.subscriber.modal.CustomerEmail;
import com.solsanor.gh.subscriber.modal.CustomerMobile;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads product rows from the local SQLite database and turns the JSON field descriptions stored
 * in them into model objects for building input and notification forms.
 */
public class DataHelper {
	/**
	 * Shared by all instances; the builder methods open a second DataHelper from it for a single
	 * lookup and close it straight after.
	 */
	private static Context context;
	private SQLiteDatabase db;
	
	/* Method to generate Top up Notification info*/
	public  ArrayList<Object> getDynamicNotificationInfoForTopup(String productID,String productType) throws JSONException 
	{
		System.out.println("### Product ID "+ productID);
		ArrayList<Object> allData = new ArrayList<Object>();
		
		
		// The TreeMap fixes the output order as the keys' natural String order (case-sensitive, so
		// "Zip" precedes "email"), independent of the order the JSON lists them. For keys "Phone"
		// and "Email" the list is Email model, then Phone model.
		SortedMap<String,String> mapToSort = new TreeMap<String,String>();

		TopupProSectionName.Products TopupProduct = new TopupProSectionName.Products();
		DataHelper datahelper = new DataHelper(context);
		TopupProduct = datahelper.getTopupProductInfo(productID,productType);
		datahelper.close();

		String fieldInfo = TopupProduct.getNotificationInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		// Parsing only non-blank text avoids a JSONException for products stored without
		// notification info.
		if(fieldInfo.toString().trim().length()!=0){
			JSONObject jsonObject = new JSONObject(fieldInfo);
			// Keys are copied into the sorted map first only to get a stable order; values are
			// read again from jsonObject below.
			Iterator keys=jsonObject.keys();


			while(keys.hasNext())
			{
				String currentDynamicKey=(String)keys.next();
				String currentDynamicValue=jsonObject.get(currentDynamicKey).toString();
				mapToSort.put(currentDynamicKey, currentDynamicValue);
			}
			Set<String> s = mapToSort.keySet();
			Object[] keysObj = s.toArray(new String[s.size()]);

			try 
			{



				for (int i=0;i<keysObj.length;i++) {
					// A bare Object stays in the list for any key that is not a JSON object or is
					// neither Email nor Phone, so the list has one entry per key and callers must
					// skip entries of no known model type.
					Object valuesObject = new Object();
					String currentDynamicKey= (String)keysObj[i];



					Log.i("Keys", currentDynamicKey);

					if(jsonObject.get(currentDynamicKey) instanceof JSONObject){

						// Non-null here because the value was just checked to be a JSON object.
						JSONObject jsonobject1 = jsonObject.optJSONObject(currentDynamicKey);

						// Only the keys "Email" and "Phone", in any case, produce models.
						if(currentDynamicKey.equalsIgnoreCase("Email"))
						{
							CustomerEmail custEmail = new CustomerEmail();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custEmail.setTitle(title);
								}
								else
								{
									// Missing attributes become "" so getters never return null
									// for an absent key.
									custEmail.setTitle("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custEmail.setRequired(required);
								}
								else
								{
									custEmail.setRequired("");
								}
							}
							valuesObject =(Object)custEmail;

						}
						else if(currentDynamicKey.equalsIgnoreCase("Phone"))
						{
							CustomerMobile custMob = new CustomerMobile();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custMob.setTitle(title);
								}
								else
								{
									custMob.setTitle("");
								}

								if (jsonobject1.has("Pattern")) 
								{
									String pattern =jsonobject1.getString("Pattern");
									custMob.setPattern(pattern);
								}
								else
								{
									custMob.setPattern("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custMob.setRequired(required);
								}
								else
								{
									custMob.setRequired("");
								}

							
								if (jsonobject1.has("MinLength")) 
								{
									String minLength =jsonobject1.getString("MinLength");
									custMob.setMinLength(minLength);
								}
								else
								{
									custMob.setMinLength("");
								}

								if (jsonobject1.has("MaxLength")) 
								{
									String maxLength =jsonobject1.getString("MaxLength");
									custMob.setMaxLength(maxLength);
								}
								else
								{
									custMob.setMaxLength("");
								}
							}
							valuesObject =(Object)custMob;
						}
					}
					allData.add(valuesObject);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return allData;
	}
	
	/* Getting Remittance Product Dynamic Information*/
	public ArrayList<Object> getDynamicFieldForIRProduct(String productID, String remitType) throws JSONException
	{
		ArrayList<Object> allData = new ArrayList<Object>();
		SortedMap<String,String> mapToSort = new TreeMap<String,String>();

		IRProSectionName.IRProducts IRProduct = new  IRProSectionName.IRProducts();
		DataHelper datahelper = new DataHelper(context);
		IRProduct = datahelper.getIRProductInfo(productID,remitType);
		datahelper.close();

		String fieldInfo = IRProduct.getDynamicFieldInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		// Unlike the notification methods, an empty fieldInfo is not screened here; a parse
		// failure is thrown as JSONException before the guarded loop.
		JSONObject jsonObject = new JSONObject(fieldInfo);
		Iterator keys=jsonObject.keys();


		while(keys.hasNext())
		{
			String currentDynamicKey=(String)keys.next();
			String currentDynamicValue=jsonObject.get(currentDynamicKey).toString();
			mapToSort.put(currentDynamicKey, currentDynamicValue);
		}
		Set<String> s = mapToSort.keySet();
		Object[] keysObj = s.toArray(new String[s.size()]);

		try 
		{
			for (int i=0;i<keysObj.length;i++) {
				// As in the notification methods, a non-object value or an unrecognised FieldType
				// still adds a bare Object, keeping one list entry per key.
				Object valuesObject = new Object();
				String currentDynamicKey= (String)keysObj[i];
				Log.i("Keys", currentDynamicKey);

				if(jsonObject.get(currentDynamicKey) instanceof JSONObject){

					// Holds the raw field JSON only for logging.
					String expectmain="";

					JSONObject jsonobject1 = jsonObject.optJSONObject(currentDynamicKey);
					if(jsonobject1 !=null)
					{
						expectmain= jsonobject1.toString();
						Log.i("jsonobject data", expectmain);

						// Missing FieldType leaves "", which matches no branch and yields a bare
						// Object.
						String fieldType ="";
						String fieldName ="";
						if (jsonobject1.has("FieldType")) 
						{
							fieldType =jsonobject1.getString("FieldType");	
						}
						if (jsonobject1.has("FieldName")) 
						{
							 fieldName=jsonobject1.getString("FieldName");
						}

						// FieldType is matched ignoring case but stored as given, so callers
						// comparing getFieldType() must also ignore case.
						if(fieldType.equalsIgnoreCase("Number"))
						{
							BillPayNumber b = new BillPayNumber();
							b.setFieldType(fieldType);
							b.setFieldName(fieldName);
							// Validation is used only when it is a JSON object; any other value,
							// or its absence, gives the same defaults as missing keys.
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");
								if (json2.has("Max")) 
								{
									String max =json2.getString("Max");
									b.setMax(max);
								}
								else
								{
									b.setMax("");
								}

								if (json2.has("Min")) 
								{
									String min =json2.getString("Min");
									b.setMin(min);
								}
								else
								{
									b.setMin("");
								}

								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									b.setRequired(required);
								}
								else
								{
									b.setRequired("");
								}
							}
							else
							{
								b.setMax("");
								b.setMin("");
								b.setRequired("");
							}
							valuesObject =(Object)b ;
						}
						else if(fieldType.equalsIgnoreCase("String"))
						{
							BillPayString s1 = new BillPayString();
							s1.setFieldType(fieldType);
							s1.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");
								if (json2.has("MinLength")) 
								{
									String minlength =json2.getString("MinLength");
									s1.setMin_Length(minlength);
								}
								else
								{
									s1.setMin_Length("");
								}

								if (json2.has("MaxLength")) 
								{
									String maxlength =json2.getString("MaxLength");
									s1.setMax_Length(maxlength);
								}
								else
								{
									s1.setMax_Length("");
								}

								if (json2.has("RegularExpression")) 
								{
									String expression =json2.getString("RegularExpression");
									s1.setRegularExpression(expression);
								}
								else
								{
									s1.setRegularExpression("");
								}

								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									s1.setRequired(required);
								}
								else
								{
									s1.setRequired("");
								}
								
								if (json2.has("NumericKeyboard")) 
								{
									String required =json2.getString("NumericKeyboard");
									s1.setNumericKeyboard(required);
								}
								else
								{
									// NumericKeyboard defaults to "No" rather than "", both here
									// and when Validation is absent.
									s1.setNumericKeyboard("No");
								}
							}
							else
							{
								s1.setMin_Length("");
								s1.setMax_Length("");
								s1.setRegularExpression("");
								s1.setRequired("");
								s1.setNumericKeyboard("No");
							}
							valuesObject =(Object)s1;
						}
						else if(fieldType.equalsIgnoreCase("Decimal"))
						{
							BillPayDecimal d = new BillPayDecimal();
							d.setFieldType(fieldType);
							d.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");
								// The key string must match the payload exactly; a different
								// spelling falls through to the empty default.
								if (json2.has("NumberPrecesion")) 
								{
									String precision = json2.getString("NumberPrecesion");
									d.setNumberPrecision(precision);
								}
								else
								{
									d.setNumberPrecision("");
								}

								if (json2.has("Max")) 
								{
									String max =json2.getString("Max");
									d.setMax(max);
								}
								else
								{
									d.setMax("");
								}

								if (json2.has("Min")) 
								{
									String min =json2.getString("Min");
									d.setMin(min);
								}
								else
								{
									d.setMin("");
								}

								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									d.setRequired(required);
								}
								else
								{
									d.setRequired("");
								}
							}
							else
							{
								d.setNumberPrecision("");
								d.setMax("");
								d.setMin("");
								d.setRequired("");
							}
							valuesObject =(Object)d ;
						}
						else if(fieldType.equalsIgnoreCase("Date"))
						{
							BillPayDate date1  = new BillPayDate();
							date1.setFieldType(fieldType);
							date1.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									date1.setRequired(required);
								}
								else
								{
									date1.setRequired("");
								}
							}
							else
							{
								date1.setRequired("");
							}
							valuesObject =(Object)date1;
						}
						else if(fieldType.equalsIgnoreCase("DateTime"))
						{
							BillPayDate_and_Time DT  = new BillPayDate_and_Time();
							DT.setFieldType(fieldType);
							DT.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									DT.setRequired(required);
								}
								else
								{
									DT.setRequired("");
								}
							}
							else
							{
								DT.setRequired("");
							}
							valuesObject =(Object)DT;
						}
						else if(fieldType.equalsIgnoreCase("Dropdown") || fieldType.equalsIgnoreCase("Radio"))
						{
							BillPay_DropDown d1 = new BillPay_DropDown();
							d1.setFieldType(fieldType);
							d1.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									d1.setRequired(required);
								}
								else
								{
									d1.setRequired("");
								}
							}
							else
							{
								d1.setRequired("");
							}
							SortedMap<String,String> dropDownValue= new TreeMap<String,String>();
							if(jsonobject1.opt("Values") instanceof JSONObject)
							{
								JSONObject json3 = jsonobject1.getJSONObject("Values");
								JSONArray mJsonArray = json3.names();

								for(int j=0;j<mJsonArray.length();j++){
									dropDownValue.put(mJsonArray.getString(j), json3.getString(mJsonArray.getString(j)));
								}

								d1.setValues(dropDownValue);
							}
							else
							{
								d1.setValues(dropDownValue);	
							}

							valuesObject =(Object)d1;
						}

						else if(fieldType.equalsIgnoreCase("MultiSelect") || fieldType.equalsIgnoreCase("Checkbox"))
						{
							BillPay_MultiSelect m = new BillPay_MultiSelect();
							m.setFieldType(fieldType);
							m.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									m.setRequired(required);
								}
								else
								{
									m.setRequired("");
								}
							}
							else
							{
								m.setRequired("");
							}

							SortedMap<String,String> multiSelectValue= new TreeMap<String,String>();

							if(jsonobject1.opt("Values") instanceof JSONObject)
							{
								JSONObject json3 = jsonobject1.getJSONObject("Values");
								JSONArray mJsonArray = json3.names();
								// One selection flag per option, all starting false; flags follow
								// the order of names(), not the sorted map.
								boolean[] chValue = new boolean[mJsonArray.length()];

								for(int j=0;j<mJsonArray.length();j++){
									multiSelectValue.put(mJsonArray.getString(j), json3.getString(mJsonArray.getString(j)));
									chValue[j]= false;

								}
								m.setValueSelected(chValue);
								m.setValues(multiSelectValue);
							}
							else
							{
								m.setValues(multiSelectValue);
							}
							// A fresh list per call so each built field starts with no selected
							// keys.
							m.setKeysOfSelectedValues(new ArrayList<>());

							valuesObject =(Object)m;
						}
					}
				}
				allData.add(valuesObject);	
			}
			System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allData;
	}
	
	
	/* Method to generate Bill Payment Notification info*/

	public  ArrayList<Object> getDynamicNotificationInfoForBillPay(String productID) throws JSONException 
	{
		System.out.println("### Product ID "+ productID);
		
		ArrayList<Object> allData = new ArrayList<Object>();
		
		
		SortedMap<String,String> mapToSort = new TreeMap<String,String>();

		BillPayProSectionName.BillPayProduct billpayProduct = new  BillPayProSectionName.BillPayProduct();
		DataHelper datahelper = new DataHelper(context);
		billpayProduct = datahelper.getBillPayProductInfo(productID);
		datahelper.close();

		String fieldInfo = billpayProduct.getNotificationInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		if(fieldInfo.toString().trim().length()!=0){
			JSONObject jsonObject = new JSONObject(fieldInfo);
			Iterator keys=jsonObject.keys();


			while(keys.hasNext())
			{
				String currentDynamicKey=(String)keys.next();
				String currentDynamicValue=jsonObject.get(currentDynamicKey).toString();
				mapToSort.put(currentDynamicKey, currentDynamicValue);
			}
			Set<String> s = mapToSort.keySet();
			Object[] keysObj = s.toArray(new String[s.size()]);

			try 
			{



				for (int i=0;i<keysObj.length;i++) {
					Object valuesObject = new Object();
					String currentDynamicKey= (String)keysObj[i];



					Log.i("Keys", currentDynamicKey);

					if(jsonObject.get(currentDynamicKey) instanceof JSONObject){

						JSONObject jsonobject1 = jsonObject.optJSONObject(currentDynamicKey);

						if(currentDynamicKey.equalsIgnoreCase("Email"))
						{
							CustomerEmail custEmail = new CustomerEmail();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custEmail.setTitle(title);
								}
								else
								{
									custEmail.setTitle("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custEmail.setRequired(required);
								}
								else
								{
									custEmail.setRequired("");
								}
							}
							valuesObject =(Object)custEmail;

						}
						else if(currentDynamicKey.equalsIgnoreCase("Phone"))
						{
							CustomerMobile custMob = new CustomerMobile();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custMob.setTitle(title);
								}
								else
								{
									custMob.setTitle("");
								}

								if (jsonobject1.has("Pattern")) 
								{
									String pattern =jsonobject1.getString("Pattern");
									custMob.setPattern(pattern);
								}
								else
								{
									custMob.setPattern("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custMob.setRequired(required);
								}
								else
								{
									custMob.setRequired("");
								}

							
								if (jsonobject1.has("MinLength")) 
								{
									String minLength =jsonobject1.getString("MinLength");
									custMob.setMinLength(minLength);
								}
								else
								{
									custMob.setMinLength("");
								}

								if (jsonobject1.has("MaxLength")) 
								{
									String maxLength =jsonobject1.getString("MaxLength");
									custMob.setMaxLength(maxLength);
								}
								else
								{
									custMob.setMaxLength("");
								}
							}
							valuesObject =(Object)custMob;
						}
					}
					allData.add(valuesObject);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return allData;
	}
	
	/* Get Topup Product Information */
	public  TopupProSectionName.Products getTopupProductInfo(String productID,String producttype) 
	{
		TopupProSectionName.Products product = new TopupProSectionName.Products();
		String selectQuery = "select * from TopUpProducts where productID = ? and productType = ?";
		// String.valueOf turns a null id or type into the text "null", so a null argument is bound
		// as that literal and matches no ordinary row instead of throwing.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productID), String.valueOf(producttype)});
		System.out.println("Cursor has:" + cursor.getCount() + "Records.");
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) { 
				// Columns are read by position from "select *", starting at 1, so this mapping
				// depends on the TopUpProducts column order; adding or reordering a column shifts
				// every field after it.
				product.setSystemServiceID(cursor.getString(1));
				product.setSystemServiceName(cursor.getString(2));
				product.setProductID(cursor.getString(3));
				product.setProductCode(cursor.getString(4));
				product.setProductName(cursor.getString(5));
				product.setProductDesc(cursor.getString(6));
				product.setProductType(cursor.getString(7));
				product.setBatchID(cursor.getString(8));
				product.setMinValue(cursor.getString(9));
				product.setMaxValue(cursor.getString(10));
				product.setImageURL(cursor.getString(11));
				product.setSurchargeType(cursor.getString(12));
				product.setSurchargeValue(cursor.getString(13));
				product.setFieldInfo(cursor.getString(14));
				product.setNotificationInfo(cursor.getString(15));
				product.setAllowMinorCurrency(cursor.getString(16));
			}

			if (cursor != null && !cursor.isClosed() ) 
			{
				cursor.close();
			}

		}
		else
		{
			System.out.println("No Topup Products Avilable");
		}
		return product;

	}
	
	/* Get the remittance types, grouped by remitType */
	public  ArrayList<IRProSectionName.IRProducts> getSelectedIRProductRemittanceType(String productID) 
	{

		ArrayList<IRProSectionName.IRProducts> allRemitpro = new ArrayList<IRProSectionName.IRProducts>();
		
		String[] columns = { "remitType", "remitName","productID","productCode"};
		// Grouping by remitType yields one row per type; remitName, productID and productCode come
		// from whichever row SQLite picks within each group.
		Cursor cursor = db.query("InternationalRemittance", columns, 
				null, null, "remitType", null, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do { 
					IRProSectionName.IRProducts IRproduct = new IRProSectionName.IRProducts();
					IRproduct.setRemitType(cursor.getString(0));
					IRproduct.setRemitName(cursor.getString(1));
					IRproduct.setProductID(cursor.getString(2));
					IRproduct.setProductCode(cursor.getString(3));
					allRemitpro.add(IRproduct);
					System.out.println(IRproduct.getRemitName()+" retrived from database.");
				} while (cursor.moveToNext());


			}

			if (cursor != null && !cursor.isClosed() ) 
			{
				cursor.close();
			}

		}
		else
		{
			System.out.println("No TransactionMenuInfo Avilable");
		}
		

		return allRemitpro;
	}


}
