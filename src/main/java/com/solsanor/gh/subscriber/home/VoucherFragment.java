/*
 * Shows the app's voucher products as an expandable list, with one group per section and one child
 * per product, all read from DataHelper. onCreateView calls prepareListData, which builds the
 * groups and attaches the inner adapter. Typing in the search action view re-queries the database
 * through prepareFilterListData and swaps the adapter's groups in place. Tapping a product starts
 * VoucherDialogActivity with request code 11. A result code of 11 arriving in onActivityResult
 * opens a VoucherConfirm dialog. The adapter is an inner class, so it reads and writes the
 * fragment's fields directly, including the search view, the helper and the last expanded group.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.voucher.VoucherConfirm;
import com.solsanor.gh.subscriber.voucher.VoucherProcess;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the list state that the inner adapter shares. The section map, the group collection and
 * the expansion index live here, so the adapter and the fragment's own methods change the same
 * objects.
 */
@SuppressLint("NewApi")
public class VoucherFragment extends Fragment {
	

	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	static VoucherFragment instance; 

	private ExpandableListView expListView;
	
	/**
	 * Stays null when prepareListData finds no sections. collapseAll and expandAll dereference it,
	 * so they only do anything once an adapter exists.
	 */
	private ExpandableListAdapter listAdapter;
	
	/**
	 * Maps each section name to its system service ID. LinkedHashMap keeps the order the query
	 * returned, and that order becomes the group order on screen.
	 */
	private LinkedHashMap<String,String> listHeader;
	
	/**
	 * Scratch list that each section's query overwrites. When the adapter is built, it still
	 * points at the last section's query result.
	 */
	private ArrayList<VoucherProSectionName.VoucherProducts> listDataChild;
	
	/**
	 * The unfiltered groups from the last load, or null if the section query returned null. The
	 * adapter keeps this same list object and clears and refills it while filtering.
	 */
	private ArrayList<VoucherProSectionName> mVoucherGroupCollection;
	
	/**
	 * Index of the group the accordion listener last expanded, where -1 means none. expandAll
	 * resets it before each expand so every group can stay open.
	 */
	private int lastExpandedPosition = -1;
	
	private TextView txtNoProductMessage;

	/**
	 * System service IDs in section order. Both loaders rebuild it from scratch.
	 */
	private ArrayList<String> voucherProSectionID;

	private ArrayList<String> voucherProSectionsName;	
	
	/**
	 * Built once in onCreate and passed to every image load in getChildView.
	 */
	DisplayImageOptions options;
	
	/**
	 * Reassigned by each load and by each child click, and closed once that work is done, so no
	 * open helper outlives a single operation.
	 */
	private DataHelper dataHelper;
	
	//search variables
	private SearchView searchView;
	/**
	 * Set only when the search menu item is selected; until then the collapse calls below and in
	 * the child-click handler are skipped.
	 */
	private MenuItem searchItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag the framework would not route menu callbacks to this fragment, and
		// search would never be wired up.
		setHasOptionsMenu(true);
		
		getActivity().supportInvalidateOptionsMenu();
		
		// Fields start out null, so on a first create this only matters if a search item was
		// already captured on this instance.
		if(searchItem!=null){
			MenuItemCompat.collapseActionView(searchItem);
		}
		
		// Shows the placeholder icon for an empty URL or a failed load. Resetting the view before
		// loading stops a recycled row from briefly showing the previous product's image. RGB_565
		// uses 2 bytes per pixel instead of 4, and the fade lasts 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnFail(R.drawable.icon)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
	
			// The two views must be looked up before prepareListData runs, because it attaches the
			// adapter to expListView or reveals the no-product message.
			View v = inflater.inflate(R.layout.myfragment_layout,  container, false);
			
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		txtNoProductMessage=(TextView) v.findViewById(R.id.tvNoProductMessage);		
			
		// Runs the database queries synchronously, on the thread that is creating the view.
		prepareListData();
	
