/*
 * Shows the user's favourite remittance products in an expandable list, grouped into sections, and
 * opens the remittance type screen for a tapped product. onCreateView inflates the layout and
 * calls prepareListData. That method reads section names and service IDs from DataHelper and
 * fetches the favourite products for each ID. It then hands the groups to the inner
 * ExpandableListAdapter, or shows a no-products message when there are none. The adapter draws
 * section headers and product rows, loading icons with Universal Image Loader and the display
 * options built in onCreateView. On a child tap it looks up that product's remittance types and
 * starts RemittanceTypeActivity for a result.
 */
package com.solsanor.gh.subscriber.favourite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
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
import com.solsanor.gh.subscriber.home.RemittanceFragment;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.remittance.RemittanceTypeActivity;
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

public class RemittanceFavouriteFragment extends Fragment {
	
	private MenuItem searchItem;
	private SearchView searchView;
	private LinkedHashMap<String, String> listHeader;
	private DataHelper dataHelper;
	private ExpandableListView expListView;
	private ExpandableListAdapter listAdapter;
	private TextView txtNoProductMessage;
	private ArrayList<IRProSectionName> mIRGroupCollection;
	private ArrayList<IRProSectionName.IRProducts> listDataChild;
	private ArrayList<String> IRProSectionID , IRProSectionsName;
	
	
	
	static RemittanceFragment f;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	DisplayImageOptions options;
	
	
	
