/*
 * ArrayAdapter that binds bill-payment report items to rows, reusing each inflated row through a
 * holder stored in its tag. Each row shows product, amount, time and an optional block of extra
 * data, plus a status strip coloured green or red. Tapping a red strip toasts that item's full
 * response text.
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
import com.solsanor.gh.subscriber.modal.BillPayTransactionReport;

import java.util.ArrayList;

public class MyListAdapterForBillPay extends ArrayAdapter<BillPayTransactionReport>{
	
	 private final Context context;
	 ArrayList<BillPayTransactionReport> transactions;
	 LayoutInflater vi;
	 ImageLoader imageLoader;
	 /**
	  * Shared across calls and overwritten for every row bound, so the click listener looks items
	  * up by position instead of reading this field.
	  */
	 BillPayTransactionReport transactionDetail;
		
	 public MyListAdapterForBillPay(Context context,ArrayList<BillPayTransactionReport> transactions) {
	        super(context,R.layout.row_billpay_transaction_details,transactions);
	        this.context = context;
	        this.transactions=transactions;
	        System.out.println("Size:"+this.transactions.size());
	        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	        View v = convertView;
	       
			TransactionListForBillpay.ViewHolder holder;
	        // The item is fetched before the row is reused or inflated, so position must be within
	        // the list size.
	        transactionDetail=transactions.get(position);
	        // Views are looked up only when a row is first inflated, and later binds take them
	        // from the holder in the tag. This matters because setId below replaces the status
	        // strip's id.
	        if(v == null){
	        	 holder = new TransactionListForBillpay.ViewHolder();
	          v = vi.inflate(R.layout.row_billpay_transaction_details, null);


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
	           holder = (TransactionListForBillpay.ViewHolder)v.getTag();
	        }

	        // The strip's id is set to the row position so the click listener can find its item;
	        // on a recycled row it is overwritten on every bind.
	        holder.mLlTransactionStatus.setId(position);
	        
	        // The extra block is shown only when the sorted data exists and is non-empty.
	        // Otherwise it is cleared, so a recycled row does not keep the previous item's text.
	        if(transactionDetail.getBillpaySortedData()!=null && transactionDetail.getBillpaySortedData().size()>0){
	        	holder.textDynamic.setText(transactionDetail.getBillpaySortedDataString());
	        }else{
	        	holder.textDynamic.setText("");
	        }

	        System.out.println("==>Product Name:"+transactionDetail.getProduct());
	        System.out.println("==>Reference No:"+transactionDetail.getReferenceNumber()+
	        				   "\nTop Up Value:"+transactionDetail.getTopUpValue()+
	        				   "\nRequest Time:"+transactionDetail.getRequestTime()+
	        				   "\nResponse Desc:"+transactionDetail.getTransactionResponseDescription()+
	        				   "\nBillpay Sorted Data:"+transactionDetail.getBillpaySortedData());
	        holder.tvProductName.setText(transactionDetail.getProduct());
	        holder.tvTopUpValue.setText(transactionDetail.getTopUpValue());
	        holder.tvRequestTime.setText(transactionDetail.getRequestTime());
	        // Only the exact, case-sensitive text "Successful" counts as success; any other value
	        // shows "Error" on red. The description must be non-null.
	        if(transactionDetail.getTransactionResponseDescription().equals("Successful")){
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
					// v.getId() is the position written during binding, so this reads the item
					// currently shown in the tapped row.
					BillPayTransactionReport tempTransactionDetail=transactions.get(v.getId());

					// Successful rows do nothing on tap.
					if(tempTransactionDetail.getTransactionResponseDescription().equals("Successful")){
						
					}else{
						Toast.makeText(context, tempTransactionDetail.getTransactionResponseDescription(), Toast.LENGTH_SHORT).show();
					}
				}
			});
	        return v;

	    }

	}
