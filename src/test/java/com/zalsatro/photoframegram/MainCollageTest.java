/*
 * Drives the collage editor MainCollage and its drawing view GameViewCollage end to end with
 * native graphics. open starts the editor the way the start page's button does and fires the
 * surface callbacks by hand. Touches are dispatched as MotionEvents at coordinates read from the
 * view's static layout arrays, and results are read from the editor's static state and from
 * pixels. Slot 0 is the frame, photo slots count from 1, and texts occupy 11 to 20. Photos are
 * real JPEGs with an EXIF orientation, returned through faked picker and camera results, while
 * sounds are recorded through the media player shadow.
 */
package com.zalsatro.photoframegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.EditText;
import android.widget.SeekBar;
import android.app.AlertDialog;
import android.graphics.RectF;

import com.zalsatro.pickerimageloader.mImLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainCollageTest {

	ActivityController<MainCollage> controller;
	MainCollage editor;
	GameViewCollage view;
	/**
	 * The editor's working folder, where the per-slot copies bitmapN.jpg and the camera's Temp.jpg
	 * are kept.
	 */
	File aux = new File(Environment.getExternalStorageDirectory(), "PhotoFrameCollage/.aux");

	final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void sounds() {
		// Every sound source reports a 50 ms duration and no preparation delay, so a player can be
		// created for any raw resource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// Keeps every player created during the test so played can later look up which resources
		// were used.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	boolean played(int sound) {
		for (ShadowMediaPlayer p : players) if (p.getSourceResId() == sound) return true;
		return false;
	}

	// As the start page's start button opens it, then the surface is created as the host does.
	void open() {
		Activity start = Robolectric.buildActivity(Inicio.class).setup().get();
		((ViewGroup) start.findViewById(R.id.todo)).getChildAt(2).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainCollage.class, intent).setup();
		editor = controller.get();
		// The drawing view is the first child of frmlytgameview. surface(true) then triggers what
		// the view does on a new surface, including the drawing thread the first test checks.
		view = (GameViewCollage) ((FrameLayout) editor.findViewById(R.id.frmlytgameview)).getChildAt(0);
		surface(true);
	}

	void surface(boolean created) {
		SurfaceHolder holder = view.getHolder();
		// The fake holder does not call its callbacks by itself, so each registered callback is
		// told directly that the surface was created or destroyed.
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) cb.surfaceCreated(holder);
			else cb.surfaceDestroyed(holder);
		}
	}

	Bitmap draw() {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Calls onDraw straight into an offscreen bitmap of the view's size, so pixel checks do
		// not wait on the drawing thread.
		view.onDraw(new Canvas(shot));
		return shot;
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// Idling after each event runs whatever the view posted to the main thread in response.
		ShadowLooper.idleMainLooper();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	// A photo of w x h, left half red and right half blue, with an EXIF orientation.
	static File photo(String name, int w, int h, int orientation) throws Exception {
		File f = new File(System.getenv("EXTERNAL_STORAGE"), "photos/" + name);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(30, 30, 240));
		Canvas c = new Canvas(b);
		// The clip limits drawColor to the left half, so the photo is red (240, 30, 30) on the
		// left and blue (30, 30, 240) on the right.
		c.clipRect(0, 0, w / 2, h);
		c.drawColor(Color.rgb(240, 30, 30));
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Quality 90 JPEG shifts colours slightly, which near tolerates with a margin of 40
			// per channel.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(f.getPath());
		// In EXIF, orientation 1 means upright and 6 means turned 90 degrees clockwise, which the
		// pick test expects as rotationAngle 90.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return f;
	}

	// Taps the gallery mark of the selected slot and answers the picker with the given photos.
	void pick(File... photos) throws Exception {
		int s = MainCollage.selec_objeto;
		// The gallery mark sits at x_pos_cam_foto and y_pos_foto from the slot's base; a point 5
		// pixels in lands on it.
		tap(GameViewCollage.x_objeto_base[s] + GameViewCollage.x_pos_cam_foto[s] + 5, GameViewCollage.y_objeto_base[s] + GameViewCollage.y_pos_foto[s] + 5);
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The request was also queued as a plain start; draining it leaves later
		// getNextStartedActivity checks seeing only new starts.
		shadowOf(editor).getNextStartedActivity();
		assertEquals(mImLoader.class.getName(), request.getComponent().getClassName());
		// The picker result carries the count as tot and each path as mNameCompSeleccs followed by
		// its index.
		Intent result = new Intent().putExtra("tot", photos.length);
		for (int i = 0; i < photos.length; i++) result.putExtra("mNameCompSeleccs" + i, photos[i].getPath());
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
		// Loading is polled for up to 500 rounds of 10 ms, five seconds in all, while the progress
		// dialog shows.
		for (int i = 0; i < 500 && MainCollage.mProgressDialog1.isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// what the loading thread posts after it dismissed the dialog
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
	}

	void frame(int casoFrame) {
		editor.findViewById(R.id.Buttonmain_marcos).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tabl_Collages).getVisibility());
		Gallery g = editor.findViewById(R.id.galleryCollages);
		// Gallery positions count from 0, so frame N is item N - 1; the panel is opened first with
		// the frames button.
		g.performItemClick(null, casoFrame - 1, casoFrame - 1);
		assertEquals(casoFrame, view.casoFrame);
	}

	void select(int slot) {
		// Tapping the centre of the slot's drawn rectangle makes it the selected object.
		tap(GameViewCollage.rect2_objeto[slot].centerX(), GameViewCollage.rect2_objeto[slot].centerY());
		assertEquals(slot, MainCollage.selec_objeto);
	}

	void button(RectF r) {
		tap(r.centerX(), r.centerY());
	}

	// The drawing thread that the view's loop started, or null.
	Thread drawingThread() throws Exception {
		// hilo is private, so reflection reads the loop's thread; it is expected to be null once
		// the surface is gone.
		Field hilo = GameLoopThreadCollage.class.getDeclaredField("hilo");
		hilo.setAccessible(true);
		return (Thread) hilo.get(view.gameLoopThread1);
	}

	static boolean near(int color, int expected) {
		// Colours count as near when each channel is within 40, the margin that JPEG and filtering
		// need.
		return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}

	@Test
	public void opensFrameOneWithMarksAndTheDrawingThread() throws Exception {
		open();
		assertEquals(1, view.casoFrame);
		assertEquals(1, view.num_huecos);
		Bitmap shot = draw();
		float x = GameViewCollage.x_objeto_base[1] + GameViewCollage.x_pos_cam_foto[1] + 3;
		// The camera mark and the gallery mark share one x, 3 pixels inside; the camera mark is at
		// y_pos_cam and the gallery mark at y_pos_foto.
		assertTrue(near(shot.getPixel((int) x, (int) (GameViewCollage.y_objeto_base[1] + GameViewCollage.y_pos_cam[1] + 3)), 0xFF1E88E5));
		assertTrue(near(shot.getPixel((int) x, (int) (GameViewCollage.y_objeto_base[1] + GameViewCollage.y_pos_foto[1] + 3)), 0xFF43A047));
		// the frame lies on top: its border colour at the corner
		int corner = shot.getPixel((int) GameViewCollage.rect2_objeto[0].left + 3, (int) GameViewCollage.rect2_objeto[0].top + 3);
		assertTrue(Color.red(corner) > 150 && Color.green(corner) < 60);
		Thread drawing = drawingThread();
		assertTrue(drawing.isAlive());
		surface(false);
		// Destroying the surface must end the drawing thread within two seconds and clear the
		// loop's reference to it.
		drawing.join(2000);
		assertFalse(drawing.isAlive());
		assertNull(drawingThread());
	}

	@Test
	public void framesSwitchMovePhotosAndMarkTheCurrentOne() throws Exception {
		open();
		// Frame 89 has four slots and frame 44 has two, so switching from one to the other must
		// relocate the photo in slot 3.
		frame(89);
		assertEquals(4, view.num_huecos);
		select(3);
		pick(photo("a.jpg", 600, 400, 1));
		assertTrue(GameViewCollage.colocaFoto[3]);
		frame(44);
		// the photo of slot 3 moves to the first free slot
		assertEquals(2, view.num_huecos);
		assertTrue(GameViewCollage.colocaFoto[1]);
		assertFalse(GameViewCollage.colocaFoto[2]);
		// Id_objeto[3] back at 0 shows slot 3 holds no object after the move.
		assertEquals(0, MainCollage.Id_objeto[3]);
		Gallery g = editor.findViewById(R.id.galleryCollages);
		// Item 43 is frame 44, the current one; item 88 is frame 89, no longer current.
		assertEquals(View.VISIBLE, g.getAdapter().getView(43, null, g).findViewById(R.id.seleccionado).getVisibility());
		assertEquals(View.GONE, g.getAdapter().getView(88, null, g).findViewById(R.id.seleccionado).getVisibility());
		// a recycled cell loses the mark
		assertEquals(View.GONE, g.getAdapter().getView(88, g.getAdapter().getView(43, null, g), g).findViewById(R.id.seleccionado).getVisibility());
	}

	@Test
	public void picksFillFreeSlotsFromTheSelectedOneWrappingAround() throws Exception {
		open();
		frame(89);
		select(2);
		pick(photo("a.jpg", 600, 400, 1));
		select(4);
		// Three photos are picked with slot 4 selected: b is 4000 × 3000 and carries orientation
		// 6, while c and d are upright.
		pick(photo("b.jpg", 4000, 3000, 6), photo("c.jpg", 400, 300, 1), photo("d.jpg", 500, 500, 1));
		// b goes to the selected slot 4, then the search starts again from slot 1: c to 1, d to 3
		assertEquals(4, MainCollage.numBitmapSD[4]);
		assertEquals(90, MainCollage.rotationAngle[4]);
		assertEquals(1, MainCollage.numBitmapSD[1]);
		assertEquals(3, MainCollage.numBitmapSD[3]);
		for (int slot = 1; slot <= 4; slot++) {
			assertTrue(GameViewCollage.colocaFoto[slot]);
			assertTrue(new File(aux, "bitmap" + slot + ".jpg").exists());
		}
		// the 4000 x 3000 photo, turned, covers slot 4
		assertEquals(GameViewCollage.alt_objeto[4], GameViewCollage.bmpObjeto[4].getHeight(), 1);
		assertTrue(GameViewCollage.bmpObjeto[4].getWidth() >= GameViewCollage.anc_objeto[4]);
		select(4);
		// fborrar runs with slot 4 selected; the unreadable pick that follows must leave slot 4
		// empty and show the read-error toast.
		MainCollage.fborrar();
		File notAnImage = new File(aux, "notes.jpg");
		// An empty file with a .jpg name cannot be decoded.
		notAnImage.createNewFile();
		pick(notAnImage);
		assertFalse(GameViewCollage.colocaFoto[4]);
		assertEquals("The photo could not be read", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraFillsTheSelectedSlot() throws Exception {
		open();
		int s = MainCollage.selec_objeto;
		tap(GameViewCollage.x_objeto_base[s] + GameViewCollage.x_pos_cam_foto[s] + 5, GameViewCollage.y_objeto_base[s] + GameViewCollage.y_pos_cam[s] + 5);
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The capture intent asks the camera to write to aux/Temp.jpg; a photo is placed there
		// before the result is delivered with no data.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File temp = new File(aux, "Temp.jpg");
		assertEquals(android.net.Uri.fromFile(temp), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo("t.jpg", 800, 600, 1).renameTo(temp);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(GameViewCollage.colocaFoto[1]);
		assertTrue(new File(aux, "bitmap1.jpg").exists());
		// The temp file is expected to be used up once the slot has its own copy, bitmap1.jpg.
		assertFalse(temp.exists());
		// the camera gave no photo
		MainCollage.fborrar();
		tap(GameViewCollage.x_objeto_base[s] + GameViewCollage.x_pos_cam_foto[s] + 5, GameViewCollage.y_objeto_base[s] + GameViewCollage.y_pos_cam[s] + 5);
		// This time nothing exists at Temp.jpg, so the slot stays empty and the read error is
		// shown.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertFalse(GameViewCollage.colocaFoto[1]);
		assertEquals("The photo could not be read", ShadowToast.getTextOfLatestToast());
	}

	void pointers(int action, long down, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[][] xy = {{x0, y0}, {x1, y1}};
		for (int p = 0; p < 2; p++) {
			props[p] = new MotionEvent.PointerProperties();
			// Pointer ids 0 and 1 are fixed, so moves can be matched to the same fingers across
			// events.
			props[p].id = p;
			props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[p] = new MotionEvent.PointerCoords();
			coords[p].x = xy[p][0];
			coords[p].y = xy[p][1];
			coords[p].pressure = 1;
			coords[p].size = 1;
		}
		// Builds the two-finger event with pressure and size 1 and precision 1 on both axes.
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void pinch(RectF r, float from, float to) {
		long down = SystemClock.uptimeMillis();
		float cx = r.centerX(), cy = r.centerY();
		// The first finger goes down alone, then the second joins with POINTER_DOWN at pointer
		// index 1. Both sit symmetric about the centre on a line with slope 1/3.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - from, cy - from / 3, 0));
		pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, cx - from, cy - from / 3, cx + from, cy + from / 3);
		for (int k = 1; k <= 4; k++) {
			// The spread grows in four equal steps: from 90 to 140 the offsets are 102.5, 115,
			// 127.5 and 140, so the finger distance grows by 140/90, about 1.56.
			float d = from + (to - from) * k / 4;
			pointers(MotionEvent.ACTION_MOVE, down, cx - d, cy - d / 3, cx + d, cy + d / 3);
		}
		pointers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, cx - to, cy - to / 3, cx + to, cy + to / 3);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx - to, cy - to / 3, 0));
		ShadowLooper.idleMainLooper();
	}

	void drag(float x, float y, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Down, a move to the midpoint, a move to the end, then up, idling after each so every
		// step is handled before the next.
		touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void editsAPhoto() throws Exception {
		open();
		pick(photo("a.jpg", 600, 400, 1));
		Bitmap photo = GameViewCollage.bmpObjeto[1];
		// drag: the photo moves in its slot
		float x = GameViewCollage.x_objeto[1], y = GameViewCollage.y_objeto[1];
		// Copied because rect2_objeto[1] itself changes when the photo is enlarged; the later
		// width check compares against this copy.
		RectF slot = new RectF(GameViewCollage.rect2_objeto[1]);
		drag(slot.centerX(), slot.centerY(), slot.centerX(), slot.centerY() - 20);
		// Dragging straight up must change only y, and y must decrease.
		assertEquals(x, GameViewCollage.x_objeto[1], 0.01);
		assertTrue(GameViewCollage.y_objeto[1] < y);
		// pinch: zooms it
		pinch(slot, 90, 140);
		// Fingers spread by about 1.56 must zoom the photo by more than 1.2.
		assertTrue(GameViewCollage.deform_objeto[1] > 1.2f);
		// turn right and back: reloaded from its file, sides swapped
		int w = GameViewCollage.bmpObjeto[1].getWidth(), h = GameViewCollage.bmpObjeto[1].getHeight();
		button(view.rectGiroDer);
		assertEquals(90, (int) GameViewCollage.giro[1]);
		assertTrue(GameViewCollage.bmpObjeto[1].getHeight() > GameViewCollage.bmpObjeto[1].getWidth());
		button(view.rectGiroIzq);
		assertEquals(0, (int) GameViewCollage.giro[1]);
		// Back at 0 degrees, the size must match the first one within a pixel.
		assertEquals(w, GameViewCollage.bmpObjeto[1].getWidth(), 1);
		assertEquals(h, GameViewCollage.bmpObjeto[1].getHeight(), 1);
		// mirror: the red left half goes right
		assertTrue(near(GameViewCollage.bmpObjeto[1].getPixel(2, 2), Color.RED));
		button(view.rectReflex);
		assertEquals(1, (int) GameViewCollage.reflex_objeto[1]);
		assertTrue(near(GameViewCollage.bmpObjeto[1].getPixel(2, 2), Color.BLUE));
		// enlarge and back, with their sounds
		button(view.rectAmpliar);
		// The enlarged layout is checked only after five frames have been drawn.
		for (int k = 0; k < 5; k++) draw();
		assertTrue(GameViewCollage.ampliado);
		// it spans the view less a tenth on each side
		assertEquals(view.getWidth() * 0.1f, GameViewCollage.rect2_objeto[1].left, 1);
		assertEquals(view.getWidth() * 0.9f, GameViewCollage.rect2_objeto[1].right, 1);
		assertTrue(played(R.raw.abrefoto));
		button(view.rectAmpliar);
		for (int k = 0; k < 5; k++) draw();
		assertFalse(GameViewCollage.ampliado);
		assertTrue(played(R.raw.cierrafoto));
		// Closing it again restores the slot's width to within a pixel of the copy taken earlier.
		assertEquals(slot.width(), GameViewCollage.rect2_objeto[1].width(), 1);
		// delete: the slot is empty again
		button(view.rectCerrar);
		assertFalse(GameViewCollage.colocaFoto[1]);
		// Deleting also resets numBitmapSD and replaces the bitmap, checked by identity.
		assertEquals(0, MainCollage.numBitmapSD[1]);
		assertTrue(photo != GameViewCollage.bmpObjeto[1]);
	}

	@Test
	public void swapsByDropAndScrolls() throws Exception {
		open();
		frame(44);
		select(1);
		pick(photo("a.jpg", 600, 400, 1), photo("b.jpg", 400, 600, 1));
		assertEquals(1, MainCollage.numBitmapSD[1]);
		assertEquals(2, MainCollage.numBitmapSD[2]);
		RectF one = GameViewCollage.rect2_objeto[1], two = GameViewCollage.rect2_objeto[2];
		select(1);
		drag(one.centerX(), one.centerY(), two.centerX(), two.centerY());
		assertEquals(2, MainCollage.numBitmapSD[1]);
		assertEquals(1, MainCollage.numBitmapSD[2]);
		assertEquals(2, MainCollage.selec_objeto);
		// the collage is taller than the view: the bar scrolls it
		assertTrue(view.hayScroll);
		float top = GameViewCollage.rect2_objeto[0].top, bar = view.rectScroll.centerY();
		drag(view.rectScroll.centerX(), bar, view.rectScroll.centerX(), bar + 40);
		assertEquals(0, MainCollage.selec_objeto);
		assertTrue(GameViewCollage.y_scroll > 0);
		assertTrue(GameViewCollage.rect2_objeto[0].top < top);
	}

	void filter(int position) {
		Gallery g = editor.findViewById(R.id.galleryFiltros);
		g.performItemClick(null, position, position);
	}

	static boolean differs(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) > 8 || Math.abs(Color.green(a) - Color.green(b)) > 8 || Math.abs(Color.blue(a) - Color.blue(b)) > 8;
	}

	/**
	 * Grey means all three channels lie within 12 of each other, which allows for JPEG noise.
	 */
	static boolean grey(int c) {
		return Math.abs(Color.red(c) - Color.green(c)) < 12 && Math.abs(Color.green(c) - Color.blue(c)) < 12;
	}

	@Test
	public void filtersAndEffectsChangeThePhotoAndNormalUndoes() throws Exception {
		open();
		pick(photo("a.jpg", 600, 400, 1));
		RectF slot = GameViewCollage.rect2_objeto[1];
		// rx is 20 pixels inside the slot's left edge, on the photo's red half.
		int rx = (int) slot.left + 20, bx = (int) slot.right - 20, y = (int) slot.centerY();
		int red = draw().getPixel(rx, y);
		button(view.rectFiltros);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tabl_filtroObj).getVisibility());
		// the overlays and colour filters, drawn over the red half
		filter(0);
		// Overlay entries store their position + 1: entry 0 gives filtro 1, and entries 3 to 5
		// give 4 to 6.
		assertEquals(1, MainCollage.filtro[1]);
		assertTrue(Color.green(draw().getPixel(rx, y)) > Color.green(red) + 20);
		filter(1);
		assertTrue(Color.blue(draw().getPixel(rx, y)) > Color.blue(red) + 20);
		filter(2);
		assertTrue(Color.red(draw().getPixel(rx, y)) < Color.red(red) - 40);
		for (int p = 3; p <= 5; p++) {
			filter(p);
			assertEquals(p + 1, MainCollage.filtro[1]);
			assertTrue(differs(draw().getPixel(rx, y), red));
		}
		filter(6);
		assertTrue(grey(draw().getPixel(rx, y)));
		filter(7);
		int sepia = draw().getPixel(rx, y);
		// Red above green above blue, as a grey level scaled by 1, 0.89 and 0.71 in
		// ColorFilterGenerator's sepia would give.
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia) && Color.green(sepia) > 30);
		// the same entry again takes it off
		filter(7);
		assertEquals(0, MainCollage.filtro[1]);
		assertTrue(near(draw().getPixel(rx, y), red));

		// pixel effects on the photo itself
		int br = (int) (GameViewCollage.bmpObjeto[1].getWidth() / 2), by = GameViewCollage.bmpObjeto[1].getHeight() / 2;
		filter(9);
		Bitmap bw = GameViewCollage.bmpObjeto[1];
		// The outline effect leaves flat areas white and must draw black within 5 pixels of the
		// colour boundary at br.
		assertEquals(Color.WHITE, bw.getPixel(10, by));
		boolean outline = false;
		for (int x = br - 5; x <= br + 5; x++) outline |= bw.getPixel(x, by) == Color.BLACK;
		assertTrue(outline);
		filter(10);
		assertTrue(grey(GameViewCollage.bmpObjeto[1].getPixel(10, by)));
		filter(11);
		assertEquals(175, Color.blue(GameViewCollage.bmpObjeto[1].getPixel(2 * br - 10, by)), 6);
		filter(12);
		// & 0x31 keeps only the blue bits that the shading effect must clear; an AND with a colour
		// lacking those bits leaves them 0.
		assertEquals(0, Color.blue(GameViewCollage.bmpObjeto[1].getPixel(2 * br - 10, by)) & 0x31);
		filter(13);
		assertTrue(near(GameViewCollage.bmpObjeto[1].getPixel(10, by), Color.RED));
		int smoothed = GameViewCollage.bmpObjeto[1].getPixel(br, by);
		// Smoothing keeps the left edge red but mixes red and blue at the boundary, so both
		// channels exceed 60 there.
		assertTrue(Color.red(smoothed) > 60 && Color.blue(smoothed) > 60);
		filter(14);
		int reduced = GameViewCollage.bmpObjeto[1].getPixel(10, by);
		assertTrue(Color.red(reduced) > 200 && Color.green(reduced) > 20 && Color.green(reduced) < 90);
		filter(17);
		assertTrue(near(GameViewCollage.bmpObjeto[1].getPixel(10, by), Color.RED));
		assertTrue(grey(GameViewCollage.bmpObjeto[1].getPixel(2 * br - 10, by)));
		// In the cases checked, pixel effects store 93 + position: 8 gives 101, 11 gives 104 and
		// 17 gives 110.
		assertEquals(110, MainCollage.filtro[1]);
		// the panel marks the current filter only
		Gallery g = editor.findViewById(R.id.galleryFiltros);
		assertEquals(View.VISIBLE, g.getAdapter().getView(17, null, g).findViewById(R.id.seleccionado).getVisibility());
		assertEquals(View.GONE, g.getAdapter().getView(16, null, g).findViewById(R.id.seleccionado).getVisibility());
		// normal brings the photo back from its file
		editor.findViewById(R.id.fxnnormal).performClick();
		assertEquals(0, MainCollage.filtro[1]);
		assertTrue(near(GameViewCollage.bmpObjeto[1].getPixel(2 * br - 10, by), Color.BLUE));

		// the blur circle: shown, then confirmed at its corner
		filter(8);
		assertTrue(MainCollage.Blureando);
		float blurX = MainCollage.x_Blur;
		// The blur circle follows a drag: a 10-pixel move to the right shifts x_Blur by 10.
		drag(MainCollage.rect2_Blur.centerX(), MainCollage.rect2_Blur.centerY(), MainCollage.rect2_Blur.centerX() + 10, MainCollage.rect2_Blur.centerY());
		assertEquals(blurX + 10, MainCollage.x_Blur, 1);
		// A single ACTION_DOWN 2 pixels inside the top-right corner is enough to confirm.
		touch(MotionEvent.ACTION_DOWN, MainCollage.rect2_Blur.right - 2, MainCollage.rect2_Blur.top + 2);
		assertFalse(MainCollage.Blureando);
		assertEquals(101, MainCollage.filtro[1]);
		Bitmap blurred = GameViewCollage.bmpObjeto[1];
		int cx = MainCollage.Cx[1], cy = MainCollage.Cy[1];
		// The point 5 pixels left of the circle centre stays a plain half colour, red or blue
		// depending on where the centre ended up.
		assertTrue(near(blurred.getPixel(cx - 5, cy), Color.RED) || near(blurred.getPixel(cx - 5, cy), Color.BLUE));
		// outside the circle the red and blue halves run into each other
		int edge = blurred.getPixel(br, 2);
		assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40);
		// Choosing blur again while it is applied takes it off and leaves the normal button
		// visible.
		filter(8);
		assertEquals(0, MainCollage.filtro[1]);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.fxnnormal).getVisibility());
	}

	void longPress(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Idling the main looper for a second lets the long-press timeout posted by the down event
		// fire.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static SeekBar[] sliders(ViewGroup v, List<SeekBar> found) {
		for (int k = 0; k < v.getChildCount(); k++) {
			// Collects SeekBars depth-first in child order; the colour check takes them as red,
			// green and blue in that order.
			if (v.getChildAt(k) instanceof SeekBar) found.add((SeekBar) v.getChildAt(k));
			else if (v.getChildAt(k) instanceof ViewGroup) sliders((ViewGroup) v.getChildAt(k), found);
		}
		return found.toArray(new SeekBar[0]);
	}

	@Test
	public void textsAreAddedEditedAndRemoved() throws Exception {
		open();
		EditText box = editor.findViewById(R.id.cajatxEditor);
		View panel = editor.findViewById(R.id.tabl_cajatx);
		editor.findViewById(R.id.Buttonmain_texto).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		box.setText("Hola");
		// The first text goes into object 11; Id_objeto 2 is the value every text gets in these
		// checks.
		assertEquals(2, MainCollage.Id_objeto[11]);
		assertEquals("Hola", GameViewCollage.texto[11]);
		// the panel's close bar
		((ViewGroup) panel).getChildAt(0).performClick();
		// The panel is hidden only after the looper has run for a second.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, panel.getVisibility());
		// up to ten texts
		for (int t = 12; t <= 21; t++) {
			select(1);
			editor.findViewById(R.id.Buttonmain_texto).performClick();
			if (t <= 20) {
				box.setText("T" + t);
				assertEquals(2, MainCollage.Id_objeto[t]);
				((ViewGroup) panel).getChildAt(0).performClick();
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
		}
		assertEquals("Ten texts at most", ShadowToast.getTextOfLatestToast());
		// clearing the box frees the text
		select(1);
		// Place 20 is freed by hand so a new text can be opened; typing and then clearing the box
		// must leave it free.
		MainCollage.Id_objeto[20] = 0;
		editor.findViewById(R.id.Buttonmain_texto).performClick();
		box.setText("x");
		box.setText("");
		assertEquals(0, MainCollage.Id_objeto[20]);

		// a long press selects the top text, a drag moves it
		Bitmap hola = GameViewCollage.bmpObjeto[19];
		float x = GameViewCollage.x_objeto[19], y = GameViewCollage.y_objeto[19];
		select(1);
		longPress(x, y);
		assertEquals(19, MainCollage.selec_objeto);
		touch(MotionEvent.ACTION_MOVE, x + 15, y + 10);
		touch(MotionEvent.ACTION_UP, x + 15, y + 10);
		// The move of (15, 10) must shift the text's position by exactly that, within half a
		// pixel.
		assertEquals(x + 15, GameViewCollage.x_objeto[19], 0.5);
		assertEquals(y + 10, GameViewCollage.y_objeto[19], 0.5);
		// the turn handle turns and sizes it
		draw();
		float gx = view.rectGirar.centerX(), gy = view.rectGirar.centerY();
		touch(MotionEvent.ACTION_DOWN, gx, gy);
		// further from the centre: bigger
		touch(MotionEvent.ACTION_MOVE, gx + 30, gy + 60);
		// Moving the handle farther from the text's centre must raise its size above auxtext
		// without turning it.
		assertTrue(GameViewCollage.Mattextsize[19] > MainCollage.auxtext);
		assertEquals(0, (int) GameViewCollage.giro[19]);
		// round the centre at the same distance: turned
		float cx = GameViewCollage.x_objeto[19], cy = GameViewCollage.y_objeto[19];
		// Keeps the same radius and adds 0.5 radians, about 29 degrees, around the centre, so only
		// the angle changes.
		double r = Math.hypot(gx + 30 - cx, gy + 60 - cy), turn = Math.atan2(gy + 60 - cy, gx + 30 - cx) + 0.5;
		touch(MotionEvent.ACTION_MOVE, (float) (cx + r * Math.cos(turn)), (float) (cy + r * Math.sin(turn)));
		touch(MotionEvent.ACTION_UP, (float) (cx + r * Math.cos(turn)), (float) (cy + r * Math.sin(turn)));
		assertTrue(GameViewCollage.giro[19] != 0);
		// edit opens the box on it
		draw();
		button(view.rectEditar);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Edit loads the current text into the box, and typing there rebuilds the text bitmap,
		// wider for the longer string.
		assertEquals("T19", box.getText().toString());
		box.setText("T19 and more");
		assertEquals("T19 and more", GameViewCollage.texto[19]);
		assertTrue(GameViewCollage.bmpObjeto[19].getWidth() > hola.getWidth());
		// fonts: sixteen, the current one marked
		draw();
		button(view.rectFuentes);
		Gallery fonts = editor.findViewById(R.id.galleryFuentes);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tabl_Fuentes).getVisibility());
		assertEquals(16, fonts.getAdapter().getCount());
		fonts.performItemClick(null, 3, 3);
		// Font 3 is stored for object 19, and the gallery marks only that entry.
		assertEquals(3, MainCollage.Matfont[19]);
		assertEquals(View.VISIBLE, fonts.getAdapter().getView(3, null, fonts).findViewById(R.id.seleccionado).getVisibility());
		assertEquals(View.GONE, fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.seleccionado).getVisibility());
		// colour: Cancel changes nothing, OK recolours the text
		int before = MainCollage.MatinitialColor[19];
		// Cancel runs first, then OK, each with the sliders at (0, 200, 0). Only OK may store the
		// colour, both for the text and as the shared starting colour.
		for (int which : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			draw();
			button(view.rectColor);
			AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(colours.isShowing());
			SeekBar[] rgb = sliders((ViewGroup) colours.getWindow().getDecorView(), new ArrayList<>());
			rgb[0].setProgress(0);
			rgb[1].setProgress(200);
			rgb[2].setProgress(0);
			colours.getButton(which).performClick();
			ShadowLooper.idleMainLooper();
			if (which == AlertDialog.BUTTON_NEGATIVE) assertEquals(before, MainCollage.MatinitialColor[19]);
		}
		assertEquals(Color.rgb(0, 200, 0), MainCollage.MatinitialColor[19]);
		assertEquals(Color.rgb(0, 200, 0), MainCollage.initialColor);
		boolean green = false;
		Bitmap text = GameViewCollage.bmpObjeto[19];
		// Scans the middle row of the text bitmap for a pixel near the new green.
		for (int px = 0; px < text.getWidth() && !green; px++) green = near(text.getPixel(px, text.getHeight() / 2), Color.rgb(0, 200, 0));
		assertTrue(green);
		// delete
		draw();
		button(view.rectCerrarT);
		assertEquals(0, MainCollage.Id_objeto[19]);
	}

	@Test
	public void finishRendersTheCollageAndOpensTheResult() throws Exception {
		open();
		// With no photo placed, finishing starts nothing.
		editor.findViewById(R.id.ButtonEmpezar).performClick();
		assertNull(shadowOf(editor).getNextStartedActivity());
		pick(photo("a.jpg", 600, 400, 1));
		button(view.rectReflex);
		button(view.rectFiltros);
		filter(17);
		editor.findViewById(R.id.Buttonmain_texto).performClick();
		((EditText) editor.findViewById(R.id.cajatxEditor)).setText("WWWW");
		((ViewGroup) editor.findViewById(R.id.tabl_cajatx)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The text's y is taken relative to object 0, the frame, so it can be scaled straight into
		// the 800-pixel collage.
		float tx = GameViewCollage.x_objeto[11], ty = GameViewCollage.y_objeto[11] - GameViewCollage.y_objeto[0];
		editor.findViewById(R.id.ButtonEmpezar).performClick();
		assertEquals(Main2Collage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		Bitmap fin = GameViewCollage.fotofinal;
		assertEquals(800, fin.getWidth());
		assertEquals(800, fin.getHeight());
		// slot 1 of frame 1 is at (3, 197) and 473 x 278 on 480: (5, 328) and 788 x 463 on 800
		int left = fin.getPixel(60, 560), right = fin.getPixel(740, 560);
		assertTrue("mirrored: blue, then grey by the effect", grey(left) && Color.red(left) < 120);
		assertTrue("the red half, kept red", near(right, Color.RED));
		// (400, 325) lies 3 pixels above the slot's top edge at 328, outside the photo.
		assertEquals(Color.WHITE, fin.getPixel(400, 325));
		int frame = fin.getPixel(8, 8);
		assertTrue(Color.red(frame) > 150 && Color.green(frame) < 60);
		boolean text = false;
		float p = 800f / view.getWidth();
		// The text's position is scaled by 800 over the view width and searched 20 pixels either
		// side for white.
		for (int dx = -20; dx <= 20 && !text; dx++) text = fin.getPixel((int) ((tx + dx) * p), (int) (ty * p)) == Color.WHITE;
		assertTrue(text);

		// effect 104 renders the same whether its photo or a new text is selected
		tap(GameViewCollage.rect2_objeto[1].left + 5, GameViewCollage.rect2_objeto[1].bottom - 5);
		assertEquals(1, MainCollage.selec_objeto);
		filter(11);
		assertEquals(104, MainCollage.filtro[1]);
		editor.findViewById(R.id.ButtonEmpezar).performClick();
		shadowOf(editor).getNextStartedActivity();
		int lit = GameViewCollage.fotofinal.getPixel(740, 560);
		editor.findViewById(R.id.Buttonmain_texto).performClick();
		((EditText) editor.findViewById(R.id.cajatxEditor)).setText("Hola");
		((ViewGroup) editor.findViewById(R.id.tabl_cajatx)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(12, MainCollage.selec_objeto);
		editor.findViewById(R.id.ButtonEmpezar).performClick();
		assertEquals(Main2Collage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// The rendered pixel must match the one from before the new text, so the output of effect
		// 104 does not depend on which object is selected.
		assertEquals(lit, GameViewCollage.fotofinal.getPixel(740, 560));
	}

	@Test
	public void backAsksToLeaveBackKeyHidesRecreationKeepsTheWork() throws Exception {
		open();
		frame(44);
		select(1);
		pick(photo("a.jpg", 600, 400, 1), photo("b.jpg", 400, 600, 1));
		button(view.rectFiltros);
		filter(6);
		select(2);
		filter(7);
		editor.findViewById(R.id.Buttonmain_texto).performClick();
		((EditText) editor.findViewById(R.id.cajatxEditor)).setText("Hola");
		// Recreating in the middle of typing must keep the frame, both photos, their filters and
		// the open text.
		controller.recreate();
		editor = controller.get();
		view = (GameViewCollage) ((FrameLayout) editor.findViewById(R.id.frmlytgameview)).getChildAt(0);
		// The recreated editor has a new view, so the surface is created again by hand.
		surface(true);
		assertEquals(44, view.casoFrame);
		assertEquals(2, view.num_huecos);
		assertTrue(GameViewCollage.colocaFoto[1] && GameViewCollage.colocaFoto[2]);
		// Entries 6 and 7 were chosen, stored as 7 and 8.
		assertEquals(7, MainCollage.filtro[1]);
		assertEquals(8, MainCollage.filtro[2]);
		assertEquals("Hola", GameViewCollage.texto[11]);
		assertEquals(2, MainCollage.Id_objeto[11]);
		// the red halves: grey in slot 1, sepia in slot 2, on screen and in the collage
		RectF one = GameViewCollage.rect2_objeto[1], two = GameViewCollage.rect2_objeto[2];
		Bitmap shot = draw();
		editor.findViewById(R.id.ButtonEmpezar).performClick();
		assertEquals(Main2Collage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// Collage points are given on a 480-wide scale and multiplied by 800 / 480: y = 343 × 800
		// / 480 ≈ 571, and x comes to 155 and 481.
		int y = (int) ((246 + 97) * 800 / 480f);
		for (int[] c : new int[][] {{shot.getPixel((int) (one.left + one.width() / 4), (int) one.centerY()), shot.getPixel((int) (two.left + two.width() / 4), (int) two.centerY())},
				{GameViewCollage.fotofinal.getPixel((int) ((45 + 48) * 800 / 480f), y), GameViewCollage.fotofinal.getPixel((int) ((241 + 48) * 800 / 480f), y)}}) {
			assertTrue(grey(c[0]) && Color.red(c[0]) > 40);
			assertTrue(Color.red(c[1]) > Color.green(c[1]) + 5 && Color.green(c[1]) > Color.blue(c[1]) + 5);
		}
		// another filter, then normal, on slot 1
		filter(4);
		// Another filter on slot 1 must remove the grey, and normal must bring back the red.
		assertFalse(grey(draw().getPixel((int) (one.left + one.width() / 4), (int) one.centerY())));
		editor.findViewById(R.id.fxnnormal).performClick();
		assertTrue(near(draw().getPixel((int) (one.left + one.width() / 4), (int) one.centerY()), Color.RED));

		editor.onBackPressed();
		// The back key only moves the task to the back; the editor stays alive.
		assertTrue(shadowOf(editor).isTaskMovedToBack());
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.atras).performClick();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The exit dialog's own cancel button closes it and leaves the editor open; its OK button
		// finishes the editor.
		exit.findViewById(R.id.btn_cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.atras).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		assertTrue(editor.isFinishing());
	}

}
