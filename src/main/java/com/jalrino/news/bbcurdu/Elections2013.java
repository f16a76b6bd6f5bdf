/*
 * Presents election information as a menu screen with a smart banner ad; each tappable view maps
 * to a web page that ElectionsWeb displays. Every click passes a control key to callWebView, which
 * turns it into a URL, checks connectivity and either shows an error dialog or launches
 * ElectionsWeb with the URL as the "sURL" extra. The "LL3" row opens a list dialog instead, whose
 * five items feed keys LL3_1 to LL3_5 into the same path. The ad view and a loading dialog are
 * shared fields that the lifecycle callbacks pause, resume, dismiss and destroy. An options menu
 * adds About, Share and Exit actions.
 */
package com.jalrino.news.bbcurdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrino.news.bbcurdu.storage.SharedPreferencesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Elections2013 extends Activity {
	/**
	 * Created in onCreate and tied to the activity lifecycle through onPause, onResume and
	 * onDestroy.
	 */
	AdView adView ;
	/**
	 * Holds the URL chosen by the latest callWebView call. A key with no matching branch leaves
	 * the earlier value in place.
	 */
	String sURL = "";
	/**
	 * Stays null until the first online click. The lifecycle callbacks check it before dismissing.
	 */
	ProgressDialog progressDialog = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Requesting a window feature must come before setContentView, which would otherwise
    	// throw.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.elections2013);
		
		// The banner is created in code rather than in the layout, then placed inside the AdsFrame
		// container.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdsFrame);
		layout.addView(adView);

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		
		AdRequest.Builder adRequest = new AdRequest.Builder();
		// When the helper's test flag is set, the emulator and the listed hashed device receive
		// test ads instead of live ones.
		if (SharedPreferencesHelper.AdRequest_TestMode) {
			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adRequest.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE");
		}
		// Start loading the ad in the background.
		adView.loadAd(adRequest.build());
		
		// Each listener below passes its own view's name as the key, so a new control also needs a
		// matching branch in callWebView.
		ImageView imgElections2013 = (ImageView) findViewById(R.id.imgElections2013);
		imgElections2013.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("imgElections2013");
			}
		});
		
		LinearLayout LL1 = (LinearLayout) findViewById(R.id.LL1);
		LL1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("LL1");
			}
		});

		LinearLayout LL2 = (LinearLayout) findViewById(R.id.LL2);
		LL2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("LL2");
			}
		});
		
		// This row is the only one that does not go straight to a page. It opens the General Info
		// chooser, whose choices map to the LL3_n keys.
		LinearLayout LL3 = (LinearLayout) findViewById(R.id.LL3);
		LL3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog_info();
			}
		});
		
		LinearLayout LL4 = (LinearLayout) findViewById(R.id.LL4);
		LL4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("LL4");
			}
		});

		Button btnPosition13 = (Button) findViewById(R.id.btnPosition13);
		btnPosition13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPosition13");
			}
		});

		Button btnNA13 = (Button) findViewById(R.id.btnNA13);
		btnNA13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnNA13");
			}
		});
		
		Button btnPP13 = (Button) findViewById(R.id.btnPP13);
		btnPP13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPP13");
			}
		});

		Button btnPS13 = (Button) findViewById(R.id.btnPS13);
		btnPS13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPS13");
			}
		});
		
		Button btnPK13 = (Button) findViewById(R.id.btnPK13);
		btnPK13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPK13");
			}
		});

		Button btnPB13 = (Button) findViewById(R.id.btnPB13);
		btnPB13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPB13");
			}
		});
		
		
		Button btnPosition08 = (Button) findViewById(R.id.btnPosition08);
		btnPosition08.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPosition08");
			}
		});
		
		Button btnNA08 = (Button) findViewById(R.id.btnNA08);
		btnNA08.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnNA08");
			}
		});
		
		Button btnPP08 = (Button) findViewById(R.id.btnPP08);
		btnPP08.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPP08");
			}
		});
		
		Button btnPS08 = (Button) findViewById(R.id.btnPS08);
		btnPS08.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPS08");
			}
		});
		
		Button btnPK08 = (Button) findViewById(R.id.btnPK08);
		btnPK08.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPK08");
			}
		});
		
		Button btnPB08 = (Button) findViewById(R.id.btnPB08);
		btnPB08.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callWebView("btnPB08");
			}
		});
		
    }

    /**
     * Maps a control key to a URL through a chain of literal comparisons, e.g. "btnPK08" selects
     * the 2008 kpk08 page. Navigation happens only when the device reports a connection.
     */
    private void callWebView(String sControl) {
    	if(sControl=="imgElections2013")
    		sURL="http://en.wikipedia.org/wiki/Pakistani_general_election,_2013";
    	else if (sControl=="LL1")
			sURL = "http://publisher.example/elections2013/parties.html";
    	else if (sControl=="LL2")
			sURL = "http://publisher.example/elections2013/symbols.html";
    	else if (sControl=="LL3_1")
			sURL = "http://publisher.example/elections2013/info/voter_stats.html";
    	else if (sControl=="LL3_2")
			sURL = "http://publisher.example/elections2013/info/province_wise_breakup.html";
    	else if (sControl=="LL3_3")
			sURL = "http://publisher.example/elections2013/info/district_wise_voters.html";
    	else if (sControl=="LL3_4")
			sURL = "http://en.wikipedia.org/wiki/List_of_Pakistan_National_Assembly_seats";
    	else if (sControl=="LL3_5")
			sURL = "http://www.pakistani.org/pakistan/constitution/";
    	else if (sControl=="LL4")
    		sURL="http://en.wikipedia.org/wiki/History_of_Pakistan_National_Assembly";
    	else if (sControl == "btnPosition13")
			sURL = "http://publisher.example/elections2013/2013/position_na13.html";
		else if (sControl == "btnNA13")
			sURL = "http://publisher.example/elections2013/2013/national13.html";
		else if (sControl == "btnPP13")
			sURL = "http://publisher.example/elections2013/2013/punjab13.html";
		else if (sControl == "btnPS13")
			sURL = "http://publisher.example/elections2013/2013/sindh13.html";
		else if (sControl == "btnPK13")
			sURL = "http://publisher.example/elections2013/2013/kpk13.html";
		else if (sControl == "btnPB13")
			sURL = "http://publisher.example/elections2013/2013/balochistan13.html";
		else if (sControl == "btnPosition08")
			sURL = "http://publisher.example/elections2013/2008/position_na08.html";
		else if (sControl == "btnNA08")
			sURL = "http://publisher.example/elections2013/2008/national08.html";
		else if (sControl == "btnPP08")
			sURL = "http://publisher.example/elections2013/2008/punjab08.html";
		else if (sControl == "btnPS08")
			sURL = "http://publisher.example/elections2013/2008/sindh08.html";
		else if (sControl == "btnPK08")
			sURL = "http://publisher.example/elections2013/2008/kpk08.html";
		else if (sControl == "btnPB08")
			sURL = "http://publisher.example/elections2013/2008/balochistan08.html";
		// The connectivity check comes after the URL is chosen, so sURL is updated even when the
		// dialog is shown and nothing is launched.
		if(!isOnline()){
			 dialogConnection(); 
		}	
		else {
		    // The loading dialog is not cancelable and is not dismissed here. onPause closes it
		    // once ElectionsWeb covers this activity.
		    progressDialog = ProgressDialog.show(this, "",
		            "Loading. Please wait...", true, false);
		     Intent intent = new Intent(this, ElectionsWeb.class);
		     intent.putExtra("sURL", sURL);
		     startActivity(intent);
		}
	}

    /**
     * getActiveNetworkInfo returns null when no network is active, which yields false. A network
     * still connecting counts as online.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    
    /**
     * Uses a neutral button only; cancelling it just closes the dialog and leaves the screen as it
     * was.
     */
    private void dialogConnection(){
		new AlertDialog.Builder(Elections2013.this)
		.setIcon(R.drawable.stat_notify_wifi_in_range)
		.setTitle("Connection Error")
		.setMessage("No Internet connection available!")
		.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
    
    /**
     * Pausing the ad stops its background work while hidden. Dismissing here is what closes the
     * loading dialog shown before ElectionsWeb starts.
     */
    @Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		if(progressDialog !=null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Catches a loading dialog that is still showing when the user returns, so it does not
		// remain over the menu.
		if(progressDialog !=null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Destroying the ad view after the activity ends releases its resources.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}
	
    /**
     * Returning true makes the inflated menu_elections items visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater menuInflater = getMenuInflater();
    	menuInflater.inflate(R.menu.menu_elections, menu);
		 return true;	  
    }
    
    /**
     * The three checks are independent, and every selection, handled or not, still reaches the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	 
    	if (item.getItemId() == R.id.menu_item_about_us) {
    		AboutDialogue();
    	}
    	if (item.getItemId() == R.id.menu_item_share) {
    		ShareApp();
    	}
    	if (item.getItemId() == R.id.menu_item_exit) {
    		finish();
    	}
    	return super.onMenuItemSelected(featureId, item); 
    }
    
    /**
     * The title joins two string resources, e.g. app name and version separated by " - ". The
     * custom dialog_about layout forms the body.
     */
    public void AboutDialogue()
    {
		CharSequence title = getString(R.string.app_name) + " - " + getString(R.string.version);
		
	    LayoutInflater i = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View dialogLayout = i.inflate(R.layout.dialog_about, null);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(dialogLayout)
	    	.setTitle(title)
	    	.setIcon(R.drawable.elections_logo)
	    	.setPositiveButton("Disclaimer", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			Intent i = new Intent(getApplicationContext(), DisclaimerActivity.class);
	    			startActivity(i);
	    		}
	    	})
	    	.setNeutralButton("Close", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			dialog.cancel();
	    		}
	    	});
	    builder.create().show();
    }
    
    /**
     * Sends plain text with the subject and body from string resources through a chooser, so the
     * user picks the sharing app.
     */
    public void ShareApp() {
    	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    	shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_subject_share));
    	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.email_body_share));
    	shareIntent.setType("text/plain");
    	shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	this.startActivity(Intent.createChooser(shareIntent, "Share this app..."));
    }
    
    /**
     * Item positions follow the order of the items array: position 0 "Electoral Rolls" passes
     * "LL3_1", up to position 4, which passes "LL3_5".
     */
    private void dialog_info(){
		final CharSequence[] items = {"Electoral Rolls", "Province wise Voters' Breakup", "District / Gender wise count of voters", "List of Pakistan National Assembly seats", "The Constitution of Pakistan"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("General Info");
			builder.setIcon(R.drawable.elections32);
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	switch(item){
			    	case 0:
			    		callWebView("LL3_1");
			    		break;
			    	case 1:
			    		callWebView("LL3_2");
			    		break;
			    	case 2:
			    		callWebView("LL3_3");
			    		break;
			    	case 3:
			    		callWebView("LL3_4");
			    		break;
			    	case 4:
			    		callWebView("LL3_5");
			    		break;
			    	default:
			    		break;
			    	}

					 // Runs after any branch, including an unmatched position, so the list always
					 // closes once a choice is made.
					 dialog.cancel();
			    }
			});
			
	    builder.create().show();
	}
}
