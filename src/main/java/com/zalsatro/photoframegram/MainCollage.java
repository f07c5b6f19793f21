/*
 * Runs the collage editor screen. It hosts a GameViewCollage drawing view and slide-in panels with
 * galleries of frames, fonts and filters. It turns touches into actions through three gesture
 * detectors: a tap on an empty cell's camera or gallery button, a long press to pick a text, and a
 * two-finger pinch to zoom or move the selected object. Photos from the camera or the mImLoader
 * picker are subsampled while decoding, fitted to their cell, drawn, and written to a hidden aux
 * folder so a cell can be rebuilt or cleared of effects from the clean file. The editable state
 * lives in static per-slot arrays here and in the view's per-slot fields, indexed by the same slot
 * numbers, and is copied to and from the instance-state Bundle.
 */
package com.zalsatro.photoframegram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalsatro.pickerimageloader.mImLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.Arrays;
import java.util.Locale;

/**
 * Nearly all state is static so the static helpers below (añade_texto, fborrar,
 * define_bmpObjeto_gc and others) can reach it without an instance. The statics outlive one
 * activity instance, which is why onCreate clears the per-slot arrays again.
 */
public class MainCollage extends Activity implements View.OnClickListener  {

	/**
	 * The one drawing view, created in onCreate; the per-slot geometry, bitmaps and texts used
	 * throughout (x_objeto, bmpObjeto, texto, colocaFoto) are its fields.
	 */
	private static GameViewCollage mgameview;
	/**
	 * The separate "no filter" tile next to the filter gallery; ImageAdapter.refresh switches it
	 * to its selected background when the selected photo has filtro 0.
	 */
	private static ImageView ifxnnormal;
	
	static Context mContext;
	/**
	 * Index of the text slot being edited (11..max_objetos), or -1 when none; set by añade_texto
	 * and by a long press, cleared by restab_font.
	 */
	static int texto_activo;
	
	static Activity mActivity;
	static ProgressDialog mProgressDialog;
	static ProgressDialog mProgressDialog1;

	/**
	 * Highest object index. The loops in this class treat 1–10 as photo cells and 11..max_objetos
	 * as text slots. The arrays below are sized from the value 20 when the class loads.
	 */
	static int max_objetos = 20;
	/**
	 * onCreate sets index 0 to 1. A text slot moves between 0 and 2 as its text becomes empty or
	 * non-empty.
	 */
	static int[] Id_objeto = new int[max_objetos + 1 + 10];       // 0:vacio            1: foto             2: texto            
	/**
	 * Defaults copied into each new text slot by añade_texto; the colour dialog's OK updates
	 * initialColor and the font gallery updates font.
	 */
	static int initialColor, font;
	/**
	 * Per-slot text colour, set from initialColor when a text is created and by the colour dialog;
	 * saved only for type-2 slots.
	 */
	static int[] MatinitialColor = new int[max_objetos + 1];
	/**
	 * Per-slot filter code: 0 none, 1–8 colour adjustments sent to setfiltro_efectos, 101–110
	 * effects rendered into the cell bitmap by filtros_fx.
	 */
	static int[] filtro = new int[max_objetos + 1];
	/**
	 * Placeholder decoded once from R.drawable.vacio; it fills freed text slots and is the reset
	 * value of bitmap and BitmapAuxBase.
	 */
	static Bitmap bmpVacio;
	/**
	 * Per-slot font index into fuentes; it equals the tile position in the font gallery.
	 */
	static int[] Matfont = new int[max_objetos + 1];
	/**
	 * Text editor field; its watcher copies every change straight into the texto_activo slot.
	 */
	static EditText cajaTexto;
	/**
	 * Currently selected slot: 0, a photo cell 1–10, or a text slot above 10; many methods branch
	 * on that split.
	 */
	static int selec_objeto;
	/**
	 * Multiply tint laid on a button background to show it pressed; setting a null filter removes
	 * it.
	 */
	private static PorterDuffColorFilter FilterBotones;
	/**
	 * Filled in botonesIds order: 0 start, 1 frames, 2 text, 3 clear text, 4 keyboard. The tint
	 * helpers depend on these positions.
	 */
	private static ImageView[] botones = new ImageView[5];
	/**
	 * The four slide-in panels (text box, fonts, frames, filters); abre_layouts closes the other
	 * three whenever one opens.
	 */
	static LinearLayout lincajatxEditor;
	static LinearLayout linFuentesEditor;
	static LinearLayout linCollages;
	static LinearLayout linfiltroObjeto;
	
	/**
	 * Screen size in portrait terms: anchoScreen is the shorter side, altoScreen the longer,
	 * whatever the current orientation.
	 */
	static int anchoScreen, altoScreen;
	
	// INTENT CONSTANTS
    private static int TAKE_PICTURE = 1;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a picker result.
     */
    private static int SELECT_PICTURE = 2;
    /**
     * Per photo cell, the n of the saved file bitmap<n>.jpg in the aux folder that holds its clean
     * photo; 0 means no saved file.
     */
    static int[] numBitmapSD = new int[max_objetos + 1];
	/**
	 * Per-cell rotation in degrees, from EXIF (90, 180, 270) or the MediaStore orientation column;
	 * define_bmpObjeto rotates by it.
	 */
	static int[] rotationAngle = new int[max_objetos + 1];
	/**
	 * Camera output URI; left null on the Samsung path, where onActivityResult looks the picture
	 * up afterwards.
	 */
	private Uri selectedImage;
	/**
	 * Paths of up to 10 picked images, read one by one by the gallery loader thread.
	 */
	private String[] selectedImage1 = new String[10];	
	/**
	 * Temp.jpg in the aux folder, used as camera output when that folder is available.
	 */
	private File file = null;

	
	/**
	 * Slide animations shared by all panels; cierra_layouts installs a new end listener on them
	 * each time it closes a visible panel.
	 */
	static Animation abre_Right;
	static Animation cierra_Arriba;
	static Animation cierra_Left;

	static Boolean PararDialog;
	
	static float anchoFrames = 800;

	/**
	 * Edge of a square gallery tile in pixels, computed in onCreate; the panel heights are derived
	 * from it. first counts onResume calls and is kept across recreation.
	 */
	static int  ancho_col, first;
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;

	

    /**
     * Decoded image handed from onActivityResult to define_bmpObjeto and saveFondo; set to
     * bmpVacio after each placement.
     */
    private static Bitmap bitmap;
	/**
	 * Shared decode options for the two reload methods. Each sets inJustDecodeBounds and
	 * inSampleSize before decoding because the values persist between calls.
	 */
	static BitmapFactory.Options opts;
	/**
	 * escalando is true while a pinch drives the selected object, and onTouch then skips the
	 * view's own handler. Blureando is the blur-brush mode set by fxItemBlur and cleared by most
	 * button actions.
	 */
	static Boolean escalando,Blureando;
	private File carpeta;
	private long hora_foto;
	/**
	 * Blur brush state: circle bitmap, radius and current centre. pivX and pivY hold the focus
	 * point of the last accepted pinch.
	 */
	static Bitmap bmpBlur;
	static int radio_Blur;
	static float x_Blur, y_Blur, pivX, pivY;

	static Rect rect1_Blur;
	static RectF rect2_Blur;
	
	
	static int auxtext;
	static int vfx_round;
	
	int song_selecc;
	static Vibrator mVibrator;
	private Integer[] botonesIds = {R.id.ButtonEmpezar, R.id.Buttonmain_marcos, R.id.Buttonmain_texto, 
			R.id.editorVaciaTxt, R.id.editorKeyb};
	
	/**
	 * Font file names indexed by Matfont and font, in the same order and count (16) as
	 * mFuentesIds.
	 */
	static String fuentes[] = {"f01.ttf", "f02.ttf", "f03.ttf", "f04.ttf", "f05.ttf", 
										"f06.ttf", "f07.ttf", "f08.ttf",
										"f09.ttf", "f10.ttf", "f11.ttf", "f12.ttf",
										"f13.ttf", "f14.ttf", "f15.ttf", "f16.ttf"};  


	/**
	 * Player created in onCreate with no source. Its completion listener and onDestroy both
	 * release it and set it to null.
	 */
	static MediaPlayer mps;

	/**
	 * Adapters for the frame (caso 0), filter (1) and font (2) galleries; static so static helpers
	 * can call refresh.
	 */
	static ImageAdapter imadaptFuentes, imadaptCollages, imadaptFiltros;
    private Gallery galeriaFuentes, galeriaCollages, galeriaFiltros;
    
	MediaPlayer mprecord = new MediaPlayer();

	static int alinear;

	/**
	 * Hidden ".aux" folder under external storage, named with R.string.tdir; it holds Temp.jpg and
	 * the bitmap<n>.jpg copies.
	 */
	static String mScreenshotPathAux;
	/**
	 * Scratch clean copy of the selected photo used while switching effects; set back to bmpVacio
	 * after each use.
	 */
	static Bitmap BitmapAuxBase;


	/**
	 * Which button onSingleTapUp found under the finger: true for gallery, false for camera.
	 * onTouch reads it right after the tap detector returns.
	 */
	Boolean GaleriaFoto = true;
	/**
	 * Per-slot integers saved with the Bundle and passed to filtros_fx along with Rblur; only code
	 * 101 uses them there.
	 */
	static int[] Cx = new int[max_objetos+1];
	static int[] Cy = new int[max_objetos+1];
	static int[] Rblur = new int[max_objetos+1];
	
	/**
	 * Font preview tiles; a tile's position is the font index stored in Matfont.
	 */
	private Integer[] mFuentesIds = {R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04, 
			R.drawable.f05, R.drawable.f06, R.drawable.f07, R.drawable.f08,
			R.drawable.f09, R.drawable.f10,	R.drawable.f11, R.drawable.f12, 
			R.drawable.f13, R.drawable.f14,	R.drawable.f15, R.drawable.f16};

	static Integer[] mThumbFramesIds = {
			R.raw.frame1_1, R.raw.frame2_1, R.raw.frame3_1, R.raw.frame4_1, R.raw.frame5_1, R.raw.frame6_1, R.raw.frame7_1, R.raw.frame8_1, R.raw.frame9_1, R.raw.frame10_1, 
			R.raw.frame11_1, R.raw.frame12_1, R.raw.frame13_1, R.raw.frame14_1, R.raw.frame15_1, R.raw.frame16_1, R.raw.frame17_1, R.raw.frame18_1, R.raw.frame19_1, R.raw.frame20_1, 
			R.raw.frame21_1, R.raw.frame22_1, R.raw.frame23_1, R.raw.frame24_1, R.raw.frame25_1, R.raw.frame26_1, R.raw.frame27_1, R.raw.frame28_1, R.raw.frame29_1, R.raw.frame30_1, 
			R.raw.frame31_1, R.raw.frame32_1, R.raw.frame33_1, R.raw.frame34_1, R.raw.frame35_1, R.raw.frame36_1, R.raw.frame37_1, R.raw.frame38_1, R.raw.frame39_1, R.raw.frame40_1, 
			R.raw.frame41_1, R.raw.frame42_1, R.raw.frame43_1,
			
			R.raw.frame1_2,
			R.raw.frame2_2, R.raw.frame3_2, R.raw.frame4_2, R.raw.frame5_2, R.raw.frame6_2, R.raw.frame7_2, R.raw.frame8_2, R.raw.frame9_2, R.raw.frame10_2,            
			R.raw.frame11_2, R.raw.frame12_2, R.raw.frame13_2, R.raw.frame14_2, R.raw.frame15_2, R.raw.frame16_2, R.raw.frame17_2, R.raw.frame18_2, R.raw.frame19_2, R.raw.frame20_2,  
			R.raw.frame21_2, R.raw.frame22_2, R.raw.frame23_2, R.raw.frame24_2, R.raw.frame25_2, R.raw.frame26_2, R.raw.frame27_2, R.raw.frame28_2, R.raw.frame29_2, R.raw.frame30_2,  
			R.raw.frame31_2, R.raw.frame32_2, R.raw.frame33_2, R.raw.frame34_2, R.raw.frame35_2,

			R.raw.frame1_3, R.raw.frame2_3, R.raw.frame3_3, R.raw.frame4_3, R.raw.frame5_3, R.raw.frame6_3, R.raw.frame7_3, R.raw.frame8_3, R.raw.frame9_3, R.raw.frame10_3,
			R.raw.frame1_4};

	/**
	 * Frame number for each frame-gallery position. The entries run 1..89, so casoFrame is
	 * position + 1, and ImageAdapter compares against it to mark the current frame.
	 */
	private Integer[] mThumbIdsOrden = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10,      // 10           
			11,12,13,14,15,16,17,18,19,20,     // 20      
			21,22,23,24,25,26,27,28,29,30,      // 30 
			31,32,33,34,35,36,37,38,39,40, 
			41,42,43,
			
			44,45,46,47,48,49,50,51,52,53,  // 53
			54,55,56,57,58,59,60,61,62,63,      // 63 
			64,65,66,67,68,69,70,71,72,73, 
			74,75,76,77,78,
			
