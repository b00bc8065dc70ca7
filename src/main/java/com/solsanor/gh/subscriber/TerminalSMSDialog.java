/*
 * Shows a waiting dialog while it listens for an incoming SMS that carries a terminal number, and
 * fills the caller's EditText with that number once the user approves. The constructor registers
 * smsReceiver and schedules a 40-second timeout on handler. If a message from the one expected
 * sender contains eight consecutive digits, the receiver stores them in terminalNumber and reveals
 * the approve button that onClick reads it through. The timeout, any other sender, a null body or
 * a body without such digits instead dismisses this dialog and opens an option list: Regenerate,
 * Try Manually or Wait More. Every dismissal runs the dismiss listener, which cancels the timeout
 * and unregisters the receiver.
 */
package com.solsanor.gh.subscriber;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TerminalSMSDialog extends Dialog implements android.view.View.OnClickListener {
	public Button btnapprove,btn_regenrate,btnwaitmore;
	public TextView txtterminalnumber,txtterminaltext;
	public Context mContext;	
	/**
	 * The empty first alternative can match at any position, so find() is unanchored and returns
	 * the first eight digits in a row anywhere in the body.
	 */
	public Pattern p = Pattern.compile("(|^)\\d{8}");
	/**
	 * Stays empty until a message matches, which is what the approve branch of onClick tests.
	 */
	public String terminalNumber = "";
	/**
	 * Option-list dialog, reassigned each time a fallback is shown; the list's click handlers read
	 * this field, so they dismiss the most recently built list.
	 */
	Dialog dialog;
	ListView dialog_ListView;
	ProgressBar pdDialog;
	String walletName;
	EditText etterminalnum;
	Handler handler = new Handler();
	/**
	 * Guards against unregistering twice, because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private boolean receiverRegistered;
	/**
	 * Order matters: the click handlers map list positions 0, 1 and 2 to these three entries.
	 */
	String[] listContent = { "Regenerate", "Try Manually", "Wait More",
	};

	/**
	 * etterminalno receives the number on approval; data is kept as walletName and passed on to
	 * Async_getActivationKey and to any replacement dialog.
	 */
	public TerminalSMSDialog( final Context context,EditText etterminalno,final String data) {
		super(context);

		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terminalsms_dialog);
		mContext = context;
		walletName=data;
		etterminalnum=etterminalno;
		
		
		// Looked up only after setContentView, since findViewById searches the content just set.
		pdDialog = (ProgressBar) findViewById(R.id.pdDialog);
		txtterminaltext = (TextView) findViewById(R.id.txtterminaltext);
		txtterminalnumber = (TextView) findViewById(R.id.txtterminalnorecd);
		btnapprove = (Button) findViewById(R.id.btn_approve);
		btn_regenrate = (Button) findViewById(R.id.btn_regenrate);
		btnwaitmore = (Button) findViewById(R.id.btn_waitmore);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Only broadcasts from senders holding BROADCAST_SMS are delivered. The matching
		// unregister is in releaseReceiver(), reached on dismissal or when the window goes away.
		context.registerReceiver(smsReceiver, filter, android.Manifest.permission.BROADCAST_SMS, null);
		// Marks the registration so that releaseReceiver undoes it exactly once.
		receiverRegistered = true;
	
		// shown when no terminal number has been read within the timeout
		final Runnable progressRunnable = new Runnable() {

			@Override
			public void run() {
				// Dismissing first fires the dismiss listener, so the receiver is unregistered
				// before the option list appears.
				dismiss();
				dialog = new Dialog(context);
	            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            dialog.setContentView(R.layout.alert_option_dialog);
	            dialog.setTitle("Could not read Terminal No");
	            dialog.setCanceledOnTouchOutside(false);
	            dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
	            dialog_ListView.setCacheColorHint(0);
	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.alert_option_dialog_item, listContent);
	            dialog_ListView.setAdapter(adapter);
	            dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	                @Override
	                public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {
	                	
	                	// Position 0 is Regenerate, 1 is Try Manually and 2 is Wait More,
	                	// following listContent.
	                	if(position==0)
	            		{
	                		dialog.dismiss();
	                		new Async_getActivationKey(context, "",walletName,new RegisterDialog(context)).execute();
	            		}
	            		else if(position==1)
	            		{
	            			// Try Manually only closes the list and leaves the EditText for the
	            			// user to fill in.
	            			dialog.dismiss();	            			
	            		}
	            		else if(position==2)
	            		{
	            			dialog.dismiss();
	            		// The new instance registers its own receiver and starts a fresh 40-second
	            		// timeout.
	            		TerminalSMSDialog	terminaldialog = new TerminalSMSDialog(context,etterminalnum,walletName);	            		
	            			terminaldialog.show();
	            		}
	                }
	            }); 
	            
	            dialog.show();
			}
		};
		// 40000 ms is 40 seconds; if no matching SMS arrives by then, the option list replaces
		// this dialog.
		handler.postDelayed(progressRunnable, 40000);
		
		
		btnapprove.setOnClickListener(this);
		btn_regenrate.setOnClickListener(this);
		btnwaitmore.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		// Runs on every kind of dismissal, whether by button, timeout or receiver, so cleanup
		// lives in one place.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeCallbacks(progressRunnable);
				releaseReceiver();
			}
		});
				
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing null removes every pending post on this handler, including the timeout, so it
		// cannot fire after the window is gone.
		handler.removeCallbacksAndMessages(null);
		releaseReceiver();
	}

	/**
	 * The flag is cleared before unregistering, so whichever of the dismiss listener and
	 * onDetachedFromWindow runs second does nothing.
	 */
	private void releaseReceiver() {
		if (receiverRegistered) {
			receiverRegistered = false;
			mContext.unregisterReceiver(smsReceiver);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is already non-null when the
	 * constructor registers it.
	 */
	SmsReceiver smsReceiver = new SmsReceiver();

	/**
	 * Inner class, so it reads and writes the dialog's fields (terminalNumber, views, dialog)
	 * directly.
	 */
	public class SmsReceiver extends BroadcastReceiver {

		@Override
				public void onReceive(Context context, Intent intent) {
					
				
					 Bundle bundle = intent.getExtras();
				        SmsMessage[] msgs = null;
				        // A broadcast without extras or without "pdus" is ignored, and the timeout
				        // keeps running.
				        if (bundle != null && bundle.containsKey("pdus"))
				        {
				            Object[] pdus = (Object[]) bundle.get("pdus");
				            msgs = new SmsMessage[pdus.length];
				            // only the first PDU is read
				                msgs[0] = SmsMessage.createFromPdu((byte[])pdus[0]);                
				                msgs[0].getOriginatingAddress();
				               String message= msgs[0].getMessageBody();
				            // Only an exact match on the display address goes on to parsing; an
				            // SMS from any other sender ends the wait through the final else.
				            if (msgs[0].getDisplayOriginatingAddress().equals("+15550100001"))
				                {      if(message!=null)
				            	    {
						            // For the body "Terminal no 12345678 issued", find() succeeds
						            // and group(0) is "12345678"; for "1234567890" it yields
						            // "12345678".
						            Matcher m = p.matcher(message);
						    		if (m.find()) {
						    			message= m.group(0);
						    			terminalNumber=message;
						    			// The approve button becomes visible only here, so
						    			// approval is normally reached with terminalNumber already set.
						    			pdDialog.setVisibility(View.GONE);
						    			txtterminalnumber.setText(terminalNumber);
						    			txtterminalnumber.setVisibility(View.VISIBLE);
						    			txtterminaltext.setText(mContext.getResources().getString(R.string.terminalrecd));
						    			btnapprove.setVisibility(View.VISIBLE);
						    		
						    			
						    		}
						    		else
						    		{
						    			// No eight-digit run, for example "code 1234": this dialog
						    			// closes and the option list is shown.
						    			dismiss();
						    			dialog = new Dialog(mContext);
							            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							            dialog.setContentView(R.layout.alert_option_dialog);
							            dialog.setTitle("Could not read Terminal No");
							            dialog.setCanceledOnTouchOutside(false);
							            dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
							            dialog_ListView.setCacheColorHint(0);
							            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.alert_option_dialog_item, listContent);
							            dialog_ListView.setAdapter(adapter);
							            dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							                @Override
							                public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
							                {
							                	
							                	if(position==0)
							            		{
							                		dialog.dismiss();
							                		new Async_getActivationKey(mContext, "",walletName,new RegisterDialog(mContext)).execute();
							            		}
							            		else if(position==1)
							            		{
							            			dialog.dismiss();
							            		}
							            		else if(position==2)
							            		{
							            			dialog.dismiss();
							            		TerminalSMSDialog	terminaldialog = new TerminalSMSDialog(mContext,etterminalnum,walletName);	            		
							            			terminaldialog.show();
							            		}
							                }
							            }); 
							            
							            dialog.show();
						    			
						    		}
				            	    }
					                else
					                {
					                	// Sender matched but the body is null: same fallback as a
					                	// failed match.
					                	dismiss();
						    			dialog = new Dialog(mContext);
							            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							            dialog.setContentView(R.layout.alert_option_dialog);
							            dialog.setTitle("Could not read Terminal No");
							            dialog.setCanceledOnTouchOutside(false);
							            dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
							            dialog_ListView.setCacheColorHint(0);
							            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.alert_option_dialog_item, listContent);
							            dialog_ListView.setAdapter(adapter);
							            dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							                @Override
							                public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
							                {
							                	
							                	if(position==0)
							            		{
							                		dialog.dismiss();
							                		new Async_getActivationKey(mContext, "",walletName,new RegisterDialog(mContext)).execute();
							            		}
							            		else if(position==1)
							            		{
							            			dialog.dismiss();
							            		}
							            		else if(position==2)
							            		{
							            			dialog.dismiss();
							            		TerminalSMSDialog	terminaldialog = new TerminalSMSDialog(mContext,etterminalnum,walletName);	            		
							            			terminaldialog.show();
							            		}
							                }
							            }); 
							            
							            dialog.show();
						    			 
					                }
				                }
				                else
				                {
				                	// Sender did not match: this dialog closes and the option list
				                	// is shown.
				                	dismiss();
					    			dialog = new Dialog(mContext);
						            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						            dialog.setContentView(R.layout.alert_option_dialog);
						            dialog.setTitle("Could not read Terminal No");
						            dialog.setCanceledOnTouchOutside(false);
						            dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
						            dialog_ListView.setCacheColorHint(0);
						            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.alert_option_dialog_item, listContent);
						            dialog_ListView.setAdapter(adapter);
						            dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						                @Override
						                public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
						                {
						                	
						                	if(position==0)
						            		{
						                		dialog.dismiss();
						                		new Async_getActivationKey(mContext, "",walletName,new RegisterDialog(mContext)).execute();
						            		}
						            		else if(position==1)
						            		{
						            			dialog.dismiss();
						            		}
						            		else if(position==2)
						            		{
						            			dialog.dismiss();
						            		TerminalSMSDialog	terminaldialog = new TerminalSMSDialog(mContext,etterminalnum,walletName);	            		
						            			terminaldialog.show();
						            		}
						                }
						            }); 
						            
						            dialog.show();
				                }
				            }
		
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		// The approve button is hidden until the receiver sets terminalNumber.
		case R.id.btn_approve:

			// terminalNumber is empty unless an SMS matched. In that case the dialog closes without changing
			// the EditText.
			if (terminalNumber.length()>0) 
			{
				dismiss();
				etterminalnum.setText(terminalNumber);
			}
			else 
			{
				dismiss();
			}
			break;
		// The same as the Regenerate and Wait More options of the list shown after the timeout
		case R.id.btn_regenrate:
			// Dismissing first unregisters this dialog's receiver before a new activation request
			// is started.
			dismiss();
			new Async_getActivationKey(mContext, "",walletName,new RegisterDialog(mContext)).execute();
			break;
		case R.id.btn_waitmore:
			dismiss();
			// Restarts the wait with a new dialog, receiver and 40-second timeout, while this one
			// is dismissed.
			new TerminalSMSDialog(mContext,etterminalnum,walletName).show();
			break;
		
		default:
			break;
		}

	}
}
