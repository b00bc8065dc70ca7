/*
 * Shows the user's favourite voucher products as expandable sections, one per favourite section,
 * and starts the purchase flow when a product is tapped. prepareListData reads section name to
 * service ID pairs from DataHelper, queries flexi and then fixed favourite products for each
 * section, keeps only products whose service ID matches, and hands the resulting section list to
 * the inner adapter. The adapter draws headers and product rows, loads product icons
 * asynchronously, keeps at most one group open, and on a child tap opens VoucherDialogActivity for
 * a result. onActivityResult turns a result with code 11 into a VoucherConfirm dialog built from
 * the returned extras.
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
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.VoucherDialogActivity;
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
 * Fragment for Voucher Favourite screen.
 */
public class VoucherFavouriteFragment extends Fragment {
	/**
	 * Opened in prepareListData and closed in its finally block; the child click handler replaces
	 * it with a new instance that it opens and closes around a single query.
	 */
	private DataHelper dataHelper;
	private ExpandableListView expListView;
	private ExpandableListAdapter listAdapter;

	/**
	 * After prepareListData this holds the product list returned for the last section processed,
	 * and the adapter constructor copies that reference into voucherProducts.
	 */
	private ArrayList<VoucherProSectionName.VoucherProducts> listDataChild;
	private ArrayList<String> voucherProSectionsName;
	/**
	 * Collects each section's service ID in the same order the sections are added to
	 * mVoucherGroupCollection.
	 */
	private ArrayList<String> voucherProSectionID;
	private ArrayList<VoucherProSectionName> mVoucherGroupCollection;
	/**
	 * Keys are section titles and values are system service IDs; being a LinkedHashMap, iteration
	 * follows insertion order, so groups appear in the order DataHelper returned them.
	 */
	private LinkedHashMap<String, String> listHeader;
	DisplayImageOptions options;
	/**
	 * -1 means no group has been expanded yet; the adapter's expand listener reads and updates it
	 * to keep only one group open.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Made visible only when no sections were built, so the empty screen is not blank.
	 */
	private TextView txtNoProductMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		txtNoProductMessage = (TextView) v
				.findViewById(R.id.tvNoProductMessage);
		
		// Must run after expListView and txtNoProductMessage are found, because it either sets the
		// adapter on the list or shows the empty message.
		prepareListData();

		System.out.println("%%% Ctx==>" + getActivity());