			79,80,81,82,83,84,85,86,87,88, 
			89};

	/**
	 * Frame thumbnails, 89 entries in the same order as mThumbIdsOrden.
	 */
	private Integer[] mThumbIds = {
			R.drawable.frame1_1, R.drawable.frame2_1, R.drawable.frame3_1, R.drawable.frame4_1, R.drawable.frame5_1, R.drawable.frame6_1, R.drawable.frame7_1, R.drawable.frame8_1, R.drawable.frame9_1, R.drawable.frame10_1, 
			R.drawable.frame11_1, R.drawable.frame12_1, R.drawable.frame13_1, R.drawable.frame14_1, R.drawable.frame15_1, R.drawable.frame16_1, R.drawable.frame17_1, R.drawable.frame18_1, R.drawable.frame19_1, R.drawable.frame20_1, 
			R.drawable.frame21_1, R.drawable.frame22_1, R.drawable.frame23_1, R.drawable.frame24_1, R.drawable.frame25_1, R.drawable.frame26_1, R.drawable.frame27_1, R.drawable.frame28_1, R.drawable.frame29_1, R.drawable.frame30_1, 
			R.drawable.frame31_1, R.drawable.frame32_1, R.drawable.frame33_1, R.drawable.frame34_1, R.drawable.frame35_1, R.drawable.frame36_1, R.drawable.frame37_1, R.drawable.frame38_1, R.drawable.frame39_1, R.drawable.frame40_1, 
			R.drawable.frame41_1, R.drawable.frame42_1, R.drawable.frame43_1,
			
			R.drawable.frame1_2,
			R.drawable.frame2_2, R.drawable.frame3_2, R.drawable.frame4_2, R.drawable.frame5_2, R.drawable.frame6_2, R.drawable.frame7_2, R.drawable.frame8_2, R.drawable.frame9_2, R.drawable.frame10_2,            
			R.drawable.frame11_2, R.drawable.frame12_2, R.drawable.frame13_2, R.drawable.frame14_2, R.drawable.frame15_2, R.drawable.frame16_2, R.drawable.frame17_2, R.drawable.frame18_2, R.drawable.frame19_2, R.drawable.frame20_2,  
			R.drawable.frame21_2, R.drawable.frame22_2, R.drawable.frame23_2, R.drawable.frame24_2, R.drawable.frame25_2, R.drawable.frame26_2, R.drawable.frame27_2, R.drawable.frame28_2, R.drawable.frame29_2, R.drawable.frame30_2,  
			R.drawable.frame31_2, R.drawable.frame32_2, R.drawable.frame33_2, R.drawable.frame34_2, R.drawable.frame35_2,

			R.drawable.frame1_3, R.drawable.frame2_3, R.drawable.frame3_3, R.drawable.frame4_3, R.drawable.frame5_3, R.drawable.frame6_3, R.drawable.frame7_3, R.drawable.frame8_3, R.drawable.frame9_3, R.drawable.frame10_3,
			R.drawable.frame1_4};
	
	/**
	 * 18 filter tiles: positions 0–7 map to codes 1–8, position 8 to the blur brush and positions
	 * 9–17 to codes 102–110, as filtrosGaleria computes.
	 */
	private Integer[] mFiltrosIds = {R.drawable.fx1_arco, R.drawable.fx2_rain, R.drawable.fx3_oscuro, R.drawable.fx4, R.drawable.fx5, R.drawable.fx6, 
			R.drawable.fx7_gris, R.drawable.fx8_sepia, R.drawable.fx101, R.drawable.fx102, R.drawable.fx103, R.drawable.fx104,
			R.drawable.fx105, R.drawable.fx106, R.drawable.fx107, R.drawable.fx108, R.drawable.fx109, R.drawable.fx110};
	
  	/* ########################################   FIN VARIABLES   ################################################## */


    
    @Override 
    public void onCreate (Bundle icicle)
    {
        super.onCreate(icicle);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Static handles so static helpers and the adapters can reach the activity; each new
        // instance overwrites them.
        mActivity=this;
        mContext=getBaseContext();
        texto_activo  = -1;
        Blureando = false;
        // These purgeable, input-shareable options are the shared opts used by define_bmpObjeto_gc
        // and define_bmpQuitaFiltros.
        opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
		opts.inInputShareable = true;

		ImageLoaderConfiguration config;
		// Global Universal Image Loader setup: LIFO order loads the most recently requested images
		// first, the lowered thread priority favours the UI thread, and only one size per image is
		// kept in memory cache.
		config = new ImageLoaderConfiguration.Builder(mContext)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		
		ImageLoader.getInstance().init(config);
		
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// The player has no data source here; the completion listener nulls the static so
		// onDestroy skips an already released player.
		mps=new MediaPlayer();
		mps.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    	
			@Override
            public void onCompletion(MediaPlayer mp) {
				mps.release();
				mps = null;
            }
        });

		bmpVacio = BitmapFactory.decodeResource( getResources(), R.drawable.vacio, null);
		// The statics survive from an earlier instance in the same process, so the per-slot state
		// is cleared before the view is built.
		Arrays.fill(Id_objeto, 0);
		Arrays.fill(filtro, 0);
		Arrays.fill(numBitmapSD, 0);
		Arrays.fill(rotationAngle, 0);
		
        setContentView(R.layout.maincollage);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    

	    FilterBotones  = new PorterDuffColorFilter(0xE5BFA88E, PorterDuff.Mode.MULTIPLY);

	    first = 0; 

	    // Photo cell 1 starts selected, and slot 0 is flagged as type 1.
	    selec_objeto = 1; 
	    Id_objeto[0] = 1; 
	    

	    // White default colour for new texts.
	    initialColor = Color.parseColor ("#FFFFFF");
	    font = 0;
	   
	    
	    abre_Right = AnimationUtils.loadAnimation(this, R.anim.abre_right);
		cierra_Arriba = AnimationUtils.loadAnimation(this, R.anim.cierra_arriba);
		cierra_Left = AnimationUtils.loadAnimation(this, R.anim.cierra_left);
    
	    
	    auxtext = getApplicationContext().getResources().getInteger(R.integer.tam_fuente);
	  //Para recoger las medidas de la pantalla:
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		// Max and min make the sizes independent of the orientation at start-up.
		altoScreen = Math.max(metrics.widthPixels, metrics.heightPixels);
		anchoScreen = Math.min(metrics.widthPixels, metrics.heightPixels);	  
	    
			
      
		 // The view is added to the frmlytgameview frame, and its zoom flag and starting frame are
		 // set right after.
		 mgameview = new GameViewCollage(mActivity);
	     FrameLayout mfrlyt = (FrameLayout) this.findViewById(R.id.frmlytgameview);
	     mfrlyt.addView(mgameview);
	     
	     mgameview.ampliado = false;
	     // Hidden working folder shared by the camera output, saveFondo and the reload methods.
	     mScreenshotPathAux = Environment.getExternalStorageDirectory() + File.separator + getBaseContext().getString(R.string.tdir)+File.separator+".aux";
	     
	     // Frame 1 is the layout until the frame gallery or a restored Bundle changes casoFrame.
	     mgameview.casoFrame = 1;
	   
	     
	     // Three detectors share one touch stream: taps find the camera and gallery buttons,
	     // pinches scale, long presses select texts.
	     mGesDetect = new GestureDetector(this, new onSingleTapConfirm());
	     mScaleGesDetect = new ScaleGestureDetector(this, new onScaleConfirm());
	     // Two-finger pinches only: onScaleConfirm reads two pointers, which a double-tap drag lacks.
	     mScaleGesDetect.setQuickScaleEnabled(false);
	     mGesLongPressDetect = new GestureDetector(this, new onLongPressConfirm());
	     escalando = false;
		 // Each event goes to the detectors in this order: long press, pinch, then tap. Only when
		 // no pinch is active and no button tap was recognised does it reach the view's own
		 // handler, so pinches and button taps never also drag an object.
		 mgameview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// The scale callbacks read both pointer coordinates from this latest event
					// rather than from the detector.
					mevent = event;
					evX = event.getX();
					evY = event.getY();
				
					mGesLongPressDetect.onTouchEvent(event);
					mScaleGesDetect.onTouchEvent(event);
					boolean g2 = mGesDetect.onTouchEvent(event);
					
					if(escalando || g2){  
		    			if(g2){  // toque sobre el boton de camara o de galeria
		    				
		    				// GaleriaFoto was set by onSingleTapUp inside the mGesDetect call just
		    				// above, so it matches this tap.
		    				sonido_click_doble();
		    				if(GaleriaFoto)
		    					fGaleria();  
		    				else
		    					fFoto();

		    			}	
					}else{
			    		mgameview.onTouchEventMio(event);
					}
					
		    		// Consuming every event keeps later events of the gesture coming to this
		    		// listener.
		    		return true;
		    		
			}
		 });	
	    
		 bitmap = null;
		 

		 
		 
        lincajatxEditor = (LinearLayout) this.findViewById(R.id.tabl_cajatx); 
        linFuentesEditor =  (LinearLayout) this.findViewById(R.id.tabl_Fuentes);
        linCollages =  (LinearLayout) this.findViewById(R.id.tabl_Collages);
        linfiltroObjeto =  (LinearLayout) this.findViewById(R.id.tabl_filtroObj);
        
        ImageView boton4 = (ImageView) this.findViewById(R.id.atras);
        ifxnnormal = (ImageView) this.findViewById(R.id.fxnnormal);
        
		// Clears any tint left on the five buttons and sends their clicks to onClick.
		for(int i=0; i <= 4;i++){
			
			botones[i] = (ImageView)this.findViewById(botonesIds[i]);
			botones[i].getBackground().setColorFilter(null);
			botones[i].invalidate();
			
			botones[i].setOnClickListener(this);
		}
		

		
		//BOTONES:
		int espBot = 4;
		int bot_menuX, bot_menuY;
		// Example on a 720-pixel short side: the buttons are 144 wide and (int)(144·55/96) = 82
		// tall; ancho_col is (int)(144·1.3) − 8 = 179, the bars are (int)(179·70/200) = 62 wide,
		// and the panels are 187 tall.
		bot_menuX = (int) (anchoScreen/5f);
		bot_menuY = (int) ((anchoScreen/5f)*55f/96f);
		  // Only the first three buttons and the back button get this size; the two editor buttons
		  // keep their layout size.
		  for(int i=0; i <= 2; i++){
			  botones[i].getLayoutParams().width = bot_menuX;  
			  botones[i].getLayoutParams().height = bot_menuY;
		  
		  }
		  boton4.getLayoutParams().width = bot_menuX;  
		  boton4.getLayoutParams().height = bot_menuY;
			
	    ancho_col = (int)(bot_menuX*1.3f) - 2*espBot;
	    
        this.findViewById(R.id.barra1).getLayoutParams().width =(int)(ancho_col*70f/200f);
        this.findViewById(R.id.barra1).getLayoutParams().height = ancho_col;

        this.findViewById(R.id.barra3).getLayoutParams().width =(int)(ancho_col*70f/200f);
        this.findViewById(R.id.barra3).getLayoutParams().height = ancho_col;

        this.findViewById(R.id.barra4).getLayoutParams().width =(int)(ancho_col*70f/200f);
        this.findViewById(R.id.barra4).getLayoutParams().height = ancho_col;

        ifxnnormal.getLayoutParams().width =ancho_col;
        ifxnnormal.getLayoutParams().height = ancho_col;
        
        linFuentesEditor.getLayoutParams().height = ancho_col + 2*espBot;
        linCollages.getLayoutParams().height = ancho_col + 2*espBot;
        linfiltroObjeto.getLayoutParams().height = ancho_col + 2*espBot;
        lincajatxEditor.getLayoutParams().height = ancho_col + 2*espBot;
        
        galeriaCollages = (Gallery) this.findViewById(R.id.galleryCollages);
        imadaptCollages = new ImageAdapter(this, mThumbIds, 0);
        galeriaCollages.setAdapter(imadaptCollages);
        
        // Tapping the frame already shown does nothing. If a cell is zoomed, the unzoomed scroll
        // state is put back and crec_decrecAmpliando set to -1 before cambiaFrame runs, then
        // refresh moves the tick to the new tile.
        galeriaCollages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(mgameview.casoFrame != mThumbIdsOrden[position]){
                	if(mgameview.ampliado == true){
                		mgameview.sonido_cierrafoto();
                		mgameview.hayScroll = mgameview.hayScrollBase;
    					mgameview.y_scroll = mgameview.y_scrollSinAmpli;
						mgameview.rectScroll.top = mgameview.y_scroll;
	    				mgameview.rectScroll.bottom = mgameview.y_scroll + mgameview.altoScroll;
	    				mgameview.crec_decrecAmpliando = -1;
                	}
                	mVibrator.vibrate(10);
                    mgameview.casoFrame = mThumbIdsOrden[position]; 
                    mgameview.cambiaFrame();
                    imadaptCollages.refresh();
                }
            }
            
        });
	  
        galeriaFuentes = (Gallery) this.findViewById(R.id.galleryFuentes);
        imadaptFuentes = new ImageAdapter(this, mFuentesIds, 2);
        galeriaFuentes.setAdapter(imadaptFuentes);
        galeriaFuentes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// A font applies only to a selected text slot with non-empty text; other taps are
            	// ignored and font keeps its value.
            	if(Id_objeto[selec_objeto] == 2 && !TextUtils.isEmpty(mgameview.texto[selec_objeto]) && mgameview.texto[selec_objeto] != null && mgameview.texto[selec_objeto] != ""){
                	mVibrator.vibrate(10);
                    font = position;
                    Matfont[selec_objeto] = font;
                    mgameview.setfont(selec_objeto);
                    imadaptFuentes.refresh();
            	}
            }
        });
        
        galeriaFiltros = (Gallery) this.findViewById(R.id.galleryFiltros);
        imadaptFiltros = new ImageAdapter(this, mFiltrosIds, 1);
        galeriaFiltros.setAdapter(imadaptFiltros);

        // The tile position goes to filtrosGaleria, which turns it into a filter code.
        galeriaFiltros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	mVibrator.vibrate(10);
            	filtrosGaleria(position);    	
            }
        });
        
		// CAJA DE TEXTO:  
		cajaTexto = (EditText) this.findViewById(R.id.cajatxEditor);
		// Only afterTextChanged does work; the whole box content is read each time rather than the
		// changed range.
		cajaTexto.addTextChangedListener(new TextWatcher() { 
			
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) { }

			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			   @Override
			   public void afterTextChanged(Editable s) {
					// Nothing happens while no text slot is active.
					if(texto_activo > -1){
						String auxs = cajaTexto.getText().toString();
						// Non-empty text claims the slot as type 2 and selects it, so the first
						// typed character turns a reserved slot into a text object.
						if(!TextUtils.isEmpty(auxs) && auxs != null && auxs != ""){
							selec_objeto = texto_activo; 
							Id_objeto[selec_objeto] = 2;
							mgameview.texto[selec_objeto] = auxs;
		            		mgameview.setfont(selec_objeto);							 				
		            	}else{
		            		// volvemos al estado inicial y cancelamos el selecobjeto
		            		Id_objeto[texto_activo] = 0;
		            		// Clearing the box frees the slot. If it was selected, the selection
		            		// falls back to the zoomed cell or to cell 1.
		            		if(selec_objeto == texto_activo){
		            			if(mgameview.ampliado)
		            				selec_objeto = mgameview.objAmpliado;
		            			else
		            				selec_objeto = 1;
		            		}
		            	}
					}
				}
		});
		
    }

	GestureDetector mGesDetect;
    ScaleGestureDetector mScaleGesDetect;  
    GestureDetector mGesLongPressDetect;
    
    /**
     * True when the next steady pinch frame must re-anchor the drag start; set at pinch start and
     * after each zoom frame.
     */
    static Boolean moveInScale;
    MotionEvent mevent;
    float evX, evY;
    /**
     * Factors of the current and previous onScale call; their difference tells a zoom from a
     * two-finger move.
     */
    float scale;
    float scale_ant;
    
    private class onLongPressConfirm extends GestureDetector.SimpleOnGestureListener{
        @Override
		public void onLongPress(MotionEvent event) {
        	
			// Scans text slots from max_objetos down to 11, so where texts overlap the
			// highest-numbered one wins, and it stops at the first hit even if that text is
			// already selected. Long presses are ignored while blurring or rotating, and while
			// zoomed only texts inside the zoomed cell count.
			for(int i = max_objetos; i >= 11; i--){ 
				if(Id_objeto[i] == 2 && mgameview.recinto_objeto(i, (int)evX,(int)evY) && !Blureando && !mgameview.girando && ((mgameview.ampliado && mgameview.contieneTexto(i)) || !mgameview.ampliado)){
        			if(selec_objeto != i){
        				
        				// Leaving an empty text that is still open in the editor frees its slot
        				// before the switch.
        				if(texto_activo > 0 && lincajatxEditor.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(mgameview.texto[texto_activo]) || mgameview.texto[texto_activo] == null || mgameview.texto[texto_activo] == "")){	
    						restab_font();
        				}
        				
        				mVibrator.vibrate(10);
        				selec_objeto = i;
        				texto_activo = i;
        				mgameview.cambia_tab_cajatexto();
        				mgameview.defin_rect(selec_objeto); // rect sobre el objeto
        				// The object and finger positions at selection are the drag start, and
        				// moviendose makes the following moves drag this text.
        				mgameview.x_objeto_evAnt = mgameview.x_objeto[selec_objeto];
    					mgameview.y_objeto_evAnt = mgameview.y_objeto[selec_objeto];
    					mgameview.evXAnt = evX;
    					mgameview.evYAnt = evY;
    					mgameview.moviendose = true;
        			}
					break;
				}		
			}       	
        }
        
    }
    
    private class onSingleTapConfirm extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	
			// Only a photo cell without a photo shows buttons; texts and filled cells return false
			// and leave the tap to the view.
			if(selec_objeto > 10){
				return false;  // NO ES FOTO
			}else{
				if(mgameview.colocaFoto[selec_objeto] == true){
					 return false; // SI ES UNA FOTO
				}else{
					// a is the left edge shared by both buttons; b and c are the top edges of the
					// camera and gallery buttons. Each box is anc_cam_foto × alt_cam_foto times
					// the cell's deform_objeto. Example: base (100, 200), x_pos_cam_foto 40,
					// y_pos_cam 60, size 80 × 80 at deform 1 gives a camera box from x 140 to 220
					// and y 260 to 340.
					float a = mgameview.x_objeto_base[selec_objeto] + mgameview.x_pos_cam_foto[selec_objeto];
					float b = mgameview.y_objeto_base[selec_objeto] + mgameview.y_pos_cam[selec_objeto];
					float c = mgameview.y_objeto_base[selec_objeto] + mgameview.y_pos_foto[selec_objeto];
					
					if(evX > a && evX < a + mgameview.anc_cam_foto * mgameview.deform_objeto[selec_objeto] && evY > b && evY < b + mgameview.alt_cam_foto * mgameview.deform_objeto[selec_objeto])
						GaleriaFoto = false;
					else if( evX > a && evX < a + mgameview.anc_cam_foto * mgameview.deform_objeto[selec_objeto] && evY > c && evY < c + mgameview.alt_cam_foto * mgameview.deform_objeto[selec_objeto])
						GaleriaFoto = true;
					else
						return false;
				}
		        // Returning true makes onTouch open the gallery or the camera chosen above.
		        return true; // Singletap
			}
	
        }
             
    }
    
    private class onScaleConfirm extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
        	
        	// Cleared first so a refused pinch leaves normal touch handling in place.
        	escalando = false;
			boolean devuelve=true;
			
			// No pinch when nothing is selected or the selected cell is empty.
			if(selec_objeto == 0 || (selec_objeto >=1 && selec_objeto <=10 && !mgameview.colocaFoto[selec_objeto]))
				return false;
			
			// Coordinates of both fingers come from the last event seen by onTouch; pointer index
			// 1 must exist in it.
			int x0 = (int) mevent.getX(0);
			int y0 = (int) mevent.getY(0);
			int x1 = (int) mevent.getX(1);
			int y1 = (int) mevent.getY(1);
			
			// ambos dedos dentro del objeto seleccionado
			if( ( selec_objeto >= 1 && selec_objeto <= 10 && mgameview.rect2_objeto[selec_objeto].contains(x0, y0) && mgameview.rect2_objeto[selec_objeto].contains(x1, y1) )  
					|| ((selec_objeto > 10 && ( (mgameview.ampliado && mgameview.contieneTexto(selec_objeto)) || !mgameview.ampliado ) && mgameview.recinto_objeto(selec_objeto, x0, y0) && mgameview.recinto_objeto(selec_objeto, x1, y1) )) ){
				
				if(detector.isInProgress())
					return false;
				else{
					// The focus point of the accepted pinch is kept in pivX and pivY.
					pivX = detector.getFocusX();
					pivY = detector.getFocusY();
					
					
					// moveInScale makes the first steady frame re-anchor the drag, and moviendose
					// is cleared so the one-finger drag stops.
					moveInScale = true;
					escalando = true;
					mgameview.moviendose = false;
					
				}		
			}else{
				return false;
			}
			return devuelve;	
		}

        @Override
		public boolean onScale(ScaleGestureDetector detector) {
			boolean devuelve = true;
			
			if(escalando){
				
				// The selection can change during the gesture, so the checks from onScaleBegin are
				// repeated on every frame.
				if(selec_objeto == 0 || (selec_objeto >= 1 && selec_objeto <=10 && !mgameview.colocaFoto[selec_objeto])){
					escalando = false;
					return false;
				}
				
				int x0 = (int) mevent.getX(0);
				int y0 = (int) mevent.getY(0);
				int x1 = (int) mevent.getX(1);
				int y1 = (int) mevent.getY(1);
				
				// ambos dedos dentro del objeto seleccionado
				if((selec_objeto >= 1 && selec_objeto <= 10 && mgameview.rect2_objeto[selec_objeto].contains(x0, y0) && mgameview.rect2_objeto[selec_objeto].contains(x1, y1) )
						|| (selec_objeto > 10 && ( (mgameview.ampliado && mgameview.contieneTexto(selec_objeto)) || !mgameview.ampliado ) && mgameview.recinto_objeto(selec_objeto, x0, y0) && mgameview.recinto_objeto(selec_objeto, x1, y1))   ) {
					
					// Two consecutive factors within 0.004 of each other count as a two-finger
					// move, not a zoom. Example: 1.002 then 1.005 differ by 0.003, so mover_todos
					// moves the object; 1.00 then 1.03 goes to isclickZoom.
					scale_ant = scale;
					scale = detector.getScaleFactor();
					// A factor at or below 0.1 ends the pinch.
					if(scale > 0.1){
						escalando = true;
			        	float estabil =0.004f;
			        	if(Math.abs(scale_ant - scale) < estabil ){  // Está parado o está moviendolo:
			        		// The first move frame after a zoom takes the current object and
			        		// finger positions as the new drag start, so the move is measured from
			        		// where the zoom left things.
			        		if(moveInScale){
			        			moveInScale = false;
			        			mgameview.x_objeto_evAnt = mgameview.x_objeto[selec_objeto];
			    				mgameview.y_objeto_evAnt = mgameview.y_objeto[selec_objeto];
			    				mgameview.evXAnt = evX;
			    				mgameview.evYAnt = evY;
			        		}
			    			mgameview.mover_todos(evX,evY);
			        	}else{
			        		// Set so the next steady frame re-anchors the drag.
			        		moveInScale = true;
			        		mgameview.isclickZoom(scale);
						}
			        	
					}else{
						escalando = false;
						devuelve = false;
					}
					
				}else{
					// A finger leaving the object ends the pinch.
					escalando = false;
					devuelve = false;
				}
				
			}else{
				devuelve = false;
			}
			return devuelve;
		}

        @Override
		public void onScaleEnd(ScaleGestureDetector detector) {
        	
            escalando = false;
		}   
    }

    
	/**
	 * MediaPlayer.create returns null when the sound can't be prepared, hence the check; each
	 * player releases itself when playback ends.
	 */
	public void sonido_click_doble() {
		final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.camara);
		if (mp != null) {
			mp.start();
			mVibrator.vibrate(10);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}
	}
    
	
	/**
	 * Starts a new text when a photo cell (or nothing) is selected, or edits the selected text
	 * otherwise, and does nothing while the text box is already open.
	 */
	public static void añade_texto(){
		if(lincajatxEditor.getVisibility() == View.GONE){
			
			if(selec_objeto<=10){	
				// New text position: (anchoScreen/2, anchoScreen/2), e.g. (360, 360) on a
				// 720-pixel screen, or 75 px right and down from an occupied selected cell's base
				// corner.
				float poX = anchoScreen/2f;
				float poY = poX;
				if(selec_objeto>=1 && selec_objeto<=10 && Id_objeto[selec_objeto] != 0){		
					poX = mgameview.x_objeto_base[selec_objeto] + 75f;
    				poY = mgameview.y_objeto_base[selec_objeto] + 75f;
    			}
				
				
				// busca un hueco libre para el texto:
				boolean temp = false;
				// Takes the first free text slot from 11 upward. texto_activo reserves it, but it
				// stays type 0 until the watcher sees non-empty text.
				for(int i = 11; i <= max_objetos; i++){
					if(Id_objeto[i] == 0){
						temp = true;
						texto_activo = i;
						break;
					}
				}
				if(temp){
					mgameview.texto[texto_activo] = "";
	    			mgameview.x_objeto[texto_activo] = poX;
	    			mgameview.y_objeto[texto_activo] = poY;
	    			mgameview.giro[texto_activo] = 0;
	    			mgameview.deform_objeto[texto_activo] = 1.0f;
	    			
	    			// The slot starts from the current global size, colour and font.
	    			mgameview.Mattextsize[texto_activo] = mgameview.textsize;
	    			MatinitialColor[texto_activo] = initialColor;
	    			Matfont[texto_activo] = font;
					// setText("") runs the watcher with the new texto_activo; with empty text it
					// only keeps the slot at 0.
					cajaTexto.setText("");
					
					abre_layouts(lincajatxEditor, abre_Right);
					
					return;				
				}else{
					// No free slot: the font panel, keyboard and text box are closed and a toast
					// reports the limit.
					cierra_layouts(linFuentesEditor, cierra_Arriba);
					keyb_cierra(cajaTexto);
					cierra_layouts(lincajatxEditor, cierra_Arriba);
					Toast.makeText(mContext, R.string.tmaximo,  Toast.LENGTH_LONG).show();       	
				}
						
			}else{
				fEditar();
			}
			

		}
	}
	  
	  
	/* ########################################################  ACTIVITY METHODS  ################################################################ */
    @Override
    public void onResume(){
    	// first counts resumes. refresh redraws the filter tiles only if their panel is visible.
    	super.onResume();
		first++;
		imadaptFiltros.refresh();
    }
  
    
	@Override
	public void onDestroy(){
		// Releases both players and calls parar on the view's loop thread, then detaches drawables
		// from the whole view tree before asking for a collection.
		super.onDestroy();
		if(mps != null){
			mps.release();
			mps = null;
		}
		mprecord.release();
		mgameview.gameLoopThread1.parar();
	    unbindDrawables(findViewById(R.id.todo));
	    Runtime.getRuntime().gc();
	}

	/**
	 * Clearing each background's callback drops its reference back to the view. AdapterViews lose
	 * their own background callback but are not recursed into, because AdapterView.removeAllViews
	 * throws UnsupportedOperationException.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}	
	/* ###########################################  FIN ACTIVITY METHODS  ################################################ */
	   
    
    
	@Override
	public void onClick(View v) {

			switch (v.getId()) {
			// Clearing the box runs the watcher, which frees an active text slot once its text is
			// empty.
			case R.id.editorVaciaTxt:
				mVibrator.vibrate(10);
				cajaTexto.setText("");
				break;
				
			case R.id.editorKeyb:
				mVibrator.vibrate(10);
				keyb_cierra(cajaTexto);
				break;
				
			// Highlights the frames button and opens the frame gallery; abre_layouts closes the
			// other panels.
			case R.id.Buttonmain_marcos:
				mVibrator.vibrate(10);
				
				formato_click_nivel1(v);
				abre_layouts(linCollages, abre_Right);
				break;

			case R.id.Buttonmain_texto:
				mVibrator.vibrate(10);
				formato_click_nivel1(v);
				añade_texto();
				break;

			case R.id.ButtonEmpezar:
				
				// Ignored while crec_decrecAmpliando is non-zero or the text box is open;
				// Main2Collage starts only when isclickcamara returns true.
				if(mgameview.crec_decrecAmpliando == 0)
				if(lincajatxEditor.getVisibility() == View.GONE){

					mVibrator.vibrate(10);
					Blureando = false;
					
					if(mgameview.isclickcamara()){
						Intent i=new Intent(this, Main2Collage.class);
						startActivity(i);
					}
					
				
		        }
				break;
				
			}

	}
	   

