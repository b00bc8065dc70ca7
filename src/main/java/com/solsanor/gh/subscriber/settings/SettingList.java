/*
 * Shows the settings screen: a list whose rows pair each string of the settings array with an icon
 * from images at the same index, plus back and logout buttons. Tapping row 0 or 1 opens a new
 * password or PIN dialog; tapping row 2 shows a progress dialog and runs UpdateProducts on a new
 * thread. That worker hands the shared progress dialog, main-thread handler and
 * doneWithUpdateProduct callback to MyProducts, then dismisses the dialog and sets result 1.
 * Logout asks for confirmation and finishes with result 2, so the caller can tell the two outcomes
 * apart.
 */
package com.solsanor.gh.subscriber.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.MyProducts;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class SettingList extends MainActivity {

	ListView settings;
	/**
	 * Icons in row order; getView reads images[position], so each row of the settings string array
	 * needs an icon at the same index.
	 */
	Integer[] images = { R.drawable.change_pass,
			R.drawable.icon_transaction_pin, R.drawable.icon_update };

	Button btnBack, btnLogout;
	ChangeLoginPassword loginDialog;
	ChangeTransactionPin tranPinDialog;

	String[] values;

	TextView tveaderText;
	
	private ProgressDialog pd = null;
	/**
	 * Created while the activity is constructed on the main thread, so anything the update thread
	 * posts through it runs on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Caches a row's child views in the row's tag so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		public TextView tvItemName;
		public ImageView ivItemImage;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		// Both dialogs are created in onCreate, so these checks have objects even before any row
		// is tapped; an open dialog is closed before the activity leaves the foreground.
		if (loginDialog.isShowing()) {
			System.out.println("--------Dismiss LoginDialog--------");
			loginDialog.dismiss();
		}
		if (tranPinDialog.isShowing()) {
			System.out.println("--------Dismiss TranPinDialog--------");
			tranPinDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_list);
		ActivityStack.setContext(this);
		
		values = getResources().getStringArray(R.array.array_SettingsList_withoutMDM);

		settings = (ListView) findViewById(R.id.lvSettingsList);
		btnBack = (Button) findViewById(R.id.btnPrevious);
		btnLogout = (Button) findViewById(R.id.btnLogout);
		tveaderText = (TextView) findViewById(R.id.tv_headerText);

		tveaderText.setText(getResources().getString(R.string.lbl_settings));
		MyListAdapter adapter = new MyListAdapter(this, values, images);
		settings.setAdapter(adapter);

		// Placeholder instances that exist only so onPause can call isShowing; each row tap
		// replaces them with a fresh dialog.
		loginDialog = new ChangeLoginPassword(this, 0);
		tranPinDialog = new ChangeTransactionPin(this, 0);

		settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				switch (position) {

				case 0:
					// A new dialog is built on every tap, so no input from an earlier attempt
					// carries over.
					loginDialog = new ChangeLoginPassword(SettingList.this);
					loginDialog.show();
					
					break;

				case 1:
					tranPinDialog = new ChangeTransactionPin(SettingList.this);
					tranPinDialog.show();
					break;

				case 2:
					// The indeterminate dialog stays up until the worker or one of the callbacks
					// dismisses it, and pd is shared with both.
					pd = ProgressDialog
							.show(SettingList.this,
									null,
									getResources().getString(
											R.string.lbl_updating_products),
									true);

					// Replaces the dialog's default layout with the app's own progress view.
					pd.setContentView(R.layout.progress);
					
					new Thread(UpdateProducts).start();
					break;

				default:
					break;
				}

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{ 
				finish(); 
			} 
		});

		btnLogout.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(final View v) {

				new AlertDialog.Builder(SettingList.this)
						.setTitle(
								getResources().getString(
										R.string.msg_exit_app_logout_header))
						.setMessage(getResources().getString(R.string.msg_logout))
						.setPositiveButton(
								getResources().getString(R.string.btn_yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Result code 2 tells the caller that the user chose to
										// log out; product updates use 1.
										setResult(2);
										finish();
									}

								}).setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});

	}

	/**
	 * Inflates row_lv_settings rows and fills the text and icon for each position from the arrays
	 * it was given.
	 */
	class MyListAdapter extends ArrayAdapter<String> {

		private final Context context;
		private final String[] values;
		private final Integer[] images;
		LayoutInflater vi;

		public MyListAdapter(Context context, String[] values,
				Integer[] images) {
			super(context, R.layout.row_lv_settings, values);
			this.context = context;
			this.values = values;
			this.images = images;
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ViewHolder holder;

			// A null convertView means no row is available to recycle, so a new one is inflated
			// and its holder stored as the tag.
			if (v == null) {
				v = vi.inflate(R.layout.row_lv_settings, null);
				holder = new ViewHolder();
				holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
				holder.ivItemImage = (ImageView) v
						.findViewById(R.id.ivOperatorIcon);

				v.setTag(holder);

			} else
				holder = (ViewHolder) v.getTag();

			String name = values[position];
			System.out.println(name);

			holder.tvItemName.setText(name);
			// For example, position 2 shows values[2] with images[2], the update icon.
			holder.ivItemImage.setImageResource(images[position]);
			return v;
		}
	}

	
//	METHOD USED TO UPDATE THE PRODUCTS AFTER USER CLICKS ON THE UPDATE PRODUCT OPTION
	Runnable UpdateProducts = new Runnable() {
		@Override
		public void run() 
		{
			// Gives the worker thread a Looper, which Android requires before code on that thread
			// creates a Handler.
			Looper.prepare();
			
			// The database stays open until CheckProducts returns; updateDB and removeResellerInfo
			// clear stored products and reseller data before new ones are fetched.
			DataHelper db = new DataHelper(SettingList.this);
			
//			METHOD USED TO DELETE OLD PRODUCTS FROM THE DATABASE BEFORE UPDATING THE NEW PRODUCTS
			db.updateDB();
			db.removeResellerInfo();
			
//			METHOD USED TO GET THE SESSION ID
			MyApplication appContext=(MyApplication)getApplicationContext();
			// Session errors are only printed; the update still goes on to CheckProducts.
			try {
				appContext.getSessionId(appContext);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// MyProducts gets the same pd, main-thread handler and callback, so it can report
			// through Success or fail.
			MyProducts p = new MyProducts(SettingList.this, pd, handler, doneWithUpdateProduct);
			p.CheckProducts();
			
			db.close();
			pd.dismiss();
			// Result code 1 tells the caller that a product update ran.
			setResult(1);
		}
	};

	
	/**
	 * Callback for the outcome of the product update; it closes the progress dialog and shows a
	 * toast with either a success text or the error text it receives.
	 */
	DoneWithUpdateProduct doneWithUpdateProduct = new DoneWithUpdateProduct()
	{
		@Override
		public void Success() 
		{
			// The worker may have already dismissed pd, so it is closed only if still showing.
			if (pd.isShowing())
				pd.dismiss();
			
			Toast.makeText(SettingList.this, "Product Updated Successfully", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void fail(String err) 
		{
			if (pd.isShowing())
				pd.dismiss();
			
			Toast.makeText(SettingList.this, err, Toast.LENGTH_SHORT).show();
		}
	};
	
	
	
}
