/*
 * ArrayAdapter that shows wallet report rows. Each row has product, service and module,
 * transaction reference, amount, time and a status strip coloured by the status text. Rows are
 * recycled through the nested ViewHolder kept in each view's tag.
 */
package com.solsanor.gh.subscriber.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;

import java.util.ArrayList;

public class MyListAdapterForTopup extends ArrayAdapter<WalletReportDetail> {

	private final Context context;
	ArrayList<WalletReportDetail> transactions;
	LayoutInflater vi;
	ImageLoader imageLoader;
	WalletReportDetail transactionDetail;

	public MyListAdapterForTopup(Context context,ArrayList<WalletReportDetail> transactions) {
		super(context,R.layout.row_list_item_report,transactions);
		this.context = context;
		this.transactions=transactions;
		System.out.println("Size:"+this.transactions.size());
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		ViewHolder holder;

		// Child views are looked up only on first inflation; recycled rows reuse the holder from
		// the tag.
		if(v == null){
			holder = new ViewHolder();
			v = vi.inflate(R.layout.row_list_item_report, null);

			holder.tvProductName = (TextView)v.findViewById(R.id.tv_prouctName);
			holder.tvService = (TextView)v.findViewById(R.id.tv_service);
			holder.tvTopUpValue = (TextView)v.findViewById(R.id.tv_topUpValue);
			holder.TXRefNo = (TextView)v.findViewById(R.id.tv_txRefNo);
			holder.tvRequestTime = (TextView)v.findViewById(R.id.tv_requestTime);
			holder.tvResponseDesc = (TextView)v.findViewById(R.id.tv_responseDesc);
			holder.mLlTransactionStatus = (LinearLayout)v.findViewById(R.id.ll_transaction_status);

			v.setTag(holder);
		}
		else{
			holder = (ViewHolder)v.getTag();
		}


		transactionDetail=transactions.get(position);

		// The strip's id is set to the row position, but no click listener is attached here, so
		// this class never reads that id.
		holder.mLlTransactionStatus.setId(position);
		holder.tvProductName.setText(transactionDetail.getProductDescription());
		// Each label is joined as "<label> : value". For example, service Airtime in module Topup
		// gives "<service label> : Airtime (Topup)".
		holder.tvService.setText(context.getResources().getString(R.string.lbl_service)+" : "+transactionDetail.getSystemServiceName()+" ("+transactionDetail.getSystemModuleName()+")");
		holder.TXRefNo.setText(context.getResources().getString(R.string.lbl_txReference)+" : "+transactionDetail.getTxReference());
		holder.tvTopUpValue.setText(context.getResources().getString(R.string.lbl_amt)+" : "+transactionDetail.getFaceAmount());
		holder.tvRequestTime.setText(context.getResources().getString(R.string.lbl_time)+" : "+transactionDetail.getRequestTime());

		holder.tvResponseDesc.setText(transactionDetail.getStatus());
		// Success here is the exact text "Success", not "Successful" as in the bill-pay and
		// voucher adapters. The raw status is shown either way and must be non-null.
		if(transactionDetail.getStatus().equals("Success")){
			holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
		}else{
			holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
		}
		
		return v;

	}
	/**
	 * Holds one row's child views so that getView does not search the layout on every bind.
	 */
	public static class ViewHolder{
		public TextView tvProductName;
		public TextView tvService,TXRefNo;
		public TextView tvTopUpValue;
		public TextView tvRequestTime;
		public TextView tvResponseDesc;
		public LinearLayout mLlTransactionStatus;
	}

}
