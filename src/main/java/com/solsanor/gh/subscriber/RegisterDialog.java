/*
 * Title-less dialog that collects an email address or phone number, checks it, stores it and
 * starts Async_getActivationKey with it, passing itself to the task. Cancel just dismisses. When
 * validation fails, OK only shows a field error and leaves the dialog open for correction.
 */
package com.solsanor.gh.subscriber;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterDialog extends Dialog  implements View.OnClickListener{	
	
	Button btnOk, btnCancel;
	private EditText etCotactDetail;
	Context mContext ;
	
	public RegisterDialog(Context context) {
		super(context);		
		this.mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_dialog);
		etCotactDetail = (EditText)findViewById(R.id.etPhoneNumber);
 		btnOk = (Button)findViewById(R.id.btn_ok);
 		btnCancel= (Button)findViewById(R.id.btn_Cancel);
 		
 		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

 	@Override
    public void onClick(View v) {
 		// Whatever passes validation, phone or email, is saved through setEmailAddress; the task
 		// receives an empty first argument and the trimmed contact.
 		if (v == btnOk) {									
			if(validateinput())	{				
				AppPreferences appPreferences = new AppPreferences(mContext);
				appPreferences.setEmailAddress(etCotactDetail.getText().toString().trim());
				new Async_getActivationKey(mContext,"", etCotactDetail.getText().toString().trim(),this).execute();
			}
		} else  if (v == btnCancel) {
			dismiss();
         }
	}
 	
 	private boolean validateinput() {
		boolean flag;
		if(etCotactDetail.getText().toString().length()==0) {
			flag=false;
			etCotactDetail.setError(mContext.getResources().getString(R.string.msg_enter_either_email_or_phone));
			etCotactDetail.requestFocus();
		} else	if (etCotactDetail.getText().toString().trim().length() > 0) {						
				if(emailValidation(etCotactDetail.getText().toString().trim()) || phoneValidation(etCotactDetail.getText().toString().trim())){					
					if(phoneValidation(etCotactDetail.getText().toString().trim())){
						// The minimum length applies only to digit strings, never to email
						// addresses.
						if( etCotactDetail.getText().toString().trim().length()<8){
							flag=false;
							etCotactDetail.setError(mContext.getResources().getString(R.string.msg_phone_no_minimum_8_digit));
							etCotactDetail.requestFocus();								
						}else{
							flag=true;
						}					 
					} else {
						flag=true;	
					}	
				}else{
					flag=false;			
					etCotactDetail.setError(mContext.getResources().getString(R.string.msg_enter_contact_detail));
					etCotactDetail.requestFocus();
				}	
		}else{	
			flag=false;	
			etCotactDetail.setError(mContext.getResources().getString(R.string.msg_enter_either_email_or_phone));
			etCotactDetail.requestFocus();
		}
		return  flag;
	}	
 	
 	protected boolean emailValidation(String emailstring) {
		// Loose, case-sensitive check: any characters, an @, any characters, a dot, then one or
		// more lower-case letters to the end.
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);

		return emailMatcher.matches();
	}
 	protected boolean phoneValidation(String phonestring) {
		// Digits only; plus signs, spaces and dashes make the value fail.
		Pattern phonePattern = Pattern.compile("[0-9]+");
		Matcher phoneMatcher = phonePattern.matcher(phonestring);
		return phoneMatcher.matches();
	}
}