	/**
	 * Position of the group opened most recently; -1 means no group has been expanded yet. The
	 * adapter's expand listener reads and updates it.
	 */
	private int lastExpandedPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);
		
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		
		txtNoProductMessage = (TextView) v.findViewById(R.id.tvNoProductMessage);
		// The list data and adapter are set up here, before the options field is assigned below;
		// getChildView reads options only when rows are drawn.
		prepareListData();
		System.out.println("%%% Ctx==>"+getActivity());
		

		// Used by getChildView for every product icon: a missing or failed image falls back to the
		// app icon, and resetViewBeforeLoading clears a recycled row's old icon before the new one
		// loads.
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
		
		return v;
	}

	
	 /*
     * Preparing the list data
     */
    private void prepareListData() {
    	try{
    		listHeader = new LinkedHashMap<String, String>();
    		dataHelper = new DataHelper(getActivity());
    	    
    	    IRProSectionID = new ArrayList<String>();
    	    // The returned map's keys are section names and its values are system service IDs; a
    	    // LinkedHashMap iterates in insertion order, so sections appear in the order
    	    // DataHelper filled it.
    	    listHeader = dataHelper.getRemittanceProFavouriteSection();
    	   
    	    
    	    // A null map leaves mIRGroupCollection null, which the check after this block treats
    	    // like an empty result and shows the no-products message.
    	    if(listHeader != null ){
				Set<Map.Entry<String,String>> entrySet = listHeader.entrySet();
				 Iterator<Map.Entry<String,String>> i = entrySet.iterator();
				 Map.Entry<String,String> me ;
				 mIRGroupCollection = new ArrayList<>();
				 
				 while (i.hasNext()) {
					 IRProSectionName sectionName = new IRProSectionName();
					 me = i.next();
					 System.out.print("-->"+me.getKey() + ": ");
					 System.out.println(me.getValue());
					 
					 sectionName.setsectionName(me.getKey());
					
					 listDataChild = new ArrayList<IRProSectionName.IRProducts>();
					 // Replaces the empty list made on the line above; listDataChild is a field,
					 // so after the loop it holds the products fetched for the last section.
					 listDataChild = dataHelper.getFavIRProducts(me.getValue().toString());
					 System.out.println("Getting products for sys ser ID:"+me.getValue().toString());
					 IRProSectionID.add(me.getValue());
					 
					 	for(int j = 0; j < listDataChild.size() ; j++){
					 		IRProSectionName.IRProducts IRProduct = new IRProSectionName.IRProducts();
					 		// Only products whose service ID equals this section's ID are copied,
					 		// e.g. for an entry "Banks" -> "12", a fetched product with ID "12" is
					 		// kept and one with "7" is skipped.
					 		if(listDataChild.get(j).getSystemServiceID().equals(me.getValue())){
					 			IRProduct.setSystemServiceID(listDataChild.get(j).getSystemServiceID());
					 			IRProduct.setSystemServiceName(listDataChild.get(j).getSystemServiceName());
					 			IRProduct.setProductID(listDataChild.get(j).getProductID());
					 			IRProduct.setProductName(listDataChild.get(j).getProductName());
					 			IRProduct.setProductDescription(listDataChild.get(j).getProductDescription());
					 			IRProduct.setRemitType(listDataChild.get(j).getRemitType());
					 			IRProduct.setRemitName(listDataChild.get(j).getRemitName());
					 			IRProduct.setBatchID(listDataChild.get(j).getBatchID());
					 			IRProduct.setBatchName(listDataChild.get(j).getBatchName());
					 			IRProduct.setBatchDesc(listDataChild.get(j).getBatchDesc());
					 			IRProduct.setProductCode(listDataChild.get(j).getProductCode());
					 			IRProduct.setMinValue(listDataChild.get(j).getMinValue());
					 			IRProduct.setMaxValue(listDataChild.get(j).getMaxValue());
					 			IRProduct.setImageURL(listDataChild.get(j).getImageURL());
					 			IRProduct.setSurchargeType(listDataChild.get(j).getSurchargeType());
					 			IRProduct.setSurchargeValue(listDataChild.get(j).getSurchargeValue());
					 			IRProduct.setFieldLevel(listDataChild.get(j).getFieldLevel());
					 			IRProduct.setDynamicFieldInfo(listDataChild.get(j).getDynamicFieldInfo());
					 			IRProduct.setDynamicNotificationInfo(listDataChild.get(j).getDynamicNotificationInfo());
					 			IRProduct.setAllowMinorCurrency(listDataChild.get(j).getAllowMinorCurrency());
					 			IRProduct.setIsRemittanceProdFavourite(listDataChild.get(j).getIsRemittanceProdFavourite());
					 			
					 			// Each copy is both set as the section's current product and
					 			// appended to IRProductList; the adapter reads only IRProductList.
					 			sectionName.setIRProducts(IRProduct); 
					 			sectionName.IRProductList.add(IRProduct);
					 			
					 			
					 		}
			        	}
					
					// Sections with an empty name are dropped, even though their service ID was
					// already added to IRProSectionID above.
					if(sectionName != null && sectionName.getsectionName().length()>0){
						mIRGroupCollection.add(sectionName);
					}
					
	
				 }
			}
    	    
            if(mIRGroupCollection==null || mIRGroupCollection.size()<=0){
            	
            	txtNoProductMessage.setVisibility(View.VISIBLE);
            	
            }else{
            	
            	listAdapter = new ExpandableListAdapter(getActivity(), mIRGroupCollection, expListView);
            	expListView.setAdapter(listAdapter); 
            	
            }
            

    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		// Runs on success and failure so the helper opened at the top is closed.
    		dataHelper.close();
    	}

    }
    
    
    
    
    
    /*
     * Creating the Adapter
     */
    class ExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * The fragment's activity, used to inflate rows and, cast to Activity, to set the
         * transition animation on child clicks.
         */
        private Context _context;
        private ArrayList<IRProSectionName>  listDataHeader;
        ArrayList<IRProSectionName.IRProducts> IRProducts;
       
        private ArrayList<IRProSectionName> mNewIRGroupCollection;
        private ExpandableListView mExpandableListView;
        ImageLoader imageLoader;
    	private int[] groupStatus;
    	

        public ExpandableListAdapter(Context context,ArrayList<IRProSectionName> listDataHeader,
        		ExpandableListView pExpandableListView) {
            this._context = context;
            this.listDataHeader = listDataHeader;
            // Takes whatever list the fragment's listDataChild field holds at construction time,
            // not a per-section list.
            this.IRProducts = listDataChild;
            this.mExpandableListView = pExpandableListView;
           
          imageLoader = ImageLoader.getInstance();

    		// Initialises the shared ImageLoader singleton with the default configuration each
    		// time an adapter is built.
    		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

    		// One slot per group, sized from the section count at construction.
    		groupStatus = new int[listDataHeader.size()];


    		mNewIRGroupCollection  = new ArrayList<IRProSectionName>();
    		// A separate list holding the same section objects, so later changes to this list do
    		// not alter listDataHeader.
    		this.mNewIRGroupCollection.addAll( listDataHeader);

			setListEvent();
        }
        
             
        
        private void setListEvent() {
        	
        	// Keep only one group expanded at a time
        	mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
        		
        		@Override
        		public void onGroupExpand(int groupPosition) {
        			// Example: with group 0 open, expanding group 2 collapses 0 and stores 2;
        			// expanding an already stored group collapses nothing.
        			if (lastExpandedPosition != -1
        					&& groupPosition != lastExpandedPosition) {
        				mExpandableListView.collapseGroup(lastExpandedPosition);
        			}
        			lastExpandedPosition = groupPosition;
        		}
        		
        	});

        	mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

        		@Override
        		public boolean onChildClick(ExpandableListView parent, View v,
        				int groupPosition, int childPosition, long id) {
        			
        			// Rows map to data by position: the group index picks the section and the
        			// child index picks a product in its IRProductList.
        			String productID = listDataHeader.get(groupPosition).IRProductList.get(childPosition).getProductID();
        			System.out.println("Product ID in Adapter==>"+productID);
        			
        			ArrayList<IRProSectionName.IRProducts> remittanceType = new ArrayList<IRProSectionName.IRProducts>();

        			// Reuses the fragment's dataHelper field and closes it right after the lookup.
        			dataHelper = new DataHelper(_context);
        			remittanceType = dataHelper.getSelectedIRProductRemittanceType(productID);
        			dataHelper.close();
        			

        			// Request code 44 identifies this launch when a result comes back.
        			startActivityForResult(new Intent(getActivity(),RemittanceTypeActivity.class).
        			putExtra("ProductID", productID)
        			.putExtra("RemittanceType",remittanceType)
        			
        			,
        			44);
        			((Activity) _context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        			// True marks the click as handled.
        			return true;
        		}
        	});

        	
        }

        
       
        @Override
        public String getChild(int groupPosition, int childPosititon) {
        	// Returns the product's name, not the product object.
        	return listDataHeader.get(groupPosition).IRProductList.get(childPosititon).getProductName();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positions double as IDs, which hasStableIds below declares stable.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {

            ChildHolder childHolder;
    		 

    		 // Inflates and caches the row's views in a ChildHolder only for new rows; recycled
    		 // rows reuse the holder from their tag.
    		 if (convertView == null) {
    			 LayoutInflater inflater = (LayoutInflater) this._context
    		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		     convertView = inflater.inflate(R.layout.list_item_fragment, null);
    		     childHolder = new ChildHolder();
    		     childHolder.tvOperatorName = (TextView) convertView
    		    		.findViewById(R.id.lblListItem);
    		     childHolder.ivOperatorIcon = (ImageView) convertView
    		    		.findViewById(R.id.ivOperatorIcon);
    		     childHolder.ivAddToFavourite = (ImageView) convertView
    		    		.findViewById(R.id.ivAddToFavourite);
    		     childHolder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);
    		  
    		     convertView.setTag(childHolder);
    		} else {

    			childHolder = (ChildHolder) convertView.getTag();
    			
    		}
    		
    		// Hides the add-to-favourite icon on every row, since each item shown here is already
    		// a favourite.
    		childHolder.ivAddToFavourite.setVisibility(View.GONE);
    		
    		childHolder.tvOperatorName.setTag(listDataHeader.get(groupPosition).IRProductList.get(childPosition).getProductName());
    		childHolder.tvOperatorName.setText(listDataHeader.get(groupPosition).IRProductList.get(childPosition).getProductName());
    		
    		
    		childHolder.ivOperatorIcon.setTag(listDataHeader.get(groupPosition).IRProductList.get(childPosition).getImageURL());
    		// A final copy so the anonymous listener can reach this row's spinner.
    		final ChildHolder holder = childHolder;
    		imageLoader.displayImage(listDataHeader.get(groupPosition).IRProductList.get(childPosition).getImageURL(), childHolder.ivOperatorIcon,options,new SimpleImageLoadingListener(){
        		@Override
        		public void onLoadingStarted(String imageUri, View view) {
        			// The spinner shows while the icon loads and is hidden again when loading
        			// fails or completes.
        			holder.spinner.setVisibility(View.VISIBLE);
        			
        		}
        		@Override
        		public void onLoadingFailed(String imageUri, View view,
        				FailReason failReason) {
    				// Every failure type falls to the default branch and simply hides the spinner.
    				switch (failReason.getType()) {
    	            default:
    	                holder.spinner.setVisibility(View.GONE);
    	                return;
    	        }
        		}			
        		@Override
        		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    				holder.spinner.setVisibility(View.GONE);
        		}
        	});

    		return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The number of products in the section at this position.
            return this.listDataHeader.get(groupPosition).IRProductList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the whole section object, while getChild returns only a name.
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
            
            GroupHolder groupHolder;
    		 

    		 if (convertView == null) {
    			 LayoutInflater inflater = (LayoutInflater) this._context
    		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		     // Same holder caching as getChildView, with a single title view.
    		     convertView = inflater.inflate(R.layout.list_group, null);
    		     groupHolder = new GroupHolder();
    		     groupHolder.title = (TextView) convertView.findViewById(R.id.lblListHeader);
    		     
    		     convertView.setTag(groupHolder);
    		} else {

    			groupHolder = (GroupHolder) convertView.getTag();
    			
    		}
    		
    		// Section titles are always bold and show the section name.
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
            // Must return true for the child click listener in setListEvent to fire.
            return true;
        }
        
        /**
         * Holds the header title view, stored as the group row's tag.
         */
        class GroupHolder {
        	TextView title;
        }
        
        /**
         * Holds a product row's views, stored as the row's tag so recycled rows skip findViewById.
         */
        class ChildHolder {
        	TextView tvOperatorName;
        	ImageView ivOperatorIcon;
        	ImageView ivAddToFavourite;

    		ProgressBar spinner;
        }

    }

}
