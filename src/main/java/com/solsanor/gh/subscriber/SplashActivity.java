/*
 * Splash screen that checks once, at creation, whether a mobile or Wi-Fi network is connected or
 * connecting. On each resume it runs a background task that animates the progress bar for about
 * two seconds and then tests the connection to AppData.product_host. A reply whose ResponseCode is
 * HTTP200 opens Login and closes the splash; any other code shows an error alert whose OK closes
 * the screen. Pausing cancels the task, and Back cancels it and asks to exit, restarting it if the
 * user declines.
 */
package com.solsanor.gh.subscriber;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;

import com.solsanor.gh.subscriber.home.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends MainActivity {
	private ProgressBar progressBar = null;
	private HttpConn http = new HttpConn();
	/**
	 * Computed only in onCreate, so with no network at creation the progress bar is hidden and
	 * nothing further happens on later resumes.
	 */
	boolean isconnected; 
	private ActionBar actionBar;
	private CheckNetworkReachability callAsync;
	 /**
	  * Shared between the background loop, which advances it, and the posted UI runnables, which
	  * read it when they run, so the bar may show a later value than the one current at posting
	  * time.
	  */
	 private int  progressBarStatus = 0;
 	private Handler progressBarHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("on spalsh screen");
		setContentView(R.layout.splash_screen);
		actionBar=getSupportActionBar();
 		actionBar.hide();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		ActivityStack.setContext(SplashActivity.this);
		Resources res = getResources();
		progressBar.setProgressDrawable(res.getDrawable(R.drawable.my_progress));
	 	ConnectivityManager cm =(ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo activeWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isconnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) ||(activeWifi != null && activeWifi.isConnectedOrConnecting());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops a check from navigating after the screen is left; an AsyncTask
		// that has been cancelled does not get onPostExecute, and onResume starts a fresh task.
		if(callAsync !=null && !callAsync.isCancelled()){
		callAsync.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isconnected) {
			// A task instance can execute only once, so each resume creates a new one.
			progressBar.setProgress(10);
			callAsync = new CheckNetworkReachability();
			callAsync.execute(AppData.product_host);
		} else { progressBar.setVisibility(View.GONE); }
	} 
  
  
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if(callAsync != null){
		// Cancelled first so the check cannot open Login while the exit prompt is showing.
		callAsync.cancel(true);
		}
		new AlertDialog.Builder(this) .setTitle(getResources().getString(R.string.msg_exit_app_logout_header)) .setMessage(getResources().getString(R.string.msg_logout))
				.setPositiveButton(getResources().getString(R.string.btn_yes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						SplashActivity.this.finish();
					}

					public void onClick(View v) {}
				}).setNegativeButton(getResources().getString(R.string.btn_no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// A new instance is started only if a task had been cancelled, since a
						// cancelled AsyncTask cannot be executed again.
						if(callAsync != null && callAsync.isCancelled()){
							callAsync = new CheckNetworkReachability();
							callAsync.execute(AppData.product_host);
						}
						arg0.dismiss();
					}

					public void onClick(View v) {}
				}).show();
	}


	private class CheckNetworkReachability extends
			AsyncTask<String, Void, String> {
		public CheckNetworkReachability() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarStatus = 0;
			
		}

		protected String doInBackground(String... arg0) {
			String result = "";
			JSONObject resultJObject;
			 
			try {
				 // Ten steps of 10 with a 200 ms sleep each give about two seconds of progress
				 // before the real check. If the task is cancelled with interruption, the catch
				 // restores the interrupt flag, so every later sleep throws at once and the loop
				 // finishes quickly.
				 while (progressBarStatus < 100) {
				 try {
					progressBarStatus += 10;
 					Thread.sleep(200);
				} catch (InterruptedException e) {
 					Thread.currentThread().interrupt();
					e.printStackTrace();
				}
				  progressBarHandler.post(new Runnable() {
				   public void run() {
				  progressBar.setProgress(progressBarStatus);
				   }
				  });
			}
				
				result = http.makeTestConnection(SplashActivity.this, arg0[0]);
				resultJObject = new JSONObject();
				result =resultJObject.getString("ResponseCode");
				System.out.print(result);
				if(result.equals("HTTP200")){ 
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
 						Thread.currentThread().interrupt();
						e.printStackTrace();
					}	        	 
					progressBar.setVisibility(ProgressBar.GONE);
				}
	    } catch (Exception e) {
			}
			return result;
		}

		/**
		 * Parses the returned string as JSON and reads ResponseCode. If parsing fails or the key
		 * is missing, the exception is only logged and the splash stays on screen with no
		 * navigation.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject resultJObject = new JSONObject();
			try {	
				resultJObject = new JSONObject(result);
				Object responsecode = resultJObject.get("ResponseCode");
				if (responsecode.equals("HTTP200")) {
							
					// Finishing removes the splash, so Back from Login does not return here.
					startActivity(new Intent(SplashActivity.this, Login.class));
					finish();
					
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(SplashActivity.this);
					alert.setMessage(SplashActivity.this.getResources().getString(R.string.msg_error_not_connect_to_server));
					alert.setPositiveButton(SplashActivity.this.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							finish();
						}
					});
					alert.create();
					alert.show();
				
				}
			}catch(JSONException e){
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					
				}
		}
	}

}
