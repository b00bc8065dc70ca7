/*
 * Shows the user's favourite bill-pay products as an expandable list grouped by section, and
 * starts the payment flow when one is tapped. prepareListData reads section names and service IDs
 * from DataHelper, builds one BillPayProSectionName per section holding copied products, and hands
 * them to the inner adapter, or shows a no-products message when nothing comes back. The adapter
 * draws section headers and product rows with remote icons, collapses the previously expanded
 * section when another opens, and opens BillPayDialogActivity for a result on a row tap.
 * onActivityResult turns that dialog's result into a new BillPayProcess and shows a BillPayConfirm
 * dialog for it.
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
import com.solsanor.gh.subscriber.home.BillPayConfirm;
import com.solsanor.gh.subscriber.home.BillPayDialogActivity;
import com.solsanor.gh.subscriber.home.BillPayProcess;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.Products;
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

import org.json.JSONException;

/*
 This class describes the information about the List of BillPay Favourite fragment
 */
public class BillPayFavouriteFragment extends Fragment {

	// init variables
	private ExpandableListView expListView;
	/**
	 * Reassigned for each section in prepareListData, so afterwards it holds the product list
	 * fetched for the last section; the adapter constructor stores this same reference.
	 */
	private ArrayList<BillPayProSectionName.BillPayProduct> listDataChild;
	/**
	 * Maps section name (key) to system service ID (value); being a LinkedHashMap, iteration
	 * follows insertion order, which fixes the order of the groups.
	 */
	private LinkedHashMap<String, String> listHeader;
	private ExpandableListAdapter listAdapter;

	private DataHelper dataHelper;
	/**
	 * Service IDs gathered in the same order as the groups are built.
	 */
	private ArrayList<String> billPayProSectionID;
	private TextView txtNoProductMessage;

	ArrayList<String> proSectionsName = new ArrayList<String>();
	ArrayList<String> proSectionID = new ArrayList<String>();
	ArrayList<Products> mobileproducts,digitalTVProduct,dataTopUpProduct,electricityFav,topUpFav;
	DisplayImageOptions options;
	/**
	 * -1 means no group has been expanded yet; the group-expand listener reads and updates it.
	 */
	private int lastExpandedPosition = -1;

