package com.solsanor.gh.subscriber;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.solsanor.gh.subscriber.favourite.FavouriteMenuWithFragmentActivity;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.GetBalanceInfoRunnable;
import com.solsanor.gh.subscriber.home.MyAccount;

/**
 * Base activity where all common functionality will be stored and it can be used as base by other all activity.
 */
public class MainActivity extends ActionBarActivity {
	
	Intent intent;
	BroadcastReceiver mReceiver;
	Context mContext;

	@Override
	protected void onResume() {
		MyApplication.activitycontext = this;
		System.out.println("On Resume of base activity");
		mContext=this;
		// REGISTER RECEIVER THAT HANDLES CONNECTIVITY CHANGES
		if (mReceiver == null) {
			mReceiver = new ConnectionChangeReceiver();
			registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			System.out.println("Register Receiver");
			
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("On Pause of base activity");
			// UNREGISTER RECEIVER
			if (mReceiver != null) {				
				unregisterReceiver(mReceiver);
				System.out.println("Unregister Receiver");
				mReceiver = null;
				
			}
		super.onPause();

	}

	 
	/*
	 * Create menu for action bar.
	 */
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_new, menu);
		return true;
	}

	 
	/*
	 * Menu option selected event handler
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// get item id
		switch (item.getItemId()) {
		
		// Fav menu
		case R.id.menu_favourite: {			
			startActivityForResult(new Intent(MainActivity.this, FavouriteMenuWithFragmentActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),11);
			break;
		}
		
		// MyAccount
		case R.id.menu_myAccount: {
			try {
				startActivityForResult(new Intent(MainActivity.this, MyAccount.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),11);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
		// Logout
		case R.id.menu_logout: {	
			
			// display alert dialog with yes and no button
			new AlertDialog.Builder(MainActivity.this)
			.setTitle(getResources().getString(R.string.msg_exit_app_logout_header))
			.setMessage(getResources().getString(R.string.msg_logout))
			.setPositiveButton(getResources().getString(R.string.btn_yes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						ActivityStack.quitApp();
					}							
				})
			.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}		
				}).show();
			break;
		}
		
		// Balance inquiry
		case R.id.menu_Balance: {
			// get updated user balance
			new Thread(new GetBalanceInfoRunnable(mContext)).start();
			break;
		}
		
		// Start home activity after click on the home button
		case R.id.menu_Home: {
			startActivityForResult(new Intent(MainActivity.this, ButtonPayActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),11);
			
			break;
		}

		}

		return super.onOptionsItemSelected(item);
	}
	
	/* 
	 * callback of changes made on account in myAccount menu finish 
	 * MainActivity if logout from myaccount activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		System.out.println("Main Acivitity on activity result called =>resCode"+resultCode+",reqcode"+requestCode);
			
		if(resultCode == 2 && requestCode == 22){
			setResult(2);			
		}  /* code for logout */
		
		if(resultCode == 2 && requestCode == 11){
			  setResult(2);
		}  /* code for logout */
		
		if(requestCode == 33){
			  finish();
		}  /* code for finish main activity */
		
	}

}
