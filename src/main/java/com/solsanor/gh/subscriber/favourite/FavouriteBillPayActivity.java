/*
 * Shows the favourite bill-pay products saved for one system service and lets the user start a
 * payment from one of them. onCreate reads the "ID" extra, loads the favourites through DataHelper
 * and fills the list through MyBillPayListAdapter, or shows the empty-list message when there are
 * none. A tap copies the product into a new BillPayProduct and opens BillPayDialogActivity for a
 * result. onActivityResult then builds a BillPayProcess from the returned data and shows
 * BillPayConfirm. The TopUpDialog created in onCreate is dismissed in onPause.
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
import com.solsanor.gh.subscriber.home.BillPayConfirm;
import com.solsanor.gh.subscriber.home.BillPayDialog;
import com.solsanor.gh.subscriber.home.BillPayDialogActivity;
import com.solsanor.gh.subscriber.home.BillPayProcess;
import com.solsanor.gh.subscriber.home.TopUpDialog;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName.BillPayProduct;
import com.solsanor.gh.subscriber.modal.Products;

import java.util.ArrayList;

import org.json.JSONException;

public class FavouriteBillPayActivity extends MainActivity 
{
	ListView lvperatorList;
	TextView tvHeaderName,tvFavouriteMessage;
	Button btnBack,btnLogout;

	private ActionBar actionBar;
	private SeparatedListAdapter seprateListAdapter;
	private DataHelper dh;
	
	ArrayList<Products> dataTopUpProduct;
	ArrayList<Products> mobileproducts;
	ArrayList<Products> digitalTVProduct;
	ArrayList <Products>electricityFav;
	ArrayList <Products>topUpFav;
	BillPayDialog billPayDialog ;
	
	@Override
	protected void onPause()
	{
 		// topUpDialog is only created in onCreate, so this needs onCreate to have run first.
 		// Dismissing a showing dialog here means it is not left on screen while the activity is
 		// paused.
 		if(topUpDialog.isShowing())
 		{
			System.out.println("--------Dismiss Topupdialog--------");
			topUpDialog.dismiss();
	 	}
		super.onPause();
 	}
	 TopUpDialog topUpDialog;
	 
	ArrayList<Integer> favouriteListicon;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_list);
		//Initializing activity stack for exit app
		ActivityStack.setContext(this);
		actionBar = getSupportActionBar(); 
		actionBar.show();
		
		actionBar.setTitle(getResources().getString(R.string.lbl_billpay_favourite));
		
		lvperatorList =(ListView) findViewById(R.id.lvFavouriteList);
		tvFavouriteMessage=(TextView) findViewById(R.id.tvNofavouriteMessage);
		topUpDialog = new TopUpDialog(FavouriteBillPayActivity.this);
		
		// getExtras() is called directly, so the activity must be started with an extras bundle.
		// If the "ID" string is missing, loading is skipped: the list gets no adapter and the
		// empty message stays hidden.
		String selectedID=getIntent().getExtras().getString("ID");
		System.out.println("$$$$$$ Selected ID is ==>"+selectedID);
		dh=new DataHelper(this);
		//Get favourite BillPay products for the selected ID
		if(selectedID!=null)
		{
			System.out.println("Getting products for sys ser ID:" + selectedID);
			// Favourites are looked up by the system service ID taken from the intent.
			ArrayList<BillPayProSectionName.BillPayProduct> favBillPayProducts = dh.getFavBillPayProducts(selectedID);
			if (favBillPayProducts.size() > 0) 
			{
				// The adapter's section name comes from the first product only. For example, with
				// three favourites every row is tagged with element 0's system service name.
				MyBillPayListAdapter billProductsAdapter=new MyBillPayListAdapter(FavouriteBillPayActivity.this, favBillPayProducts,favBillPayProducts.get(0).getSystemServiceName());
				lvperatorList.setAdapter(billProductsAdapter);
			}
			else
			{
				tvFavouriteMessage.setVisibility(View.VISIBLE);
			}
		}
		// This helper is closed once loading ends. The click listener below opens its own
		// DataHelper for each lookup.
		dh.close();
	
		lvperatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			 @SuppressWarnings({ "unused", "rawtypes" })
			public void onItemClick(AdapterView parent, View view, int position, long id) 
			 {
	 				// The item comes from MyBillPayListAdapter, so a row tap yields the product at
	 				// that position.
	 				Object item=parent.getAdapter().getItem(position);
	 				if(item instanceof BillPayProSectionName.BillPayProduct)
	 				{
	 					// Each field is copied into a new product object, and that new object is
	 					// what goes into the intent.
	 					final BillPayProSectionName.BillPayProduct billPayPro=new BillPayProSectionName.BillPayProduct();
	 					billPayPro.setSystemServiceID(((BillPayProSectionName.BillPayProduct)item).getSystemServiceID());
	 					billPayPro.setSystemServiceName(((BillPayProSectionName.BillPayProduct)item).getSystemServiceName());
	 					billPayPro.setProductID(((BillPayProSectionName.BillPayProduct)item).getProductID());
	 					billPayPro.setProductCode(((BillPayProSectionName.BillPayProduct)item).getProductCode());
	 					billPayPro.setProductName(((BillPayProSectionName.BillPayProduct)item).getProductName());
	 					billPayPro.setProductDesc(((BillPayProSectionName.BillPayProduct)item).getProductDesc());
	 					billPayPro.setMinValue(((BillPayProSectionName.BillPayProduct)item).getminValue());
	 					billPayPro.setMaxValue(((BillPayProSectionName.BillPayProduct)item).getMaxValue());
	 					billPayPro.setImageURL(((BillPayProSectionName.BillPayProduct)item).getImageURL());
	 					billPayPro.setCountry(((BillPayProSectionName.BillPayProduct)item).getCountry());
	 					billPayPro.setCompanyID(((BillPayProSectionName.BillPayProduct)item).getCompanyID());
	 					billPayPro.setCompanyName(((BillPayProSectionName.BillPayProduct)item).getCompanyName());
	 					billPayPro.setFieldLevel(((BillPayProSectionName.BillPayProduct)item).getFieldLevel());
	 					billPayPro.setFieldInfo(((BillPayProSectionName.BillPayProduct)item).getFieldInfo());
	 					billPayPro.setSurchargeType(((BillPayProSectionName.BillPayProduct)item).getSurchargeType());
	 					billPayPro.setSurchargeValue(((BillPayProSectionName.BillPayProduct)item).getSurchargeValue());
	 					
	 					// Dynamic fields are loaded for the product ID. A JSONException is only
	 					// printed, and the dialog activity still opens. The finally block closes
	 					// the helper in both cases.
	 					DataHelper datahelper= new DataHelper(FavouriteBillPayActivity.this);
 	 					try {
 							datahelper.getDynamicFieldForBillPay(billPayPro.getProductID());
 						} 
 	 					catch (JSONException e) {
 							e.printStackTrace();
 						}finally{
 							datahelper.close();
 						}
 	 				
	 				 // Request code 11. onActivityResult acts on the dialog's result code 33 and does
	 				 // not check which request it came from.
	 				 startActivityForResult(new Intent(FavouriteBillPayActivity.this,BillPayDialogActivity.class).putExtra("BillPayProduct", billPayPro),11);
					 // Replaces the default transition with a slide-up animation as the dialog
					 // activity opens.
					 overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	 				}
		            else if(item instanceof BillPayProduct)
		            {
		            	final BillPayProSectionName.BillPayProduct billProduct = (BillPayProSectionName.BillPayProduct)item;
		                dh = new DataHelper(FavouriteBillPayActivity.this);
		                ArrayList<Object> billpayDynamicData = null;
		                try 
		                {
		                	billpayDynamicData = dh.getDynamicFieldForBillPay(billProduct.getProductID());
		    			} 
		                catch (JSONException e) 
		    			{
		    				e.printStackTrace();
		    			}
		                finally
		                {
		                	dh.close();
		                }
		                billPayDialog = new BillPayDialog(view.getContext(),billProduct,billpayDynamicData);
		    	  		billPayDialog.show();
		            }
 			}
		});
	}

	/**
	 * Builds the list rows for favourite products, showing each product's name and icon. Inflated
	 * rows are recycled through ViewHolder tags.
	 */
	class MyBillPayListAdapter extends ArrayAdapter<BillPayProSectionName.BillPayProduct> {

		ArrayList<BillPayProSectionName.BillPayProduct> products;
		private final Context context;
		ImageLoader imageLoader;
		LayoutInflater vi;
		String sectionName;
		
		public MyBillPayListAdapter(Context context, ArrayList<BillPayProSectionName.BillPayProduct> products,String SectionName) {
			super(context, R.layout.row_favourite_list, products);
			this.context = context;
			this.products = products;
			this.imageLoader = new ImageLoader(context);
			this.sectionName = SectionName;
			// The inflater comes from the enclosing activity's getSystemService, not from the
			// context argument.
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
		
			View v = convertView;

			// A null convertView means there is no recycled row, so the row is inflated and its
			// two views are cached in a holder set as its tag. Later calls reuse that holder, so
			// findViewById runs once per row view.
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_favourite_list, null);
				
				holder.tvOperatorName=(TextView)v.findViewById(R.id.tvOperatorName);
				holder.ivOperatorIcon = (ImageView) v.findViewById(R.id.ivOperatorIcon);
			   v.setTag(holder);
			} else {
			holder = (ViewHolder) v.getTag();
			}
			
			System.out.println("Product Name:"+products.get(position).getProductName());
			System.out.println("Image URl:"+products.get(position).getImageURL());
			
			holder.tvOperatorName.setText((products.get(position).getProductName()));
			holder.tvOperatorName.setTag(sectionName);
			// The icon's tag is set to the URL before the load starts. A recycled icon view
			// therefore always carries the URL of the row it currently shows.
			holder.ivOperatorIcon.setTag(products.get(position).getImageURL());
			imageLoader.DisplayImage(products.get(position).getImageURL(), FavouriteBillPayActivity.this, holder.ivOperatorIcon);

			return v;
			}
	}

	/**
	 * Holds the two views of an inflated row. They are filled once, when the row is created in
	 * getView.
	 */
	public static class ViewHolder {
		 public TextView tvOperatorName;
		 public ImageView ivOperatorIcon;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A result of 2 for request 22 closes this activity and passes 2 on to its own caller.
		if(resultCode==2&&requestCode==22)
		{
			setResult(2);
			finish();
		}
		// BillPayDialogActivity answers 33, with no data when it is cancelled. The returned
		// "BillPayProcess" fields are copied into a new process, which the confirmation sends.
		if(data!=null&&resultCode==33)
		{
			String ConfirmationMessage=data.getStringExtra("ConfirmationMessage");
			// The result must carry a "BillPayProcess" parcel, because its getters are called
			// below without a null check.
			BillPayProcess process=data.getParcelableExtra("BillPayProcess");
			String Amount=data.getStringExtra("Amount");
			String MobileNo=data.getStringExtra("CustMobNo");
			String EmailID=data.getStringExtra("CustEmailAddress");
			Handler handler= new Handler();
			// The new process gets a Handler created here, on the thread running onActivityResult.
			// The customer email is taken from the "CustEmailAddress" extra, not from the parcel.
			BillPayProcess billPayProcess = new BillPayProcess(FavouriteBillPayActivity.this,handler);  		 
			 billPayProcess .setFromMobileNumber(process.getFromMobileNumber());
			 billPayProcess.setAmount(process.getAmount());
			 billPayProcess.setBillpayDynamicDataAsJSON(process.getBillpayDynamicDataAsJSON());
			 billPayProcess.setCurrentBillPayProduct(process.getCurrentBillPayProduct());
			 billPayProcess.setCustEmail(EmailID);
			 // The surcharge type, surcharge value and both label strings are passed on from the
			 // result extras unchanged.
			 new BillPayConfirm(FavouriteBillPayActivity.this, ConfirmationMessage, billPayProcess, Amount, MobileNo, EmailID,
					 data.getStringExtra("SurchargeType"), data.getStringExtra("SurchargeValue"),
					 data.getStringExtra("FromNoTextViewLabel"), data.getStringExtra("CustEmailTextViewLabel")).show();
		}
		
	}

}
