/*
 * Exercises the Elections2013 screen, whose buttons and list items each start ElectionsWeb with an
 * address. pageOpened follows each start by building ElectionsWeb and reading what its WebView
 * loaded, so a test covers both the intent and its sURL extra. The static helpers launch,
 * pickMenuItem and assertConnectionError are shared with the other test classes.
 * assertConnectionError checks the dialog that SharedPreferencesHelper.dialogConnection builds.
 */
package com.jalrino.news.bbcurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Elections2013Test {

	static ActivityController<Elections2013> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the activity through create, start and resume, so its views are showing
		// before any click.
		return Robolectric.buildActivity(Elections2013.class, launcher).setup();
	}

	/** Starts ElectionsWeb from the intent that the screen started, and gives the address it loaded. */
	static String pageOpened(Elections2013 activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElectionsWeb.class.getName(), intent.getComponent().getClassName());
		ElectionsWeb web = Robolectric.buildActivity(ElectionsWeb.class, intent).setup().get();
		// ElectionsWeb sets a bare WebView as its whole content view, so the content frame's first
		// child is that WebView.
		ViewGroup content = (ViewGroup) web.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void controlsOpenTheirPagesWhileLoadingShows() {
		ActivityController<Elections2013> controller = launch();
		Elections2013 activity = controller.get();
		activity.findViewById(R.id.btnNA13).performClick();
		// The latest dialog right after the tap must be a ProgressDialog that is showing.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertEquals("http://publisher.example/elections2013/2013/national13.html", pageOpened(activity));
		// Pausing the screen must dismiss the loading dialog, and the screen is resumed before the
		// next taps.
		controller.pause();
		assertFalse(loading.isShowing());
		controller.resume();
		activity.findViewById(R.id.btnPB08).performClick();
		assertEquals("http://publisher.example/elections2013/2008/balochistan08.html", pageOpened(activity));
		// The banner image opens an outside page, not one on the publisher's site.
		activity.findViewById(R.id.imgElections2013).performClick();
		assertEquals("http://en.wikipedia.org/wiki/Pakistani_general_election,_2013", pageOpened(activity));
	}

	@Test
	public void offlineTapStartsNothingAndShowsConnectionError() {
		Elections2013 activity = launch().get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes isOnline false, so the tap must start nothing and
		// show the connection dialog instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.findViewById(R.id.LL1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertConnectionError();
	}

	static void assertConnectionError() {
		// Only the most recent alert dialog is read, so call this right after the action that
		// should raise the error.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Connection Error", shadowOf(dialog).getTitle().toString());
		assertEquals("No Internet connection available!", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void generalInfoListOpensThePickedPage() {
		Elections2013 activity = launch().get();
		activity.findViewById(R.id.LL3).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("General Info", shadowOf(list).getTitle().toString());
		// The list has five entries; the first and the last, items 0 and 4, are the ones checked.
		assertEquals(5, shadowOf(list).getItems().length);
		shadowOf(list).clickOnItem(0);
		// Picking an item must close the list before the page starts.
		assertFalse(list.isShowing());
		assertEquals("http://publisher.example/elections2013/info/voter_stats.html", pageOpened(activity));
		activity.findViewById(R.id.LL3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("http://www.pakistani.org/pakistan/constitution/", pageOpened(activity));
	}

	/** Builds the screen's own menu and picks the item with that id. */
	static void pickMenuItem(Elections2013 activity, int id) {
		// RoboMenu holds items without a real options panel, and onCreateOptionsMenu fills it with
		// the screen's own items.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// For the options panel feature, Activity hands the selection to onOptionsItemSelected, as
		// a real menu tap would.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	@Test
	public void menuShowsAboutSharesAndExits() {
		Elections2013 activity = launch().get();
		pickMenuItem(activity, R.id.menu_item_about_us);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Urdu News - 1.0", shadowOf(about).getTitle().toString());
		about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// AlertDialog button clicks and dismissal are posted to the main looper, so it is idled
		// before the dialog state is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(about.isShowing());
		// The About dialog is opened again because the neutral button closed it; this time its
		// positive button must lead to DisclaimerActivity.
		pickMenuItem(activity, R.id.menu_item_about_us);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(DisclaimerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		pickMenuItem(activity, R.id.menu_item_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share this app...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The share content is wrapped in the chooser's EXTRA_INTENT, so type, subject and text
		// are read from there.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.email_subject_share), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.email_body_share), share.getStringExtra(Intent.EXTRA_TEXT));

		pickMenuItem(activity, R.id.menu_item_exit);
		// Exit must leave the activity finishing.
		assertTrue(activity.isFinishing());
	}
}
