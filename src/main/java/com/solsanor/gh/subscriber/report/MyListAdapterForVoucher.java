/*
 * ArrayAdapter that shows voucher report rows using the bill-payment row layout. Each row shows
 * product, amount, time and a status strip that is green for "Successful" and red otherwise. Rows
 * are recycled through the nested ViewHolder, and the strip's id carries the row position so that
 * tapping a failed row toasts that item's full response text.
 */
package com.solsanor.gh.subscriber.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.voucher.VoucherTransactionReport;

import java.util.ArrayList;

public class MyListAdapterForVoucher extends ArrayAdapter<VoucherTransactionReport> {
	 private final Context context;
	 ArrayList<VoucherTransactionReport> vTransactions;
	 LayoutInflater vi;
	 ImageLoader imageLoader;
	 VoucherTransactionReport vTransactionReportDetail;
		
	 @Override
	public VoucherTransactionReport getItem(int position) {
		return super.getItem(position);
	}

	public MyListAdapterForVoucher(Context context,ArrayList<VoucherTransactionReport> vTransactions) {
	        // The layout id passed here is the same one that getView inflates.
	        super(context,R.layout.row_billpay_transaction_details,vTransactions);
	        this.context = context;
	        this.vTransactions=vTransactions;
	        System.out.println("Size:"+this.vTransactions.size());
	        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	        View v = convertView;
	       
			ViewHolder holder;
			// The item is read before inflation, so position must be within the list size; this
			// field is overwritten on every bind.
			vTransactionReportDetail=vTransactions.get(position);
	        // findViewById runs only on first inflation, before setId below replaces the strip's
	        // id, so recycled rows must take their views from the holder.
	        if(v == null){
	        	 holder = new ViewHolder();
	          v = vi.inflate(R.layout.row_billpay_transaction_details, null);
	          holder.mainLinear=(LinearLayout)v.findViewById(R.id.mainLinear);

	          holder.tvProductName = (TextView)v.findViewById(R.id.tv_prouctName);
	          holder.tvRefNo = (TextView)v.findViewById(R.id.tv_referenceNumber);
	          holder.tvTopUpValue = (TextView)v.findViewById(R.id.tv_topUpValue);
	          holder.tvRequestTime = (TextView)v.findViewById(R.id.tv_requestTime);
	          holder.tvResponseDesc = (TextView)v.findViewById(R.id.tv_responseDesc);
	          holder.textDynamic=(TextView)v.findViewById(R.id.text_dynamic);
	          holder.mLlTransactionStatus = (LinearLayout)v.findViewById(R.id.linear_responseDesc);
	          v.setTag(holder);
	        }
	        else{
	           holder = (ViewHolder)v.getTag();
	        }

	        holder.mLlTransactionStatus.setId(position);
	        holder.tvProductName.setText(vTransactionReportDetail.getProduct());
	        holder.tvTopUpValue.setText(vTransactionReportDetail.getTopUpValue());
	        holder.tvRequestTime.setText(vTransactionReportDetail.getRequestTime());
	        // This is an exact, case-sensitive match on "Successful"; any other description shows
	        // "Error" on red. The description must be non-null.
	        if(vTransactionReportDetail.getTransactionResponseDescription().equals("Successful")){
	        	holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
	        	holder.tvResponseDesc.setText("Successful");
	        }else{
	        	holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
	        	holder.tvResponseDesc.setText("Error");
	        }
	        
	        // the status view's id holds the row position
	        holder.mLlTransactionStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The view id is the position written during binding, so this finds the item
					// shown in the tapped row rather than the last-bound field.
					VoucherTransactionReport tempTransactionDetail=vTransactions.get(v.getId());

					if(tempTransactionDetail.getTransactionResponseDescription().equals("Successful")){
						
					}else{
						Toast.makeText(context, tempTransactionDetail.getTransactionResponseDescription(), Toast.LENGTH_SHORT).show();
					}
				}
			});
	        return v;

	    }
	    
	    /**
	     * Caches one row's child views, including mainLinear and textDynamic, which this adapter
	     * looks up but does not set.
	     */
	    public static class ViewHolder{
			public TextView tvProductName;
			public TextView tvRefNo,textDynamic;
			public TextView tvTopUpValue;
			public TextView tvRequestTime;
			public TextView tvResponseDesc;
			public LinearLayout mLlTransactionStatus,mainLinear;
	    }

}
