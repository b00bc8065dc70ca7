/*
 * Application subclass that, on process start, keeps the application context in a static field and
 * configures the shared image loader. It also holds static helpers used across screens: keyboard
 * hiding, two-decimal formatting, current date and time strings, and matching input against a
 * Base64-encoded regular expression. getSessionId is the only instance method that does network
 * work: it posts a GenerateSessionID request through HttpConn and, on success, stores the returned
 * session ID in both AppPreferences and AppData. getAppContext returns null until onCreate has
 * run.
 */
package com.solsanor.gh.subscriber;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{
	/**
	 * Set once in onCreate and returned by getAppContext; SplashActivity, for example, reads it to
	 * reach system services.
	 */
	private static Context context;
	public static Context activitycontext = null;
	/**
	 * Assigned by getSessionId and used by its error toast, so the toast appears on whichever
	 * context was last passed in.
	 */
	public static Context appContext = null;
	public static boolean uiInForeground = false;
	AppPreferences preferences;
	private UserInfo userInfo;
	private Calendar cal = Calendar.getInstance();
	HttpConn httpConn = new HttpConn();
	ProgressDialog pd= null;
	/**
	 * Created while Android constructs the Application on the main thread, so posted runnables run
	 * on the main looper; getSessionId relies on this to show its toast from whatever thread it is
	 * called on.
	 */
	Handler handler = new Handler();
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(){
		super.onCreate();
		System.out.println("application class");
		context = this.getApplicationContext();
 		// The image loader singleton must be initialised before any ImageLoader display call, so
 		// it is done here at process start.
 		initImageLoader(getApplicationContext());
	}
	
	public static Context getAppContext(){
		return context;
	}	
	public static void initImageLoader(Context context) {
		// Runs loader threads two steps below normal priority and keeps only one size of each
		// image in the memory cache. It names disk cache files by MD5 hash and serves queued tasks
		// last-in-first-out, so the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build(); 
		ImageLoader.getInstance().init(config);
	}  

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	
	/**
	 * Blocks the calling thread for the request and returns true only when the server replies with
	 * ResponseCode "000". Any other code returns false and toasts ResponseDescription, while an
	 * exception from sending or parsing returns false with no toast. JSONException can escape only
	 * from building the request, which happens before the try.
	 */
	public boolean getSessionId(Context context) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {
		JSONObject object;
		boolean result=false;
		appContext= context;
		userInfo = AppData.getUserInfo();
		preferences = new AppPreferences(context); 		
		cal.setTime(new Date());		
 		object = new JSONObject();
 		object.put("apifunction","GenerateSessionID");
 		// The current epoch milliseconds serve as the request's unique ID.
 		object.put("RequestUniqueID",cal.getTimeInMillis());
 		object.put("EncryptionKey",preferences.getEncryptionKey());
 		try {
 			String res =httpConn.sendRequest(context,AppData.WalletHostURL, object, userInfo);
 			final JSONObject responseObject = new JSONObject(res);
 			
 			if (responseObject.getString("ResponseCode").equals("000")) {
 				String sessionId =responseObject.getString("SessionID");
 				result= true;
 				// The ID is stored in both places so that readers of either one see the same
 				// session.
 				preferences.setSessionId(sessionId);
 				AppData.setSessionId(sessionId);
			} else {
				result= false;		
				// The toast is posted through the main-thread handler because this method may be
				// called from a background thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Toast.makeText(MyApplication.appContext,responseObject.getString("ResponseDescription"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}  
					}	
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			result= false;
		}
 		return result;
	}
	public static void hideSoftKeyboard(Context ctx, View view) {
		// Flag 0 hides the keyboard for the view's window whether it was shown explicitly or
		// implicitly.
		InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}	
	public static String roundTwoDecimals(double d) {
	    // Formats with up to two fractional digits, using DecimalFormat's default half-even
	    // rounding and a US dot separator whatever the device locale. The text then goes through
	    // BigDecimal to get a plain decimal string: 3.14159 gives "3.14" and 2.5 gives "2.5",
	    // because # adds no trailing zeros.
	    DecimalFormat twoDForm = new DecimalFormat("#############.##", new DecimalFormatSymbols(Locale.US));	  
	    return new BigDecimal(twoDForm.format(d)).toPlainString();	
	}
	public static String getCurrentDate(){
	    Date objDate = new Date(); 						// Create a date object which contain the current date.
	    String strDateFormat = "MMM/dd/yyyy" ; 			// Set the format for date.
	    // Uses the device's default locale, so MMM is a localised month abbreviation, followed by
	    // a two-digit day and a four-digit year separated by slashes.
	    SimpleDateFormat objDateFormatter = new SimpleDateFormat( strDateFormat );
	    return objDateFormatter.format(objDate);
	}
	/**
	 * HH is a 24-hour clock, so 01:00 and 13:00 give "01:00:00" and "13:00:00".
	 */
	public static String getCurrentTime(){
	    Date objDate = new Date(); 						// Create a date object which contain the current date.
	    String strTimeFormat = "HH:mm:ss" ; 			// Set the format for time.
	    SimpleDateFormat objTimeFormatter = new SimpleDateFormat( strTimeFormat );
	    return objTimeFormatter.format(objDate);
	}
	/**
	 * Decodes the Base64 argument into a regular expression wrapped in one delimiter character at
	 * each end, strips those two characters, and requires the whole input to match, ignoring case.
	 * A bad pattern is logged and yields false. A decoded string shorter than two characters makes
	 * substring throw, and only PatternSyntaxException is caught here.
	 */
	public static boolean isInputValid(String input,String stringPattern){
		boolean valid = false;
		String expression = stringPattern; //Get the pattern first
		byte[] data = Base64.decode(expression.getBytes(), Base64.DEFAULT);
		String decryptedRegEx = new String(data);
		decryptedRegEx = decryptedRegEx.substring(1,decryptedRegEx.length()-1); //removing "/" from the Reg Ex for Java REG EX compatibility
		CharSequence inputStr = input;
		System.out.print(" &&&&&&&&****** Decrypted Reg Ex===>"+decryptedRegEx);
		try{
			Pattern pattern = Pattern.compile(decryptedRegEx, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(inputStr);
			// matches() requires the entire input to fit the pattern, not just part of it;
			// MULTILINE only changes what ^ and $ match inside the input.
			if(matcher.matches()){
				valid = true;
			}
		}
		catch(PatternSyntaxException e){
			System.out.println(e.toString());
			e.printStackTrace();
		}
		return valid;
	}
}
