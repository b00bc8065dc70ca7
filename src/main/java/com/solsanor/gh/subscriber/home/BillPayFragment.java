/*
 * Shows bill-pay products grouped by section in an expandable list, and lets the user search them,
 * mark favourites and open a payment dialog for a chosen product. onCreateView calls
 * prepareListData, which reads section-name/service-ID pairs and products from DataHelper, groups
 * products by matching service ID and hands the groups to the inner adapter. Selecting the search
 * action attaches a query listener that asks the adapter to rebuild its groups through
 * prepareFilterListData. The adapter's group list is the same list object as the fragment's
 * mBillPayGroupCollection, so filtering changes both. Tapping a product starts
 * BillPayDialogActivity for a result, and onActivityResult turns the returned extras into a
 * BillPayConfirm dialog.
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
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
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

/**
 * Silences lint's newer-API warnings for the whole class.
 */
@SuppressLint("NewApi")
public class BillPayFragment extends Fragment {

	/**
	 * Created only when prepareListData builds at least one group, and null otherwise; collapseAll
	 * and the search listener both call into it.
	 */
	private ExpandableListAdapter listAdapter;
	private ExpandableListView expListView;
	/**
	 * Scratch list that both list builders reassign for every section; the adapter constructor
	 * also reads whatever it last held.
	 */
	private ArrayList<BillPayProSectionName.BillPayProduct> listDataChild;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	private TextView txtNoProductMessage;
	/**
	 * Position of the group the expand listener last opened; -1 means none is tracked, and
	 * expandAll sets it so that opening every group does not collapse the previous one.
	 */
	private int lastExpandedPosition = -1;

	/**
	 * Set only when the search menu item is selected; onCreate and the child-click handler check
	 * it and searchView for null before closing the search.
	 */
	private MenuItem searchItem;
	private SearchView searchView;
	private DataHelper dataHelper;
	DisplayImageOptions options;
	/**
	 * Groups built by prepareListData; the adapter keeps this same list as listDataHeader, so
	 * clearing or refilling it during a search also changes what this field holds.
	 */
	private ArrayList<BillPayProSectionName> mBillPayGroupCollection;
	private ArrayList<String> billpayProSectionsName;
	private ArrayList<String> billpayProSectionID;
	/**
	 * Section name mapped to system service ID; the LinkedHashMap keeps DataHelper's order, which
	 * becomes the group order on screen.
	 */
	private LinkedHashMap<String, String> listHeader;
	static BillPayFragment f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without setHasOptionsMenu the fragment's menu callbacks, including the search handling
		// below, are not called; the invalidate makes the activity rebuild its menu with that in
		// effect.
		setHasOptionsMenu(true);
		getActivity().supportInvalidateOptionsMenu();

		if (searchItem != null)
			MenuItemCompat.collapseActionView(searchItem);

		// Options used by every child row. An empty URI or a failed load shows R.drawable.icon,
		// resetViewBeforeLoading clears a recycled row's old icon first, and RGB_565 uses 2 bytes
		// per pixel instead of 4; images fade in over 300 ms and are cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.icon).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.myfragment_layout, container, false);

