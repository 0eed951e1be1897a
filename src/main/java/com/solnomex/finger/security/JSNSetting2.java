/*
 * Dialog that makes the system ask for a new home app. Next commits HomeDisable = true to the
 * LauncherList preferences and then fires the HOME intent. When JSNSetting is picked and starts,
 * it sees that flag, clears it and opens JSNClearSetting instead of forwarding HOME. Cancel opens
 * prefsActivity and leaves this screen open.
 */
package com.solnomex.finger.security;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

public class JSNSetting2 extends Activity {

	Button nextButton;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jsnsetting3);

		// Size the dialog-style window relative to the screen height
      	 Display display = getWindowManager().getDefaultDisplay(); 
    	  int heightOfScreen = display.getHeight();
    	  if(heightOfScreen >= 1000){
    	        getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*60/100)); 	
    	  }else if(heightOfScreen >= 800){
    		   getWindow().setLayout(LayoutParams.WRAP_CONTENT,(display.getHeight()*75/100)); 
    	  }else if (heightOfScreen >= 480){
    		   getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*78/100));
    	  }else if (heightOfScreen <= 300){
    		   // Heights from 301 to 479 match no branch, so the window keeps its layout size.
    		   getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*85/100));  
    	  }
	
		nextButton = (Button) findViewById(R.id.nextbtn);
		cancelButton = (Button) findViewById(R.id.cancelbtn);

		Initialization();

		cancelButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				startActivity(new Intent(JSNSetting2.this ,prefsActivity.class));

			}
		});
	}

	private void Initialization() {

		// Declared final so the anonymous click listener can capture it, as it does the editor
		// below.
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		SharedPreferences sharedPreference = this.getSharedPreferences("LauncherList", MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreference.edit();

		nextButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {

				editor.putBoolean("HomeDisable",true);
				// The flag must be committed before HOME is sent, since JSNSetting reads it as
				// soon as it is created.
				editor.commit();
				startActivity(intent);
			}
		});
	}
}
