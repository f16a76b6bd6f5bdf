/*
 * Drives the disclaimer and terms screens along the same path a user takes: Elections2013's About
 * dialog, then the Disclaimer's Terms button. It checks the intents their buttons start and how
 * they behave offline. terms() builds on disclaimer(), and every started intent is read through
 * getNextStartedActivity, so each click's start is read before the next click. Offline cases clear
 * the active network info, which makes SharedPreferencesHelper.isOnline report false.
 */
package com.jalrino.news.bbcurdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTermsTest {

	/** DisclaimerActivity as the About dialog's Disclaimer button starts it. */
	static DisclaimerActivity disclaimer() {
		Elections2013 elections = Elections2013Test.launch().get();
		Elections2013Test.pickMenuItem(elections, R.id.menu_item_about_us);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's work runs as posted main-looper messages, so the looper is idled
		// before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(elections).getNextStartedActivity();
		// Building from the captured intent gives the screen the same extras that the About
		// dialog's button put in.
		return Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
	}

	/** TermsActivity as DisclaimerActivity's Terms button starts it. */
	static TermsActivity terms() {
		DisclaimerActivity disclaimer = disclaimer();
		disclaimer.findViewById(R.id.btnTerms).performClick();
		Intent intent = shadowOf(disclaimer).getNextStartedActivity();
		// The Terms button must target TermsActivity, not some other screen.
		assertEquals(TermsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
	}

	static void goOffline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo returns null, which is the case isOnline
		// treats as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void assertOpens(Activity activity, String address) {
		// Each call takes the next recorded start, so calling this once per click checks that
		// click's own intent.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(address, view.getDataString());
	}

	@Test
	public void mailUsSendsFeedbackThroughAChooser() {
		DisclaimerActivity activity = disclaimer();
		activity.findViewById(R.id.btnEmailUsAbout).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The mail itself is wrapped in the chooser's EXTRA_INTENT, so its action, recipient and
		// subject are read from there.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipient is a one-element array holding the email_to string.
		assertArrayEquals(new String[] {activity.getString(R.string.email_to)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(activity.getString(R.string.email_subject_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void termsOpensWithBackButtonAndBaseBar() {
		TermsActivity activity = terms();
		assertTrue(activity.findViewById(R.id.btnBack).isShown());
		assertTrue(activity.findViewById(R.id.BaqaBasebar).isShown());
	}

	@Test
	public void everyBaseBarViewOpensTheWebsiteOnBothScreens() {
		int[] views = {R.id.BaqaBasebar, R.id.btnBaqaLogo, R.id.txtCopyRights, R.id.txtRightsReserved, R.id.BaqaSlogan};
		// Both screens carry the same base bar, so the same five view ids are clicked on each.
		for (Activity activity : new Activity[] {disclaimer(), terms()}) {
			for (int id : views) {
				activity.findViewById(id).performClick();
				// Every one of the five views must open the same website address.
				assertOpens(activity, "http://publisher.example/");
			}
		}
	}

	@Test
	public void offlineBaseBarAndLogoShowConnectionErrorOnBothScreens() {
		for (Activity activity : new Activity[] {disclaimer(), terms()}) {
			goOffline(activity);
			for (int id : new int[] {R.id.txtCopyRights, R.id.btnLogo}) {
				activity.findViewById(id).performClick();
				// Null means the offline click started nothing at all.
				assertNull(shadowOf(activity).getNextStartedActivity());
				Elections2013Test.assertConnectionError();
			}
		}
	}

	@Test
	public void logoOpensTheFacebookPageOnEveryScreen() {
		// The player screen is built directly and also has a btnLogo, so the Facebook check covers
		// three screens.
		Activity player = Robolectric.buildActivity(StreamingMp3Player_backup20171201.class).setup().get();
		for (Activity activity : new Activity[] {disclaimer(), terms(), player}) {
			activity.findViewById(R.id.btnLogo).performClick();
			assertOpens(activity, activity.getString(R.string.facebook_page));
		}
	}

	@Test
	public void backFinishesBothScreens() {
		DisclaimerActivity disclaimer = disclaimer();
		// The disclaimer's back button has its own id, btnAboutBack, while the terms screen uses
		// btnBack.
		disclaimer.findViewById(R.id.btnAboutBack).performClick();
		assertTrue(disclaimer.isFinishing());
		TermsActivity terms = terms();
		terms.findViewById(R.id.btnBack).performClick();
		assertTrue(terms.isFinishing());
	}
}
