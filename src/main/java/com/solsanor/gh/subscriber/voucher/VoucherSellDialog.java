/*
 * Shows a dialog for selling voucher PINs of one product and checks the entered quantity, amount,
 * notify number and PIN before accepting a sale. The constructor fills the views and, for product
 * type "1", builds a spinner of amounts plus parallel arrays of batch, product code and surcharge
 * from the product list. For any other type the spinner is hidden and a typed amount is used. On
 * OK, onClick first picks the batch, code and surcharge, then runs validateInput. It rounds the
 * amount and dismisses only when validateInput returns "success".
 */
package com.solsanor.gh.subscriber.voucher;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName.VoucherProducts;

import java.util.ArrayList;

public class VoucherSellDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * etPinQuantity is bound to R.id.etRefMobileNo and txtRefNo to R.id.tvQuantity, so the view
	 * IDs do not match the roles these fields play.
	 */
	private EditText etAmount, etFromNo, etSecurePin;
	private Button btnOk, btnCancel;
	private Spinner spAmount;
	private TextView tvOperatorname,tvDialogHeader;
	private TextView txtRefNo;
	private Context context;
	private String amount = "";
	private Handler handler = new Handler();
	DataHelper dh;
	private MD5Generator md5Generator = new MD5Generator();
	private EditText etPinQuantity;
	/**
	 * Five parallel arrays, each the same length as the product list; index i in every array
	 * describes the product at position i of the spinner.
	 */
	private String maxvalue[], batchValue[], productCodeValue[],
			surchargeType_arr[], surchargeValue_arr[];
	ArrayList<VoucherProducts> MaxValue;
	private VoucherProducts currentProdut;
	private String batchId, productCode, surchargeType,surchargeValue;
	private UserInfo userinfo;
	private VoucherStatus voucherStatus;

	public VoucherSellDialog(Context context) {
		super(context);
	}

	public VoucherSellDialog(Context context, VoucherProducts voucherProduct,
								ArrayList<VoucherProducts> proMaxValue) {
		super(context);
		this.context = context;
		currentProdut = voucherProduct;
		MaxValue = proMaxValue;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voucher_dialog);
		btnOk = (Button) findViewById(R.id.btn_ok);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		etFromNo = (EditText) findViewById(R.id.etFromMobileNo);
		etAmount = (EditText) findViewById(R.id.etAmount);
		// Stored bounds are scaled by 100, so getminValue "500" and getMaxValue "10000" give the
		// hint "5.0 - 100.0".
		double min_value = Double.parseDouble(currentProdut.getminValue()) / 100;
		double max_value = Double.parseDouble(currentProdut.getMaxValue()) / 100;
		// The range hint is set only when both bounds are positive; a product with a zero bound
		// shows no hint.
		if (min_value > 0 && max_value > 0) {
			etAmount.setHint(min_value + " - " + max_value);
		}
		etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		tvDialogHeader = (TextView) findViewById(R.id.dialog_header);
		etPinQuantity = (EditText) findViewById(R.id.etRefMobileNo);
		txtRefNo = (TextView) findViewById(R.id.tvQuantity);

		txtRefNo.setText(context.getResources().getString(R.string.lbl_enter_quantity));
		// The quantity is the upper limit later enforced in validateInput; the "max" hint appears
		// only when it is above zero.
		if(Double.parseDouble(currentProdut.getQuantity())>0){
			etPinQuantity.setHint(context.getResources().getString(R.string.lbl_max)+" "+currentProdut.getQuantity());
		}
		tvOperatorname.setText(currentProdut.getProductName());
		// User info is read once here and kept, because validateInput compares the entered PIN
		// against its transaction password; the helper is closed straight after the read.
		dh = new DataHelper(context);
		userinfo = dh.getUserInfo();
		dh.close();

		TextView top_currency = (TextView) findViewById(R.id.tvCurrency_TopUp);
		String html =" (GHC)";
		top_currency.append(html);
		tvDialogHeader.setText(context.getResources().getString(R.string.lbl_voucherSell));
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		if (proMaxValue != null) {
			maxvalue = new String[proMaxValue.size()];
			batchValue = new String[proMaxValue.size()];
			productCodeValue = new String[proMaxValue.size()];
			surchargeType_arr= new String[proMaxValue.size()];
			surchargeValue_arr= new String[proMaxValue.size()];
			
			// The arrays are filled in list order, and the spinner adapter is built from maxvalue
			// in that same order, so the spinner position indexes all five arrays consistently.
			for (int i = 0; i < MaxValue.size(); i++) {

				// Each entry is the stored max value divided by 100 and passed through
				// AppData.roundTwoDecimals; for example "2000" becomes 20.0 before rounding.
				maxvalue[i] = ""
						+ AppData.roundTwoDecimals(Double
								.parseDouble(proMaxValue.get(i).getMaxValue()) / 100);
				batchValue[i] = proMaxValue.get(i).getBatchID();
				productCodeValue[i] = proMaxValue.get(i).getProductCode();
				surchargeType_arr[i]=proMaxValue.get(i).getSurchargeType();
				surchargeValue_arr[i]=proMaxValue.get(i).getSurchargeValue();
				
				System.out.println("Max Value is " + maxvalue[i]);
				System.out.println("Batch Value is " + batchValue[i]);
				System.out.println("Product Code Value is "
						+ productCodeValue[i]);
				System.out.println("SurchargeType Value is "
						+ surchargeType_arr[i]);
				System.out.println("Surcharge Value is "
						+ surchargeValue_arr[i]);

			}
		}

		// Type "1" offers a fixed choice of amounts in the spinner and hides the amount field.
		// Other types hide the spinner and take a typed amount instead.
		if (currentProdut.getProductType().equalsIgnoreCase("1")) {
			System.out.println("Operator Name:"+ currentProdut.getProductName());
			etAmount.setVisibility(View.GONE);
			ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(context,
					R.layout.simple_spinner_item, maxvalue);
			spAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spAmount.setAdapter(spAdapter);

		} else {
			spAmount.setVisibility(View.GONE);
		}

	}

	/**
	 * validateInput returns "success", a localized error message, or null when any parse throws
	 * (for example, a quantity of "abc"). Checks run in order: quantity, then amount for type "0",
	 * then notify number, then PIN. The first failure decides the message.
	 */
	private String validateInput(String strPinQuantity, String strfromMobileno,
			String strSecurePin) {
		String msg = null;
		try {

			// The quantity must lie from 1 up to the product quantity inclusive; with a quantity
			// of "10", an input of 0 or 11 is rejected and 10 is accepted.
			if (strPinQuantity.trim().length() == 0) {
				msg = context.getResources().getString(R.string.msg_enter_pin_quantity);
			} else if (Double.parseDouble(strPinQuantity.trim()) < 1
					|| Double.parseDouble(strPinQuantity.trim())> Double.parseDouble(currentProdut.getQuantity().trim())) {
				msg = context.getResources().getString(R.string.msg_enter_pin_quantity_btwn) + " "
						+ "1"+" - "+currentProdut.getQuantity();
			} else {

				// The typed amount is multiplied by 100 to compare with the stored bounds. With
				// min "500" and max "10000", an input of 3 gives 300 and fails, while 50 gives
				// 5000 and passes. A failed range check also empties the field.
				if (currentProdut.getProductType().equals("0")) {
					if (etAmount.getText().toString().trim().length() == 0) {
						msg = context.getResources()
								.getString(R.string.msg_enter_amt);
						return msg;
					} else if (Double.parseDouble(etAmount.getText().toString().trim())* 100 > Double
							.parseDouble(currentProdut.getMaxValue())
							|| Double.parseDouble(etAmount.getText().toString().trim())* 100 < Double
									.parseDouble(currentProdut.getminValue())) {
						msg = context.getResources()
								.getString(R.string.msg_enter_amt_btwn)
								+ " "
								+AppData.roundTwoDecimals(Double.parseDouble(currentProdut.getminValue())/ 100)
								+ "-"
								+ AppData.roundTwoDecimals(Double.parseDouble(currentProdut.getMaxValue())/ 100);
						etAmount.setText("");
						return msg;
					}
				}
				// The notify number is only checked for being non-empty; its format is not
				// checked.
				if (strfromMobileno.trim().length() == 0) {
					msg = context.getResources().getString(
							R.string.msg_enter_notify_no);
				} else {

					// the stored transaction password is an MD5 hash of the PIN
					String TranactionPin = userinfo.getTransactionPassword();
					// The comparison ignores case, so a hash stored in upper or lower case hex
					// still matches. A wrong PIN clears the PIN field so it must be typed again.
					if (!TranactionPin.equalsIgnoreCase(md5Generator.MD5(strSecurePin))) {

							System.out.println("pin is not same");
							etSecurePin.setText("");
							msg = context.getResources().getString(
									R.string.msg_enter_valid_pin);

					} else {
						System.out.println("key is same");
						msg = "success";

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null result tells onClick to show no toast, so a parse failure closes no dialog
			// and gives no message.
			msg = null;
		}
		return msg;

	}

	@Override
	public void onClick(View v) {
		// Batch, product code and surcharge are picked before validation, from the product itself
		// for type "0" or from the arrays at the current spinner position otherwise.
		if (v == btnOk) {

			if (currentProdut.getProductType().equals("0")) {
				batchId = currentProdut.getBatchID();
				productCode = currentProdut.getProductCode();
				surchargeType = currentProdut.getSurchargeType();
				surchargeValue = currentProdut.getSurchargeValue();
				System.out.println("Selected Flexi Product Batch ID is "+ batchId);
				System.out.println("Selected Flexi Product Code is "+ productCode);
				System.out.println("Selected Flexi SurchargeType is "+ surchargeType);
				System.out.println("Selected Flexi SurchargeValue is "+ surchargeValue);
				
			} else {
				batchId =batchValue[spAmount.getSelectedItemPosition()];
				productCode = productCodeValue[spAmount.getSelectedItemPosition()];
				surchargeType = surchargeType_arr[spAmount.getSelectedItemPosition()];
				surchargeValue=surchargeValue_arr[spAmount.getSelectedItemPosition()];
				System.out.println("Selected Fix Product Batch ID is "+ batchId);
				System.out.println("Selected Fix Product Product Code is "+ productCode);
				System.out.println("Selected Flexi SurchargeType is "+ surchargeType);
				System.out.println("Selected Flexi SurchargeValue is "+ surchargeValue);
			}

			String msg = validateInput(etPinQuantity.getText().toString(),
					etFromNo.getText().toString(), etSecurePin.getText()
							.toString());
			// The result is compared as "success".equals(msg) so a null msg is safe here; only
			// non-null messages are shown as a toast.
			if (!"success".equals(msg)) {
				if (msg != null)
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			} else {
				// The amount is parsed again only after validation succeeded; for example, a typed
				// "12.5" becomes AppData.roundTwoDecimals(12.5).
				if (currentProdut.getProductType().equals("0")) {
					amount = AppData.roundTwoDecimals(Double
							.parseDouble(etAmount.getText().toString()));
				} else {
					amount = AppData.roundTwoDecimals(Double
							.parseDouble(spAmount.getSelectedItem().toString()));
				}
				String message = context.getResources().getString(
						R.string.msg_confirm_vouchersell_part1)
						+ 
						" "
						+ etPinQuantity.getText().toString()
						+ " "
						+ context.getResources().getString(R.string.msg_confirm_vouchersell_part2)
						+ " "
						+ currentProdut.getProductName()
						 + " ?  \n";

				dismiss();
				System.out.println("%%%%% amt is ==>" + amount);
			}

		} else if (v == btnCancel) {
			dismiss();
		}
	}


}
