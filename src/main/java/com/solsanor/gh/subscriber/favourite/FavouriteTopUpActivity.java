/*
 * Shows the favourite top-up products for one system service, whose ID comes in the launching
 * intent's "ID" extra, and sends a tapped item into the purchase flow. onCreate loads flexi
 * favourites and then fix favourites through DataHelper. It binds them to MyListAdapter, or shows
 * the empty-list message when none come back. A tapped top-up product is copied and sent to
 * TopupDialogActivity under request code 11, and onActivityResult rebuilds a TopUpProcess from the
 * returned extras to show TopUpConfirm. A bill-pay item opens a BillPayDialog instead, and dh is
 * reopened and closed around each query rather than kept open.
 */
package com.solsanor.gh.subscriber.favourite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.BillPayDialog;
import com.solsanor.gh.subscriber.home.TopUpConfirm;
import com.solsanor.gh.subscriber.home.TopUpDialog;
import com.solsanor.gh.subscriber.home.TopUpProcess;
import com.solsanor.gh.subscriber.home.TopupDialogActivity;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName.BillPayProduct;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;

import java.util.ArrayList;

import org.json.JSONException;

public class FavouriteTopUpActivity extends  MainActivity
{

	ArrayList<Integer> favouriteListicon;
	ArrayList<Products> topUpFav;
	ArrayList<Products> electricityFav;
	ArrayList<Products> digitalTVProduct;
	ArrayList<Products> mobileproducts;
	String selectedID;
	ArrayList<Products> dataTopUpProduct;

	Button btnBack, btnLogout;
	TextView tvHeaderName,tvFavouriteMessage;
	
	private SeparatedListAdapter seprateListAdapter;
	private DataHelper dh;
	ListView lvperatorList;
	
	int versionStatus; 

	private android.support.v7.app.ActionBar actionBar;	
	BillPayDialog billPayDialog ;

	TopUpDialog  topUpDialog;
	MyListAdapter productsAdapter;

