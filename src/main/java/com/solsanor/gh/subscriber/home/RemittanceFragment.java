/*
 * Shows remittance products grouped by section in an expandable list, with a search box that
 * queries the local database again and a favourite star on each product. onCreateView calls
 * prepareListData, which reads the section map from DataHelper and fetches each section's
 * products. It keeps only the rows whose system service ID matches the section's ID and hands the
 * groups to the inner ExpandableListAdapter. Typing in the search view runs collapseAll and then
 * the adapter's filterData, which rebuilds the groups through prepareFilterListData and rewrites
 * the adapter's list in place. Tapping a product opens RemittanceTypeActivity, and tapping the
 * star writes the favourite flag to both the row data and the database.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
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

@SuppressLint("NewApi")
public class RemittanceFragment extends Fragment {

	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	/**
	 * Position of the single open group, or -1 when none is tracked; the adapter's expand listener
	 * reads and writes it, and expandAll resets it so that listener lets several groups stay open.
	 */
	private int lastExpandedPosition = -1;
	private MenuItem searchItem;
	private SearchView searchView;
	static RemittanceFragment f = null;
	private ExpandableListView expListView;
	private ExpandableListAdapter listAdapter;
	/**
	 * Section name mapped to section ID as returned by DataHelper; being a LinkedHashMap, it
	 * iterates in the order the helper inserted, and that order becomes the group order.
	 */
	private LinkedHashMap<String, String> listHeader;
	/**
	 * Scratch list that holds the products fetched for one section while groups are built, so
	 * after a build it refers to the last section's products.
	 */
	private ArrayList<IRProSectionName.IRProducts> listDataChild;
	private DataHelper dataHelper;
	/**
	 * Groups built at first load; the adapter keeps this same list as listDataHeader, so search
	 * filtering changes its contents too.
	 */
	private ArrayList<IRProSectionName> mIRGroupCollection;
	private TextView txtNoProductMessage;
	private ArrayList<String> IRProSectionsName;
	/**
	 * Collects each section's ID in map order and is recreated on every build.
	 */
	private ArrayList<String> IRProSectionID;

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The menu is invalidated right after opting in so the host activity rebuilds it with this
		// fragment's search item.
		setHasOptionsMenu(true);
		getActivity().supportInvalidateOptionsMenu();

		// searchItem is assigned only in onOptionsItemSelected, so this collapse acts only if that
		// has already run on this instance.
		if (searchItem != null) {
			MenuItemCompat.collapseActionView(searchItem);
		}

		// Icon options: a missing URL or a failed load shows R.drawable.icon, and the view is
		// cleared before loading so a recycled row never shows the previous product's icon. Images
		// are cached on disk, decoded as RGB_565 (2 bytes per pixel instead of 4) and faded in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.imageScaleType(ImageScaleType.EXACTLY) 
				.showImageOnFail(R.drawable.icon)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);

		// Both views must be found before prepareListData runs, because it either sets the adapter
		// on expListView or reveals txtNoProductMessage.
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		txtNoProductMessage = (TextView) v
				.findViewById(R.id.tvNoProductMessage);

		prepareListData();

		System.out.println(getActivity());
		return v;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_item_search:
			// The query listener is attached here, when the search item is selected, and
			// searchItem and searchView are kept so the adapter's child click can close them
			// later.
			searchItem = item;

			searchView = (SearchView) MenuItemCompat
					.getActionView(searchItem);

			searchView.setQueryHint("Search Products");

			searchView.clearFocus();

			searchView.setIconifiedByDefault(true);

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					// Returning false leaves submit handling to the SearchView's default
					// behaviour.
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Groups are collapsed before filterData replaces the positions under them.
					// Any exception is printed and ignored, including the one thrown when the
					// first load found no groups and so built no adapter.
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

		default:
			break;

		}
		// Nothing is reported as consumed here; the result is whatever the base Fragment returns.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds mIRGroupCollection from the database and binds it. Example: a map {"Europe"→"12"}
	 * whose product query returns rows with service IDs "12", "12" and "15" gives one group
	 * "Europe" with two children.
	 */
	private void prepareListData() {
		// Adding child data
		try {

			listHeader = new LinkedHashMap<String, String>();
			// A new helper is opened for each build and closed in the finally block, so it is
			// closed even when a lookup throws.
			dataHelper = new DataHelper(getActivity());
			IRProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getSectionSForIRProduct();

			// When the map is null, mIRGroupCollection keeps its earlier value (null on first
			// load), which leads to the no-products message below.
			if (listHeader != null) {

				Set set = listHeader.entrySet();
				// Get an iterator
				Iterator i = set.iterator();
				mIRGroupCollection = new ArrayList<IRProSectionName>();

				// Display elements
				while (i.hasNext()) {
					// Add Group
					IRProSectionName sectionName = new IRProSectionName();
					Map.Entry me = (Map.Entry) i.next();
					System.out.print("-->" + me.getKey() + ": ");
					System.out.println(me.getValue());
					sectionName.setsectionName((String) me.getKey());

					listDataChild = new ArrayList<IRProSectionName.IRProducts>();
					// The empty list above is replaced at once by the helper's result; a null
					// result makes size() throw, and the catch turns that into the no-products
					// message.
					listDataChild = dataHelper.getFlexiIRProducts(me.getValue()
							.toString());

					System.out.println("Getting products for sys ser ID:"
							+ me.getValue().toString());

					IRProSectionID.add((String) me.getValue());

					// Each matching row is copied field by field into a new IRProducts. Rows whose
					// system service ID differs from the section's ID are skipped.
					for (int index = 0; index < listDataChild.size(); index++) {

						IRProSectionName.IRProducts IRProduct = new IRProSectionName.IRProducts();

						// Add Child for each group

						if (listDataChild.get(index).getSystemServiceID()
								.equals(me.getValue())) {

							IRProduct.setSystemServiceID(listDataChild
									.get(index).getSystemServiceID());

							IRProduct.setSystemServiceName(listDataChild.get(
									index).getSystemServiceName());

							IRProduct.setProductID(listDataChild.get(index)
									.getProductID());

							IRProduct.setProductName(listDataChild.get(index)
									.getProductName());

							IRProduct
									.setProductDescription(listDataChild.get(
											index).getProductDescription());

							IRProduct.setRemitType(listDataChild.get(index)
									.getRemitType());

							IRProduct.setRemitName(listDataChild.get(index)
									.getRemitName());

							IRProduct.setBatchID(listDataChild.get(index)
									.getBatchID());

							IRProduct.setBatchName(listDataChild.get(index)
									.getBatchName());

							IRProduct.setBatchDesc(listDataChild.get(index)
									.getBatchDesc());

							IRProduct.setProductCode(listDataChild.get(index)
									.getProductCode());

							IRProduct.setMinValue(listDataChild.get(index)
									.getMinValue());

							IRProduct.setMaxValue(listDataChild.get(index)
									.getMaxValue());

							IRProduct.setImageURL(listDataChild.get(index)
									.getImageURL());

							IRProduct.setSurchargeType(listDataChild
									.get(index).getSurchargeType());

							IRProduct.setSurchargeValue(listDataChild
									.get(index).getSurchargeValue());

							IRProduct.setFieldLevel(listDataChild.get(index)
									.getFieldLevel());

							IRProduct.setDynamicFieldInfo(listDataChild.get(
									index).getDynamicFieldInfo());

							IRProduct
									.setDynamicNotificationInfo(listDataChild
											.get(index)
											.getDynamicNotificationInfo());

							IRProduct.setAllowMinorCurrency(listDataChild.get(
									index).getAllowMinorCurrency());

							IRProduct
									.setIsRemittanceProdFavourite(listDataChild
											.get(index)
											.getIsRemittanceProdFavourite());

							// The adapter reads children only from IRProductList.
							sectionName.setIRProducts(IRProduct);
							sectionName.IRProductList.add(IRProduct);
						}
					}

					// Sections with an empty name are dropped, but unlike the filter path a
					// section is kept here even when it has no products.
					if (sectionName != null
							&& sectionName.getsectionName().length() > 0) {
						mIRGroupCollection.add(sectionName);
					}
				}

			}

			// The adapter is built only when at least one group exists, and every group starts
			// closed.
			if (mIRGroupCollection != null && mIRGroupCollection.size() > 0) {
				listAdapter = new ExpandableListAdapter(getActivity(),
						mIRGroupCollection, expListView);
				expListView.setAdapter(listAdapter);
				collapseAll();
			} else {
				txtNoProductMessage.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during the build shows the no-products message instead of the list.
			txtNoProductMessage.setVisibility(View.VISIBLE);
		} finally {
			dataHelper.close();
		}

	}

	/**
	 * Resetting lastExpandedPosition before each expand stops the expand listener from closing the
	 * previous group. Example with 3 groups: expand 0, reset, expand 1, reset, expand 2, so all
	 * three end up open and lastExpandedPosition is 2.
	 */
	private void expandAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			lastExpandedPosition = -1;
			expListView.expandGroup(i);
		}
	}

	/**
	 * lastExpandedPosition is left unchanged, so a later expand of another group collapses that
	 * stale position, which is already closed.
	 */
	private void collapseAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.collapseGroup(i);
		}
	}

	/**
	 * Does the same build as prepareListData, but products come from getFlexiFilterIRProducts with
	 * the query text. Returns the groups, an empty list when no section had rows, or null when the
	 * map is null or any step throws. It also overwrites the fragment's listHeader, dataHelper,
	 * IRProSectionID and listDataChild.
	 */
	private ArrayList<IRProSectionName> prepareFilterListData(String checkString) {
		try {

			listHeader = new LinkedHashMap<String, String>();
			dataHelper = new DataHelper(getActivity());
			IRProSectionID = new ArrayList<String>();
			listHeader = dataHelper.getSectionSForIRProduct();

			ArrayList<IRProSectionName> filterIRProSectionNames = null;

			if (listHeader != null) {

				Set set = listHeader.entrySet();
				// Get an iterator
				Iterator i = set.iterator();
				filterIRProSectionNames = new ArrayList<IRProSectionName>();

				// Display elements
				while (i.hasNext()) {
					// Add Group
					IRProSectionName sectionName = new IRProSectionName();
					Map.Entry me = (Map.Entry) i.next();
					System.out.print("-->" + me.getKey() + ": ");
					System.out.println(me.getValue());
					sectionName.setsectionName((String) me.getKey());

					listDataChild = new ArrayList<IRProSectionName.IRProducts>();
					listDataChild = dataHelper.getFlexiFilterIRProducts(me
							.getValue().toString(),checkString);

					System.out.println("Getting products for sys ser ID:"
							+ me.getValue().toString());

					IRProSectionID.add((String) me.getValue());

					// A section whose query returned no rows is left out entirely, so a search
					// shows only groups with hits.
					if (listDataChild != null && listDataChild.size() > 0) {

						for (int index = 0; index < listDataChild.size(); index++) {

							IRProSectionName.IRProducts IRProduct = new IRProSectionName.IRProducts();

							// Add Child for each group

							if (listDataChild.get(index).getSystemServiceID()
									.equals(me.getValue())) {

								IRProduct.setSystemServiceID(listDataChild
										.get(index).getSystemServiceID());

								IRProduct.setSystemServiceName(listDataChild
										.get(index).getSystemServiceName());

								IRProduct.setProductID(listDataChild.get(index)
										.getProductID());

								IRProduct
										.setProductName(listDataChild
												.get(index).getProductName());

								IRProduct.setProductDescription(listDataChild
										.get(index).getProductDescription());

								IRProduct.setRemitType(listDataChild.get(index)
										.getRemitType());

								IRProduct.setRemitName(listDataChild.get(index)
										.getRemitName());

								IRProduct.setBatchID(listDataChild.get(index)
										.getBatchID());

								IRProduct.setBatchName(listDataChild.get(index)
										.getBatchName());

								IRProduct.setBatchDesc(listDataChild
										.get(index).getBatchDesc());

								IRProduct.setProductCode(listDataChild
										.get(index).getProductCode());

								IRProduct.setMinValue(listDataChild.get(index)
										.getMinValue());

								IRProduct.setMaxValue(listDataChild.get(index)
										.getMaxValue());

								IRProduct.setImageURL(listDataChild.get(index)
										.getImageURL());

								IRProduct.setSurchargeType(listDataChild.get(
										index).getSurchargeType());

								IRProduct.setSurchargeValue(listDataChild.get(
										index).getSurchargeValue());

								IRProduct.setFieldLevel(listDataChild.get(
										index).getFieldLevel());

								IRProduct.setDynamicFieldInfo(listDataChild
										.get(index).getDynamicFieldInfo());

								IRProduct.setDynamicNotificationInfo(listDataChild
										.get(index).getDynamicNotificationInfo());

								IRProduct.setAllowMinorCurrency(listDataChild
										.get(index).getAllowMinorCurrency());

								IRProduct.setIsRemittanceProdFavourite(listDataChild
										.get(index)
										.getIsRemittanceProdFavourite());

								sectionName.setIRProducts(IRProduct);
								sectionName.IRProductList.add(IRProduct);
							}
						}

						if (sectionName != null
								&& sectionName.getsectionName().length() > 0) {
							filterIRProSectionNames.add(sectionName);
						}

					}
				}

			}
			return filterIRProSectionNames;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataHelper.close();
		}
		return null;
	}

	/**
	 * Adapter over IRProSectionName groups whose children are each group's IRProductList; group
	 * and child ids are their positions. Building it also sets up the ImageLoader and wires the
	 * expand and child-click listeners on the list view it is given, so that must be the view it
	 * is set on.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private ArrayList<IRProSectionName> listDataHeader;
		/**
		 * Holds listDataChild as it was at construction, which is the product list of the last
		 * section fetched.
		 */
		ArrayList<IRProSectionName.IRProducts> IRProducts;
		private ExpandableListView mExpandableListView;
		ImageLoader imageLoader;
		private int[] groupStatus;

		/**
		 * Snapshot of the original groups, so filterData can put them back after a search.
		 */
		private ArrayList<IRProSectionName> mNewIRGroupCollection;

		public ExpandableListAdapter(Context context,
				ArrayList<IRProSectionName> sectionName,
				ExpandableListView pExpandableListView) {
			this._context = context;
			this.listDataHeader = sectionName;
			this.IRProducts = listDataChild;
			this.mExpandableListView = pExpandableListView;
			imageLoader = ImageLoader.getInstance();
			// The loader is configured with defaults before getChildView makes any displayImage
			// call.
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));

			groupStatus = new int[listDataHeader.size()];
			// Keeps the full group list for restoring after a search
			mNewIRGroupCollection = new ArrayList<IRProSectionName>();
			// A separate list is needed because filterData clears listDataHeader in place, and
			// listDataHeader is the very list passed in; this copy keeps the group objects through
			// that clear.
			mNewIRGroupCollection.addAll(sectionName);
			setListEvent();
		}

		private void setListEvent() {
			// Only one group stays expanded at a time
			mExpandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// Example: with group 1 open, expanding group 3 collapses 1 and
							// records 3; expanding the group already recorded collapses nothing.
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

							// The ID is read before the search view is closed, because clearing
							// the query fires onQueryTextChange and filterData rewrites
							// listDataHeader. Read afterwards, the same positions could point at
							// another product or past the end.
							String productID = listDataHeader
									.get(groupPosition).IRProductList.get(
											childPosition).getProductID();
							try {
								if (searchView != null) {
									// On SearchView, setIconified(true) clears any query text
									// first and collapses to the icon only when the text is
									// already empty, hence the two calls.
									searchView.setIconified(true);
									searchView.setIconified(true);
								}
								if (searchItem != null) {
									MenuItemCompat.collapseActionView(searchItem);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							System.out.println("Product ID in Adapter==>"
									+ productID);

							ArrayList<IRProSectionName.IRProducts> RemittanceType = new ArrayList<IRProSectionName.IRProducts>();

							// Reassigns the fragment's dataHelper field to a new helper, which is
							// closed right after the lookup.
							dataHelper = new DataHelper(_context);
							RemittanceType = dataHelper
									.getSelectedIRProductRemittanceType(productID);
							dataHelper.close();

							// Request code 44 tags the result that comes back from
							// RemittanceTypeActivity. The transition call needs _context to be an
							// Activity, which holds when the adapter is built from prepareListData
							// with getActivity().
							startActivityForResult(new Intent(getActivity(),
									RemittanceTypeActivity.class).putExtra(
									"ProductID", productID).putExtra(
									"RemittanceType", RemittanceType), 44);
							((Activity) _context).overridePendingTransition(
									R.anim.slide_in_up, R.anim.slide_out_up);
							return true;
						}
					});
		}

		@Override
		public String getChild(int groupPosition, int childPosititon) {

			return this.listDataHeader.get(groupPosition).IRProductList.get(
					childPosititon).getProductName();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final ChildHolder childHolder;

			// View holder pattern: the child views are found once per inflated row and taken back
			// from the tag when a row is recycled.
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

			childHolder.tvOperatorName.setTag(this.listDataHeader
					.get(groupPosition).IRProductList.get(childPosition)
					.getProductName());

			childHolder.tvOperatorName.setText(this.listDataHeader
					.get(groupPosition).IRProductList.get(childPosition)
					.getProductName());

			childHolder.ivOperatorIcon.setTag(this.listDataHeader
					.get(groupPosition).IRProductList.get(childPosition)
					.getImageURL());

			final ChildHolder holder = childHolder;

			// The spinner shows while loading and hides on failure or completion, and the switch
			// takes no action specific to the failure type. The listener captures this row's
			// holder.
			imageLoader.displayImage(this.listDataHeader.get(groupPosition).IRProductList.get(childPosition).getImageURL(), childHolder.ivOperatorIcon, options, new SimpleImageLoadingListener() {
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

					holder.spinner.setVisibility(View.GONE); //added for progress bar
				}
			});


			new IRProSectionName();
			// A fresh copy of the bound product, captured by the star's click listener for its
			// product ID.
			final IRProSectionName.IRProducts IRProPro = new com.solsanor.gh.subscriber.modal.IRProSectionName.IRProducts();

			IRProPro.setSystemServiceID(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getSystemServiceID());

			IRProPro.setSystemServiceName(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getSystemServiceName());

			IRProPro.setProductID(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getProductID());

			IRProPro.setProductName(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getProductName());

			IRProPro.setProductDescription(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getProductDescription());

			IRProPro.setRemitType(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getRemitType());

			IRProPro.setRemitName(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getRemitName());

			IRProPro.setBatchID(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getBatchID());

			IRProPro.setBatchName(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getBatchName());

			IRProPro.setBatchDesc(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getBatchDesc());

			IRProPro.setProductCode(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getProductCode());

			IRProPro.setMinValue(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getMinValue());

			IRProPro.setMaxValue(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getMaxValue());

			IRProPro.setImageURL(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getImageURL());

			IRProPro.setSurchargeType(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getSurchargeType());

			IRProPro.setSurchargeValue(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getSurchargeValue());

			IRProPro.setFieldLevel(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getFieldLevel());

			IRProPro.setDynamicFieldInfo(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getDynamicFieldInfo());

			IRProPro.setDynamicNotificationInfo(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getDynamicNotificationInfo());

			IRProPro.setAllowMinorCurrency(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getAllowMinorCurrency());

			IRProPro.setIsRemittanceProdFavourite(this.listDataHeader.get(groupPosition).IRProductList
					.get(childPosition).getIsRemittanceProdFavourite());

			// The star's tag mirrors the flag as "marked" or "unmarked", and the click listener
			// reads it to decide which way to toggle. It is set on every bind because rows are
			// recycled.
			if (IRProPro.getIsRemittanceProdFavourite().equals("1")) {
				childHolder.ivAddToFavourite
						.setBackgroundResource(R.drawable.favourite_marked);
				childHolder.ivAddToFavourite.setTag("marked");
			} else {
				childHolder.ivAddToFavourite
						.setBackgroundResource(R.drawable.favourite_unmarked);
				childHolder.ivAddToFavourite.setTag("unmarked");
			}

			// A new listener is set on every bind, replacing the one left by the row's previous
			// product.
			childHolder.ivAddToFavourite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag().toString().equalsIgnoreCase("unmarked")) {
						v.setTag("marked");
						v.setBackgroundResource(R.drawable.favourite_marked);
						DataHelper dh = null;
						try {

							dh = new DataHelper(_context);
							// The in-memory flag is updated as well as the database, so the star
							// stays right when this row is bound again, since binding reads the
							// flag from listDataHeader.
							listDataHeader.get(groupPosition).IRProductList.get(childPosition).setIsRemittanceProdFavourite("1");
							dh.updateFavValueOfProduct("InternationalRemittance", "1", IRProPro.getProductID());


						} catch (Exception ex) {
							ex.printStackTrace();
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
							listDataHeader.get(groupPosition).IRProductList.get(childPosition).setIsRemittanceProdFavourite("0");
							dh.updateFavValueOfProduct("InternationalRemittance", "0", IRProPro.getProductID());


						} catch (Exception ex) {
							ex.printStackTrace();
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

			return listDataHeader.get(groupPosition).IRProductList.size();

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

			GroupHolder groupHolder;

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);

				groupHolder = new GroupHolder();

				groupHolder.title = (TextView) convertView
						.findViewById(R.id.lblListHeader);

				convertView.setTag(groupHolder);

			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			groupHolder.title.setTypeface(null, Typeface.BOLD);

			groupHolder.title.setText(listDataHeader.get(groupPosition)
					.getsectionName());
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
		 * Class to hold the group holder data for the views
		 */
		class GroupHolder {
			TextView title;
		}

		/**
		 * Class to hold the child holder data for the views
		 */
		class ChildHolder {
			TextView tvOperatorName;
			ImageView ivOperatorIcon;
			ImageView ivAddToFavourite;
			ProgressBar spinner;
		}

		/**
		 * Rebuilds listDataHeader from a database search for query and expands every group so all
		 * hits show. Example: a query matching products in two sections leaves two groups, both
		 * open; no match leaves the list empty and shows lbl_no_match_found.
		 */
		public void filterData(String query) {

			ArrayList<IRProSectionName> mNewList = prepareFilterListData(query);

			// For an empty query the message is hidden and the snapshot groups are appended, and
			// the checks below still run on the result for the empty string.
			if (query.isEmpty()) {
				if (txtNoProductMessage.getVisibility() == View.VISIBLE) {
					txtNoProductMessage.setVisibility(View.GONE);
				}
				listDataHeader.addAll(mNewIRGroupCollection);
				collapseAll();
			}
			// Both branches clear listDataHeader, so the groups left after this call come only
			// from mNewList, and a null or empty result shows the no-match text.
			if (mNewList != null && mNewList.size() > 0) {

				if (txtNoProductMessage.getVisibility() == View.VISIBLE) {
					txtNoProductMessage.setVisibility(View.GONE);
				}
				Log.v("MyListAdapter 123 ", String.valueOf(mNewList.size()));
				Log.v("MyListAdapter", String.valueOf(listDataHeader.size()));
				listDataHeader.clear();
				for (int index = 0; index < mNewList.size(); index++) {
					// Each group is a new IRProSectionName built from the filtered group's name
					// and product list.
					IRProSectionName IRProSectionName = new IRProSectionName(
							mNewList.get(index).getsectionName(),
							mNewList.get(index).getIRProductList());
					listDataHeader.add(IRProSectionName);

				}
			} else {
				txtNoProductMessage.setVisibility(View.VISIBLE);
				txtNoProductMessage
						.setText(getActivity().getResources().getString(
								R.string.lbl_no_match_found));
				listDataHeader.clear();
			}
			expListView.setFocusableInTouchMode(false);
			// notifyDataSetChanged comes before expandAll so the list view knows the new group
			// count before groups are expanded by position.
			notifyDataSetChanged();
			expandAll();
		}
	}
}