		// Assigned after the adapter is set, but getChildView reads it only when a child row is
		// drawn, which needs a group to be expanded after this method returns. Empty URIs and
		// failed loads show R.drawable.icon, and RGB_565 uses half the memory per pixel of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.icon).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		return v;
	}

	/**
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Any exception while reading or building is only printed, leaving whatever groups were
		// built before the failure unshown; the finally block still closes the helper.
		try {
			dataHelper = new DataHelper(getActivity());
			voucherProSectionID = new ArrayList<String>();

			// A null map skips building entirely, so on a first call mVoucherGroupCollection stays
			// null and the empty message is shown below.
			listHeader = dataHelper.getVoucherProFavouriteSection();

			if (listHeader != null) {
				Set<Map.Entry<String, String>> set = listHeader.entrySet();
				Iterator<Map.Entry<String, String>> i = set.iterator();
				mVoucherGroupCollection = new ArrayList<VoucherProSectionName>();

				while (i.hasNext()) {
					VoucherProSectionName sectionName = new VoucherProSectionName();

					// The entry is raw, which is why key and value are cast to String below.
					Map.Entry me = (Map.Entry) i.next();
					System.out.print("-->" + me.getKey() + ": ");
					System.out.println(me.getValue());
					sectionName.setsectionName((String) me.getKey());
					listDataChild = new ArrayList<VoucherProSectionName.VoucherProducts>();
					// The flexi query runs first and its list is passed into the fixed query; the
					// list that call returns is what the loop below filters for this section.
					listDataChild = dataHelper.getFavFlexiVoucherProducts((String) me
							.getValue());
					listDataChild = dataHelper.getFavFixVoucherProducts((String) me
							.getValue(), listDataChild);
					voucherProSectionID.add((String) me.getValue());

					// Keeps only products whose service ID equals this section's value and copies
					// each one field by field into a new object. For a section mapped to "5", a
					// product with ID "5" is kept and one with "7" is skipped; a null service ID
					// throws and ends the build through the catch.
					for (int index = 0; index < listDataChild.size(); index++) {
						VoucherProSectionName.VoucherProducts voucherProduct = new VoucherProSectionName.VoucherProducts();

						if (listDataChild.get(index).getSystemServiceID()
								.equals(me.getValue())) {
							voucherProduct.setSystemServiceID(listDataChild
									.get(index).getSystemServiceID());
							voucherProduct.setSystemServiceName(listDataChild
									.get(index).getSystemServiceName());
							voucherProduct.setProductID(listDataChild.get(index)
									.getProductID());
							voucherProduct
									.setProductCode(listDataChild.get(index)
											.getProductCode());
							voucherProduct.setProductName(listDataChild
									.get(index).getProductName());
							voucherProduct.setProductDesc(listDataChild
									.get(index).getProductDesc());
							voucherProduct.setProductType(listDataChild
									.get(index).getProductType());
							voucherProduct
									.setQuantity(listDataChild.get(index)
											.getQuantity());
							voucherProduct.setBatchID(listDataChild
									.get(index).getBatchID());
							voucherProduct.setMinValue(listDataChild
									.get(index).getminValue());
							voucherProduct.setMaxValue(listDataChild
									.get(index).getMaxValue());
							voucherProduct.setImageURL(listDataChild
									.get(index).getImageURL());
							voucherProduct
									.setSurchargeType(listDataChild.get(index)
											.getSurchargeType());
							voucherProduct.setSurchargeValue(listDataChild
									.get(index).getSurchargeValue());
							voucherProduct
									.setDynamicFieldInfo(listDataChild.get(
											index).getDynamicFieldInfo());
							voucherProduct.setDynamicNotificationInfo(listDataChild
									.get(index).getDynamicNotificationInfo());
							voucherProduct
									.setAllowMinorCurrency(listDataChild.get(
											index).getAllowMinorCurrency());
							voucherProduct
									.setIsVoucherProdFavourite(listDataChild
											.get(index)
											.getIsVoucherProdFavourite());

							// setVoucherProducts is overwritten on each match, so only the list
							// added on the next line reflects every product; the adapter reads
							// voucherProductList.
							sectionName.setVoucherProducts(voucherProduct);
							sectionName.voucherProductList.add(voucherProduct);
						}
					}

					// The section is added even when no product matched, and such a group then
					// expands to zero children.
					mVoucherGroupCollection.add(sectionName);
				}
			}
			// Covers both a null collection (no map) and an empty one (map with no entries); in
			// either case no adapter is set.
			if (mVoucherGroupCollection != null && mVoucherGroupCollection.size() > 0) {
				listAdapter = new ExpandableListAdapter(getActivity(), mVoucherGroupCollection,expListView);
				expListView.setAdapter(listAdapter);
			}else
			    txtNoProductMessage.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataHelper.close();
		}

	}

	/**
	 * Adapter class for ExpandableListView
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * Used to inflate row layouts and, in the click handler, cast to Activity for the
		 * transition animation, so it must be an Activity.
		 */
		private Context _context;
		/**
		 * The same list object the fragment built, not a copy, so every row lookup reads the
		 * sections directly.
		 */
		private ArrayList<VoucherProSectionName> listDataHeader;
		ArrayList<VoucherProSectionName.VoucherProducts> voucherProducts;
		ImageLoader imageLoader;
		private ExpandableListView mExpandableListView;
		/**
		 * Sized to one slot per group at construction.
		 */
		private int[] groupStatus;
		/**
		 * A shallow copy of the section list: the list is new but the section objects are shared.
		 */
		private ArrayList<VoucherProSectionName> mNewVoucherGroupCollection;

		public ExpandableListAdapter(Context context,
				ArrayList<VoucherProSectionName> sectionName,
				ExpandableListView pExpandableListView) {
			this._context = context;
			this.listDataHeader = sectionName;
			this.voucherProducts = listDataChild;
			this.mExpandableListView = pExpandableListView;

			// Initialised with the library's default configuration each time an adapter is
			// constructed.
			imageLoader = ImageLoader.getInstance(); // Get singleton instance

			// ImageLoader configuration
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));

			groupStatus = new int[listDataHeader.size()];

			mNewVoucherGroupCollection = new ArrayList<VoucherProSectionName>();

			mNewVoucherGroupCollection.addAll(sectionName);
			// Registers the listeners on the list view passed in, so the adapter must be given the
			// same view it is set on.
			setListEvent();
		}

		// Expanded list view Event
		private void setListEvent() {
			mExpandableListView
					.setOnGroupExpandListener(new OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							// Collapses the previous group only when a different one opens. With
							// group 0 open, expanding group 2 collapses 0 and stores 2; expanding
							// 2 again collapses nothing.
							if (lastExpandedPosition != -1
									&& groupPosition != lastExpandedPosition) {
								mExpandableListView
										.collapseGroup(lastExpandedPosition);
							}
							lastExpandedPosition = groupPosition;
						}
					});

			mExpandableListView
					.setOnChildClickListener(new OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							// Read only for the log line below; the product itself is copied field
							// by field next.
							String ID = listDataHeader.get(groupPosition).voucherProductList

							.get(childPosition).getProductID();
							System.out.println("Product ID in Adapter==>" + ID);
							new VoucherProSectionName();
							// A fresh object is filled so the intent extra carries a copy of the
							// selected product rather than the adapter's own instance.
							VoucherProSectionName.VoucherProducts voucherPro = new VoucherProSectionName.VoucherProducts();

							voucherPro
									.setSystemServiceID(listDataHeader
											.get(groupPosition).voucherProductList

											.get(childPosition)
											.getSystemServiceID());
							voucherPro
									.setSystemServiceName(listDataHeader
											.get(groupPosition).voucherProductList

									.get(childPosition).getSystemServiceName());
							voucherPro.setProductID(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getProductID());
							voucherPro.setProductCode(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getProductCode());
							voucherPro.setProductName(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getProductName());
							voucherPro.setProductDesc(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getProductDesc());
							voucherPro.setProductType(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getProductType());
							voucherPro.setQuantity(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getQuantity());
							voucherPro.setBatchID(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getBatchID());
							voucherPro.setMinValue(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getminValue());
							voucherPro.setMaxValue(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getMaxValue());
							voucherPro.setImageURL(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getImageURL());
							voucherPro.setSurchargeType(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getSurchargeType());
							voucherPro.setSurchargeValue(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getSurchargeValue());
							voucherPro
									.setDynamicFieldInfo(listDataHeader.get(
											groupPosition).voucherProductList

									.get(childPosition).getDynamicFieldInfo());
							voucherPro.setDynamicNotificationInfo(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getDynamicNotificationInfo());
							voucherPro.setAllowMinorCurrency(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getAllowMinorCurrency());
							voucherPro.setIsVoucherProdFavourite(listDataHeader
									.get(groupPosition).voucherProductList

							.get(childPosition).getIsVoucherProdFavourite());

							System.out.println("Products object---"
									+ voucherPro.getBatchID());
							// Opens a helper just for the max-value lookup and closes it straight
							// away; this overwrites the fragment's dataHelper field.
							dataHelper = new DataHelper(_context);
							ArrayList<VoucherProSectionName.VoucherProducts> proMaxValue = dataHelper
									.getMaxvalueofFixVoucherPro(
											voucherPro.getProductID(),
											voucherPro.getProductType());
							dataHelper.close();

							// Started through the fragment so the result returns to this
							// fragment's onActivityResult, which tests the result code for 11
							// rather than this request code.
							startActivityForResult(new Intent(getActivity(),
									VoucherDialogActivity.class).putExtra(
									"VoucherProduct", voucherPro).putExtra(
									"ProMaxValue", proMaxValue), 11);
							((Activity) _context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

							// Returning true marks the click as handled by this listener.
							return true;
						}
					});

		}

		/**
		 * Returns the product name string rather than the product object.
		 */
		@Override
		public String getChild(int groupPosition, int childPosititon) {
			return this.listDataHeader.get(groupPosition).voucherProductList

			.get(childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions serve as IDs; together with hasStableIds returning true, an ID stays valid
			// only while the section and product lists are unchanged.
			return childPosition;
		}

		/**
		 * ViewHolder class to get the child view components
		 */
		class ChildHolder {
			TextView tvOperatorName;
			ImageView ivOperatorIcon;
			ImageView ivAddToFavourite;
			ProgressBar spinner;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final ChildHolder holder;
			// A recycled row already carries its ChildHolder in its tag, so inflation and view
			// lookups happen only for new rows.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.list_item_fragment, null);

				holder = new ChildHolder();
				holder.tvOperatorName = (TextView) convertView
						.findViewById(R.id.lblListItem);
				holder.ivOperatorIcon = (ImageView) convertView
						.findViewById(R.id.ivOperatorIcon);
				holder.ivAddToFavourite = (ImageView) convertView
						.findViewById(R.id.ivAddToFavourite);
				holder.spinner = (ProgressBar) convertView
						.findViewById(R.id.loading);

				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();

			}

			// Both views are tagged with the current product's values, so a recycled row always
			// carries the data it is now showing.
			holder.tvOperatorName.setTag(listDataHeader
					.get(groupPosition).voucherProductList
					.get(childPosition).getProductName());
			holder.tvOperatorName.setText(listDataHeader
					.get(groupPosition).voucherProductList

					.get(childPosition).getProductName());
			// The favourite toggle in the shared row layout is hidden on every bind in this list.
			holder.ivAddToFavourite.setVisibility(View.GONE);
			holder.ivOperatorIcon.setTag(listDataHeader
					.get(groupPosition).voucherProductList
					.get(childPosition).getImageURL());

					// The spinner appears when loading starts and is hidden when loading completes
					// or fails; resetViewBeforeLoading in options clears the recycled image first.
					imageLoader.displayImage(this.listDataHeader
					.get(groupPosition).voucherProductList
					.get(childPosition).getImageURL(),
					holder.ivOperatorIcon, 
					options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Only a default branch exists, so every failure type hides the spinner
						// the same way.
						switch (failReason.getType()) {
						default:
							holder.spinner.setVisibility(View.GONE);
						}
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
			// Zero for sections whose filtering kept no products.
			return this.listDataHeader.get(groupPosition).voucherProductList.size();
			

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

		/**
		 * ViewHolder class to get the group view components
		 */
		class GroupHolder {
			TextView title;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// The title comes from the section name set from the map key in prepareListData.
			String headerTitle = this.listDataHeader.get(groupPosition)
					.getsectionName();
			final GroupHolder holder;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);

				holder = new GroupHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.lblListHeader);

				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			// Set on every bind, because a recycled header view may be reused for any group.
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.title.setText(headerTitle);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Positions are used as IDs, so they are only stable while the section list itself
			// does not change.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Voucher Fragment on activity result called =>resCode" + resultCode + ",reqcode" + requestCode);
		
		if ( resultCode == 11) {
			// Every value is read from extras set by the dialog activity; the VoucherProcess extra
			// must be present, since its getters are called below.
			String ConfirmationMessage = data
					.getStringExtra("ConfirmationMessage");
			VoucherProcess voucherProcess = data
					.getParcelableExtra("VoucherProcess");
			String amount = data.getStringExtra("Amount");
			String SurchargeType = data.getStringExtra("SurchargeType");

			String SurchargeValue = data.getStringExtra("SurchargeValue");
			String custMobTextViewLabel = data
					.getStringExtra("FromNoTextViewLabel");
			String custEmailTextViewLabel = data
					.getStringExtra("CustEmailTextViewLabel");
			String pinQuantity = data.getStringExtra("PINQuantity");
			String custEmail = data.getStringExtra("CustEmail");
			String custMob = data.getStringExtra("CustMob");

			Handler mhandler = new Handler();
			// The Handler is created on the thread running this callback, and the new process is
			// built for the current activity.
			VoucherProcess voucherProcess2 = new VoucherProcess(getActivity(),
					mhandler);
			// Fields are copied from the parcelled process into the new one, one by one.
			voucherProcess2.setCurrentVoucherProduct(voucherProcess
					.getCurrentVoucherProduct());
			voucherProcess2.setFromMobileNumber(voucherProcess
					.getFromMobileNumber());
			voucherProcess2.setAmount(voucherProcess.getAmount());
			voucherProcess2.setBatchID(voucherProcess.getBatchID());
			voucherProcess2.setProductCode(voucherProcess.getProductCode());
			voucherProcess2.setPINQunatity(voucherProcess.getPINQuantity());
			voucherProcess2.setCustEmail(voucherProcess.getCustEmail());
			voucherProcess2
					.setVoucherDynamicDataAsJSON(voucherProcess
							.getVoucherDynamicDataAsJSON());

			// The confirmation dialog receives the rebuilt process plus the raw strings returned
			// by the dialog activity, and show displays it on top of the current activity.
			VoucherConfirm voucherConfirm = new VoucherConfirm(getActivity(),
					ConfirmationMessage, voucherProcess2, amount,
					SurchargeType, SurchargeValue, pinQuantity, custMob,
					custEmail, custMobTextViewLabel, custEmailTextViewLabel);

			voucherConfirm.show();

		}
	}
}
