/*
 * Shows top-up products as an expandable list, one group per section, and lets the user search
 * them, mark favourites and start a purchase. On view creation, prepareListData reads section name
 * to system service ID pairs from DataHelper, loads the flexi and fixed products of each section,
 * and hands the group list to the inner ExpandableListAdapter. Search text from the action bar
 * SearchView goes to filterData, which re-queries the database and rewrites the adapter's group
 * list in place. Tapping a product opens TopupDialogActivity for a result, and a result code of 11
 * builds and shows a TopUpConfirm dialog. The fragment and adapter share lastExpandedPosition,
 * which lets only one group stay open when the user expands groups by hand.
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
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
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

@SuppressLint("NewApi")
public class TopUpFragment extends Fragment {

	private DataHelper dataHelper;
	static TopUpFragment f;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	private ExpandableListView expListView;
	/**
	 * Set only when prepareListData finds at least one group; collapseAll and expandAll
	 * dereference it, so they fail while it is still null.
	 */
	private ExpandableListAdapter listAdapter;
	private ArrayList<String> topupProSectionsName;
	/**
	 * Scratch list that is refilled for each section while data is prepared; the adapter
	 * constructor also captures whichever list it holds at that moment.
	 */
	private ArrayList<TopupProSectionName.Products> listDataChild;
	/**
	 * System service IDs of the sections in map order, rebuilt from scratch on every load or
	 * filter.
	 */
	private ArrayList<String> topupProSectionID;
	/**
	 * Section name mapped to system service ID; iterating the returned map gives the order in
	 * which groups are shown.
	 */
	private LinkedHashMap<String, String> listHeader;
	private TextView txtNoProductMessage;
	private ArrayList<TopupProSectionName> mTopupGroupCollection;
	/**
	 * -1 means no group has been recorded as expanded, so the expand listener has nothing to
	 * collapse.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Both search fields stay null until the search menu item is first selected, which is why the
	 * child click handler checks them before use.
	 */
	private MenuItem searchItem;
	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected callbacks are
		// not called.
		setHasOptionsMenu(true);
		// Used by every child row's image load: the icon drawable stands in for empty URIs and
		// failed loads, resetViewBeforeLoading clears a recycled row's old icon, RGB_565 uses 2
		// bytes per pixel instead of 4, and loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.icon).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Built in onCreate, which runs before onCreateView, so it is set by the time the adapter
	 * binds its first row.
	 */
	DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		txtNoProductMessage = (TextView) v.findViewById(R.id.tvNoProductMessage);
		// Runs on the main thread during view creation, and needs expListView and
		// txtNoProductMessage found first because it either sets the adapter or shows the empty
		// message.
		prepareListData();
		System.out.println("%%% Ctx==>" + getActivity());
		return v;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	  super.onCreateOptionsMenu(menu, inflater);
	  int i = Build.VERSION.SDK_INT;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The SearchView is set up on each selection of this item rather than when the menu is
		// created, so no query listener exists until the user first taps search.
		case R.id.menu_item_search:
			searchItem = item;
			searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			searchView.setQueryHint("Search Products");
			searchView.clearFocus();
			searchView.setIconifiedByDefault(true);
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					
					// Returning false leaves submit to SearchView's default handling; filtering is
					// driven only by text changes.
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String query) {
					try {
					    // Closing every group first keeps groups from the previous result from
					    // staying open; filterData then expands all groups of the new result. If
					    // no adapter was ever built, the null dereference is caught below and only
					    // printed.
					    collapseAll();
						listAdapter.filterData(query);
					} catch (Exception e) {
					
						e.printStackTrace();
					}
					return false;
				}
			});
		
			
			
			break;
		default:
			break;
		}

		// The superclass result is returned even for the search item, so this method never reports
		// the item as consumed itself.
		return super.onOptionsItemSelected(item);
	}

	// Preparing Data Set;
	@SuppressLint("UseSparseArrays")
	private void prepareListData() {
		try {
			// This empty map is replaced by the query result three lines below.
			listHeader = new LinkedHashMap<String, String>();
			// The helper is stored in the shared field and closed in the finally block on every
			// path through the try.
			dataHelper = new DataHelper(getActivity());
			topupProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getSectionSForTopupProduct();
			// A null map skips building groups, and mTopupGroupCollection then keeps its previous
			// value; on a first load it is still null, so the empty message is shown.
			if (listHeader != null) {
				Set mapSet = listHeader.entrySet();
				Iterator mapIterator = mapSet.iterator();
				mTopupGroupCollection = new ArrayList<TopupProSectionName>();
				while (mapIterator.hasNext()) {
					TopupProSectionName topupPro = new TopupProSectionName();
					Map.Entry mapEntry = (Map.Entry) mapIterator.next();
					System.out.print("-->" + mapEntry.getKey() + ": ");
					System.out.println(mapEntry.getValue());
					listDataChild = new ArrayList<TopupProSectionName.Products>();
					// Flexi products are loaded first, then the fixed-product query is given that
					// list, and its returned list becomes the section's products.
					listDataChild = dataHelper.getFlexiProducts(mapEntry.getValue().toString());
					listDataChild = dataHelper.getFixProducts(mapEntry.getValue().toString(), listDataChild);
					System.out.println("Getting products for sys ser ID:"+ mapEntry.getValue().toString());
					 topupProSectionID.add((String) mapEntry.getValue());
					// The section name is assigned only inside this loop, so a section is named
					// only when its query returned at least one product, even if none of them
					// match the service ID below.
					for (int i = 0; i < listDataChild.size(); i++) {
						topupPro.setsectionName((String) mapEntry.getKey());
						TopupProSectionName.Products products = new TopupProSectionName.Products();
						// Products whose system service ID differs from the section's ID are
						// skipped, so each group holds only products of its own service.
						if (listDataChild.get(i).getSystemServiceID().equals(mapEntry.getValue())) {
							products.setSystemServiceID(listDataChild.get(i).getSystemServiceID());
							products.setSystemServiceName(listDataChild.get(i).getSystemServiceName());
							products.setProductID(listDataChild.get(i).getProductID());
							products.setProductCode(listDataChild.get(i).getProductCode());
							products.setProductName(listDataChild.get(i).getProductName());
							products.setProductDesc(listDataChild.get(i).getProductDesc());
							products.setProductType(listDataChild.get(i).getProductType());
							products.setBatchID(listDataChild.get(i).getBatchID());
							products.setMinValue(listDataChild.get(i).getminValue());
							products.setMaxValue(listDataChild.get(i).getMaxValue());
							products.setImageURL(listDataChild.get(i).getImageURL());
							products.setSurchargeType(listDataChild.get(i).getSurchargeType());
							products.setSurchargeValue(listDataChild.get(i).getSurchargeValue());
							products.setFieldInfo(listDataChild.get(i).getFieldInfo());
							products.setNotificationInfo(listDataChild.get(i).getNotificationInfo());
							products.setAllowMinorCurrency(listDataChild.get(i).getAllowMinorCurrency());
							products.setIsTopupProdFavourite(listDataChild.get(i).getIsTopupProdFavourite());
							// setTopupProducts ends up holding the last matching product, while
							// topupProductList collects all of them; the adapter reads only
							// topupProductList.
							topupPro.setTopupProducts(products);
							topupPro.topupProductList.add(products);
						}
					}
					// Groups with a non-empty name are kept; a section with products that all
					// failed the ID check is still added, with an empty product list.
					if (topupPro != null && topupPro.getsectionName().length() > 0) {
						mTopupGroupCollection.add(topupPro);
					}
				}
			}
			// The adapter is built only when at least one group exists; otherwise listAdapter
			// keeps its old value and the no-product message is shown.
			if (mTopupGroupCollection != null	&& mTopupGroupCollection.size() > 0) {
				System.out.println(" *****  B 4 setting into adapter==>"+ mTopupGroupCollection.size());
				listAdapter = new com.solsanor.gh.subscriber.home.TopUpFragment.ExpandableListAdapter(getActivity(),mTopupGroupCollection, expListView);
				expListView.setAdapter(listAdapter);
				// Called after setAdapter so the list starts with every group closed.
				collapseAll();
			} else {

				txtNoProductMessage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure, including a cast or database error, is only printed, leaving the list
			// in whatever state it reached.
			e.printStackTrace();
		} finally {
			dataHelper.close();
		}
	}
	
	

	/**
	 * Builds groups as prepareListData does, but through the filtered queries using s; the section
	 * name is set up front, and a group is added only if its filtered query returned at least one
	 * product. Returns null when the section map is null or any exception occurs.
	 */
	@SuppressLint("UseSparseArrays")
	private ArrayList<TopupProSectionName> prepareFilterListData(String s ) {

		ArrayList<TopupProSectionName> filterTopupProSectionNames=null;
		
		try {
			listHeader = new LinkedHashMap<String, String>();
			dataHelper = new DataHelper(getActivity());
			topupProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getSectionSForTopupProduct();
			if (listHeader != null) {
				Set mapSet = listHeader.entrySet();
				Iterator mapIterator = mapSet.iterator();
				filterTopupProSectionNames = new ArrayList<TopupProSectionName>();

				while (mapIterator.hasNext()) {

					TopupProSectionName topupPro = new TopupProSectionName();
					Map.Entry mapEntry = (Map.Entry) mapIterator.next();
					System.out.print("-->" + mapEntry.getKey() + ": ");
					System.out.println(mapEntry.getValue());
					
					topupPro.setsectionName((String) mapEntry.getKey());
					listDataChild = new ArrayList<TopupProSectionName.Products>();
					// Same two-step load as the unfiltered path: flexi matches first, then the
					// fixed query receives that list and its return value is used.
					listDataChild = dataHelper.getFlexiFilterTopupProducts(mapEntry.getValue().toString(), s);
					listDataChild = dataHelper.getFixFilterTopupProducts(mapEntry.getValue().toString(), s, listDataChild);
				
					System.out.println("Getting products for sys ser ID:"+ mapEntry.getValue().toString());
					 topupProSectionID.add((String) mapEntry.getValue());

					 // Sections whose filtered query returned nothing are left out of the result
					 // entirely, not added as empty groups.
					 if(listDataChild != null && listDataChild.size()>0)
					 {
				     for (int i = 0; i < listDataChild.size(); i++) {
					
					TopupProSectionName.Products products = new TopupProSectionName.Products();

					if (listDataChild.get(i).getSystemServiceID().equals(mapEntry.getValue())) {

						products.setSystemServiceID(listDataChild.get(i).getSystemServiceID());
						products.setSystemServiceName(listDataChild.get(i).getSystemServiceName());
						products.setProductID(listDataChild.get(i).getProductID());
						products.setProductCode(listDataChild.get(i).getProductCode());
						products.setProductName(listDataChild.get(i).getProductName());
						products.setProductDesc(listDataChild.get(i).getProductDesc());
						products.setProductType(listDataChild.get(i).getProductType());
						products.setBatchID(listDataChild.get(i).getBatchID());
						products.setMinValue(listDataChild.get(i).getminValue());
						products.setMaxValue(listDataChild.get(i).getMaxValue());
						products.setImageURL(listDataChild.get(i).getImageURL());
						products.setSurchargeType(listDataChild.get(i).getSurchargeType());
						products.setSurchargeValue(listDataChild.get(i).getSurchargeValue());
						products.setFieldInfo(listDataChild.get(i).getFieldInfo());
						products.setNotificationInfo(listDataChild.get(i).getNotificationInfo());
						products.setAllowMinorCurrency(listDataChild.get(i).getAllowMinorCurrency());
						products.setIsTopupProdFavourite(listDataChild.get(i).getIsTopupProdFavourite());
						topupPro.topupProductList.add(products);
						topupPro.setTopupProducts(products);
					}
					
				}
					 if (topupPro != null && topupPro.getsectionName().length() > 0) {
							filterTopupProSectionNames.add(topupPro);
						} 
				}
				}
			    // Returning inside the try still runs the finally block, so the helper is closed
			    // before the caller gets the list.
			    return filterTopupProSectionNames;
			}
		} catch (Exception e) {
			e.printStackTrace();
		    // A null result makes filterData treat the search as having no matches.
		    return null;
		} finally {
			dataHelper.close();
		}
		return filterTopupProSectionNames;
	}

	/*
	 * Adapter listing the top-up products grouped by section
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		/**
		 * Holds the same list object the fragment passed in, so filterData's clear and add calls
		 * rewrite that collection directly.
		 */
		private ArrayList<TopupProSectionName> listDataHeader;
		ArrayList<TopupProSectionName.Products> topupProducts;
		private ExpandableListView mExpandableListView;
		ImageLoader imageLoader;
		private int[] groupStatus;
		/**
		 * Shallow snapshot of the groups taken at construction; filterData appends it back when
		 * the query is empty.
		 */
		private ArrayList<TopupProSectionName> mNewTopupGroupCollection;

		public ExpandableListAdapter(Context context,
				ArrayList<TopupProSectionName> sectionName,
				ExpandableListView pExpandableListView) {

			this._context = context;
			this.listDataHeader = sectionName;
			this.topupProducts = listDataChild;
			mExpandableListView = pExpandableListView;
			System.out.println(" ***** into adapter==>"+ listDataHeader.size());
			// ImageLoader is a process-wide singleton, and it is initialised with a default
			// configuration each time an adapter is built.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));
			
			int size = listDataHeader.size();
			groupStatus = new int[size];
			mNewTopupGroupCollection = new ArrayList<TopupProSectionName>();
			mNewTopupGroupCollection.addAll(listDataHeader);

			// Registers the expand and child click listeners on the list view passed in, not on
			// whichever view later shows this adapter.
			setListEvent();
		}

		private void setListEvent() {

			// Keep only one group expanded at a time
			mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					// Example: expanding group 0 records 0; expanding group 2 then collapses 0 and
					// records 2. Expanding the recorded group again collapses nothing.
					if (lastExpandedPosition != -1
							&& groupPosition != lastExpandedPosition) {
						mExpandableListView
								.collapseGroup(lastExpandedPosition);
					}
					lastExpandedPosition = groupPosition;
				}
			});

			//Child List Click  
			mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				
			    // The ID is only logged; the product copy built below is what the dialog receives.
			    String ID = listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductID();
			    System.out.println("Product ID in Adapter==>"+ID);
			    
			    new TopupProSectionName();
			    // A field-by-field copy of the tapped product is put into the Intent, so Products
			    // must be Parcelable or Serializable for putExtra to accept it.
			    TopupProSectionName.Products p = new TopupProSectionName.Products();
			    p.setSystemServiceID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSystemServiceID());
			    p.setSystemServiceName(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSystemServiceName());
			    p.setProductID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductID());
			    p.setProductCode(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductCode());
			    p.setProductName(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductName());
			    p.setProductDesc(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductDesc());
			    p.setProductType(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductType());
			    p.setBatchID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getBatchID());
			    p.setMinValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getminValue());
			    p.setMaxValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getMaxValue());
			    p.setImageURL(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getImageURL());
			    p.setSurchargeType(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSurchargeType());
			    p.setSurchargeValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSurchargeValue());
			    p.setFieldInfo(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getFieldInfo());
			    p.setNotificationInfo(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getNotificationInfo());
			    p.setAllowMinorCurrency(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getAllowMinorCurrency());
			    p.setIsTopupProdFavourite(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getIsTopupProdFavourite());
			   try {
				
				if(searchView != null)
				{					
					// On a SearchView that still holds text, setIconified(true) first clears the
					// text, which fires onQueryTextChange with an empty query and restores the
					// full list; the second call then collapses the view.
					searchView.setIconified(true);
					searchView.setIconified(true);	
			    }
				if(searchItem != null)
				{					
					MenuItemCompat.collapseActionView(searchItem);
			    }
			   } catch (Exception e) {
				
				e.printStackTrace();
			}
				
			   
			    System.out.println("Products object---"+p.getBatchID());
			    
			    // Reuses the fragment's dataHelper field; the max-value rows for this fixed
			    // product are read and the helper is closed before the dialog starts.
			    dataHelper = new DataHelper(_context);
			    ArrayList<TopupProSectionName.Products> proMaxValue = dataHelper.getMaxvalueofFixPro(p.getProductID(),p.getProductType());
				dataHelper.close();
			    // Started from the fragment with request code 11, so the result comes back to this
			    // fragment's onActivityResult.
			    startActivityForResult(new Intent(getActivity(),TopupDialogActivity.class).putExtra("TopupProduct", p).putExtra("ProMaxValue", proMaxValue) , 11);
			    ((Activity) _context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

			  // Returning true marks the click as handled by this listener.
			  return true;
			}
		});
			
		}
		
		// view holders
		/******************** SUB class **********************/

		class ChildHolder {
			TextView tvOperatorName;
			android.widget.ImageView ivOperatorIcon, ivAddToFavourite;
			ProgressBar spinner;

		}
		
		class GroupHolder {
			TextView title;
		}
	   
		/****************** END SUBCLASS *********************************/

		
		@Override
		public String getChild(int groupPosititon, int childPosititon) {
			// Returns the product name rather than the product object.
			return listDataHeader.get(groupPosititon).topupProductList.get(childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			final ChildHolder childHolder;
			// New rows are inflated and given a holder; recycled rows get their holder back from
			// the tag, so each inflated row must have its tag set.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = infalInflater.inflate(R.layout.list_item_fragment, null);
				childHolder = new ChildHolder();
				childHolder.tvOperatorName = (TextView) convertView.findViewById(R.id.lblListItem);
				childHolder.ivOperatorIcon = (ImageView) convertView.findViewById(R.id.ivOperatorIcon);
				childHolder.ivAddToFavourite = (ImageView) convertView.findViewById(R.id.ivAddToFavourite);
					
				childHolder.spinner =  (ProgressBar)convertView.findViewById(R.id.loading);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
				System.out.println("Tag Value ==>"+convertView.getTag());
			}
			
			childHolder.tvOperatorName.setText(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductName());
		
		    // A final copy of the holder lets the anonymous image listener reach this row's
		    // spinner.
		    final ChildHolder holder = childHolder;
	        // The spinner shows while the icon loads and hides on both failure and completion; on
	        // failure the options show the icon drawable.
	        imageLoader.displayImage(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getImageURL(),childHolder.ivOperatorIcon, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// Every failure type just breaks, so all reasons end the same way: the
							// spinner is hidden.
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
						public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
							holder.spinner.setVisibility(View.GONE);
						}
					
					});
	        
	       // This copy is captured by the favourite click listener, which only reads its product
	       // ID.
	       final TopupProSectionName.Products p = new TopupProSectionName.Products();
		   p.setSystemServiceID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSystemServiceID());
		   p.setSystemServiceName(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSystemServiceName());
		   p.setProductID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductID());
		   p.setProductCode(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductCode());
		   p.setProductName(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductName());
		   p.setProductDesc(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductDesc());
		   p.setProductType(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductType());
		   p.setBatchID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getBatchID());
		   p.setMinValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getminValue());
		   p.setMaxValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getMaxValue());
		   p.setImageURL(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getImageURL());
		   p.setSurchargeType(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSurchargeType());
		   p.setSurchargeValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSurchargeValue());
		   p.setFieldInfo(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getFieldInfo());
		   p.setNotificationInfo(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getNotificationInfo());
		   p.setAllowMinorCurrency(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getAllowMinorCurrency());
		   p.setIsTopupProdFavourite(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getIsTopupProdFavourite());
	  
		   // Only the string "1" counts as favourite; any other value shows the unmarked icon. The
		   // tag mirrors the state so the click handler reads it from the view itself.
		   if (p.getIsTopupProdFavourite().equals("1")) {
				childHolder.ivAddToFavourite.setBackgroundResource(R.drawable.favourite_marked);
				childHolder.ivAddToFavourite.setTag("marked");
			} else {
				childHolder.ivAddToFavourite.setBackgroundResource(R.drawable.favourite_unmarked);
				childHolder.ivAddToFavourite.setTag("unmarked");
			}

		   // Toggle the favourite flag and store it
		   childHolder.ivAddToFavourite.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
							// The icon and tag change first, then the in-memory product and the
							// TopUpProducts row are updated; a database error is only printed and
							// the icon stays toggled.
							if (v.getTag().toString().equalsIgnoreCase("unmarked")) {
								   
								   v.setTag("marked");
								   v.setBackgroundResource(R.drawable.favourite_marked);
								   	DataHelper dh = null;
									try {
										dh = new DataHelper(_context);
										listDataHeader
												.get(groupPosition).topupProductList
												.get(childPosition)
												.setIsTopupProdFavourite("1");
										dh.updateFavValueOfProduct("TopUpProducts", "1", p.getProductID());
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										if (dh != null) {
											dh.close();
										}
									}
								   
							} else {					
								v.setTag("unmarked");
								v.setBackgroundResource(R.drawable.favourite_unmarked);
								   	DataHelper dh = null;
									try {
										dh = new DataHelper(_context);
										listDataHeader
												.get(groupPosition).topupProductList
												.get(childPosition)
												.setIsTopupProdFavourite("0");
										dh.updateFavValueOfProduct("TopUpProducts", "0", p.getProductID());
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										if (dh != null) {
											dh.close();
										}
									}
							
							}
				}
			});
		   
	    return convertView;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// The group count and child counts come straight from listDataHeader, so they reflect
			// whatever filterData last wrote.
			return listDataHeader.get(groupPosition).topupProductList.size();
		}

		
		@Override
		public Object getGroup(int groupPosition) {
			return listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
			
			GroupHolder groupHolder;	
			if (convertView == null) {
				// Code to display group.
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);
				groupHolder = new GroupHolder();	
				groupHolder.title = (TextView) convertView.findViewById(R.id.lblListHeader);
				convertView.setTag(groupHolder);
			}else {
				groupHolder = (GroupHolder) convertView.getTag();
			}	
			// The bold typeface is set on every bind, including recycled headers.
			groupHolder.title.setTypeface(null, Typeface.BOLD);
			groupHolder.title.setText(listDataHeader.get(groupPosition).getsectionName());
			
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
		 * Runs the filtered query first. An empty query hides the message and appends the snapshot
		 * groups. If the query returned groups, listDataHeader is cleared and rebuilt from them;
		 * otherwise it is cleared and the no-match text is shown. Example: if only one of three
		 * sections matches "ab", one group remains and is expanded.
		 */
		public void filterData(String query){
			
			ArrayList<TopupProSectionName> filterTopupProSectionNames =  prepareFilterListData(query);
			
			if(query.isEmpty()){
				System.out.println(" *****  m inside if");
				if(txtNoProductMessage.getVisibility() == View.VISIBLE)
				txtNoProductMessage.setVisibility(View.GONE);
				// Whenever the filtered query also returns groups, this appended snapshot is
				// cleared again by the block below.
				listDataHeader.addAll(mNewTopupGroupCollection);
				
				System.out.println(" ***** after adding date into listdataheader==>"+ listDataHeader.size());
				collapseAll();
			} 
			if(filterTopupProSectionNames != null && filterTopupProSectionNames.size()>0)
		    {				
				  if(txtNoProductMessage.getVisibility() == View.VISIBLE)
				  txtNoProductMessage.setVisibility(View.GONE);		
					
				  Log.v("MyListAdapter 123 ", String.valueOf(filterTopupProSectionNames.size()));
				  Log.v("MyListAdapter", String.valueOf(listDataHeader.size()));
				  listDataHeader.clear();
				for (int i = 0; i < filterTopupProSectionNames.size(); i++) {
					// New group objects wrap the product lists returned by the query, keyed by
					// section name.
					TopupProSectionName filterTopupProSN = new TopupProSectionName(filterTopupProSectionNames.get(i).getsectionName(), filterTopupProSectionNames.get(i).getTopupProductList());
					listDataHeader.add(filterTopupProSN);
				}
		    }else{
		    	listDataHeader.clear();
		    	txtNoProductMessage.setVisibility(View.VISIBLE);
		    	txtNoProductMessage.setText(getActivity().getResources().getString(R.string.lbl_no_match_found));
		    }
			
			expListView.setFocusableInTouchMode(false);
			// The view must be notified before expandAll, so that expandAll's group count and the
			// list agree.
			notifyDataSetChanged();
			expandAll();
		}
		
		/**
		 * Inserts every product field except the favourite flag through insert_topupFav; errors
		 * are printed and the helper is closed if it was opened.
		 */
		void addProductToFav(TopupProSectionName.Products p) {
			DataHelper dh = null;
			try {
				dh = new DataHelper(_context);
				dh.insert_topupFav(p.getSystemServiceID(), p.getSystemServiceName(), p.getProductID(), p.getProductCode(), p.getProductName(), p.getProductDesc(), p.getProductType(), p.getBatchID(), p.getminValue(), p.getMaxValue(), p.getImageURL(), p.getSurchargeType(), p.getSurchargeValue(), p.getFieldInfo(), p.getNotificationInfo(), p.getAllowMinorCurrency());
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dh != null) {
					dh.close();
				}
			}
		}
	}

	/**
	 * Resetting lastExpandedPosition before each expandGroup stops the expand listener from
	 * collapsing the group opened just before, so every group stays open. Example with 3 groups:
	 * each pass sets -1, expands i, and the listener records i.
	 */
	private void expandAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			lastExpandedPosition = -1;
			expListView.expandGroup(i);
		}
	}

	/**
	 * lastExpandedPosition is left unchanged here, so the listener's next collapseGroup call acts
	 * on a group that is already closed.
	 */
	private void collapseAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.collapseGroup(i);
		}
	}
	
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
	
		System.out.println("Topup Fragment on activity result called =>resCode"+resCode+",reqcode"+reqCode);
		
		// Only the result code is tested; the request code is logged but not checked, and data
		// must be non-null whenever the code is 11.
		if(resCode==11){
			String ConfirmationMessage;
			String SurchargeType,SurchargeValue;
			String fromMobNo,custEmail,custMob,amount; 
			String refNoTextViewLabel;
			String custMobTextViewLabel,custEmailTextViewLabel;
			
			
			ConfirmationMessage = data.getStringExtra("ConfirmationMessage");
			// The parcelled TopUpProcess supplies the fields copied into the new one below.
			TopUpProcess topupProcess = data.getParcelableExtra("TopupProcess");
			amount=data.getStringExtra("Amount");
			SurchargeType=data.getStringExtra("SurchargeType");
			SurchargeValue=data.getStringExtra("SurchargeValue");
			fromMobNo = data.getStringExtra("FromMobNo");
			custEmail = data.getStringExtra("CustEmail");
			custMob = data.getStringExtra("CustMob");
			refNoTextViewLabel = data.getStringExtra("RefNoTextViewLabel");
			// This label comes from the FromNoTextViewLabel extra, while the others use keys that
			// match their variable names.
			custMobTextViewLabel = data.getStringExtra("FromNoTextViewLabel");
			custEmailTextViewLabel = data.getStringExtra("CustEmailTextViewLabel");
		
			// A Handler created with no arguments binds to the current thread's Looper;
			// onActivityResult runs on the main thread, so work posted to it runs there too.
			Handler hand=new Handler();
			// A new process object tied to this activity and handler takes seven fields from the
			// parcelled one before the confirmation dialog uses it.
			TopUpProcess topUpProcess = new TopUpProcess(getActivity(),hand);
			topUpProcess.setCurrentTopupProduct(topupProcess.getCurrentTopupProduct());
			topUpProcess.setReferenceNumber(topupProcess.getReferenceNumber());
			topUpProcess.setFromMobileNumber(topupProcess.getFromMobileNumber());
			topUpProcess.setAmount(topupProcess.getAmount());
			topUpProcess.setBatchID(topupProcess.getBatchID());
			topUpProcess.setProductCode(topupProcess.getProductCode());
			topUpProcess.setCustEmail(topupProcess.getCustEmail());
			
			TopUpConfirm topUpConfirm = new TopUpConfirm(getActivity(),ConfirmationMessage,topUpProcess, amount, SurchargeType,
					SurchargeValue, fromMobNo, custEmail,custMob,custMobTextViewLabel,custEmailTextViewLabel,refNoTextViewLabel);
			
			topUpConfirm.show();		
		}
		
}
}
