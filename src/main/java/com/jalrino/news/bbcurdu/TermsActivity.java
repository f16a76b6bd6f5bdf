/*
 * Shows the terms-of-use screen: onCreate inflates the layout, wires the back button to close the
 * activity and hands the logo click to SharedPreferencesHelper.launchFacebook. Five views (a bar,
 * a logo button, two text views and a slogan image) all share one handler, BaqaURL, which opens
 * the website string in a browser, or shows a connection dialog when the device is offline.
 */
package com.jalrino.news.bbcurdu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrino.news.bbcurdu.storage.SharedPreferencesHelper;

public class TermsActivity extends Activity {

  private Button btnBack;
 
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    setContentView(R.layout.terms_of_use);
    
    // The layout must be set first, since initControls and BasebarOnClick look their views up by
    // id, and the setOnClickListener calls would throw on a null view before setContentView.
    initControls();  
    
    BasebarOnClick();
    
    // Logo click
    Button btnLogo = (Button) findViewById(R.id.btnLogo);
    btnLogo.setOnClickListener(new Button.OnClickListener() {
       public void onClick(View v) {
    	   SharedPreferencesHelper.launchFacebook(TermsActivity.this);
       }
    });    
    
  }
  
  private void initControls() {
   	btnBack = (Button) findViewById(R.id.btnBack);
    btnBack.setOnClickListener(new Button.OnClickListener() {
     public void onClick(View view) {
    	 GoBack();
      }
     });
  }
  
  // Go Back
  private void GoBack() {
	  // Finishing this activity returns the user to whichever screen started it.
	  finish();
  }
  
  // Baqa Basebar Hyper link
  private void BasebarOnClick() {
	  LinearLayout BaqaBasebar = (LinearLayout) findViewById(R.id.BaqaBasebar);
  	  	  
  	  // Each of these listeners only calls BaqaURL, so all five views behave the same way when
  	  // tapped.
  	  BaqaBasebar.setOnClickListener(new View.OnClickListener() {
  	   @Override
  	   public void onClick(View v) {
  		  BaqaURL();
  	   }
  	  });  
  	  
  	  Button btnBaqaLogo = (Button) findViewById(R.id.btnBaqaLogo);
  	  btnBaqaLogo.setOnClickListener(new View.OnClickListener() {
    	   @Override
    	   public void onClick(View v) {
    		   BaqaURL();
    	   }
    	  });  
  	  
  	  
  	  TextView txtCopyRights = (TextView) findViewById(R.id.txtCopyRights);
  	  txtCopyRights.setOnClickListener(new View.OnClickListener() {
    	   @Override
    	   public void onClick(View v) {
    		   BaqaURL();
    	   }
    	  });
  	  
  	  TextView txtRightsReserved = (TextView) findViewById(R.id.txtRightsReserved);
  	  txtRightsReserved.setOnClickListener(new View.OnClickListener() {
    	   @Override
    	   public void onClick(View v) {
    		   BaqaURL();
    	   }
    	  });
  	  
  	  ImageView BaqaSlogan = (ImageView) findViewById(R.id.BaqaSlogan);
  	  BaqaSlogan.setOnClickListener(new View.OnClickListener() {
    	   @Override
    	   public void onClick(View v) {
    		   BaqaURL();
    	   }
    	  });
  }
  
  // Visit Baqa URL
  private void BaqaURL() {
	    // Connectivity is checked before the browser intent is built; when offline, only the
	    // dialog shows and no activity is started.
	    if (!SharedPreferencesHelper.isOnline(TermsActivity.this)) {           	   
           SharedPreferencesHelper.dialogConnection(TermsActivity.this);
        } else {            	
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website))));
        }

  }
  
}
