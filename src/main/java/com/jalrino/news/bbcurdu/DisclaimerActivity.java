package com.jalrino.news.bbcurdu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrino.news.bbcurdu.storage.SharedPreferencesHelper;

public class DisclaimerActivity extends Activity{
	
	private Button btnAboutBack, btnEmailUsAbout, btnTerms;
	
	/**
	 * setContentView must run before initControls and BasebarOnClick, or their findViewById
	 * lookups return null and setOnClickListener throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.disclaimer);
	    
	    initControls();
	    BasebarOnClick();
	    Button btnLogo = (Button) findViewById(R.id.btnLogo);
	    btnLogo.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	SharedPreferencesHelper.launchFacebook(DisclaimerActivity.this);
		    }
	    });
	    
	}
	
	/**
	 * Binds the three action buttons. Each listener only delegates, so behaviour changes belong in
	 * GoBack, EmailUs and TermsOfUse.
	 */
	private void initControls(){
		btnAboutBack = (Button) findViewById(R.id.btnAboutBack);
		btnEmailUsAbout = (Button) findViewById(R.id.btnEmailUsAbout);
		btnTerms = (Button) findViewById(R.id.btnTerms);
		
		btnAboutBack.setOnClickListener(new OnClickListener() {
			public void onClick (View v){
				 GoBack();
			}
		});
		
		btnEmailUsAbout.setOnClickListener(new OnClickListener() {
			public void onClick (View v){
				EmailUs();
			}
		});
		
		btnTerms.setOnClickListener(new OnClickListener() {
			public void onClick (View v){
				TermsOfUse();
			}
		});

	}
	
	/**
	 * finish() returns to whichever activity started this one, such as the About dialog's
	 * Disclaimer button in Elections2013.
	 */
	private void GoBack(){
		finish();
	}
	
	private void TermsOfUse(){
		Intent i = new Intent(this, TermsActivity.class);
		startActivity(i);
	}
	
	/**
	 * Builds a send intent with the subject and recipient taken from string resources. The chooser
	 * lets the user pick the mail app rather than binding to a default one.
	 */
	private void EmailUs() {
		// Intent to compose a feedback email
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType( "plain/text" );
		
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_subject_feedback));

		// EXTRA_EMAIL expects a String array, so the single recipient is wrapped in one.
		String aEmailList[] = { getString(R.string.email_to) };
	  		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Five separate views share one action, so a tap anywhere on the branding area behaves the
	 * same way.
	 */
	private void BasebarOnClick(){
		LinearLayout BaqaBasebar = (LinearLayout) findViewById(R.id.BaqaBasebar);
		BaqaBasebar.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	BaqaURL();
		    }
		});
	
		Button btnBaqaLogo = (Button) findViewById(R.id.btnBaqaLogo);
		btnBaqaLogo.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	BaqaURL();
		    }
		});
	
		TextView txtCopyRights = (TextView) findViewById(R.id.txtCopyRights);
		txtCopyRights.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	BaqaURL();
		    }
		});
	
		TextView txtRightsReserved = (TextView) findViewById(R.id.txtRightsReserved);
		txtRightsReserved.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	BaqaURL();
		    }
		});
	
	
		ImageView BaqaSlogan = (ImageView) findViewById(R.id.BaqaSlogan);
		BaqaSlogan.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	BaqaURL();
		    }
		});
	}

	/**
	 * Offline, it shows the helper's connection dialog and starts nothing. Online, it opens the
	 * website string resource in whatever app handles ACTION_VIEW for that URI.
	 */
	private void BaqaURL() {
		if(!SharedPreferencesHelper.isOnline(DisclaimerActivity.this)){
			
			SharedPreferencesHelper.dialogConnection(DisclaimerActivity.this); 
		}	
		else {
	 	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website)));
		 startActivity(i);
		}
	}

}
