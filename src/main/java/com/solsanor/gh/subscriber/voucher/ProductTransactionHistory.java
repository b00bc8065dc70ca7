/*
 * Shows a fixed menu of transaction-history categories and opens the history screen for the chosen
 * one. onCreate fills the list from a string-array resource through MyListAdapter, which pairs
 * each label with the icon at the same index. A tap passes a ProductType of Topup, Billpay or
 * VoucherSell and waits for a result under request code 22. A result code of 2 means logout: the
 * logout dialog sets it, and onActivityResult passes it on when a child screen returns it, so each
 * screen in the chain closes in turn.
 */
package com.solsanor.gh.subscriber.voucher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.TransactionHistory;

public class ProductTransactionHistory extends MainActivity
{
	ListView list_transaction;
	Button btnLogout,btnBack;
	ProgressDialog pd = null;
	Handler handler = new Handler();
	
	/**
	 * These defaults are replaced in onCreate by the resource array, so the labels shown come from
	 * resources. That array must not hold more labels than the three icons, since getView reads
	 * images at the same position.
	 */
	String[] values = new String[] { "Topup Transaction", "Billpay Transaction",
	                                 "Voucher Transaction", }; 
	Integer[] images= new Integer[]{R.drawable.icon,R.drawable.icon,R.drawable.icon,};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a logout result (2) from the history screen launched with code 22 closes this
		// screen too, forwarding the same code to its own caller; a plain return from the child
		// leaves this menu open.
		if (resultCode == 2 && requestCode == 22)
		{
			setResult(2);
			finish();
		}
	}
	
	protected void onPause()
	{
		super.onPause();
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_history);
		ActivityStack.setContext(this);
		
		values = getResources().getStringArray(R.array.array_ProductTransHistory);
		
		list_transaction = (ListView) findViewById(R.id.list_transactionDetails);
		
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnBack = (Button) findViewById(R.id.btnPrevious);
		
		TextView tv_header=(TextView)findViewById(R.id.tv_headerText);
		tv_header.setText("Product Transaction");
		tv_header.setEllipsize(TextUtils.TruncateAt.END);
		tv_header.setGravity(Gravity.CENTER);
		
		MyListAdapter adapter=new MyListAdapter(this, values, images);
		list_transaction.setAdapter(adapter);
		list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Positions follow the order of the resource array: 0 is Topup, 1 is Billpay, 2 is
				// VoucherSell; any other position opens nothing.
				if(position == 0)
				{
					Intent i = new Intent(ProductTransactionHistory.this, TransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", "Topup");
					startActivityForResult(i,22);
					
				}else if(position == 1)
				{
					Intent i = new Intent(ProductTransactionHistory.this, TransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", "Billpay");
					startActivityForResult(i,22);
					
				}else if(position == 2)
				{
					Intent i = new Intent(ProductTransactionHistory.this, TransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", "VoucherSell");
					startActivityForResult(i,22);
					
				}	
			}
		});
		
		btnLogout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				new AlertDialog.Builder(ProductTransactionHistory.this).setTitle(getResources().getString(R.string.msg_exit_app_logout_header)).setMessage
				(getResources().getString(R.string.msg_logout)).setPositiveButton
				(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						setResult(2);
						finish();
					}
				}).setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						arg0.dismiss();
					}
				}).show();
			}
		});
			
		// Back closes without setting a result, so the caller does not treat it as a logout.
		btnBack.setOnClickListener(new View.OnClickListener()
            {
            	
            	@Override
            	public void onClick(View v) 
            	{
            		finish();
            	}
            });
	}

	class MyListAdapter extends ArrayAdapter<String>
	{
		LayoutInflater vi;
		private final Context context;
		private final String[] values;
		private final Integer[] images;
		
		public MyListAdapter(Context context, String[] values,Integer[] images)
		{
			super(context, R.layout.row_lv_settings, values);
			this.context = context;
			this.values = values;
			this.images = images;
			
			vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * A recycled row takes its views from the holder stored in its tag instead of searching
		 * the layout again; only a new row is inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder;
			
			if (v == null)
			{
				holder = new ViewHolder();
				
				v = vi.inflate(R.layout.row_lv_settings, null);
				
				holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
				holder.ivItemImage = (ImageView) v.findViewById(R.id.ivOperatorIcon);
				
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}
			
			String name = values[position];
			System.out.println(name);
			holder.tvItemName.setText(name);
			
			holder.ivItemImage.setImageResource(images[position]);
			
			return v;
		}
	}
	
	/**
	 * Caches the two row views so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder
	{
		public TextView tvItemName;
		public ImageView ivItemImage;
	}
}