		// Both views must be found before prepareListData runs, because it either sets the adapter
		// on expListView or makes txtNoProductMessage visible.
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);

		txtNoProductMessage = (TextView) v
				.findViewById(R.id.tvNoProductMessage);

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
		switch (item.getItemId()) {
		// The query listener is attached only here, so filtering starts working only after the
		// user first selects the search action.
		case R.id.menu_item_search:
			searchItem = item;
			searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

			searchView.setQueryHint("Search Products");
			searchView.clearFocus();
			searchView.setIconifiedByDefault(true);

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String query) {
					try {
						collapseAll();
						listAdapter.filterData(query);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return false;
				}
			});

			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds one group per section and fills it with the products whose system service ID equals
	 * the section's value, then sets the adapter, or shows the empty message when no group was
	 * built. For example, sections {Electricity=7, Water=9} and products with service IDs 7, 7 and
	 * 9 give Electricity two children and Water one. Any exception skips the adapter setup, and
	 * the helper is closed in finally either way.
	 */
	private void prepareListData() {
		try {
			listHeader = new LinkedHashMap<String, String>();
			dataHelper = new DataHelper(getActivity());
			billpayProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getSectionS();
			if (listHeader != null) {
				Set<Map.Entry<String, String>> entrySet = listHeader.entrySet();
				Iterator<Map.Entry<String, String>> i = entrySet.iterator();
				// Sections with no matching products are still added here as long as their name is
				// non-empty, unlike in prepareFilterListData.
				mBillPayGroupCollection = new ArrayList<BillPayProSectionName>();

				while (i.hasNext()) {
					BillPayProSectionName sectionName = new BillPayProSectionName();
					Map.Entry me = (Map.Entry) i.next();
					System.out.print("-->" + me.getKey() + ": ");
					System.out.println(me.getValue());
					sectionName.setsectionName((String) me.getKey());
					listDataChild = new ArrayList<BillPayProSectionName.BillPayProduct>();
					// The full product list is read again for every section and narrowed by the
					// comparison below, so n sections mean n reads.
					listDataChild = dataHelper.getProductsForBillPay();
					System.out.println("Getting products for sys ser ID:"
							+ me.getValue().toString());
					billpayProSectionID.add((String) me.getValue());

					for (int k = 0; k < listDataChild.size(); k++) {
						// Each match is copied field by field into a new product object, so the
						// group holds its own instances rather than the ones DataHelper returned.
						BillPayProSectionName.BillPayProduct billpayProduct = new BillPayProSectionName.BillPayProduct();

						if (listDataChild.get(k).getSystemServiceID()
								.equals(me.getValue())) {
							billpayProduct.setSystemServiceID(listDataChild
									.get(k).getSystemServiceID());
							billpayProduct.setSystemServiceName(listDataChild
									.get(k).getSystemServiceName());
							billpayProduct.setProductID(listDataChild.get(k)
									.getProductID());
							billpayProduct.setProductCode(listDataChild.get(k)
									.getProductCode());
							billpayProduct.setProductName(listDataChild.get(k)
									.getProductName());
							billpayProduct.setProductDesc(listDataChild.get(k)
									.getProductDesc());
							billpayProduct.setMinValue(listDataChild.get(k)
									.getminValue());
							billpayProduct.setMaxValue(listDataChild.get(k)
									.getMaxValue());
							billpayProduct.setImageURL(listDataChild.get(k)
									.getImageURL());
							billpayProduct.setCountry(listDataChild.get(k)
									.getCountry());
							billpayProduct.setCompanyID(listDataChild.get(k)
									.getCompanyID());
							billpayProduct.setCompanyName(listDataChild.get(k)
									.getCompanyName());
							billpayProduct.setFieldLevel(listDataChild.get(k)
									.getFieldLevel());
							billpayProduct.setFieldInfo(listDataChild.get(k)
									.getFieldInfo());
							billpayProduct.setSurchargeType(listDataChild
									.get(k).getSurchargeType());
							billpayProduct.setSurchargeValue(listDataChild
									.get(k).getSurchargeValue());
							billpayProduct.setNotificationInfo(listDataChild
									.get(k).getNotificationInfo());
							billpayProduct.setAllowMinorCurrency(listDataChild
									.get(k).getAllowMinorCurrency());
							billpayProduct
									.setIsBillPayProdFavourite(listDataChild
											.get(k)
											.getIsBillPayProdFavourite());

							// Appending to billpayProductList is what matters for display: the
							// adapter reads that list for child counts and rows.
							sectionName.setBillPayProducts(billpayProduct);
							sectionName.billpayProductList.add(billpayProduct);
						}

					}

					if (sectionName != null
							&& sectionName.getsectionName().length() > 0) {
						mBillPayGroupCollection.add(sectionName);
					}
				}

			}

			/** Set list view adapter **/
			if (mBillPayGroupCollection != null
					&& mBillPayGroupCollection.size() > 0) {
				listAdapter = new ExpandableListAdapter(getActivity(),
						mBillPayGroupCollection, expListView);
				expListView.setAdapter(listAdapter);
				// Collapsing right after setAdapter makes every group start closed.
				collapseAll();

			} else {
				// Shown only when no group was built; filterData hides it again once results
				// appear.
				txtNoProductMessage.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataHelper.close();
		}
	}

	/**
	 * Same grouping as prepareListData, but each section asks DataHelper only for products of its
	 * own service ID that match the query, and sections with no such products are left out.
	 * Returns the groups, null when DataHelper returned no sections, or null after printing any
	 * exception. The helper is closed in finally before the value reaches the caller.
	 */
	private ArrayList<BillPayProSectionName> prepareFilterListData(String query) {

		try {
			listHeader = new LinkedHashMap<String, String>();
			dataHelper = new DataHelper(getActivity());
			billpayProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getSectionS();
			ArrayList<BillPayProSectionName> itemParents = null;
			if (listHeader != null) {
				Set<Map.Entry<String, String>> entrySet = listHeader.entrySet();
				Iterator<Map.Entry<String, String>> i = entrySet.iterator();
				itemParents = new ArrayList<BillPayProSectionName>();

				while (i.hasNext()) {
					BillPayProSectionName sectionName = new BillPayProSectionName();
					Map.Entry me = (Map.Entry) i.next();
					System.out.print("-->" + me.getKey() + ": ");
					System.out.println(me.getValue());
					sectionName.setsectionName((String) me.getKey());
					listDataChild = new ArrayList<BillPayProSectionName.BillPayProduct>();
					listDataChild = dataHelper.getFilterProductsForBillPay(me
							.getValue().toString(), query);
					System.out.println("Getting products for sys ser ID:"
							+ me.getValue().toString());
					billpayProSectionID.add((String) me.getValue());

					// An empty or null result skips the section entirely, so a query that matches
					// nothing in it removes its header from the results.
					if (listDataChild != null && listDataChild.size() > 0) {
						for (int k = 0; k < listDataChild.size(); k++) {
							BillPayProSectionName.BillPayProduct billpayProduct = new BillPayProSectionName.BillPayProduct();

							// Repeats the service-ID restriction that DataHelper was given for
							// this section, keeping only exact matches.
							if (listDataChild.get(k).getSystemServiceID()
									.equals(me.getValue())) {
								billpayProduct.setSystemServiceID(listDataChild
										.get(k).getSystemServiceID());
								billpayProduct
										.setSystemServiceName(listDataChild.get(
												k).getSystemServiceName());
								billpayProduct.setProductID(listDataChild.get(k)
										.getProductID());
								billpayProduct
										.setProductCode(listDataChild.get(k)
												.getProductCode());
								billpayProduct
										.setProductName(listDataChild.get(k)
												.getProductName());
								billpayProduct
										.setProductDesc(listDataChild.get(k)
												.getProductDesc());
								billpayProduct.setMinValue(listDataChild.get(k)
										.getminValue());
								billpayProduct.setMaxValue(listDataChild.get(k)
										.getMaxValue());
								billpayProduct.setImageURL(listDataChild.get(k)
										.getImageURL());
								billpayProduct.setCountry(listDataChild.get(k)
										.getCountry());
								billpayProduct
										.setCompanyID(listDataChild.get(k)
												.getCompanyID());
								billpayProduct.setCompanyName(listDataChild
										.get(k).getCompanyName());
								billpayProduct.setFieldLevel(listDataChild
										.get(k).getFieldLevel());
								billpayProduct.setFieldInfo(listDataChild
										.get(k).getFieldInfo());
								billpayProduct.setSurchargeType(listDataChild
										.get(k).getSurchargeType());
								billpayProduct.setSurchargeValue(listDataChild
										.get(k).getSurchargeValue());
								billpayProduct
										.setNotificationInfo(listDataChild.get(
												k).getNotificationInfo());
								billpayProduct
										.setAllowMinorCurrency(listDataChild
												.get(k)
												.getAllowMinorCurrency());
								billpayProduct
										.setIsBillPayProdFavourite(listDataChild
												.get(k)
												.getIsBillPayProdFavourite());

								sectionName.billpayProductList
										.add(billpayProduct);
								sectionName.setBillPayProducts(billpayProduct);
							}

						}
						if (sectionName != null
								&& sectionName.getsectionName().length() > 0) {
							itemParents.add(sectionName);
						}

					}
				}

			}

			return itemParents;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			dataHelper.close();
		}
	}

	// Method to expand all groups
	private void expandAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			// The expand listener collapses the tracked group whenever another one opens.
			// Resetting it to -1 before each expandGroup lets every group stay open, and after the
			// loop the last index, count - 1, is tracked.
			lastExpandedPosition = -1;
			expListView.expandGroup(i);
		}
	}

	// Method to collapse all groups
	private void collapseAll() {
		// Uses the adapter's current group count, so after filtering only the groups now in the
		// list are collapsed.
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.collapseGroup(i);
		}
	}

	/**
	 * Serves groups from listDataHeader and their products from each group's billpayProductList,
	 * and installs the list's expand and child-click listeners. filterData replaces the contents
	 * of listDataHeader in place and then refreshes the view.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private ArrayList<BillPayProSectionName> listDataHeader; // header
																	// titles
		ArrayList<BillPayProSectionName.BillPayProduct> billPayProducts;
		ImageLoader imageLoader;
		private int[] groupStatus;
		private ExpandableListView mExpandableListView;
		private ArrayList<BillPayProSectionName> mNewBillpayGroupCollection;

		public ExpandableListAdapter(Context context,
				ArrayList<BillPayProSectionName> sectionName,
				ExpandableListView pExpandableListView) {
			this._context = context;
			// listDataHeader is the caller's list itself, not a copy; in this fragment that is
			// mBillPayGroupCollection.
			this.listDataHeader = sectionName;
			this.billPayProducts = listDataChild;
			this.mExpandableListView = pExpandableListView;
			this.groupStatus = new int[this.listDataHeader.size()];
			// ImageLoader is a process-wide singleton; init is called with the library's default
			// configuration each time an adapter is created.
			this.imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));

			// A separate list holding the same group objects as the full, unfiltered set, so the
			// complete groups stay reachable after a search clears listDataHeader.
			mNewBillpayGroupCollection = new ArrayList<BillPayProSectionName>();
			mNewBillpayGroupCollection.addAll(sectionName);
			// The listeners are set on the ExpandableListView itself, so they replace any that an
			// earlier adapter had set on the same view.
			setListEvent();
		}

		private void setListEvent() {
			mExpandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						// Keeps one group open at a time as the user expands them: with group 0
						// open, expanding group 2 collapses 0 and records 2, and expanding the
						// recorded group again collapses nothing.
						@Override
						public void onGroupExpand(int groupPosition) {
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

							// Positions refer to listDataHeader, which holds the filtered groups
							// during a search, so they match the rows on screen; the search is
							// closed only after the product is copied.
							String ID = listDataHeader.get(groupPosition).billpayProductList
									.get(childPosition).getProductID();
							System.out.println("Product ID in Adapter==>" + ID);
							BillPayProSectionName b=new BillPayProSectionName();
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

							billPayPro
									.setProductID(listDataHeader.get(
											groupPosition).billpayProductList
											.get(childPosition).getProductID());
							billPayPro
									.setProductCode(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getProductCode());
							billPayPro
									.setProductName(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getProductName());
							billPayPro
									.setProductDesc(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getProductDesc());
							billPayPro.setMinValue(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getminValue());
							billPayPro.setMaxValue(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getMaxValue());
							billPayPro.setImageURL(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getImageURL());
							billPayPro.setCountry(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getCountry());
							billPayPro.setCompanyID(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getCompanyID());
							billPayPro.setCompanyName(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getCompanyName());
							billPayPro.setFieldLevel(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getFieldLevel());
							billPayPro.setFieldInfo(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getFieldInfo());
							billPayPro.setSurchargeType(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getSurchargeType());
							billPayPro.setSurchargeValue(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition).getSurchargeValue());
							billPayPro
									.setNotificationInfo(listDataHeader.get(
											groupPosition).billpayProductList
											.get(childPosition)
											.getNotificationInfo());
							billPayPro
									.setAllowMinorCurrency(listDataHeader
											.get(groupPosition).billpayProductList
											.get(childPosition)
											.getAllowMinorCurrency());
							billPayPro.setIsBillPayProdFavourite(listDataHeader
									.get(groupPosition).billpayProductList
									.get(childPosition)
									.getIsBillPayProdFavourite());

							// Closing the search runs in its own try block, so a failure there is
							// printed and the dialog still opens.
							try {
								if (searchView != null) {
									searchView.setIconified(true);

									searchView.setIconified(true);
								}

								if (searchItem != null)
									MenuItemCompat.collapseActionView(searchItem);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// A fresh helper serves both reads and is closed in finally; a
							// JSONException from the dynamic-field call is printed, and the
							// activity is still started.
							DataHelper datahelper = new DataHelper(_context);
							ArrayList<BillPayProSectionName.BillPayProduct> ProMaxValue = datahelper
									.getMaxvalueofBillPayPro(billPayPro
											.getProductID());
							try {
								datahelper.getDynamicFieldForBillPay(billPayPro
										.getProductID());
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								datahelper.close();
							}
							// Starting from the fragment with request code 33 delivers the result
							// to this fragment's onActivityResult. The pending transition is
							// applied right after the start call, so the new screen slides up.
							startActivityForResult(new Intent(getActivity(),
									BillPayDialogActivity.class).putExtra(
									"BillPayProduct", billPayPro)
									.putExtra("ProMaxValue", ProMaxValue), 33);
							((Activity) (_context)).overridePendingTransition(
									R.anim.slide_in_up, R.anim.slide_out_up);

							return true;
						}
					});
		}

		@Override
		public String getChild(int groupPosition, int childPosititon) {
			return listDataHeader.get(groupPosition).billpayProductList
					.get(childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildHolder holder;

			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(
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

			holder.tvOperatorName.setTag(listDataHeader
					.get(groupPosition).billpayProductList.get(childPosition)
					.getProductName());

			holder.tvOperatorName
					.setText(listDataHeader
							.get(groupPosition).billpayProductList.get(
							childPosition).getProductName());
			holder.ivOperatorIcon.setTag(listDataHeader
					.get(groupPosition).billpayProductList.get(childPosition)
					.getImageURL());
			// The spinner is shown when loading starts and hidden on completion or failure; the
			// holder captured here belongs to the row being bound.
			imageLoader.displayImage(listDataHeader
					.get(groupPosition).billpayProductList.get(childPosition)
					.getImageURL(), holder.ivOperatorIcon, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							switch (failReason.getType()) {
							default:
								break;
							}
							holder.spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.spinner.setVisibility(View.GONE);
						}
					});

			// A per-bind copy of the product; the favourite click listener below takes its product
			// ID from it.
			BillPayProSectionName.BillPayProduct billPayPro = new BillPayProSectionName.BillPayProduct();

			billPayPro.setSystemServiceID(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getSystemServiceID());
			billPayPro.setSystemServiceName(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getSystemServiceName());
			billPayPro.setProductID(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getProductID());
			billPayPro.setProductCode(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getProductCode());
			billPayPro.setProductName(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getProductName());
			billPayPro.setProductDesc(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getProductDesc());
			billPayPro.setMinValue(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getminValue());
			billPayPro.setMaxValue(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getMaxValue());
			billPayPro.setImageURL(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getImageURL());
			billPayPro.setCountry(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getCountry());
			billPayPro.setCompanyID(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getCompanyID());
			billPayPro.setCompanyName(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getCompanyName());
			billPayPro.setFieldLevel(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getFieldLevel());
			billPayPro.setFieldInfo(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getFieldInfo());
			billPayPro.setSurchargeType(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getSurchargeType());
			billPayPro.setSurchargeValue(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getSurchargeValue());
			billPayPro.setNotificationInfo(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getNotificationInfo());
			billPayPro.setAllowMinorCurrency(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getAllowMinorCurrency());
			billPayPro.setIsBillPayProdFavourite(listDataHeader.get(groupPosition).billpayProductList
					.get(childPosition).getIsBillPayProdFavourite());

			// Favourite state is the string "1"; any other value shows the unmarked icon.
			if (billPayPro.getIsBillPayProdFavourite().equals("1")) {
				holder.ivAddToFavourite
						.setBackgroundResource(R.drawable.favourite_marked);
				// The tag on the icon is the toggle state that the click listener reads; setting
				// it on every bind keeps a recycled row from carrying over the previous product's
				// state.
				holder.ivAddToFavourite.setTag("marked");
			} else {
				holder.ivAddToFavourite
						.setBackgroundResource(R.drawable.favourite_unmarked);
				holder.ivAddToFavourite.setTag("unmarked");
			}

			// The listener is replaced on every bind, so it always refers to the product the row
			// currently shows.
			holder.ivAddToFavourite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The icon, the in-memory product and the "BillPayProducts" row are all
					// updated, so the state survives a redraw of the row. An exception from the
					// database call is printed after the icon and the in-memory flag have already
					// changed.
					if (v.getTag().toString().equalsIgnoreCase("unmarked")) {
						v.setTag("marked");
						v.setBackgroundResource(R.drawable.favourite_marked);
						DataHelper datahelper = null;
						try {
							datahelper = new DataHelper(_context);

							System.out.println("Prod ID while favouriting==>"
									+ billPayPro.getProductID());
							listDataHeader.get(groupPosition).billpayProductList
									.get(childPosition)
									.setIsBillPayProdFavourite("1");
							datahelper.updateFavValueOfProduct(
									"BillPayProducts", "1",
									billPayPro.getProductID());

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (datahelper != null)
								datahelper.close();
						}

					} else {
						// Same steps with "0" when the icon was marked.
						v.setTag("unmarked");
						v.setBackgroundResource(R.drawable.favourite_unmarked);
						DataHelper datahelper = null;
						try {
							datahelper = new DataHelper(_context);

							listDataHeader.get(groupPosition).billpayProductList
									.get(childPosition)
									.setIsBillPayProdFavourite("0");
							datahelper.updateFavValueOfProduct(
									"BillPayProducts", "0",
									billPayPro.getProductID());

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (datahelper != null)
								datahelper.close();
						}

					}

				}
			});

			return convertView;

		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return listDataHeader.get(groupPosition).billpayProductList
					.size();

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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder;

			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.list_group, null);
				holder = new GroupHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.lblListHeader);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			holder.title.setTypeface(null, Typeface.BOLD);
			holder.title
					.setText(mBillPayGroupCollection
							.get(groupPosition).getsectionName());

			return convertView;
		}

		/**
		 * Caches the row's views so findViewById runs only once per inflated row.
		 */
		class ChildHolder {
			TextView tvOperatorName;
			ImageView ivOperatorIcon;
			ImageView ivAddToFavourite;
			ProgressBar spinner;
		}

		class GroupHolder {
			TextView title;

		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// Filters the groups and their products by the query
		public void filterData(String query) {

			// The database is queried before the list changes. For an empty query the full set
			// from mNewBillpayGroupCollection is appended and the groups are collapsed. The block
			// below then either replaces listDataHeader with the results or empties it and shows
			// the no-match message.
			ArrayList<BillPayProSectionName> itemParents = prepareFilterListData(query);
			if (query.isEmpty()) {
				if (txtNoProductMessage.getVisibility() == View.VISIBLE)
					txtNoProductMessage.setVisibility(View.GONE);
				listDataHeader.addAll(mNewBillpayGroupCollection);
				collapseAll();
			}

			if (itemParents != null && itemParents.size() > 0) {

				if (txtNoProductMessage.getVisibility() == View.VISIBLE)
					txtNoProductMessage.setVisibility(View.GONE);

				Log.v("MyListAdapter 123 ", String.valueOf(itemParents.size()));
				Log.v("MyListAdapter", String.valueOf(listDataHeader.size()));
				listDataHeader.clear();
				for (int i = 0; i < itemParents.size(); i++) {
					// Each result is wrapped in a new group object built from its name and product
					// list.
					BillPayProSectionName itemParent = new BillPayProSectionName(
							itemParents.get(i).getsectionName(),
							itemParents.get(i).getBillPayProductList());
					listDataHeader.add(itemParent);
				}

			} else {

				listDataHeader.clear();
				txtNoProductMessage.setVisibility(View.VISIBLE);
				txtNoProductMessage.setText(getActivity().getResources()
						.getString(R.string.lbl_no_match_found));

			}
			// After notifyDataSetChanged redraws the list, every remaining group is expanded so
			// the matches are visible at once.
			expListView.setFocusableInTouchMode(false);
			notifyDataSetChanged();
			expandAll();

		}

	} // End of Adapter

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Billpay Fragment on activity result called =>resCode"
				+ resultCode + ",reqcode" + requestCode);
		if (data != null && resultCode == 33) {
			String ConfirmationMessage = data
					.getStringExtra("ConfirmationMessage");
			// The parcelled process is used only as the source of the fields copied into
			// billPayProcess2 below.
			BillPayProcess billPayProcess = data
					.getParcelableExtra("BillPayProcess");
			String rechargeAmount = data.getStringExtra("Amount");
			String custMobNo = data.getStringExtra("CustMobNo");
			String custEmailAdd = data.getStringExtra("CustEmailAddress");

			String SurchargeType = data.getStringExtra("SurchargeType");
			String SurchargeValue = data.getStringExtra("SurchargeValue");
			String custMobTextViewLabel = data
					.getStringExtra("FromNoTextViewLabel");
			String custEmailTextViewLabel = data
					.getStringExtra("CustEmailTextViewLabel");

			Handler handler = new Handler();
			// A new process is built with the current activity and a Handler on this thread. The
			// four parcelled fields are copied below, and the customer e-mail from the extras.
			BillPayProcess billPayProcess2 = new BillPayProcess(getActivity(),
					handler);
			billPayProcess2.setFromMobileNumber(billPayProcess
					.getFromMobileNumber());
			billPayProcess2.setAmount(billPayProcess.getAmount());
			billPayProcess2.setCustEmail(custEmailAdd);
			billPayProcess2.setBillpayDynamicDataAsJSON(billPayProcess
					.getBillpayDynamicDataAsJSON());
			billPayProcess2.setCurrentBillPayProduct(billPayProcess
					.getCurrentBillPayProduct());
			BillPayConfirm billPayConfirm = new BillPayConfirm(getActivity(),
					ConfirmationMessage, billPayProcess2, rechargeAmount,
					custMobNo, custEmailAdd, SurchargeType, SurchargeValue,
					custMobTextViewLabel, custEmailTextViewLabel);
			billPayConfirm.show();
		}
	}

}
