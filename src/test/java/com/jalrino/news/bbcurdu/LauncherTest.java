/*
 * Reads the launcher entries from the package manager the way a home screen would, and opens each
 * one with its own launcher intent. A screen that finishes during setup fails the test. Each
 * screen type then gets its own check of the views a user sees first. For Elections2013 these are
 * its buttons and ad banner; for the other screen, a reshaped program name in the bundled font and
 * a tagline from the house ads.
 */
package com.jalrino.news.bbcurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: opens each MAIN/LAUNCHER activity of the manifest from its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void everyLauncherEntryOpensItsScreen() throws Exception {
		// setPackage limits the query to this app's own activities.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// Exactly two launcher entries are expected, so an added or removed entry fails here
		// before any screen opens.
		assertEquals(2, entries.size());
		for (ResolveInfo entry : entries) {
			// The class is loaded by the name the manifest declares, so each entry is built as a
			// launcher would start it.
			Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
			Intent start = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			Activity activity = Robolectric.buildActivity(screen, start).setup().get();
			assertFalse(entry.activityInfo.name + " did not open", activity.isFinishing());
			if (activity instanceof Elections2013) {
				for (int id : new int[] {R.id.imgElections2013, R.id.LL1, R.id.LL2, R.id.LL3, R.id.LL4,
						R.id.btnNA13, R.id.btnPB08}) {
					assertTrue(activity.findViewById(id).isShown());
				}
				// AdsFrame's first child must be the AdView that the screen adds for ads.
				assertTrue(((LinearLayout) activity.findViewById(R.id.AdsFrame)).getChildAt(0) instanceof AdView);
			} else {
				TextView name = (TextView) activity.findViewById(R.id.txtProgramName);
				// Two spaces, then the same glyphs that reshapeText gives for the word in
				// StreamingPlayerTest, then a line break and the Latin name.
				assertEquals("  \uFEB3\uFBFF\uFEAE\uFE91\uFBFF\uFEE6\nSairbeen", name.getText().toString());
				Typeface font = name.getTypeface();
				assertEquals("fonts/BaqaUr.ttf", shadowOf(font).getFontDescription().getFamilyName());
				String tagLine = ((TextView) activity.findViewById(R.id.txtTagLine)).getText().toString();
				boolean known = false;
				// The tagline comes from the house ads, so it is matched against every ad
				// description rather than one fixed string.
				for (int i = 0; i < BaqaAdsController.TOTAL_ADS; i++) {
					known |= BaqaAdsController.getAdDesc(i).equals(tagLine);
				}
				assertTrue(known);
			}
			System.out.println("opened " + entry.activityInfo.name);
		}
	}
}
