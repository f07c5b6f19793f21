/*
 * Checks the result screen Main2Collage, which takes the finished image from the static
 * GameViewCollage.fotofinal and the editor and start pages from the static mActivity fields.
 * Before each test an 800 × 800 red image is planted, a one-pixel bitmap is set as
 * MainCollage.bmpVacio, and both activity references are cleared, so activities from one test
 * never reach the next. Native graphics make JPEG writing, decoding and pixel reads real.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main2CollageTest {

	File dir;

	@Before
	public void collage() {
		dir = new File(Environment.getExternalStorageDirectory(), "PhotoFrameCollage");
		GameViewCollage.fotofinal = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
		GameViewCollage.fotofinal.eraseColor(Color.rgb(200, 30, 40));
		MainCollage.bmpVacio = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		MainCollage.mActivity = null;
		Inicio.mActivity = null;
	}

	void uses(int n, boolean rated) {
		// Writes the save counter and the rated flag before the screen is built, since each test's
		// expectations depend on them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("usos_guardar", n).putBoolean("rate", rated).commit();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsAndSavesTheCollageOnce() {
		ActivityController<Main2Collage> c = Robolectric.buildActivity(Main2Collage.class).setup();
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap read = BitmapFactory.decodeFile(saved[0].getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(800, read.getWidth());
		// JPEG is lossy, so the planted red value of 200 may drift by up to 3.
		assertEquals(200, Color.red(read.getPixel(400, 400)), 3);
		assertEquals("Collage saved", toast());
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		// Recreating the screen must not write a second file.
		c.recreate();
		assertEquals(1, dir.listFiles().length);
		// leaving the screen drops the collage
		c.destroy();
		// Identity, not equality: destroying is expected to point fotofinal at the shared empty
		// bitmap itself.
		assertTrue(GameViewCollage.fotofinal == MainCollage.bmpVacio);
	}

	@Test
	public void unsavableCollageSaysSoAndEmailToo() throws Exception {
		dir.getParentFile().mkdirs();
		// A plain file where the PhotoFrameCollage folder should be makes saving fail. Email then
		// repeats the failure toast and starts nothing.
		dir.createNewFile();
		Main2Collage a = Robolectric.buildActivity(Main2Collage.class).setup().get();
		assertEquals("The collage was not saved", toast());
		ShadowToast.reset();
		a.findViewById(R.id.email).performClick();
		assertEquals("The collage was not saved", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void emailSharesTheSavedFile() {
		Main2Collage a = Robolectric.buildActivity(Main2Collage.class).setup().get();
		a.findViewById(R.id.email).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("Photo Frame Collage", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("market://details?id=com.zalsatro.photoframegram", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertEquals("file://" + dir.listFiles()[0].getAbsolutePath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void rateOpensTheStoreAndIsRememberedMoreOpensTheWebPage() {
		Main2Collage a = Robolectric.buildActivity(Main2Collage.class).setup().get();
		a.findViewById(R.id.puntuar).performClick();
		assertEquals("market://details?id=com.zalsatro.photoframegram", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("rate", false));
		a.findViewById(R.id.mas).performClick();
		assertEquals("http://www.appmaker.example/masFrameGram.html", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void backClosesThisScreenDoneAlsoTheEditorAndStartPage() {
		// Already rated, so done is expected to close everything without a prompt.
		uses(0, true);
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		MainCollage.mActivity = editor;
		Inicio.mActivity = start;
		Main2Collage a = Robolectric.buildActivity(Main2Collage.class).setup().get();
		a.findViewById(R.id.atras).performClick();
		assertTrue(a.isFinishing());
		// Back only finishes this screen; done also finishes the editor and the start page held in
		// the static fields.
		assertFalse(editor.isFinishing());
		a = Robolectric.buildActivity(Main2Collage.class).setup().get();
		a.findViewById(R.id.listo).performClick();
		assertTrue(a.isFinishing() && editor.isFinishing() && start.isFinishing());
	}

	@Test
	public void ratingPromptOnUsesOneElevenAndTwentyOne() {
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		MainCollage.mActivity = editor;
		// Saved counts before each launch, paired with whether done should prompt: uses 1, 10, 21,
		// 23 and 11 give a prompt on 1, 11 and 21 only. The counter stops at 22, so a stored 22
		// stays 22. A shown prompt keeps the screen open until it is answered.
		int[] before = {0, 9, 20, 22, 10};
		boolean[] prompt = {true, false, true, false, true};
		for (int k = 0; k < before.length; k++) {
			uses(before[k], false);
			ShadowAlertDialog.reset();
			Main2Collage a = Robolectric.buildActivity(Main2Collage.class).setup().get();
			a.findViewById(R.id.listo).performClick();
			assertEquals(Math.min(22, before[k] + 1), PreferenceManager.getDefaultSharedPreferences(a).getInt("usos_guardar", 0));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("use " + (before[k] + 1), prompt[k], d != null);
			assertEquals(!prompt[k], a.isFinishing());
		}
		// Cancel closes the screen and the editor without rating
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(editor.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(editor).getBoolean("rate", false));
		// OK rates
		uses(0, false);
		Main2Collage a = Robolectric.buildActivity(Main2Collage.class).setup().get();
		// Back also shows the prompt when it is due, here on use 1; OK then stores the rated flag
		// and finishes.
		a.findViewById(R.id.atras).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("rate", false));
	}
}