	/**
	 * One entry per favourite section; stays null until prepareListData sees a non-null header
	 * map, and getGroupView reads it directly for header text.
	 */
	private ArrayList<BillPayProSectionName> mBillPayGroupCollection;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);

		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		txtNoProductMessage = (TextView) v
				.findViewById(R.id.tvNoProductMessage);
		// options is built after this call; the adapter does not read it while being constructed,
		// only inside getChildView.
		prepareListData();

		System.out.println("%%% Ctx==>" + getActivity());
		// Empty URIs and failed loads show R.drawable.icon; resetViewBeforeLoading clears a
		// recycled ImageView's old picture first; images are cached on disc, decoded as RGB_565
		// and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.icon).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		return v;
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		try {

			// Closed in the finally block below whether or not the reads succeed.
			dataHelper = new DataHelper(getActivity());
			billPayProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getBillPayProFavouriteSection();
			// A null map skips building entirely, so on a first call mBillPayGroupCollection
			// remains null and the empty message is shown below.
			if (listHeader != null) {
				Set<?> entrySet = listHeader.entrySet();
				Iterator<?> i = entrySet.iterator();

				mBillPayGroupCollection = new ArrayList<BillPayProSectionName>();

				while (i.hasNext()) {
					BillPayProSectionName sectionName = new BillPayProSectionName();

					// Raw Map.Entry: the key becomes the section name and the value is the service
					// ID used to fetch products, both cast to String.
					Map.Entry me = (Map.Entry) i.next();
					System.out.print("-->" + me.getKey() + ": ");
					System.out.println(me.getValue());
					sectionName.setsectionName((String) me.getKey());
					listDataChild = new ArrayList<BillPayProSectionName.BillPayProduct>();
					// The list allocated on the line above is replaced by the one DataHelper
					// returns for this service ID.
					listDataChild = dataHelper
							.getFavBillPayProducts((String) me.getValue());
					billPayProSectionID.add((String) me.getValue());

					for (int index = 0; index < listDataChild.size(); index++) {
						BillPayProSectionName.BillPayProduct billpayProduct = new BillPayProSectionName.BillPayProduct();
						// Fields are copied into the fresh product only when the fetched row's
						// service ID equals this entry's ID, yet every pass adds one product, so a
						// section gets as many children as rows fetched: three rows give three
						// children.
						if (listDataChild.get(index).getSystemServiceID()
								.equals(me.getValue())) {
							billpayProduct
									.setSystemServiceID(listDataChild.get(index)
											.getSystemServiceID());
							billpayProduct
									.setSystemServiceName(listDataChild.get(
											index).getSystemServiceName());
							billpayProduct.setProductID(listDataChild
									.get(index).getProductID());
							billpayProduct.setProductCode(listDataChild.get(
									index).getProductCode());
							billpayProduct.setProductName(listDataChild.get(
									index).getProductName());
							billpayProduct.setProductDesc(listDataChild.get(
									index).getProductDesc());
							billpayProduct.setMinValue(listDataChild.get(index)
									.getminValue());
							billpayProduct.setMaxValue(listDataChild.get(index)
									.getMaxValue());
							billpayProduct.setImageURL(listDataChild.get(index)
									.getImageURL());
							billpayProduct.setCountry(listDataChild.get(index)
									.getCountry());
							billpayProduct.setCompanyID(listDataChild
									.get(index).getCompanyID());
							billpayProduct.setCompanyName(listDataChild.get(
									index).getCompanyName());
							billpayProduct.setFieldLevel(listDataChild.get(
									index).getFieldLevel());
							billpayProduct.setFieldInfo(listDataChild.get(index)
									.getFieldInfo());
							billpayProduct.setSurchargeType(listDataChild.get(
									index).getSurchargeType());
							billpayProduct.setSurchargeValue(listDataChild.get(
									index).getSurchargeValue());
							billpayProduct.setNotificationInfo(listDataChild
									.get(index).getNotificationInfo());
							billpayProduct.setAllowMinorCurrency(listDataChild
									.get(index).getAllowMinorCurrency());
							billpayProduct.setIsBillPayProdFavourite(listDataChild
									.get(index).getIsBillPayProdFavourite());
						}
						// The adapter reads children only from billpayProductList, so the add on
						// the next line is what makes this product a visible row.
						sectionName.setBillPayProducts(billpayProduct);
						sectionName.billpayProductList.add(billpayProduct);
					}
					mBillPayGroupCollection.add(sectionName);

				}
			}
			// Covers both a null header map on a first call (collection never created) and a map
			// with no entries (empty collection).
			if (mBillPayGroupCollection == null
					|| mBillPayGroupCollection.size() <= 0) {
				txtNoProductMessage.setVisibility(View.VISIBLE);
			} else {
				// The adapter's constructor wires the expand and child-click listeners onto
				// expListView.
				listAdapter = new ExpandableListAdapter(getActivity(),
						mBillPayGroupCollection, expListView);
				expListView.setAdapter(listAdapter);
			}

		} catch (Exception e) {
			// Any failure while reading is printed and leaves expListView without an adapter and
			// the empty message hidden.
			e.printStackTrace();
		} finally {
			dataHelper.close();
		}
	}

	/**
	 * Groups are sections and children are the entries of each section's billpayProductList; the
	 * context must be an Activity, because the child-click handler casts it to set the transition
	 * animation.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private ArrayList<BillPayProSectionName> listDataHeader; // header titles
		ArrayList<BillPayProSectionName.BillPayProduct> billPayProducts;
		private ExpandableListView mExpandableListView;
		private int[] groupStatus;
		ImageLoader imageLoader;
		private ArrayList<BillPayProSectionName> mNewBillpayGroupCollection;

		public ExpandableListAdapter(Context context,
				ArrayList<BillPayProSectionName> listDataHeader,
				ExpandableListView pExpandableListView) {
			this._context = context;
			this.listDataHeader = listDataHeader;
			this.billPayProducts = listDataChild;
			this.mExpandableListView = pExpandableListView;
			this.groupStatus = new int[this.listDataHeader.size()];
			// ImageLoader is a process-wide singleton, configured here with the library defaults
			// for the host activity.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));
			mNewBillpayGroupCollection = new ArrayList<BillPayProSectionName>();
			mNewBillpayGroupCollection.addAll(listDataHeader);
			setListEvent();
		}

		private void setListEvent() {
			// Expanding a group collapses the one recorded in lastExpandedPosition, so normally
			// only one section is open at a time.
			mExpandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							// Example: group 0 is open and the user expands group 2, so group 0 is
							// collapsed and 2 is recorded; re-expanding the recorded group
							// collapses nothing.
							if (lastExpandedPosition != -1
									&& groupPosition != lastExpandedPosition) {
								mExpandableListView
										.collapseGroup(lastExpandedPosition);
							}
							lastExpandedPosition = groupPosition;
						}
					});
			mExpandableListView
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							// The product ID is only printed here; the full product is copied
							// below.
							String ID = listDataHeader.get(groupPosition).billpayProductList
									.get(childPosition).getProductID();
							System.out.println("Product ID in Adapter==>" + ID);
							new BillPayProSectionName();
							// The tapped product's fields are copied into a new object that is
							// sent to the dialog, rather than passing the list entry itself.
							BillPayProSectionName.BillPayProduct billPayPro = new BillPayProSectionName.BillPayProduct();
							
							billPayPro
									.setSystemServiceID(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getSystemServiceID());
							billPayPro
									.setSystemServiceName(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getSystemServiceName());
							billPayPro.setProductID(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getProductID());
							billPayPro.setProductCode(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getProductCode());
							billPayPro.setProductName(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getProductName());
							billPayPro.setProductDesc(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getProductDesc());
							billPayPro.setMinValue(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getminValue());
							billPayPro.setMaxValue(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getMaxValue());
							billPayPro.setImageURL(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getImageURL());
							billPayPro
									.setCountry(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition).getCountry());
							billPayPro
									.setCompanyID(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition).getCompanyID());
							billPayPro
									.setCompanyName(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getCompanyName());
							billPayPro
									.setFieldLevel(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition).getFieldLevel());
							billPayPro
									.setFieldInfo(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition).getFieldInfo());
							billPayPro
									.setSurchargeType(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getSurchargeType());
							billPayPro
									.setSurchargeValue(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getSurchargeValue());
							billPayPro
									.setNotificationInfo(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getNotificationInfo());
							billPayPro
									.setAllowMinorCurrency(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getAllowMinorCurrency());
							billPayPro
									.setIsBillPayProdFavourite(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getIsBillPayProdFavourite());
							// A separate helper for this tap; it is closed in the finally block
							// before the dialog is started.
							DataHelper datahelper = new DataHelper(_context);
							// The rows returned for this product ID are sent to the dialog under
							// the ProMaxValue extra.
							ArrayList<BillPayProSectionName.BillPayProduct> proMaxValue = datahelper
									.getMaxvalueofBillPayPro(billPayPro
											.getProductID());
							try{
						try {
							// The return value is not kept; a JSONException is only printed and
							// the dialog still opens.
							datahelper.getDynamicFieldForBillPay(billPayPro.getProductID());
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						}
						finally{
							datahelper.close();
						}
							// Called on the fragment, so the result is delivered to this
							// fragment's onActivityResult; 33 is the request code.
							startActivityForResult(
									new Intent(getActivity(),
											BillPayDialogActivity.class)
											.putExtra("BillPayProduct",
													billPayPro)
											.putExtra("ProMaxValue",
													proMaxValue), 33);
							((Activity) _context).overridePendingTransition(
									R.anim.slide_in_up, R.anim.slide_out_up);
							// Returning true marks the click as handled.
							return true;
						}
					});
		}

		@Override
		public String getChild(int groupPosition, int childPosititon) {
			// Returns the product name string, not the product object.
			return this.listDataHeader.get(groupPosition).billpayProductList
					.get(childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child and group IDs are their positions, which hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			// Rows are recycled: a new view is inflated only when none is offered, and its
			// subviews are cached in a ChildHolder tag so later binds skip findViewById.
			if (convertView == null) {

				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.list_item_fragment, null);

				childHolder = new ChildHolder();
				childHolder.tvOperatorName = (TextView) convertView
						.findViewById(R.id.lblListItem);
				childHolder.ivOperatorIcon = (ImageView) convertView
						.findViewById(R.id.ivOperatorIcon);
				childHolder.ivAddToFavourite = (ImageView) convertView
						.findViewById(R.id.ivAddToFavourite);

				childHolder.spinner = (ProgressBar) convertView
						.findViewById(R.id.loading);

				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();

			}
			// The add-to-favourite icon is hidden on every row of this list.
			childHolder.ivAddToFavourite.setVisibility(View.GONE);
			childHolder.tvOperatorName.setTag(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getProductName());
			childHolder.tvOperatorName
					.setText(listDataHeader.get(groupPosition).billpayProductList
							.get(childPosition).getProductName());
			childHolder.ivOperatorIcon
					.setTag(listDataHeader.get(groupPosition).billpayProductList
							.get(childPosition).getImageURL());

			final ChildHolder holder = childHolder;
			// The listener shows the row's spinner when loading starts and hides it on either
			// completion or failure; holder is final so the anonymous listener can reach it.
			imageLoader.displayImage(
					listDataHeader.get(groupPosition).billpayProductList
							.get(childPosition).getImageURL(),
					childHolder.ivOperatorIcon, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							holder.spinner.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.spinner.setVisibility(View.GONE);
						}
					});

			return convertView;
		}

		class ChildHolder {
			TextView tvOperatorName;
			ImageView ivOperatorIcon, ivAddToFavourite;
			ProgressBar spinner;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count is the size of that section's billpayProductList.
			return this.listDataHeader.get(groupPosition).billpayProductList
					.size();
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

		class GroupHolder {
			TextView title;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Group headers use the same holder pattern as child rows.
				convertView = infalInflater.inflate(R.layout.list_group, null);

				groupHolder = new GroupHolder();
				groupHolder.title = (TextView) convertView
						.findViewById(R.id.lblListHeader);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.title.setTypeface(null, Typeface.BOLD);
			
			// Header text comes from the fragment's mBillPayGroupCollection, the list the adapter
			// was built with, so it matches listDataHeader.
			groupHolder.title.setText(mBillPayGroupCollection.get(groupPosition)
					.getsectionName());
						

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// IDs are plain positions, reported as stable.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	// Handle response from the BillPay Confirm Dialog result
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		System.out.println("Billpay Fragment on activity result called =>resCode" + resCode + ",reqcode" + reqCode);
		// A null Intent is ignored, and only result code 33 is acted on; the request code is
		// printed but not checked.
		if (data != null) {
			
			if(resCode==33){
			String ConfirmationMessage = data
					.getStringExtra("ConfirmationMessage");
			BillPayProcess billPayProcess = data
					.getParcelableExtra("BillPayProcess");
			// This Amount extra goes to BillPayConfirm, while the new process takes its amount
			// from the returned BillPayProcess.
			String rechargeAmount = data.getStringExtra("Amount");
			String custMobNo = data.getStringExtra("CustMobNo");
			String custEmailAdd = data.getStringExtra("CustEmailAddress");
			String SurchargeType = data.getStringExtra("SurchargeType");
			String SurchargeValue = data.getStringExtra("SurchargeValue");
			String custMobTextViewLabel = data.getStringExtra("FromNoTextViewLabel");
			String custEmailTextViewLabel = data.getStringExtra("CustEmailTextViewLabel");

			// The Handler binds to the looper of the thread running onActivityResult and is passed
			// into the new BillPayProcess.
			Handler mHandler = new Handler();

			// A new process is built with this activity and handler. The number, amount, dynamic
			// JSON and current product are copied from the returned one, the e-mail from the extras.
			BillPayProcess billProcess = new BillPayProcess(getActivity(),
					mHandler);
			billProcess.setFromMobileNumber(billPayProcess
					.getFromMobileNumber());
			billProcess.setAmount(billPayProcess.getAmount());
			billProcess.setCustEmail(custEmailAdd);
			billProcess.setBillpayDynamicDataAsJSON(billPayProcess
					.getBillpayDynamicDataAsJSON());

			billProcess.setCurrentBillPayProduct(billPayProcess
					.getCurrentBillPayProduct());
			BillPayConfirm billPayConfirm = new BillPayConfirm(getActivity(),
					ConfirmationMessage, billProcess, rechargeAmount,
					custMobNo, custEmailAdd, SurchargeType, SurchargeValue,custMobTextViewLabel,custEmailTextViewLabel);
			// The confirm dialog receives the process plus the display values and labels read from
			// the extras.
			billPayConfirm.show();

		}
	}

	}
}
