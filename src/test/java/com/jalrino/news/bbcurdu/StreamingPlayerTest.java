/*
 * Drives the streaming player screen against Robolectric's media player, which is given a
 * two-minute stream at the screen's strURI_Sairbeen address. The tests check play and pause, the
 * time display, connection errors, phone-call interruptions and teardown. A create listener stores
 * the screen's MediaPlayer in player, so tests can read its state or fire its listeners directly.
 * Time passes only when the main looper is idled for a duration, which is how tests advance
 * playback and preparation. BaqaAdsController's entries and UrduGlyphUtils.reshapeText are checked
 * here too.
 */
package com.jalrino.news.bbcurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StreamingPlayerTest {

	private ActivityController<StreamingMp3Player_backup20171201> controller;
	private StreamingMp3Player_backup20171201 activity;
	private MediaPlayer player;

	@Before
	public void launch() {
		// The listener is set before setup, so a player made while the screen starts is still
		// caught; player keeps the last one created.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = mediaPlayer;
				// As on a device, a call in the wrong state throws or moves the player to its error state.
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
		});
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		controller = Robolectric.buildActivity(StreamingMp3Player_backup20171201.class, launcher).setup();
		activity = controller.get();
		// Robolectric's media player stands in for the audio server: a stream two minutes long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.strURI_Sairbeen),
				new ShadowMediaPlayer.MediaInfo(120000, 0));
	}

	private void tapPlayPause() {
		activity.findViewById(R.id.ButtonPlayPause).performClick();
		// Idling runs whatever the click posted to the main looper before the test reads any
		// state.
		ShadowLooper.idleMainLooper();
	}

	private int buttonIcon() {
		return shadowOf(((ImageButton) activity.findViewById(R.id.ButtonPlayPause)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void ring(int state) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow passes the new call state to the screen's registered listeners, and idling
		// runs their posted work.
		shadowOf(tm).setCallState(state, "5550100");
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void houseAdShowsItsTagLineBackgroundAndLink() {
		int background = shadowOf(activity.findViewById(R.id.BaqaAdsLayout).getBackground()).getCreatedFromResId();
		String title = activity.getResources().getResourceEntryName(background);
		int ad = 0;
		// Finds the ad whose title is the resource name of the layout's background, so the checks
		// below use that ad's description and link.
		while (!BaqaAdsController.getAdTitle(ad).equals(title)) {
			ad++;
		}
		assertEquals(BaqaAdsController.getAdDesc(ad), text(R.id.txtTagLine));
		activity.findViewById(R.id.BaqaAdsLayout).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(BaqaAdsController.getAdLink(ad), market.getDataString());
	}

	@Test
	public void playAdvancesWithTheClockPausesAndEnds() {
		tapPlayPause();
		assertTrue(player.isPlaying());
		// The 120000 ms length shows as 0:02:00, and the seek bar's maximum is that length in
		// milliseconds.
		assertEquals("0:02:00", text(R.id.audioDuration));
		assertEquals(120000, ((SeekBar) activity.findViewById(R.id.SeekBarPlay)).getMax());
		assertEquals(R.drawable.ic_media_pause, buttonIcon());
		// Thirty seconds of looper time moves playback to 0:00:30.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("0:00:30", text(R.id.audioCurrentLoc));
		tapPlayPause();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.ic_media_play, buttonIcon());
		tapPlayPause();
		// Resumed at 30 s, 91 more seconds reach 121 s, one past the 120 s length, so the stream
		// completes and the icon returns to play.
		ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
		assertEquals(R.drawable.ic_media_play, buttonIcon());
	}

	@Test
	public void offlinePlayStartsNothingAndShowsConnectionError() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tapPlayPause();
		assertFalse(player.isPlaying());
		Elections2013Test.assertConnectionError();
	}

	@Test
	public void incomingCallPausesAndOffersResumeOrStop() {
		tapPlayPause();
		// A ringing call must pause playback.
		ring(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		ring(TelephonyManager.CALL_STATE_IDLE);
		// After the call ends, the screen asks whether to resume: the positive button resumes, and
		// in the second round the negative button leaves playback paused until play is tapped.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sairbeen is paused!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(player.isPlaying());

		ring(TelephonyManager.CALL_STATE_RINGING);
		ring(TelephonyManager.CALL_STATE_IDLE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(player.isPlaying());
		tapPlayPause();
		assertTrue(player.isPlaying());
	}

	@Test
	public void slowStreamPreparesWithoutHoldingTheScreen() {
		// Registering the address again gives the stream a 5000 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.strURI_Sairbeen),
				new ShadowMediaPlayer.MediaInfo(120000, 5000));
		long clicked = SystemClock.uptimeMillis();
		tapPlayPause();
		// The clock read before the tap must be unchanged after it, so the tap itself spends none
		// of the delay; playback starts only once 5 s of looper time pass.
		assertEquals(clicked, SystemClock.uptimeMillis());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(player.isPlaying());
	}

	@Test
	public void streamThatFailsToPrepareShowsConnectionErrorAndRetries() {
		// The click is not followed by idling, so the error fires before any posted preparation
		// work has run.
		activity.findViewById(R.id.ButtonPlayPause).performClick();
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		Elections2013Test.assertConnectionError();
		// After the error, a fresh tap must still be able to play.
		tapPlayPause();
		assertTrue(player.isPlaying());
	}

	@Test
	public void callWhileNothingPlaysBringsNoDialog() {
		ring(TelephonyManager.CALL_STATE_RINGING);
		ring(TelephonyManager.CALL_STATE_IDLE);
		// With nothing playing, a call that starts and ends brings no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backFinishesAndDestroyReleasesThePlayer() {
		tapPlayPause();
		ring(TelephonyManager.CALL_STATE_RINGING);
		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
		// Destroy must release the player, which leaves it in the END state.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// A call that ends after destroy must bring no dialog, even though the ring paused
		// playback.
		ring(TelephonyManager.CALL_STATE_IDLE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leavingBeforePlayMakesNoCallTheIdlePlayerRefuses() {
		// Strict mode fails on any call that MediaPlayer's state rules forbid.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// Leaving without ever playing must still reach END without any forbidden call on the idle
		// player.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void getAsTimeCountsHoursPastTheFirst() {
		// 3723000 ms is 3723 s, which is one hour, two minutes and three seconds, so the hour
		// field shows 1.
		assertEquals("1:02:03", activity.getAsTime(3723000));
	}

	@Test
	public void adEntryWithEmptyDescriptionKeepsTitleAndLink() {
		// Entry 5 has an empty description but still has a title and a link.
		assertEquals("ad_faiz_2", BaqaAdsController.getAdTitle(5));
		assertEquals("", BaqaAdsController.getAdDesc(5));
		assertEquals("market://details?id=com.jalrino.urdu.faiz", BaqaAdsController.getAdLink(5));
	}

	@Test
	public void reshapeJoinsLettersAndRestartsAfterNonJoiningOnes() {
		// Seen, farsi yeh, beh and noon have four forms each and reh has two, so reh takes its
		// final form and the beh after it starts anew with its initial form.
		assertEquals("\uFEB3\uFBFF\uFEAE\uFE91\uFBFF\uFEE6", UrduGlyphUtils.reshapeText("سیربین"));
		// پاکستان: alef does not join the letter after it, so kaf starts anew.
		assertEquals("\uFB58\uFE8E\uFB90\uFEB4\uFE98\uFE8E\uFEE5", UrduGlyphUtils.reshapeText("پاکستان"));
		// Latin letters, the space and the exclamation mark have no forms and pass through, so beh
		// between a space and an exclamation mark takes its isolated form.
		assertEquals("ab \uFE8F!", UrduGlyphUtils.reshapeText("ab ب!"));
	}
}