///////////////////////////////////////////// ALGUNOS MÉTODOS ÚTILES  /////////////////////////////////////////////////////////////////

	
	public void formato_click_Filtros(int filt){
		
		
		// Tints the filter tile drawable at gallery position filt with FilterBotones and clears
		// the filter on every other tile; filt runs 0..17.
		for(int i = 0; i < mFiltrosIds.length; i++){
			
		
			if(i != filt){
				mActivity.getResources().getDrawable(mFiltrosIds[i]).setColorFilter(null);
				

				
			}else{
				mActivity.getResources().getDrawable(mFiltrosIds[i]).setColorFilter(FilterBotones);
			}
		}
			
		
	}
	
	/**
	 * Only buttons 1 and 2 (frames and text) take part: v gets the pressed tint and the other
	 * loses it. A null v or any other view clears both.
	 */
	public static void formato_click_nivel1(View v){

		Blureando = false;
		
		
		for(int i = 1; i <= 2; i++){
			
			if(botones[i] != v){
				
				botones[i].getBackground().setColorFilter(null);		
				botones[i].invalidate();
			}else{
				v.getBackground().setColorFilter(FilterBotones);
				v.invalidate();
			}
			
		}
				
	}
	
	
	public void formato_click_nivel2(View v,int tab){
		
	}


	public void formato_click_apaga_nivel2(){
		

	}
	
	/**
	 * Same for the editor buttons 3 and 4, except that v is tinted without a check, so v must not
	 * be null.
	 */
	public void formato_click_nivel3(View v){
		
		for(int i = 3; i <= 4 ; i++){
			if(botones[i] != v){
				
				botones[i].getBackground().setColorFilter(null);
				botones[i].invalidate();	
			}
		}

		v.getBackground().setColorFilter(FilterBotones);
		v.invalidate();
		
	}
		

	public void formato_click_apaga_nivel3(){

		

	}

	/**
	 * Closes every panel except mView, hiding the keyboard when the text box closes, then slides
	 * mView in only if it is GONE, so reopening an open panel doesn't replay the animation.
	 */
	public static void abre_layouts(View mView, Animation mAnimation){
		

		if(mView != linCollages){
			cierra_layouts(linCollages, cierra_Arriba);
		}
		if(mView != linfiltroObjeto){
			cierra_layouts(linfiltroObjeto, cierra_Arriba);
		}
		if(mView != linFuentesEditor){
			cierra_layouts(linFuentesEditor, cierra_Arriba);
		}
			
		if(mView != lincajatxEditor){
			keyb_cierra(cajaTexto);
			cierra_layouts(lincajatxEditor, cierra_Arriba);
		}
			
		
		if(mView.getVisibility() == View.GONE){	
			mView.startAnimation(mAnimation);   	       			
			mView.setVisibility(View.VISIBLE);
		}
	
	}


	/**
	 * The view becomes GONE only when the animation ends, so getVisibility still reports VISIBLE
	 * during the slide.
	 */
	public static void cierra_layouts(final View mView, Animation mAnimation){
		

		if(mView.getVisibility() == View.VISIBLE){
			mAnimation.setAnimationListener(new Animation.AnimationListener() {		
	        	public void onAnimationStart(Animation animation) {           		
	            }
	        	public void onAnimationRepeat(Animation animation) {			
	            }
	            public void onAnimationEnd(Animation animation) {           		 
	            	mView.setVisibility(View.GONE);	
	            }
	        });
	        mView.startAnimation(mAnimation);
        }
				
		// Closing the text box always clears the text button tint, even if the box was already
		// hidden.
		if(mView == lincajatxEditor){
			
			botones[2].getBackground().setColorFilter(null);				
			botones[2].invalidate();
		}
						

	}
	
	
		
	/**
	 * A filled photo cell leaves zoom, gets the empty base bitmap back and loses its saved-file
	 * number and rotation.
	 */
	public static void fborrar(){
		if(selec_objeto <=10 && mgameview.colocaFoto[selec_objeto]){ // Se borra desmontando la cámara pero se deja el mismo numero (casilla)
			if(mgameview.ampliado){
				mgameview.ampliado = false;
				mgameview.tiempoAmpliando = 0;
			}
			mgameview.bmpObjeto[selec_objeto] =  mgameview.Crea_basefotocollage(selec_objeto);
			mgameview.colocaFoto[selec_objeto] = false;
			numBitmapSD[selec_objeto] = 0;
			rotationAngle[selec_objeto] = 0;
		
			mgameview.pintar_objeto(selec_objeto,0,0);
		}else{
			// A text slot closes the editor panels and is freed. restab_font then works on
			// texto_activo, not selec_objeto, so texto_activo must be a valid slot index here.
			if(selec_objeto > 10 && Id_objeto[selec_objeto] == 2)	{
				keyb_cierra(cajaTexto);
				cierra_layouts(lincajatxEditor, cierra_Arriba);
				cierra_layouts(linFuentesEditor, cierra_Arriba);
				Id_objeto[selec_objeto] = 0;
				mgameview.texto[selec_objeto] = "";
				mgameview.giro[selec_objeto] = 0;

				restab_font();
			}
		}	
	}


	
	
	
	/**
	 * Loads the selected text into the box; setText runs the watcher, which writes it into the
	 * texto_activo slot. Then it tints the text button and opens the box.
	 */
	public static void fEditar(){

		cajaTexto.setText(mgameview.texto[selec_objeto]);
		formato_click_nivel1(botones[2]);
		abre_layouts(lincajatxEditor, abre_Right);

	}
	
	

	/**
	 * refresh runs after abre_layouts because it only acts while the font panel is visible, and
	 * abre_layouts makes it visible at once.
	 */
	public static void fFuentes(){		
		keyb_cierra(cajaTexto);
		formato_click_nivel1(null);
		abre_layouts(linFuentesEditor, abre_Right);
		imadaptFuentes.refresh();
	}
	
    /**
     * Plays a raw sound on a new player that releases itself when playback ends.
     */
    public static void sonido(int rawsound){
		final MediaPlayer mp = MediaPlayer.create(mContext, rawsound);  
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	   		 @Override public void onCompletion(MediaPlayer mp) {
	   			mp.release();
			 }
		});  
		
    }  
    
    /**
     * Hides the soft keyboard for the field's window; the text in the box is kept.
     */
    public static void keyb_cierra(EditText caja){
		InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(caja.getWindowToken(), 0);
    }
    
    /**
     * Frees the text slot in texto_activo: type 0, placeholder bitmap, no active text.
     * texto_activo must be a slot index; -1 would index Id_objeto out of range. If that slot was
     * selected, the selection falls back to the zoomed cell or cell 1.
     */
    public static void restab_font(){
    	int aux = texto_activo;
		Id_objeto[aux] = 0;
    	texto_activo  = -1;

    	mgameview.bmpObjeto[aux] = bmpVacio;
		imadaptFuentes.refresh();
		
		
		if(aux==selec_objeto){
			if(mgameview.ampliado){
				selec_objeto = mgameview.objAmpliado;
			}else
				selec_objeto = 1;
		}
    }
    public void abre_cierra_menu_princ(){
    	
    }
    
    public static void cambia_tab_espejos() {

	}


    
	public static void funcion_tab_espejos(int esp) {
    	
    }
        

    
    public static void cambia_tab_justificados() {

    }
    
	public static void funcion_tab_justificados(int just) {
    	

    	
    }  
	

	public void fCierraGaleria(View v) {
		mVibrator.vibrate(10);		
		Blureando = false;
		formato_click_nivel1(null);
		// With the text box open, an empty text is discarded before the box slides out; otherwise
		// the three gallery panels are closed.
		if(lincajatxEditor.getVisibility() == View.VISIBLE){

			if(texto_activo > -1 && (TextUtils.isEmpty(mgameview.texto[texto_activo]) || mgameview.texto[texto_activo] == null || mgameview.texto[texto_activo] == "")){	
				restab_font();
			}
			
			keyb_cierra(cajaTexto);
			cierra_layouts(lincajatxEditor, cierra_Left);
			
		}else{
			cierra_layouts(linCollages, cierra_Left);
			cierra_layouts(linfiltroObjeto, cierra_Left);
			cierra_layouts(linFuentesEditor, cierra_Left);
		}
	}

	/**
	 * Removes any filter from a filled cell. A rendered effect (code above 100) is undone by
	 * reloading the clean saved photo, then the code and the colour matrix are reset.
	 */
	public void fFiltroNormal(View v) {
		mVibrator.vibrate(10);
		Blureando = false;
		
		if(mgameview.colocaFoto[selec_objeto] == true){
			
			if(filtro[selec_objeto]>100){ 
				define_bmpQuitaFiltros(selec_objeto);
				mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
				BitmapAuxBase = bmpVacio;
			}
			filtro[selec_objeto] = 0;
			imadaptFiltros.refresh();
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));
		}	
	}	


	/**
	 * Position p becomes code p+1: codes 1–8 select the colour filters, 9 the blur brush (101),
	 * and 10–18 become codes 102–110 by adding 92. Example: position 11 → 12 → fxItems(104).
	 * Nothing happens unless the selected cell holds a photo.
	 */
	public void filtrosGaleria(int posit) {
		Blureando = false;
		
		final int filt = posit+1;
		
		if(mgameview.colocaFoto[selec_objeto] == true){
			
			switch(filt){
				
				case 1:
					fx1Arco();					
					break;
					
				case 2:
					fx2Rain();
					break;
	
				case 3:	
					fx3Oscuro();
					break;
					
				case 4:
					fx4();
					break;
	
				case 5:
					fx5();
					break;
					
				case 6:
					fx6();
					break;
					
				case 7:
					fx7Gris();
					break;
					
				case 8:
					fx8Sepia();
					break;
				    
				case 9:
					fxItemBlur(filt+92);
					break;
					
				default:
					fxItems(filt+92);
					break;
					
			}
			// refresh maps the new code back to a tile position, e.g. 104 to 11, and moves the
			// tick.
			imadaptFiltros.refresh();
		}	
	}	


	/**
	 * fx1 to fx8 share one pattern: a rendered effect is first undone by reloading the clean saved
	 * photo, then tapping the active filter turns it off (code 0) and tapping another sets its
	 * code. Here both branches pass AplicaColorFilter(0), so only filtro changes.
	 */
	public void fx1Arco(){
		if(filtro[selec_objeto] > 100){	
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}


		if(filtro[selec_objeto]==1){
			filtro[selec_objeto] = 0;
			
		}else{
			filtro[selec_objeto] = 1;

		}
		mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));
		
	}	
    /**
     * Same as fx1Arco with code 2; the colour matrix is reset in both branches.
     */
    public void fx2Rain(){
    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}	

		if(filtro[selec_objeto]==2){
			filtro[selec_objeto] = 0;
			
		}else{
			filtro[selec_objeto] = 2;

		}
		mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));
    }

    /**
     * Same as fx1Arco with code 3.
     */
    public void fx3Oscuro(){
       	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}
    	
		if(filtro[selec_objeto]==3){
			filtro[selec_objeto] = 0;
					
		}else{
			filtro[selec_objeto] = 3;

			}
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));
	}
	
    /**
     * Code 4 applies a fixed AplicaAjusteColor adjustment; turning it off goes back to
     * AplicaColorFilter(0).
     */
    public void fx4(){
    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}
    	
		if(filtro[selec_objeto]==4){
			filtro[selec_objeto] = 0;
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));		
		}else{
			filtro[selec_objeto] = 4;
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaAjusteColor(-6, 45, -24, 8));	
		}
    }
    
    /**
     * Same as fx4 with code 5 and its own AplicaAjusteColor arguments.
     */
    public void fx5(){	
    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}
		
		if(filtro[selec_objeto]==5){
			filtro[selec_objeto] = 0;
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));
		}else{
			filtro[selec_objeto] = 5;
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaAjusteColor(0, 11, 43, 0));

		}

		}
    
    /**
     * Same as fx4 with code 6 and its own AplicaAjusteColor arguments.
     */
    public void fx6(){    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}
		
		if(filtro[selec_objeto]==6){
			filtro[selec_objeto] = 0;
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));

		}else{
			filtro[selec_objeto] = 6;
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaAjusteColor(-17, 39, 14, 0));

		}
    }
    
    /**
     * Code 7 applies AplicaColorFilter(1).
     */
    public void fx7Gris(){
    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}
    	
		if(filtro[selec_objeto]==7){
			filtro[selec_objeto] = 0;
					
		}else{
			filtro[selec_objeto] = 7;

			}
			// Taking the filter off (filtro back to 0) resets the colours too.
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(filtro[selec_objeto] == 7 ? 1 : 0));
	}
    
    /**
     * Code 8 applies AplicaColorFilter(2).
     */
    public void fx8Sepia(){
    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
		}
    	
		if(filtro[selec_objeto]==8){
			filtro[selec_objeto] = 0;
					
		}else{
			filtro[selec_objeto] = 8;

			}
			// Taking the filter off (filtro back to 0) resets the colours too.
			mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(filtro[selec_objeto] == 8 ? 2 : 0));
	}
    
    /**
     * Starts from a clean copy: reloaded from the file after a rendered effect, otherwise copied
     * from the current cell bitmap. If filtro already equals filt, it restores that copy and ends
     * blur mode. Otherwise it restores the copy, leaves filtro at 0 and enters blur mode with a
     * round brush.
     */
    public void fxItemBlur(final int filt){    	

		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
		}else{
			BitmapAuxBase = mgameview.bmpObjeto[selec_objeto].copy(Config.ARGB_8888,true);
		}

		mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));
		if(filtro[selec_objeto]==filt){
			
			filtro[selec_objeto] = 0;
			Blureando = false;
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
			
		}else{
			filtro[selec_objeto] = 0;
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			// The brush radius is 36% of the cell's shorter side and the brush starts at the cell
			// centre. Example: a 300 × 400 cell gives radius 108, a 216 × 216 brush, and a centre
			// 150 and 200 px from the base corner.
			radio_Blur = (int)(Math.min(mgameview.anc_objeto[selec_objeto],mgameview.alt_objeto[selec_objeto])*0.36f);
			bmpBlur = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circuloblur), 2 * radio_Blur, 2 * radio_Blur, true);
			x_Blur = mgameview.x_objeto_base[selec_objeto] + mgameview.anc_objeto[selec_objeto]/2f;
			y_Blur =  mgameview.y_objeto_base[selec_objeto] + mgameview.alt_objeto[selec_objeto]/2f;
			// New rects for the brush; defin_rect is then called for the selected cell.
			rect1_Blur = new Rect();
			rect2_Blur = new RectF();
			Blureando = true;
			mgameview.defin_rect(selec_objeto);		
		}

    }
    
    /**
     * Applies a rendered effect with code 102–110, or removes it when tapped again. The effect
     * always runs on a clean copy, reloaded from the file after a previous effect, so effects
     * don't stack.
     */
    public void fxItems(final int filt){
    	
		if(filtro[selec_objeto] > 100){
			define_bmpQuitaFiltros(selec_objeto);
		}else{
			BitmapAuxBase = mgameview.bmpObjeto[selec_objeto].copy(Config.ARGB_8888,true);
		}
		
		// The colour matrix is reset first; effect 104 sets its own on this photo's Paint below.
		mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaColorFilter(0));

		if(filtro[selec_objeto]==filt){
			
			filtro[selec_objeto] = 0;
			mgameview.bmpObjeto[selec_objeto] = BitmapAuxBase.copy(Config.ARGB_8888,true);
			BitmapAuxBase = bmpVacio;
			
			
		}else{
			// filtros_fx gets its own copy, so BitmapAuxBase is unchanged by the effect before it
			// is reset.
			filtro[selec_objeto] = filt;	
			mgameview.bmpObjeto[selec_objeto] = filtros_fx(filtro[selec_objeto],BitmapAuxBase.copy(Config.ARGB_8888,true),Cx[selec_objeto],Cy[selec_objeto],Rblur[selec_objeto]);
			if (filt==104) mgameview.setfiltro_efectos(ColorFilterGenerator.AplicaAjusteColor(20, 0, 0, 0));
			BitmapAuxBase = bmpVacio;
		}

    }

    /**
     * Maps a code to one ColorFilterGenerator call with fixed parameters; only 101 uses Cxi, Cyi
     * and Rbluri. An unknown code returns bmpVacio, which the caller stores as the cell bitmap.
     */
    public static Bitmap filtros_fx(final int fxn,Bitmap mbp,int Cxi,int Cyi,int Rbluri){
		 Bitmap auxbmpDraw;

			switch(fxn){
				
				case 101:
					auxbmpDraw = ColorFilterGenerator.BlurMIO(mbp,Cxi,Cyi,Rbluri);
					break;
					
				case 102:
					auxbmpDraw = ColorFilterGenerator.Cartoon_BN_original(mbp, 8);
					break;
				
				case 103:
					auxbmpDraw = ColorFilterGenerator.changeToSketch(mbp, 5, 10);
					break;	
					
				case 104:
					
					auxbmpDraw =  ColorFilterGenerator.doColorFilter(mbp, 1.37, 0.88, 0.73);
					break;
					
				case 105:
					auxbmpDraw =  ColorFilterGenerator.applyShadingFilter(mbp,-50);
					break;
					
				case 106:
					auxbmpDraw =  ColorFilterGenerator.Cartoon_ColorMIO(mbp, 9, 1, 1, 80, 180);
					break;
					
				case 107:
					auxbmpDraw = ColorFilterGenerator.Cartoon_ColorReducido(3, mbp, 9, 1, 1, 80, 180,0.8f);
					break;	
					
				case 108:
					auxbmpDraw = ColorFilterGenerator.Cartoon_ColorReducido(3, mbp, 9, 1, 1, 100, 199,0.8f);
					break;	
					
				case 109:
					auxbmpDraw = ColorFilterGenerator.Cartoon_ColorReducido(3, mbp, 9, 1, 1, 250, 200,0.8f);
					break;	
					
				case 110:
					auxbmpDraw = ColorFilterGenerator.RedsobreGris(mbp);
					break;	
					
				default:
					auxbmpDraw = bmpVacio;			
			}

			return auxbmpDraw;	
    }
    
    
	 
    public static void cambia_tab_efecFinger(int ef) {

  	  }
	 
  	 public static void restab_tab_efecFinger() {
	   
  	  }
  	  
  	  public static void cambia_tab_figurasFinger(int fig) {

  	   	  }
  	  
  	  public static void restab_tab_figurasFinger() {

  		  }
  	  
  	  public static void restab_tab_TxtTrazoFinger() {

  		  
  	  }
  	  
  	  public void colfinger(){

  	  }
  	  
  	  /**
  	   * Opens the colour dialog at the selected text's colour, or at the global default otherwise.
  	   * OK always updates the default, but changes the selected text only when its text is
  	   * non-empty, redrawing it through setfont.
  	   */
  	  public static void coleditor(){
  		int auxinitcol = initialColor;
        if(Id_objeto[selec_objeto] == 2 ){
        	auxinitcol = MatinitialColor[selec_objeto];
        }
        
       
          ColorAmbilWarnaDialog dialog = new ColorAmbilWarnaDialog(mActivity, auxinitcol, new ColorAmbilWarnaDialog.OnAmbilWarnaListener() {
    		
      				@Override
      				public void onOk(ColorAmbilWarnaDialog dialog, int color) {
      					initialColor = color;
      					if(Id_objeto[selec_objeto] == 2 && !TextUtils.isEmpty(mgameview.texto[selec_objeto]) && mgameview.texto[selec_objeto] != null && mgameview.texto[selec_objeto] != ""){
      						MatinitialColor[selec_objeto] = initialColor;   
							
							mgameview.setfont(selec_objeto);
      					}
      					
                    }
                    
      				@Override
      				public void onCancel(ColorAmbilWarnaDialog dialog) {
      					       
				}
			});
			dialog.show();
       
        
  	  }
  	  
	/**
	 * Keys are a name plus the slot index. The global text defaults are stored with slot 0, text
	 * fields only for type-2 slots, and geometry, filter and photo data for every non-empty slot;
	 * onRestoreInstanceState reads the same subset. No bitmaps go into the Bundle; numBitmapSD
	 * keeps the file to reload.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		 outState.putInt("max_objetos", max_objetos);
		 outState.putInt("first", first );		  
		 
         outState.putBoolean("ampliado", mgameview.ampliado);	
         outState.putInt("objAmpliado", mgameview.objAmpliado);	
         outState.putInt("casoFrame", mgameview.casoFrame);	
         
        
   
         
         outState.putInt("selec_objeto", selec_objeto );
		 
         //deformación:
		 outState.putFloat("proporcView",mgameview.proporcView);
		 

		 outState.putFloat("y_scroll",mgameview.y_scroll);
		 
		 outState.putBoolean("GaleriaFoto", GaleriaFoto );

		 
		 outState.putBoolean("Blureando", Blureando );
		 outState.putInt("radio_Blur", radio_Blur );
		 outState.putFloat("x_Blur", x_Blur );
		 outState.putFloat("y_Blur", y_Blur );
		    
		 
		 outState.putFloat("y_objeto_baseAmpliado", mgameview.y_objeto_baseAmpliado);
		 outState.putFloat("y_scrollSinAmpli", mgameview.y_scrollSinAmpli);
		 outState.putBoolean("hayScroll", mgameview.hayScroll);
		 
         for(int i=0; i<(max_objetos+1) ; i++){
	         outState.putInt("Id_objeto"+ i , Id_objeto[i]);

	         if(i==0){	 
		         outState.putInt("initialColor" , initialColor);
		         outState.putInt("textsize" , mgameview.textsize);
		         outState.putInt("alinear" , alinear );
		         outState.putInt("font" , font);
	         }
	         
	         if(Id_objeto[i] == 2 ){
	        	 outState.putInt("MatinitialColor"+ i , MatinitialColor[i]);
	        	 outState.putString("texto"+ i , mgameview.texto[i]);
	        	 outState.putInt("Mattextsize"+ i , mgameview.Mattextsize[i]);
	        	 outState.putInt("Matfont"+ i , Matfont[i]);
	         }
	         
	         if(Id_objeto[i] > 0 ){ 
	            outState.putInt("filtro"+ i , filtro[i]);
	            outState.putFloat("deform_width_objeto"+i, mgameview.deform_objeto[i]);
	            outState.putInt("giro"+i, mgameview.giro[i]);
	 			outState.putInt("giroCollage"+i, mgameview.giroCollage[i]);
	 			outState.putInt("rotationAngle"+i,rotationAngle[i]);
	 			
		 		outState.putFloat("anc_objeto"+i, mgameview.anc_objeto[i]);
		 		outState.putFloat("alt_objeto"+i, mgameview.alt_objeto[i]);
		 		outState.putFloat("x_objeto"+i, mgameview.x_objeto[i]);
		 		outState.putFloat("y_objeto"+i, mgameview.y_objeto[i]);
		 		outState.putFloat("x_objeto_base"+i, mgameview.x_objeto_base[i]);
		 		outState.putFloat("y_objeto_base"+i, mgameview.y_objeto_base[i]);

		 		// VARIABLES CARGAR FOTO:
		 		outState.putBoolean("colocaFoto"+i, mgameview.colocaFoto[i]);
		 		outState.putInt("reflex_objeto"+i, mgameview.reflex_objeto[i]);
		 		outState.putInt("numBitmapSD"+i, numBitmapSD[i]);
		 		outState.putInt("Rblur"+i, Rblur[i]);
		 		outState.putInt("Cx"+i, Cx[i]);
		 		outState.putInt("Cy"+i, Cy[i]);
	         }
	       	         
	     }
         
         if(selectedImage != null ) {  // Save the camera selectedImage:
        	 outState.putString("cameraImageUri", selectedImage.toString());
         }

         // Stops at the first null or empty path, so only a leading run of picked paths is saved.
         for(int i=0; i<10 && selectedImage1!=null && selectedImage1[i] != null && !selectedImage1[i].equals("");i++){  
	         outState.putString("selectedImage1"+ i , selectedImage1[i]);
         }
		 
         // A newly created Date is never null, so hora_foto is always saved.
         if(new Date(hora_foto)  != null ) {  
         	outState.putLong("hora_foto", hora_foto);
         }
	   		 
	}
		
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        
    	super.onRestoreInstanceState(savedInstanceState);
    	first = savedInstanceState.getInt("first" );	 
	        	
    	mgameview.objAmpliado = savedInstanceState.getInt("objAmpliado" );
    	mgameview.ampliado = savedInstanceState.getBoolean("ampliado");
    	mgameview.casoFrame = savedInstanceState.getInt("casoFrame" );
    	
    	// max_objetos is restored before the loop, so the loop covers the slots that were saved.
    	max_objetos = savedInstanceState.getInt("max_objetos" );
    	// Keys that are missing read as 0 or false, matching the cleared arrays.
    	selec_objeto = savedInstanceState.getInt("selec_objeto", 0);
    	
        //deformación:
    	mgameview.proporcView = savedInstanceState.getFloat("proporcView" );

    	GaleriaFoto = savedInstanceState.getBoolean("GaleriaFoto" );
		mgameview.y_scroll = savedInstanceState.getFloat("y_scroll" );

		
		Blureando = savedInstanceState.getBoolean("Blureando" );
		radio_Blur = savedInstanceState.getInt("radio_Blur" );
		x_Blur = savedInstanceState.getFloat("x_Blur" );
		y_Blur = savedInstanceState.getFloat("y_Blur" );
		
		mgameview.y_objeto_baseAmpliado =  savedInstanceState.getFloat("y_objeto_baseAmpliado" );
		mgameview.y_scrollSinAmpli =  savedInstanceState.getFloat("y_scrollSinAmpli" );
	
			mgameview.hayScroll = savedInstanceState.getBoolean("hayScroll" );
		
         for(int i=0; i<(max_objetos+1) ; i++){
        	 Id_objeto[i] = savedInstanceState.getInt("Id_objeto"+ i );

	         if(i==0){
	        	initialColor = savedInstanceState.getInt("initialColor" ); 
	        	mgameview.textsize = savedInstanceState.getInt("textsize" ); 
	        	alinear = savedInstanceState.getInt("alinear" ); 
				font = savedInstanceState.getInt("font" ); 
	         }
	         
	         if(Id_objeto[i] == 2 ){
	        	// The colour falls back to the current value when its key is missing.
	        	MatinitialColor[i] = savedInstanceState.getInt("MatinitialColor"+ i, MatinitialColor[i] ); 
	        	mgameview.texto[i] = savedInstanceState.getString("texto"+ i ); 
	        	mgameview.Mattextsize[i] = savedInstanceState.getInt("Mattextsize"+ i ); 
	 			Matfont[i] = savedInstanceState.getInt("Matfont"+ i ); 
	        	 
	         }
	         
	         if(Id_objeto[i] > 0 ){
				 filtro[i] = savedInstanceState.getInt("filtro"+ i ); 
				 mgameview.deform_objeto[i] = savedInstanceState.getFloat("deform_width_objeto"+i);
				 mgameview.giro[i] = savedInstanceState.getInt("giro"+i);
				 mgameview.giroCollage[i] = savedInstanceState.getInt("giroCollage"+i);
				 rotationAngle[i] = savedInstanceState.getInt("rotationAngle"+i);
				 
				 mgameview.anc_objeto[i] = savedInstanceState.getFloat("anc_objeto"+i);
				 mgameview.alt_objeto[i] = savedInstanceState.getFloat("alt_objeto"+i);
				 mgameview.x_objeto[i] = savedInstanceState.getFloat("x_objeto"+i);
			     mgameview.y_objeto[i] = savedInstanceState.getFloat("y_objeto"+i);
			     mgameview.x_objeto_base[i] = savedInstanceState.getFloat("x_objeto_base"+i);
			     mgameview.y_objeto_base[i] = savedInstanceState.getFloat("y_objeto_base"+i);
			     
			     mgameview.colocaFoto[i] = savedInstanceState.getBoolean("colocaFoto"+i);
			     mgameview.reflex_objeto[i] = savedInstanceState.getInt("reflex_objeto"+i);
				 numBitmapSD[i] = savedInstanceState.getInt("numBitmapSD"+i); 
				 Rblur[i] = savedInstanceState.getInt("Rblur"+i); 
				 Cx[i] = savedInstanceState.getInt("Cx"+i); 
				 Cy[i] = savedInstanceState.getInt("Cy"+i); 
				 
	         }
      
         }
         
         if(savedInstanceState.containsKey("cameraImageUri")) {  // Check Image Camera file:
 				selectedImage = Uri.parse(savedInstanceState.getString("cameraImageUri"));
 		 }
         for(int i=0; i<10 ; i++){  // GalleryImageUri
        	 if(savedInstanceState.containsKey("selectedImage1"+i)) {  
        		 selectedImage1[i] = savedInstanceState.getString("selectedImage1"+i);
        	 }
         }
         
         if(savedInstanceState.containsKey("hora_foto")) {  
           	hora_foto = savedInstanceState.getLong("hora_foto");
      	 }
            
         
    }
    
    

	
	 

// ##################################################################  GALERIA  #########################################################################
	
	public void fGaleria(){
	    				
	    				// Counts the empty cells among 1–4 and passes the count as "tot" to the
	    				// mImLoader picker; onActivityResult reads "tot" and the picked paths back
	    				// from the result. Paths left from an earlier pick are cleared first.
	    				int code = SELECT_PICTURE;
	    				Arrays.fill(selectedImage1, "");
	    		        Intent intent;
	    		        Bundle conData = new Bundle();
	    		        
		    			int tot=0;
			        	for(int i = 1 ; i <=4 ; i++ ){
			        		if(!mgameview.colocaFoto[i]){
			        			tot++;
			        		}	
			        	}
			        		
			        	conData.putInt("tot", tot);
			        	intent = new Intent(this, mImLoader.class);
		    		        
	    		        intent.putExtras(conData);
	    		        startActivityForResult(intent, code);   
	    }
	
	    public void fFoto(){
	    	
			// Cleared so onActivityResult can tell whether an output URI was set.
			selectedImage = null;
	          
	    				try {   
	    					
	    					Intent intent;   
	    					int code;
	    					String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
	    					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    					code = TAKE_PICTURE;

				    		    // Samsung devices get no output URI; the start time goes to
				    		    // hora_foto so the picture can be looked up in MediaStore
				    		    // afterwards. Elsewhere the capture goes to Temp.jpg in the aux
				    		    // folder, or to a new MediaStore entry when that folder can't be
				    		    // created.
				    		    if(manufacturer.contains("samsung")) {
			    				
			    					hora_foto = System.currentTimeMillis(); // Para comprobar el último:
			    					startActivityForResult(intent, code); 
			    					
			    				}else{
			    							if(ensureSDCardAccess()){			    								
			    									
			    									file = new File(mScreenshotPathAux + File.separator + "Temp.jpg" );
			        					        	selectedImage = Uri.fromFile(file);
			    						            intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
							      					 startActivityForResult(intent, code);
			    							        				
			    							}else{												
									
										        					ContentValues values = new ContentValues();                    
														    		values.put(MediaStore.Images.Media.TITLE, "IMG_"+".jpg");			    
															    	// Content resolver will process the contentvalues
															    	selectedImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				    								                
			    						            intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
								      				startActivityForResult(intent, code);

			    							}
			    							
			    				}
		    						
				      		  
	    				 }catch (Exception e) {
				      			// A failure while preparing or starting the capture, such as no
				      			// app handling it, drops the temp file and shows a toast.
				      			file = null;
				      			Toast.makeText(this, R.string.tnosaved,  Toast.LENGTH_LONG).show();       	
				      	}
				       
	    		    
	    }
	    
   
	    
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	    	
	    	// Cleared so a failed decode can't place an older image.
	    	bitmap = null;
	    	
	    	// Picked images are processed on a worker thread behind a horizontal progress dialog;
	    	// the screen stays on until the dialog is dismissed.
	    	if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK  && data != null) {
	    		int tot = data.getExtras().getInt("tot"); 
	    		if(tot>0){    	    			
	    			mProgressDialog1 = new ProgressDialog(mActivity, R.style.CustomDialog);
	    			mProgressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	                mProgressDialog1.setTitle(R.string.progress_dialog_loading);
	                mProgressDialog1.show();
					mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					mProgressDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {// Para que no se apaque
					    public void onDismiss(DialogInterface dialog)
					    {
					    	mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					    }
					});
	    			
	    			 new Thread() {
									    			      @Override
									    			      public void run() {
		    			 
									    				  // Where the free-cell search starts. After each
									    				  // placement it holds the filled cell, so the next
									    				  // image continues from there.
									    				  int pp = selec_objeto;
									    				
									    				  
															// Each path is decoded, placed in a free cell and
															// saved; when no cell is free, i = tot stops the
															// loop.
															for(int i=0 ; i < tot; i++){ 
																
																selectedImage1[i] = data.getExtras().getString("mNameCompSeleccs"+i);
							    		
																if(selectedImage1[i] != null && !selectedImage1[i].equals("")){ 							
							    		 	
																	 File f = new File(selectedImage1[i]);
																	    try {
																	        FileInputStream bis = new FileInputStream(f);

																	        // Decode image size
																	        BitmapFactory.Options opts = new BitmapFactory.Options();
																	        // The first pass reads only the dimensions, so the
																	        // file is opened twice.
																	        opts.inJustDecodeBounds = true;
																	        	
																	        BitmapFactory.decodeStream(bis, null, opts);
				
																	        try {
																	            bis.close();
																	        } catch (IOException e) {
																	            e.printStackTrace();
																	        }
				
																        // The sample size works on the long and short sides:
																        // halve while the halves stay at least 800 and 480,
																        // then keep halving while long × short × 4 is at
																        // least 5000000. Example 4000 × 3000: 2000 × 1500,
																        // then 1000 × 750 (scale 4); 1000 · 750 · 4 =
																        // 3000000, so the decode is 1000 × 750.
																        int resizeScale = 1;
																        int anc = opts.outWidth;
																        int alt = opts.outHeight;			
																        int alt1b = Math.min(anc, alt);
																        int anc1b = Math.max(anc, alt);
																        while(anc1b/2 >= 800 && alt1b/2 >=  480){
																        	anc1b = anc1b/2;
																        	alt1b = alt1b/2;
																	        resizeScale*=2;
																        }
																        if(anc1b*2*alt1b*2*4 >= 5000000){
																        while(anc1b*alt1b*4 >= 5000000){
																        	anc1b = anc1b/2;
																        	alt1b = alt1b/2;
																	        resizeScale*=2;
																        }	
																        }else{
																        	// Reached only when the first loop never halved,
																        	// since after one halving the sides are at least 800
																        	// × 480 and ×16 is at least 6144000. Then 1/2 gives
																        	// 0, which BitmapFactory treats as no subsampling.
																        	// Example 600 × 400: 1200 · 800 · 4 = 3840000.
																        	resizeScale=resizeScale/2;
																        }
				
																	        
																        // decode with inSampleSize
																        opts.inJustDecodeBounds = false;
																        opts.inSampleSize = resizeScale;
																        
																        FileInputStream bis2 = new FileInputStream(f);
				
																        bitmap = BitmapFactory.decodeStream(bis2, null, opts);
				
																        try {
																            bis2.close();
																        } catch (IOException e) {
																            e.printStackTrace();
																        }
																	        
																	        
																	    } catch (FileNotFoundException e1) {
																	    	// An unreadable file must not place the previous image's placeholder.
																	    	bitmap = null;
																		}
																		
				
																	      
												
										                			}
																	
																
	                																if(bitmap != null){
												
							                		   							boolean coloc = false;
							                		   							int q = 0;
												                   	        	final int max = mgameview.num_huecos; // Max buscara en los primeros huecos:
												                   	        	
												                   	        	// Searches the first num_huecos cells starting at
												                   	        	// pp, wrapping past num_huecos back to cell 1.
												                   	        	// Example with num_huecos 4 and pp 3: cells 3, 4, 1,
												                   	        	// 2.
												                   	        	for (int vueltas = 0; vueltas < max; vueltas++) {
												                   	        		while (pp+vueltas > max ) {
											     
																        			pp=pp-max;
												                       
																        		}
												                   	        	
												                   	        	
												                   	        	if (!mgameview.colocaFoto[pp+vueltas]){

												                   	                    pp=pp+vueltas;
												                   	                  
												                   	                    // The EXIF rotation must be set before
												                   	                    // define_bmpObjeto builds the cell bitmap.
												                   	                    fRotation(i, pp);
				
												                   	                 

												                   	                    define_bmpObjeto(pp);

												                   	                    q=pp;
												                   	                    // Progress is reported halfway through and at the
												                   	                    // end of each image: with max 100 and tot 4, image i
												                   	                    // = 1 reports 37, then 50.
												                   	                    mProgressDialog1.setProgress((int)((mProgressDialog1.getMax()*(float)(i+0.5))/tot)); 
												                   	                    // Writes the decoded image, not the cell-sized one,
												                   	                    // as bitmap<pp>.jpg and records pp in numBitmapSD.
												                   	                    saveFondo(pp,q);
												                   	                    mProgressDialog1.setProgress((int)((mProgressDialog1.getMax()*(float)(i+1))/tot)); 

													        					        bitmap = bmpVacio;

													        					        coloc = true;
													        					        break;
												                   	                    
												                   	                }
												                   	                
												                   	                
												                   	            }
												                   	        	// Fallback when the first range had no free cell:
												                   	        	// searches cells 1–10 starting at num_huecos+1 for
												                   	        	// one with no photo and no saved file. Such a cell
												                   	        	// gets its giro and its saved file, but no cell
												                   	        	// bitmap is built here.
												                   	        	pp = max+1;
												                   	        	if(q == 0)
							               		   							for (int vueltas = 0; vueltas < 10; vueltas++) {
						                  	        		
						                  	        		
						                  	        		while (pp+vueltas > 10 ) {
																        			
						                  	        			pp=pp-10;  
						                       
						                  	        		}
						                  	        	
						                   	        			if (!mgameview.colocaFoto[pp+vueltas] && numBitmapSD[pp+vueltas] == 0){

						                   	                    pp=pp+vueltas;
						                   	                 

						                   	                    fRotation(i, pp);

							                   	                 // The rotation goes straight into the view's giro
							                   	                 // because define_bmpObjeto, which would apply it,
							                   	                 // isn't called on this path.
							                   	                 GameViewCollage.giro[pp] = rotationAngle[pp];

							                   	        	
							                   	                q=pp;
						                   	                    mProgressDialog1.setProgress((int)((mProgressDialog1.getMax()*(float)(i+0.5))/tot)); 
						                   	                    saveFondo(pp,q);
						                   	                    mProgressDialog1.setProgress((int)((mProgressDialog1.getMax()*(float)(i+1))/tot)); 
				

							        					        bitmap = bmpVacio;
							        					        coloc = true;
							        					        break;
						                   	                    
						                   	                }
						                   	                
						                   	                
						                   	            }
						
												                   	        // No free cell for this image, so the remaining
												                   	        // images are skipped.
												                   	        if(!coloc){
												                   	        	i=tot;
												                   	        }
			                				} else {     
			                					// An image that couldn't be decoded dismisses the
			                					// dialog and shows an error toast on the UI thread;
			                					// the loop goes on with the next path.
			                					mProgressDialog1.dismiss();
	    	    	        							mActivity.runOnUiThread(new Runnable() {
	            		 	        				    public void run() {	            		 		        					        
	            		 	        					        		  Toast aviso = Toast.makeText(mContext, R.string.terror, Toast.LENGTH_LONG);
	            		 	        					        		  aviso.setGravity(Gravity.CENTER, 0, 0); 				        					  
	            		 	        					        		  aviso.show();
	            		 	        				    }
	            		 	        				});                							
			                				}
											 
									                		   				
												            	
															}
															
	            		 							mgameview.defin_rect(selec_objeto);
	    	    	        						
	    	    	        						// Cleared once loaded: fRotation reads the paths on this thread.
	    	    	        						Arrays.fill(selectedImage1, "");
	    	    	        						mProgressDialog1.dismiss();
									    			      }
									    				}.start();
									    				    			

	    		}
	    		   
				
				
				
	    	}else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
	            // Without an output URI (the Samsung path), the result intent's URI is tried; a
	            // null intent throws inside the try and is ignored.
	            if (selectedImage  == null) {
	                try {
	                	selectedImage = data.getData();
	                } catch (Exception e) {
	                }
	            }
	            
	            if (selectedImage  == null) {
	            	
	            	Cursor myCursor = null;
	            	
	            	try {

	            	String[] largeFileProjection = {
	            			MediaStore.Images.ImageColumns._ID,
	            			MediaStore.Images.ImageColumns.DATA,
	            			MediaStore.Images.ImageColumns.DATE_TAKEN};
	            	String largeFileSort = MediaStore.Images.ImageColumns._ID + " DESC";
	            	 // Last resort: the newest MediaStore image by _ID, accepted only if its
	            	 // DATE_TAKEN is later than hora_foto, the moment fFoto started.
	            	 myCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, largeFileProjection, null, null, largeFileSort);
	            	 myCursor.moveToFirst();
	            	
	            	 // It suffices to get the latest (index = 0) picture.

	            	 String largeImagePath = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
	            	 Uri tempCameraPicUri = Uri.fromFile(new File(largeImagePath));
	            	 
            		   if (tempCameraPicUri != null) {
            			   Date dateOfPicture = new Date(myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN)));
	            	            if (dateOfPicture != null) {
	            	            	if(dateOfPicture.after(new Date(hora_foto)))
	            	            		 selectedImage = tempCameraPicUri; 
	            	            }
            		   }
	      
	            	
	            	
		      		  
		      	 }catch (Exception e) {
		      		 
		      	}finally {
	            	if (myCursor != null) {
	            		myCursor.close();
	            	}
		      }
		     
	            	
	            	
	            }   
	            
	             // Same two-pass subsampling as the gallery loader, but read through the content
	             // resolver so both file and content URIs work.
	             if (selectedImage != null) { // from camera
	            	 try {
		            	 
		            	 InputStream is = getContentResolver().openInputStream(selectedImage);    
		            	 
	            		 BufferedInputStream bis = new BufferedInputStream(is);
	        	        
		 		        // Decode image size
		 		        BitmapFactory.Options opts = new BitmapFactory.Options();
		 		        opts.inJustDecodeBounds = true;
		        	 
	            		 BitmapFactory.decodeStream(bis, null, opts);

	 		         
	            		 try {
	            			 bis.close();
	            		 } catch (IOException e) {
	            			 e.printStackTrace();
	            		 }
	        	        
		        	      
		 		        
	         	        int resizeScale = 1;
	         	        int anc = opts.outWidth;
	         	        int alt = opts.outHeight;		
	         	        int alt1b = Math.min(anc, alt);
	         	        int anc1b = Math.max(anc, alt);
	         	        while(anc1b/2 >= 800 && alt1b/2 >=  480){
	         	        	alt1b = alt1b/2;
	         	        	anc1b = anc1b/2;
		 	        		resizeScale*=2;
	         	        }
	         	       if(anc1b*2*alt1b*2*4 >= 5000000){
	         	        while(anc1b*alt1b*4 >= 5000000){
	         	        	alt1b = alt1b/2;
	         	        	anc1b = anc1b/2;
		 	        		resizeScale*=2;
	         	        }
		 	        	
	         	       }else{
	         	        	resizeScale=resizeScale/2;
	         	        }
	         	       
		 	        	opts.inJustDecodeBounds = false;
		 	        	opts.inSampleSize = resizeScale;

		 	        	is = getContentResolver().openInputStream(selectedImage); // reset stream
		 	        	BufferedInputStream bis1 = new BufferedInputStream(is);
		 	        	bitmap = BitmapFactory.decodeStream(bis1, null, opts);

		 	        	try {
				            	bis1.close();
					    } catch (IOException e) {
					       e.printStackTrace();
					    }
		 	        	 
	         	    } catch (FileNotFoundException e) {
	         	    }
	        	  
	        	  
			       		// Temp.jpg is deleted whichever URI was used.
			       		file = new File(mScreenshotPathAux + File.separator + "Temp.jpg");
						if (file.exists()) {
							try {
								file.delete();
							} catch (Exception e) {}
				}
	          }
	            else {  // miniatura devuelta por la camara:
	        	  
	        		  // With no URI at all, the small bitmap a camera app may return in the "data"
	        		  // extra is used.
	        		  try{
	        			  if (data != null && data.hasExtra("data")) {
	        				  bitmap = data.getParcelableExtra("data");
	        			  }

	        		  }catch (Exception e) {
	        		  }
	          }
	          
		      if (bitmap == null) {
		            Toast.makeText(this, R.string.terror,  Toast.LENGTH_LONG).show();       	
		      }else{
				  
		    	  // The ORIENTATION column is read only when the URI query yields a row; otherwise
		    	  // rotationAngle keeps its value.
		    	  Cursor c = selectedImage != null ? getContentResolver().query(selectedImage,new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null) : null;
		            if (c != null && c.moveToFirst()) {
		            	rotationAngle[selec_objeto] = c.getInt(0);
		            }
		            if (c != null) {
		            	c.close();
		            }
		    	  
		    	  // The photo goes into the selected cell, which onSingleTapUp required to be an
		    	  // empty photo cell before fFoto ran.
		    	  define_bmpObjeto(selec_objeto); 
		    	  
					saveFondo(selec_objeto, selec_objeto);
					
			        bitmap = bmpVacio;

			        selectedImage = null;	      
		
		      }
	        
	    	} 
	        
	
	    }
	    

	    /**
	     * Reads the EXIF orientation of picked path i and sets cell q's rotation: 6 → 90, 3 → 180,
	     * 8 → 270. Any other value, or an unreadable file, leaves rotationAngle[q] unchanged.
	     */
	    public void fRotation(int i , int q) {
	    	
	    	try {
				  ExifInterface exif = new ExifInterface(selectedImage1[i]);
				  String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
				  int orientation = orientString != null ? Integer.parseInt(orientString) :  ExifInterface.ORIENTATION_NORMAL;
				
				  if(orientation == 6)
					  rotationAngle[q] = 90;
				  if(orientation == 3)
					  rotationAngle[q] = 180;
				  if(orientation == 8)
					  rotationAngle[q] = 270;
	    	}catch (IOException e) {
					e.printStackTrace();
				}
	      
	    }
	    
	    /**
	     * Fits the static bitmap to cell pp: scaled to cover the cell in both directions, rotated
	     * by rotationAngle, and drawn with the overflow split into equal margins. Example: 1000 ×
	     * 750 at 90° into a 300 × 300 cell becomes 750 × 1000, scale max(0.4, 0.3) = 0.4, a 300 ×
	     * 400 result and margins 0 and 50.
	     */
	    public void define_bmpObjeto(int pp) {

			if(bitmap != null){

					int ancho_orig = bitmap.getWidth();
					int alto_orig = bitmap.getHeight();
						
					int ancho_bm,alto_bm;
					// Quarter turns swap width and height before the scale is chosen.
					if(rotationAngle[pp] == 0 || rotationAngle[pp] == 180  || rotationAngle[pp] == -180){
						ancho_bm = ancho_orig;
						alto_bm = alto_orig;
					}else{
						ancho_bm = alto_orig;
						alto_bm = ancho_orig;
					}

					// anc_objeto holds floats (it is restored with getFloat), so these are float
					// divisions.
					final float escala = Math.max(mgameview.anc_objeto[pp]/ancho_bm, mgameview.alt_objeto[pp]/alto_bm);
					
					Matrix mat = new Matrix();
			        mat.postScale(escala, escala);
	 	         mat.postRotate(rotationAngle[pp]);

					mgameview.bmpObjeto[pp] = Bitmap.createBitmap(bitmap, 0, 0, ancho_orig, alto_orig, mat, true);
	
					float margenX =(escala*ancho_bm - mgameview.anc_objeto[pp])/2f;
					float margenY =(escala*alto_bm - mgameview.alt_objeto[pp])/2f;
						   
					// The cell is marked filled before pintar_objeto is called.
					mgameview.colocaFoto[pp] = true;
					
					mgameview.pintar_objeto(pp, margenX, margenY);

			}
	    }	    	
	    
	    
	    /**
	     * Rebuilds cell selec's bitmap from its saved file at the current giro and mirror setting.
	     * An empty cell, or a file that can't be decoded, resets the cell to the empty base
	     * bitmap.
	     */
	    public static void define_bmpObjeto_gc(final int selec,final int signo) {  // 0 Por defecto Normal, 1 factor eje X, 2 factor eje Y
	    	
			if(mgameview.colocaFoto[selec]){  

		        		opts.inJustDecodeBounds = true;
			        	BitmapFactory.decodeFile(mScreenshotPathAux + File.separator +"bitmap" + numBitmapSD[selec] + ".jpg", opts);
			        
				        int resizeScale = 1;
				        int anc = opts.outWidth;
				        int alt = opts.outHeight;			
	
			        	// Halves while both halved sides stay at least the cell's longer side.
			        	// Example: file 2000 × 1500, cell 300 × 400: 1000 × 750 passes, 500 × 375
			        	// fails, so inSampleSize is 2.
			        	while(anc/2 >= Math.max(mgameview.anc_objeto[selec], mgameview.alt_objeto[selec]) && alt/2 >=  Math.max(mgameview.anc_objeto[selec], mgameview.alt_objeto[selec])){

			        		anc=anc/2;
			        		alt=alt/2;
							resizeScale *=2;
			        	}
					  
						opts.inJustDecodeBounds = false;
			        	opts.inSampleSize = resizeScale;
			        	
			        	Bitmap auxPage = BitmapFactory.decodeFile(mScreenshotPathAux + File.separator +"bitmap" + numBitmapSD[selec] + ".jpg", opts);
			        	
			        	if(auxPage != null){
			        		
							int ancho_orig = auxPage.getWidth();
							int alto_orig = auxPage.getHeight();
							
							// The old bitmap size is read before the bitmap is replaced; only the
							// signo branches use it.
							int ancho_viejo = 1, alto_viejo = 1;
							if(signo!=0){
								ancho_viejo = mgameview.bmpObjeto[selec].getWidth();
								alto_viejo = mgameview.bmpObjeto[selec].getHeight();
							}
							
								
							int ancho_bm,alto_bm;
							if(mgameview.giro[selec] == 0 || mgameview.giro[selec] == 180  || mgameview.giro[selec] == -180){
								ancho_bm = ancho_orig;
								alto_bm = alto_orig;
							}else{
								ancho_bm = alto_orig;
								alto_bm = ancho_orig;
							}
			
			
							final float escala = Math.max(mgameview.anc_objeto[selec]/ancho_bm, mgameview.alt_objeto[selec]/alto_bm);
							
							Matrix mat = new Matrix();
							mat.postScale(escala, escala);
					 	    mat.postRotate(mgameview.giro[selec]);
	
							if(mgameview.reflex_objeto[selec] == 1){ 
								mgameview.bmpObjeto[selec] = mgameview.reflejoDrawFotos(Bitmap.createBitmap(auxPage, 0, 0, ancho_orig, alto_orig, mat, true));	
								
							}else{
								mgameview.bmpObjeto[selec] = Bitmap.createBitmap(auxPage, 0, 0, ancho_orig, alto_orig, mat, true);
							}
							
						
							// Both branches swap the roles of x and y around the cell centre
							// (anc_objeto and alt_objeto over 2·deform_objeto), scaled by
							// escalaGiro; signo 1 offsets by the old height, the other branch by
							// the old width.
							if(signo!=0){
								float auxX = mgameview.x_objeto[selec];
								float auxY = mgameview.y_objeto[selec];
								float escalaGiro;
								if(mgameview.giro[selec] == 0 || mgameview.giro[selec] == 180  || mgameview.giro[selec] == -180){
									
									escalaGiro = (escala*ancho_orig)/alto_viejo;
								}else{
									escalaGiro = (escala*alto_orig)/alto_viejo;
								}
								if(signo == 1){

									mgameview.x_objeto[selec] = -alto_viejo*escalaGiro + mgameview.anc_objeto[selec]/(2*mgameview.deform_objeto[selec]) + (-auxY + mgameview.alt_objeto[selec]/(2*mgameview.deform_objeto[selec]))*escalaGiro;
				
									mgameview.y_objeto[selec] = -(-auxX + mgameview.anc_objeto[selec]/(2*mgameview.deform_objeto[selec]))*escalaGiro + mgameview.alt_objeto[selec]/(2*mgameview.deform_objeto[selec]);
								}else{
									
									mgameview.y_objeto[selec] = -ancho_viejo*escalaGiro + mgameview.alt_objeto[selec]/(2*mgameview.deform_objeto[selec]) + (-auxX + mgameview.anc_objeto[selec]/(2*mgameview.deform_objeto[selec]))*escalaGiro;
				
									mgameview.x_objeto[selec] = -(-auxY + mgameview.alt_objeto[selec]/(2*mgameview.deform_objeto[selec]))*escalaGiro + mgameview.anc_objeto[selec]/(2*mgameview.deform_objeto[selec]);
								}
								
							}
			        	
			        	}else{
			        		
			        		// The file couldn't be decoded, so the cell returns to the empty
			        		// state.
			        		mgameview.giro[selec] = 0;
			        		mgameview.bmpObjeto[selec] = mgameview.Crea_basefotocollage(selec);
			        		numBitmapSD[selec] = 0;
			        		rotationAngle[selec] = 0;
			        		mgameview.colocaFoto[selec] = false;
			        		mgameview.pintar_objeto(selec, 0, 0);
			        		
				
			        	}
					
			}else{
				// An empty cell is redrawn with its base bitmap and its rotation data reset.
				mgameview.giro[selec] = 0;
				numBitmapSD[selec] = 0;
        		rotationAngle[selec] = 0;
				mgameview.bmpObjeto[selec] = mgameview.Crea_basefotocollage(selec);
        		mgameview.pintar_objeto(selec, 0, 0);
			}
	    }
	    
	    /**
	     * Puts a clean, cell-sized copy of cell selec's saved photo into BitmapAuxBase, with the
	     * same subsampling, scaling, giro rotation and mirror step as define_bmpObjeto_gc, and
	     * leaves the cell bitmap alone. An empty cell or unreadable file gives bmpVacio, which the
	     * callers then copy into the cell.
	     */
	    public static void define_bmpQuitaFiltros(int selec) {
			if(mgameview.colocaFoto[selec]){ 
        		opts.inJustDecodeBounds = true;
	        	BitmapFactory.decodeFile(mScreenshotPathAux + File.separator +"bitmap" + numBitmapSD[selec] + ".jpg", opts);
	        	
		        	int resizeScale = 1;
		        	int anc = opts.outWidth;
		        	int alt = opts.outHeight;			

		        	while(anc/2 >= Math.max(mgameview.anc_objeto[selec], mgameview.alt_objeto[selec]) && alt/2 >=  Math.max(mgameview.anc_objeto[selec], mgameview.alt_objeto[selec])){

			        	anc=anc/2;
			        	alt=alt/2;
					  	resizeScale *=2;
		        	}
			        	
				  	opts.inJustDecodeBounds = false;
		        	opts.inSampleSize = resizeScale;
		        	
		        	Bitmap auxPage = BitmapFactory.decodeFile(mScreenshotPathAux + File.separator +"bitmap" + numBitmapSD[selec] + ".jpg", opts);
		        	
		        	
		        	if(auxPage != null){
		        		
						int ancho_orig = auxPage.getWidth();
						int alto_orig = auxPage.getHeight();
						
							
						int ancho_bm,alto_bm;
						if(mgameview.giro[selec] == 0 || mgameview.giro[selec] == 180  || mgameview.giro[selec] == -180){
							ancho_bm = ancho_orig;
							alto_bm = alto_orig;
						}else{
							ancho_bm = alto_orig;
							alto_bm = ancho_orig;
						}
		
		
						final float escala = Math.max(mgameview.anc_objeto[selec]/ancho_bm, mgameview.alt_objeto[selec]/alto_bm);
						
						Matrix mat = new Matrix();
						mat.postScale(escala, escala);
				 	    mat.postRotate(mgameview.giro[selec]);

						BitmapAuxBase = Bitmap.createBitmap(auxPage, 0, 0, ancho_orig, alto_orig, mat, true);
							
						
						if(mgameview.reflex_objeto[selec] == 1){								
							BitmapAuxBase = mgameview.reflejoDrawFotos(BitmapAuxBase.copy(Config.ARGB_8888,true));
							
						}
			        	
		        	}else{
		        		BitmapAuxBase = bmpVacio;
		        	}
				
      
        	}else{
        		BitmapAuxBase = bmpVacio;
        		
        	}
	    }
	    
	    
	    /**
	     * Records pp as cell q's file number, then writes the static bitmap as JPEG at quality 100
	     * to bitmap<pp>.jpg, replacing an older file. numBitmapSD[q] is set even if writing then
	     * fails. Each failure returns false with a toast posted through runOnUiThread, because the
	     * gallery loader calls this from a worker thread.
	     */
	    public Boolean saveFondo(int pp, int q) {

	    		try {
	    			numBitmapSD[q] = pp;
	    			if(ensureSDCardAccess()){		    				

	    				File file1 = new File(mScreenshotPathAux + File.separator +"bitmap" + pp + ".jpg");
	    			
	    				if (file1.exists())
							file1.delete();
	    			
	    				FileOutputStream fos;	    			 
	    		         try {
	    		        	 
	    		        	 fos = new FileOutputStream(file1);
	    		        	 Bitmap.createBitmap(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, fos);

	    		        	 fos.close();
	    		         } catch (FileNotFoundException e) {
	    		             Log.e("SetVideo", "FileNotFoundException", e);
	    		             mActivity.runOnUiThread(new Runnable() {
	        		 	        public void run() {

	        		 	        		Toast aviso = Toast.makeText(mContext, R.string.tnosaved, Toast.LENGTH_LONG);
	        		 	        		aviso.setGravity(Gravity.CENTER, 0, 0); 				        					  
	        		 	        		aviso.show();
	        			        		
	        		 	        }
	    		             });
	    		             return false;
	    		         } catch (IOException e) {
	    		             Log.e("SetVideo", "IOEception", e);
	    		             mActivity.runOnUiThread(new Runnable() {
	        		 	        public void run() {
	        		        
	        		 	        		Toast aviso = Toast.makeText(mContext, R.string.tnosaved, Toast.LENGTH_LONG);
	        		 	        		aviso.setGravity(Gravity.CENTER, 0, 0); 				        					  
	        		 	        		aviso.show();
	        			        		
	        		 	        }
	    		             });
	    		             return false;
	    		         }
    				
	    			}else{
	    				
	    				mActivity.runOnUiThread(new Runnable() {
    		 	        	public void run() {
    		 	        		
    				        		Toast aviso = Toast.makeText(mContext, R.string.tnosaved, Toast.LENGTH_LONG);
    				        		aviso.setGravity(Gravity.CENTER, 0, 0); 				        					  
    				        		aviso.show();
    					        		
    		 	        	}
    					});
    	 			    Log.e("SetVideo", "caso1");
	    				return false;
	    				
	    			}

    		
    			} catch (Exception e) {
					mActivity.runOnUiThread(new Runnable() {
				 	        public void run() {

				 	        		Toast aviso = Toast.makeText(mContext, R.string.tnosaved, Toast.LENGTH_LONG);
				 	        		aviso.setGravity(Gravity.CENTER, 0, 0); 				        					  
				 	        		aviso.show();
					        		
				 	        }
					});
			    	Log.e("SetVideo", "caso2", e);
	    		    return false;
    			}
	    
    		return true;
	    }
	    
	    
	    /**
	     * True when the aux folder exists or mkdirs creates it, missing parent folders included.
	     */
	    boolean ensureSDCardAccess() {
	  	  
	  		    carpeta = new File(mScreenshotPathAux);
	  		    return carpeta.exists() || carpeta.mkdirs();
	  	}
	    
