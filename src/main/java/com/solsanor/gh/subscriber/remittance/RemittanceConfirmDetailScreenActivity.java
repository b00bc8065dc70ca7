/*
 * Shows the details of a remittance that is being cashed out and lets the user request an OTP for
 * it. onCreate reads the product id, remit type, token and a serialized RemittanceOutDetails from
 * the launching intent. It then sets the title from module name "16", fills the amount fields and
 * builds one key/value row for each top-level field of the remittance data. Tapping the OTP button
 * shows a progress dialog and starts GenerateOTPRunnable on a new thread, passing it those same
 * values and the activity's handler.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceConfirmDetailScreenActivity extends MainActivity
		implements View.OnClickListener {

	private TextView txtsuccessfulTrans;
	private TextView txtRemitInAmt;
	private TextView txtExchangeAmt;
	private LinearLayout mLl_HorizontalDyanmic;
	private LinearLayout ll_dynamicRemitInData;

	private TextView tvDynamicKey;
	private TextView tvDynamicValue;
	private Button btnGenerateOTP;

	private TextView txtoutExchangeRate;
	private TextView txtoutAmt;
	private TextView txtSuccessfulTransactionDesc;

	private String currentTime;

	private ProgressDialog pd;
	private Handler mHandler;

	private ActionBar actionBar;

	private String remitInData;
	private String productID;
	private String remitType;

	private DataHelper mDataHelper;
	private RemittanceOutDetails mRemittanceOutDetails;
	private String mTokenNo;

	private SortedMap<String, String> mDataObject = new TreeMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_confirm_detail);
		ActivityStack.setContext(RemittanceConfirmDetailScreenActivity.this);
		actionBar = getSupportActionBar();
		// The helper is opened only for the title lookup and is closed in finally even when the
		// lookup throws; in that case the default title stays.
		this.mDataHelper = new DataHelper(
				RemittanceConfirmDetailScreenActivity.this);
		try {
			actionBar
					.setTitle(String.valueOf(mDataHelper
									.getTransMenu_ModuleName("16"))
							+ " "
							+ getResources().getString(
									R.string.lbl_transaction));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDataHelper.close();
		}
		productID = getIntent().getStringExtra("ProductID");
		remitType = getIntent().getStringExtra("RemitType");
		mHandler = new Handler();
		// Every amount field and the dynamic rows read from this extra, so a launch without it
		// stops at the first amount lookup below.
		mRemittanceOutDetails = (RemittanceOutDetails) getIntent()
				.getSerializableExtra("RemittanceOutDetailsRepsponse");
		mTokenNo = getIntent().getStringExtra("Token");

		txtsuccessfulTrans = (TextView) findViewById(R.id.txtsuccessfulTrans);
		txtRemitInAmt = (TextView) findViewById(R.id.txtRemitInAmt);
		txtExchangeAmt = (TextView) findViewById(R.id.txtExchangeAmt);
		txtoutExchangeRate = (TextView) findViewById(R.id.txtoutExchangeRate);
		txtoutAmt = (TextView) findViewById(R.id.txtoutAmt);
		ll_dynamicRemitInData = (LinearLayout) findViewById(R.id.ll_dynamic);

		btnGenerateOTP = (Button) findViewById(R.id.btnGenerateOtp);
		btnGenerateOTP.setOnClickListener(this);

		txtRemitInAmt.setText(mRemittanceOutDetails.getInAmount());
		// The exchange and out amounts get a "GHC " prefix; the in amount and the rate are shown
		// as given.
		txtExchangeAmt.setText("GHC "
				+ mRemittanceOutDetails.getExchangeAmount());
		txtoutExchangeRate.setText(mRemittanceOutDetails.getOutExchangeRate());
		txtoutAmt.setText("GHC " + mRemittanceOutDetails.getOutAmount());

		addRemitInDataDynamicallyInView();

	}

	/**
	 * Renders the remittance data under a transaction-info header, one child row per top-level
	 * JSON key, with the key and a flattened value. The sorted map only decides whether anything
	 * is shown; the rows themselves come from parsing getRemittanceDataAsString. The header block
	 * is attached only after every row is built, so a JSONException partway through adds nothing
	 * to the screen.
	 */
	private void addRemitInDataDynamicallyInView() {
		LayoutInflater inflater = LayoutInflater
				.from(RemittanceConfirmDetailScreenActivity.this);

		// 10dp converted to pixels for the current screen density, used as the bottom margin of
		// the attached block.
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());

		// For defining parent Row
		LinearLayout parentLayout = (LinearLayout) inflater.inflate(
				R.layout.linerlayout_parent_row, null);
		TextView header = (TextView) parentLayout.findViewById(R.id.header);
		header.setText(getResources().getString(R.string.lbl_trans_info));

		SortedMap<String, String> FieldInfo = mRemittanceOutDetails
				.getRemittanceData();

		if (FieldInfo != null) {

			int size = FieldInfo.size();

			try {

				if (size > 0) {
					JSONObject _remittanceJsonObject = new JSONObject(
							mRemittanceOutDetails.getRemittanceDataAsString());
					JSONArray remittanceObjectKeys = _remittanceJsonObject
							.names();

					for (int i = 0; i < remittanceObjectKeys.length(); i++) {
						LinearLayout childLayout = (LinearLayout) inflater
								.inflate(R.layout.linearlayout_child_row, null);
						TextView key = (TextView) childLayout
								.findViewById(R.id.childKey);
						key.setText(remittanceObjectKeys.getString(i));

						Object obj = _remittanceJsonObject.opt(remittanceObjectKeys.getString(i));
						StringBuffer displayValue = new StringBuffer();

						// A nested object shows its values without keys, joined by commas:
						// {"a":"x","b":"y"} shows x,y.
						if (obj instanceof JSONObject) {
							JSONObject json = new JSONObject(obj.toString());
							JSONArray keysJson = json.names();
							for(int j = 0; keysJson != null && j < keysJson.length(); j++){
								displayValue.append(json.getString(keysJson.getString(j)));
								if(j != keysJson.length()-1)
									displayValue.append(",");
							}

						} else if (obj instanceof  JSONArray) {
							// Each array element is appended, with objects flattened the same way
							// and commas between elements: [{"a":1},2] shows 1,2.
							JSONArray dataJson = new JSONArray(obj.toString());
							for (int j = 0; j < dataJson.length(); j++) {
								Object object = dataJson.opt(j);
								if (object instanceof JSONObject) {
									JSONObject innerJson = new JSONObject(object.toString());
									JSONArray innerKeysJson = innerJson.names();
									for(int k = 0; innerKeysJson != null && k < innerKeysJson.length(); k++){
										displayValue.append(innerJson.getString(innerKeysJson.getString(k)));
										if(k != innerKeysJson.length()-1)
											displayValue.append(",");
									}
									if(j != dataJson.length()-1)
										displayValue.append(",");
								} else {
									displayValue.append(object.toString());
									if(j != dataJson.length()-1)
										displayValue.append(",");
								}
							}
						} else {
							// Any other value, such as a string or number, is shown through
							// toString.
							displayValue = new StringBuffer(obj.toString());
						}


						TextView value = (TextView) childLayout
								.findViewById(R.id.childValue);
						value.setText(displayValue);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						parentLayout.addView(childLayout, params);
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, (int) pxWidth);
					ll_dynamicRemitInData.addView(parentLayout, params);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnGenerateOTP) {
			pd = ProgressDialog.show(
					RemittanceConfirmDetailScreenActivity.this, null,
					getResources().getString(R.string.lbl_please_wait), true);
			pd.setContentView(R.layout.progress);
			// currentTime is taken on the first tap and reused on later taps in this activity.
			if (currentTime == null)
				currentTime = AppData.getCurrentTime();
			// The request runs on a separate thread, and the progress dialog and handler are
			// handed to it along with the request data.
			new Thread(new GenerateOTPRunnable(
					RemittanceConfirmDetailScreenActivity.this, pd, mHandler,
					mRemittanceOutDetails, mTokenNo, productID, remitType))
					.start();

		}

	}
}
