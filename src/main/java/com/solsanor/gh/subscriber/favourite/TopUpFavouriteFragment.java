/*
 * Shows the user's favourite top-up products in an expandable list, one group per favourite
 * section. prepareListData reads a section-name to service-ID map from DataHelper, loads flexi and
 * then fixed favourite products for each section, keeps those whose service ID matches, and wraps
 * them in TopupProSectionName groups for the inner adapter. Tapping a product copies it, looks up
 * its maximum values and opens TopupDialogActivity. A result code of 11 then rebuilds a
 * TopUpProcess and shows TopUpConfirm. The adapter shares the fragment's lastExpandedPosition,
 * options and dataHelper fields.
 */
package com.solsanor.gh.subscriber.favourite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.TopUpConfirm;
import com.solsanor.gh.subscriber.home.TopUpProcess;
import com.solsanor.gh.subscriber.home.TopupDialogActivity;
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

/**
 * Fragment whose list content is fixed once per view creation; nothing here reloads the data after
 * onCreateView.
 */
public class TopUpFavouriteFragment extends Fragment {

	private ExpandableListView expListView;
	private ExpandableListAdapter listAdapter;
	/**
	 * Holds the product list of the last section processed, and the adapter constructor copies
	 * this reference into its own field.
	 */
	private ArrayList<TopupProSectionName.Products> listDataChild;
	/**
	 * Section name to system service ID, kept in the order DataHelper put them in, which becomes
	 * the group order.
	 */
	private LinkedHashMap<String, String> listHeader;
	/**
	 * Stays null when no section map is returned, which the check after the loop treats the same
	 * as an empty list.
	 */
	private ArrayList<TopupProSectionName> mTopupGroupCollection;
	/**
	 * Service IDs collected in the same order as the groups.
	 */
	private ArrayList<String> topupProSectionID;
	private ArrayList<String> topupProSectionsName;
	/**
	 * Reassigned by the child click listener, so it refers to whichever helper was opened last.
	 */
	private DataHelper dataHelper;
	/**
	 * Index of the group currently expanded, or -1 before any group has been opened.
	 */
	private int lastExpandedPosition = -1;
	private TextView txtNoProductMessage;
	/**
	 * Image options shared by every child row; child views are drawn in a later layout pass, by
	 * which time onCreateView has set this.
	 */
	DisplayImageOptions options;
	
	/**
	 * Empty public no-argument constructor, which Android uses when it re-creates the fragment.
	 */
	public TopUpFavouriteFragment() {

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);

