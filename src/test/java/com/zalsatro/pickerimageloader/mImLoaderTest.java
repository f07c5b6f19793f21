/*
 * Robolectric tests of the mImLoader photo picker. Before each test a fixed set of random-noise
 * images is written under external storage. picker() opens MainCollage, takes the pick request it
 * starts, lowers its limit to 2 and launches the picker with it. settle() then waits for the
 * background scan to fill the folder list, and the tests read folder labels, open a folder, tap
 * grid cells and check the selection slots and the result intent.
 */
package com.zalsatro.pickerimageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsatro.photoframegram.MainCollage;
import com.zalsatro.photoframegram.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class mImLoaderTest {

	/**
	 * The root comes from the EXTERNAL_STORAGE environment variable; if it is unset, new
	 * File(null) throws, so the runner must set it.
	 */
	static final File STORAGE = new File(System.getenv("EXTERNAL_STORAGE"));

	/**
	 * Creates parent folders, then fills side×side pixels with random colours forced opaque (alpha
	 * 0xFF). The generator is seeded with side, so same-size images are identical. The pixels are
	 * always written as JPEG at quality 95 whatever the extension, so c.png holds JPEG bytes.
	 */
	static void image(File file, int side) throws Exception {
		file.getParentFile().mkdirs();
		int[] noise = new int[side * side];
		Random r = new Random(side);
		for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | r.nextInt();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(noise, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
	}

	/**
	 * Sizes 200 and 40 set up the size cut that the scan test expects. DCIM shows 3, from a, b and
	 * c, leaving out small.jpg and notes.txt. Small, with only a 40-pixel image, is not listed,
	 * and neither is .hidden. Trip is counted apart from DCIM.
	 */
	@Before
	public void storage() throws Exception {
		image(new File(STORAGE, "root.jpg"), 200);
		image(new File(STORAGE, "DCIM/a.jpg"), 200);
		image(new File(STORAGE, "DCIM/b.JPG"), 200);
		image(new File(STORAGE, "DCIM/c.png"), 200);
		image(new File(STORAGE, "DCIM/small.jpg"), 40);
		new File(STORAGE, "DCIM/notes.txt").createNewFile();
		image(new File(STORAGE, "Small/tiny.jpg"), 40);
		image(new File(STORAGE, ".hidden/secret.jpg"), 200);
		image(new File(STORAGE, "DCIM/Trip/d.jpg"), 200);
	}

	// As the editor opens it: its gallery mark calls fGaleria, which asks for up to tot photos.
	static ActivityController<mImLoader> picker() throws Exception {
		MainCollage editor = Robolectric.buildActivity(MainCollage.class).setup().get();
		editor.fGaleria();
		// The request is read from the shadow's record of started activities, so the editor never
		// receives a result in these tests.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(4, request.getIntExtra("tot", 0));
		// Lowering the limit from 4 to 2 lets the third tap in the pick test check the cap.
		request.putExtra("tot", 2);
		return Robolectric.buildActivity(mImLoader.class, request).setup();
	}

	// Until the scan has ended: its dialog is dismissed then.
	static void settle(ListView list) throws Exception {
		// Polls up to 300 times at 10 ms, about 3 s, while the adapter is unset or the dialog
		// still shows. Each round runs pending main-looper tasks so results posted by the scan get
		// applied. The final idle flushes whatever the last round queued.
		for (int i = 0; i < 300 && (list.getAdapter() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	static List<String> folders(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated fresh with a null convertView, so rows need not be attached to
			// be read.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void scanListsFoldersWithLargeImages() throws Exception {
		mImLoader a = picker().get();
		ListView list = a.findViewById(android.R.id.list);
		settle(list);
		List<String> names = folders(list);
		// The root is listed by its full path, subfolders by name only; the number in parentheses
		// is the image count.
		assertTrue(names.toString(), names.contains(STORAGE.getPath() + " (1)"));
		assertTrue(names.toString(), names.contains("DCIM (3)"));
		assertTrue(names.toString(), names.contains("Trip (1)"));
		assertEquals(names.toString(), 3, names.size());
	}

	@Test
	public void folderTapShowsItsImagesAndBackReturns() throws Exception {
		mImLoader a = picker().get();
		ListView list = a.findViewById(android.R.id.list);
		GridView grid = a.findViewById(R.id.Gridview);
		settle(list);
		// The view is null and the id 0, so the click listener must work from the position alone.
		list.performItemClick(null, folders(list).indexOf("DCIM (3)"), 0);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(3, grid.getAdapter().getCount());
		a.findViewById(R.id.btAtras).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void picksUpToTotUnpicksAndReturnsThePaths() throws Exception {
		ActivityController<mImLoader> c = picker();
		mImLoader a = c.get();
		ListView list = a.findViewById(android.R.id.list);
		GridView grid = a.findViewById(R.id.Gridview);
		settle(list);
		list.performItemClick(null, folders(list).indexOf("DCIM (3)"), 0);
		tap(grid, 0);
		tap(grid, 1);
		tap(grid, 2); // past tot = 2: ignored
		// Slots 0 and 1 take grid images 0 and 1 in tap order, and slot 2 stays empty.
		assertEquals(Arrays.asList(a.mNameCompSeleccs[0], a.mNameCompSeleccs[1], a.mNameCompSeleccs[2]),
				Arrays.asList(a.mNameCompImgs.get(0), a.mNameCompImgs.get(1), ""));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.seleccionado).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Frseleccionada1).getVisibility());
		// unpicking the first closes the strip up
		tap(grid, 0);
		// Unpicking image 0 shifts image 1 up to slot 0 and hides the second slot's frame.
		assertEquals(a.mNameCompImgs.get(1), a.mNameCompSeleccs[0]);
		assertEquals(View.GONE, a.findViewById(R.id.Frseleccionada1).getVisibility());
		tap(grid, 2);
		// Tapping image 2 filled slot 1; cerrar0 clears slot 0, so image 2 moves up. Tapping image
		// 0 next fills slot 1, giving the order 2, 0 checked in the result.
		a.findViewById(R.id.cerrar0).performClick();
		assertEquals(a.mNameCompImgs.get(2), a.mNameCompSeleccs[0]);
		tap(grid, 0);
		// long press opens the viewer
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("file://" + a.mNameCompImgs.get(1), viewer.getDataString());

		a.findViewById(R.id.btfin).performClick();
		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2, result.getIntExtra("tot", 0));
		assertEquals(a.mNameCompImgs.get(2), result.getStringExtra("mNameCompSeleccs0"));
		assertEquals(a.mNameCompImgs.get(0), result.getStringExtra("mNameCompSeleccs1"));
	}

	@Test
	public void cancellingTheScanClosesWithoutResult() throws Exception {
		mImLoader a = picker().get();
		// Cancelling the progress dialog during the scan finishes the picker with no result
		// intent.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void imageFilterTakesLargeImagesOfTheFourKinds() throws Exception {
		mImLoader a = picker().get();
		// ImageFilter is an inner class, so it is built from a picker instance.
		mImLoader.ImageFilter filter = a.new ImageFilter();
		assertTrue(filter.accept(new File(STORAGE, "DCIM/b.JPG")));
		assertFalse(filter.accept(new File(STORAGE, "DCIM/small.jpg")));
		assertFalse(filter.accept(new File(STORAGE, "DCIM/notes.txt")));
		File gif = new File(STORAGE, "x.GIF");
		// a.jpg is renamed to x.GIF, and the filter accepts it although its bytes are JPEG.
		// Renaming it back restores the fixture.
		new File(STORAGE, "DCIM/a.jpg").renameTo(gif);
		assertTrue(filter.accept(gif));
		gif.renameTo(new File(STORAGE, "DCIM/a.jpg"));
	}
}
