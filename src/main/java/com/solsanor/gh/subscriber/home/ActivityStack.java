/*
 * Keeps a static list of registered contexts so they can all be finished as Activities together by
 * quitApp, or removed one at a time.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class ActivityStack {
	
	public static ArrayList<Context> contextArray = new ArrayList<Context>();
	
	public static void setContext(Context mContext) {
		contextArray.add(mContext);
	}
	
	public static void quitApp() {
		
		for (int i = 0; i < contextArray.size(); i++) {
			
			((Activity) contextArray.get(i)).finish();
		}
	}
	
	/**
	 * This would remove context from the stack.
	 */
	public static void removeContextFromArray(Context context){
	
		try{
			// For an unregistered context, indexOf gives -1 and the resulting exception is
			// swallowed, so nothing is removed.
			contextArray.remove(contextArray.indexOf(context));
		}catch(IndexOutOfBoundsException ex){
		
		}catch (Exception e) {
		}	
	
	}
	
	
}
