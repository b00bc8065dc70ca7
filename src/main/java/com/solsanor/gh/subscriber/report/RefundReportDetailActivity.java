/*
 * Shows one refund transaction, read as a parcelable from the intent, as a label and value list
 * under a title chosen by module code. onCreate reads both extras and sets the action bar title.
 * It then builds two parallel lists, with labels from string resources and values from the
 * refund's getters, and hands both to RefundReportAdapter. The label and value at the same index
 * form one row, so rows appear in the order they are added.
 */
package com.solsanor.gh.subscriber.report;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.RefundReportAdapter;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.modal.RefundTransaction;

import java.util.ArrayList;

public class RefundReportDetailActivity extends MainActivity {

	private ActionBar actionBar;
	private ArrayList<String> keysArrayList = new ArrayList<String>();
	private ArrayList<String> valuesArrayList = new ArrayList<String>();
	private RefundReportAdapter adapter;
	private ListView lv_info;
	private RefundTransaction refundTransaction;
	private String sysModuleID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_report_layout);
		ActivityStack.setContext(this);

		// Both extras must be present, because the module code is dereferenced by equals and the
		// refund by every getter below.
		sysModuleID = getIntent().getStringExtra("SysModuleID");
		refundTransaction = getIntent().getParcelableExtra("RefundTransObject");

		actionBar = getSupportActionBar();
		// Codes 1, 2 and 4 give the top-up, bill pay and voucher titles; any other code leaves the
		// action bar title unchanged.
		if (sysModuleID.equals("1"))
			actionBar.setTitle(getResources().getString(R.string.lbl_topup_transaction));
		else if (sysModuleID.equals("2"))
			actionBar.setTitle(getResources().getString(R.string.lbl_billpay_transaction));
		else if (sysModuleID.equals("4"))
			actionBar.setTitle(getResources().getString(R.string.lbl_voucher_transaction));

		lv_info = (ListView) findViewById(R.id.lv_info);

		// Each label add is followed by its value add; adding to only one list would shift every
		// later label onto the wrong value.
		keysArrayList.add(getResources().getString(R.string.lbl_req_time));
		valuesArrayList.add(refundTransaction.getRequestTime());
		keysArrayList.add(getResources().getString(R.string.lbl_requestid));
		valuesArrayList.add(refundTransaction.getRequestUniqueID());
		keysArrayList.add(getResources().getString(R.string.lbl_wallet_name));
		valuesArrayList.add(refundTransaction.getSub_Wallet_WalletName());
		keysArrayList.add(getResources().getString(R.string.lbl_product_name));
		valuesArrayList.add(refundTransaction.getProductDescription());
		keysArrayList.add(getResources().getString(R.string.lbl_amt));
		valuesArrayList.add(refundTransaction.getFaceAmount());
		keysArrayList.add(getResources().getString(R.string.lbl_ConvenientFee));
		valuesArrayList.add(refundTransaction.getSurcharge());
		keysArrayList.add(getResources().getString(R.string.lbl_commission));
		valuesArrayList.add(refundTransaction.getNetAmount());
		keysArrayList.add(getResources().getString(R.string.lbl_status));
		valuesArrayList.add(refundTransaction.getStatus());
		keysArrayList.add(getResources().getString(R.string.lbl_resCode));
		valuesArrayList.add(refundTransaction.getTransactionResponseCode());
		keysArrayList.add(getResources().getString(R.string.lbl_resDesc));
		valuesArrayList.add(refundTransaction.getTransactionResponseDescription());
		keysArrayList.add(getResources().getString(R.string.lbl_refundID));
		valuesArrayList.add(refundTransaction.getRefundID());
		keysArrayList.add(getResources().getString(R.string.lbl_refundStatus));
		valuesArrayList.add(refundTransaction.getRefundStatus());

		// The adapter receives both lists, which are kept index-aligned above.
		adapter = new RefundReportAdapter(this, keysArrayList, valuesArrayList);
		lv_info.setAdapter(adapter);
	}
}