// ##################################################################  FIN CARGAR FOTO  #########################################################################
  	
	public void fatras(View v) {
		mVibrator.vibrate(10);
		// Asks before leaving: OK finishes the activity, cancel only closes the dialog.
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		View dialog_exit = getLayoutInflater().inflate(R.layout.dialog_exit, null); 
        alert.setView(dialog_exit);       

        Button btn_cancel = (Button)dialog_exit.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mVibrator.vibrate(10);
                alert.dismiss();
            }
        });  
        
        Button btn_ok = (Button)dialog_exit.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mVibrator.vibrate(10);
                finish();
                alert.dismiss();
            }
        });   
        alert.show();
	}    
	@Override
	public void onBackPressed() {
		// Back moves the task to the background without finishing the activity; leaving for good
		// goes through fatras.
		moveTaskToBack(false); 
	}
	
	
	   /* ########################################  PINTAR INDICADORES EN CAS0: MENU  ########################################################################## */

	 class ImageAdapter extends BaseAdapter {
		
		
		/**
		 * Tile drawables; caso says which gallery the adapter serves: 0 frames, 1 filters, 2
		 * fonts.
		 */
		private Integer[] ThumbIds;
		private int caso;
		/**
		 * Positions whose tile gets the tick; -1 marks none.
		 */
		private int nfiltro, nfuente;
		
		/**
		 * The Context argument isn't kept; inflation and resources come from the enclosing
		 * activity.
		 */
		public ImageAdapter(Context c, Integer[] ThumbIds,int caso) {
			this.ThumbIds = ThumbIds;
			this.caso = caso;
			nfiltro = -1;
			nfuente = font;

		}
		@Override
		public int getCount() { return ThumbIds.length; }
		@Override
		public Object getItem(int position) { return position; }
		@Override
		public long getItemId(int position) { return position; }
		
		/**
		 * Does nothing while this adapter's panel is hidden. Redraws are posted with
		 * runOnUiThread, so refresh can be called from a worker thread.
		 */
		public void refresh(){
			
			if((caso==1 && linfiltroObjeto.getVisibility() == View.VISIBLE)){ // FILTROS
				// Code to tile position: 1–8 become 0–7 and 101–110 become 8–17 (104 → 11). Code 0
				// gives -1, which highlights the separate no-filter tile instead.
				nfiltro = (filtro[selec_objeto] < 100) ? filtro[selec_objeto]-1 : filtro[selec_objeto]-92-1;
				if(nfiltro == -1)
					mActivity.runOnUiThread(new Runnable() { public void run() { ifxnnormal.setBackgroundDrawable(getResources().getDrawable(R.drawable.fxnnormal_sel)); } });
				else
					mActivity.runOnUiThread(new Runnable() { public void run() { ifxnnormal.setBackgroundDrawable(getResources().getDrawable(R.drawable.fxnnormal)); } });
				mActivity.runOnUiThread(new Runnable() {
		
							 public void run() {
							 
								 notifyDataSetChanged();
											 				    
						        }
						 });
	        }else if (caso==2 &&  linFuentesEditor.getVisibility() == View.VISIBLE) { // FUENTES:
	    			// Ticks the active text's font, or the default font when no text is active.
	    			if(texto_activo > -1 && Id_objeto[texto_activo] == 2){
	    				nfuente = Matfont[texto_activo];
	    			}else{
	    				nfuente = font;
					}
			   		mActivity.runOnUiThread(new Runnable() {
			
						 public void run() {
							 
							 notifyDataSetChanged();
										 				    
					        }
			   		});
	        
	       }else if (caso==0 && linCollages.getVisibility() == View.VISIBLE) { // COLLAGES  
			   		mActivity.runOnUiThread(new Runnable() {
			
				 		    public void run() {
				 		    	notifyDataSetChanged();				 				    
						 }
					 });

	       }

		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			// New tiles get a square ancho_col size; recycled views keep their size and only have
			// their image and tick reset.
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				
				convertView = getLayoutInflater().inflate(R.layout.item_list_items, parent,false);
				convertView.setLayoutParams(new Gallery.LayoutParams(ancho_col, ancho_col));
				convertView.setPadding(0, 2, 0, 2);
				
				             
			}
			
			convertView.findViewById(R.id.image).setBackgroundDrawable(getResources().getDrawable(ThumbIds[position]));
			         
			// The tick shows on the current frame (matched through mThumbIdsOrden), the filter
			// position from refresh, or the font position.
			if(	(caso==0 && mgameview.casoFrame == mThumbIdsOrden[position]) || 
				(caso==1 && position == nfiltro) || 
				(caso==2 && position == nfuente)){
				((ImageView) convertView.findViewById(R.id.seleccionado)).setVisibility(View.VISIBLE);
			}else{
				((ImageView) convertView.findViewById(R.id.seleccionado)).setVisibility(View.GONE);
			}
			
			return convertView;
		}

	}
	 /* ################################################  FIN LISTAS  ##################################################### */
}
