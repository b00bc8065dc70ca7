/*
 * Sends the app's requests to its server and turns each HTTP outcome into a JSON string with
 * ResponseCode and ResponseDescription fields. The encrypted paths serialize a JSONObject,
 * AES-encrypt it with the key held in AppPreferences, post it form-encoded next to the terminal
 * number, then decrypt the "Data" field of the reply. sendRequest and sendRequestForProducts wrap
 * those paths: when the decrypted reply carries one of three response codes, they post a PIN
 * dialog to the handler's thread and block the caller on a CountDownLatch until a dialog button or
 * a regenerateSessionThread re-send releases it. The fields returnResponse, originalJsonObject,
 * latch and thread carry that state between the caller, the listeners and the worker, so
 * overlapping calls on one instance would overwrite each other's state. A separate socket path
 * swaps RSA public keys over length-prefixed frames before sending an encrypted payload.
 */
package com.solsanor.gh.subscriber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AESEncoder;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConn {

	/**
	 * Opened by the PIN dialog's OK listener to read the stored user, and closed right after the
	 * read.
	 */
	DataHelper mDataHelper;
	/**
	 * Kept as a field so the button listeners created inside the posted Runnable can dismiss the
	 * dialog they belong to.
	 */
	Dialog alert;
	/**
	 * Stored user whose login PIN the dialog input is compared with; it is reloaded on each OK
	 * press.
	 */
	UserInfo userInfo;
	/**
	 * Rebuilt at the start of every encrypted request, so the AES key and terminal number are read
	 * fresh each time.
	 */
	AppPreferences appPreferences;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs
	 * HttpConn, and it throws if that thread has none; the PIN dialog is posted through it, so the
	 * instance must be created on the UI thread while requests run on another thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Only a placeholder: sendRequest and sendRequestForProducts replace it with a thread that
	 * holds the request before any dialog can start it. A Thread can be started only once, so each
	 * call needs a new one.
	 */
	regenerateSessionThread thread = new regenerateSessionThread();
	Object lockObject = new Object();
	/**
	 * Count of one; it is released by the Cancel path, the failed-PIN paths, or the worker after
	 * it stores the retried response. A latch cannot be reset, so each send method creates a new
	 * one.
	 */
	CountDownLatch latch = new CountDownLatch(1);
	/**
	 * Result handed from the listeners and the worker thread back to the blocked caller; the send
	 * methods return whatever it holds once the latch opens.
	 */
	String returnResponse = "";
	/**
	 * Parsed first reply; the logout paths rewrite its ResponseDescription before turning it back
	 * into returnResponse.
	 */
	JSONObject originalJsonObject = null;

	/**
	 * This Method is used to Create HTTP Connection with server
	 * 
	 * */

	public String createHttpConn(String URL, Context context,
			String currenttime) {
		// Sends a GET with device-identifying headers and returns the body. BasicResponseHandler
		// throws for any status of 300 or above, and the catch below swallows that, so error
		// statuses, malformed URLs and network failures all return null.
		URL url = null;
		HttpClient httpclient = null;
		String result = null;
		try {
			url = new URL(URL);
			System.out.println("url-->is" + url);
			httpclient = new DefaultHttpClient();
			// Converting through url.toURI() makes a URL that is not valid as a URI fail here,
			// before any request is sent.
			HttpGet get_request = new HttpGet(url.toURI());
			DeviceUUID deviceID = new DeviceUUID(context);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			String terminalID = deviceID.getDeviceUuid().toString();
			// Comma-joined device description: "Android", an empty field, model, build ID, width x
			// height, manufacturer, board, display and fingerprint. A 1080 by 1920 screen gives a
			// "1080x1920" field. The other HTTP methods build the same string.
			String clientinfo = "Android" + "," + "," + Build.MODEL + ","
					+ Build.ID + "," + display.getWidth() + "x"
					+ display.getHeight() + "," + Build.MANUFACTURER + ","
					+ Build.BOARD + "," + Build.DISPLAY + ","
					+ Build.FINGERPRINT;

			get_request.addHeader("TerminalID", terminalID);
			// The caller's timestamp string travels as the request identifier header.
			get_request.addHeader("TerminalRequestID", currenttime);
			get_request.addHeader("Client", clientinfo);
			get_request.addHeader("Application_Version_Tracker",
					AppData.app_tracking_pattern);

			System.out.println("-------Header Parameter-------");
			System.out.println("TerminalID:" + terminalID);
			System.out.println("TerminalRequestID:" + currenttime);
			System.out.println("Client:" + clientinfo);
			System.out.println("Application_Version_Tracker: "
					+ AppData.app_tracking_pattern);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			result = httpclient.execute(get_request, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// The null check covers failures before the client is built, for example a malformed
			// URL, where there is no connection manager to shut down.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * This method used to make Http Connection with Server by using
	 * name/value pairs
	 * */

	public String createHttpConnNew(Context mContext, List<NameValuePair> nameValuePair, String URL) {

		// Posts name/value pairs form-encoded with fixed timeouts. A 200 returns the raw body
		// through getHttpResponse. Statuses 401, 400, 500 and 408 return a built JSON with codes
		// such as "HTTP401" and a localized description. Any other status, or any exception,
		// returns null.
		HttpClient httpClient = null;
		HttpPost httpRequest = null;
		String result = null;
		try {
			// Connection and socket timeouts in milliseconds
			HttpParams httpParameters = new BasicHttpParams();

			// Connection timeout of 15000 ms (15 s); the socket read timeout below is 18000 ms (18
			// s).
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 18000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			System.out.println("url-->is" + URL);
			httpClient = new DefaultHttpClient(httpParameters);
			httpRequest = new HttpPost(URL);

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			final String clientinfo = "Android" + "," + "," + Build.MODEL
					+ "," + Build.ID + "," + display.getWidth() + "x"
					+ display.getHeight() + "," + Build.MANUFACTURER + ","
					+ Build.BOARD + "," + Build.DISPLAY + ","
					+ Build.FINGERPRINT;
			httpRequest.addHeader("Client", clientinfo);
			httpRequest.addHeader("Application_Version_Tracker",
					AppData.app_tracking_pattern);
			System.out.println("-------Header Parameter-------");
			System.out.println("Client:" + clientinfo);
			System.out.println("Application_Version_Tracker: "
					+ AppData.app_tracking_pattern);
			try {
				// If the pairs cannot be encoded, the catch only prints the error and the POST
				// goes out without a body.
				httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpResponse response = httpClient.execute(httpRequest);
			int statuscode = response.getStatusLine().getStatusCode();
			// Only these five statuses set result, so a 302 or 503, for example, leaves it null.
			if (statuscode == 200) {
				result = getHttpResponse(response.getEntity());
			} else if (statuscode == 401) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP401");
					jsonObject.put("ResponseDescription", mContext
							.getResources().getString(
									R.string.msg_conn_unauthorized));
					System.out.println("Error 401:" + jsonObject.toString());
					// The error JSON is also stored in the shared returnResponse field, next to
					// the local result.
					result = returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statuscode == 400) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP400");
					jsonObject.put("ResponseDescription", mContext
							.getResources().getString(
									R.string.msg_http_bad_request));
					System.out.println("Error 400:" + jsonObject.toString());
					result = returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statuscode == 500) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP500");
					jsonObject.put("ResponseDescription", mContext
							.getResources().getString(
									R.string.msg_http_internal_error_occured));
					System.out.println("Error 500:" + jsonObject.toString());
					result = returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statuscode == 408) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP408");
					jsonObject.put("ResponseDescription", mContext
							.getResources().getString(
									R.string.msg_http_request_timeout));
					System.out.println("Error 408:" + jsonObject.toString());
					result = returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the client's connections whether the request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Sends an encrypted request and returns the decrypted reply as a JSON string. If the reply's
	 * ResponseCode is one of three values, the caller blocks until the PIN dialog is resolved. It
	 * must not run on the handler's thread: latch.await would then block the very thread that has
	 * to show the dialog, and nothing could release it.
	 */
	public String sendRequest(final Context context, String URL,
			JSONObject object, UserInfo userinfo) throws MalformedURLException,
			IOException {

		// A new latch and thread for every call; fromFlag true makes the worker's retry go through
		// makeHttpConnection, the same path as the first try.
		latch = new CountDownLatch(1);
		thread = new regenerateSessionThread(context, URL, object, userinfo,
				true);

		// makeHttpConnection returns "" for unmapped statuses or a failed encryption. Parsing ""
		// then throws, and if the field is still null the NullPointerException catch below returns
		// the unparsed string.
		returnResponse = makeHttpConnection(context, URL, object);
		try {
			originalJsonObject = new JSONObject(returnResponse);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			System.out.println("Decrypted:" + originalJsonObject.toString());
			// getString throws JSONException when the key is missing, which is caught and returns
			// the reply unchanged. A reply whose code is one of the three listed values goes to
			// the dialog; any other code takes the else branch.
			if (originalJsonObject.getString("ResponseCode").equals("544")
					|| originalJsonObject
							.getString("ResponseCode")
							.equals("625")
					|| originalJsonObject
							.getString("ResponseCode")
							.equals("822")) {

				// Session expired: ask for the login PIN before regenerating the session
				mHandler.post(new Runnable() {

					// Runs on the handler's thread, because dialogs must be built and shown on the
					// UI thread. It inflates session_password into an untitled dialog.
					@Override
					public void run() {

						LayoutInflater inflater = LayoutInflater.from(context);
						final View addView = inflater.inflate(
								R.layout.session_password, null);
						final EditText etPassPrompt = (EditText) addView
								.findViewById(R.id.etPwd);
						Button btnOk = (Button) addView
								.findViewById(R.id.btn_ok);
						Button btnCancel = (Button) addView
								.findViewById(R.id.btn_Cancel);
						alert = new Dialog((Activity) context);
						alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alert.setContentView(addView);
						// Not cancelable, so the back key cannot close the dialog; only its
						// buttons can, and each path they take ends by releasing the latch or
						// starting the worker that releases it.
						alert.setCancelable(false);

						// Cancel gives up the request: it puts the logged-out text into the reply,
						// releases the caller, then finishes the activity and opens Login.
						btnCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									originalJsonObject.put(
											"ResponseDescription",
											context.getResources()
													.getString(
															R.string.msg_loggedout));
									// returnResponse is written before countDown. CountDownLatch
									// guarantees that writes made before countDown are visible to
									// the thread returning from await, so the caller reads this
									// updated value.
									returnResponse = originalJsonObject
											.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								MyApplication.hideSoftKeyboard(
										(Activity) context, etPassPrompt);
								alert.dismiss();
								latch.countDown();
								// The context passed to sendRequest must be an Activity: the casts
								// here and in the dialog constructor throw ClassCastException
								// otherwise.
								Intent i = new Intent(context, Login.class);
								((Activity) context).finish();
								((Activity) context).startActivity(i);
							}
						});

						btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// OK has four outcomes: no stored user logs out, an empty PIN
								// shows a toast, a wrong PIN logs out, and a matching PIN starts
								// the session refresh.
								mDataHelper = new DataHelper(context);
								if (mDataHelper.check_UserInfo()) {
									userInfo = mDataHelper.getUserInfo();
									mDataHelper.close();
									if (userInfo != null) {
										// Input is trimmed before both checks, so "  1234 "
										// matches a stored PIN of "1234", and input made only of
										// spaces counts as empty.
										if (etPassPrompt.getText().toString()
												.trim().length() > 0) {
											if (etPassPrompt.getText()
													.toString().trim()
													.equals(userInfo
															.getLoginPin())) {
												MyApplication
														.hideSoftKeyboard(
																(Activity) context,
																etPassPrompt);
												// The latch is not released here; the worker
												// releases it after the retried request finishes.
												// The dialog is dismissed in the same click handler,
												// so the thread cannot be started a second time.
												thread.start();
												alert.dismiss();
											} else {

												// Wrong PIN: same result as Cancel, so the caller
												// receives the original reply with the logged-out
												// description.
												try {
													MyApplication
															.hideSoftKeyboard(
																	(Activity) context,
																	etPassPrompt);
													originalJsonObject
															.put("ResponseDescription",
																	context.getResources()
																			.getString(
																					R.string.msg_loggedout));
													returnResponse = originalJsonObject
															.toString();
												} catch (JSONException e) {
													e.printStackTrace();
												}
												alert.dismiss();
												latch.countDown();
												Intent i = new Intent(context,
														Login.class);
												((Activity) context).finish();
												((Activity) context)
														.startActivity(i);
											}

										} else {
											// An empty PIN keeps the dialog open and the latch
											// held, so the caller keeps waiting for another press.
											Toast.makeText(
													context,
													context.getResources().getString(
													R.string.lbl_enter_pass),
													Toast.LENGTH_SHORT).show();
										}
									}

								} else {
									// No stored user means no PIN to check, so the request ends as
									// logged out.
									mDataHelper.close();
									try {
										MyApplication.hideSoftKeyboard(
												(Activity) context,
												etPassPrompt);
										originalJsonObject
												.put("ResponseDescription",
														context.getResources()
																.getString(
																		R.string.msg_loggedout));
										returnResponse = originalJsonObject
												.toString();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									alert.dismiss();
									latch.countDown();
									Intent i = new Intent(context, Login.class);
									((Activity) context).finish();
									((Activity) context).startActivity(i);

								}
							}
						});

						alert.show();
					}
				});

				try {
					// Blocks until one of the listeners or the worker counts down. On interruption
					// it falls through and returns whatever returnResponse holds at that moment.
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				// Any code outside the three re-serializes the parsed reply, which normalizes its
				// formatting.
				returnResponse = originalJsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return returnResponse;

	}

	/**
	 * Worker started by a correct PIN. It refreshes the session, stamps the request with the new
	 * SessionID and a RequestUniqueID, re-sends it and stores the reply in the outer
	 * returnResponse, then opens the latch. It is an inner class so it can write the outer
	 * instance's fields.
	 */
	class regenerateSessionThread extends Thread {

		String URL;
		boolean ready = false;
		UserInfo userinfo;
		JSONObject object;
		Context context;
		boolean fromFlag;

		/**
		 * Used only for the field's initial value; it has no request to send.
		 */
		public regenerateSessionThread() {
		}

		/**
		 * fromFlag chooses the retry path: true for makeHttpConnection, false for
		 * makeHttpConnectionForProducts.
		 */
		public regenerateSessionThread(final Context context, String URL,
				JSONObject object, UserInfo userinfo, boolean fromFlag) {

			this.URL = URL;
			this.object = object;
			this.userinfo = userinfo;
			this.context = context;
			this.fromFlag = fromFlag;
		}

		public boolean isReady() {
			return ready;
		}

		public void setReady(boolean ready) {
			this.ready = ready;
		}

		@Override
		public void run() {
			super.run();

			// getSessionId runs before AppData.getSessionId() is read, so the request carries the
			// session ID available after that call.
			MyApplication appContext = (MyApplication) context
					.getApplicationContext();
			try {
				appContext.getSessionId(appContext);
				// Changes the caller's JSONObject in place, so the caller's object also gains
				// SessionID and RequestUniqueID.
				object.put("SessionID", AppData.getSessionId());
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				try {
					// Current time in epoch milliseconds, so each retry carries a different ID
					// from the original try.
					object.put("RequestUniqueID", cal.getTimeInMillis());
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// If the re-send throws, returnResponse keeps its earlier value, the original reply,
			// and the caller receives that.
			try {
				if (fromFlag) {
					returnResponse = makeHttpConnection(context, URL, object);
				} else {
					returnResponse = makeHttpConnectionForProducts(context,
							URL, object);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Placed after the try blocks so the latch opens even when the refresh or the re-send
			// failed with one of the caught exceptions.
			latch.countDown();

		}
	}

	/**
	 * Builds an x-www-form-urlencoded body with UTF-8 percent-encoding and "&" between pairs. For
	 * [("a","x y"), ("b","1&2")] it gives "a=x+y&b=1%262"; an empty list gives "".
	 */
	private String getQuery(List<NameValuePair> params)
			throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (NameValuePair pair : params) {
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return result.toString();

	}

	/**
	 * Asks the server for an encryption key. It derives an AES key from the terminal ID, encrypts
	 * the ID with it, posts that with the request ID and a function name, and on 200 decrypts the
	 * reply's EncryptionKey field in place. It returns "" when encryption fails or the status is
	 * not one of the five it maps.
	 */
	public String makeHttpConnectionWithHSM(Context context, String URL1,
			String requestId, String terminalID)
			throws MalformedURLException, IOException {

		int responseCode = 0;
		String response = "";
		// This local shadows the shared field, so this method leaves the dialog state alone.
		String returnResponse = "";

		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final String clientinfo = "Android" + "," + "," + Build.MODEL + ","
				+ Build.ID + "," + display.getWidth() + "x"
				+ display.getHeight() + "," + Build.MANUFACTURER + ","
				+ Build.BOARD + "," + Build.DISPLAY + "," + Build.FINGERPRINT;
		String base64 = null;
		StringBuffer terminalNumber = new StringBuffer(terminalID);

		// Pad the terminal number with zeros to a 16-character key
		if (terminalID.length() < 16) {
			// Pads short IDs with zeros to exactly 16 characters: "12345" (5 characters) gets 11
			// zeros and becomes "1234500000000000". IDs of 16 characters or more are used
			// unchanged.
			int shortage = 16 - terminalID.length();
			for (int i = 0; i < shortage; i++) {
				terminalNumber.append("0");
			}
		}
		AESEncoder mcrypt = new AESEncoder(terminalNumber.toString(), context);
		try {
			// If encryption throws, base64 stays null, no request is sent and "" is returned.
			base64 = mcrypt.encrypt(terminalID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (base64 != null) {

			System.out.println("AES Encrypted Base64 string getCategoryID : "
					+ base64);

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
			nameValuePair.add(new BasicNameValuePair("TerminalRequestID",
					requestId));
			nameValuePair.add(new BasicNameValuePair("TerminalNumber", base64));
			nameValuePair.add(new BasicNameValuePair("function",
					"HsmGetEncryptionKey"));

			System.out.println("Params==>" + nameValuePair);

			URL url = new URL(URL1);
			HttpURLConnection httpcon = (HttpURLConnection) url
					.openConnection();

			httpcon.setDoOutput(true);
			httpcon.setRequestMethod("POST");
			httpcon.setRequestProperty("Accept_Language", "en-US");
			httpcon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpcon.setRequestProperty("Client", clientinfo);
			httpcon.setRequestProperty("Application_Version_Tracker",
					AppData.app_tracking_pattern);
			// Only the connect timeout is set, at 18000 ms.
			httpcon.setConnectTimeout(18000);
			httpcon.connect();

			System.out.println("-------Header Parameter-------");
			System.out.println("Client:" + clientinfo);
			System.out.println("Application_Version_Tracker: "
					+ AppData.app_tracking_pattern);

			OutputStream os = httpcon.getOutputStream();
			// getBytes uses the platform charset, which does not matter here: after URL-encoding
			// the query holds only ASCII characters.
			os.write(getQuery(nameValuePair).getBytes());
			os.close();
			try {
				// getResponseCode sends the request and reads the status line. If it throws, it is
				// called once more, and a second failure propagates to the caller as IOException.
				responseCode = httpcon.getResponseCode();
				System.out.println("Response code : " + httpcon.getResponseCode());
			} catch (Exception e) {
				if (httpcon != null) {
					responseCode = httpcon.getResponseCode();
				}
			}

			if (responseCode == 200) {
				// Each byte is appended as one char, which copies ASCII content such as JSON with
				// Base64 values exactly.
				InputStream is = httpcon.getInputStream();
				StringBuffer sb = new StringBuffer();
				int chr;
				while ((chr = is.read()) != -1) {
					sb.append((char) chr);
				}
				try {
					response = sb.toString();
					System.out.println("Result:" + response);
				} catch (Exception e) {

				}
				JSONObject encryptedJsonObject = null;
				try {
					encryptedJsonObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				byte[] decryptedData = null;
				try {
					// If the body was not JSON, encryptedJsonObject is null, the call throws, and
					// the catch leaves decryptedData null.
					decryptedData = mcrypt.decrypt(encryptedJsonObject
							.getString("EncryptionKey"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// When EncryptionKey is absent, getString above already threw, so the reply is
					// returned unchanged. When it is present but decryption failed, new
					// String(null) throws, the catch runs, and "" is returned.
					if (encryptedJsonObject.has("EncryptionKey")) {
						encryptedJsonObject.put("EncryptionKey",
								new String(decryptedData));
					}
					returnResponse = encryptedJsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			} else if (responseCode == 401) {
				// The error statuses are mapped to the same JSON shape as in the other methods,
				// with a localized description.
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP401");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_conn_unauthorized));
					System.out.println("Error 401:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (responseCode == 400) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP400");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_http_bad_request));
					System.out.println("Error 400:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (responseCode == 500) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP500");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_http_internal_error_occured));
					System.out.println("Error 500:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (responseCode == 408) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP408");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_http_request_timeout));
					System.out.println("Error 408:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} // end inside if, i.e., base64

		return returnResponse;
	}

	/**
	 * Encrypts the whole request object with the stored AES key, posts it as Data next to the
	 * terminal number, and returns the decrypted Data field of the reply as a JSON string.
	 * Statuses 401, 400, 500 and 408 give built error JSON; other statuses, an encryption failure
	 * or an undecryptable reply give "". Connection errors propagate as IOException.
	 */
	private String makeHttpConnection(Context context, String URL1,
			JSONObject object) throws MalformedURLException, IOException {

		int responseCode = 0;
		String response = "";
		String returnResponse = "";
		Display display;
		String clientinfo;
		String base64 = null;

		// Read on every call, so a key or terminal number saved between requests is picked up at
		// once.
		appPreferences = new AppPreferences(context);

		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		clientinfo = "Android" + "," + "," + Build.MODEL + "," + Build.ID + ","
				+ display.getWidth() + "x" + display.getHeight() + ","
				+ Build.MANUFACTURER + "," + Build.BOARD + "," + Build.DISPLAY
				+ "," + Build.FINGERPRINT;

		AESEncoder mcrypt = new AESEncoder(
				appPreferences.getEncryptionKey(), context);
		System.out.println("TerminalNumber===>\n"
				+ appPreferences.getTerminalNumber());
		// Logs the number of keys in the request, not its contents.
		System.out.println("JSONObject===>\n" + object.length());
		try {
			base64 = mcrypt.encrypt(object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (base64 != null) {

			System.out.println("AES Encrypted Base64 string getCategoryID : "
					+ base64);

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			// The terminal number goes in plain form so the server can pick the key for the
			// encrypted Data.
			nameValuePair.add(new BasicNameValuePair("TerminalNumber",
					appPreferences.getTerminalNumber()));
			nameValuePair.add(new BasicNameValuePair("Data", base64));

			System.out.println("Final Parameter is "
					+ nameValuePair.toString());
			System.out.println("Url is " + URL1);
			URL url = new URL(URL1);
			HttpURLConnection httpcon = (HttpURLConnection) url
					.openConnection();

			httpcon.setDoOutput(true);
			httpcon.setRequestMethod("POST");
			httpcon.setRequestProperty("Accept_Language", "en-US");
			httpcon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpcon.setRequestProperty("Client", clientinfo);
			httpcon.setRequestProperty("Application_Version_Tracker",
					AppData.app_tracking_pattern);
			httpcon.setConnectTimeout(18000);
			httpcon.connect();
			System.out.println("-------Header Parameter-------");
			System.out.println("Client:" + clientinfo);
			System.out.println("Application_Version_Tracker: "
					+ AppData.app_tracking_pattern);
			OutputStream os = httpcon.getOutputStream();
			os.write(getQuery(nameValuePair).getBytes());
			os.close();
			try {
				// Same retry as in the HSM method: a second failure of getResponseCode leaves the
				// method as IOException.
				responseCode = httpcon.getResponseCode();
				System.out.println("Response code : " + httpcon.getResponseCode());
			} catch (Exception e) {
				if (httpcon != null) {
					responseCode = httpcon.getResponseCode();
				}
			}

			if (responseCode == 200) {
				InputStream is = httpcon.getInputStream();
				StringBuffer sb = new StringBuffer();
				int chr;
				while ((chr = is.read()) != -1) {
					sb.append((char) chr);
				}
				try {
					response = sb.toString();
					System.out.println("Result:" + response);
				} catch (Exception e) {

				}
				JSONObject encryptedJsonObject = null;
				try {
					encryptedJsonObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				byte[] decryptedData = null;
				try {
					// A successful reply must be a JSON object whose Data field holds the
					// ciphertext; a missing field or a failed decryption leaves decryptedData
					// null.
					decryptedData = mcrypt.decrypt(encryptedJsonObject
							.getString("Data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject jsonObject;
				try {
					// The decrypted bytes must form a JSON object. If they do not, or are null,
					// the catches leave returnResponse as "".
					jsonObject = new JSONObject(new String(decryptedData));
					System.out.println("Descrypted:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			} else if (responseCode == 401) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP401");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_conn_unauthorized));
					System.out.println("Error 401:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (responseCode == 400) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP400");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_http_bad_request));
					System.out.println("Error 400:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (responseCode == 500) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP500");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_http_internal_error_occured));
					System.out.println("Error 500:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (responseCode == 408) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP408");
					jsonObject.put("ResponseDescription", context
							.getResources().getString(
									R.string.msg_http_request_timeout));
					System.out.println("Error 408:" + jsonObject.toString());
					returnResponse = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} // end inside if, i.e., base64

		return returnResponse;
	}

	/**
	 * Same blocking PIN flow as sendRequest, but the first try and the retry both use the product
	 * path, which also sends the transaction key. It must not run on the handler's thread, for the
	 * same reason.
	 */
	public String sendRequestForProducts(final Context context, String URL,
			JSONObject object, UserInfo userinfo) throws MalformedURLException,
			IOException, NullPointerException {

		// fromFlag false makes the worker retry through makeHttpConnectionForProducts.
		latch = new CountDownLatch(1);
		thread = new regenerateSessionThread(context, URL, object, userinfo,
				false);

		// A "" result fails to parse, and if the field is null the NullPointerException catch
		// returns the unparsed string.
		returnResponse = makeHttpConnectionForProducts(context, URL, object);
		try {
			originalJsonObject = new JSONObject(returnResponse);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {

			// The same three codes as in sendRequest trigger the dialog; any other code, or a
			// missing key, returns without waiting.
			if (originalJsonObject.getString("ResponseCode").equals("544")
					|| originalJsonObject
							.getString("ResponseCode")
							.equals("625")
							|| originalJsonObject
							.getString("ResponseCode")
							.equals("822")) {

				// Session expired: ask for the login PIN before regenerating the session
				mHandler.post(new Runnable() {

					// Builds the same non-cancelable session_password dialog on the handler's
					// thread.
					@Override
					public void run() {

						LayoutInflater inflater = LayoutInflater.from(context);
						final View addView = inflater.inflate(
								R.layout.session_password, null);
						final EditText etPassPrompt = (EditText) addView
								.findViewById(R.id.etPwd);
						Button btnOk = (Button) addView
								.findViewById(R.id.btn_ok);
						Button btnCancel = (Button) addView
								.findViewById(R.id.btn_Cancel);
						alert = new Dialog((Activity) context);
						alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alert.setContentView(addView);
						alert.setCancelable(false);

						// Cancel writes the logged-out description before countDown, so the
						// released caller returns it, then the activity is replaced by Login.
						btnCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									originalJsonObject.put(
											"ResponseDescription",
											context.getResources()
													.getString(
															R.string.msg_loggedout));
									returnResponse = originalJsonObject
											.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								MyApplication.hideSoftKeyboard(
										(Activity) context, etPassPrompt);
								alert.dismiss();
								latch.countDown();
								Intent i = new Intent(context, Login.class);
								((Activity) context).finish();
								((Activity) context).startActivity(i);
							}
						});

						// Same four outcomes as in sendRequest: no user, empty PIN, wrong PIN, or
						// a match that starts the product retry.
						btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								mDataHelper = new DataHelper(context);
								if (mDataHelper.check_UserInfo()) {
									userInfo = mDataHelper.getUserInfo();
									mDataHelper.close();
									if (userInfo != null) {
										if (etPassPrompt.getText().toString()
												.trim().length() > 0) {
											if (etPassPrompt.getText()
													.toString().trim()
													.equals(userInfo
															.getLoginPin())) {
												MyApplication
														.hideSoftKeyboard(
																(Activity) context,
																etPassPrompt);
												// The worker releases the latch after the product
												// request is re-sent, not this handler.
												thread.start();
												alert.dismiss();
											} else {

												try {
													MyApplication
															.hideSoftKeyboard(
																	(Activity) context,
																	etPassPrompt);
													originalJsonObject
															.put("ResponseDescription",
																	context.getResources()
																			.getString(
																					R.string.msg_loggedout));
													returnResponse = originalJsonObject
															.toString();
												} catch (JSONException e) {
													e.printStackTrace();
												}
												alert.dismiss();
												latch.countDown();
												Intent i = new Intent(context,
														Login.class);
												((Activity) context).finish();
												((Activity) context)
														.startActivity(i);
											}

										} else {
											// The dialog stays open and the caller stays blocked
											// until the input is not blank.
											Toast.makeText(
													context,
													context.getResources().getString(
													R.string.lbl_enter_pass),
													Toast.LENGTH_SHORT).show();
										}
									}

								} else {
									// The helper is closed on this branch as well, before the
									// logout.
									mDataHelper.close();
									try {
										MyApplication.hideSoftKeyboard(
												(Activity) context,
												etPassPrompt);
										originalJsonObject
												.put("ResponseDescription",
														context.getResources()
																.getString(
																		R.string.msg_loggedout));
										returnResponse = originalJsonObject
												.toString();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									alert.dismiss();
									latch.countDown();
									Intent i = new Intent(context, Login.class);
									((Activity) context).finish();
									((Activity) context).startActivity(i);

								}
							}
						});

						alert.show();
					}
				});

				try {
					// Waits for a listener or the worker. On interruption it returns the current
					// returnResponse.
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				returnResponse = originalJsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return returnResponse;

	}

	/**
	 * Like makeHttpConnection, but it also posts AppData's transaction key as a third pair. The
	 * outer try re-throws IOException so network failures reach the caller, while every other
	 * exception is printed and "" is returned.
	 */
	private String makeHttpConnectionForProducts(Context context, String URL1,
			JSONObject object) throws MalformedURLException, IOException {

		int responseCode = 0;
		String returnResponse = "";
		Display display;
		String clientinfo;
		String base64 = null;

		appPreferences = new AppPreferences(context);

		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		clientinfo = "Android" + "," + "," + Build.MODEL + "," + Build.ID + ","
				+ display.getWidth() + "x" + display.getHeight() + ","
				+ Build.MANUFACTURER + "," + Build.BOARD + "," + Build.DISPLAY
				+ "," + Build.FINGERPRINT;

		AESEncoder mcrypt = new AESEncoder(
				appPreferences.getEncryptionKey(), context);
		System.out.println("TerminalNumber===>\n"
				+ appPreferences.getTerminalNumber());
		System.out.println("JSONObject===>\n" + object.length());
		try {
			// An encryption failure leaves base64 null and skips the request entirely.
			base64 = mcrypt.encrypt(object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (base64 != null) {

			try {
				System.out
						.println("AES Encrypted Base64 string getCategoryID : "
								+ base64);

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
				System.out.println("~~~~~Terminal No.==>"
						+ appPreferences.getTerminalNumber());
				nameValuePair.add(new BasicNameValuePair("TerminalNumber",
						 appPreferences.getTerminalNumber()));
				nameValuePair.add(new BasicNameValuePair("TransactionKey",
						AppData.BusinessClientTransactionKey));
				nameValuePair.add(new BasicNameValuePair("Data", base64));

				URL url = new URL(URL1);
				HttpURLConnection httpcon = (HttpURLConnection) url
						.openConnection();

				httpcon.setDoOutput(true);
				httpcon.setRequestMethod("POST");
				httpcon.setRequestProperty("Accept_Language", "en-US");
				httpcon.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				httpcon.setRequestProperty("Client", clientinfo);
				httpcon.setRequestProperty("Application_Version_Tracker",
						AppData.app_tracking_pattern);
				httpcon.setConnectTimeout(18000);
				httpcon.connect();
				System.out.println("-------Header Parameter-------");
				System.out.println("Client:" + clientinfo);
				System.out.println("Application_Version_Tracker: "
						+ AppData.app_tracking_pattern);
				OutputStream os = httpcon.getOutputStream();
				os.write(getQuery(nameValuePair).getBytes());
				os.close();
				try {
					// As in the other paths, getResponseCode is retried once, and a second
					// IOException reaches the outer catch, which re-throws it.
					responseCode = httpcon.getResponseCode();
					System.out.println("Response code : "
							+ httpcon.getResponseCode());
				} catch (Exception e) {
					if (httpcon != null) {
						responseCode = httpcon.getResponseCode();
					}
				}

				if (responseCode == 200) {
					InputStream is = httpcon.getInputStream();
					StringBuffer sb = new StringBuffer();
					int chr;
					while ((chr = is.read()) != -1) {
						// Bytes are read one at a time and each becomes one char, which keeps
						// ASCII JSON intact.
						sb.append((char) chr);
					}
					System.out.println("Response===>" + sb.toString());
					String response = sb.toString();
					System.out.println("Result:" + response);

					JSONObject encryptedJsonObject = null;
					try {
						encryptedJsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					byte[] decryptedData = null;
					try {
						decryptedData = mcrypt.decrypt(encryptedJsonObject
								.getString("Data"));
						System.out.println("Result:" + response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					JSONObject jsonObject;
					try {
						// A null decryptedData or non-JSON plaintext is caught, and "" is
						// returned.
						jsonObject = new JSONObject(new String(decryptedData));
						System.out.println("Descrypted:"
								+ jsonObject.toString());
						returnResponse = jsonObject.toString();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (responseCode == 401) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ResponseCode", "HTTP401");
						jsonObject.put("ResponseDescription", context
								.getResources().getString(
										R.string.msg_conn_unauthorized));
						System.out.println("Error 401:" + jsonObject.toString());
						returnResponse = jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (responseCode == 400) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ResponseCode", "HTTP400");
						jsonObject.put("ResponseDescription", context
								.getResources().getString(
										R.string.msg_http_bad_request));
						System.out.println("Error 400:" + jsonObject.toString());
						returnResponse = jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (responseCode == 500) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ResponseCode", "HTTP500");
						jsonObject.put(
								"ResponseDescription",
								context.getResources().getString(
										R.string.msg_http_internal_error_occured));
						System.out.println("Error 500:" + jsonObject.toString());
						returnResponse = jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (responseCode == 408) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ResponseCode", "HTTP408");
						jsonObject.put("ResponseDescription", context
								.getResources().getString(
										R.string.msg_http_request_timeout));
						System.out.println("Error 408:" + jsonObject.toString());
						returnResponse = jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (IOException e2) {
				// Re-thrown so sendRequestForProducts and sendRequestForRecharge see network
				// failures as IOException rather than "".
				throw e2;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} // end if

		return returnResponse;
	}

	public String sendRequestForRecharge(Context context, String URL,
			JSONObject object, UserInfo userinfo) throws MalformedURLException,
			IOException, NullPointerException {

		// Goes straight to the product path, so the three session codes come back as they are,
		// with no dialog and no blocking.
		return makeHttpConnectionForProducts(context, URL, object);

	}

	/**
	 * This method is used to read the Responce From the server
	 * */

	private String getHttpResponse(HttpEntity mHttpEntity) {
		// Reads the body line by line and joins the lines with no separator, so "a\nb" becomes
		// "ab". The reader uses the platform charset, which is UTF-8 on Android, and a buffer of
		// 65728 characters. On a read error it returns what it had read so far.
		String line = null;
		StringBuilder mBuilder = new StringBuilder();

		try {
			BufferedReader mReader = new BufferedReader(new InputStreamReader(
					mHttpEntity.getContent()), 65728);

			while ((line = mReader.readLine()) != null) {
				mBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("finalResult " + mBuilder.toString());
		return mBuilder.toString();
	}

	/**
	 * This method is used to make the test connection
	 * 
	 * @param URL
	 *            Http Server full url address.
	 * @return Response String describing the connection status.
	 */
	public String makeTestConnection(Context context, String URL) {

		// Checks that the server answers by posting an empty request. A 200 gives "HTTP200" with
		// the active-network message, the four error statuses give their built JSON, any exception
		// gives "HTTP000" with the exception text, and any other status gives "".
		HttpClient httpClient = null;
		HttpPost httpRequest = null;
		String result = "";

		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 18000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			System.out.println("url-->is" + URL);
			// Uses the same 15 s connect and 18 s read timeouts as createHttpConnNew.
			httpClient = new DefaultHttpClient(httpParameters);
			httpRequest = new HttpPost(URL);

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			final String clientinfo = "Android" + "," + "," + Build.MODEL
					+ "," + Build.ID + "," + display.getWidth() + "x"
					+ display.getHeight() + "," + Build.MANUFACTURER + ","
					+ Build.BOARD + "," + Build.DISPLAY + ","
					+ Build.FINGERPRINT;
			httpRequest.addHeader("Client", clientinfo);
			httpRequest.addHeader("Application_Version_Tracker",
					AppData.app_tracking_pattern);
			System.out.println("-------Header Parameter-------");
			System.out.println("Client:" + clientinfo);
			System.out.println("Application_Version_Tracker: "
					+ AppData.app_tracking_pattern);
			HttpResponse response = httpClient.execute(httpRequest);
			int statuscode = response.getStatusLine().getStatusCode();
			// Unlike the other methods, a 200 here is turned into a status JSON; the response body
			// is never read.
			if (statuscode == 200) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP200");
					jsonObject.put("ResponseDescription",
							context.getResources().getString(
									R.string.msg_active_network));
					System.out.println("Error 200:" + jsonObject.toString());
					result = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (statuscode == 401) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP401");
					jsonObject
							.put("ResponseDescription",
									context.getResources().getString(
											R.string.msg_conn_unauthorized));
					System.out.println("Error 401:" + jsonObject.toString());
					result = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statuscode == 400) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP400");
					jsonObject.put("ResponseDescription", context
							.getResources()
							.getString(R.string.msg_http_bad_request));
					System.out.println("Error 400:" + jsonObject.toString());
					result = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statuscode == 500) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP500");
					jsonObject.put("ResponseDescription",
							context.getResources().getString(
									R.string.msg_http_internal_error_occured));
					System.out.println("Error 500:" + jsonObject.toString());
					result = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statuscode == 408) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ResponseCode", "HTTP408");
					jsonObject.put("ResponseDescription",
							context.getResources().getString(
									R.string.msg_http_request_timeout));
					System.out.println("Error 408:" + jsonObject.toString());
					result = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			// Exceptions become a result here instead of being printed only, so the caller can
			// show, for example, an UnknownHostException's text.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ResponseCode", "HTTP000");
				jsonObject.put("ResponseDescription", "" + e.toString());
				System.out.println("Error :" + jsonObject.toString());
				result = jsonObject.toString();
			} catch (JSONException e1) {
				e.printStackTrace();
			} catch (Exception e1) {
				e.printStackTrace();
			}
		} finally {
			// Shuts the client down once the status has been mapped or the exception turned into a
			// result.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * The Socket constructor connects at once and blocks until the TCP connection is made,
	 * throwing if the host cannot be resolved or reached.
	 */
	public Socket createSocketConn() throws UnknownHostException, IOException {
		String hostname = "192.168.2.21";
		int port = 2013;
		return new Socket(hostname, port);
	}

	public void closeSocketConn(Socket clientSocket) throws IOException {
		// Closing the socket also closes the streams obtained from it. Closing it again has no
		// effect, which allows the extra call in sendSocketRequest's finally block.
		clientSocket.close();
	}

	/**
	 * Exchanges keys over a socket, then sends jsonString encrypted. Each frame is a 4-byte
	 * big-endian length followed by that many bytes. The steps are: read the server's public key,
	 * send a fresh client public key, read the server's answer, send the payload encrypted with
	 * the server key, and read a reply decrypted with the client's private key. Any failure
	 * returns a "999" JSON with a description.
	 */
	public String sendSocketRequest(String jsonString) {

		byte[] jsonStringByte = null;
		String response;

		Socket clientSocket = null;
		try {
			clientSocket = createSocketConn();
			if (clientSocket != null) {

				DataInputStream in = new DataInputStream(
						clientSocket.getInputStream());
				DataOutputStream out = new DataOutputStream(
						clientSocket.getOutputStream());

				// Received response from server
				int publicKeySize = in.readInt();
				byte[] sexponentBytes = new byte[publicKeySize];
				in.readFully(sexponentBytes);

				String strResponse = new String(sexponentBytes);
				Log.d("Thread", "Response is >>>>" + strResponse);

				JSONObject obj = new JSONObject(strResponse);
				// optString returns "" when the field is missing, so a frame without ResponseCode
				// takes the else branch and is returned as it is.
				String resCode = obj.optString("ResponseCode");

				if (resCode.equals("000")) {
					// Call getServerPublickKey method
					PublicKey serverPublicKey = getServerPublickKey(obj);
					if (serverPublicKey != null) {

						// Call sendClientPublickey method
						JSONObject jobjClient = new JSONObject();
						// Fills jobjClient in place with the Base64 exponent and modulus, and
						// keeps the private key to decrypt the final reply.
						PrivateKey clientPrivateKey = sendClientPublickey(out,
								in, jobjClient);
						Log.d("Thread", jobjClient.toString());
						if (clientPrivateKey != null) {
							jsonStringByte = jobjClient.toString().getBytes();

							// Send the client public key to the server

							out.writeInt(jsonStringByte.length);
							out.write(jsonStringByte);

							// Received the response from server
							int serverCipherTextLength = in.readInt();
							byte[] serverCipherBytes = new byte[serverCipherTextLength];
							in.readFully(serverCipherBytes);
							String strServerResponse = new String(
									serverCipherBytes);
							Log.d("HttpConn", "Server cipher text"
									+ strServerResponse);
							JSONObject objServerRes = new JSONObject(
									strServerResponse);
							String strCode = objServerRes
									.optString("ResponseCode");
							// A reply with any other code is returned as the result, and the
							// payload is not sent.
							if (strCode.equals("000")) {
								// Encrypt the JSON information with server
								// public key and send to server
								Cipher userCipher = Cipher
										.getInstance("RSA/ECB/PKCS1Padding");
								userCipher.init(Cipher.ENCRYPT_MODE,
										serverPublicKey);

								byte[] encryptKycInfo = jsonString.getBytes();

								// encryptInformation returns null on failure; JsonByte.length then
								// throws NullPointerException, which the outer catch turns into a
								// "999" result.
								byte[] JsonByte = encryptInformation(
										encryptKycInfo, serverPublicKey);

								/*
								 * Send the kyc data for registration
								 */
								out.writeInt(JsonByte.length);
								out.write(JsonByte);

								Log.d("HttpConn",
										"Now receiving a secret AES key. We will use this key for API Calling now onwards");
								// The last frame is read with the same length-prefix rule as the
								// earlier ones.
								int ciphertextInfoLength = in.readInt();
								byte[] serverCipherBytes_TerminalInfo = new byte[ciphertextInfoLength];

								in.readFully(serverCipherBytes_TerminalInfo);

								Log.d("HttpConn", "Response of Request ID "
										+ new String(
												serverCipherBytes_TerminalInfo));
								// A failed decryption gives null, and new String(null) throws into
								// the outer catch, which returns "999".
								byte[] decryptDataByte = decryptInformation(
										serverCipherBytes_TerminalInfo,
										clientPrivateKey);
								response = new String(decryptDataByte);
								Log.d("HttpConn", "Response length:" + response.length());
								closeSocketConn(clientSocket);

							} else {
								closeSocketConn(clientSocket);
								response = objServerRes.toString();
							}
						} else {
							// Result when sendClientPublickey gives back no private key.
							response = httpResponseCode("999",
									"Client key generation failed").toString();
						}
					} else {
						// Result when getServerPublickKey gives back no key.
						response = httpResponseCode("999",
								"Server key generation failed").toString();
					}
				} else {
					closeSocketConn(clientSocket);
					response = obj.toString();
				}
			} else {
				response = httpResponseCode("999",
						"Establish connection failed").toString();
			}
		} catch (Exception e) {
			Log.e("HttpConn", e.toString(), e);
			response = httpResponseCode("999", e.toString()).toString();
		} finally {
			// Runs on every path, including the ones that already closed the socket, where closing
			// again has no effect.
			if (clientSocket != null) {
				try {
					closeSocketConn(clientSocket);
				} catch (IOException e) {
					Log.e("HttpConn", e.toString(), e);
				}
			}
		}
		return response;

	}

	/**
	 * Delegates to BlockCipherConverter.blockCipher in encrypt mode with the public key and a null
	 * Cipher. Every Throwable, including Errors, is swallowed, so the caller sees only null on
	 * failure.
	 */
	public static byte[] encryptInformation(byte[] info,
			PublicKey publicKey) {
		Cipher userCipher = null;
		byte[] jsonInfo = null;
		try {
			jsonInfo = BlockCipherConverter
					.blockCipher(info, Cipher.ENCRYPT_MODE, userCipher,
							publicKey, null);
		} catch (NoSuchAlgorithmException | NoSuchProviderException
				| NoSuchPaddingException | InvalidKeyException
				| IllegalBlockSizeException | BadPaddingException e) {
		} catch (Throwable e) {
		}
		return jsonInfo;
	}

	/**
	 * Delegates in decrypt mode with the private key. Only the listed checked exceptions are
	 * swallowed to give null; unchecked ones propagate to the caller.
	 */
	public static byte[] decryptInformation(byte[] info,
			PrivateKey myPrivateKey) {
		Cipher userCipher = null;
		byte[] jsonInfo = null;
		try {
			jsonInfo = BlockCipherConverter.blockCipher(info,
					Cipher.DECRYPT_MODE, userCipher, null, myPrivateKey);
		} catch (NoSuchAlgorithmException | NoSuchProviderException
				| NoSuchPaddingException | InvalidKeyException
				| IllegalBlockSizeException | BadPaddingException e) {
		}
		return jsonInfo;
	}

	/**
	 * Generates a new 1024-bit RSA pair on each call and writes its public exponent and modulus
	 * into jobjClient as Base64, under exponentBytes and modulusBytes. It returns the private key,
	 * which the caller keeps to decrypt the server's final reply.
	 */
	public PrivateKey sendClientPublickey(DataOutputStream out,
			DataInputStream in, JSONObject jobjClient)
			throws NoSuchAlgorithmException, JSONException, IOException {

		// Generate client public and private key

		KeyPairGenerator keyPairGene = KeyPairGenerator.getInstance("RSA");
		keyPairGene.initialize(1024);
		KeyPair keyPair = keyPairGene.genKeyPair();
		PublicKey myPublicKey = keyPair.getPublic();
		PrivateKey myPrivateKey = keyPair.getPrivate();

		// Put the client public key into the JSON object for the server

		Log.i("HttoConn", "Sending client's public key. . . . .");
		Log.i("HttoConn", myPublicKey.toString());

		RSAPublicKey pk = (RSAPublicKey) myPublicKey;
		// toByteArray gives the signed two's-complement form. The usual exponent 65537 becomes 01
		// 00 01, which is "AQAB". A 1024-bit modulus has its top bit set, so a leading zero byte
		// is added, giving 129 bytes and 172 Base64 characters.
		byte[] exponentBytes = pk.getPublicExponent().toByteArray();
		byte[] modulusBytes = pk.getModulus().toByteArray();
		System.out.println("exponent:"
				+ Base64.encodeToString(exponentBytes, Base64.DEFAULT));
		System.out.println("modulus:"
				+ Base64.encodeToString(modulusBytes, Base64.DEFAULT));
		// Base64.DEFAULT inserts line breaks every 76 characters, so the receiver must accept
		// wrapped Base64.
		jobjClient.put("exponentBytes",
				Base64.encodeToString(exponentBytes, Base64.DEFAULT));
		jobjClient.put("modulusBytes", Base64.encodeToString(modulusBytes, Base64.DEFAULT));
		return myPrivateKey;

	}

	/**
	 * Rebuilds an RSA public key from the Base64 exponent and modulus in the server's JSON, the
	 * reverse of the encoding in sendClientPublickey.
	 */
	public PublicKey getServerPublickKey(JSONObject obj) throws IOException,
			JSONException, NoSuchAlgorithmException, InvalidKeySpecException {

		// Received the server exponent bytes
		String strExponentBytes = obj.optString("exponentBytes");
		String strModulusbytes = obj.optString("modulusBytes");
		// Convert string into byte[]
		byte[] exponentBytes = Base64.decode(strExponentBytes, Base64.DEFAULT);
		byte[] modulusBytes = Base64.decode(strModulusbytes, Base64.DEFAULT);
		// Convert byte[] into BigInteger

		BigInteger exponentBigInt = new BigInteger(exponentBytes);
		System.out.println("exponentBigInt = " + exponentBigInt);
		BigInteger modulusBigInt = new BigInteger(modulusBytes);
		System.out.println("modulusBigInt = " + modulusBigInt);
		RSAPublicKeySpec spec = new RSAPublicKeySpec(modulusBigInt,
				exponentBigInt);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		PublicKey serverPublicKey = keyFactory.generatePublic(spec);

		Log.i("HttoConn", "-------Server Public Key-------" + serverPublicKey);
		return serverPublicKey;

	}

	/**
	 * Builds the {"ResponseCode", "ResponseDescription"} object that the socket path returns on
	 * failure. Callers call toString on it directly, so it returns null only if building the
	 * object failed.
	 */
	public static JSONObject httpResponseCode(String responseCode,
			String responseDes) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("ResponseCode", responseCode);
			jsonObject.put("ResponseDescription", responseDes);
			Log.d("HttpConn", "Error :" + jsonObject.toString());
		} catch (JSONException e) {
			Log.e("HttpConn", e.getMessage(), e);
		} catch (Exception e) {
			Log.e("HttpConn", e.getMessage(), e);
		}
		return jsonObject;
	}
}