		System.out.println(getActivity());
		
		
		return v;
	}
	
	/**
	 * Inflates no menu of its own. Only the superclass call has an effect here.
	 */
	@Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		 int val = Build.VERSION.SDK_INT;
		
	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Search is wired when the item is selected, not when the menu is created, so the text
		// listener exists only after the user first taps search.
		switch (item.getItemId()) {
		case R.id.menu_item_search:
			searchItem=item;
						
			searchView=(SearchView) MenuItemCompat.getActionView(searchItem);
			searchView.setQueryHint("Search Products");
			searchView.clearFocus();
			
			searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView's default
                    // behaviour, since results already update as the user types.
                    return false;
                }

                @Override
				public boolean onQueryTextChange(String newText) {
					// Any exception from filtering, for example while listAdapter is still null,
					// is printed here and the keystroke is otherwise ignored.
					try {
						collapseAll();
						listAdapter.filterData(newText);						

					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
            });
            
			break;		

		}
		// The search case breaks out of the switch, and the superclass result is returned for
		// every item.
		return super.onOptionsItemSelected(item);
	}



	/**
	 * For each section, loads the flexi products, passes that list into the fix-product query and
	 * keeps what it returns. Each matching row is copied into a new VoucherProducts under the
	 * section's group. Then it either attaches a fresh adapter or shows the empty message.
	 */
	private void prepareListData() {		
		
		
		try {			
			listHeader = new LinkedHashMap<String,String>();
			dataHelper=new DataHelper(getActivity());
			voucherProSectionID = new ArrayList<String>();

			// Replaces the empty map created just above with the query result, which may be null.
			listHeader=dataHelper.getSectionSForVoucherProduct();
			
			if(listHeader!=null){
				
			
           Set<Map.Entry<String, String>> entrySet = listHeader.entrySet();
		   Iterator<Map.Entry<String, String>> i = entrySet.iterator();			
			mVoucherGroupCollection = new ArrayList<VoucherProSectionName>();
			
			while(i.hasNext()){
				VoucherProSectionName sectionName=new VoucherProSectionName();
				
               Map.Entry me = (Map.Entry)i.next();
               System.out.print("-->"+me.getKey() + ": ");
               System.out.println(me.getValue());
			
				sectionName.setsectionName((String) me.getKey());				
				listDataChild = new ArrayList<VoucherProSectionName.VoucherProducts>();										
				// Both queries receive the section's service ID as a string. The fix query's
				// return value replaces listDataChild.
				listDataChild = dataHelper.getFlexiVoucherProducts(me.getValue().toString());
				
				listDataChild = dataHelper.getFixVoucherProducts(me.getValue().toString(),listDataChild);				
				
				System.out.println("Getting products for sys ser ID:" + me.getValue().toString());
				voucherProSectionID.add((String) me.getValue());
																								
				// Only rows whose service ID equals the current section's ID are copied. For
				// example, with section ID "7", a returned row carrying ID "9" is skipped.
				for (int a=0; a<listDataChild.size();a++){
					
					// A fresh object per row, so groups do not share product instances with the
					// query result list.
					VoucherProSectionName.VoucherProducts voucherPro =  new VoucherProSectionName.VoucherProducts();
					
					if(listDataChild.get(a).getSystemServiceID().equals(me.getValue())){
					voucherPro.setSystemServiceID(listDataChild.get(a).getSystemServiceID());
					voucherPro.setSystemServiceName(listDataChild.get(a).getSystemServiceName());
					voucherPro.setProductID(listDataChild.get(a).getProductID());
					voucherPro.setProductCode(listDataChild.get(a).getProductCode());
					voucherPro.setProductName(listDataChild.get(a).getProductName());
					voucherPro.setProductDesc(listDataChild.get(a).getProductDesc());
					voucherPro.setProductType(listDataChild.get(a).getProductType());
					voucherPro.setQuantity(listDataChild.get(a).getQuantity());
					voucherPro.setBatchID(listDataChild.get(a).getBatchID());
					voucherPro.setMinValue(listDataChild.get(a).getminValue());
					voucherPro.setMaxValue(listDataChild.get(a).getMaxValue());
					voucherPro.setImageURL(listDataChild.get(a).getImageURL());
					voucherPro.setSurchargeType(listDataChild.get(a).getSurchargeType());
					voucherPro.setSurchargeValue(listDataChild.get(a).getSurchargeValue());
					voucherPro.setDynamicFieldInfo(listDataChild.get(a).getDynamicFieldInfo());
					voucherPro.setDynamicNotificationInfo(listDataChild.get(a).getDynamicNotificationInfo());
					voucherPro.setAllowMinorCurrency(listDataChild.get(a).getAllowMinorCurrency());
					voucherPro.setIsVoucherProdFavourite((listDataChild.get(a).getIsVoucherProdFavourite()));

					sectionName.setVoucherProducts(voucherPro);																			

					sectionName.voucherProductList.add(voucherPro);

					}
					
				}
				

				if(sectionName !=null){
					
					// Sections with an empty name are dropped. A section whose products all failed
					// the ID check is still added, as a group with zero children.
					if(sectionName.getsectionName().length()>0){
					mVoucherGroupCollection.add(sectionName);
					}
					}
				
			}
			}
			// An adapter is built only when at least one group exists. Otherwise the message is
			// shown and listAdapter keeps its previous value.
			if(mVoucherGroupCollection != null && mVoucherGroupCollection.size() > 0){
				listAdapter = new ExpandableListAdapter(getActivity(), mVoucherGroupCollection,expListView);
					expListView.setAdapter(listAdapter);				
					// Starts with every group closed, whatever expansion state the list view held
					// before.
					collapseAll();
			} else {				
				txtNoProductMessage.setVisibility(View.VISIBLE);				
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// Runs on success and on a caught exception alike, so the helper opened above is
			// closed either way.
			dataHelper.close();
		}
	}

	/**
	 * Called after a filter so every matching group is visible. Resetting lastExpandedPosition
	 * before each expand stops the accordion listener from closing earlier groups. With 3 groups:
	 * i=0 gives -1, open 0, index becomes 0; i=1 gives -1, open 1 with nothing collapsed; all
	 * three end up open.
	 */
	private void expandAll(){
		
		int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++){
        	lastExpandedPosition = -1;
        	expListView.expandGroup(i);
        }
		
	}
	
	/**
	 * Collapses every group by index. lastExpandedPosition is left as it was, and a later collapse
	 * of that index is harmless.
	 */
	private void collapseAll(){
		
		int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++){
        	expListView.collapseGroup(i);
        }
		
	}