		// Both views must be found before prepareListData, which either attaches the adapter to
		// the list or reveals the message.
		expListView = (ExpandableListView)v. findViewById(R.id.lvExp);
		txtNoProductMessage = (TextView) v.findViewById(R.id.tvNoProductMessage); 
		
		
		prepareListData();
		System.out.println("%%% Ctx==>"+getActivity());
		// Missing or failed images show the app icon; RGB_565 uses two bytes per pixel, and the
		// fade-in lasts 300 ms.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.icon)
        .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.icon)
        .resetViewBeforeLoading(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		return v;
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {

	// Any exception is printed and swallowed, leaving the list as it was when the failure
	// happened; the finally block always closes the helper.
	try{
		// get the database instance
		dataHelper = new DataHelper(getActivity());
		
		topupProSectionID=new ArrayList<String>();
		
		// Favourite sections: name -> system service ID
		listHeader = dataHelper.getTopupProFavouriteSection();
						
		// A null map skips grouping entirely, so mTopupGroupCollection stays null.
		if (listHeader != null) {
			Set entrySet = listHeader.entrySet();
		    Iterator iterator = entrySet.iterator();
		    mTopupGroupCollection = new ArrayList<TopupProSectionName>();
		    
		    while (iterator.hasNext()) {
		      Map.Entry me = (Map.Entry) iterator.next();
		      //To get products and their details 		     
		      TopupProSectionName sectionName = new TopupProSectionName();
		        
		      System.out.print("-->" + me.getKey() + ": ");
		      System.out.println(me.getValue());	
		      sectionName.setsectionName((String) me.getKey());
		      // The empty list here is replaced at once by the flexi query result, which is then
		      // passed to the fixed-product query, whose return value replaces it again.
		      listDataChild = new ArrayList<TopupProSectionName.Products>();
		      listDataChild = dataHelper.getFavFlexiTopUpProducts(me.getValue().toString()); 
		      listDataChild = dataHelper.getFavFixTopUpProducts(me.getValue().toString(),listDataChild);
		      // One ID is added per section, even for sections that end up with no products.
		      topupProSectionID.add((String) me.getValue());
		      // Keeps only products whose service ID equals this section's ID, copying each into a
		      // new Products; for section "Mobile" with ID "5" and products of IDs "5", "5", "7",
		      // the group gets two children.
		      for (int j = 0; j < listDataChild.size(); j++) {
		    	  TopupProSectionName.Products topupProduct = new TopupProSectionName.Products();
		    	  if(listDataChild.get(j).getSystemServiceID().equals(me.getValue())){
		    		   topupProduct.setSystemServiceID((listDataChild.get(j).getSystemServiceID()));
		    		   topupProduct.setSystemServiceName((listDataChild.get(j).getSystemServiceName()));
		    		   topupProduct.setProductID(listDataChild.get(j).getProductID());
		    		   topupProduct.setProductCode((listDataChild.get(j).getProductCode()));
		    		   topupProduct.setProductName((listDataChild.get(j).getProductName()));
		    		   topupProduct.setProductDesc((listDataChild.get(j).getProductDesc()));
		    		   topupProduct.setProductType((listDataChild.get(j).getProductType()));
		    		   topupProduct.setBatchID(listDataChild.get(j).getBatchID());
		    		   topupProduct.setMinValue((listDataChild.get(j).getminValue()));
		    		   topupProduct.setMaxValue((listDataChild.get(j).getMaxValue()));
		    		   topupProduct.setImageURL((listDataChild.get(j).getImageURL()));
		    		   topupProduct.setSurchargeType((listDataChild.get(j).getSurchargeType()));
		    		   topupProduct.setSurchargeValue(listDataChild.get(j).getSurchargeValue()); 
		    		   topupProduct.setFieldInfo(listDataChild.get(j).getFieldInfo()); 
		    		   topupProduct.setNotificationInfo(listDataChild.get(j).getNotificationInfo());
		    		   topupProduct.setAllowMinorCurrency(listDataChild.get(j).getAllowMinorCurrency());
		    		   topupProduct.setIsTopupProdFavourite(listDataChild.get(j).getIsTopupProdFavourite());
		    		   // The adapter reads topupProductList, so the add on the next line is what
		    		   // makes a row appear.
		    		   sectionName.setTopupProducts(topupProduct);
		    		   sectionName.topupProductList.add(topupProduct);
		    	  }		    	 
		      }
		      
		      // A section whose filter matched nothing is still added, as a group with zero
		      // children.
		      mTopupGroupCollection.add(sectionName);
				}
			}
		
		// With at least one section the adapter is attached; with a null or empty collection only
		// the no-product message is shown.
		if(mTopupGroupCollection!=null && mTopupGroupCollection.size()>0)
		{
			listAdapter = new ExpandableListAdapter(getActivity(),mTopupGroupCollection,expListView);
			expListView.setAdapter(listAdapter);
		}else{
			txtNoProductMessage.setVisibility(View.VISIBLE);
		}
	}catch(Exception e){
		e.printStackTrace();
		
	}finally{
		dataHelper.close();
	}
	}

	/**
	 * Inner, non-static adapter, so it can reach the fragment's fields and call
	 * startActivityForResult on the fragment.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private ArrayList<TopupProSectionName> listDataHeader;
		ArrayList<TopupProSectionName.Products> topupProducts;
		/**
		 * Holds the same section objects as listDataHeader at construction; addAll copies
		 * references, not products.
		 */
		private ArrayList<TopupProSectionName> mNewTopupGroupCollection;
		private ExpandableListView mExpandableListView;
		/**
		 * One slot per group, sized once when the adapter is built.
		 */
		private int[] groupStatus;
		ImageLoader imageLoader;

		public ExpandableListAdapter(Context context,
				ArrayList<TopupProSectionName> sectionName, ExpandableListView pExpandableListView) {
			this._context = context;
			this.listDataHeader = sectionName;
			this.topupProducts = listDataChild;
			mExpandableListView =pExpandableListView;
			// ImageLoader is a process-wide singleton, initialised here with the library's default
			// configuration.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			
			groupStatus = new int[listDataHeader.size()];
			
			mNewTopupGroupCollection = new ArrayList<TopupProSectionName>();
			mNewTopupGroupCollection.addAll(sectionName);
			// Listeners go on the list passed in, which must be the same view that receives this
			// adapter.
			setListEvent();
		}

		  private void setListEvent() {
		    // Keep only one group expanded at a time
		    mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		      @Override
		      public void onGroupExpand(int groupPosition) {
		        // Opening group 2 while group 0 is open collapses 0 and records 2; re-expanding
		        // the recorded group collapses nothing. Collapsing by hand does not reset the
		        // index.
		        if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
		          mExpandableListView.collapseGroup(lastExpandedPosition);
		        }

		        lastExpandedPosition = groupPosition;
		      }
		    });
		    mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
								
					 // Positions index listDataHeader directly, matching getGroupCount and
					 // getChildrenCount.
					 String ID = listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductID();
					 System.out.println("Product ID in Adapter==>"+ID);	
					 
					 TopupProSectionName sectionName = new TopupProSectionName();
					 // A fresh copy of the tapped product goes into the intent, so putExtra
					 // requires Products to be Serializable or Parcelable.
					 TopupProSectionName.Products  topupPro = new TopupProSectionName.Products();
					 topupPro.setSystemServiceID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSystemServiceID());
					 topupPro.setSystemServiceName(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSystemServiceName());
					 topupPro.setProductID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductID());
					 topupPro.setProductCode(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductCode());
					 topupPro.setProductName(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductName());
					 topupPro.setProductDesc(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductDesc());
					 topupPro.setProductType(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductType());
					 topupPro.setBatchID(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getBatchID());
					 topupPro.setMinValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getminValue());
					 topupPro.setMaxValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getMaxValue());
					 topupPro.setImageURL(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getImageURL());
					 topupPro.setSurchargeType(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSurchargeType());
					 topupPro.setSurchargeValue(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getSurchargeValue());
					 topupPro.setFieldInfo(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getFieldInfo());
					 topupPro.setNotificationInfo(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getNotificationInfo());
					 topupPro.setAllowMinorCurrency(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getAllowMinorCurrency());
					 topupPro.setIsTopupProdFavourite(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getIsTopupProdFavourite());	
					 
					 System.out.println("Products object---"+topupPro.getBatchID());
					
					 // The helper is opened just for the max-value lookup and closed before the
					 // dialog starts.
					 dataHelper = new DataHelper(_context);
						ArrayList<TopupProSectionName.Products> proMaxValue = dataHelper.getMaxvalueofFixPro(topupPro.getProductID(),topupPro.getProductType());
						dataHelper.close();
					 // Request code 11; onActivityResult checks only the result code, which must
					 // also be 11.
					 startActivityForResult(new Intent(getActivity(), TopupDialogActivity.class)
												.putExtra("TopupProduct", topupPro)
												.putExtra("ProMaxValue", proMaxValue),11);
		
					((Activity) _context).overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
					 
					// Returning true marks the click as handled.
					return true;
				}
			});
		  }
		  
		/**
		 * Returns the product name rather than the product object.
		 */
		@Override
		public String getChild(int groupPosition, int childPosititon) {
			return this.listDataHeader.get(groupPosition).topupProductList.get(childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// IDs are plain positions, which hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildHolder childHolder;
			
			// A new row is inflated only when there is no recycled view; the holder stored in the
			// tag saves repeated view lookups.
			if (convertView == null) {
					LayoutInflater infalInflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_item_fragment, null);
				
				childHolder = new ChildHolder();
				childHolder.tvOperatorName = (TextView) convertView.findViewById(R.id.lblListItem);
				childHolder.ivOperatorIcon = (ImageView)convertView.findViewById(R.id.ivOperatorIcon);
				childHolder.ivAddToFavourite = (ImageView)convertView.findViewById(R.id.ivAddToFavourite);	
				childHolder.spinner = (ProgressBar)convertView.findViewById(R.id.loading);
				convertView.setTag(childHolder);
			} else {
				
				childHolder = (ChildHolder) convertView.getTag();
				System.out.println("Tag Value ==>"+convertView.getTag());

			}
			// The favourite icon from the shared row layout is hidden on every row here, including
			// recycled ones.
			childHolder.ivAddToFavourite.setVisibility(convertView.GONE);
			childHolder.tvOperatorName.setText(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getProductName());
			// Final copy so the anonymous listener can reach this row's spinner.
			final ChildHolder holder = childHolder;
			// resetViewBeforeLoading in options clears a recycled row's old image before the new
			// URL loads; the spinner shows until loading succeeds or fails.
			imageLoader. displayImage(listDataHeader.get(groupPosition).topupProductList.get(childPosition).getImageURL(), childHolder.ivOperatorIcon, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					holder.spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					holder.spinner.setVisibility(View.GONE);
				}
				});
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count comes from each group's own product list, so empty sections expand to
			// nothing.
			return this.listDataHeader.get(groupPosition).topupProductList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this.listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final GroupHolder groupHolder;
			if (convertView == null) {
					LayoutInflater infalInflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);
				groupHolder = new GroupHolder();
				groupHolder.title = (TextView) convertView.findViewById(R.id.lblListHeader);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder)convertView.getTag();

			}
			// A null typeface with BOLD applies bold to the default font.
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
		 * Caches the group title view inside a recycled group row.
		 */
		class GroupHolder {
			TextView title;

		}
		/**
		 * Caches a child row's views and its loading spinner.
		 */
		class ChildHolder {
			TextView tvOperatorName;
			ImageView ivOperatorIcon;
			public ImageView ivAddToFavourite;
			 ProgressBar spinner;

		}
		
		/**
		 * Writes every field of the given product through insert_topupFav using a helper of its
		 * own; errors are printed, and the helper is closed only if it was created.
		 */
		void addProductToFav(TopupProSectionName.Products p) {

			DataHelper dh = null;
			try {
				dh = new DataHelper(_context);
				
				 dh.insert_topupFav(p.getSystemServiceID(),
						 p.getSystemServiceName(), p.getProductID(),
						 p.getProductCode(), p.getProductName(), p.getProductDesc(),
						 p.getProductType(), p.getBatchID(), p.getminValue(),
						 p.getMaxValue(), p.getImageURL(), p.getSurchargeType(),
						 p.getSurchargeValue(), p.getFieldInfo(),
						 p.getNotificationInfo(), p.getAllowMinorCurrency());
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(dh!=null)
				dh.close();
			}

		}
		
		

	}
	
	/**
	 * Acts only when the result code is 11 and ignores the request code; the intent must then be
	 * non-null and carry the TopupProcess extra.
	 */
	@Override 
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		
		System.out.println("Topup Fragment on activity result called =>resCode"+resultCode+",reqcode"+reqCode);
		if(resultCode==11){
			String ConfirmationMessage = data.getStringExtra("ConfirmationMessage");
			TopUpProcess topupProcess = data.getParcelableExtra("TopupProcess");
			String amount = data.getStringExtra("Amount");
			String SurchargeType = data.getStringExtra("SurchargeType");
			String SurchargeValue = data.getStringExtra("SurchargeValue");
			String fromMobNo = data.getStringExtra("FromMobNo");
			String custEmail = data.getStringExtra("CustEmail");
			String custMob = data.getStringExtra("CustMob");
			String refNoTextViewLabel = data.getStringExtra("RefNoTextViewLabel");
			String custMobTextViewLabel = data.getStringExtra("FromNoTextViewLabel");
			String custEmailTextViewLabel = data.getStringExtra("CustEmailTextViewLabel");
			
			// The Handler binds to the thread calling this callback, the main thread, and goes to
			// the new TopUpProcess.
			Handler mHandler = new Handler();
			// Copies the product, reference, mobile number, amount, batch, code and email into a
			// process bound to this fragment's activity.
			final TopUpProcess topUpProcess1 = new TopUpProcess(getActivity(), mHandler);
			topUpProcess1.setCurrentTopupProduct(topupProcess.getCurrentTopupProduct());
			topUpProcess1.setReferenceNumber(topupProcess.getReferenceNumber());
			topUpProcess1.setFromMobileNumber(topupProcess.getFromMobileNumber());
			topUpProcess1.setAmount(topupProcess.getAmount());
			topUpProcess1.setBatchID(topupProcess.getBatchID());
			topUpProcess1.setProductCode(topupProcess.getProductCode());
			topUpProcess1.setCustEmail(topupProcess.getCustEmail());
			// The confirmation dialog gets both the rebuilt process and the raw strings and labels
			// from the result intent.
			TopUpConfirm topUpConfirm = new TopUpConfirm(getActivity(),ConfirmationMessage, topUpProcess1,amount,SurchargeType,
						SurchargeValue,fromMobNo,custEmail,custMob,custMobTextViewLabel,custEmailTextViewLabel,refNoTextViewLabel);
			topUpConfirm.show();
		}
	}			

}
