/*
 * Runs the main tabbed screen, with one action-bar tab and one ViewPager page for each service.
 * loadFragments reads the enabled transaction-menu ids through DataHelper and builds the tab names
 * and icons. getFragments builds the matching page list from the same ids, and both add five fixed
 * wallet, report and settings entries after them. Tab clicks move the pager, and swipes select the
 * tab. The settings page gets transactionMenuInterface so it can ask for the tabs to be rebuilt. A
 * connectivity receiver is registered only between onResume and onPause, and both back and logout
 * ask for confirmation before ActivityStack.quitApp.
 */
package com.solsanor.gh.subscriber;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.solsanor.gh.subscriber.favourite.FavouriteMenuWithFragmentActivity;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.BillPayFragment;
import com.solsanor.gh.subscriber.home.GetBalanceInfoRunnable;
import com.solsanor.gh.subscriber.home.MyAccount;
import com.solsanor.gh.subscriber.home.MyAccountFragment;
import com.solsanor.gh.subscriber.home.RemittanceFragment;
import com.solsanor.gh.subscriber.home.ReportFragment;
import com.solsanor.gh.subscriber.home.SettingsListFragment;
import com.solsanor.gh.subscriber.home.TopUpFragment;
import com.solsanor.gh.subscriber.home.TransactionMenuInterface;
import com.solsanor.gh.subscriber.home.VoucherFragment;
import com.solsanor.gh.subscriber.home.WalletCashInFragment;
import com.solsanor.gh.subscriber.home.WalletCashOutOTPFragment;
import com.solsanor.gh.subscriber.home.WalletToWalletFragment;
import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class ButtonPayActivity extends ActionBarActivity implements ActionBar.TabListener {

	ProgressDialog pd = null;
	Handler handler = new Handler();
	MD5Generator md5Generator = new MD5Generator();
	HttpConn httpConn = new HttpConn();

	private UserInfo userInfo = new UserInfo();
	private Calendar cal = Calendar.getInstance();
	int versionStatus;
	MyAccountInfo myAccountInfo;

	Intent intent;
	private SearchView searchView;
	private MenuItem searchItem;

	BroadcastReceiver mReceiver;
	private AppPreferences preference;

	ActionBar.Tab tab;
	TabHost.TabSpec spec;
	TabHost tabHost;
	public ViewPager mViewPager;
	private ActionBarTabMenuAdapter actionbartabmenuAdapter;
	ActionBar actionBar;
	DataHelper dataHelper;
	Context mContext;
	ArrayList<String> menuInfo;
	ArrayList<String> servicesName;
	ArrayList<Integer> servicesImage;
	Resources res;
	private String msgFromSettings;

	/**
	 * Callback handed to SettingsListFragment. It may be called from any thread, so the rebuild is
	 * posted to the UI thread, since loadFragments touches the action bar and pager. A null or
	 * empty msg leaves msgFromSettings unchanged.
	 */
	TransactionMenuInterface transactionMenuInterface = new TransactionMenuInterface() {

		@Override
		public void loadTransactionMenu(final String msg) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(msg!=null && msg.length()>0){
						msgFromSettings=msg;
					}
					loadFragments();
				}
			});
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		actionBar = getSupportActionBar();
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mContext = ButtonPayActivity.this;
		ActivityStack.setContext(ButtonPayActivity.this);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		System.out.println("##### OS Version==>" + currentapiVersion);
		System.out.println("##### Version Status==>" + versionStatus);
		mViewPager = (ViewPager) findViewById(R.id.awesomepager);
		loadFragments();

	}

	/**
	 * Also called again from transactionMenuInterface, which is why existing tabs are removed
	 * first so they are not duplicated. servicesName and servicesImage must stay index-aligned
	 * with the list from getFragments: tab i shows servicesName.get(i) and page i shows fragment
	 * i. For example, stored ids ["2","16"] give BillPay and Remittance, then the five fixed
	 * entries, for seven tabs. Any exception is only printed, which leaves the tabs in whatever
	 * state they had reached.
	 */
	private void loadFragments() {
		try {
			actionBar = getSupportActionBar();
			actionBar.removeAllTabs();
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_TABS);
			dataHelper = new DataHelper(ButtonPayActivity.this);
			menuInfo = dataHelper.getTransMenuInfo();
			servicesName = new ArrayList<String>();
			servicesImage = new ArrayList<Integer>();
			// These id checks must run in the same order as in getFragments, or tab labels and
			// pages fall out of step.
			if (menuInfo.contains("1")) {
				servicesName.add(dataHelper.getTransMenu_ModuleName("1"));
				servicesImage.add(R.drawable.topup);
			}
			if (menuInfo.contains("2")) {
				servicesName.add(dataHelper.getTransMenu_ModuleName("2"));
				servicesImage.add(R.drawable.billpay);
			}
			if (menuInfo.contains("4")) {
				servicesName.add(dataHelper.getTransMenu_ModuleName("4"));
				servicesImage.add(R.drawable.voucher);
			}
			if (menuInfo.contains("16")) {
				servicesName.add(dataHelper.getTransMenu_ModuleName("16"));
				servicesImage.add(R.drawable.remittance);
			}
			

			// Closed after the last database read; the fixed entries below need only resources.
			dataHelper.close();
			servicesName.add(getResources().getString(
					R.string.lbl_wallet_cashIn));
			servicesImage.add(R.drawable.wallet);
			// The appended labels do not match any of the ids getFragments tests, so only "1",
			// "2", "4" and "16" decide which optional pages exist.
			menuInfo.add(getResources().getString(R.string.lbl_wallet_cashIn));
			servicesName.add(getResources()
					.getString(R.string.lbl_wallet_cashOut));
			servicesImage.add(R.drawable.wallet);
			menuInfo.add(getResources().getString(R.string.lbl_wallet_cashOut));
			servicesName.add(getResources().getString(
					R.string.lbl_wallet_to_wallet));
			servicesImage.add(R.drawable.wallet);
			menuInfo.add(getResources().getString(
					R.string.lbl_wallet_to_wallet));
			servicesName.add(getResources().getString(R.string.lbl_report));
			servicesImage.add(R.drawable.reports);
			menuInfo.add(getResources().getString(R.string.lbl_report));
			servicesName.add(getResources().getString(R.string.lbl_settings));
			servicesImage.add(R.drawable.setting);
			menuInfo.add(getResources().getString(R.string.lbl_settings));
			final List<Fragment> fragments = getFragments();
			if (fragments != null && fragments.size() > 0) {
				actionbartabmenuAdapter = new ActionBarTabMenuAdapter(
						getSupportFragmentManager(), fragments,
						ButtonPayActivity.this, servicesName, servicesImage);
				mViewPager.setAdapter(actionbartabmenuAdapter);
				System.out.println(" ****  Selected Item==>"
						+ mViewPager.getCurrentItem());
			}
			// The tab count comes from the adapter, which has the same size as servicesName when
			// both lists were built from the same ids.
			for (int i = 0; i < actionbartabmenuAdapter.getCount(); i++) {
				
				tab = actionBar.newTab();
				tab.setText(servicesName.get(i));
				tab.setIcon(servicesImage.get(i));
				tab.setTabListener(this);
				actionBar.addTab(tab);
			}

			mViewPager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Selecting the tab calls onTabSelected, whose setCurrentItem targets
							// the page already shown. Any open search view is collapsed so it does
							// not carry over to the new page.
							actionBar.setSelectedNavigationItem(position);
							System.out.println("SearchView Object==>"
									+ searchView + "   Position==>" + position);
							if (searchItem != null) {
								MenuItemCompat.collapseActionView(searchItem);
							}
							if (searchView != null) {
								searchView.setIconified(true);
								searchView.setIconified(true);
							}
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
							super.onPageScrolled(position, positionOffset,
									positionOffsetPixels);
						}

						@Override
						public void onPageScrollStateChanged(int state) {

							super.onPageScrollStateChanged(state);
						}

					});
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	MyAccountFragment mSavedAccount;

	/** Used to cache the last Account */
	public void cacheAccount(MyAccountFragment account) {
		mSavedAccount = account;
	}

	/**
	 * Used to retrieve the cached Account
	 */
	public Object getCachedAccount() {
		return mSavedAccount;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		System.out.println("Key Event:" + event.getAction() + ","
				+ "keyCode" + keyCode);
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:

			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			handled = true;
			break;
		}

		return handled;
	}

	/**
	 * Pages come from a fixed list built by getFragments, so getCount is that list's size. The
	 * tabNames and tabImages arguments are not stored. ctx must be an Activity or the cast fails.
	 */
	private class ActionBarTabMenuAdapter extends FragmentStatePagerAdapter {
		Activity context;

		private List<Fragment> fragments;

		public ActionBarTabMenuAdapter(FragmentManager fm,
				List<Fragment> fragments, Context ctx,
				ArrayList<String> tabNames, ArrayList<Integer> tabImages) {
			super(fm);
			this.context = (Activity) ctx;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment restored from saved state rather than the
			// listed instance, so the list slot is replaced to point at the live fragment.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			this.fragments.set(position, f);
			return f;
		}

	}

	/**
	 * Returns pages in the same order loadFragments builds its names, or null if building any page
	 * throws.
	 */
	private List<Fragment> getFragments() {
		try {
			List<Fragment> fList = new ArrayList<Fragment>();
			if (menuInfo.contains("1"))
				fList.add(Fragment.instantiate(ButtonPayActivity.this,
						TopUpFragment.class.getName()));
			if (menuInfo.contains("2"))
				fList.add(Fragment.instantiate(ButtonPayActivity.this,
						BillPayFragment.class.getName()));
			if (menuInfo.contains("4"))
				fList.add(Fragment.instantiate(ButtonPayActivity.this,
						VoucherFragment.class.getName()));
			if (menuInfo.contains("16"))
				fList.add(Fragment.instantiate(ButtonPayActivity.this,
						RemittanceFragment.class.getName()));
			

			String msg;
			// A versionStatus of 0 gives "hide", and any other value gives "show". The same flag
			// goes to every fixed page.
			if (versionStatus == 0) {
				msg = "hide";
			} else {
				msg = "show";
			}
			fList.add(WalletCashInFragment.newInstance(ButtonPayActivity.this,
					getResources().getString(R.string.lbl_wallet_cashIn), msg));
			fList.add(WalletCashOutOTPFragment.newInstance(
					ButtonPayActivity.this, getResources().getString(
							R.string.lbl_wallet_cashOut), msg));
			fList.add(WalletToWalletFragment.newInstance(
					ButtonPayActivity.this, getResources().getString(
							R.string.lbl_wallet_to_wallet), msg));
			fList.add(ReportFragment.newInstance(ButtonPayActivity.this,
					getResources().getString(R.string.lbl_report), msg));

			// Only the settings page receives the callback that can rebuild the tab set.
			fList.add(SettingsListFragment.newInstance(
					ButtonPayActivity.this, getResources().getString(
							R.string.lbl_settings), msg, transactionMenuInterface));
			return fList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		System.out.println("Button Pay Activity Back Pressed");
		AlertDialog.Builder exitalert = new AlertDialog.Builder(this);

		exitalert
				.setTitle(
						getResources().getString(
								R.string.msg_exit_app_logout_header))
				.setMessage(
						getResources().getString(R.string.msg_logout))
				.setPositiveButton(
						getResources().getString(R.string.btn_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityStack.quitApp();
							}
						})
				.setNegativeButton(getResources().getString(R.string.btn_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		searchItem = menu.findItem(R.id.menu_item_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		System.out.println("onCreateOptionsMenu Called");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		// Both account screens are opened with FLAG_ACTIVITY_CLEAR_TOP, which brings an existing
		// instance forward instead of stacking a new copy.
		case R.id.menu_favourite: 
			intent = new Intent(ButtonPayActivity.this,FavouriteMenuWithFragmentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 22);
			break;
		case R.id.menu_myAccount: 
			intent = new Intent(ButtonPayActivity.this,MyAccount.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 22);
			break;
		case R.id.menu_Balance: 
			// The balance request runs on a new background thread rather than the UI thread.
			new Thread(new GetBalanceInfoRunnable(mContext)).start();
			break;
		case R.id.menu_logout:
			AlertDialog.Builder exitalert = new AlertDialog.Builder(this);

			exitalert
					.setTitle(
							getResources().getString(
									R.string.msg_exit_app_logout_header))
					.setMessage(
							getResources().getString(R.string.msg_logout))
					.setPositiveButton(
							getResources().getString(R.string.btn_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									ActivityStack.quitApp();
								}
							})
					.setNegativeButton(getResources().getString(R.string.btn_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
	
		default:
			break;
		}
		// Each case falls through to the superclass result instead of returning true itself.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {

		// The null check registers at most one receiver, and onPause clears mReceiver so the next
		// resume registers again.
		if (mReceiver == null) {
			MyApplication.activitycontext = this;
			mReceiver = new ConnectionChangeReceiver();
			registerReceiver(mReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			System.out.println("Register Receiver");
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("Button Pay On Pause of base activity");
		// Unregistering here pairs with the registration in onResume, so no broadcasts reach this
		// activity while it is paused.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			System.out.println("Button Pay Unregister Receiver");
			mReceiver = null;
		}
		super.onPause();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab selectedTab, FragmentTransaction ft) {
		System.out.println("SearchView Object==>" + searchView + "   Position==>"
				+ selectedTab.getPosition());
		if (searchItem != null) {
			MenuItemCompat.collapseActionView(searchItem);
		}
		if (searchView != null) {
			searchView.setIconified(true);
			searchView.setIconified(true);
		}
		mViewPager.setCurrentItem(selectedTab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}


}