	@Override
	protected void onPause()
	{
		// Dismisses the top-up dialog before the activity pauses so it is not left attached to a
		// paused window; onCreate creates topUpDialog, so it exists by the time this runs.
		if(topUpDialog.isShowing()) {
			System.out.println("--------Dismiss Topupdialog--------");
			topUpDialog.dismiss();
		}

		super.onPause();
	}
		
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_list);
		ActivityStack.setContext(this);	// refresh current activity context in case of any dialog
	/* get Action Bar Reference */
		actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setTitle(getResources().getString(R.string.lbl_topup_favourite));

		lvperatorList =  (ListView) findViewById(R.id.lvFavouriteList);
		tvFavouriteMessage  = (TextView)findViewById(R.id.tvNofavouriteMessage);
		// getExtras() must be non-null, so the launcher has to supply extras. A missing "ID" key
		// yields null, which skips loading entirely.
		selectedID= getIntent().getExtras().getString("ID");
		System.out.println("$$$$$$ Selected ID is ==>"+selectedID);
		// Created here rather than on demand because onPause queries it unconditionally.
		topUpDialog = new TopUpDialog(FavouriteTopUpActivity.this);
		dh = new DataHelper(this);

		if(selectedID!=null) {
			System.out.println("Getting products for sys ser ID:"+selectedID);

			ArrayList<TopupProSectionName.Products> products =null;
			// The fix query receives the flexi result and returns the combined list, so these two
			// calls must run in this order.
			products = dh.getFavFlexiTopUpProducts(selectedID);
			products = dh.getFavFixTopUpProducts(selectedID,products);
			if(products!=null && products.size()>0){
				// The whole list is labelled with the first product's service name, e.g. three
				// favourites all tagged with element 0's name.
				productsAdapter=new MyListAdapter(FavouriteTopUpActivity.this,products , products.get(0).getSystemServiceName());
				lvperatorList.setAdapter(productsAdapter);
			}
			else{
				tvFavouriteMessage.setVisibility(View.VISIBLE);
			}

		}
		// Closed after the initial load; the click handler opens its own DataHelper for each later
		// query.
		dh.close();

		lvperatorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id)
			{
				// Reads the item through the adapter so the instanceof checks below pick the
				// top-up or bill-pay path.
				Object obj = adapterView.getAdapter().getItem(position);

				if(obj instanceof TopupProSectionName.Products)
				{
					// Builds a fresh product field by field for the intent, so the object handed
					// on is separate from the one the adapter holds.
					TopupProSectionName.Products topupPro=new TopupProSectionName.Products();

					topupPro.setSystemServiceID(((TopupProSectionName.Products)obj).getSystemServiceID());
					topupPro.setSystemServiceName(((TopupProSectionName.Products)obj).getSystemServiceName());
					topupPro.setProductID(((TopupProSectionName.Products)obj).getProductID());
					topupPro.setProductCode(((TopupProSectionName.Products)obj).getProductCode());
					topupPro.setProductName(((TopupProSectionName.Products)obj).getProductName());
					topupPro.setProductDesc(((TopupProSectionName.Products)obj).getProductDesc());
					topupPro.setProductType(((TopupProSectionName.Products)obj).getProductType());
					topupPro.setBatchID(((TopupProSectionName.Products)obj).getBatchID());
					topupPro.setMinValue(((TopupProSectionName.Products)obj).getminValue());
					topupPro.setMaxValue(((TopupProSectionName.Products)obj).getMaxValue());
					topupPro.setImageURL(((TopupProSectionName.Products)obj).getImageURL());
					topupPro.setSurchargeType(((TopupProSectionName.Products)obj).getSurchargeType());
					topupPro.setSurchargeValue(((TopupProSectionName.Products)obj).getSurchargeValue());

					TopupProSectionName.Products products = (TopupProSectionName.Products)obj;
					ArrayList<TopupProSectionName.Products> proMaxValue =null;

					// Only product type "1" looks up max values; for any other type ProMaxValue is
					// sent as null.
					if(topupPro.getProductType().equals("1")){


						dh = new DataHelper(FavouriteTopUpActivity.this);
						proMaxValue= dh.getMaxvalueofFixPro(((TopupProSectionName.Products)obj).getProductID(),((TopupProSectionName.Products)obj).getProductType());
						dh.close();
					}


					Intent i = new Intent(FavouriteTopUpActivity.this,TopupDialogActivity.class)
							.putExtra("TopupProduct",topupPro)
							.putExtra("ProMaxValue", proMaxValue) ;
					// Request code 11 is set here, but onActivityResult acts on result code 11
					// alone.
					startActivityForResult(i,11);
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

				}
				else if(obj instanceof BillPayProduct){

					dh = new DataHelper(FavouriteTopUpActivity.this);

					String productID = ((BillPayProSectionName.BillPayProduct)obj).getProductID();
					BillPayProSectionName.BillPayProduct  billProduct = (BillPayProSectionName.BillPayProduct)obj;
					ArrayList<Object> temp= null;

					// On JSONException the trace is printed and temp stays null, so the dialog is
					// built with null fields; finally closes dh on both paths.
					try {

						temp = dh.getDynamicFieldForBillPay(productID);

					} catch (JSONException e) {
						e.printStackTrace();
					} finally {

						dh.close();

					}

					billPayDialog = new BillPayDialog(view.getContext(),billProduct,temp);
					billPayDialog.show();
				}

			}
		});

	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
        // Result 2 for request 22 passes result 2 on to this activity's caller and closes this
        // screen.
        if (resultCode == 2 && requestCode==22)
        {
	        setResult(2);
	        finish();
        }
		
        // Reacts to result code 11 whatever the request code was; data must be non-null and carry
        // a "TopupProcess" parcelable.
        if (resultCode == 11 )
        {
			String strConfirmationMesg = data.getStringExtra("ConfirmationMessage");
				TopUpProcess tuProcess = data.getParcelableExtra("TopupProcess");
			String strAmount = data.getStringExtra("Amount");
			String strSurchargeType = data.getStringExtra("SurchargeType");
			String strSurchargeValue = data.getStringExtra("SurchargeValue");

			// The Handler is created on the thread running onActivityResult, so TopUpProcess
			// callbacks post back to it.
			Handler handler = new Handler();
			TopUpProcess topupProcess = new TopUpProcess(FavouriteTopUpActivity.this,handler);
			// Copies each field of the parcelled process into the new one, which is bound to this
			// activity and handler.
			topupProcess.setCurrentTopupProduct(tuProcess.getCurrentTopupProduct());
			topupProcess.setReferenceNumber(tuProcess.getReferenceNumber());
			topupProcess.setFromMobileNumber(tuProcess.getFromMobileNumber());
			topupProcess.setAmount(tuProcess.getAmount());
			topupProcess.setBatchID(tuProcess.getBatchID());
			topupProcess.setProductCode(tuProcess.getProductCode());
			topupProcess.setCustEmail(tuProcess.getCustEmail());
			// The confirmation dialog takes the display strings and labels straight from the
			// result extras.
			new TopUpConfirm(FavouriteTopUpActivity.this, strConfirmationMesg, topupProcess, strAmount, strSurchargeType,
					strSurchargeValue, data.getStringExtra("FromMobNo"), data.getStringExtra("CustEmail"),
					data.getStringExtra("CustMob"), data.getStringExtra("FromNoTextViewLabel"),
					data.getStringExtra("CustEmailTextViewLabel"), data.getStringExtra("RefNoTextViewLabel")).show();
        }

	}
	
	// List adapter for favourite top-up products
	class MyListAdapter extends ArrayAdapter<TopupProSectionName.Products>
	{
		private final Context context;
		ArrayList<TopupProSectionName.Products> products;
		ImageLoader imageLoader;
		LayoutInflater  vi;
		String sectionName;

		
		/**
		 * The same list goes to ArrayAdapter, so getCount and the getItem used by the click
		 * listener see exactly these products.
		 */
		public MyListAdapter(Context context, ArrayList<TopupProSectionName.Products> products,String sectionName)
		{
			super(context, R.layout.row_favourite_list, products);
			this.context = context;
			this.products = products;
			imageLoader=new ImageLoader(context);
			this.sectionName = sectionName;
			// Uses the activity's getSystemService, since this is an inner class of it.
			vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Inflates a row and its ViewHolder only when no recycled view is given; otherwise it
		 * reuses the holder stored in the view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder;
			if(v == null)
			{
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_favourite_list,null);
				holder.tvOperatorName = (TextView) v.findViewById(R.id.tvOperatorName);
				holder.ivOperatorIcon = (ImageView) v.findViewById(R.id.ivOperatorIcon);
				v.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)v.getTag();
			}

			System.out.println("Product Name:"+products.get(position).getProductName());
			System.out.println("Image URl:"+products.get(position).getImageURL());

			holder.tvOperatorName.setText(products.get(position).getProductName());
			holder.tvOperatorName.setTag(sectionName);
			// The icon is tagged with this row's URL before ImageLoader is asked to fill it, so
			// the tag always matches the current position.
			holder.ivOperatorIcon.setTag(products.get(position).getImageURL());
			imageLoader.DisplayImage(products.get(position).getImageURL(),FavouriteTopUpActivity.this,holder.ivOperatorIcon);

			return v;
		}
	}
	
	/**
	 * Holds a row's views so that recycled rows skip findViewById.
	 */
	public static class ViewHolder
	{
		public TextView tvOperatorName;
		public ImageView ivOperatorIcon;
	}

}
