package com.jalrino.news.bbcurdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrino.news.bbcurdu.storage.SharedPreferencesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Plays one fixed MP3 stream. It pauses on an incoming call and offers to resume it, and it shows
 * a randomly chosen house ad that is refreshed while the stream plays.
 */
public class StreamingMp3Player_backup20171201 extends Activity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	RelativeLayout BaqaAdsLayout;
	TextView txtProgramName, txtTagLine;
	private Typeface urduFace;
	Boolean bRestore = false;
	String strURI_BaqaAds = "";

    String strURI_Sairbeen = "https://audioboom.com/posts/6527119-30.mp3";
    
    
    private ImageButton buttonPlayPause;
    private SeekBar seekBarProgress;
    
    // Advertisement
  	AdView adView;
  	
  	private int adTimer = 0; 


    TelephonyManager tm;
    /**
     * Null until a ringing call finds audio playing. The idle branch reads it inside a try, so an
     * unset flag ends there without showing a dialog.
     */
    Boolean bIncoming_Call;

    TextView audioCurLoc, audioDuration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.streaming_mp3);

        
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);        
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        urduFace = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/BaqaUr.ttf");
		TextView txtProgramName = (TextView) findViewById(R.id.txtProgramName);
		txtProgramName.setTypeface(urduFace);
	    txtProgramName.setText("  " + UrduGlyphUtils.reshapeText(getString(R.string.sairbeen_URDU)) + "\n" + getString(R.string.sairbeen_ENG));
	    
	    // Back button click
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View view) {
			finish();
			}
		});
		
	    // Logo click
	    Button btnLogo = (Button) findViewById(R.id.btnLogo);
	    btnLogo.setOnClickListener(new Button.OnClickListener() {
	       public void onClick(View v) {
	    	   SharedPreferencesHelper.launchFacebook(StreamingMp3Player_backup20171201.this);
	       }
	    });


	    adView = new AdView(this);  		
  		adView.setAdSize(AdSize.SMART_BANNER);
  		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
  		
  		LinearLayout layout = (LinearLayout)findViewById(R.id.AdsFrame);
  		layout.addView(adView);
  		
  		AdRequest.Builder adRequest = new AdRequest.Builder();
  		if(SharedPreferencesHelper.AdRequest_TestMode) // Testmode
  		{	
  			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
  		    adRequest.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE");
  		}
  		adView.loadAd(adRequest.build());
        
        initView();
    	DisplayAdNEW(); // Display Ad 
    }
    
	// Pauses playback on an incoming call and offers to resume once the call ends
	private PhoneStateListener mPhoneListener = new PhoneStateListener() {

	   @Override
	   public void onCallStateChanged(int state, String incomingNumber) {

	          switch (state) {
	          case TelephonyManager.CALL_STATE_IDLE: {
		          try {
		        	// The dialog appears only when this activity paused the audio for the call.
		        	if (bIncoming_Call) {
		  	  			AlertDialog.Builder builder = new AlertDialog.Builder(StreamingMp3Player_backup20171201.this);
		  	  			builder.setMessage(getString(R.string.sairbeen_ENG) + " is paused!")
		  	  			.setCancelable(false)
		  	  			.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
		  	  				public void onClick(DialogInterface dialog, int id) {
		  	  					// This restarts the player from the paused position, and the
		  	  					// progress updates with it.
		  	  					mediaPlayer.start();
		  	  					primarySeekBarProgressUpdater();
		  	  					bIncoming_Call = false;
		  	  		        }
		  	  			})
		  	  			.setNegativeButton("Stop", new DialogInterface.OnClickListener() {
		  	  				public void onClick(DialogInterface dialog, int id) {
		  	  					// After stop() the player must be prepared again before it can
		  	  					// start, so reset() returns it to idle for the next play click.
		  	  					mediaPlayer.stop();
		  	  					mediaPlayer.reset();
		  	  					
		  	  					bIncoming_Call = false;
		  	  		            dialog.cancel();
		  	  		    }
		  	  			});  	  				
		  	  		AlertDialog alert = builder.create();
		  	  		alert.show();
		  	  		}
		          }
		          catch(Exception e) {
		        	  
		          }
			        break;
		      }		    
	          case TelephonyManager.CALL_STATE_RINGING: {
			          try {
						// It only pauses and sets the flag when audio is actually playing, so a
						// call during silence gives no resume prompt afterwards.
						if( mediaPlayer.isPlaying()) {
				    	    mediaPlayer.pause();
				    	    bIncoming_Call = true;
					    }		        	  
			          }
			          catch(Exception e) {
			        	  
			          }
			          break;
			      }
			      default:
			        break;
			    }
	   }
	};       
    
    
    private MediaPlayer mediaPlayer;
    
    private int mediaFileLengthInMilliseconds;  // song duration in milliseconds
    
    private final Handler handler = new Handler();
 
    /** Method which updates the SeekBar primary progress by current song playing position*/
    private void primarySeekBarProgressUpdater() {    	
    	updateProgress();    	
        // The updater reschedules itself only while playing. A pause ends the one-second chain,
        // and the next play click, or Resume after a call, restarts it.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                	// The tick checks killMe before calling the updater, because the updater uses
                	// mediaPlayer, which is null after onDestroy.
                	if (killMe) {
                		handler.removeCallbacks(null);
                	}
                	else {
                		primarySeekBarProgressUpdater();
                	}
                }
            };
            
    		// The ad changes when the minute-of-hour differs from the last one seen. For example,
    		// ticks at 14:59 and 15:00 give minutes 59 then 0, which is one refresh.
    		Date date = new Date();
			int iMinutes = date.getMinutes();
			if (adTimer != iMinutes) {				
				DisplayAdNEW();

				adTimer = iMinutes;						
			}
            
            handler.postDelayed(notification,1000);                 
        }
    }
    
    // Update seekbar position and text view as per media playing position
    private void updateProgress() {
    	// Logs the percent played. For example, 30000 of 120000 ms logs 25.
    	Log.e(">>>>>", "" + (int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100));
    	
    	// The seek bar max is the duration in ms after the first click, so its progress is also in
    	// ms.
    	seekBarProgress.setProgress(mediaPlayer.getCurrentPosition());
        audioCurLoc.setText(getAsTime(mediaPlayer.getCurrentPosition()));        
    }
    
    /**
     * Formats milliseconds as h:mm:ss. For example, 3723000 becomes "1:02:03".
     */
    protected String getAsTime(int t) 
    {	  	    	
    	return String.format("%d:%02d:%02d",
    	    TimeUnit.MILLISECONDS.toSeconds(t) / 3600,
    	    TimeUnit.MILLISECONDS.toSeconds(t) % 3600 / 60 ,
    	    TimeUnit.MILLISECONDS.toSeconds(t) - TimeUnit.MILLISECONDS.toSeconds(t) / 60 * 60
    	    ); 
    }
    
    private void initView() { 
        buttonPlayPause = (ImageButton) findViewById(R.id.ButtonPlayPause);
        buttonPlayPause.setOnClickListener(this);
        
        seekBarProgress = (SeekBar) findViewById(R.id.SeekBarPlay);
        // This applies only until the first play click, which replaces the max with the stream
        // length in ms.
        seekBarProgress.setMax(99); // It means 100% .0-99

        audioCurLoc = (TextView) findViewById(R.id.audioCurrentLoc);
        
        audioDuration = (TextView) findViewById(R.id.audioDuration);
        
        seekBarProgress.setOnTouchListener(this);        
        
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ButtonPlayPause) {
            /** ImageButton onClick event handler. Method which start/pause mediaplayer playing */            	 
        	try {
                // Runs on every click. Once a source is set, later calls throw and are caught
                // here, and the prepared player stays as it was. The first click only starts
                // preparing the stream in the background; onPrepared() repeats the click.
                mediaPlayer.setDataSource(strURI_Sairbeen);
                mediaPlayer.prepareAsync();
                buttonPlayPause.setEnabled(false);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
 
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
     
            seekBarProgress.setMax(mediaFileLengthInMilliseconds);
            audioDuration.setText(getAsTime(mediaFileLengthInMilliseconds));        
            
            
            if(!mediaPlayer.isPlaying()) {
                // Connectivity is checked only before starting. Pausing needs no network.
                if (SharedPreferencesHelper.isOnline(this)) { 
                	mediaPlayer.start();
                    buttonPlayPause.setImageResource(R.drawable.ic_media_pause);
                } else {                	 
                    SharedPreferencesHelper.dialogConnection(this);
                }                
            } else {
                mediaPlayer.pause();
                buttonPlayPause.setImageResource(R.drawable.ic_media_play);                
            }
     
            primarySeekBarProgressUpdater();         
        }        
     
    }

    // Seek the player to the SeekBar position when touched
    public boolean onTouch(View v, MotionEvent event) {
        // Seeks only while playing. Returning false lets the SeekBar handle the touch itself and
        // move its thumb.
        if (v.getId() == R.id.SeekBarPlay) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                mediaPlayer.seekTo(sb.getProgress());             
            }
        }
        return false;
    }
 
    // Once the stream is ready, the click that asked for it goes on
    public void onPrepared(MediaPlayer mp) {
        buttonPlayPause.setEnabled(true);
        onClick(buttonPlayPause);
    }

    // A stream that fails to prepare or play is reset, so the next click prepares it again
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        buttonPlayPause.setEnabled(true);
        buttonPlayPause.setImageResource(R.drawable.ic_media_play);
        SharedPreferencesHelper.dialogConnection(this);
        return true;
    }

    //  When song completes playing, then set the button to play state
    public void onCompletion(MediaPlayer mp) {
        // Only the icon is reset. The player stays in its completed state.
        buttonPlayPause.setImageResource(R.drawable.ic_media_play);
    }
 
    // Set SecondaryProgress for the Seek
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    	// The percent runs from 0 to 100, and is scaled to the seek bar's max.
    	seekBarProgress.setSecondaryProgress(percent * seekBarProgress.getMax() / 100);
    }   
    
    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
  	protected void onResume() {
         super.onResume();
         if (adView != null) {
          adView.resume();
         }
      }
 
     @Override
     public void onPause() {
         if (adView != null) {
         	adView.pause();
         }
         super.onPause();
      }    
 
    @Override
    protected void onStop() {
    	super.onStop();
    }

    // set once the activity is destroyed, stops the progress updater
    private boolean killMe = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);

        // killMe is set before killMediaPlayer nulls the player, so a tick already posted stops
        // instead of touching it. Only a playing player is stopped; release() frees one in any
        // state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        
        killMe = true;
        killMediaPlayer();

        // Destroy the AdView.
        if (adView != null) {
        	adView.destroy();
        }
    }
 
    /** Method which releases the media player */
    private void killMediaPlayer() {
    	if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            try {
                mediaPlayer.release();
                // Null marks the player as released, so later calls skip the block.
                mediaPlayer = null;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Views are looked up again on every call. Each call picks an ad index below TOTAL_ADS and
     * attaches a fresh click listener.
     */
    private void DisplayAdNEW() {
  		BaqaAdsLayout = (RelativeLayout) findViewById(R.id.BaqaAdsLayout);
    	txtTagLine = (TextView) findViewById(R.id.txtTagLine);

    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  		
    		// This is a raw pixel width and is not scaled for screen density.
    		BaqaAdsLayout.getLayoutParams().width = 480; // in pixels    		    		
    		BaqaAdsLayout.requestLayout();    		    		
    	}
		
    	Random rand = new Random();
    	int iAdNumber = rand.nextInt(BaqaAdsController.TOTAL_ADS);
    	
    	String filename = BaqaAdsController.getAdTitle(iAdNumber);
    	// getIdentifier returns 0 when no drawable has that name.
    	int id = getResources().getIdentifier(filename, "drawable", getPackageName());
    	
    	// check resource exists
    	if(id != 0) BaqaAdsLayout.setBackgroundResource(id); 
    	
    	txtTagLine.setText(BaqaAdsController.getAdDesc(iAdNumber));
    	strURI_BaqaAds = BaqaAdsController.getAdLink(iAdNumber);
    	
    	// Open ad link on click
    	BaqaAdsLayout.setOnClickListener(new View.OnClickListener() {
    	 @Override
    	 public void onClick(View v) {
    		 // strURI_BaqaAds is read at click time, so the link of the ad shown last is opened.
    		 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strURI_BaqaAds));    		 
    		 startActivity(i);
    	 }
    	});    
    }    
}
