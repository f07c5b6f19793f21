/*
 * Runs each check on both start pages: Inicio, and InicioMenu opened the way a sibling app opens
 * it, with iniciomenu set to true. Both are expected to share the banner, the licence badge and
 * its dialog, the cleanup of temporary photos on resume, and the start button that leads to the
 * editor.
 */
package com.zalsatro.photoframegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	// Page 0 is Inicio, page 1 InicioMenu started by a sibling app with iniciomenu=true.
	static Activity page(int which) {
		// setup runs create, start and resume, so whatever resume does has already happened when
		// the page is returned.
		if (which == 0) return Robolectric.buildActivity(Inicio.class).setup().get();
		return Robolectric.buildActivity(InicioMenu.class, new Intent().putExtra("iniciomenu", true)).setup().get();
	}

	@Test
	public void showsBannerAndLicenceSizedFromTheShortSide() {
		for (int p = 0; p < 2; p++) {
			Activity a = page(p);
			assertTrue(a.findViewById(R.id.adView) instanceof AdView);
			View licencia = a.findViewById(R.id.licencia);
			// 320 x 470 screen: 320 * 70 / 480 = 46 wide, 46 * 120 / 70 = 78 high
			assertEquals(46, licencia.getLayoutParams().width);
			assertEquals(78, licencia.getLayoutParams().height);
		}
	}

	@Test
	public void licenceTapOpensTheDialog() {
		for (int p = 0; p < 2; p++) {
			Activity a = page(p);
			a.findViewById(R.id.licencia).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void resumeClearsTheTemporaryPhotos() throws Exception {
		File aux = new File(Environment.getExternalStorageDirectory(), "PhotoFrameCollage/.aux");
		aux.mkdirs();
		for (int p = 0; p < 2; p++) {
			// Twelve files, bitmap0 to bitmap11, are planted before each page opens; the page must
			// delete indices 0 through 10 and keep 11.
			for (int i = 0; i <= 11; i++) new File(aux, "bitmap" + i + ".jpg").createNewFile();
			page(p);
			for (int i = 0; i <= 10; i++) assertFalse(new File(aux, "bitmap" + i + ".jpg").exists());
			assertTrue(new File(aux, "bitmap11.jpg").exists());
		}
	}

	@Test
	public void startGoesToTheEditorThroughTheAdOrStraight() {
		for (int p = 0; p < 2; p++) {
			Activity a = page(p);
			View start = ((ViewGroup) a.findViewById(R.id.todo)).getChildAt(2);
			start.performClick();
			Intent shown = shadowOf(a).getNextStartedActivity();
			assertEquals(MainCollage.class.getName(), shown.getComponent().getClassName());
			// the ad was shown and closed: none is loaded now, so the editor opens straight away
			start.performClick();
			assertEquals(MainCollage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			// The queue is empty after two clicks, so each click started exactly one activity.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}
}
