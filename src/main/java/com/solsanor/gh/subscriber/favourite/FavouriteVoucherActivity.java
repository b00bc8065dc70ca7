/*
 * Shows the favourite voucher products for one system service, whose ID comes in the "ID" intent
 * extra, and starts a voucher sale for a tapped item. onCreate gets flexi voucher favourites and
 * then fix ones from DataHelper. It binds them to MyListAdapter, or shows the no-favourite message
 * when the list is empty. A tapped voucher is copied with its quantity and product-info fields and
 * sent to VoucherDialogActivity with request code 11. When result code 11 comes back,
 * onActivityResult rebuilds a VoucherProcess and shows VoucherConfirm. Bill-pay items open a
 * BillPayDialog from their dynamic fields, and each DataHelper is closed after its query.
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
import com.solsanor.gh.subscriber.home.VoucherDialogActivity;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName.BillPayProduct;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.voucher.VoucherConfirm;
import com.solsanor.gh.subscriber.voucher.VoucherProcess;
import com.solsanor.gh.subscriber.voucher.VoucherSellDialog;

import java.util.ArrayList;

import org.json.JSONException;

public class FavouriteVoucherActivity extends  MainActivity
{

	ArrayList<Integer> favouriteListicon;
	ArrayList<VoucherProducts> topUpFav;
	ArrayList<VoucherProducts> electricityFav;
	ArrayList<VoucherProducts> digitalTVProduct;
	ArrayList<VoucherProducts> mobileproducts;
	ArrayList<VoucherProducts> dataTopUpProduct;

	Button btnBack, btnLogout;
	TextView tvHeaderName,tvFavouriteMessage;
	
	private SeparatedListAdapter seprateListAdapter;
	private DataHelper dh;
	ListView lvperatorList;

	private android.support.v7.app.ActionBar actionBar;	
	BillPayDialog billPayDialog ;

	VoucherSellDialog  voucherSellDialog;

	@Override
	protected void onPause()
	{
		// Dismisses the sell dialog on pause so it does not outlive the visible activity; onCreate
		// must have created voucherSellDialog before this runs.
		if(voucherSellDialog.isShowing()) {
			System.out.println("--------Dismiss voucherSellDialog--------");
			voucherSellDialog.dismiss();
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
		actionBar.setTitle(getResources().getString(R.string.lbl_voucher_favourite));

		lvperatorList =  (ListView) findViewById(R.id.lvFavouriteList);
		tvFavouriteMessage  = (TextView)findViewById(R.id.tvNofavouriteMessage);

		// Created in onCreate because onPause checks it without a null test.
		voucherSellDialog = new VoucherSellDialog(FavouriteVoucherActivity.this);
		dh = new DataHelper(this);
		MyListAdapter productsAdapter;
		// Extras must be present for getExtras() to return non-null; a null "ID" skips the product
		// load and leaves the list without an adapter.
		String selectedID= getIntent().getExtras().getString("ID");
		System.out.println("$$$$$$ Selected ID is ==>"+selectedID);

		if(selectedID!=null) {
			System.out.println("Getting products for sys ser ID:"+selectedID);

			// The empty list is replaced by the flexi query result, which the fix query then
			// receives and extends, so the two calls must stay in this order.
			ArrayList<VoucherProSectionName.VoucherProducts> products =new ArrayList<VoucherProSectionName.VoucherProducts>();
			products = dh.getFavFlexiVoucherProducts(selectedID);
			products = dh.getFavFixVoucherProducts(selectedID,products);
				if(products.size()>0){
					// Every row is tagged with the first product's service name, e.g. a list of
					// four uses element 0's name for all four.
					productsAdapter=new MyListAdapter(FavouriteVoucherActivity.this,products , products.get(0).getSystemServiceName());
					lvperatorList.setAdapter(productsAdapter);
				}
				else{
					tvFavouriteMessage.setVisibility(View.VISIBLE);
				}

		}

		// Closes the connection opened above; later clicks open and close their own DataHelper.
		dh.close();

		lvperatorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> adapterView,final View view, int position, final long id)
			{

				// Looks up the item by position through the adapter so its runtime type chooses
				// the voucher or bill-pay branch.
				Object obj = adapterView.getAdapter().getItem(position);

				if(obj instanceof VoucherProSectionName.VoucherProducts)
				{
					// Builds a separate voucher product for the intent, copying quantity and the
					// product-info fields as well as the price and surcharge data.
					VoucherProSectionName.VoucherProducts voucherPro = new VoucherProSectionName.VoucherProducts();

					voucherPro.setSystemServiceID(((VoucherProSectionName.VoucherProducts)obj).getSystemServiceID());
					voucherPro.setSystemServiceName(((VoucherProSectionName.VoucherProducts)obj).getSystemServiceName());
					voucherPro.setProductID(((VoucherProSectionName.VoucherProducts)obj).getProductID());
					voucherPro.setProductCode(((VoucherProSectionName.VoucherProducts)obj).getProductCode());
					voucherPro.setProductName(((VoucherProSectionName.VoucherProducts)obj).getProductName());
					voucherPro.setProductDesc(((VoucherProSectionName.VoucherProducts)obj).getProductDesc());
					voucherPro.setProductType(((VoucherProSectionName.VoucherProducts)obj).getProductType());
					voucherPro.setQuantity(((VoucherProSectionName.VoucherProducts)obj).getQuantity());
					voucherPro.setBatchID(((VoucherProSectionName.VoucherProducts)obj).getBatchID());
					voucherPro.setMinValue(((VoucherProSectionName.VoucherProducts)obj).getminValue());
					voucherPro.setMaxValue(((VoucherProSectionName.VoucherProducts)obj).getMaxValue());
					voucherPro.setImageURL(((VoucherProSectionName.VoucherProducts)obj).getImageURL());
					voucherPro.setSurchargeType(((VoucherProSectionName.VoucherProducts)obj).getSurchargeType());
					voucherPro.setSurchargeValue(((VoucherProSectionName.VoucherProducts)obj).getSurchargeValue());
					voucherPro.setProductInfoID(((VoucherProSectionName.VoucherProducts)obj).getProductInfoID());
					voucherPro.setProductInfoName(((VoucherProSectionName.VoucherProducts)obj).getProductInfoName());
					voucherPro.setProductInfoDescription(((VoucherProSectionName.VoucherProducts)obj).getProductInfoDescription());
					voucherPro.setProductInfo(((VoucherProSectionName.VoucherProducts)obj).getProductInfo());

					ArrayList<VoucherProSectionName.VoucherProducts> proMaxValue =null;
					VoucherProSectionName.VoucherProducts  voucherProduct = (VoucherProSectionName.VoucherProducts)obj;

					// Max values are looked up only for product type "1"; any other type sends a
					// null ProMaxValue.
					if(voucherPro.getProductType().equals("1")){

						dh = new DataHelper(FavouriteVoucherActivity.this);
						proMaxValue= dh.getMaxvalueofFixVoucherPro(voucherPro.getProductID(),voucherPro.getProductType());
						dh.close();
					}

					Intent i = new Intent(FavouriteVoucherActivity.this,VoucherDialogActivity.class)
							.putExtra("VoucherProduct",voucherPro)
							.putExtra("ProMaxValue", proMaxValue) ;
					// Starts the sale with request code 11; the result handler checks result code
					// 11, not the request code.
					startActivityForResult(i,11);
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

				}
				else if(obj instanceof BillPayProduct){

					dh = new DataHelper(FavouriteVoucherActivity.this);

					String productID = ((BillPayProSectionName.BillPayProduct)obj).getProductID();
					BillPayProSectionName.BillPayProduct  billProduct = (BillPayProSectionName.BillPayProduct)obj;

					ArrayList<Object> temp= null;

					// If parsing fails, the exception is printed and temp stays null, so
					// BillPayDialog gets null fields; finally always closes dh.
					try {

						temp = dh.getDynamicFieldForBillPay(productID);
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {

						dh.close();

					}
					// Uses the clicked row's context for the dialog.
					billPayDialog = new BillPayDialog(view.getContext(),billProduct,temp);
					billPayDialog.show();
				}

			}
		});

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data){


		// On result 2 for request 22, passes result 2 up to this activity's caller and finishes.
		if (resultCode == 2 && requestCode==22)
		{
			setResult(2);
			finish();
		}

		// Runs for result code 11 from any request, so data must be non-null with a
		// "VoucherProcess" parcelable.
		if (resultCode == 11 )
		{
			String strConfirmationMesg = data.getStringExtra("ConfirmationMessage");
			VoucherProcess vProcess = data.getParcelableExtra("VoucherProcess");
			// The PIN quantity and amounts are read as strings and handed unchanged to
			// VoucherConfirm for display.
			String strPINQty = data.getStringExtra("PINQuantity");
			String strAmount = data.getStringExtra("Amount");
			String strSurchargeType = data.getStringExtra("SurchargeType");
			String strSurchargeValue = data.getStringExtra("SurchargeValue");


			// The Handler binds to the thread running this callback, which VoucherProcess gets for
			// posting its work back.
			Handler handler = new Handler();
			VoucherProcess voucherProcess = new VoucherProcess(FavouriteVoucherActivity.this,handler);
			// Moves each field, including the dynamic JSON data, from the parcelled process into
			// one tied to this activity.
			voucherProcess.setCurrentVoucherProduct(vProcess.getCurrentVoucherProduct());
			voucherProcess.setPINQunatity(vProcess.getPINQuantity());
			voucherProcess.setProductCode(vProcess.getProductCode());
			voucherProcess.setFromMobileNumber(vProcess.getFromMobileNumber());
			voucherProcess.setAmount(vProcess.getAmount());
			voucherProcess.setBatchID(vProcess.getBatchID());
			voucherProcess.setProductCode(vProcess.getProductCode());
			voucherProcess.setCustEmail(vProcess.getCustEmail());
			voucherProcess.setVoucherDynamicDataAsJSON(vProcess.getVoucherDynamicDataAsJSON());
			// Label strings for the confirmation fields also come from the result extras, so
			// VoucherDialogActivity decides the wording.
			new VoucherConfirm(FavouriteVoucherActivity.this, strConfirmationMesg, voucherProcess, strAmount,
					strSurchargeType, strSurchargeValue, strPINQty, data.getStringExtra("CustMob"),
					data.getStringExtra("CustEmail"), data.getStringExtra("FromNoTextViewLabel"),
					data.getStringExtra("CustEmailTextViewLabel")).show();
		}

	}

	// List adapter for favourite voucher products
	class MyListAdapter extends ArrayAdapter<VoucherProSectionName.VoucherProducts>
	{
		private final Context context;
		ArrayList<VoucherProSectionName.VoucherProducts> products;
		ImageLoader imageLoader;
		LayoutInflater  vi;
		String sectionName;


		/**
		 * Passes the list to ArrayAdapter too, so getItem in the click listener returns the same
		 * objects getView draws.
		 */
		public MyListAdapter(Context context, ArrayList<VoucherProSectionName.VoucherProducts> products,String sectionName)
		{
			super(context, R.layout.row_favourite_list, products);
			this.context = context;
			this.products = products;
			imageLoader=new ImageLoader(context);
			this.sectionName = sectionName;
			// getSystemService here is the enclosing activity's, which supplies the row inflater.
			vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A new row and ViewHolder are inflated only when convertView is null; recycled rows reuse
		 * the holder from their tag.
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
			// Tags the icon with the current row's URL before the ImageLoader call, so a recycled
			// view carries the URL it is being given.
			holder.ivOperatorIcon.setTag(products.get(position).getImageURL());
			imageLoader.DisplayImage(products.get(position).getImageURL(),FavouriteVoucherActivity.this,holder.ivOperatorIcon);

			return v;
		}
	}
	
	/**
	 * Caches a row's two views so that rebinding a recycled row skips findViewById.
	 */
	public static class ViewHolder
	{
		public TextView tvOperatorName;
		public ImageView ivOperatorIcon;
	}

}