// search function
	
	private ArrayList<VoucherProSectionName> prepareFilterListData(String currentText) {		
		
		
		// Mirrors prepareListData but uses the filter variants of both queries with currentText,
		// and returns the groups instead of attaching them. A section is kept only if the query
		// returned at least one row for it. It returns null when the section map is null or an
		// exception is caught. It also overwrites the fragment's listHeader, dataHelper,
		// voucherProSectionID and listDataChild.
		try {			
			listHeader = new LinkedHashMap<String,String>();
			dataHelper=new DataHelper(getActivity());
			voucherProSectionID = new ArrayList<String>();
			
			ArrayList<VoucherProSectionName> filterVoucherProSectionNames=null;

			listHeader=dataHelper.getSectionSForVoucherProduct();
			
			if(listHeader!=null){
				
	           Set<Map.Entry<String, String>> entrySet = listHeader.entrySet();
			   Iterator<Map.Entry<String, String>> i = entrySet.iterator();			
			    filterVoucherProSectionNames=new ArrayList<VoucherProSectionName>();
				while(i.hasNext()){
					VoucherProSectionName sectionName=new VoucherProSectionName();
					
	               Map.Entry me = (Map.Entry)i.next();
	               System.out.print("-->"+me.getKey() + ": ");
	               System.out.println(me.getValue());
				
					sectionName.setsectionName((String) me.getKey());				
					listDataChild=new ArrayList<VoucherProSectionName.VoucherProducts>();										
					listDataChild = dataHelper.getFlexiFilterVoucherProducts(me.getValue().toString(),currentText);					
					listDataChild = dataHelper.getFixFilterVoucherProducts(me.getValue().toString(),currentText,listDataChild);				
					System.out.println("Getting products for sys ser ID:" + me.getValue().toString());
					voucherProSectionID.add((String) me.getValue());
																									
					// Sections whose filtered query returned nothing are skipped here, so they
					// never appear as empty groups in search results.
					if(listDataChild!=null && listDataChild.size()>0){
					
					for (int a=0; a<listDataChild.size();a++){					
						
						VoucherProSectionName.VoucherProducts voucherPro=new VoucherProSectionName.VoucherProducts();
						// The same service-ID check as the full load. A section can still be added
						// with zero children if every returned row belongs to another section.
						if(listDataChild.get(a).getSystemServiceID().equals(me.getValue())){
							voucherPro.setSystemServiceID(listDataChild.get(a).getSystemServiceID());
							voucherPro.setSystemServiceName(listDataChild.get(a).getSystemServiceName());
							voucherPro.setProductID(listDataChild.get(a).getProductID());
							voucherPro.setProductCode(listDataChild.get(a).getProductCode());
							voucherPro.setProductName(listDataChild.get(a).getProductName());
							voucherPro.setProductDesc(listDataChild.get(a).getProductDesc());
							voucherPro.setProductType(listDataChild.get(a).getProductType());
							voucherPro.setQuantity(listDataChild.get(a).getQuantity());
							voucherPro.setBatchID(listDataChild.get(a).getBatchID());
							voucherPro.setMinValue(listDataChild.get(a).getminValue());
							voucherPro.setMaxValue(listDataChild.get(a).getMaxValue());
							voucherPro.setImageURL(listDataChild.get(a).getImageURL());
							voucherPro.setSurchargeType(listDataChild.get(a).getSurchargeType());
							voucherPro.setSurchargeValue(listDataChild.get(a).getSurchargeValue());
							voucherPro.setDynamicFieldInfo(listDataChild.get(a).getDynamicFieldInfo());
							voucherPro.setDynamicNotificationInfo(listDataChild.get(a).getDynamicNotificationInfo());
							voucherPro.setAllowMinorCurrency(listDataChild.get(a).getAllowMinorCurrency());
							voucherPro.setIsVoucherProdFavourite((listDataChild.get(a).getIsVoucherProdFavourite()));

							
							sectionName.voucherProductList.add(voucherPro);
							sectionName.setVoucherProducts(voucherPro);	
						}
						
						
					}
					
					
					if(sectionName !=null){
						
						if(sectionName.getsectionName().length()>0){
							filterVoucherProSectionNames.add(sectionName);
						}
					}

					}
					
				}
				
					// The finally block still runs before this return, so the helper is closed
					// before the caller sees the list.
					return filterVoucherProSectionNames;
				
		
			}else{
						return filterVoucherProSectionNames;						
					}
						
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			dataHelper.close();
		}
		return null;
	}
	
	/**
	 * Reacts to result code 11 set by the product dialog. The request code is only logged, not
	 * checked.
	 */
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {

		System.out.println("Voucher Fragment on activity result called =>resCode"
				+ resCode + ",reqcode" + reqCode);
		String ConfirmationMessage,Amount,SurchargeType,SurchargeValue,
		CustMobTextViewLabel,PinQuantity,CustEmail,CustEmailTextViewLabel,CustMob;
		if (resCode == 11) {

			ConfirmationMessage = data.getStringExtra("ConfirmationMessage");
			// The product dialog's state arrives as a parcelable; the confirmation text and labels
			// arrive as string extras.
			VoucherProcess voucherProcess = data.getParcelableExtra("VoucherProcess");
			
			Amount = data.getStringExtra("Amount");
			SurchargeType = data.getStringExtra("SurchargeType");
			SurchargeValue = data.getStringExtra("SurchargeValue");
			CustMobTextViewLabel = data.getStringExtra("FromNoTextViewLabel");
			CustEmailTextViewLabel = data.getStringExtra("CustEmailTextViewLabel");
			PinQuantity = data.getStringExtra("PINQuantity");
			CustEmail = data.getStringExtra("CustEmail");
			CustMob = data.getStringExtra("CustMob");

			// The no-argument Handler binds to the calling thread's Looper, which is the main
			// thread for this callback.
			Handler _handler=new Handler();	
			// A new VoucherProcess is built with the current activity and handler. Only the eight
			// fields set below are copied from the parceled instance.
			VoucherProcess voucherPro = new VoucherProcess(getActivity(), _handler);
			voucherPro.setCurrentVoucherProduct(voucherProcess.getCurrentVoucherProduct()); 
			voucherPro.setFromMobileNumber(voucherProcess.getFromMobileNumber());
			voucherPro.setAmount(voucherProcess.getAmount());
			voucherPro.setBatchID(voucherProcess.getBatchID());
			voucherPro.setProductCode(voucherProcess.getProductCode());
			voucherPro.setPINQunatity(voucherProcess.getPINQuantity());
			voucherPro.setCustEmail(voucherProcess.getCustEmail());
 			voucherPro.setVoucherDynamicDataAsJSON(voucherProcess.getVoucherDynamicDataAsJSON());
			
			// The dialog receives the rebuilt process object plus the amount, surcharge, PIN
			// quantity, customer contact and label strings read above.
			VoucherConfirm alertDialog = new VoucherConfirm(getActivity(), ConfirmationMessage,voucherPro, Amount,SurchargeType,SurchargeValue,PinQuantity,CustMob,CustEmail,CustMobTextViewLabel,CustEmailTextViewLabel);
			alertDialog.show();

		}

	}

	 /**
	  * Adapter over a list of sections. listDataHeader is the same list object as the fragment's
	  * group collection, so filterData's clear and add calls change it too.
	  * mNewVoucherGroupCollection keeps a separate copy of the original group references so an
	  * empty query can restore them.
	  */
	 class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;		
		private ExpandableListView mExpandableListView;
		private ArrayList<VoucherProSectionName> listDataHeader; // header titles
		/**
		 * Takes whatever the fragment's scratch product list points at when the adapter is
		 * constructed.
		 */
		ArrayList<VoucherProSectionName.VoucherProducts> voucherProducts;
		ImageLoader imageLoader;
		
		private int[] groupStatus;
		
		
		private ArrayList<VoucherProSectionName> mNewVoucherGroupCollection;
		

		public ExpandableListAdapter(Context context, ArrayList<VoucherProSectionName> sectionName, ExpandableListView pExpandableListView) {
			this._context = context;
			this.listDataHeader = sectionName;					
			this.voucherProducts = VoucherFragment.this.listDataChild;
			this.mExpandableListView = pExpandableListView;			
			imageLoader=ImageLoader.getInstance();
			// Initialises the shared ImageLoader singleton with default settings each time an
			// adapter is built.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			groupStatus=new int[listDataHeader.size()];
			
			mNewVoucherGroupCollection=new ArrayList<VoucherProSectionName>();
			mNewVoucherGroupCollection.addAll(sectionName);
					
			
			// The listeners are set on the list view itself, so building a new adapter replaces
			// the previous adapter's listeners.
			setListEvent();
		}		
		
		private void setListEvent() {					
			
			// Keeps a single group open. With group 2 open, expanding group 4 collapses 2 and
			// records 4. Re-expanding the recorded group collapses nothing.
			mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		         
	            @Override
	            public void onGroupExpand(int groupPosition) {
	                if (lastExpandedPosition != -1
	                        && groupPosition != lastExpandedPosition) {
	                    mExpandableListView.collapseGroup(lastExpandedPosition);
	                }
	                lastExpandedPosition = groupPosition;
	            }
	        });        
			
			
			// Copies the tapped product, closes the search view, loads the product's max-value
			// rows and opens VoucherDialogActivity. The result returns through the fragment's
			// onActivityResult.
			mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					
				
					
					String ID=	listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductID();
					
					System.out.println("Product ID in Adapter==>"+ID);
					
					new VoucherProSectionName();
					VoucherProSectionName.VoucherProducts voucherPro = new VoucherProSectionName.VoucherProducts(); 
					voucherPro.setSystemServiceID(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSystemServiceID());
					voucherPro.setSystemServiceName(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSystemServiceName());
					voucherPro.setProductID(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductID());
					voucherPro.setProductCode(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductCode());
					voucherPro.setProductName(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductName());
					voucherPro.setProductDesc(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductDesc());
					voucherPro.setProductType(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductType());
					voucherPro.setQuantity(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getQuantity());
					voucherPro.setBatchID(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getBatchID());
					voucherPro.setMinValue(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getminValue());
					voucherPro.setMaxValue(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getMaxValue());
					voucherPro.setImageURL(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getImageURL());
					voucherPro.setSurchargeType(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSurchargeType());
					voucherPro.setSurchargeValue(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSurchargeValue());				
					voucherPro.setDynamicFieldInfo(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getDynamicFieldInfo());
					voucherPro.setDynamicNotificationInfo(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getDynamicNotificationInfo());
					voucherPro.setAllowMinorCurrency(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getAllowMinorCurrency());
					voucherPro.setIsVoucherProdFavourite(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getIsVoucherProdFavourite());					
					try {
						// When the query is non-empty, the first setIconified(true) clears the
						// text, and the second then collapses the view. Clearing the text fires
						// the text listener with an empty string, which rebuilds the list through
						// filterData.
						if(searchView!=null){
							searchView.setIconified(true);
							searchView.setIconified(true);
						}

						if(searchItem!=null){
							MenuItemCompat.collapseActionView(searchItem);
						}
					
					
					} catch (Exception e) {
						e.printStackTrace();
					}
										
					System.out.println("Products object---"+ voucherPro.getBatchID());
					// Reuses the fragment's helper field for this lookup and closes it as soon as
					// the rows are read.
					dataHelper = new DataHelper(_context);    
		        	ArrayList<VoucherProSectionName.VoucherProducts> proMaxValue = dataHelper.getMaxvalueofFixVoucherPro(voucherPro.getProductID(), voucherPro.getProductType());	        	
		        	dataHelper.close();         
					                         
					// Because the fragment's startActivityForResult is used, the result comes back
					// to this fragment with request code 11. Both extras ride on the intent, so
					// both must be Serializable or Parcelable.
					startActivityForResult(new Intent(getActivity(), VoucherDialogActivity.class).
							putExtra("VoucherProduct",voucherPro).putExtra("ProMaxValue", proMaxValue),11);			
					
					
					((Activity)_context).overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
					// Returning true marks the click as handled, so the list view does no default
					// child-click processing.
					return true;
					
				}

			});
		}

		@Override
		public String getChild(int groupPosition, int childPosititon) {
			// Returns only the product name rather than the product object. getChildView reads
			// products from listDataHeader directly.
			return listDataHeader.get(groupPosition).voucherProductList.get(childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// IDs are plain positions within the group. The same holds for groups in getGroupId.
			return childPosition;
		}
		
		/**
		 * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups.
		 */
		class ChildHolder {
			TextView tvOperatorName;
			ImageView ivOperatorIcon;
			ImageView ivAddToFavourite;
			ProgressBar spinner;
		}
		

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			

			// Inflates and tags a new row when none is recycled; otherwise it reuses the cached
			// holder. It then binds the name, icon and favourite toggle for the product at that
			// position.
			ChildHolder childHolder = null;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent means the layout's root layout parameters are not
				// applied.
				convertView = infalInflater.inflate(R.layout.list_item_fragment, null);
				
						childHolder = new ChildHolder();
						childHolder.tvOperatorName = (TextView) convertView
								.findViewById(R.id.lblListItem);
						childHolder.ivOperatorIcon = (ImageView) convertView
								.findViewById(R.id.ivOperatorIcon);
						
						childHolder.ivAddToFavourite = (ImageView) convertView
								.findViewById(R.id.ivAddToFavourite);
						
						childHolder.spinner=(ProgressBar) convertView.findViewById(R.id.loading);
						
						convertView.setTag(childHolder);
						
			} else {
						childHolder = (ChildHolder) convertView.getTag();
			}
			
				childHolder.tvOperatorName.setTag(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductName());
				childHolder.tvOperatorName.setText(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductName());
				childHolder.ivOperatorIcon.setTag(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getImageURL());
			
			final ChildHolder holder = childHolder;
			
			// The row's spinner is shown when loading starts and hidden on either failure or
			// completion. No failure type gets special handling.
			imageLoader.displayImage(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getImageURL(), childHolder.ivOperatorIcon, options,new SimpleImageLoadingListener() {
	        	   
	               @Override
	               public void onLoadingStarted(String imageUri, View view) {
	            	   holder.spinner.setVisibility(View.VISIBLE);
	               }

	               @Override
	               public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                  
	                  switch (failReason.getType()) {
	                     case IO_ERROR:
	                        break;
	                     case DECODING_ERROR:
	                        break;
	                     case NETWORK_DENIED:
	                        break;
	                     case OUT_OF_MEMORY:
	                        break;
	                     case UNKNOWN:
	                        break;
	                  }
	                  
	                  holder.spinner.setVisibility(View.GONE);
	                  
	               }

	               @Override
	               public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            	  holder.spinner.setVisibility(View.GONE);
	               }
	            });
			new VoucherProSectionName();
			// A final copy of the product, so the favourite click handler below can read its ID
			// after this method returns.
			final VoucherProSectionName.VoucherProducts voucherPro = new VoucherProSectionName.VoucherProducts();                     
			voucherPro.setSystemServiceID(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSystemServiceID());
			voucherPro.setSystemServiceName(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSystemServiceName());
			voucherPro.setProductID(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductID());
			voucherPro.setProductCode(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductCode());
			voucherPro.setProductName(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductName());
			voucherPro.setProductDesc(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductDesc());
			voucherPro.setProductType(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getProductType());
			voucherPro.setQuantity(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getQuantity());
			voucherPro.setBatchID(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getBatchID());
			voucherPro.setMinValue(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getminValue());
			voucherPro.setMaxValue(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getMaxValue());
			voucherPro.setImageURL(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getImageURL());
			voucherPro.setSurchargeType(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSurchargeType());
			voucherPro.setSurchargeValue(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getSurchargeValue());				
			voucherPro.setDynamicFieldInfo(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getDynamicFieldInfo());
			voucherPro.setDynamicNotificationInfo(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getDynamicNotificationInfo());
			voucherPro.setAllowMinorCurrency(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getAllowMinorCurrency());
			voucherPro.setIsVoucherProdFavourite(listDataHeader.get(groupPosition).voucherProductList.get(childPosition).getIsVoucherProdFavourite());
						
			// The value "1" means favourite, and anything else shows as unmarked. The tag records
			// the same state because the click handler reads the tag, not the product.
			if(voucherPro.getIsVoucherProdFavourite().equals("1")){
                 childHolder.ivAddToFavourite.setBackgroundResource(R.drawable.favourite_marked);
                 childHolder.ivAddToFavourite.setTag("marked");
			}else{
				childHolder.ivAddToFavourite.setBackgroundResource(R.drawable.favourite_unmarked);
				childHolder.ivAddToFavourite.setTag("unmarked");
			}
			// A new listener is set on every bind, so a recycled row always acts on the product it
			// currently shows.
			childHolder.ivAddToFavourite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles from the tag. It updates the icon, then the in-memory product, then
					// the VoucherProducts table by product ID, with "1" or "0" written in both
					// places.
					String source = v.getTag().toString();
					
					if (source.equalsIgnoreCase("unmarked")) {
						
						v.setTag("marked");
						v.setBackgroundResource(R.drawable.favourite_marked);
						DataHelper dh = null;
						try {							
							dh = new DataHelper(_context);
							listDataHeader.get(groupPosition).voucherProductList.get(childPosition).setIsVoucherProdFavourite("1");
							dh.updateFavValueOfProduct("VoucherProducts", "1", voucherPro.getProductID());							
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (dh != null)
								dh.close();
						}						
					} else {						
						v.setTag("unmarked");
						v.setBackgroundResource(R.drawable.favourite_unmarked);
						DataHelper dh = null;
						try {							
							dh = new DataHelper(_context);							
							listDataHeader.get(groupPosition).voucherProductList.get(childPosition).setIsVoucherProdFavourite("0");
							dh.updateFavValueOfProduct("VoucherProducts", "0", voucherPro.getProductID());							
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (dh != null)
								dh.close();
						}						
					}
				}
				});	
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the size of the section's product list, which can be zero for a
			// section kept with no matching rows.
			return listDataHeader.get(groupPosition).voucherProductList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Reflects the current contents of listDataHeader, which filterData clears and
			// refills.
			return listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		
		class GroupHolder {
			TextView title;
						
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder headerTitle = null;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);	
				
				headerTitle = new GroupHolder();
				headerTitle.title = (TextView) convertView
						.findViewById(R.id.lblListHeader);				
				convertView.setTag(headerTitle);
				
			} else {
				headerTitle = (GroupHolder) convertView.getTag();
			}

			// The bold typeface is reapplied on every bind, so recycled headers always render in
			// bold.
			headerTitle.title.setTypeface(null, Typeface.BOLD);
			headerTitle.title.setText(listDataHeader.get(groupPosition).getsectionName());		
			
			return convertView;
		}
		
		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Re-queries the database for the query, then rewrites listDataHeader. A non-empty result
		 * clears it and adds one new group per section. An empty or null result clears it and
		 * shows the no-match text. Either way the list is refreshed and fully expanded.
		 */
		public void filterData(String query){		
		
			ArrayList<VoucherProSectionName> filterVoucherProSectionNames=prepareFilterListData(query);
			
			// On an empty query the saved original groups are appended first. If the filtered
			// query then returns rows, that list is cleared below, so the groups shown come from
			// the filter query.
			if(query.isEmpty()){
				
				if(txtNoProductMessage.getVisibility()==View.VISIBLE){
					txtNoProductMessage.setVisibility(View.GONE);
				}
				
				listDataHeader.addAll(mNewVoucherGroupCollection);
				collapseAll();
			}		
			
			if(filterVoucherProSectionNames!=null && filterVoucherProSectionNames.size()>0){
				
				if(txtNoProductMessage.getVisibility()==View.VISIBLE){
					txtNoProductMessage.setVisibility(View.GONE);
				}				
				
				Log.v("MyListAdapter 123 ",String.valueOf(filterVoucherProSectionNames.size()));
				Log.v("MyListAdapter",String.valueOf(listDataHeader.size()));
				
				listDataHeader.clear();				
			
			for(int j=0;j<filterVoucherProSectionNames.size();j++){
				// Each group is rebuilt from the section name and its product list, so the adapter
				// does not hold the objects returned by the filter method.
				VoucherProSectionName voucherProSectionName=new VoucherProSectionName(filterVoucherProSectionNames.get(j).getsectionName(), filterVoucherProSectionNames.get(j).getVoucherProductList());											
				listDataHeader.add(voucherProSectionName);	
				}
			
			}else{
				
				txtNoProductMessage.setVisibility(View.VISIBLE);
				txtNoProductMessage.setText(getActivity().getResources().getString(R.string.lbl_no_match_found));
				
				listDataHeader.clear();					
			}
							
			
			expListView.setFocusableInTouchMode(false);		
			// Must come before expandAll, so the list view knows the new group count before groups
			// are expanded by index.
			notifyDataSetChanged();
			expandAll();
		}
		
		
		//add product to fav. table
		
		void addProductToFav(VoucherProSectionName.VoucherProducts p){
	        	
	        		// Copies every product field into the favourite table through
	        		// insert_voucherFav. The helper is closed even if the insert throws.
	        		DataHelper dh = null;	        		
	        		try{
	        			dh = new DataHelper(_context);
	        			dh.insert_voucherFav(p.getSystemServiceID(), p.getSystemServiceName(), p.getProductID(), p.getProductCode(),p.getProductName() , p.getProductDesc(), p.getQuantity(), p.getProductType(), p.getBatchID(), p.getminValue(), p.getMaxValue(), p.getImageURL(), p.getSurchargeType(), p.getSurchargeValue(), p.getDynamicFieldInfo(), p.getDynamicNotificationInfo(), p.getAllowMinorCurrency());	        			
	        			
	        		}catch(Exception e){
	        			e.printStackTrace();
	        		}finally{
	        			if(dh!=null)
	        				dh.close();
	        		}
	        	}
		
	}

}
