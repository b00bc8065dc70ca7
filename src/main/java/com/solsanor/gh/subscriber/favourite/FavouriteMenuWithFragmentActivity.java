/*
 * Hosts a tabbed favourites screen that can be swiped, with one fragment for each enabled
 * transaction module. getFragments reads the module list from DataHelper. For each of the module
 * IDs "1", "2", "4" and "16" that is present, it adds the matching fragment, its tab name and its
 * icon at the same index. onCreate builds ActionBarTabMenuAdapter from that list and adds one
 * action bar tab per page. Tab selection moves the ViewPager and swipes select the tab, so the two
 * stay in step. The options menu opens home, account, balance or logout, and a connectivity
 * receiver is registered on resume and released on pause.
 */
package com.solsanor.gh.subscriber.favourite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.ButtonPayActivity;
import com.solsanor.gh.subscriber.ConnectionChangeReceiver;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.GetBalanceInfoRunnable;
import com.solsanor.gh.subscriber.home.MyAccount;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class FavouriteMenuWithFragmentActivity extends ActionBarActivity implements ActionBar.TabListener
{

	private ViewPager awesomePager;
	ProgressDialog pd = null;
	Handler handler = new Handler();
	HttpConn httpConn=new HttpConn();
	private UserInfo userInfo=new UserInfo();
	BroadcastReceiver mReceiver;

	private AppPreferences preference;

	private MenuItem searchItem;
	Context mContext;
	DataHelper datahelper;
	TextView tvFavouriteMessage;
    private ActionBarTabMenuAdapter actionbartabmenuAdapter ;  

	ArrayList<String> menuInfo;
    ArrayList<String> servicesName;

    
	ArrayList<Integer> servicesImage;
	ArrayList<String> values = new ArrayList<String>();
	ArrayList<Integer> images = new ArrayList<Integer>();
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ActionBar actionBar = getSupportActionBar();
		
		getSupportActionBar().setHomeButtonEnabled(true);
		// Tab navigation mode is set here, before the tabs are added at the end of onCreate.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		getSupportActionBar().setTitle(getResources().getString(R.string.lbl_favourite));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On API 11 and above, this asks the framework to call onCreateOptionsMenu again.
			supportInvalidateOptionsMenu();
		  }
		
		//Initializing activity stack for exit app
		ActivityStack.setContext(this);
		
		//Find ViewPager 
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);

        // getFragments returns null on any exception and an empty list when no module matches. In
        // both cases the adapter stays null, so the pager gets no adapter and the loop below adds
        // no tabs.
        List<Fragment> fragments = getFragments();
        if ( fragments!= null && fragments.size() > 0)
        {
            actionbartabmenuAdapter= new ActionBarTabMenuAdapter(getSupportFragmentManager(),fragments, this);
            awesomePager.setAdapter(actionbartabmenuAdapter);
            System.out.println(" ****  Selected Item==>"+awesomePager.getCurrentItem());
          }
        
        // On swiping the viewpager make respective tab selected
        awesomePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			   @Override
		          public void onPageSelected(int position) {
		             // A page index is also a tab index, because tabs are added in adapter order.
		             actionBar.setSelectedNavigationItem(position);
		           }
			   
			   @Override
	           public void onPageScrolled(
	             int position,
	             float positionOffset,
	             int positionOffsetPixels
	           ) {
	             super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	           }

	           @Override
	           public void onPageScrollStateChanged(int state) {
	             super.onPageScrollStateChanged(state);
	           }
		});
		
		// No tabs when no favourite menu is available
		for( int i=0; actionbartabmenuAdapter != null && i<actionbartabmenuAdapter.getCount();i++)
		{
			ActionBar.Tab tab = actionBar.newTab();  
			tab.setText(servicesName.get(i));
			tab.setIcon(servicesImage.get(i));
			tab.setTabListener(this);
			actionBar.addTab(tab);
		}
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		System.out.println("Key Event:" + event.getAction() + ",keyCode"+ keyCode);

		boolean consume = false;

		// Back is routed through onBackPressed. Menu is consumed so it opens nothing. Any other
		// key returns false, reporting it as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackPressed();
			consume = true;
		} 
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			consume = true;
		} 
		return consume;
	}
	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		setResult(2);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_favourite, menu);
	    MenuItem myActionMenuItem = menu.findItem( R.id.menu_favourite);
		return true;
	}
	
	
	private List<Fragment> getFragments()
    {
    	List<Fragment> fList= null;
    	try
    	{
    		fList = new ArrayList<Fragment>();
    	    datahelper= new DataHelper(this);
    	    // The module IDs are strings, and contains() matches each one exactly; for example,
    	    // "16" does not match "1".
    	    menuInfo=datahelper.getTransMenuInfo();
    	    servicesImage=new ArrayList<Integer>();
    	    servicesName= new ArrayList<String>();
    	    
    	    // Each module adds to all three lists together so their indices stay aligned. The
    	    // order of the checks fixes the tab order: top-up, bill pay, voucher, remittance.
    	    if(menuInfo.contains("1")){		
    	    	fList.add(Fragment.instantiate(this, TopUpFavouriteFragment.class.getName()));
    	    	servicesName.add(datahelper.getTransMenu_ModuleName("1"));
    	        servicesImage.add(R.drawable.topup);
    	    }
    	    
    	    if(menuInfo.contains("2")){		
    	    	fList.add(Fragment.instantiate(this, BillPayFavouriteFragment.class.getName()));
    	    	servicesName.add(datahelper.getTransMenu_ModuleName("2"));
    	        servicesImage.add(R.drawable.billpay);
    	    }
    	    
    	   
    	    if(menuInfo.contains("4")){
    	    	fList.add(Fragment.instantiate(this, VoucherFavouriteFragment.class.getName()));
    	    	servicesName.add(datahelper.getTransMenu_ModuleName("4"));
    	        servicesImage.add(R.drawable.voucher);
    	    }
    	    if(menuInfo.contains("16")){
    	    	fList.add(Fragment.instantiate(this, RemittanceFavouriteFragment.class.getName()));
    	    	servicesName.add(datahelper.getTransMenu_ModuleName("16"));
    	        servicesImage.add(R.drawable.remittance);
    	    }
    	}
        catch(Exception e)
        {
            e.printStackTrace();
            // Any exception returns null instead of a partly built list. The finally block still
            // closes the helper.
            return null;
        }
    	finally
    	{
    		datahelper.close();
    	}
    	return fList;
	}
	
	/**
     * Adapter for the viewpager using FragmentPagerAdapter
     */
	
    private class ActionBarTabMenuAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments; 
        Activity context;
        /**
         * Constructor
         *
         * @param fm        the fragment manager
         * @param fragments the fragment list to be attached to the FragmentAdapter
         */
        public ActionBarTabMenuAdapter(FragmentManager fm, List<Fragment> fragments,Context ctx) 
        {
        	super(fm);
            // ctx is cast to Activity, so callers must pass an Activity, or the constructor throws
            // ClassCastException.
            context = (Activity)ctx;
            this.fragments = fragments;
        }
        

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
        	System.out.println("position of fragment--"+position);
        	return this.fragments.get(position);
        }
    }
    
    class ViewHolder
    {
		TextView Title;
		TextView Description;
        TextView ReadMore;
    }


	/**
	 * Preparing tab view with
     *  text label and image
	 */
	public static View prepareTabView(Context context, String text, int imageResId) {
		        // Inflates the custom tab layout with no parent and fills in its image and label.
		        // The returned view is not attached to anything.
		        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tabview, null);
		        ImageView iv = (ImageView)tab.findViewById(R.id.iv_tabimage);
		        iv.setImageResource(imageResId);
		        TextView tv = (TextView)tab.findViewById(R.id.tabIndicatorTextView);
		        tv.setText(text);
		        return tab;
		    }
    // ---implements ActionBar.TabListener ---

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    	// Tab positions match page indexes, so selecting a tab shows its page.
    	awesomePager.setCurrentItem(tab.getPosition());
    }
 
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
    
    
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();



		switch (id) {

		case R.id.menu_Home:
			try {
				// Home and My Account both start with request code 44 and FLAG_ACTIVITY_CLEAR_TOP.
				startActivityForResult(new Intent(this, ButtonPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 44);
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// falls through to My Account when Home could not be opened
		case R.id.menu_myAccount: {

			startActivityForResult(new Intent(this, MyAccount.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 44);
		}
			break;

		case R.id.menu_Balance: {

			// The balance is fetched on a separate thread by GetBalanceInfoRunnable, which is
			// given this activity.
			Thread balthread = new Thread(new GetBalanceInfoRunnable(this));
			balthread.start();
		}
			break;

		case R.id.menu_logout: {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(getResources().getString(R.string.msg_exit_app_logout_header));
			alert.setMessage(getResources().getString(R.string.msg_logout));

			alert.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming logout ends the app through ActivityStack.
					ActivityStack.quitApp();
				}
			});

			alert.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Canceled.
					dialog.dismiss();
				}
			});

			alert.show();

		}
			break;

		}

		// After the switch, super.onOptionsItemSelected is still called for every item, including
		// handled ones, and its result is returned.
		return super.onOptionsItemSelected(item);

	}
		
			@Override
			protected void onResume() {
				// The receiver is only created while mReceiver is null, and onPause unregisters it
				// and sets it back to null. Each resume and pause therefore registers and
				// unregisters it once. MyApplication.activitycontext points at this activity while
				// it is registered.
				if (mReceiver == null) {
			        
					MyApplication.activitycontext = this;
			        mReceiver = new ConnectionChangeReceiver();
			        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			        System.out.println("Register Receiver");
			    }
				super.onResume();
			}

			@Override
			protected void onPause() {
				System.out.println("Button Pay On Pause of base activity");
				 if (mReceiver != null) {
			            unregisterReceiver(mReceiver);
			            System.out.println("Button Pay Unregister Receiver");
			            mReceiver = null;
			        }
				super.onPause();
			}
    
}
