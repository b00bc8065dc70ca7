/*
 * Shows a settings list inside the host activity's view pager and turns each tap into a password
 * dialog, a PIN dialog, a product refresh or an app update. The rows and their icons are two
 * parallel arrays chosen in onCreate from two preference flags. For an app update, UpdateApp sends
 * device and account details, then hands over to getAppUpdate, which compares the server's build
 * with the installed one. When the server's build is higher, DownloaderThread streams the file to
 * external storage and posts progress and result messages to activityHandler, which shows the
 * dialogs on the handler's thread. The spinner pd, shown on each tap, is shared by all these
 * paths, and whichever path finishes dismisses it.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.ButtonPayActivity;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.DeviceUUID;
import com.solsanor.gh.subscriber.GetInputCategories;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.MyProducts;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.Utils;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.settings.ChangeLoginPassword;
import com.solsanor.gh.subscriber.settings.ChangeTransactionPin;
import com.solsanor.gh.subscriber.settings.DoneWithUpdateProduct;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SettingsListFragment extends Fragment {

	/**
	 * Codes exchanged between DownloaderThread and activityHandler; they must stay distinct
	 * because handleMessage switches on them.
	 */
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;

	MenuItem searchItem;
	private SearchView searchView;
	AppPreferences appPreference;

	ListView settings;
	
	/**
	 * Static, so it is shared by every instance; newInstance and onAttach overwrite it, and the
	 * adapter, dialogs and toasts all use it.
	 */
	static Context context;
	public static String EXTRA_MESSAGE="";

	ChangeLoginPassword loginDialog;
	ChangeTransactionPin tranPinDialog;
	static SettingsListFragment f;
	/**
	 * Spinner shown when an update row is tapped; the background runnables, the download handler
	 * and the product callbacks each dismiss it when their path ends.
	 */
	private ProgressDialog pd = null; 
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * fragment; background runnables post their UI work through it.
	 */
	private Handler handler = new Handler();
	
	HttpConn httpConn = new HttpConn();
	
	private custom_progressDialog downloading;
	
	private download_successfulDialog downSuccessfulDialog;

	/**
	 * Kept so that MESSAGE_DOWNLOAD_CANCELED can interrupt the running download.
	 */
	private Thread downloaderThread;
	
	/**
	 * The "connecting" spinner; cancelling it sends MESSAGE_DOWNLOAD_CANCELED through its cancel
	 * message.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("Settings Fragment on activity result called =>resCode"+resultCode+",reqcode"+requestCode);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && searchItem != null) {
			MenuItemCompat.collapseActionView(searchItem);
		}
	}
	private static TransactionMenuInterface transactionMenuInterface;

	/**
	 * Context, message and callback go into static fields, so the most recent call wins for every
	 * instance; the new fragment is also kept in f.
	 */
	public static SettingsListFragment newInstance(Activity ctx, String title,
			String extraMsg,TransactionMenuInterface transactionMenu) {
		
		f = new SettingsListFragment();
		context = ctx;
		EXTRA_MESSAGE=extraMsg;
		
		System.out.println("$$$ onNewInst==>"+context);
		
		transactionMenuInterface = transactionMenu;
		
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Refreshes the static context to the activity now attached, so later dialogs and toasts
		// use the live activity.
		context = activity;
	}

	/**
	 * Re-selects the pager's current item on the UI thread; the host must be a ButtonPayActivity
	 * or the cast throws.
	 */
	private void loadCurrentFragmentPosition(final int currentFragmentPosition) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				int currentPosition = ((ButtonPayActivity) getActivity()).mViewPager.getCurrentItem();
				((ButtonPayActivity) getActivity()).mViewPager.setCurrentItem(currentPosition);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		// values and images are read by the same row index in getView, so each branch must supply
		// at least as many icons as its string array has entries. For example, PIN on and MDM off
		// gives array_SettingsList_withoutMDM with three icons.
		appPreference = new AppPreferences(getActivity());
		// The list entries depend on whether MDM and the transaction PIN are enabled
		if(appPreference.getMDMStatus()&& appPreference.getTransactionPINStatus())
		{
			values = getActivity().getResources().getStringArray(R.array.array_SettingsList_withMDM);
			images = new Integer[]{R.drawable.change_pass,
					R.drawable.icon_transaction_pin,
					R.drawable.icon_update,
					R.drawable.icon_update
					};
		}
		else if(appPreference.getTransactionPINStatus()&&!appPreference.getMDMStatus())
		{
			values = getActivity().getResources().getStringArray(R.array.array_SettingsList_withoutMDM);
			images = new Integer[]{R.drawable.change_pass,
					R.drawable.icon_transaction_pin,
					R.drawable.icon_update
					};
		}
		else if(!appPreference.getTransactionPINStatus()&&appPreference.getMDMStatus())
		{
			values = getActivity().getResources().getStringArray(R.array.arrayImage_SettingsList_withoutTrnasactionPIN);
			images = new Integer[]{R.drawable.change_pass,
					R.drawable.icon_update,
					R.drawable.icon_update
					};
		}
		else
		{
			values = getResources().getStringArray(
					R.array.array_SettingsList_withoutPIN);
			images = new Integer[] { R.drawable.change_pass

			, R.drawable.icon_update

			};
		}
		 
		 // Clears download state each time the fragment is created, so a cancel before any
		 // download does not interrupt a stale thread.
		 downloaderThread = null;
		 progressDialog = null;
		 
		 httpConn = new HttpConn();
		 
		// Resets and collapses the search field only if a menu item survives from an earlier
		// options menu on this instance.
		try {
			if(searchItem != null) {	
				searchView.setQuery("",false);
				searchView.setIconified(true);
				MenuItemCompat.collapseActionView(searchItem);			
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.settings_list, container, false);

		settings = (ListView) v.findViewById(R.id.lvSettingsList);
		
		// onCreate has already filled values and images by this point, because it runs before
		// onCreateView.
		MyListAdapter adapter = new MyListAdapter(context, values, images);

		settings.setAdapter(adapter);
		
		loginDialog = new ChangeLoginPassword(context, 0);
		tranPinDialog = new ChangeTransactionPin(context, 0);
		settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				
				// Rows are matched by their localized label rather than by position, because the
				// list's order and length change with the two flags. A row that matches no label
				// does nothing.
				if (values[position].equals(getActivity().getString(R.string.lbl_change_login_password))) {
					loginDialog = new ChangeLoginPassword(context);
					loginDialog.setCanceledOnTouchOutside(false);
					loginDialog.show();
					
				} else if (values[position].equals(getActivity().getString(R.string.lbl_change_trasaction_pin))) {
					
					tranPinDialog = new ChangeTransactionPin(context);
					tranPinDialog.setCanceledOnTouchOutside(false);
					tranPinDialog.show();
					
				} else if (values[position].equals(getActivity().getString(R.string.lbl_update_products))) {
					
					// pd goes to GetInputCategories along with doneWithUpdateProduct, whose
					// callbacks below dismiss it.
					pd = ProgressDialog.show(context, null, "Updating Products..", true);
					pd.setContentView(R.layout.progress);
					GetInputCategories IC= new GetInputCategories(context,pd,handler,doneWithUpdateProduct);
					IC.start();
					
				} else if(values[position].equals(getActivity().getString(R.string.lbl_update_app)))
				{
					pd = ProgressDialog.show(getActivity(), null, "Please Wait..", true);
					pd.setContentView(R.layout.progress);
					// UpdateApp sets this flag after a "000" reply and then chains to
					// getAppUpdate. Once the flag is set, later taps go straight to the version
					// check.
					if(appPreference.getUpdateAppState())
					{
						new Thread(getAppUpdate).start();
					}
					else
					{
						new Thread(UpdateApp).start();
					}
				}
				

			}

		});

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu, inflater);
		// The shared search action is hidden on this page, and its view too when one exists.
		searchItem = menu.findItem(R.id.menu_item_search);
		searchItem.setVisible(false);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		try {
			if(searchView != null)
				searchView.setVisibility(View.GONE);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Row icons, indexed in step with values.
	 */
	Integer[] images;

	String[] values;

	/**
	 * Holds its own references to the arrays it was built with, so later reassignment of the
	 * fragment's fields does not change a list already shown.
	 */
	class MyListAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] values;
		private final Integer[] images;
		LayoutInflater vi;

		public MyListAdapter(Context context, String[] values,
				Integer[] images) {
			super(context, R.layout.row_lv_settings, values);
			this.context = context;
			this.values = values;
			this.images = images;
			vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
										
			View v = convertView;
			ViewHolder holder;
			
			// A new row is inflated and its views cached in the tag. A recycled row reuses the
			// cached holder, which skips the findViewById lookups.
			if(v == null) {
			
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_lv_settings, null);
				holder.ivItemImage = (ImageView) v.findViewById(R.id.ivOperatorIcon);
				holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
				v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			
			String name = values[position];
			System.out.println(name);
			
			holder.tvItemName.setText(name);
			holder.ivItemImage.setImageResource(images[position]);

			

			return v;
		}
	}
	
	/**
	 * Returns true only when the file exists, the archive parses, its package name equals this
	 * app's, and both signature arrays are non-empty and equal as sets. It falls back to the
	 * static context when the fragment has no activity, because the downloader thread also calls
	 * it.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		Context ctx = getActivity() != null ? getActivity() : context;
		if (ctx == null || apk == null || !apk.isFile())
			return false;
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0)
				return false;
			if (!ctx.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0)
				return false;
			// Comparing as sets ignores order and duplicates; installed {A} against archive {A, B}
			// gives false, while {A, B} against {B, A} gives true.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * A null message is ignored instead of shown.
	 */
	public void displayMessage(String message) {
		if(message!= null)
		{
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Closes all three download dialogs and nulls them, so repeated calls do nothing; pd is not
	 * touched here.
	 */
	public void dismissCurrentProgressDialog() {
		if (progressDialog != null) {
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (downSuccessfulDialog != null) {
			downSuccessfulDialog.hide();
			downSuccessfulDialog.dismiss();
			downSuccessfulDialog = null;
		}
		if (downloading != null) {
			downloading.hide();
			downloading.dismiss();
			downloading = null;
		}
	}

	/**
	 * Runs on the looper of the thread that built the fragment. DownloaderThread sends every step
	 * of a download here, so all dialog changes happen on that thread.
	 */
	public Handler activityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 carries the file size in KB and becomes the bar's maximum, in the same unit the
			// progress messages use; obj is the file name. Any connecting spinner is closed before
			// the bar dialog opens.
			case MESSAGE_DOWNLOAD_STARTED:
				if (msg.obj != null && msg.obj instanceof String) {
					System.out.println("Download Started ==>" + msg.toString());
					int maxValue = msg.arg1;
					String fileName = (String) msg.obj;
					String pdTitle = getActivity()
							.getString(
									R.string.msg_progress_dialog_title_downloading);
					String pdMsg = getActivity()
							.getString(
									R.string.msg_progress_dialog_message_prefix_downloading);
					pdMsg += " " + fileName;
					dismissCurrentProgressDialog();
					
					downloading = new custom_progressDialog(getActivity());
					downloading.setCanceledOnTouchOutside(false);
					
					downloading.progress.setProgress(0);
					downloading.progress.setMax(maxValue);
					downloading.show();

					Message newMsg = Message.obtain(this,
							MESSAGE_DOWNLOAD_CANCELED);
				}

				break;
			// arg1 is the number of KB read, matching the maximum set above, and arg2 is the
			// percentage. The label is updated only when the percentage is above zero, so a
			// download of unknown size shows just the bar.
			case MESSAGE_UPDATE_PROGRESS_BAR:
				if (downloading.progress != null) {
					int currentProgress = msg.arg1;
					long percentage = msg.arg2;

					System.out.println("current Progrss=>" + currentProgress);
					System.out.println(" % =>" + percentage);
					if (downloading.tvPercentage != null && percentage > 0)
						downloading.tvPercentage.setText(String.valueOf(percentage)+" %");
					downloading.progress.setProgress(currentProgress);
				}
				break;
			// obj is the downloaded File, and toString gives its path, which the install dialog
			// uses.
			case MESSAGE_DOWNLOAD_COMPLETE:
				String downloadedFilePath = msg.obj.toString();

				dismissCurrentProgressDialog();
				if(pd !=null && pd.isShowing())
				pd.dismiss();

				download_successfulDialog successfulDialog = new download_successfulDialog(
						getActivity(), downloadedFilePath);
				successfulDialog.setCanceledOnTouchOutside(false);
				successfulDialog.show();
				break;
			// The downloader checks isInterrupted before each read and deletes its partial file,
			// so here only the dialogs are closed and the user is told.
			case MESSAGE_DOWNLOAD_CANCELED:
				if (downloaderThread != null) {
					downloaderThread.interrupt();
				}
				dismissCurrentProgressDialog();
				if(pd !=null && pd.isShowing())
				pd.dismiss();
				displayMessage(getString(R.string.msg_user_message_download_canceled));
				break;

			// A URL longer than 16 characters is cut to its first 15 plus "...". A 30-character
			// URL shows 18 characters, and one of exactly 16 is kept whole.
			case MESSAGE_CONNECTING_STARTED:
				if (msg.obj != null && msg.obj instanceof String) {
					System.out.println("MESSAGE_CONNECTING_STARTED ==>" + msg.toString());
					String url = (String) msg.obj;
					// truncate the url
					if (url.length() > 16) {
						String tUrl = url.substring(0, 15);
						tUrl += "...";
						url = tUrl;
					}
					String pdTitle = getActivity()
							.getString(
									R.string.msg_progress_dialog_title_connecting);
					String pdMsg = getActivity()
							.getString(
									R.string.msg_progress_dialog_message_prefix_connecting);
					pdMsg += " " + url;

					dismissCurrentProgressDialog();
					if(pd.isShowing())
						pd.dismiss();
					progressDialog = new ProgressDialog(context);
					progressDialog.setTitle(pdTitle);
					progressDialog.setMessage(pdMsg);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					// set the message to be sent when this dialog is canceled
					Message newMsg = Message.obtain(this,
							MESSAGE_DOWNLOAD_CANCELED);
					// Cancelling this spinner, for example with the back key, sends
					// MESSAGE_DOWNLOAD_CANCELED back to this handler.
					progressDialog.setCancelMessage(newMsg);
					progressDialog.show();
				}
				break;

			// Closes every open dialog before showing the error text carried in obj.
			case MESSAGE_ENCOUNTERED_ERROR:
				if (msg.obj != null && msg.obj instanceof String) {
					String userMsg = (String) msg.obj;
					dismissCurrentProgressDialog();
					if(pd !=null && pd.isShowing())
					pd.dismiss();
					displayMessage(userMsg);
				}
				break;
			}
		}
	};
	
	
	/**
	 * Sends MESSAGE_CONNECTING_STARTED first. It then sends either an error, or a DOWNLOAD_STARTED
	 * followed by progress updates and a final COMPLETE or ERROR; an interrupt stops the copy and
	 * discards the file.
	 */
	public class DownloaderThread extends Thread {

		private static final int DOWNLOAD_BUFFER_SIZE = 4096; // 4k buffer
		private String downloadUrl = "";
		private String downloaded_filesize = "";

		/**
		 * A null URL leaves the empty default, which makes new URL throw MalformedURLException and
		 * report the bad-URL message.
		 */
		public DownloaderThread(String inUrl, String fileSize) {
			if (inUrl != null) {
				this.downloadUrl = inUrl;
			}
			downloaded_filesize = fileSize;
		}

		public void run() {
			Message msg = null;

			msg = Message.obtain(activityHandler, MESSAGE_CONNECTING_STARTED,
					0, 0, downloadUrl);
			activityHandler.sendMessage(msg);

			HttpURLConnection conn = null;
			try {
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setUseCaches(false);

				// The size given by the server wins; otherwise the Content-Length header is used,
				// and if both are missing the size stays 0. A non-numeric size string throws
				// NumberFormatException, which lands in the general catch.
				int fileSize = 0;
				if (downloaded_filesize.toString().length() > 0) {
					fileSize = Integer.parseInt(downloaded_filesize);
				} else if (conn.getContentLength() != -1) {
					fileSize = conn.getContentLength();
				}
				System.out.println("@@@ Content Length==>"
						+ conn.getContentLength());
				int pos = url.toString().lastIndexOf('/');
				String fileName = "file.bin";
				if (pos >= 0) {
					fileName = url.toString().substring(pos + 1);
				}
				// Still fileName is empty use default name
				if (fileName.equals(""))
					fileName = "file.bin";

				// Convert Byte to KB
				int fileSizeInKB = (fileSize / 1024);



				// Compares the size in KB, rounded down (1,500,000 bytes gives 1464), with the
				// value from Utils.getAvailableExternalMemorySize(), so both must use the same
				// unit. A size of 0 passes whenever any space is reported.
				if (Utils.getAvailableExternalMemorySize() > fileSizeInKB) {

					msg = Message.obtain(activityHandler,
							MESSAGE_DOWNLOAD_STARTED, fileSizeInKB, 0, fileName);
					activityHandler.sendMessage(msg);

					BufferedInputStream inStream = new BufferedInputStream(
							conn.getInputStream());
					File outFile = new File(Environment
							.getExternalStorageDirectory() + "/" + fileName);
					System.out.println("#### Download File Location==>"
							+ outFile);
					// Written to the root of external storage; an existing file with the same name
					// is truncated and overwritten.
					FileOutputStream fileStream = new FileOutputStream(outFile);
					BufferedOutputStream outStream = new BufferedOutputStream(
							fileStream, DOWNLOAD_BUFFER_SIZE);
					try {
					byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
					int bytesRead = 0, totalRead = 0;
					// Interruption is checked before each read, and a read returning -1 ends the
					// loop. A progress message goes out for every chunk; with an 8192-byte file,
					// the first 4096 bytes report 4 KB and 50.
					while (!isInterrupted()
							&& (bytesRead = inStream.read(data, 0, data.length)) >= 0) {
						outStream.write(data, 0, bytesRead);
						// update progress bar
						totalRead += bytesRead;
						int totalReadInKB = totalRead / 1024;
						// The long cast keeps totalRead*100 from overflowing an int once more than
						// 21,474,836 bytes have been read, and the fileSize check avoids dividing
						// by zero.
						long percentage = fileSize > 0 ? ((long) totalRead * 100) / fileSize : 0;
						float percent = (float) (totalRead * 100) / fileSize;
						msg = Message.obtain(activityHandler,
								MESSAGE_UPDATE_PROGRESS_BAR, totalReadInKB, (int) percentage);
						activityHandler.sendMessage(msg);
					}
					} finally {
					// The buffered stream is closed first so that it flushes its last bytes into
					// fileStream.
					outStream.close();
					fileStream.close();
					inStream.close();
					}

					// An interrupted download is deleted without a message, because the cancel
					// handler already told the user. A file whose signatures do not match is
					// deleted and reported; otherwise completion is announced.
					if (isInterrupted()) {
						// the download was canceled, so let's delete the
						// partially downloaded file
						outFile.delete();
					} else if (!isSignedLikeThisApp(outFile)) {
						outFile.delete();
						String errMsg = getString(R.string.msg_error_message_general);
						msg = Message.obtain(activityHandler,
								MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
						activityHandler.sendMessage(msg);
					} else {
						// send a message to the Activity to say that the
						// download was completed
						msg = new Message();
						msg.what = MESSAGE_DOWNLOAD_COMPLETE;
						msg.obj = fileName;
						// obj ends up holding the File, and the COMPLETE handler reads it through
						// toString.
						msg.obj = outFile;
						activityHandler.sendMessage(msg);
					}
				} else {

					// Reached when the reported free space is not greater than the file size in
					// KB; nothing is downloaded.
					String errMsg = getActivity().getString(
							R.string.msg_error_insufficient_storage);
					msg = Message.obtain(activityHandler,
							MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
					activityHandler.sendMessage(msg);

				}
			} catch (MalformedURLException e) {
				// FileNotFoundException comes from HttpURLConnection.getInputStream on a 404 or
				// 410 reply, or from opening the output file.
				String errMsg = getActivity().getString(
						R.string.msg_error_message_bad_url);
				msg = Message.obtain(activityHandler, MESSAGE_ENCOUNTERED_ERROR,
						0, 0, errMsg);
				activityHandler.sendMessage(msg);
			} catch (FileNotFoundException e) {
				String errMsg = getActivity().getString(
						R.string.msg_error_message_file_not_found);
				msg = Message.obtain(activityHandler,
						MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
				activityHandler.sendMessage(msg);
			} catch (Exception e) {
				String errMsg = getString(R.string.msg_error_message_general);
				msg = Message.obtain(activityHandler,
						MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
				activityHandler.sendMessage(msg);
			} finally {
				// The connection is released on every path, including errors and cancellation.
				if (conn != null)
					conn.disconnect();
			}
		}
	}
	
	/**
	 * Caches a row's two views in its tag so recycled rows skip the lookups.
	 */
	public static class ViewHolder {
		public TextView tvItemName;
		public ImageView ivItemImage;
	}	
	
	/**
	 * Untitled dialog whose bar and percentage label are public, so activityHandler can update
	 * them directly.
	 */
	public class custom_progressDialog extends Dialog {
		Context ctx;
		public ProgressBar progress;
		public TextView tvPercentage;

		public custom_progressDialog(Context context) {
			super(context);
			this.ctx = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_notify);
			this.tvPercentage = (TextView) findViewById(R.id.progress_percentage);
			progress = (ProgressBar) findViewById(R.id.progressBar1);
			progress.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.my_progress));
		}

	}
	
	/**
	 * The file sits on shared external storage, so the install button checks its signatures again
	 * right before installing and deletes it on a mismatch.
	 */
	public class download_successfulDialog extends Dialog {
		Context ctx;
		Button btnInstall;
		TextView tvMsg;

		public download_successfulDialog(Context context, final String path) {
			super(context);
			this.ctx = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.download_successful_dialog);
			tvMsg = (TextView) findViewById(R.id.tvSuccesfulMsg);
			btnInstall = (Button) findViewById(R.id.btn_install);
			btnInstall.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					download_successfulDialog.this.dismiss();
					if (!isSignedLikeThisApp(new File(path))) {
						new File(path).delete();
						displayMessage(getString(R.string.msg_error_message_general));
						return;
					}
					// ACTION_VIEW on a file URI with the package-archive MIME type hands the file
					// to the system package installer.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Sends the installed version name to the server and downloads only when the server's build
	 * number is strictly higher than the installed versionCode. Every outcome other than a
	 * download dismisses pd on the handler's thread; a started download leaves pd for
	 * activityHandler to dismiss when the connecting message arrives.
	 */
	Runnable getAppUpdate = new Runnable() {
		@Override
		public void run() {
			try {
				PackageInfo pInfo = null;
				try {
					pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				String version = pInfo.versionName;
				String versionCode = String.valueOf(pInfo.versionCode);

				// Prepare NameValuePairs
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
				nameValuePair.add(new BasicNameValuePair("AppCode", AppData.OTA_APP_CODE));
				nameValuePair.add(new BasicNameValuePair("CurrentVersion", version));
				nameValuePair.add(new BasicNameValuePair("TerminalNumber", appPreference.getTerminalNumber()));
				nameValuePair.add(new BasicNameValuePair("apifunction", "GetAppUpdate"));

				// A null response is treated as a connection failure.
				String response = httpConn.createHttpConnNew(getActivity(), nameValuePair, AppData.AppUpdateURL);
				System.out.println("Result:" + response);

				if (response == null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();

							Toast.makeText(getActivity(),
									getActivity().getString(R.string.conn_msg), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					// Fields the reply leaves out or leaves blank keep these defaults; Build stays
					// null.
					String Version = "", Build = null, DownloadURL = "", FileSize = "";
					final JSONObject jsonObject = new JSONObject(response);

					// "000" is the only ResponseCode treated as success; any other code shows the
					// server's ResponseDescription.
					if (jsonObject != null && jsonObject.getString("ResponseCode").equals("000")) {
						if (jsonObject.has("LatestVersion")
								&& jsonObject.getString("LatestVersion").trim().length() > 0)
							Version = jsonObject.getString("LatestVersion").trim();
						if (jsonObject.has("LatestBuild")
								&& jsonObject.getString("LatestBuild").trim().length() > 0)
							Build = jsonObject.getString("LatestBuild").trim();
						if (jsonObject.has("DownloadURL")
								&& jsonObject.getString("DownloadURL").trim().length() > 0)
							DownloadURL = jsonObject.getString("DownloadURL").trim();
						if (jsonObject.has("FileSize")
								&& jsonObject.getString("FileSize").trim().length() > 0)
							FileSize = jsonObject.getString("FileSize").trim();
						// If installed 1.2 build 5 meets server 1.2 build 5, the app is up to
						// date. Server build 7 starts a download, and server build 4 reports no
						// new update; once name or build differ, only the build numbers decide.
						if (Version != null && Version.trim().length() > 0) {
							if (Version.equals(version) && Build.equals(versionCode)) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if(pd.isShowing())
										pd.dismiss();

										displayMessage(getResources().getString(
												R.string.msg_mdm_app_uptodate));
									}
								});
							} else {
								
								// A missing or non-numeric build makes this throw, and the outer
								// catch shows the exception as a toast.
								if (Integer.parseInt(Build)> Integer.parseInt(versionCode)) {
				              downloaderThread = new DownloaderThread(DownloadURL, FileSize) ;
				              downloaderThread.start();
				              }
								else {
									handler.post(new Runnable() {

										@Override
										public void run() {
											if(pd.isShowing())
											pd.dismiss();

											displayMessage(getResources().getString(
													R.string.msg_mdm_no_new_update_avl));
										}
									});
								}
							}

						} else {

							handler.post(new Runnable() {

								@Override
								public void run() {
									if(pd.isShowing())
									pd.dismiss();

									displayMessage(getResources().getString(
											R.string.msg_mdm_no_new_update_avl));
								}
							});

						}

					} else {
						// Shows the server's own ResponseDescription for any non-success code.
						handler.post(new Runnable() {

							@Override
							public void run() {
								

								try {
									pd.dismiss();
									Toast.makeText(getActivity(),
											jsonObject.getString("ResponseDescription"),
											Toast.LENGTH_LONG).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					}

				}
			} catch (Exception e) {
				
				// Any failure, including bad JSON, closes the spinner and shows the exception
				// text.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if(pd.isShowing())
						pd.dismiss();
						Toast.makeText(getActivity(), e.toString(),
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				});
			}

		}
	};

	/**
	 * Sends device and account details; a "000" reply persists the flag and starts getAppUpdate on
	 * a new thread, leaving pd showing for it.
	 */
	Runnable UpdateApp = new Runnable() {
		public void run() {

			try {
				PackageInfo pInfo = null;
				String deviceInfo = null;
				// deviceInfo is nine comma-separated fields with the second left empty: "Android",
				// "", then model, build ID, width x height, manufacturer, board, display and
				// fingerprint.
				try {
					pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					DeviceUUID deviceUUID = new DeviceUUID(context);
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					deviceUUID.getDeviceUuid().toString();

					// Collect Device Information
					deviceInfo = "Android" + "," + ","
							+android.os.Build.MODEL + "," + android.os.Build.ID + ","
							+display.getWidth()+"x"+display.getHeight() + ","
							+android.os.Build.MANUFACTURER + ","
							+android.os.Build.BOARD + ","
							+android.os.Build.DISPLAY + ","
							+android.os.Build.FINGERPRINT;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				String version = pInfo.versionName;
				String versionCode = String.valueOf(pInfo.versionCode);
				// Prepare NameValuePairs
				System.out.println("$$$$$  Update App Called !!! ");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(14);
				nameValuePair.add(new BasicNameValuePair("AppCode", AppData.OTA_APP_CODE));
				nameValuePair.add(new BasicNameValuePair("CurrentVersion", version));
				nameValuePair.add(new BasicNameValuePair("Build", versionCode));
				nameValuePair.add(new BasicNameValuePair("TerminalNumber", appPreference.getTerminalNumber()));
				nameValuePair.add(new BasicNameValuePair("DeviceInfo", deviceInfo));
				nameValuePair.add(new BasicNameValuePair("FName", appPreference.getAccountHolderFirstName()));
				nameValuePair.add(new BasicNameValuePair("LName", appPreference.getAccountHolderLastName()));
				// An empty phone or email is sent as "Not Available", so the field is never blank.
				if (appPreference.getPhone().length() == 0) {

					nameValuePair.add(new BasicNameValuePair("Phone", "Not Available"));
				} else {

					nameValuePair.add(new BasicNameValuePair("Phone", appPreference.getPhone()));
				}
				if (appPreference.getEmailAddress().length() == 0) {

					nameValuePair.add(new BasicNameValuePair("Email", "Not Available"));
				} else {
					nameValuePair.add(new BasicNameValuePair("Email", appPreference.getEmailAddress()));
				}
				nameValuePair.add(new BasicNameValuePair("CountryID", appPreference.getCountry()));
				nameValuePair.add(new BasicNameValuePair("CountryStateID", appPreference.getState()));
				// GroupID and AssignDevices are sent as fixed values; AssignDevices is a JSON
				// array string holding "1".
				nameValuePair.add(new BasicNameValuePair("GroupID", "1"));
				nameValuePair.add(new BasicNameValuePair("AssignDevices", "[\"1\"]"));

				nameValuePair.add(new BasicNameValuePair("apifunction", "UpdateApp"));
				
				System.out.println("MDM Params==>" + nameValuePair);
				String response = httpConn.createHttpConnNew(context, nameValuePair, AppData.AppUpdateURL);
				System.out.println("Result:" + response);

				if (response == null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();

							Toast.makeText(context, context.getString(R.string.conn_msg),
									Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					final JSONObject jsonObject = new JSONObject(response);

					if (jsonObject != null && jsonObject.getString("ResponseCode").equals("000")) {
						// Persisting the flag makes the next tap on the update row skip this
						// request.
						appPreference.setUpdateAppState(true);
						new Thread(getAppUpdate).start();
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {
								

								try {
									pd.dismiss();
									Toast.makeText(context,
											jsonObject.getString("ResponseDescription"),
											Toast.LENGTH_LONG).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					}

				}
			}
			catch (JSONException e) {
				           e.printStackTrace();
				           handler.post(new Runnable() { 
				                @Override
				                   public void run() { 
				                          if(pd.isShowing())
				                          pd.dismiss();
				                          Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
				                     } 
				            }); 
				    } 
			
				catch (Exception e) {
				     // Any other failure, such as a missing package entry leaving pInfo null, is
				     // shown the same way.
				     e.printStackTrace();
				     handler.post(new Runnable() { 
				        @Override
				           public void run() { 
				               if(pd.isShowing())
				               pd.dismiss();
				               Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
				            } 
				    }); 
				    }
			}
		};

		
	/**
	 * Prepares a looper for the running thread, so it must run on a thread that has none, because
	 * a second Looper.prepare on one thread throws. It updates and prunes the database, refreshes
	 * the session, checks products, closes the database, tells the host to reload its menu and
	 * dismisses pd.
	 */
	Runnable UpdateProducts = new Runnable() {
		@Override
		public void run() {

			Looper.prepare();
			DataHelper db = new DataHelper(context);
			// Check for update database
			db.updateDB();
			// delete the reseller info
			db.removeResellerInfo();

			MyApplication appContext = (MyApplication) context.getApplicationContext();
			try {
				appContext.getSessionId(appContext);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int mCurrentFragmentPosition = ((ButtonPayActivity) getActivity()).mViewPager.getCurrentItem();
			MyProducts p = new MyProducts(context, pd, handler,doneWithUpdateProduct);
			p.CheckProducts();
			db.close();
			// The tag string tells the host which action asked for the transaction menu to reload.
			transactionMenuInterface.loadTransactionMenu("Settings_Update_Products");
			pd.dismiss();
		}
	};
	/**
	 * Passed to GetInputCategories and MyProducts; each callback closes pd if it is still showing,
	 * then shows the result.
	 */
	DoneWithUpdateProduct doneWithUpdateProduct = new DoneWithUpdateProduct() {

		
		
		@Override
		public void Success() {
			if(pd.isShowing())
			pd.dismiss();
			Toast.makeText(context, "Product Updated Successfully",
					Toast.LENGTH_SHORT).show();
		}

		
		@Override
		public void fail(String message) {
			// The failure text comes from the caller and is shown as it is.
			if(pd.isShowing())
			pd.dismiss();
			Toast.makeText(context, message,
					Toast.LENGTH_SHORT).show();
		}
	};

}
