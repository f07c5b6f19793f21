/*
 * Runs the collage editing surface: it lays out the photo slots of the frame chosen by casoFrame,
 * paints photos, frame, decorative items, selection handles and a scroll bar, and turns touches
 * into drags, swaps, 90-degree turns, pinch zooms, mirroring, text resizing and rotation, and
 * placement of the Blur circle. Index 0 is the frame, 1 to 10 are photo slots, and 11 up to
 * MainCollage.max_objetos are items with Id_objeto 2; all of them are kept in parallel arrays,
 * many static and shared with MainCollage. define_bases and empezar must run first. defin_rect
 * then turns each index's state into source, destination and handle rectangles, which onDraw
 * paints from and the hit tests read. Zooming one slot plays a five-step animation counted by
 * tiempoAmpliando, after which ampliado switches every method to the zoomed layout, and
 * isclickcamara rebuilds the finished collage at 800 by 800 pixels from the saved photo files.
 */
package com.zalsatro.photoframegram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class GameViewCollage extends SurfaceView {

	/**
	 * Redraw thread for this view: surfaceCreated calls comenzar only after layout and rects are
	 * ready, and surfaceDestroyed calls parar.
	 */
	GameLoopThreadCollage gameLoopThread1;

	private SurfaceHolder holder;

	/**
	 * Static result of isclickcamara: an 800 by 800 composite of the placed photos, the frame and
	 * the items with Id 2, or null when there was nothing to draw.
	 */
	static Bitmap fotofinal;

	Bitmap fotofinalAuxOla;
    /**
     * Set from selec_objeto when the rectAmpliar button is pressed. defin_rect, onDraw,
     * contieneTexto, mover_todos and the hit tests read it as the slot whose zoomed layout is in
     * effect, so it has to be a photo index from 1 to 10 while ampliado is true.
     */
    int objAmpliado;//indica el objeto ampliado
	Bitmap fotofinalAuxRef;

	/**
	 * Indices 1 to num_huecos hold either a loaded photo or the placeholder from
	 * Crea_basefotocollage. Slots past num_huecos get MainCollage.bmpVacio in cambiaFrame, and
	 * indices above 10 hold item bitmaps such as the text that setfont renders. bmpObjeto[0] is
	 * not drawn here, because the frame comes from framescaled. Every per-index array is sized
	 * max_objetos+1 so that indices can start at 1.
	 */
	static Bitmap[] bmpObjeto = new Bitmap[MainCollage.max_objetos+1];//guarda cada objeto con sus efectos
	/**
	 * Width of each index in view pixels: the design width times proporcView for a slot, the view
	 * width for the frame at index 0, and the rendered bitmap width for an item. alt_objeto is the
	 * matching height.
	 */
	static float[] anc_objeto = new float[MainCollage.max_objetos+1];
	static float[] alt_objeto = new float[MainCollage.max_objetos+1];
	/**
	 * The meaning depends on the index. For a photo slot it is minus the left edge of the visible
	 * window inside bmpObjeto, which is why defin_rect starts rect1 at -x_objeto. For an item
	 * above 10 it is the item's center in view coordinates, and for index 0 it is the frame's left
	 * edge. y_objeto follows the same rules vertically.
	 */
	static float[] x_objeto = new float[MainCollage.max_objetos+1];
	static float[] y_objeto = new float[MainCollage.max_objetos+1];
	/**
	 * Top-left corner of a photo slot on screen, set as x_pos_base*proporcView plus the frame's
	 * x_objeto[0]. Scrolling the background moves it through dif_x_base in mover_todos.
	 */
	static float[] x_objeto_base = new float[MainCollage.max_objetos+1];
	static float[] y_objeto_base = new float[MainCollage.max_objetos+1];
	/**
	 * Rotation in degrees. Photos change in steps of 90 through girar, which keeps the value
	 * between -360 and 360 exclusive; text items take any angle from fGirarTexto. giroPuntoX and
	 * giroPuntoY read the entry of the selected index.
	 */
	static Integer[]  giro = new Integer [MainCollage.max_objetos+1];
	/**
	 * Mirror state, 1 or -1. The rectReflex button flips the sign and mirrors bmpObjeto at once,
	 * and isclickcamara mirrors the exported slot only when the value is 1.
	 */
	static Integer[] reflex_objeto = new Integer[MainCollage.max_objetos+1];
	/**
	 * Text size of each item, kept within 15 to 270 by fGirarTexto and isclickZoom; setfont reads
	 * it whenever it rebuilds the item bitmap.
	 */
	static Integer[]  Mattextsize = new Integer [MainCollage.max_objetos+1];
	/**
	 * Fixed tilt of each slot in degrees, set by define_bases for the chosen frame. onDraw and
	 * isclickcamara rotate the canvas by it around the slot's center, and the handle hit tests
	 * rotate their boxes by it through giroPuntoCollageX and giroPuntoCollageY.
	 */
	static Integer[]  giroCollage = new Integer [MainCollage.max_objetos+1];
	/**
	 * Zoom factor of the photo inside its slot. The source window is the slot size divided by this
	 * value, so in a 400-pixel slot with a factor of 2 only 200 bitmap pixels show, each drawn
	 * twice as large. isclickZoom multiplies it on a pinch.
	 */
	static float[] deform_objeto = new float[MainCollage.max_objetos+1];
	/**
	 * Source rectangle inside bmpObjeto for each index, rebuilt by defin_rect and
	 * defin_rect_apano; surfaceCreated allocates entries 1 to 20 only.
	 */
	Rect[] rect1_objeto = new Rect[MainCollage.max_objetos+1];
	/**
	 * Index 0 is created by empezar. onDraw uses these as drawing targets, and the touch code uses
	 * them as hit boxes.
	 */
	static RectF[] rect2_objeto = new RectF[MainCollage.max_objetos+1];//define los bordes de cada objeto
	/**
	 * Text of each item. setfont splits it on newlines and draws one bitmap line per piece.
	 */
	static String[] texto = new String [MainCollage.max_objetos+1];
	static int textsize;
	int MattextsizeOld;
	/**
	 * True once a slot holds a placed photo. It enables the photo buttons in pintaBotonesFoto and
	 * onTouchEventMio, and istocado returns false for a slot without a photo, so no drag starts
	 * there.
	 */
	static Boolean[] colocaFoto = new Boolean [MainCollage.max_objetos+1];

	/**
	 * Position of the dragged thing when the drag began: the selected index's x_objeto, or the
	 * Blur center in Blur mode. Each move adds the whole finger offset since ACTION_DOWN to this
	 * value, so rounding does not pile up across events. fpermutar also hands it to the slot it
	 * swaps with.
	 */
	float x_objeto_evAnt;//estas 2 sirven para el evento
	float y_objeto_evAnt;

	/**
	 * Finger distance from the text center when the rectGirar handle was pressed; fGirarTexto
	 * turns later changes of that distance into a change of text size.
	 */
	int dist_Giro_ant;

	/**
	 * Design coordinates in define_bases assume a view 480 pixels wide, and multiplying by this
	 * value scales them. On a 1080-wide view it is 2.25, so a 473-unit slot becomes about 1064
	 * pixels.
	 */
	protected static float proporcView;	//prop entre 480 y el ancho pantalla

	float _x;// coordenadas actuales
	float _y;
	float evXAnt;// coordenadas anteriores
	float evYAnt;// del evento

	int altocanvas;
	int anchocanvas;

	/**
	 * Shorter side of the view, used as the layout width so the collage is laid out the same way
	 * in either orientation; altoview holds the longer side.
	 */
	static int anchoview;
	static int altoview;
	/**
	 * Placement of the camera and disk icons inside each slot's placeholder bitmap, in slot
	 * pixels. define_bases fills slots 1 to num_huecos, and Crea_basefotocollage reads them;
	 * y_pos_cam is the top of the camera icon and y_pos_foto the top of the disk icon.
	 */
	static float[] x_pos_cam_foto = new float[10];
	static float[] y_pos_cam = new float[10];
	static float[] y_pos_foto = new float[10];
	/**
	 * Size of both placeholder icons: 50 by 47 design units, scaled by proporcView.
	 */
	static float anc_cam_foto;
	static float alt_cam_foto;

	/**
	 * rectangulo applies this to mPaintScroll while the background is selected, so the scroll bar
	 * changes tint when it is the active target; any other selection clears it.
	 */
	private PorterDuffColorFilter FilterScroll = new PorterDuffColorFilter(0xFA34AFB2, PorterDuff.Mode.MULTIPLY);//color+transparencia

	private Paint mPaintText;
	private Paint mPaintRect;
	private Paint mPaintRectGiro;
	/**
	 * Per-slot paints carrying each photo's colour filter; index 0 draws the frame. fpermutar
	 * swaps entries along with the photos, so a filter stays with its photo.
	 */
	Paint [] mPaintObj = new Paint [11];//0 es el fondo
	private Paint mPaintScroll;
	private Paint mPaintFondo;
	private Paint paintMask;
	private Paint mPaintblanco;

	/**
	 * Side of the handle squares while a photo is zoomed: 385 times 0.2, which is 77 design units.
	 * anchCerrar below is the normal side, 50 units. Text handles use 0.8 of either, because
	 * defin_rect takes half their side as the size divided by 2.5.
	 */
	float anchCerrarAmpl;
	float anchCerrar;

    /**
     * Vertical scroll bar in the right 5.2 percent of the view. Its top is set to y_scroll
     * wherever y_scroll changes, and istocado treats a touch inside it as selecting the
     * background.
     */
    RectF rectScroll;
	float altoScroll;//altura regleta scroll
	/**
	 * Content moves this many pixels in the opposite direction for each pixel the bar moves.
	 * surfaceCreated computes it from 1130 scaled units, the view height and the bar height.
	 */
	private float velScroll;//velocidad de desplazamiento de la regleta de scroll

    /**
     * Whether the unzoomed layout needs scrolling, decided in surfaceCreated. hayScroll is the
     * live value: fAmpliar replaces it with its own test while zoomed and restores it from this
     * one on zoom out.
     */
    boolean hayScrollBase;
    boolean hayScroll;
    /**
     * y_scroll as fAmpliar saved it on zoom in. It is put back on zoom out, so the unzoomed scroll
     * position survives a zoom.
     */
    static float y_scrollSinAmpli;
    /**
     * Top of the scroll bar in view pixels, held between 0 and altoview-altoScroll by the clamps
     * in onTouchEventMio.
     */
    static float y_scroll;

	Rect dst1 = new Rect();
	Rect src1 = new Rect();
	/**
	 * Shared with the static Crea_basefotocollage. The constructor creates it, so a view has to
	 * exist before that method runs.
	 */
	static Rect dst;
	static Rect src;
	static BitmapFactory.Options options;

	/**
	 * Gesture flags. Each is set on ACTION_DOWN over its button and cleared by the ACTION_UP that
	 * performs the action. While any of them is set, the drag branches of onTouchEventMio are
	 * skipped, so one gesture cannot both press a button and move the photo.
	 */
	static Boolean girando=false;
	Boolean moviendose=false;
	Boolean cerrando=false;
    Boolean girandoIzq=false,girandoDer=false;
    Boolean ampliando=false;
    /**
     * Becomes true when the zoom-in animation reaches its fifth step and false when zoom-out
     * returns to step 0. It selects the zoomed branches in defin_rect, onDraw and the touch code.
     */
    static Boolean ampliado;
    Boolean coloreando=false;
	Boolean editando=false;
	Boolean filtrando=false;
	Boolean reflejando=false;
    Boolean fuentando=false;

	float[] dif_x = new float[MainCollage.max_objetos+1];
	float[] dif_y = new float[MainCollage.max_objetos+1];
	float[] dif_x_base = new float[MainCollage.max_objetos+1];
	float[] dif_y_base = new float[MainCollage.max_objetos+1];
	float[] x_pos_base = new float[MainCollage.max_objetos+1];
	float[] y_pos_base = new float[MainCollage.max_objetos+1];
	int numFr,numFrTot,numFrTotTiempo;//cuentan los frames de la animacion
	int casoFrame;
	private float txtSize;
	private float lineSpace;
	private int ancholine;
	private String lines[];

	Bitmap bit_frame;

	/**
	 * Frame pixels around the zoomed slot, cut out upright by fAmpliar. onDraw lays them over the
	 * zoomed photo at rectobjeto0ampli2, so the frame edge still borders the enlarged picture.
	 */
	private Bitmap encima;
	Canvas canvas1;

	/**
	 * Slot that fpermutar swaps the selected slot with; ispermutado and cambiaFrame set it before
	 * calling fpermutar.
	 */
	private int permutar;

	int fotosColoc;

	/**
	 * Number of photo slots in the current frame, 1 to 4 in define_bases. Loops over slot bitmaps
	 * stop here, while the loops over rects and paints run to 10.
	 */
	int num_huecos;

	/**
	 * Angle of the selected text when its rectGirar handle was pressed; fGirarTexto adds the
	 * finger's angle to it.
	 */
	int giroOld;

	int altReflejo,ancReflejo;

	private int alfa;

	/**
	 * Margin in pixels around the zoomed photo's rectangle, used for rectobjeto0ampli2. It is
	 * anchoview*0.007 scaled by the current zoom amount, so on a 1080-wide view with no zoom it is
	 * 7.
	 */
	int mm;

	double prop_alto;
	double prop_ancho;
	/**
	 * Radius of the circle drawn while a text item is being rotated: the distance from the item's
	 * center to the bottom-right corner of its padded, rotated bounding box, set by defin_rect.
	 * fGirarTexto keeps the handle on this circle.
	 */
	private float radioT;

	Bitmap fotofinalAux;

    /**
     * y_objeto_baseAmpliado at the start of a zoomed scroll drag; y_scroll_evAnt below records
     * y_scroll the same way.
     */
    private float y_objeto_evAntAmpliado;
    /**
     * Top of the zoomed photo in view pixels. fAmpliar starts it at anchoview*0.1, and a
     * background scroll while zoomed moves it. Zoomed positions of items and of the Blur circle
     * are measured from it.
     */
    static float y_objeto_baseAmpliado;
    private float y_scroll_evAnt;

	Rect rect_fx;

	/**
	 * Frame bitmap decoded by empezar; the draw code calls empezar again whenever it is null.
	 */
	Bitmap framescaled;
	/**
	 * Destination of encima: the zoomed slot's rectangle grown by mm on every side.
	 */
	RectF rectobjeto0ampli2;

    /**
     * Scale that makes a slot fill 80 percent of the view width when zoomed:
     * anchoview*0.8/anc_objeto. On a 1080-wide view a 432-pixel slot gets 864/432 = 2.
     */
    float[]  proporcAmpl= new float[MainCollage.max_objetos+1];
    /**
     * Step of the zoom animation, from 0 to 5. Each frame onDraw adds crec_decrecAmpliando to it,
     * and positions are interpolated by tiempoAmpliando/5.
     */
    int tiempoAmpliando = 0;
    /**
     * 1 while zooming in, -1 while zooming out and 0 when idle. While it is not 0, touches are
     * ignored and onDraw uses its animated branch.
     */
    int crec_decrecAmpliando = 0;

	Integer[] postal_fr = new Integer[4];

	Integer[] fr_Ale = new Integer[MainCollage.max_objetos+1];
	Integer[] sign_Ale = new Integer[MainCollage.max_objetos+1];
	float ang = 90f;

	Bitmap bmpRain;
	Bitmap bmpArco;
	Bitmap bmpOscuro;
    Bitmap bmpCerrar;
	Bitmap bmpGiroIzq;
	Bitmap bmpGiroDer;
	Bitmap bmpAmpliar;
	Bitmap bmpFiltrar;
	Bitmap bmpEditar;
	Bitmap bmpColor;
	Bitmap bmpFuentes;
	Bitmap bmpGirar;
	Bitmap bmpGirando;
	Bitmap bmpScroll;
	Bitmap bmpReflex;
	RectF rectCerrar;
	RectF rectGiroIzq;
	RectF rectGiroDer;
	RectF rectAmpliar;
	RectF rectFiltros;
	RectF rectReflex;

    RectF rectCerrarT;
    RectF rectEditar;
    RectF rectColor;
	RectF rectFuentes;
	RectF rectGirar;
	RectF rectGirando;

    /**
     * The view itself, read inside the surface callback to get the view size.
     */
    private GameViewCollage view;

    static {
        // Loads the native webp library when the class loads, before webpToBitmap calls libwebp.
        System.loadLibrary("webp");
    }

    public GameViewCollage(Context context) {
		super(context);
		// Created here because the static Crea_basefotocollage draws through it.
		dst = new Rect();
        // The per-index arrays are static and outlive any one view, so each new view resets them:
        // no photo placed, zoom 1, no rotation, mirror state -1, empty text and the default text
        // size.
        Arrays.fill(colocaFoto, false);
        Arrays.fill(deform_objeto, 1.0f);
        Arrays.fill(giro, 0);
        Arrays.fill(reflex_objeto,-1);
        Arrays.fill(giroCollage,0);
        Arrays.fill(texto,"");
        Arrays.fill(Mattextsize, MainCollage.auxtext);
        textsize=MainCollage.auxtext;

		// The loop thread receives this view before the surface exists, but it is only started
		// from surfaceCreated.
		holder = getHolder();
		gameLoopThread1 = new GameLoopThreadCollage(this);

		options = new BitmapFactory.Options();
		options.inPurgeable=true;
		options.inInputShareable=true;

        view = this;

		// Paints shared by all drawing. mPaintRect draws the selection outlines with 10-pixel
		// lines, mPaintRectGiro draws the rotation circle, mPaintFondo draws the black underlay
		// behind each photo, and mPaintblanco draws the white borders of the exported collage.
		mPaintText = new Paint();
		mPaintRect = new Paint();
		mPaintRectGiro = new Paint();
		mPaintObj[0] = new Paint();
		mPaintScroll = new Paint();
		mPaintRect.setColor(Color.parseColor("#29969C"));
		mPaintRect.setStrokeWidth(10);
		mPaintRect.setStyle(Paint.Style.FILL);
		mPaintRect.setAntiAlias(true);
		mPaintRectGiro.setColor(Color.parseColor("#F38003"));
		mPaintRectGiro.setStrokeWidth(5);
		mPaintRectGiro.setStyle(Paint.Style.STROKE);
		mPaintRectGiro.setAntiAlias(true);

		mPaintFondo = new Paint();
		mPaintFondo.setStyle(Paint.Style.FILL);
		mPaintFondo.setColor(Color.BLACK);

		paintMask = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mPaintblanco = new Paint();
		mPaintblanco.setStyle(Paint.Style.FILL);
		mPaintblanco.setColor(Color.WHITE);

		// Overlay and button bitmaps are decoded up front; the draw methods decode any of them
		// again if it is null.
		bmpRain = BitmapFactory.decodeResource(getResources(),R.drawable.rain, null);

		bmpArco = BitmapFactory.decodeResource(getResources(),R.drawable.arco, null);
		bmpOscuro = BitmapFactory.decodeResource(getResources(),R.drawable.oscuro, null);

        bmpCerrar = BitmapFactory.decodeResource(getResources(),R.drawable.cerrar, null);
		bmpGiroIzq = BitmapFactory.decodeResource(getResources(),R.drawable.girarizq, null);
		bmpGiroDer = BitmapFactory.decodeResource(getResources(),R.drawable.girarder, null);
		bmpAmpliar = BitmapFactory.decodeResource(getResources(),R.drawable.ampliar, null);
		bmpFiltrar = BitmapFactory.decodeResource(getResources(),R.drawable.filtrar, null);
		bmpEditar = BitmapFactory.decodeResource(getResources(),R.drawable.editar, null);
		bmpColor = BitmapFactory.decodeResource(getResources(),R.drawable.color, null);
		bmpFuentes = BitmapFactory.decodeResource(getResources(),R.drawable.fuentes, null);
		bmpGirar = BitmapFactory.decodeResource(getResources(),R.drawable.girar, null);
		bmpGirando = BitmapFactory.decodeResource(getResources(),R.drawable.girando, null);
        bmpScroll = BitmapFactory.decodeResource(getResources(),R.drawable.scroll, null);
		bmpReflex = BitmapFactory.decodeResource(getResources(),R.drawable.reflejar, null);

		rectCerrar = new RectF();
		rectGiroIzq = new RectF();
		rectGiroDer = new RectF();
		rectAmpliar = new RectF();
		rectFiltros = new RectF();
        rectReflex = new RectF();
        rectCerrarT = new RectF();
        rectEditar = new RectF();
        rectColor = new RectF();
		rectFuentes = new RectF();
        rectGirar = new RectF();
		rectGirando = new RectF();
		rectobjeto0ampli2= new RectF();

		// Layout depends on the real view size, so all sizing and restore work waits for the
		// surface callback.
		holder.addCallback(new SurfaceHolder.Callback()
		{
            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
			{
            	gameLoopThread1.parar();
            }
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
				// Example: a 1080 by 1920 view gives anchoview 1080, altoview 1920 and proporcView
				// 2.25.
				anchoview = Math.min(view.getWidth(), view.getHeight());
				altoview = Math.max(view.getWidth(),view.getHeight());
				proporcView = anchoview/480f;
                hayScrollBase=false;

				// Positive when 490 scaled units are taller than the view height left after a
				// strip of anchoScreen*2/5. With proporcView 2.25, altoview 1920 and anchoScreen
				// 1080, it is 1102.5 - (1920 - 432) = -385.5, so no scroll bar is needed.
				float espFalta = 490*proporcView
						-(altoview-MainCollage.anchoScreen*2f/5);//te falta pantalla (para tocho no ampliado)
				// The bar height works out to 0.728 of the view width, about 786 pixels at width
				// 1080.
				altoScroll = 0.052f*anchoview*350/25;//para la regleta de scroll vertical
				// At 1080 by 1920 this is (2542.5 - 1920) / (1920 - 786.24), about 0.55, so moving
				// the bar 100 pixels shifts the content about 55 pixels the other way.
				velScroll = (1130*proporcView-altoview)/(altoview-altoScroll);//para la regleta de scroll vertical

				rectScroll = new RectF(0.948f*anchoview, y_scroll, anchoview, y_scroll+altoScroll);
				if (espFalta>0) hayScrollBase =true;
				// While zoomed, fAmpliar has already chosen hayScroll, so only the unzoomed case
				// takes the base value.
				if (!ampliado) hayScroll= hayScrollBase;

				// Creates rect objects for photo slots 1 to 10 and items 11 to 20. defin_rect
				// writes into these, so it must not run before this loop.
				for (int i=1;i<=10;i++) {
					rect1_objeto[i]=new Rect();
					rect2_objeto[i]=new RectF();
					rect1_objeto[i+10]=new Rect();
					rect2_objeto[i+10]=new RectF();
				}

				// First start: lay out the frame, decode it, and give every slot a fresh
				// placeholder with reset position and effects. define_bases has to run first,
				// because empezar and pintar_objeto read the sizes, positions and frame origin it
				// sets.
				if (MainCollage.first==1) {
					define_bases();
					empezar();
					// Crea un mapa de bits para cada objeto
					for (int i=1;i<=num_huecos;i++) {
						bmpObjeto[i]=Crea_basefotocollage(i);
						pintar_objeto(i, 0, 0);
					}
				}
				else {
					// A view made anew for a recreated activity has no slots yet: they and the frame
					// come back from the restored casoFrame.
					define_bases();
					empezar();
					// Each slot gets its Paint again, with the colour filter that its restored filtro
					// calls for; the pixels of effects above 100 come back with the photo itself.
					for (int i=1;i<=10;i++) {
						mPaintObj[i] = new Paint();
						// Filter codes 4 to 8 and 104 map to paint colour filters, and any other
						// code leaves the paint plain. Codes 1 to 3 are not paint filters;
						// pintaFiltros draws them as overlays.
						switch (MainCollage.filtro[i]) {
						case 4: mPaintObj[i].setColorFilter(ColorFilterGenerator.AplicaAjusteColor(-6, 45, -24, 8)); break;
						case 5: mPaintObj[i].setColorFilter(ColorFilterGenerator.AplicaAjusteColor(0, 11, 43, 0)); break;
						case 6: mPaintObj[i].setColorFilter(ColorFilterGenerator.AplicaAjusteColor(-17, 39, 14, 0)); break;
						case 7: mPaintObj[i].setColorFilter(ColorFilterGenerator.AplicaColorFilter(1)); break;
						case 8: mPaintObj[i].setColorFilter(ColorFilterGenerator.AplicaColorFilter(2)); break;
						case 104: mPaintObj[i].setColorFilter(ColorFilterGenerator.AplicaAjusteColor(20, 0, 0, 0)); break;
						}
					}
					// Zoom state survives recreation. Other slots get the plain layout from
					// defin_rect_apano, items overlapping the zoomed slot get the zoomed mapping
					// from defin_rect, and the zoomed slot comes last because defin_rect leaves
					// the shared handle rectangles on the slot it handled last.
					if (ampliado) {
						MainCollage.selec_objeto= objAmpliado;

						for (int i = 1; i<=10;i++) {
						    if (i!=objAmpliado) defin_rect_apano(i);
                        }
                        for (int i=11;i<=MainCollage.max_objetos;i++){
                            if (!contieneTexto(i)) defin_rect_apano(i);
                            else defin_rect(i);
                        }
                        defin_rect(objAmpliado);
                        rectScroll.top=y_scroll;
                        rectScroll.bottom=y_scroll+altoScroll;
                    }else {
						// The unzoomed restore selects slot 1 and computes rects from 10 down.
						// Slot 1's call therefore comes last, and the shared photo handle
						// rectangles end up on it.
						MainCollage.selec_objeto = 1;
						for (int i = 10; i >= 1; i--) {
                            defin_rect(i+10);
							defin_rect(i);
						}
					}
                }
                // Started only after the layout and rects are in place.
                gameLoopThread1.comenzar();
            }
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            }

        });
    }

	/**
	 * Draws each entry of lines centered within the width ancholine, with baselines one line
	 * height apart. With ascent -30 and descent 8 the height is 38, so the lines sit at baselines
	 * 30, 68 and 106. setfont has to run first, since it fills lines, mPaintText, txtSize and
	 * ancholine.
	 */
	public void doCapturatexto(long elapsed, Canvas canvas1, int objeto) {
		for (int i = 0; i < lines.length; i++) {
            canvas1.drawText(lines[i], (ancholine - (int) mPaintText.measureText(lines[i]))/2, -mPaintText.ascent() + (txtSize + lineSpace) * i, mPaintText);
        }
	}

	// Base del objeto i: fondo, icono de camara e icono de disco
	public static Bitmap Crea_basefotocollage(int i) {

		// Decodes the three placeholder parts on every call and composes them at the slot size:
		// the background stretched over the whole slot, then the camera icon above and the disk
		// icon below, in the same column and at the offsets define_bases chose.
		Bitmap basefotocollage = BitmapFactory
				.decodeResource(MainCollage.mContext.getResources(),
						R.drawable.basefotocollage);
		Bitmap basefotocollagecam = BitmapFactory
				.decodeResource(MainCollage.mContext.getResources(),
						R.drawable.basecollagecam);
		Bitmap basefotocollagedisk = BitmapFactory
				.decodeResource(MainCollage.mContext.getResources(),
						R.drawable.basecollagedisk);

		// The slot size is truncated to whole pixels, so a 1064.25 by 625.5 slot gives a 1064 by
		// 625 bitmap.
		Bitmap fotofinal = Bitmap.createBitmap(
				(int) anc_objeto[i], (int) alt_objeto[i],
				Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(fotofinal);
		dst.set(0, 0, (int) anc_objeto[i], (int) alt_objeto[i]);
		canvas1.drawBitmap(basefotocollage, null, dst, null);

		dst.set((int)x_pos_cam_foto[i], (int)y_pos_cam[i], (int)(x_pos_cam_foto[i]+anc_cam_foto), (int)(y_pos_cam[i]+ alt_cam_foto));
		canvas1.drawBitmap(basefotocollagecam, null, dst, null);

		dst.set((int)x_pos_cam_foto[i], (int)y_pos_foto[i], (int)(x_pos_cam_foto[i]+anc_cam_foto), (int)(y_pos_foto[i]+ alt_cam_foto));
		canvas1.drawBitmap(basefotocollagedisk, null, dst, null);

		return fotofinal;


	}
	
	public void girarfoto_pasos(int gir){
    }
    public void algoritmo_pasos(){
    }
    public void algoritmo_pasos_reconstruye(){
    }

    public void rellenar_pasos(){
    }
    public void borrar_pasos(){
    }
    public void rehacer_pasos (){
    }
    public void deshacer_pasos(){
    }

	public void setfiltro_efectos(ColorFilter filtro){
		mPaintObj[MainCollage.selec_objeto].setColorFilter(filtro);
    }

	/**
	 * Builds item i's text bitmap from its text, colour, size and font, then updates the item's
	 * width, height and rects. Callers change Mattextsize or texto first and then call this to
	 * redraw.
	 */
	public void setfont(int i ) {
		mPaintText.setColor(MainCollage.MatinitialColor[i]);
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setAntiAlias(true);
		mPaintText.setTextSize(Mattextsize[i]);
		// The font asset is picked by the item's font index in MainCollage.Matfont.
		mPaintText.setTypeface(Typeface.createFromAsset(MainCollage.mActivity.getAssets(), MainCollage.fuentes[MainCollage.Matfont[i]]));
		// String.split drops trailing empty pieces, so text made only of newlines yields no
		// pieces. That text is then replaced, in texto as well, by a single space so there is at
		// least one line to size. Empty text yields one empty piece instead.
		lines = texto[i].split("\n");

		if (lines.length==0) {
			texto[i] = " ";
            lines = texto[i].split("\n");
		}

		// Line height runs from the top of the ascent to the bottom of the descent; with lineSpace
		// at 0, each line sits directly below the one before.
		txtSize = -mPaintText.ascent() + mPaintText.descent();
		lineSpace = txtSize * 0;

		// ancholine ends as the width of the widest line, so every line fits and can be centered.
		ancholine = (int) mPaintText.measureText(lines[0]);

		for (int h=0;h < lines.length ; h++) {

			if ( (int) mPaintText.measureText(lines[h]) > ancholine) ancholine = (int) mPaintText.measureText(lines[h]);

		}

		// The height is one line height per line, so three lines of 38 pixels give 114.
		bmpObjeto[i] = Bitmap.createBitmap(ancholine, (int) ((txtSize+lineSpace)*lines.length), Bitmap.Config.ARGB_8888);

		Canvas canvas1 = new Canvas(bmpObjeto[i]);

		doCapturatexto(1, canvas1, i);

		// Width and height follow the bitmap, so rects, hit boxes and handles match the new text
		// size.
		anc_objeto[i] = bmpObjeto[i].getWidth();
		alt_objeto[i] = bmpObjeto[i].getHeight();
		defin_rect(i);
	}
	
    /**
     * Loads the frame for casoFrame from a raw resource decoded as webp; frames are numbered from
     * 1, so entry casoFrame-1 is read. Index 0 is sized as a square as wide as the view. Returning
     * the bitmap lets draw code write framescaled==null?empezar():framescaled.
     */
    public Bitmap empezar() {

        InputStream rawImageStream = getResources().openRawResource(MainCollage.mThumbFramesIds[casoFrame-1]);
        byte[] data = streamToBytes(rawImageStream);
        // A failure to close the stream is ignored, since the bytes have already been read.
        try {
            rawImageStream.close();
        } catch (IOException e) {
        }
        framescaled = webpToBitmap(data);

		anc_objeto[0] = anchoview;
		alt_objeto[0] = anchoview;
		// A new rect is made on each call, at the frame origin and scaled by deform_objeto[0].
		rect2_objeto[0] = new RectF(x_objeto[0],y_objeto[0],x_objeto[0]+anc_objeto[0]*deform_objeto[0],y_objeto[0]+alt_objeto[0]*deform_objeto[0]);
		return framescaled;

    }
    /**
     * Places a loaded photo in slot i without resetting its filter, Blur values or rotation,
     * unlike pintar_objeto. Callers pass half the spare bitmap size as margins so the photo is
     * centered: a 600-wide bitmap in a 400-wide slot gives margin 100, x_objeto -100, and a source
     * window from 100 to 500.
     */
    public void repintar_objeto(int i, float margenXIzq, float margenYArriba) {
        x_objeto_base[i]=x_pos_base[i]*proporcView+ x_objeto[0];
        y_objeto_base[i]=y_pos_base[i]*proporcView+ y_objeto[0];
        x_objeto[i]= -margenXIzq;
        y_objeto[i]= -margenYArriba;

        // An Id_objeto above 0 marks the slot as occupied for drawing, scrolling and hit tests;
        // slot ids run from 5001 to 5010.
        MainCollage.Id_objeto[i] = i+5000;
		defin_rect(i);

    }
	/**
	 * Resets slot i to its layout defaults: filter 0, mirror state -1, Blur center and radius 0,
	 * zoom 1, rotation taken from MainCollage.rotationAngle, and the given offsets. It also
	 * replaces the slot's paint, which drops any colour filter.
	 */
	public void pintar_objeto(int i, float margenXIzq, float margenYArriba) {
		MainCollage.filtro[i]=0;
		MainCollage.imadaptFiltros.refresh();
		reflex_objeto[i]=-1;

        MainCollage.Cx[i]=0;
        MainCollage.Cy[i]=0;
        MainCollage.Rblur[i]=0;

        // The base corner is the scaled design position plus the frame origin, so define_bases has
        // to set x_objeto[0] and y_objeto[0] before this runs.
        x_objeto_base[i]=x_pos_base[i]*proporcView+ x_objeto[0];
        y_objeto_base[i]=y_pos_base[i]*proporcView+ y_objeto[0];
        x_objeto[i]= -margenXIzq;
        y_objeto[i]= -margenYArriba;

        deform_objeto[i] = 1;
        giro[i] = MainCollage.rotationAngle[i];

        defin_rect(i);
		mPaintObj[i] = new Paint();

		MainCollage.Id_objeto[i] = i+5000;
	}

	// Huecos, giros y posiciones base de cada marco
	public void define_bases()
	{
		// Each case sets the slot count and, for each slot, its size already scaled to view
		// pixels, its tilt in degrees and its top-left corner in unscaled design units of a
		// 480-wide frame. A casoFrame with no case keeps the previous values. Frame 1 at
		// proporcView 2.25 gives a 1064.25 by 625.5 slot whose corner lies 6.75 and 443.25 pixels
		// from the frame origin.
		switch (casoFrame) 
		{
		case 1:
			num_huecos=1;
			anc_objeto[1]=473*proporcView;
			alt_objeto[1]=278*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=3;
			y_pos_base[1]=197;
			break;
		case 2:
			num_huecos=1;
			anc_objeto[1]=473*proporcView;
			alt_objeto[1]=307*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=3;
			y_pos_base[1]=169;
			break;
		case 3:
			num_huecos=1;
			anc_objeto[1]=275*proporcView;
			alt_objeto[1]=320*proporcView;
			giroCollage[1]=32; 
			x_pos_base[1]=103.5F;
			y_pos_base[1]=-13;
			break;
		case 4:
			num_huecos=1;
			anc_objeto[1]=221*proporcView;
			alt_objeto[1]=309*proporcView;
			giroCollage[1]=-31; 
			x_pos_base[1]=72;
			y_pos_base[1]=127;
			break;
		case 5:
			num_huecos=1;
			anc_objeto[1]=472*proporcView;
			alt_objeto[1]=312*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=4;
			y_pos_base[1]=4;
			break;
		case 6:
			num_huecos=1;
			anc_objeto[1]=378*proporcView;
			alt_objeto[1]=471*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=98;
			y_pos_base[1]=5;
			break;
		case 7:
			num_huecos=1;
			anc_objeto[1]=316*proporcView;
			alt_objeto[1]=228*proporcView;
			giroCollage[1]=-8; 
			x_pos_base[1]=102.5F;
			y_pos_base[1]=212.5F;
			break;
		case 8:
			num_huecos=1;
			anc_objeto[1]=475*proporcView;
			alt_objeto[1]=375*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=3;
			y_pos_base[1]=3;
			break;
		case 9:
			num_huecos=1;
			anc_objeto[1]=307*proporcView;
			alt_objeto[1]=218*proporcView;
			giroCollage[1]=7; 
			x_pos_base[1]=142;
			y_pos_base[1]=29;
			break;
		case 10:
			num_huecos=1;
			anc_objeto[1]=265*proporcView;
			alt_objeto[1]=307*proporcView;
			giroCollage[1]=-17;
			x_pos_base[1]=198;
			y_pos_base[1]=33.5F;
			break;
		case 11:
			num_huecos=1;
			anc_objeto[1]=300*proporcView;
			alt_objeto[1]=214*proporcView;
			giroCollage[1]=-8;
			x_pos_base[1]=78;
			y_pos_base[1]=56;
			break;
		case 12:
			num_huecos=1;
			anc_objeto[1]=283*proporcView;
			alt_objeto[1]=203*proporcView;
			giroCollage[1]=8;
			x_pos_base[1]=143;
			y_pos_base[1]=79.5F;
			break;
		case 13:
			num_huecos=1;
			anc_objeto[1]=475*proporcView;
			alt_objeto[1]=241*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=2;
			y_pos_base[1]=2;
			break;
		case 14:
			num_huecos=1;
			anc_objeto[1]=363*proporcView;
			alt_objeto[1]=286*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=1;
			y_pos_base[1]=192;
			break;
		case 15:
			num_huecos=1;
			anc_objeto[1]=474*proporcView;
			alt_objeto[1]=476*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=3;
			y_pos_base[1]=2;
			break;
		case 16:
			num_huecos=1;
			anc_objeto[1]=360*proporcView;
			alt_objeto[1]=359*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=117;
			y_pos_base[1]=1;
			break;
		case 17:
			num_huecos=1;
			anc_objeto[1]=468*proporcView;
			alt_objeto[1]=316*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=6;
			y_pos_base[1]=6;
			break;
		case 18:
			num_huecos=1;
			anc_objeto[1]=317*proporcView;
			alt_objeto[1]=319*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=159;
			y_pos_base[1]=159;
			break;
		case 19:
			num_huecos=1;
			anc_objeto[1]=316*proporcView;
			alt_objeto[1]=317*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=161;
			y_pos_base[1]=2;
			break;
		case 20:
			num_huecos=1;
			anc_objeto[1]=380*proporcView;
			alt_objeto[1]=477*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=98;
			y_pos_base[1]=1;
			break;
		case 21:
			num_huecos=1;
			anc_objeto[1]=473*proporcView;
			alt_objeto[1]=298*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=3;
			y_pos_base[1]=178;
			break;
		case 22:
			num_huecos=1;
			anc_objeto[1]=359*proporcView;
			alt_objeto[1]=238*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=119;
			y_pos_base[1]=121;
			break;
		case 23:
			num_huecos=1;
			anc_objeto[1]=363*proporcView;
			alt_objeto[1]=286*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=1;
			y_pos_base[1]=192;
			break;
		case 24:
			num_huecos=1;
			anc_objeto[1]=343*proporcView;
			alt_objeto[1]=260*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=42;
			y_pos_base[1]=74;
			break;
		case 25:
			num_huecos=1;
			anc_objeto[1]=328*proporcView;
			alt_objeto[1]=311*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=84;
			y_pos_base[1]=102;
			break;
		case 26:
			num_huecos=1;
			anc_objeto[1]=283*proporcView;
			alt_objeto[1]=265*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=167;
			y_pos_base[1]=109;
			break;
		case 27:
			num_huecos=1;
			anc_objeto[1]=365*proporcView;
			alt_objeto[1]=328*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=55;
			y_pos_base[1]=72;
			break;
		case 28:
			num_huecos=1;
			anc_objeto[1]=295*proporcView;
			alt_objeto[1]=295*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=92;
			y_pos_base[1]=92;
			break;
		case 29:
			num_huecos=1;
			anc_objeto[1]=307*proporcView;
			alt_objeto[1]=307*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=89;
			y_pos_base[1]=89;
			break;
		case 30:
			num_huecos=1;
			anc_objeto[1]=360*proporcView;
			alt_objeto[1]=385*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=60;
			y_pos_base[1]=53;
			break;
		case 31:
			num_huecos=1;
			anc_objeto[1]=380*proporcView;
			alt_objeto[1]=357*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=42;
			y_pos_base[1]=40;
			break;
		case 32:
			num_huecos=1;
			anc_objeto[1]=332*proporcView;
			alt_objeto[1]=352*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=114;
			y_pos_base[1]=105;
			break;
		case 33:
			num_huecos=1;
			anc_objeto[1]=476*proporcView;
			alt_objeto[1]=400*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=1;
			y_pos_base[1]=66;
			break;
		case 34:
			num_huecos=1;
			anc_objeto[1]=268*proporcView;
			alt_objeto[1]=268*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=105;
			y_pos_base[1]=108;
			break;
		case 35:
			num_huecos=1;
			anc_objeto[1]=348*proporcView;
			alt_objeto[1]=383*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=50;
			y_pos_base[1]=50;
			break;
		case 36:
			num_huecos=1;
			anc_objeto[1]=334*proporcView;
			alt_objeto[1]=305*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=79;
			y_pos_base[1]=55;
			break;
		case 37:
			num_huecos=1;
			anc_objeto[1]=211*proporcView;
			alt_objeto[1]=235*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=139;
			y_pos_base[1]=93;
			break;
		case 38:
			num_huecos=1;
			anc_objeto[1]=366*proporcView;
			alt_objeto[1]=362*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=58;
			y_pos_base[1]=48;
			break;
		case 39:
			num_huecos=1;
			anc_objeto[1]=335*proporcView;
			alt_objeto[1]=332*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=86;
			y_pos_base[1]=85;
			break;
		case 40:
			num_huecos=1;
			anc_objeto[1]=408*proporcView;
			alt_objeto[1]=406*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=35;
			y_pos_base[1]=37;
			break;
		case 41:
			num_huecos=1;
			anc_objeto[1]=478*proporcView;
			alt_objeto[1]=420*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=1;
			y_pos_base[1]=2;
			break;
		case 42:
			num_huecos=1;
			anc_objeto[1]=429*proporcView;
			alt_objeto[1]=429*proporcView;
			giroCollage[1]=0; 
			x_pos_base[1]=26;
			y_pos_base[1]=26;
			break;
		case 43:
			num_huecos=1;
			anc_objeto[1]=364*proporcView;
			alt_objeto[1]=327*proporcView;
			giroCollage[1]=3; 
			x_pos_base[1]=53;
			y_pos_base[1]=48.5F;
			break;
		case 44:
			// From here the frames have two slots. Several cases give both slots one size through
			// a loop and set each position separately.
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=192*proporcView;
				alt_objeto[i]=194*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=45;
			y_pos_base[1]=246;
			x_pos_base[2]=241;
			y_pos_base[2]=246;
			break;
		case 45:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=174*proporcView;
				alt_objeto[i]=230*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=47;
			y_pos_base[1]=108;
			x_pos_base[2]=263;
			y_pos_base[2]=139;
			break;
		case 46:
			num_huecos=2;
			anc_objeto[1]=162*proporcView;
			alt_objeto[1]=181*proporcView;
			anc_objeto[2]=159*proporcView;
			alt_objeto[2]=181*proporcView;
			giroCollage[1]=-2;
			giroCollage[2]=2;
			x_pos_base[1]=32;
			y_pos_base[1]=30;
			x_pos_base[2]=27;
			y_pos_base[2]=243;
			break;
		case 47:
			num_huecos=2;
			anc_objeto[1]=261*proporcView;
			alt_objeto[1]=180*proporcView;
			anc_objeto[2]=289*proporcView;
			alt_objeto[2]=184*proporcView;
			giroCollage[1]=25;
			giroCollage[2]=0;
			x_pos_base[1]=103;
			y_pos_base[1]=65;
			x_pos_base[2]=95;
			y_pos_base[2]=230;
			break;
		case 48:
			num_huecos=2;
			anc_objeto[1]=150*proporcView;
			alt_objeto[1]=294*proporcView;
			anc_objeto[2]=175*proporcView;
			alt_objeto[2]=302*proporcView;
			giroCollage[1]=7;
			giroCollage[2]=7;
			x_pos_base[1]=158;
			y_pos_base[1]=165;
			x_pos_base[2]=324;
			y_pos_base[2]=186;
			break;
		case 49:
			num_huecos=2;
			anc_objeto[1]=200*proporcView;
			alt_objeto[1]=196*proporcView;
			anc_objeto[2]=189*proporcView;
			alt_objeto[2]=196*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0;
			x_pos_base[1]=41;
			y_pos_base[1]=31;
			x_pos_base[2]=245;
			y_pos_base[2]=31;
			break;
		case 50:
			num_huecos=2;
			anc_objeto[1]=134*proporcView;
			alt_objeto[1]=262*proporcView;
			anc_objeto[2]=146*proporcView;
			alt_objeto[2]=274*proporcView;
			giroCollage[1]=7;
			giroCollage[2]=-3;
			x_pos_base[1]=321;
			y_pos_base[1]=43;
			x_pos_base[2]=165.5F;
			y_pos_base[2]=37;
			break;
		case 51:
			num_huecos=2;
			anc_objeto[1]=178*proporcView;
			alt_objeto[1]=256*proporcView;
			anc_objeto[2]=293*proporcView;
			alt_objeto[2]=206*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0;
			x_pos_base[1]=4;
			y_pos_base[1]=4;
			x_pos_base[2]=183;
			y_pos_base[2]=4;
			break;
		case 52:
			num_huecos=2;
			anc_objeto[1]=226*proporcView;
			alt_objeto[1]=320*proporcView;
			anc_objeto[2]=253*proporcView;
			alt_objeto[2]=292*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0;
			x_pos_base[1]=0;
			y_pos_base[1]=160;
			x_pos_base[2]=227;
			y_pos_base[2]=188;
			break;
		case 53:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=193*proporcView;
				alt_objeto[i]=159*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=43;
			y_pos_base[1]=290;
			x_pos_base[2]=240;
			y_pos_base[2]=290;
			break;
		case 54:
			num_huecos=2;
			anc_objeto[1]=70*proporcView;
			alt_objeto[1]=137*proporcView;
			anc_objeto[2]=265*proporcView;
			alt_objeto[2]=185*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0;
			x_pos_base[1]=67;
			y_pos_base[1]=250;
			x_pos_base[2]=171;
			y_pos_base[2]=218;
			break;
		case 55:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=236*proporcView;
				alt_objeto[i]=331*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=4;
			y_pos_base[1]=146;
			x_pos_base[2]=242;
			y_pos_base[2]=146;
			break;
		case 56:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=237*proporcView;
				alt_objeto[i]=208*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=3;
			y_pos_base[1]=270;
			x_pos_base[2]=240;
			y_pos_base[2]=270;
			break;
		case 57:
			num_huecos=2;
			anc_objeto[1]=168*proporcView;
			anc_objeto[2]=300*proporcView;
			for (int i=1; i<=num_huecos; i++)
			{
				alt_objeto[i]=297*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=4;
			y_pos_base[1]=5;
			x_pos_base[2]=174;
			y_pos_base[2]=5;
			break;
		case 58:
			num_huecos=2;
			anc_objeto[1]=156*proporcView;
			alt_objeto[1]=235*proporcView;
			anc_objeto[2]=158*proporcView;
			alt_objeto[2]=235*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=-30;
			x_pos_base[1]=96;
			y_pos_base[1]=272;
			x_pos_base[2]=234;
			y_pos_base[2]=193;
			break;
		case 59:
			num_huecos=2;
			anc_objeto[1]=305*proporcView;
			anc_objeto[2]=170*proporcView;
			for (int i=1; i<=num_huecos; i++)
			{
				alt_objeto[i]=223*proporcView;
				giroCollage[i]=0;
			}
			x_pos_base[1]=2;
			y_pos_base[1]=256;
			x_pos_base[2]=308;
			y_pos_base[2]=256;
			break;
		case 60:
			num_huecos=2;
			anc_objeto[1]=132*proporcView;
			alt_objeto[1]=196*proporcView;
			anc_objeto[2]=230*proporcView;
			alt_objeto[2]=356*proporcView;
			giroCollage[1]=-7;
			giroCollage[2]=-10;
			x_pos_base[1]=-7;
			y_pos_base[1]=16;
			x_pos_base[2]=210;
			y_pos_base[2]=70;
			break;
		case 61:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=173*proporcView;
				alt_objeto[i]=166*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=23;
			y_pos_base[1]=44;
			x_pos_base[2]=283;
			y_pos_base[2]=44;
			break;
		case 62:
			num_huecos=2;
			anc_objeto[1]=169*proporcView;
			alt_objeto[1]=275*proporcView;
			anc_objeto[2]=170*proporcView;
			alt_objeto[2]=275*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0; 
			x_pos_base[1]=40;
			y_pos_base[1]=74;
			x_pos_base[2]=210;
			y_pos_base[2]=74;
			break;
		case 63:
			num_huecos=2;
			anc_objeto[1]=150*proporcView;
			alt_objeto[1]=246*proporcView;
			anc_objeto[2]=160*proporcView;
			alt_objeto[2]=246*proporcView;
			giroCollage[1]=-2;
			giroCollage[2]=-2;
			x_pos_base[1]=74;
			y_pos_base[1]=28;
			x_pos_base[2]=221;
			y_pos_base[2]=22;
			break;
		case 64:
			num_huecos=2;
			anc_objeto[1]=284*proporcView;
			alt_objeto[1]=154*proporcView;
			anc_objeto[2]=286*proporcView;
			alt_objeto[2]=143*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0; 
			x_pos_base[1]=18;
			y_pos_base[1]=62;
			x_pos_base[2]=18;
			y_pos_base[2]=252;
			break;
		case 65:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=166*proporcView;
				alt_objeto[i]=287*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=57;
			y_pos_base[1]=54;
			x_pos_base[2]=262;
			y_pos_base[2]=54;
			break;
		case 66:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=167*proporcView;
				alt_objeto[i]=451*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=1;
			y_pos_base[1]=1;
			x_pos_base[2]=311;
			y_pos_base[2]=1;
			break;
		case 67:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=178*proporcView;
				alt_objeto[i]=245*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=62;
			y_pos_base[1]=101;
			x_pos_base[2]=241;
			y_pos_base[2]=101;
			break;
		case 68:
			num_huecos=2;
			anc_objeto[1]=178*proporcView;
			alt_objeto[1]=236*proporcView;
			anc_objeto[2]=258*proporcView;
			alt_objeto[2]=195*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0; 
			x_pos_base[1]=15;
			y_pos_base[1]=223;
			x_pos_base[2]=206;
			y_pos_base[2]=264;
			break;
		case 69:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=122*proporcView;
				alt_objeto[i]=267*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=18;
			y_pos_base[1]=126;
			x_pos_base[2]=183;
			y_pos_base[2]=126;
			break;
		case 70:
			num_huecos=2;
			alt_objeto[1]=133*proporcView;
			alt_objeto[2]=227*proporcView;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=215*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=133;
			y_pos_base[1]=47;
			x_pos_base[2]=133;
			y_pos_base[2]=231;
			break;
		case 71:
			num_huecos=2;
			anc_objeto[1]=201*proporcView;
			alt_objeto[1]=239*proporcView;
			anc_objeto[2]=196*proporcView;
			alt_objeto[2]=239*proporcView;
			giroCollage[1]=-11;
			giroCollage[2]=-12;
			x_pos_base[1]=70;
			y_pos_base[1]=168;
			x_pos_base[2]=272;
			y_pos_base[2]=125;
			break;
		case 72:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=197*proporcView;
				alt_objeto[i]=282*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=43;
			y_pos_base[1]=56;
			x_pos_base[2]=241;
			y_pos_base[2]=56;
			break;
		case 73:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=193*proporcView;
				alt_objeto[i]=234*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=46;
			y_pos_base[1]=2;
			x_pos_base[2]=240;
			y_pos_base[2]=2;
			break;
		case 74:
			num_huecos=2;
			anc_objeto[1]=204*proporcView;
			alt_objeto[1]=134*proporcView;
			anc_objeto[2]=280*proporcView;
			alt_objeto[2]=156*proporcView;
			giroCollage[1]=-32;
			giroCollage[2]=-21;
			x_pos_base[1]=-1;
			y_pos_base[1]=190;
			x_pos_base[2]=184;
			y_pos_base[2]=259;
			break;
		case 75:
			num_huecos=2;
			anc_objeto[1]=212*proporcView;
			alt_objeto[1]=128*proporcView;
			anc_objeto[2]=202*proporcView;
			alt_objeto[2]=256*proporcView;
			giroCollage[1]=22;
			giroCollage[2]=0;
			x_pos_base[1]=24;
			y_pos_base[1]=37;
			x_pos_base[2]=256;
			y_pos_base[2]=37;
			break;
		case 76:
			num_huecos=2;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=158*proporcView;
				alt_objeto[i]=279*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=139;
			y_pos_base[1]=25;
			x_pos_base[2]=298;
			y_pos_base[2]=25;
			break;
		case 77:
			num_huecos=2;
			anc_objeto[1]=127*proporcView;
			alt_objeto[1]=225*proporcView;
			anc_objeto[2]=137*proporcView;
			alt_objeto[2]=212*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0; 
			x_pos_base[1]=0;
			y_pos_base[1]=92;
			x_pos_base[2]=146;
			y_pos_base[2]=100;
			break;
		case 78:
			num_huecos=2;
			anc_objeto[1]=235*proporcView;
			alt_objeto[1]=169*proporcView;
			anc_objeto[2]=239*proporcView;
			alt_objeto[2]=173*proporcView;
			giroCollage[1]=0;
			giroCollage[2]=-13;
			x_pos_base[1]=92;
			y_pos_base[1]=65;
			x_pos_base[2]=73;
			y_pos_base[2]=234.5F;
			break;
		case 79:
			// Frames with three slots start here.
			num_huecos=3;
			anc_objeto[1]=149*proporcView;
			alt_objeto[1]=227*proporcView;
			anc_objeto[2]=251*proporcView;
			alt_objeto[2]=163*proporcView;
			anc_objeto[3]=291*proporcView;
			alt_objeto[3]=189*proporcView;
			giroCollage[1]=-10;
			giroCollage[2]=0;
			giroCollage[3]=0;
			x_pos_base[1]=43.5F;
			y_pos_base[1]=28;
			x_pos_base[2]=203;
			y_pos_base[2]=29;
			x_pos_base[3]=93;
			y_pos_base[3]=262;
			break;
		case 80:
			num_huecos=3;
			anc_objeto[1]=323*proporcView;
			alt_objeto[1]=153*proporcView;
			giroCollage[1]=0;
			for (int i=2; i<=num_huecos; i++)
			{
				anc_objeto[i]=158*proporcView;
				alt_objeto[i]=156*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=20;
			y_pos_base[1]=65;
			x_pos_base[2]=17;
			y_pos_base[2]=239;
			x_pos_base[3]=187;
			y_pos_base[3]=239;
			break;
		case 81:
			num_huecos=3;
			anc_objeto[1]=122*proporcView;
			alt_objeto[1]=187*proporcView;
			anc_objeto[2]=103*proporcView;
			alt_objeto[2]=201*proporcView;
			anc_objeto[3]=130*proporcView;
			alt_objeto[3]=199*proporcView;
			giroCollage[1]=11;
			giroCollage[2]=-11;
			giroCollage[3]=-12;
			x_pos_base[1]=140;
			y_pos_base[1]=16;
			x_pos_base[2]=158.5F;
			y_pos_base[2]=224;
			x_pos_base[3]=248.5F;
			y_pos_base[3]=158;
			break;
		case 82:
			num_huecos=3;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=107*proporcView;
				alt_objeto[i]=163*proporcView;
				giroCollage[i]=-5;
			}
			x_pos_base[1]=27;
			y_pos_base[1]=302;
			x_pos_base[2]=135;
			y_pos_base[2]=292;
			x_pos_base[3]=244;
			y_pos_base[3]=283;
			break;
		case 83:
			num_huecos=3;
			anc_objeto[1]=225*proporcView;
			alt_objeto[1]=142*proporcView;
			anc_objeto[2]=234*proporcView;
			alt_objeto[2]=147*proporcView;
			anc_objeto[3]=225*proporcView;
			alt_objeto[3]=142*proporcView;
			for (int i=1; i<=num_huecos; i++)
				giroCollage[i]=0; 
			x_pos_base[1]=134;
			y_pos_base[1]=14;
			x_pos_base[2]=129;
			y_pos_base[2]=168;
			x_pos_base[3]=134;
			y_pos_base[3]=328;
			break;
		case 84:
			num_huecos=3;
			anc_objeto[1]=153*proporcView;
			alt_objeto[1]=238*proporcView;
			anc_objeto[2]=239*proporcView;
			alt_objeto[2]=150*proporcView;
			anc_objeto[3]=237*proporcView;
			alt_objeto[3]=148*proporcView;
			giroCollage[1]=-32;
			giroCollage[2]=-11;
			giroCollage[3]=0;
			x_pos_base[1]=257.5F;
			y_pos_base[1]=47.5F;
			x_pos_base[2]=35.5F;
			y_pos_base[2]=132.5F;
			x_pos_base[3]=115;
			y_pos_base[3]=277;
			break;
		case 85:
			num_huecos=3;
			anc_objeto[1]=276*proporcView;
			alt_objeto[1]=183*proporcView;
			anc_objeto[2]=131*proporcView;
			alt_objeto[2]=178*proporcView;
			anc_objeto[3]=108*proporcView;
			alt_objeto[3]=145*proporcView;
			giroCollage[1]=-5;
			giroCollage[2]=3;
			giroCollage[3]=35;
			x_pos_base[1]=152;
			y_pos_base[1]=29;
			x_pos_base[2]=145.5F;
			y_pos_base[2]=230.5F;
			x_pos_base[3]=308;
			y_pos_base[3]=247;
			break;
		case 86:
			num_huecos=3;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=198*proporcView;
				alt_objeto[i]=131*proporcView;
				giroCollage[i]=0; 
			}
			x_pos_base[1]=259;
			y_pos_base[1]=61;
			x_pos_base[2]=51;
			y_pos_base[2]=289;
			x_pos_base[3]=141;
			y_pos_base[3]=175;
			break;
		case 87:
			num_huecos=3;
			for (int i=1; i<=num_huecos; i++)
			{
				anc_objeto[i]=113*proporcView;
				alt_objeto[i]=167*proporcView;
				giroCollage[i]=-5;
			}
			x_pos_base[1]=39;
			y_pos_base[1]=56.5F;
			x_pos_base[2]=149;
			y_pos_base[2]=45.5F;
			x_pos_base[3]=261;
			y_pos_base[3]=34.5F;
			break;
		case 88:
			num_huecos=3;
			anc_objeto[1]=224*proporcView;
			alt_objeto[1]=338*proporcView;
			anc_objeto[2]=121*proporcView;
			alt_objeto[2]=184*proporcView;
			anc_objeto[3]=122*proporcView;
			alt_objeto[3]=181*proporcView;
			giroCollage[1]=-10;
			giroCollage[2]=-6;
			giroCollage[3]=-18;
			x_pos_base[1]=192.5F;
			y_pos_base[1]=66;
			x_pos_base[2]=-4.5F;
			y_pos_base[2]=16.5F;
			x_pos_base[3]=7.5F;
			y_pos_base[3]=306.5F;
			break;
		case 89:
			// The only frame with four slots; slots 1 to 4 are all set one by one.
			num_huecos=4;
			anc_objeto[1]=232*proporcView;
			alt_objeto[1]=152*proporcView;
			anc_objeto[2]=158*proporcView;
			alt_objeto[2]=239*proporcView;
			anc_objeto[3]=141*proporcView;
			alt_objeto[3]=217*proporcView;
			anc_objeto[4]=145*proporcView;
			alt_objeto[4]=223*proporcView;
			giroCollage[1]=5;
			giroCollage[2]=-32;
			giroCollage[3]=-15;
			giroCollage[4]=3;
			x_pos_base[1]=22.5F;
			y_pos_base[1]=25.5F;
			x_pos_base[2]=31;
			y_pos_base[2]=216.5F;
			x_pos_base[3]=293.5F;
			y_pos_base[3]=228;
			x_pos_base[4]=308.5F;
			y_pos_base[4]=17.5F;
			break;
		}

		// Globales para todas
		anc_cam_foto=50*proporcView;
		alt_cam_foto=47*proporcView;

		// Posiciones iniciales de cuadros cámara y foto, sin tener en cuenta los giros

		// Por defecto, definidas al 50% y abajo el 15%
		for (int i=1; i<=num_huecos; i++)
		{
			// Default icon layout: centered across the slot, with the camera 15 percent from the
			// top and the disk ending 15 percent from the bottom. In a 625.5-high slot at
			// proporcView 2.25, the camera top is about 93.8 and the disk top is 531.7 - 105.75,
			// about 425.9.
			x_pos_cam_foto[i] = (anc_objeto[i] - anc_cam_foto)/2;
			y_pos_cam[i] = alt_objeto[i] * 0.15F;
			y_pos_foto[i] = alt_objeto[i] * 0.85F - alt_cam_foto;
		}

		// Per-frame overrides of the defaults. Only the slots named in each branch change, and a
		// frame without a branch keeps the defaults.
		if (casoFrame==6)
			 x_pos_cam_foto[1] = anc_objeto[1] * 0.71F;
		else if (casoFrame==8 ||  casoFrame==17)
		     y_pos_foto[1] = alt_objeto[1] * 0.55F;
		else if (casoFrame==15 || casoFrame==41)
			 x_pos_cam_foto[1] = anc_objeto[1] * 0.76F;
		else if (casoFrame==21)
			 y_pos_cam[1] = alt_objeto[1] * 0.36F;
		else if (casoFrame==25)
		     x_pos_cam_foto[1] = anc_objeto[1] * 0.24F;
		else if (casoFrame==30 || casoFrame==31 || casoFrame==66 || casoFrame==71)
		{
			for (int i=1; i<=num_huecos; i++)
			{
				y_pos_cam[i] = alt_objeto[i] * 0.2F;
				y_pos_foto[i] = alt_objeto[i] * 0.8F - alt_cam_foto;
			}
		}
		else if (casoFrame==40)
			 x_pos_cam_foto[1] = anc_objeto[1] * 0.71F;
		else if (casoFrame==42)
			 x_pos_cam_foto[1] = anc_objeto[1] * 0.13F;
		else if (casoFrame==54 || casoFrame==70 || casoFrame==74 || casoFrame==75)
		{
			y_pos_cam[1] = alt_objeto[1] * 0.1F;
			y_pos_foto[1] = alt_objeto[1] * 0.9F - alt_cam_foto;
		}
		else if (casoFrame==61)
		{
			for (int i=1; i<=num_huecos; i++)
			{
				y_pos_cam[i] = alt_objeto[i] * 0.3F;
				y_pos_foto[i] = alt_objeto[i] * 0.65F;
			}
		}
		else if (casoFrame==83 || casoFrame==86 || casoFrame==87)
		{
			for (int i=1; i<=num_huecos; i++)
			{
				y_pos_cam[i] = alt_objeto[i] * 0.1F;
				y_pos_foto[i] = alt_objeto[i] * 0.9F - alt_cam_foto;
			}
		}
		else if (casoFrame==81)
		{
			for (int i=1; i<=2; i++)
			{
				y_pos_cam[i] = alt_objeto[i] * 0.1F;
				y_pos_foto[i] = alt_objeto[i] * 0.2F + alt_cam_foto;
			}
		}
		else if (casoFrame==84)
		{
			y_pos_cam[2] = alt_objeto[2] * 0.05F;
			y_pos_foto[2] = alt_objeto[2] * 0.12F + alt_cam_foto;
			y_pos_cam[3] = alt_objeto[3] * 0.1F;
			y_pos_foto[3] = alt_objeto[3] * 0.9F - alt_cam_foto;
		}
		else if (casoFrame==89)
		{
			y_pos_cam[1] = alt_objeto[1] * 0.1F;
			y_pos_foto[1] = alt_objeto[1] * 0.9F - alt_cam_foto;
			y_pos_cam[2] = alt_objeto[2] * 0.2F;
			y_pos_foto[2] = alt_objeto[2] * 0.8F - alt_cam_foto;
		}

		// Handle sizes of 50 and 77 design units, scaled to view pixels.
		anchCerrar = 250*proporcView*0.2F;
		anchCerrarAmpl=385*proporcView*0.2F;

		// proporcAmpl and the rects are refreshed for all ten slot indices, not only up to
		// num_huecos.
		for (int h=1; h<=10; h++)
		{
			proporcAmpl[h] = anchoview * 0.8F / anc_objeto[h];
			defin_rect(h);
		}
		// Seleccionado
		defin_rect(MainCollage.selec_objeto);

		// Portapapeles
		x_objeto[0] = 0;
		// Frame origin: anchCerrar*0.52 is 26 units, so y is 10 design units, which is 22.5 pixels
		// at proporcView 2.25. This is set before pintar_objeto reads the origin.
		y_objeto[0] = anchCerrar * 0.52F - 16*proporcView;
		// A new layout starts scrolled to the top.
		y_scroll = 0;
		rectScroll.set(anchoview * 0.948F, y_scroll, anchoview, y_scroll + altoScroll);
	}

	/**
	 * Switches to the frame in casoFrame while keeping the placed photos. The order matters:
	 * define_bases and empezar set the new layout, photos are packed into the lowest slots,
	 * bitmaps are rebuilt, unused slots are cleared, and finally the rects are recomputed.
	 */
	public void cambiaFrame() {
		define_bases();
		empezar();
		Arrays.fill(colocaFoto, false);
		// Mueve las fotos a los primeros huecos vacíos
		for (int i=1; i<=num_huecos; i++) {
			// For each empty slot, the next filled slot up to 10 is swapped into it with
			// fpermutar(1), which swaps state but not bitmaps or offsets. With photos in slots 2
			// and 5 and a new two-slot frame, slot 1 takes the photo from 2, then slot 2 takes the
			// one from 5.
			if (MainCollage.numBitmapSD[i]==0) {
				for (int j=i+1; j<=10; j++) {
					if (MainCollage.numBitmapSD[j]!=0) {
						MainCollage.selec_objeto = j;
						permutar = i;
						fpermutar(1);
						break;
					}
				}
			}
		}
		// Bitmaps are rebuilt here because the packing above did not move them. Empty slots get a
		// placeholder and a reset. Filled slots go through MainCollage.define_bmpObjeto_gc, are
		// centered, and for codes above 100 pass through filtros_fx on a mutable copy.
		for (int i=1; i<=num_huecos; i++) {
			if (MainCollage.numBitmapSD[i]==0) {
				colocaFoto[i] = false;
				bmpObjeto[i] = Crea_basefotocollage(i);
				pintar_objeto(i, 0.0f, 0.0f);
			} else {
				colocaFoto[i] = true;
				MainCollage.define_bmpObjeto_gc(i,0);
				float margenX = (bmpObjeto[i].getWidth() - anc_objeto[i])/2.0f;
				float margenY = (bmpObjeto[i].getHeight() - alt_objeto[i])/2.0f;
				repintar_objeto(i, margenX, margenY);
				if (MainCollage.filtro[i]>100)
					bmpObjeto[i]= MainCollage.filtros_fx(MainCollage.filtro[i],
							bmpObjeto[i].copy(Bitmap.Config.ARGB_8888, true),
							MainCollage.Cx[i], MainCollage.Cy[i],MainCollage.Rblur[i]);
			}
		}
		// Los huecos que sobran en este marco quedan vacíos
		for (int i=num_huecos+1; i<=10; i++) {
			// Id 0 removes the slots past num_huecos from drawing, scrolling and hit tests.
			bmpObjeto[i] = MainCollage.bmpVacio;
			MainCollage.Id_objeto[i] = 0;
		}
		// Same restore order as in surfaceCreated: the zoomed slot comes last so the handle rects
		// belong to it.
		if (ampliado) {
			MainCollage.selec_objeto = objAmpliado;
			for (int i=1; i<=10; i++) {
				if (i!=objAmpliado)
					defin_rect_apano(i);
			}
			for (int i=11; i<=MainCollage.max_objetos; i++) {
				if (!contieneTexto(i))
					defin_rect_apano(i);
				else
					defin_rect(i);
			}
			defin_rect(objAmpliado);
		} else if (MainCollage.Id_objeto[MainCollage.selec_objeto]==0 || MainCollage.selec_objeto==0) {
			// The selection falls back to slot 1 if it pointed at the background or at a slot no
			// longer in use.
			MainCollage.selec_objeto = 1;
		}
		defin_rect(MainCollage.selec_objeto);
	}

	// Intercambia el objeto seleccionado con el hueco "permutar"; con caso==0 rehace también los bitmaps
	public void fpermutar(int caso) {
		// Only photo slots can be swapped, and permutar must already name the target. Every
		// per-slot attribute is swapped pairwise, so effect codes, Blur values, rotation, mirror
		// state, zoom, paint and file number all move with the photo.
		if (MainCollage.selec_objeto>=1 && MainCollage.selec_objeto<=10) {
			int auxSel = MainCollage.selec_objeto;
			int aux = giro[auxSel];
			giro[auxSel] = giro[permutar];
			giro[permutar] = aux;
			aux = MainCollage.rotationAngle[auxSel];
			MainCollage.rotationAngle[auxSel] = MainCollage.rotationAngle[permutar];
			MainCollage.rotationAngle[permutar] = aux;
			aux = reflex_objeto[auxSel];
			reflex_objeto[auxSel] = reflex_objeto[permutar];
			reflex_objeto[permutar] = aux;
			aux = MainCollage.Cx[auxSel];
			MainCollage.Cx[auxSel] = MainCollage.Cx[permutar];
			MainCollage.Cx[permutar] = aux;
			aux = MainCollage.Cy[auxSel];
			MainCollage.Cy[auxSel] = MainCollage.Cy[permutar];
			MainCollage.Cy[permutar] = aux;
			aux = MainCollage.Rblur[auxSel];
			MainCollage.Rblur[auxSel] = MainCollage.Rblur[permutar];
			MainCollage.Rblur[permutar] = aux;
			float auxx = deform_objeto[auxSel];
			deform_objeto[auxSel] = deform_objeto[permutar];
			deform_objeto[permutar] = auxx;
			Paint auxxx = mPaintObj[auxSel];
			mPaintObj[auxSel] = mPaintObj[permutar];
			mPaintObj[permutar] = auxxx;
			aux = MainCollage.numBitmapSD[auxSel];
			MainCollage.numBitmapSD[auxSel] = MainCollage.numBitmapSD[permutar];
			MainCollage.numBitmapSD[permutar] = aux;
			aux = MainCollage.filtro[auxSel];
			MainCollage.filtro[auxSel] = MainCollage.filtro[permutar];
			MainCollage.filtro[permutar] = aux;
			Boolean auxxb = colocaFoto[auxSel];
			colocaFoto[auxSel] = colocaFoto[permutar];
			colocaFoto[permutar] = auxxb;
			// bmpObjeto itself is never swapped, so with any other caso the slots keep their old
			// bitmaps until the caller rebuilds them.
			if (caso==0) {
				// Rebuilds both bitmaps from the swapped state: a placeholder if the slot is now
				// empty, otherwise the photo through MainCollage.define_bmpObjeto_gc, plus
				// filtros_fx for codes above 100.
				if (MainCollage.numBitmapSD[auxSel]==0) {
					bmpObjeto[auxSel] = Crea_basefotocollage(auxSel);
				} else {
					MainCollage.define_bmpObjeto_gc(auxSel,0);
					if (MainCollage.filtro[auxSel]>100)
						bmpObjeto[auxSel]= MainCollage.filtros_fx(MainCollage.filtro[auxSel],
								bmpObjeto[auxSel].copy(Bitmap.Config.ARGB_8888, true),
								MainCollage.Cx[auxSel], MainCollage.Cy[auxSel],MainCollage.Rblur[auxSel]);
				}
				if (MainCollage.numBitmapSD[permutar]==0) {
					bmpObjeto[permutar] = Crea_basefotocollage(permutar);
				} else {
					MainCollage.define_bmpObjeto_gc(permutar,0);
					if (MainCollage.filtro[permutar]>100)
						bmpObjeto[permutar]= MainCollage.filtros_fx(MainCollage.filtro[permutar],
								bmpObjeto[permutar].copy(Bitmap.Config.ARGB_8888, true),
								MainCollage.Cx[permutar], MainCollage.Cy[permutar],MainCollage.Rblur[permutar]);
				}
				// Slots of the same size trade view offsets. The dragged slot's offset comes from
				// x_objeto_evAnt, its value when the drag began, because the drag itself changed
				// x_objeto. Slots of different sizes are both centered afresh.
				if (anc_objeto[auxSel]==anc_objeto[permutar] && alt_objeto[auxSel]==alt_objeto[permutar]) {
					x_objeto[auxSel] = x_objeto[permutar];
					x_objeto[permutar] = x_objeto_evAnt;
					y_objeto[auxSel] = y_objeto[permutar];
					y_objeto[permutar] = y_objeto_evAnt;
				} else {
					float margenX = (bmpObjeto[auxSel].getWidth() - anc_objeto[auxSel])/2.0f;
					float margenY = (bmpObjeto[auxSel].getHeight() - alt_objeto[auxSel])/2.0f;
					x_objeto[auxSel] = -margenX;
					y_objeto[auxSel] = -margenY;
					margenX = (bmpObjeto[permutar].getWidth() - anc_objeto[permutar])/2.0f;
					margenY = (bmpObjeto[permutar].getHeight() - alt_objeto[permutar])/2.0f;
					x_objeto[permutar] = -margenX;
					y_objeto[permutar] = -margenY;
				}
			}
			// The selection follows the dragged photo into its new slot. Both rects are rebuilt,
			// the new selection last so the handles land on it.
			MainCollage.selec_objeto = permutar;
			defin_rect(auxSel);
			defin_rect(permutar);
		}
	}

	public void reflejar_foto(Bitmap aux_fotoscaled) {
	}

	public static void reflejar_foto_alg(Bitmap aux_fotoscaled) {
	}

	public void reflejar_objeto(int k) {
	}

	public void girarfoto(int ang) {
	}

	public static void girarfoto_round() {
	}

	public void girar_todos(int ang) {
	}

	/**
	 * Paints one frame in one of three modes: zoom animation, zoomed photo, or the whole collage.
	 * Each mode returns on its own, and later layers cover earlier ones.
	 */
	@Override protected void onDraw(Canvas canvas) {


		if (canvas != null ) {
			// Clears the canvas to a solid colour on every frame.
			canvas.drawColor(Color.parseColor("#CCDFEE"));
			// Animation mode: unselected slots, the frame and the non-overlapping items are drawn
			// first. The selected slot is then drawn untilted over the frame as it grows or
			// shrinks, followed by its frame piece, the overlapping items, the outline, the
			// buttons and the scroll bar.
			if (crec_decrecAmpliando!=0) {
				for (int i=1; i<=num_huecos; i++) {
					if (i!=MainCollage.selec_objeto) {
						// A missing bitmap is rebuilt here, with its effect and rect, before it is
						// drawn.
						if (bmpObjeto[i]==null) {
							MainCollage.define_bmpObjeto_gc(i,0);
							if (MainCollage.filtro[i]>100) {
								bmpObjeto[i]= MainCollage.filtros_fx(MainCollage.filtro[i],
										bmpObjeto[i].copy(Bitmap.Config.ARGB_8888, true),
										MainCollage.Cx[i], MainCollage.Cy[i],MainCollage.Rblur[i]);
							}
							defin_rect(i);
						}
						canvas.save();
						// Each slot is drawn in a canvas rotated by its tilt around the slot
						// center; save and restore keep that rotation from reaching later layers.
						canvas.rotate(giroCollage[i], rect2_objeto[i].centerX(), rect2_objeto[i].centerY());
						// Black underlay, so transparent parts of the photo show black inside the
						// opening.
						canvas.drawRect(rect2_objeto[i], mPaintFondo);
						canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i], rect2_objeto[i], mPaintObj[i]);
						pintaFiltros(i, canvas, rect2_objeto[i]);
						canvas.restore();
					}
				}
				// The frame goes over the slots, so only its openings show the photos.
				canvas.drawBitmap(framescaled==null?empezar():framescaled, null, rect2_objeto[0], mPaintObj[0]);
				//dibuja los objetos no textos
				for (int i=11; i<=MainCollage.max_objetos; i++)  {
					// Items with Id 2 that contieneTexto finds outside the zoomed slot stay at
					// their normal place, under the animated slot. Overlapping items are drawn
					// later, scaled with it.
					if (MainCollage.Id_objeto[i]==2) {
						if (!contieneTexto(i)) {
							canvas.save();
							canvas.rotate(giro[i], x_objeto[i], y_objeto[i]);
							canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
							canvas.restore();
						}
					}
				}
				// One step per frame in the current direction.
				tiempoAmpliando+=crec_decrecAmpliando;
				// Zoom amount interpolated from 1 to proporcAmpl. With proporcAmpl 2 at step 3 it
				// is 1.6, and on a 1080-wide view mm becomes (int)(1080*0.007*1.6) = 12.
				float borde = 1+(proporcAmpl[MainCollage.selec_objeto] - 1)*tiempoAmpliando/5;
				mm = (int) (anchoview*0.007f*borde);
				if (bmpObjeto[MainCollage.selec_objeto]==null) {
					MainCollage.define_bmpObjeto_gc(MainCollage.selec_objeto,0);
					if (MainCollage.filtro[MainCollage.selec_objeto]>100)
						bmpObjeto[MainCollage.selec_objeto]= MainCollage.filtros_fx(MainCollage.filtro[MainCollage.selec_objeto],
								bmpObjeto[MainCollage.selec_objeto].copy(Bitmap.Config.ARGB_8888, true),
								MainCollage.Cx[MainCollage.selec_objeto], MainCollage.Cy[MainCollage.selec_objeto],MainCollage.Rblur[MainCollage.selec_objeto]);
				}
				// Recomputes the interpolated rects for this step before drawing.
				defin_rect(MainCollage.selec_objeto);
				canvas.drawRect(rect2_objeto[MainCollage.selec_objeto], mPaintFondo);
				canvas.drawBitmap(bmpObjeto[MainCollage.selec_objeto]==null?MainCollage.bmpVacio:bmpObjeto[MainCollage.selec_objeto],
						rect1_objeto[MainCollage.selec_objeto], rect2_objeto[MainCollage.selec_objeto], mPaintObj[MainCollage.selec_objeto]);
				pintaFiltros(MainCollage.selec_objeto, canvas, rect2_objeto[MainCollage.selec_objeto]);
				// While the Blur circle is being placed, its preview is drawn over the photo.
				if (MainCollage.Blureando) {
					canvas.drawBitmap(MainCollage.bmpBlur==null?MainCollage.bmpVacio:MainCollage.bmpBlur, MainCollage.rect1_Blur, MainCollage.rect2_Blur, null);
				}
				// The frame piece made by fAmpliar is laid over the growing photo.
				canvas.drawBitmap(encima==null?MainCollage.bmpVacio:encima, null, rectobjeto0ampli2, null);
				// dibuja los textos de todos los objetos
				for (int i=11; i<=MainCollage.max_objetos; i++)  {
					if (MainCollage.Id_objeto[i]==2) {
						if (contieneTexto(i)) {
							float A0=x_objeto_base[MainCollage.selec_objeto];
							float B0=y_objeto_base[MainCollage.selec_objeto];
							float A=anchoview*0.1f;

							float dist=(x_objeto[i]-x_objeto_base[MainCollage.selec_objeto]);
							// Each text moves from the selected slot's base toward (A, y_objeto_baseAmpliado) while its
							// distance from that base grows from 1 to proporcAmpl times. For
							// example, at tiempoAmpliando 5 this gives A + proporcAmpl*dist, the
							// same x as the enlarged view.
							float nuevoX = (A - A0)*tiempoAmpliando/5.0f + A0
									+ dist 
									+ (proporcAmpl[MainCollage.selec_objeto]*dist - dist)*tiempoAmpliando/5.0f;
							// The same interpolation vertically, toward y_objeto_baseAmpliado.
							dist=(y_objeto[i]-y_objeto_base[MainCollage.selec_objeto]);
							float nuevoY = (y_objeto_baseAmpliado - B0)*tiempoAmpliando/5.0f + B0
									+ dist 
									+ (proporcAmpl[MainCollage.selec_objeto]*dist - dist)*tiempoAmpliando/5.0f;

							canvas.save();	
							canvas.rotate(giro[i], nuevoX, nuevoY);
							canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
							canvas.restore();
						}
					}
				}
				// Outline, buttons and scroll bar are drawn on top of everything else.
				rectangulo(MainCollage.selec_objeto, canvas);
				pintaBotonesFoto(canvas);
				if (hayScroll) {
					if (bmpScroll==null)	
						bmpScroll =
						BitmapFactory.decodeResource(getResources(), R.drawable.scroll, null);
					canvas.drawBitmap(bmpScroll==null?MainCollage.bmpVacio:bmpScroll, null, rectScroll,null);
				}
				// Step 5 ends zoom-in: ampliado turns on, and the next frame uses the zoomed
				// branch.
				if (tiempoAmpliando == 5) {
					ampliado = true;
					crec_decrecAmpliando =0;
					return;
				}
				// Step 0 ends zoom-out and returns to the collage view.
				if (tiempoAmpliando == 0) {
					ampliado = false;					
					crec_decrecAmpliando =0;
				}
				return;
			}
			
			
			// Pinta objeto ampliado
			if (ampliado) {
				// Zoomed mode draws only the zoomed slot, its frame piece and the items that
				// overlap it; the frame, other slots and other items are not drawn.
				mm = (int) (anchoview*0.007f*proporcAmpl[objAmpliado]);
				if (bmpObjeto[objAmpliado]==null) {							
					MainCollage.define_bmpObjeto_gc(objAmpliado,0);
					if (MainCollage.filtro[objAmpliado]>100)
						bmpObjeto[objAmpliado]= MainCollage.filtros_fx(MainCollage.filtro[objAmpliado],
								bmpObjeto[objAmpliado].copy(Bitmap.Config.ARGB_8888, true),
								MainCollage.Cx[objAmpliado], MainCollage.Cy[objAmpliado],MainCollage.Rblur[objAmpliado]);
					defin_rect(objAmpliado);
				}						
				canvas.drawRect(rect2_objeto[objAmpliado], mPaintFondo);
				canvas.drawBitmap(bmpObjeto[objAmpliado]==null?MainCollage.bmpVacio:bmpObjeto[objAmpliado],
						rect1_objeto[objAmpliado], rect2_objeto[objAmpliado], mPaintObj[objAmpliado]);
				pintaFiltros(objAmpliado, canvas, rect2_objeto[objAmpliado]);
				if (MainCollage.Blureando) {
					canvas.drawBitmap(MainCollage.bmpBlur==null?MainCollage.bmpVacio:MainCollage.bmpBlur, MainCollage.rect1_Blur, MainCollage.rect2_Blur, null);
				}
				canvas.drawBitmap(encima==null?MainCollage.bmpVacio:encima, null, rectobjeto0ampli2, null);
				// dibuja los textos de todos los objetos
				for (int i=11; i<=MainCollage.max_objetos; i++)  {
					if (MainCollage.Id_objeto[i]==2) {
						if (contieneTexto(i)) {
							float A=anchoview*0.1f;
							// Maps an item's unzoomed center into the zoomed view: its offset from
							// the slot's base corner times proporcAmpl, measured from
							// (anchoview*0.1, y_objeto_baseAmpliado). With proporcAmpl 2 and an
							// item 50 pixels right of the corner, x is 108 + 100 = 208 on a
							// 1080-wide view.
							float nuevoX = A + (x_objeto[i]-x_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
							float nuevoY = y_objeto_baseAmpliado + (y_objeto[i]-y_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
							canvas.save();	
							canvas.rotate(giro[i], nuevoX, nuevoY);
							canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
							canvas.restore();
						}
					}
				}
				rectangulo(MainCollage.selec_objeto, canvas);
				pintaBotonesFoto(canvas);
				if (hayScroll) {
					if (bmpScroll==null)	
						bmpScroll =
						BitmapFactory.decodeResource(getResources(), R.drawable.scroll, null);
					canvas.drawBitmap(bmpScroll==null?MainCollage.bmpVacio:bmpScroll, null, rectScroll, mPaintScroll);
				}								
				return;
			}

			
			// Si no, pinta todas las fotos del collage
			mm = (int) (anchoview*0.007f);
			// Collage mode: slots under the frame, then every item above the frame, then the
			// outline and buttons.
			for (int i=1; i<=num_huecos; i++) {
				if (bmpObjeto[i]==null) {
					MainCollage.define_bmpObjeto_gc(i,0);
					if (MainCollage.filtro[i]>100)
						bmpObjeto[i]= MainCollage.filtros_fx(MainCollage.filtro[i],
								bmpObjeto[i].copy(Bitmap.Config.ARGB_8888, true),
								MainCollage.Cx[i], MainCollage.Cy[i],MainCollage.Rblur[i]);
					defin_rect(i);
				}
				canvas.save();
				canvas.rotate(giroCollage[i], rect2_objeto[i].centerX(), rect2_objeto[i].centerY());
				canvas.drawRect(rect2_objeto[i], mPaintFondo);
				canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i], rect2_objeto[i], mPaintObj[i]);
			    pintaFiltros(i, canvas, rect2_objeto[i]);
				// The Blur preview is drawn inside the selected slot's rotated canvas, so it tilts
				// with the slot.
				if (i==MainCollage.selec_objeto) {
					if (MainCollage.Blureando) {
						canvas.drawBitmap(MainCollage.bmpBlur==null?MainCollage.bmpVacio:MainCollage.bmpBlur, MainCollage.rect1_Blur, MainCollage.rect2_Blur, null);
					}
				}
				canvas.restore();
			}
			canvas.drawBitmap(framescaled==null?empezar():framescaled, null, rect2_objeto[0], mPaintObj[0]);

			
			//dibuja los objetos despues de las fotos y del marco
			for (int i=11; i<=MainCollage.max_objetos; i++) {
				// Every item with Id 2 is drawn above the frame, rotated by its giro around its
				// center.
				if (MainCollage.Id_objeto[i]==2) {
					canvas.save();
					canvas.rotate(giro[i], x_objeto[i], y_objeto[i]);
					canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
					canvas.restore();
				}
			}
			// The outline and buttons of a photo slot are drawn in the slot's rotated canvas so
			// they follow its tilt; for items and the background the canvas stays unrotated.
			canvas.save();
			if (MainCollage.selec_objeto>=1 && MainCollage.selec_objeto<=10)
				canvas.rotate(giroCollage[MainCollage.selec_objeto], rect2_objeto[MainCollage.selec_objeto].centerX(), rect2_objeto[MainCollage.selec_objeto].centerY());
			rectangulo(MainCollage.selec_objeto, canvas); //Dibuja el recuadro del objeto seleccionado
			pintaBotonesFoto(canvas);
			canvas.restore();

			if (hayScroll) {
				if (bmpScroll==null)	
					bmpScroll =
					BitmapFactory.decodeResource(getResources(), R.drawable.scroll, null);
				canvas.drawBitmap(bmpScroll==null?MainCollage.bmpVacio:bmpScroll, null, rectScroll, mPaintScroll);
			}
		}
	}

    /**
     * Returns a horizontally mirrored copy of bit on a white background, copied one column at a
     * time: column i goes to width-i-1, so in a 4-pixel-wide image column 0 lands at 3. It also
     * leaves the size in ancReflejo and altReflejo.
     */
    public Bitmap reflejoDraw(Bitmap bit) {
        ancReflejo = bit.getWidth();
        altReflejo = bit.getHeight();
        Bitmap reflejoDrawRef = Bitmap.createBitmap(ancReflejo, altReflejo, Bitmap.Config.ARGB_8888);
        Canvas canvasreflejoDrawRef = new Canvas(reflejoDrawRef);
        canvasreflejoDrawRef.drawColor(Color.WHITE);
        for (int i = 0; i < ancReflejo; i++) {
            src1.set(i, 0, i + 1, altReflejo);
            dst1.set(ancReflejo - i - 1, 0, ancReflejo - i, altReflejo);
            canvasreflejoDrawRef.drawBitmap(bit == null ? MainCollage.bmpVacio : bit, src1, dst1, null);
        }
        return reflejoDrawRef;
    }

    /**
     * Same column-by-column mirroring as reflejoDraw; the rectReflex button uses it to mirror the
     * selected slot's bitmap.
     */
    public Bitmap reflejoDrawFotos(Bitmap bit) {
        ancReflejo = bit.getWidth();
        altReflejo = bit.getHeight();
        Bitmap reflejoDrawRef = Bitmap.createBitmap(ancReflejo, altReflejo, Bitmap.Config.ARGB_8888);
        Canvas canvasreflejoDrawRef = new Canvas(reflejoDrawRef);
        canvasreflejoDrawRef.drawColor(Color.WHITE);
        for (int i = 0; i < ancReflejo; i++) {
            src1.set(i, 0, i + 1, altReflejo);
            dst1.set(ancReflejo - i - 1, 0, ancReflejo - i, altReflejo);
            canvasreflejoDrawRef.drawBitmap(bit == null ? MainCollage.bmpVacio : bit, src1, dst1, null);
        }
        return reflejoDrawRef;
    }

    /**
     * Overlay codes 1 to 3 are bitmaps stretched over the given rect after the photo; other codes
     * draw nothing here. Each overlay is decoded again if its bitmap is null.
     */
    private void pintaFiltros(int i, Canvas canvas, RectF rect) {
        if (MainCollage.filtro[i] == 1) {
            if (bmpArco == null) {
                bmpArco = BitmapFactory.decodeResource(getResources(), R.drawable.arco, null);
            }
            canvas.drawBitmap(bmpArco == null ? MainCollage.bmpVacio : bmpArco, null, rect, null);
        } else if (MainCollage.filtro[i] == 2) {
            if (bmpRain == null) {
                bmpRain = BitmapFactory.decodeResource(getResources(), R.drawable.rain, null);
            }
            canvas.drawBitmap(bmpRain == null ? MainCollage.bmpVacio : bmpRain, null, rect, null);
        } else if (MainCollage.filtro[i] == 3) {
            if (bmpOscuro == null) {
                bmpOscuro = BitmapFactory.decodeResource(getResources(), R.drawable.oscuro, null);
            }
            canvas.drawBitmap(bmpOscuro == null ? MainCollage.bmpVacio : bmpOscuro, null, rect, null);
        }
    }

    /**
     * Buttons are hidden while the Blur circle is being placed. A slot holding a photo gets six
     * buttons at its handle rects. A selected item with Id 2 gets five text buttons, or only the
     * rectGirando marker while girando is set. Otherwise nothing is drawn.
     */
    private void pintaBotonesFoto(Canvas canvas) {
        if (!MainCollage.Blureando) {
            if (colocaFoto[MainCollage.selec_objeto]) {
                if (bmpCerrar == null) {
                    bmpCerrar = BitmapFactory.decodeResource(getResources(), R.drawable.cerrar, null);
                }
                canvas.drawBitmap(bmpCerrar == null ? MainCollage.bmpVacio : bmpCerrar, null, rectCerrar, null);
                if (bmpGiroIzq == null) {
                    bmpGiroIzq = BitmapFactory.decodeResource(getResources(), R.drawable.girarizq, null);
                }
                canvas.drawBitmap(bmpGiroIzq == null ? MainCollage.bmpVacio : bmpGiroIzq, null, rectGiroIzq, null);
                if (bmpGiroDer == null) {
                    bmpGiroDer = BitmapFactory.decodeResource(getResources(), R.drawable.girarder, null);
                }
                canvas.drawBitmap(bmpGiroDer == null ? MainCollage.bmpVacio : bmpGiroDer, null, rectGiroDer, null);
                if (bmpFiltrar == null) {
                    bmpFiltrar = BitmapFactory.decodeResource(getResources(), R.drawable.filtrar, null);
                }
                canvas.drawBitmap(bmpFiltrar == null ? MainCollage.bmpVacio : bmpFiltrar, null, rectFiltros, null);
                if (bmpReflex == null) {
                    bmpReflex = BitmapFactory.decodeResource(getResources(), R.drawable.reflejar, null);
                }
                canvas.drawBitmap(bmpReflex == null ? MainCollage.bmpVacio : bmpReflex, null, rectReflex, null);
                if (bmpAmpliar == null) {
                    bmpAmpliar = BitmapFactory.decodeResource(getResources(), R.drawable.ampliar, null);
                }
                canvas.drawBitmap(bmpAmpliar == null ? MainCollage.bmpVacio : bmpAmpliar, null, rectAmpliar, null);
            } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2) {
                if (!girando) {
                    if (bmpCerrar == null) {
                        bmpCerrar = BitmapFactory.decodeResource(getResources(), R.drawable.cerrar, null);
                    }
                    canvas.drawBitmap(bmpCerrar == null ? MainCollage.bmpVacio : bmpCerrar, null, rectCerrarT, null);
                    if (bmpEditar == null) {
                        bmpEditar = BitmapFactory.decodeResource(getResources(), R.drawable.editar, null);
                    }
                    canvas.drawBitmap(bmpEditar == null ? MainCollage.bmpVacio : bmpEditar, null, rectEditar, null);
                    if (bmpColor == null) {
                        bmpColor = BitmapFactory.decodeResource(getResources(), R.drawable.color, null);
                    }
                    canvas.drawBitmap(bmpColor == null ? MainCollage.bmpVacio : bmpColor, null, rectColor, null);
                    if (bmpFuentes == null) {
                        bmpFuentes = BitmapFactory.decodeResource(getResources(), R.drawable.fuentes, null);
                    }
                    canvas.drawBitmap(bmpFuentes == null ? MainCollage.bmpVacio : bmpFuentes, null, rectFuentes, null);
                    if (bmpGirar == null) {
                        bmpGirar = BitmapFactory.decodeResource(getResources(), R.drawable.girar, null);
                    }
                    canvas.drawBitmap(bmpGirar == null ? MainCollage.bmpVacio : bmpGirar, null, rectGirar, null);
                } else {//girando
                    if (bmpGirando == null) {
                        bmpGirando = BitmapFactory.decodeResource(getResources(), R.drawable.girando, null);
                    }
                    canvas.drawBitmap(bmpGirando == null ? MainCollage.bmpVacio : bmpGirando, null, rectGirando, null);
                }
            }
        }
    }

    public boolean onTouchEventMio(MotionEvent event) {
        // Touches are ignored while the zoom animation runs.
        if (crec_decrecAmpliando == 0) {
            // Runs while holding the surface holder's monitor, because it changes shared layout
            // state.
            synchronized (getHolder()) {
                float evX = event.getX();
                float evY = event.getY();
                // Outside Blur mode the branches below are tried in order, and only the first
                // match runs: the down and up events of each button, then drag start, move and
                // end. rectCerrar is checked first, so its area wins over the others.
                if (!MainCollage.Blureando) {
                    if (!moviendose && !MainCollage.escalando && isCerrar(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                        cerrando = true;
                    } else if (!moviendose && !MainCollage.escalando && cerrando && event.getAction() == MotionEvent.ACTION_UP) {
                        // The up event completes the press wherever it lands; only the down event
                        // has to hit the button.
                        MainCollage.mVibrator.vibrate(10);
                        MainCollage.fborrar();
                        cerrando = false;
                    } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && isAmpliar(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                        // objAmpliado is fixed on the down event, so the slot selected at that
                        // moment is the one zoomed on release.
                        ampliando = true;
                        objAmpliado = MainCollage.selec_objeto;
                    } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && ampliando && event.getAction() == MotionEvent.ACTION_UP) {
                        fAmpliar();
                        ampliando = false;
                    } else

                        //GIROS IMAGEN
                        if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && isGirarIzq(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                            girandoIzq = true;
                        } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && girandoIzq && event.getAction() == MotionEvent.ACTION_UP) {
                            MainCollage.mVibrator.vibrate(10);
                            // Turns the photo 90 degrees one way; girar(1) below turns it the
                            // other way.
                            girar(-1);
                            girandoIzq = false;
                        } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && isGirarDer(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                            girandoDer = true;
                        } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && girandoDer && event.getAction() == MotionEvent.ACTION_UP) {
                            MainCollage.mVibrator.vibrate(10);
                            girar(1);
                            girandoDer = false;
                        } else

                            //FILTRAR
                            if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && isFiltros(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                filtrando = true;
                            } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && filtrando && event.getAction() == MotionEvent.ACTION_UP) {
                                MainCollage.mVibrator.vibrate(10);
                                MainCollage.formato_click_nivel1(null);
                                MainCollage.abre_layouts(MainCollage.linfiltroObjeto, MainCollage.abre_Right);
                                MainCollage.imadaptFiltros.refresh();
                                filtrando = false;
                            } else

                                //REFLEJO
                                if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && isReflex(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                    reflejando = true;
                                } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && reflejando && event.getAction() == MotionEvent.ACTION_UP) {
                                    MainCollage.mVibrator.vibrate(10);
                                    // Flips the mirror sign and mirrors the displayed bitmap right
                                    // away, from a mutable copy.
                                    reflex_objeto[MainCollage.selec_objeto] = reflex_objeto[MainCollage.selec_objeto] * -1;
                                    bmpObjeto[MainCollage.selec_objeto] = reflejoDrawFotos(bmpObjeto[MainCollage.selec_objeto].copy(Bitmap.Config.ARGB_8888, true));
                                    reflejando = false;
                                } else

                                    //EDITANDO TEXTOS
                                    //colorear
                                    if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && isColor(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                        // Text buttons test Id_objeto 2 instead of colocaFoto.
                                        // Photo slots carry ids from 5001, so only items match.
                                        coloreando = true;
                                    } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && coloreando && event.getAction() == MotionEvent.ACTION_UP) {
                                        MainCollage.mVibrator.vibrate(10);
                                        MainCollage.coleditor();
                                        coloreando = false;
                                    } else

                                        //editar
                                        if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && isEditar(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                            editando = true;
                                        } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && editando && event.getAction() == MotionEvent.ACTION_UP) {
                                            MainCollage.mVibrator.vibrate(10);
                                            MainCollage.fEditar();
                                            editando = false;
                                        } else

                                            //Fuentes
                                            if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && isFuentes(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                                fuentando = true;
                                            } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && fuentando && event.getAction() == MotionEvent.ACTION_UP) {
                                                MainCollage.mVibrator.vibrate(10);
                                                MainCollage.fFuentes();
                                                fuentando = false;
                                            } else

                                                //GIROS TEXTOS
                                                if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && isGirar(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                                    // Start of a rotate gesture. The marker is set to
                                                    // zero size until the first move, and the starting
                                                    // angle, text size and finger distance are saved so
                                                    // that moves are measured against them.
                                                    rectGirando.set(0, 0, 0, 0);
                                                    girando = true;
                                                    MainCollage.mVibrator.vibrate(10);
                                                    giroOld = giro[MainCollage.selec_objeto];
                                                    MattextsizeOld = Mattextsize[MainCollage.selec_objeto];
                                                    fdist_Giro_ant(evX, evY);
                                                } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && girando && event.getAction() == MotionEvent.ACTION_MOVE) {
                                                    // Each move updates either the size or the angle
                                                    // from the finger's position relative to the saved
                                                    // values.
                                                    fGirarTexto(evX, evY);
                                                } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && girando && event.getAction() == MotionEvent.ACTION_UP) {
                                                    girando = false;
                                                    MainCollage.mVibrator.vibrate(10);
                                                    // Handles are rebuilt around the rotated text once
                                                    // the gesture ends.
                                                    defin_rect(MainCollage.selec_objeto);

                                                } else

                                                    //OTROS MOV
                                                    if (!cerrando && !ampliando && !girandoIzq && !girandoDer && !coloreando && !editando && !filtrando && !reflejando && !fuentando && !girando && !moviendose && !MainCollage.escalando && (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_POINTER_2_UP) && istocado(evX, evY)) {
                                                        // When one of two fingers lifts, a drag starts from
                                                        // the finger still down. ACTION_POINTER_UP reports
                                                        // pointer 0 lifting, so pointer 1 is used;
                                                        // ACTION_POINTER_2_UP is the reverse. istocado has
                                                        // also updated the selection.
                                                        x_objeto_evAnt = x_objeto[MainCollage.selec_objeto];
                                                        y_objeto_evAnt = y_objeto[MainCollage.selec_objeto];
                                                        if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                                                            evXAnt = event.getX(1);
                                                            evYAnt = event.getY(1);
                                                        } else {
                                                            evXAnt = event.getX(0);
                                                            evYAnt = event.getY(0);
                                                        }
                                                        moviendose = true;
                                                    } else if (!cerrando && !ampliando && !girandoIzq && !girandoDer && !coloreando && !editando && !filtrando && !reflejando && !fuentando && !girando && !moviendose && !MainCollage.escalando && event.getAction() == MotionEvent.ACTION_DOWN && istocado(evX, evY)) {
                                                        // A plain touch down starts a drag from the current
                                                        // position of the selected thing; istocado has
                                                        // already made the touched thing the selection.
                                                        x_objeto_evAnt = x_objeto[MainCollage.selec_objeto];
                                                        y_objeto_evAnt = y_objeto[MainCollage.selec_objeto];
                                                        evXAnt = evX;
                                                        evYAnt = evY;
                                                        // The background drags as a scroll: the start state
                                                        // is saved, and every occupied index records its
                                                        // offset from the frame.
                                                        if (MainCollage.selec_objeto == 0) {
                                                            if (ampliado) {
                                                                y_objeto_evAntAmpliado = y_objeto_baseAmpliado;
                                                            }
                                                            y_scroll_evAnt = y_scroll;
                                                            inicio_mover_todos(evX, evY);
                                                        }
                                                        moviendose = true;
                                                    } else if (!cerrando && !ampliando && !girandoIzq && !girandoDer && !coloreando && !editando && !filtrando && !reflejando && !fuentando && !girando && moviendose && !MainCollage.escalando && event.getAction() == MotionEvent.ACTION_MOVE) {
                                                        if (MainCollage.selec_objeto == 0) {
                                                            // Clamps the finger so that y_scroll =
                                                            // y_scroll_evAnt + evY - evYAnt stays between 0 and
                                                            // altoview-altoScroll. With the bar at 300 and the
                                                            // touch starting at 500, evY cannot go below 200.
                                                            evY = Math.max(evY, (evYAnt - y_scroll_evAnt));
                                                            evY = Math.min(evY, (altoview - altoScroll + evYAnt - y_scroll_evAnt));
                                                        }
                                                        mover_todos(evX, evY);
                                                    } else if (!cerrando && !ampliando && !girandoIzq && !girandoDer && !coloreando && !editando && !filtrando && !reflejando && !fuentando && !girando && !MainCollage.escalando && moviendose && !MainCollage.escalando && event.getAction() == MotionEvent.ACTION_UP) {
                                                        // On release, a photo dropped over another filled
                                                        // slot swaps with it unless the view is zoomed;
                                                        // anything else gets a final move to the release
                                                        // point.
                                                        moviendose = false;
                                                        if (MainCollage.selec_objeto == 0) {
                                                            evY = Math.max(evY, (evYAnt - y_scroll_evAnt));
                                                            evY = Math.min(evY, (altoview - altoScroll + evYAnt - y_scroll_evAnt));
                                                            mover_todos(evX, evY);
                                                        } else {
                                                            if (ispermutado(evX, evY) && !ampliado) {
                                                                fpermutar(0);
                                                            } else {
                                                                mover_todos(evX, evY);
                                                            }
                                                        }
                                                    }
                }else if (MainCollage.Blureando) {
                    //1º Buscar borde circulito Blur
                    if (evX >= MainCollage.rect2_Blur.right - (MainCollage.radio_Blur / 3) && evX <= MainCollage.rect2_Blur.right && evY >= MainCollage.rect2_Blur.top && evY <= MainCollage.rect2_Blur.top + (MainCollage.radio_Blur / 3)) {
                        // A tap in the square of side radio_Blur/3 at the top-right corner of the
                        // Blur circle confirms it. This check comes before the drag checks and
                        // ignores the action type.
                        MainCollage.mVibrator.vibrate(10);
                        MainCollage.Blureando = false;
                        //Convertir coord reales
                        MainCollage.Cx[MainCollage.selec_objeto] = (int) ((-x_objeto[MainCollage.selec_objeto]) + (MainCollage.x_Blur - x_objeto_base[MainCollage.selec_objeto]) / (deform_objeto[MainCollage.selec_objeto]));
                        MainCollage.Cy[MainCollage.selec_objeto] = (int) ((-y_objeto[MainCollage.selec_objeto]) + (MainCollage.y_Blur - y_objeto_base[MainCollage.selec_objeto]) / (deform_objeto[MainCollage.selec_objeto]));
                        MainCollage.Rblur[MainCollage.selec_objeto] = (int) (MainCollage.radio_Blur / (deform_objeto[MainCollage.selec_objeto]));
                        // The result of ColorFilterGenerator.BlurMIO on a mutable copy of
                        // BitmapAuxBase becomes the slot bitmap. Code 101 is recorded so later
                        // rebuilds pass the slot through filtros_fx.
                        bmpObjeto[MainCollage.selec_objeto] = ColorFilterGenerator.BlurMIO(MainCollage.BitmapAuxBase.copy(Bitmap.Config.ARGB_8888, true), MainCollage.Cx[MainCollage.selec_objeto], MainCollage.Cy[MainCollage.selec_objeto], MainCollage.Rblur[MainCollage.selec_objeto]);
                        MainCollage.BitmapAuxBase = MainCollage.bmpVacio;
                        MainCollage.filtro[MainCollage.selec_objeto] = 101;
                        MainCollage.imadaptFiltros.refresh();
                    } else
                    //2º Buscar origen y arrastrar circulito Blur
                    if (!moviendose && MainCollage.rect2_Blur.contains(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A drag inside the Blur circle moves its center; the start values come
                        // from the circle, not from the selected slot.
                        x_objeto_evAnt = MainCollage.x_Blur;
                        y_objeto_evAnt = MainCollage.y_Blur;
                        evXAnt = evX;
                        evYAnt = evY;
                        moviendose = true;
                    } else if (moviendose && event.getAction() == MotionEvent.ACTION_MOVE) {
                        mover_todosBlur(evX, evY);
                    } else if (moviendose && event.getAction() == MotionEvent.ACTION_UP) {
                        moviendose = false;
                        mover_todosBlur(evX, evY);
                    }
                }
            }
        }
        return true;
    }

    // Dragging the handle either resizes the text (distance change) or rotates it (angle change)
    public void fGirarTexto(float evX, float evY)
    {
        // The text center on screen, nuevoX and nuevoY, is the item's stored center, or its mapped
        // center when zoomed. auxpr scales distances back to unzoomed units, and ancAm is the
        // handle side, 5 percent larger than the plain handle.
        float auxpr,nuevoX, nuevoY,ancAm;

        if(ampliado)
        {
            auxpr=proporcAmpl[objAmpliado];
            nuevoX =anchoview*0.1f+ (x_objeto[MainCollage.selec_objeto]-x_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
            nuevoY = y_objeto_baseAmpliado +(y_objeto[MainCollage.selec_objeto]-y_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
            ancAm=anchCerrarAmpl*1.05f;
        }
        else
        {
            auxpr=1;
            nuevoX =x_objeto[MainCollage.selec_objeto];
            nuevoY = y_objeto[MainCollage.selec_objeto];
            ancAm=anchCerrar*1.05f;
        }
        // Half the unrotated text box, as a vector from the center to its bottom-right corner;
        // this direction counts as angle 0.
        double u1= anc_objeto[MainCollage.selec_objeto]*auxpr/2;
        double u2= alt_objeto[MainCollage.selec_objeto]*auxpr/2;

        int aux_dist= (int) Math.pow((Math.pow(evX - nuevoX, 2) + Math.pow(evY - nuevoY, 2)), 0.5);
        // Change in finger distance since the press, in unzoomed pixels: at zoom 2 a 40-pixel pull
        // counts as 20.
        int aux_size=(int)((aux_dist - dist_Giro_ant)/auxpr);

        // Snaps the change to steps of 5 using integer division, which truncates toward zero: 23
        // becomes 20 and -7 becomes -5.
        aux_size=5*Math.round(aux_size/5);
        // The new size is the size at the press plus the change, kept within 15 to 270; 40 plus 20
        // gives 60.
        aux_size=Math.min(Math.max(MattextsizeOld+aux_size,15),270);


        // A size change takes precedence. When the snapped size differs, the text is rebuilt and
        // the angle is left alone; the angle is updated only when the size is unchanged.
        if(Mattextsize[MainCollage.selec_objeto] != aux_size)
        {
            Mattextsize[MainCollage.selec_objeto]=aux_size;
            setfont(MainCollage.selec_objeto);

            double a= evX - nuevoX;
            double b= evY - nuevoY;
            // Puts the marker on the circle of radius radioT in the finger's direction: the unit
            // vector from the center, times radioT.
            double v1 = nuevoX+ radioT*a/(Math.pow(Math.pow(a, 2) + Math.pow(b, 2), 0.5));
            double v2 = nuevoY+ radioT*b/(Math.pow(Math.pow(a, 2) + Math.pow(b, 2), 0.5));
            rectGirando.set((float) (v1 - ancAm / 2), (float) (v2 - ancAm / 2), (float) (v1 + ancAm / 2), (float) (v2 + ancAm / 2));

        }
        else
        {
            double aux_radio= Math.pow((Math.pow(u1, 2) + Math.pow(u2, 2)), 0.5);
            double a= evX - nuevoX;
            double b= evY - nuevoY;

            // Angle between the finger vector and the box diagonal, taken from acos of their
            // normalized dot product, in whole degrees from 0 to 180.
            alfa = (int) ((Math.acos((u1 * a + u2 * b) / (aux_radio * (Math.pow(Math.pow(a, 2) + Math.pow(b, 2), 0.5)))) * 180 / Math.PI));
            // acos carries no sign, so the side of the line y = (u2/u1)x decides it: a finger
            // above that line on screen gives a negative angle.
            if ((u2*a/u1)>b) alfa=-alfa;
            // The angle is measured from the diagonal, not from the press point, so the text takes
            // its old angle plus the finger's angle from the bottom-right corner direction.
            giro[MainCollage.selec_objeto]= giroOld + alfa;

            double v1 = nuevoX+radioT*a/(Math.pow(Math.pow(a,2)+Math.pow(b,2),0.5));
            double v2 = nuevoY+radioT*b/(Math.pow(Math.pow(a,2)+Math.pow(b,2),0.5));
            rectGirando.set((float)(v1-ancAm/2), (float)( v2-ancAm/2),(float)( v1+ancAm/2),(float)( v2+ancAm/2));
        }
    }

    public void fdist_Giro_ant(float evX, float evY)
    {
        float nuevoX, nuevoY;
        if(ampliado)
        {
            nuevoX =anchoview*0.1f+ (x_objeto[MainCollage.selec_objeto]-x_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
            nuevoY = y_objeto_baseAmpliado +(y_objeto[MainCollage.selec_objeto]-y_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
        }
        else
        {
            nuevoX =x_objeto[MainCollage.selec_objeto];
            nuevoY = y_objeto[MainCollage.selec_objeto];
        }
        // Distance from the finger to the text center at the press. A zoomed center is mapped the
        // same way as in fGirarTexto, so both measure alike.
        dist_Giro_ant= (int) Math.pow((Math.pow(evX - nuevoX, 2) + Math.pow(evY - nuevoY, 2)), 0.5);
    }

    // With a rotated collage, the hit area is the bounding box of the rotated handle square
    public Boolean isGirarIzq(float e_x,float e_y)
    {
        Boolean resp;
        // A tilted slot in the unzoomed view needs its handle box rotated. The square around the
        // bottom-left corner is built relative to the slot center, its four corners are rotated by
        // giroCollage, and the touch is tested against their bounding box. For a 400 by 300 slot
        // with anchCerrar 100, the square spans x -250 to -150 and y 100 to 200 before rotation.
        // Zoomed or untilted slots use rectGiroIzq directly.
        if(giroCollage[MainCollage.selec_objeto]!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            float A=-anc_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float B= alt_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float C= -anc_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;
            float D= alt_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;

            float P1=nuevoX+giroPuntoCollageX(A,B);
            float P2=nuevoY+giroPuntoCollageY(A,B);

            float Q1=nuevoX+giroPuntoCollageX(C,B);
            float Q2=nuevoY+giroPuntoCollageY(C,B);

            float R1=nuevoX+giroPuntoCollageX(C,D);
            float R2=nuevoY+giroPuntoCollageY(C,D);

            float S1=nuevoX+giroPuntoCollageX(A,D);
            float S2=nuevoY+giroPuntoCollageY(A,D);

            A=Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=Math.max(Math.max(P2,R2),Math.max(Q2,S2));
            if(e_x>=A && e_x<=C && e_y>=B && e_y<=D)
            {
                resp= true;
            }else
            {
                resp=false;
            }

        }
        else
        {
            if (rectGiroIzq.contains((int)e_x,(int)e_y))
            {
                resp= true;
            }
            else
            {
                resp=false;
            }
        }
        return  resp;
    }

    public Boolean isGirarDer(float e_x,float e_y)
    {
        Boolean resp;
        // Same test as isGirarIzq, around the bottom-right corner.
        if(giroCollage[MainCollage.selec_objeto]!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            float A=anc_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float B= alt_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float C= anc_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;
            float D= alt_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;

            float P1=nuevoX+giroPuntoCollageX(A,B);
            float P2=nuevoY+giroPuntoCollageY(A,B);

            float Q1=nuevoX+giroPuntoCollageX(C,B);
            float Q2=nuevoY+giroPuntoCollageY(C,B);

            float R1=nuevoX+giroPuntoCollageX(C,D);
            float R2=nuevoY+giroPuntoCollageY(C,D);

            float S1=nuevoX+giroPuntoCollageX(A,D);
            float S2=nuevoY+giroPuntoCollageY(A,D);

            A=Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=Math.max(Math.max(P2,R2),Math.max(Q2,S2));
            if(e_x>=A && e_x<=C && e_y>=B && e_y<=D)
            {
                resp= true;
            }else
            {
                resp=false;
            }

        }
        else
        {
            if (rectGiroDer.contains((int)e_x,(int)e_y))
            {
                resp= true;
            }
            else
            {
                resp=false;
            }
        }
        return  resp;
    }

    public Boolean isCerrar(float e_x,float e_y)
    {
        Boolean resp;
        // Items use rectCerrarT. Photo slots answer only when they hold a photo, so empty slots
        // and the background never match.
        if(MainCollage.selec_objeto>10 && MainCollage.Id_objeto[MainCollage.selec_objeto]==2 &&rectCerrarT.contains((int)e_x,(int)e_y))
        {
            resp=true;
        } else if (MainCollage.selec_objeto<=10 && colocaFoto[MainCollage.selec_objeto])
        {
            // A tilted slot tests the square around its top-left corner, rotated as in isGirarIzq.
            if(giroCollage[MainCollage.selec_objeto]!=0 && !ampliado)
            {
                float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
                float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

                float A=-anc_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
                float B= -alt_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
                float C= -anc_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;
                float D= -alt_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;

                float P1=nuevoX+giroPuntoCollageX(A,B);
                float P2=nuevoY+giroPuntoCollageY(A,B);

                float Q1=nuevoX+giroPuntoCollageX(C,B);
                float Q2=nuevoY+giroPuntoCollageY(C,B);

                float R1=nuevoX+giroPuntoCollageX(C,D);
                float R2=nuevoY+giroPuntoCollageY(C,D);

                float S1=nuevoX+giroPuntoCollageX(A,D);
                float S2=nuevoY+giroPuntoCollageY(A,D);

                A=Math.min(Math.min(P1,R1),Math.min(Q1,S1));
                C=Math.max(Math.max(P1,R1),Math.max(Q1,S1));
                B=Math.min(Math.min(P2,R2),Math.min(Q2,S2));
                D=Math.max(Math.max(P2,R2),Math.max(Q2,S2));
                if(e_x>=A && e_x<=C && e_y>=B && e_y<=D)
                {
                    resp= true;
                }else
                {
                    resp=false;
                }

            }
            else
            {
                if (rectCerrar.contains((int)e_x,(int)e_y))
                {
                    resp= true;
                }
                else
                {
                    resp=false;
                }
            }
        }
        else
        {
           resp= false;
        }
        return  resp;
    }

    public Boolean isAmpliar(float e_x,float e_y)
    {
        Boolean resp;
        // Square around the top-right corner, rotated when the slot is tilted and not zoomed;
        // otherwise rectAmpliar.
        if(giroCollage[MainCollage.selec_objeto]!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            float A=anc_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float B= -alt_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float C= anc_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;
            float D= -alt_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;

            float P1=nuevoX+giroPuntoCollageX(A,B);
            float P2=nuevoY+giroPuntoCollageY(A,B);

            float Q1=nuevoX+giroPuntoCollageX(C,B);
            float Q2=nuevoY+giroPuntoCollageY(C,B);

            float R1=nuevoX+giroPuntoCollageX(C,D);
            float R2=nuevoY+giroPuntoCollageY(C,D);

            float S1=nuevoX+giroPuntoCollageX(A,D);
            float S2=nuevoY+giroPuntoCollageY(A,D);

            A=Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=Math.max(Math.max(P2,R2),Math.max(Q2,S2));
            if(e_x>=A && e_x<=C && e_y>=B && e_y<=D)
            {
                resp= true;
            }else
            {
                resp=false;
            }

        }
        else
        {
            if (rectAmpliar.contains((int)e_x,(int)e_y))
            {
                resp= true;
            }
            else
            {
                resp=false;
            }
        }
        return  resp;
    }

    public Boolean isFiltros(float e_x,float e_y)
    {
        Boolean resp;
        // Square centered on the middle of the top edge, where defin_rect puts rectFiltros.
        if(giroCollage[MainCollage.selec_objeto]!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            float A=-anchCerrar/2;
            float B= -alt_objeto[MainCollage.selec_objeto]/2  -anchCerrar/2;
            float C= anchCerrar/2;
            float D= -alt_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;

            float P1=nuevoX+giroPuntoCollageX(A,B);
            float P2=nuevoY+giroPuntoCollageY(A,B);

            float Q1=nuevoX+giroPuntoCollageX(C,B);
            float Q2=nuevoY+giroPuntoCollageY(C,B);

            float R1=nuevoX+giroPuntoCollageX(C,D);
            float R2=nuevoY+giroPuntoCollageY(C,D);

            float S1=nuevoX+giroPuntoCollageX(A,D);
            float S2=nuevoY+giroPuntoCollageY(A,D);

            A=Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=Math.max(Math.max(P2,R2),Math.max(Q2,S2));
            if(e_x>=A && e_x<=C && e_y>=B && e_y<=D)
            {
                resp= true;
            }else
            {
                resp=false;
            }

        }
        else
        {
            if (rectFiltros.contains((int)e_x,(int)e_y))
            {
                resp= true;
            }
            else
            {
                resp=false;
            }
        }
        return  resp;
    }

    public Boolean isReflex(float e_x,float e_y)
    {
        Boolean resp;
        // Square centered on the middle of the bottom edge, matching rectReflex.
        if(giroCollage[MainCollage.selec_objeto]!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            float A=-anchCerrar/2;
            float B= alt_objeto[MainCollage.selec_objeto]/2 -anchCerrar/2;
            float C= anchCerrar/2;
            float D= alt_objeto[MainCollage.selec_objeto]/2 +anchCerrar/2;

            float P1=nuevoX+giroPuntoCollageX(A,B);
            float P2=nuevoY+giroPuntoCollageY(A,B);

            float Q1=nuevoX+giroPuntoCollageX(C,B);
            float Q2=nuevoY+giroPuntoCollageY(C,B);

            float R1=nuevoX+giroPuntoCollageX(C,D);
            float R2=nuevoY+giroPuntoCollageY(C,D);

            float S1=nuevoX+giroPuntoCollageX(A,D);
            float S2=nuevoY+giroPuntoCollageY(A,D);

            A=Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=Math.max(Math.max(P2,R2),Math.max(Q2,S2));
            if(e_x>=A && e_x<=C && e_y>=B && e_y<=D)
            {
                resp= true;
            }else
            {
                resp=false;
            }

        }
        else
        {
            if (rectReflex.contains((int)e_x,(int)e_y))
            {
                resp= true;
            }
            else
            {
                resp=false;
            }
        }
        return  resp;
    }

    // Rotates a point around the origin by the selected object's collage angle (degrees)
    public float giroPuntoCollageX(float x, float y)
    {
        // Standard 2D rotation by the selected index's giroCollage, x part. At 90 degrees the
        // point (1, 0) goes to (0, 1), which on screen, with y pointing down, is a clockwise turn,
        // the same as Canvas.rotate.
        return ((float)Math.cos(giroCollage[MainCollage.selec_objeto]*Math.PI/180)*x - (float)Math.sin(giroCollage[MainCollage.selec_objeto]*Math.PI/180)*y);
    }

    public float giroPuntoCollageY(float x, float y)
    {
        // y part of the same rotation.
        return ((float)Math.sin(giroCollage[MainCollage.selec_objeto]*Math.PI/180)*x + (float)Math.cos(giroCollage[MainCollage.selec_objeto]*Math.PI/180)*y);
    }

    public Boolean isColor(float x2, float y2) {

        // Coordinates are truncated to whole pixels before testing rectColor; isEditar, isFuentes
        // and isGirar do the same with their own rects.
        if (rectColor.contains((int)x2,(int)y2))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Boolean isEditar(float x2, float y2) {

        if (rectEditar.contains((int)x2,(int)y2))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Boolean isFuentes(float x2, float y2) {

        if (rectFuentes.contains((int)x2,(int)y2))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Boolean isGirar(float x2, float y2) {

        if (rectGirar.contains((int)x2,(int)y2))
        {
            return true;
        }
        else {
            return false;
        }
    }

    public void defin_rect(int i)
    {
    	/***********************************************************************************************
		* Con esta funcion se define los rectangulos donde está el objeto i a partir de la información que tenemos sobre sus posiciones en variables
		************************************************************************************************/

       if (crec_decrecAmpliando != 0) CreceDecrece:
       {
    	   //Estado de Ampliando o para reducir la ampliación, animado durante 5 ciclos de pintado
    	   float coc = anc_objeto[i] / alt_objeto[i];//cociente entre la anchura y altura originales del objeto
    	   // Animated branch: slot i moves linearly, by tiempoAmpliando/5, from its base rect (A0,
    	   // B0, C0, D0) to the zoomed rect (A, B, C, D), and its handles, overlapping items and
    	   // the Blur circle move with it.
    	   float A0, B0, C0, D0, A, B, C, D;

    	   A0 = x_objeto_base[i];
           B0 = y_objeto_base[i];
           // Zoomed target: 10 percent of the view width from the left edge, with the top at
           // y_objeto_baseAmpliado.
           A = anchoview * .1f;
           B = y_objeto_baseAmpliado ;
    	   if (i <= 0 || i > 10) //Sólo se animan las imágenes 1 a 10
    	   {
    		   
    		   // Indices outside 1 to 10 leave the labelled block. The other branches belong to
    		   // the same if, so nothing changes. Items are moved inside the photo's own call
    		   // further down.
    		   break CreceDecrece;
    	   }
    	   
    	   //Interpolación entre la posición original del objeto i y su posición ampliada
    	   C0 = x_objeto_base[i] + anc_objeto[i];
    	   D0 = y_objeto_base[i] + alt_objeto[i];
           // The target right edge is at 90 percent of the width, and the bottom keeps the slot's
           // aspect. On a 1080-wide view a 432 by 436.5 slot becomes 864 wide and about 873 high.
           C = anchoview - A ;
    	   D = B + ((C - A)/coc) ;

           // The source window stays fixed during the animation; only the destination grows.
           rect1_objeto[i].set((int) - x_objeto[i], (int) -y_objeto[i], (int) (-x_objeto[i] + (anc_objeto[i]/deform_objeto[i])), (int) (-y_objeto[i] + (alt_objeto[i]/deform_objeto[i]) ) );
           // Each edge moves linearly: at step 2, a left edge going from 100 to 108 is at 100 +
           // 8*2/5 = 103.2.
           rect2_objeto[i].set(((A - A0)  * tiempoAmpliando/5.0F + A0), ((B - B0)  * tiempoAmpliando/5.0F + B0), ((C - C0)  * tiempoAmpliando/5.0F + C0), ((D - D0)  * tiempoAmpliando/5.0F + D0) );

           float Aa, Ba, Ca, Da;
           // The margin rect follows objAmpliado's current rect, grown by mm.
           Aa = rect2_objeto[objAmpliado].left - mm;
           Ba = rect2_objeto[objAmpliado].top - mm;
           Ca = rect2_objeto[objAmpliado].right + mm;
           Da = rect2_objeto[objAmpliado].bottom + mm;
           rectobjeto0ampli2.set(Aa, Ba, Ca, Da); //margen extra mm para permitir que "llegue" al borde y lo toque exactamente
    	   
    	   
    	   //Para los dibujos de los bordes cerrar, amplíar, rotar:
    	   float auxTam; //Tamaño de los iconos de los bordes, interpolado durante la animación
    	   float auxL, auxT; //left y top auxiliares
    	   
    	   // The handle side grows linearly from anchCerrar to anchCerrarAmpl over the five steps,
    	   // and each handle is centered on its interpolated corner.
    	   auxTam = anchCerrar + tiempoAmpliando * (anchCerrarAmpl - anchCerrar)/5.0F;
    	   auxL = ((A - A0)  * tiempoAmpliando/5.0F + A0);
    	   auxT = ((B - B0)  * tiempoAmpliando/5.0F + B0);
		   rectCerrar.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);

    	   auxL = ((A - A0)  * tiempoAmpliando/5.0F + A0);
    	   auxT = ((D - D0)  * tiempoAmpliando/5.0F + D0);
		   rectGiroIzq.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);//Rectángulo que bordea la esquina inferior izquierda de la imagen

    	   auxL = ((C - C0)  * tiempoAmpliando/5.0F + C0);
		   rectGiroDer.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);//Rectángulo que bordea la esquina inferior derecha de la imagen

    	   auxT = ((B - B0)  * tiempoAmpliando/5.0F + B0);
		   rectAmpliar.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);//Rectángulo que bordea la esquina superior derecha de la imagen
		   
		   //Para los dos iconos junto al centro del borde superior: Filtros y Reflexionar:
		   auxL = (rectCerrar.left + rectAmpliar.left)/2f;
		   // rectFiltros and rectReflex sit at the middle of the top and bottom edges. Halfway
		   // between the left sides of rectCerrar and rectAmpliar is the edge center minus half a
		   // handle.
		   auxT = (rectCerrar.top + rectAmpliar.top)/2f;
		   rectFiltros.set(auxL, auxT, auxL + auxTam, auxT + auxTam);
		   
		   auxT = (rectGiroDer.top + rectGiroIzq.top)/2f;
		   rectReflex.set(auxL, auxT, auxL + auxTam, auxT + auxTam);

           //Reajuste de rectángulos de los objetos extra de texto
           float dist;
           // This scans indices 11 to MainCollage.max_objetos. Only objects with Id_objeto 2 are
           // repositioned; the rest keep their rects.
           for (int s = 11; s <= MainCollage.max_objetos; s++)
           {
               // Items overlapping the slot move with it: each center keeps its offset from the
               // slot corner, scaled from 1 up to proporcAmpl, and its size scales the same way.
               // Other items keep their plain rect. Only the destination changes; the source is
               // the whole bitmap.
               if (MainCollage.Id_objeto[s] == 2 && contieneTexto(s))
               {
                   //x:
            	   dist = x_objeto[s] - x_objeto_base[i];
            	   float auxXanchuraT = ((A - A0)  * tiempoAmpliando/5.0F + A0) + dist + (proporcAmpl[i] * dist - dist) * tiempoAmpliando/5.0F; //Separación del centro de los objetos a un lado y a otro del margen de ampliación * proporción
            	   //y:
            	   dist = y_objeto[s] - y_objeto_base[i];
            	   float auxYanchuraT = ((B - B0)  * tiempoAmpliando/5.0F + B0) + dist + (proporcAmpl[i] * dist - dist) * tiempoAmpliando/5.0F; //Separación del centro de los objetos sobre y bajo el margen de ampliación * proporción
            	   //anchura:
            	   float auxAnchuraT = anc_objeto[s] + (anc_objeto[s] * proporcAmpl[i] - anc_objeto[s]) * tiempoAmpliando/5.0F; //Anchura interpolada según la proporción
            	   //altura:
            	   float auxAlturaT = alt_objeto[s] + (alt_objeto[s] * proporcAmpl[i] - alt_objeto[s]) * tiempoAmpliando/5.0F; //Altura interpolada según la proporción
				   rect1_objeto[s].set(0, 0, (int) (anc_objeto[s]), (int) (alt_objeto[s]) );
				   rect2_objeto[s].set(auxXanchuraT - auxAnchuraT / 2, auxYanchuraT - auxAlturaT / 2, auxXanchuraT + auxAnchuraT / 2, auxYanchuraT + auxAlturaT / 2 );
               }
               else if (MainCollage.Id_objeto[s] == 2)
               {
				   rect1_objeto[s].set(0, 0, (int) (anc_objeto[s]), (int) (alt_objeto[s]) );
				   rect2_objeto[s].set(x_objeto[s] - anc_objeto[s] / 2, y_objeto[s] - alt_objeto[s] / 2, x_objeto[s] + anc_objeto[s] / 2, y_objeto[s] + alt_objeto[s] / 2 );
               }
           }

           //Sombra de difuminado
           if (MainCollage.Blureando)
           {
               //x:
        	   dist = MainCollage.x_Blur - x_objeto_base[i];
        	   // The Blur circle is mapped the same way, and its radius grows with the zoom.
        	   float auxXanchuraT = ((A - A0)  * tiempoAmpliando/5.0F + A0) + dist + (proporcAmpl[i] * dist - dist) * tiempoAmpliando/5.0F; //Separación del centro a un lado y a otro del margen de ampliación * proporción
        	   //y:
        	   dist = MainCollage.y_Blur - y_objeto_base[i];
        	   float auxYanchuraT = ((B - B0)  * tiempoAmpliando/5.0F + B0) + dist + (proporcAmpl[i] * dist - dist) * tiempoAmpliando/5.0F; //Separación del centro sobre y bajo el margen de ampliación * proporción
        	   //radio:
        	   float auxAnchuraT = MainCollage.radio_Blur + (MainCollage.radio_Blur * proporcAmpl[i] - MainCollage.radio_Blur) * tiempoAmpliando/5.0F; //Radio interpolado según la proporción

               MainCollage.rect1_Blur.set(0, 0, MainCollage.radio_Blur * 2, MainCollage.radio_Blur * 2 );
               MainCollage.rect2_Blur.set(auxXanchuraT - auxAnchuraT, auxYanchuraT - auxAnchuraT, auxXanchuraT + auxAnchuraT, auxYanchuraT + auxAnchuraT );
           }
           // Nothing below applies while the animation runs.
           return;
       }
    	else if (ampliado)
    	{
    		//Estado Ampliado en el canvas completo
    		
    		float coc = anc_objeto[i] / alt_objeto[i];//cociente entre la anchura y altura originales del objeto
    		float A, B, C, D;
            // Zoomed layout: the zoomed slot spans x from 10 to 90 percent of the view width,
            // starts at y_objeto_baseAmpliado, and takes its height from its own aspect.
            A = anchoview * .1f ;
            B = y_objeto_baseAmpliado;
            C = anchoview - A ;
    		D = B + ((C - A)/coc) ;

    		// Rects and handles are set for the zoomed slot and for items that overlap it. Other
    		// slots and items get no rect here, but the Blur part further down runs for any index.
    		if (i > 0 && i <=  10 && i == objAmpliado)
    		{
    			//Preparar los rectangulos del objeto ampliado (objAmpliado)
                rect1_objeto[i].set((int) -x_objeto[i], (int) -y_objeto[i], (int) (-x_objeto[i] + (anc_objeto[i]/deform_objeto[i])), (int) (-y_objeto[i] + (alt_objeto[i]/deform_objeto[i]) ) ); //rectángulo de la imagen original y su deformación actual
    			rect2_objeto[i].set(A, B, C, B + ((C - A)/coc) ); //Almacena la posición final de la imagen ampliada

        		//Para los dibujos de los bordes cerrar, ampliar, rotar:
        		rectCerrar.set(A - anchCerrarAmpl / 2f, B - anchCerrarAmpl / 2f, A + anchCerrarAmpl / 2f, B + anchCerrarAmpl / 2f);
        		rectGiroIzq.set(A - anchCerrarAmpl / 2f, D - anchCerrarAmpl / 2f, A + anchCerrarAmpl / 2f, D + anchCerrarAmpl / 2f);
        		rectGiroDer.set(C - anchCerrarAmpl / 2f, D - anchCerrarAmpl / 2f, C + anchCerrarAmpl / 2f, D + anchCerrarAmpl / 2f);
        		rectAmpliar.set(C - anchCerrarAmpl / 2f, B - anchCerrarAmpl / 2f, C + anchCerrarAmpl / 2f, B + anchCerrarAmpl / 2f);
        		
        		//Para los dos iconos junto al centro del borde superior: Filtros y Reflexionar:
    		   rectFiltros.set((A + C)/2f - anchCerrarAmpl / 2f, B - anchCerrarAmpl / 2f, (A + C)/2f + anchCerrarAmpl / 2f, B + anchCerrarAmpl / 2f);
    		   rectReflex.set((A + C)/2f - anchCerrarAmpl / 2f, D - anchCerrarAmpl / 2f, (A + C)/2f + anchCerrarAmpl / 2f, D + anchCerrarAmpl / 2f);
        		
        		//Cálculo del rectángulo final de la máscara exterior del objeto0 (con un margen mm para que la máscara llegue al borde)
        		float Aa, Ba, Ca, Da;
                // Margin rect for the frame piece, grown by mm on every side.
                Aa = A - mm;
                Ba = B - mm;
                Ca = C + mm;
                Da = rect2_objeto[objAmpliado].bottom + mm;
                rectobjeto0ampli2.set(Aa, Ba, Ca, Da);
    		}
    		else if (i > 10 && (contieneTexto(i)))
    		{
    			//Ampliación de un texto simple = pegatinas, emoticonos, etc.
    			float nuevoX, nuevoY;
    			//Cálculo de las nuevas coordenadas centrales del objeto i tras ampliar (basándonos en las antiguas coordenadas con respecto al objAmpliado y aplicándole la proporción):
                //La fórmula es: nuevoX (nuevoY) = A (B) + (coordenada x (y) del objeto i - coordenada x (y) del objeto objAmpliado) * proporción
                nuevoX = A + (x_objeto[i] - x_objeto_base[objAmpliado]) * proporcAmpl[objAmpliado]; //coord X del objeto i
                nuevoY = B + (y_objeto[i] - y_objeto_base[objAmpliado]) * proporcAmpl[objAmpliado]; //coord Y del objeto i
                

        		// A zoomed item draws its whole bitmap at proporcAmpl times its size, around the
        		// mapped center.
        		rect1_objeto[i].set(0, 0, (int) (anc_objeto[i]), (int) (alt_objeto[i]) );
        		rect2_objeto[i].set(nuevoX - anc_objeto[i]*proporcAmpl[objAmpliado] / 2f, nuevoY - alt_objeto[i]*proporcAmpl[objAmpliado] / 2f, nuevoX + anc_objeto[i]*proporcAmpl[objAmpliado] / 2f, nuevoY + alt_objeto[i]*proporcAmpl[objAmpliado] / 2f );
        		
                //Pastillas:
                float borde = -20f * proporcAmpl[objAmpliado];
                // Item handles: the text box, padded by 20 units scaled by proporcAmpl on every
                // side, is rotated with giroPuntoX and giroPuntoY and enclosed in a bounding box.
                // Its corners and top middle carry the five text handles.
                A = borde - anc_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                B = borde - alt_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                C = -borde + anc_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                D = -borde + alt_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                float P1, P2, Q1, Q2, R1, R2, S1, S2;
                P1 =  nuevoX + giroPuntoX(A, B);
                P2 =  nuevoY + giroPuntoY(A, B);

                Q1 = nuevoX + giroPuntoX(C, B);
                Q2 = nuevoY + giroPuntoY(C, B);

                R1 = nuevoX + giroPuntoX(C, D);
                R2 = nuevoY + giroPuntoY(C, D);

                S1 = nuevoX + giroPuntoX(A, D);
                S2 = nuevoY + giroPuntoY(A, D);

                A = Math.min(Math.min(P1, R1), Math.min(Q1, S1));
                C = Math.max(Math.max(P1, R1), Math.max(Q1, S1));
                B = Math.min(Math.min(P2, R2), Math.min(Q2, S2));
                D = Math.max(Math.max(P2, R2), Math.max(Q2, S2));

                float m = A + (C - A)/2f;
                // Each text handle is a square with a side of 0.8 times anchCerrarAmpl.
                rectCerrarT.set(A - anchCerrarAmpl / 2.5f, B - anchCerrarAmpl / 2.5f, A + anchCerrarAmpl / 2.5f, B + anchCerrarAmpl / 2.5f);
                rectColor.set(C - anchCerrarAmpl / 2.5f, B - anchCerrarAmpl / 2.5f, C + anchCerrarAmpl / 2.5f, B + anchCerrarAmpl / 2.5f);
                rectFuentes.set(A - anchCerrarAmpl / 2.5f, D - anchCerrarAmpl / 2.5f, A + anchCerrarAmpl / 2.5f, D + anchCerrarAmpl / 2.5f);
                rectEditar.set(m - anchCerrarAmpl / 2.5f, B - anchCerrarAmpl / 2.5f, m + anchCerrarAmpl / 2.5f, B + anchCerrarAmpl / 2.5f);
                rectGirar.set(C - anchCerrarAmpl / 2.5f, D - anchCerrarAmpl / 2.5f, C + anchCerrarAmpl / 2.5f, D + anchCerrarAmpl / 2.5f);
                
                //Cálculo del radio del círculo de aumentar/reducir tamaño del texto
                radioT = (float) (Math.pow( Math.pow((C - (nuevoX)), 2) + Math.pow((D - (nuevoY)), 2), 0.5));
    		}


    		//Sombra de difuminado
    		if (MainCollage.Blureando)
    		{
    			//Cálculo de las nuevas coordenadas centrales de la máscara de difuminado tras ampliar (basándonos en las antiguas coordenadas con respecto al objeto ampliado y aplicándole la proporción):
                //La fórmula es: nuevoX (nuevoY) = anchoview * .1f (y_objeto_baseAmpliado) + (MainCollage.x_Blur (y_Blur) - x_objeto_base(objAmpliado))*proporción del objeto ampliado
                float nuevoX, nuevoY;
                // The Blur circle is mapped into the zoomed view like an item, with its radius
                // scaled by proporcAmpl.
                nuevoX = anchoview * .1f + (MainCollage.x_Blur - x_objeto_base[objAmpliado])* proporcAmpl[objAmpliado];
                nuevoY = y_objeto_baseAmpliado + (MainCollage.y_Blur - y_objeto_base[objAmpliado])* proporcAmpl[objAmpliado];

                MainCollage.rect1_Blur.set(0, 0, MainCollage.radio_Blur * 2, MainCollage.radio_Blur * 2 );
                MainCollage.rect2_Blur.set(nuevoX - MainCollage.radio_Blur * proporcAmpl[objAmpliado], nuevoY - MainCollage.radio_Blur * proporcAmpl[objAmpliado], nuevoX + MainCollage.radio_Blur * proporcAmpl[objAmpliado], nuevoY + MainCollage.radio_Blur * proporcAmpl[objAmpliado] );
    		}
    	}
    	else //NO HAY ninguna imagen ampliada 
    	{
    		// Plain layout for a photo: the destination is the slot's base rect, and the source is
    		// the window starting at minus x_objeto, sized slot/deform. With x_objeto -100, a
    		// 400-wide slot and deform 2, the source spans 100 to 300 and is drawn over 400
    		// pixels.
    		if (i > 0 && i <=  10)
    		{
			   //Indica que es una imagen
			   rect1_objeto[i].set((int) - x_objeto[i], (int) -y_objeto[i],
			   		(int) (- x_objeto[i] + (anc_objeto[i]/deform_objeto[i])), (int) (- y_objeto[i] + (alt_objeto[i]/deform_objeto[i]) ) );
			   rect2_objeto[i].set(x_objeto_base[i], y_objeto_base[i], x_objeto_base[i] + anc_objeto[i], y_objeto_base[i] + alt_objeto[i]);
               
               //Bordes del rectángulo destino
               float l = rect2_objeto[i].left, r = rect2_objeto[i].right, t = rect2_objeto[i].top, b = rect2_objeto[i].bottom;

               //Para los dibujos de los bordes cerrar, ampliar, rotar:
               rectCerrar.set(l - anchCerrar / 2f, t - anchCerrar / 2f, l + anchCerrar / 2f, t + anchCerrar / 2f);
               // rectCerrar goes at the top-left, the two rotate handles at the bottom corners,
               // rectFiltros and rectReflex at the edge centers and rectAmpliar at the top-right,
               // each a square of side anchCerrar centered on its point.
               rectGiroIzq.set(l - anchCerrar / 2f, b - anchCerrar / 2f, l + anchCerrar / 2f, b + anchCerrar / 2f);
               rectGiroDer.set(r - anchCerrar / 2f, b - anchCerrar / 2f, r + anchCerrar / 2f, b + anchCerrar / 2f);

               //Para los dos iconos junto al centro del borde superior: Filtros y Reflexionar:
               rectFiltros.set((l + r) / 2f - anchCerrar / 2f, t - anchCerrar / 2f, (l + r) / 2f + anchCerrar / 2f, t + anchCerrar / 2f);
               rectReflex.set((l + r) / 2f - anchCerrar / 2f, b - anchCerrar / 2f, (l + r) / 2f + anchCerrar / 2f, b + anchCerrar / 2f);

               rectAmpliar.set(r - anchCerrar / 2f, t - anchCerrar / 2f, r + anchCerrar / 2f, t + anchCerrar / 2f);
    		}
    		else if (i > 10)
    		{
        		//(definir donde dibujar de la imagen original)
			   //Indica que es un texto simple, pegatinas, etc
			   rect1_objeto[i].set(0, 0, (int) (anc_objeto[i]), (int) (alt_objeto[i]) );
			   // Items are drawn at their natural size, centered on x_objeto and y_objeto; onDraw
			   // applies their rotation.
			   rect2_objeto[i].set(x_objeto[i] - anc_objeto[i] / 2, y_objeto[i] - alt_objeto[i] / 2, x_objeto[i] + anc_objeto[i] / 2, y_objeto[i] + alt_objeto[i] / 2 );
               //Pastillas con ángulo:
               float borde = -20f;
               // Handles go around the rotated text box padded by 20 pixels, as in the zoomed
               // branch but without scaling.
               float nuevoX = x_objeto[i];
               float nuevoY = y_objeto[i];

               float A = borde - anc_objeto[i] / 2f;
               float B = borde - alt_objeto[i] / 2f;
               float C = -borde + anc_objeto[i] / 2f;
               float D = -borde + alt_objeto[i] / 2f;

               float  P1, P2, Q1, Q2, R1, R2, S1, S2;
               P1 = nuevoX + giroPuntoX(A, B);
               P2 = nuevoY + giroPuntoY(A, B);
               Q1 = nuevoX + giroPuntoX(C, B);
               Q2 = nuevoY + giroPuntoY(C, B);
               R1 = nuevoX + giroPuntoX(C, D);
               R2 = nuevoY + giroPuntoY(C, D);
               S1 = nuevoX + giroPuntoX(A, D);
               S2 = nuevoY + giroPuntoY(A, D);

                A = Math.min(Math.min(P1, R1), Math.min(Q1, S1));
                C = Math.max(Math.max(P1, R1), Math.max(Q1, S1));
                B = Math.min(Math.min(P2, R2), Math.min(Q2, S2));
                D = Math.max(Math.max(P2, R2), Math.max(Q2, S2));

               float m = A + (C - A) / 2f;
               rectCerrarT.set(A - anchCerrar / 2.5f, B - anchCerrar / 2.5f, A + anchCerrar / 2.5f, B + anchCerrar / 2.5f);
               rectColor.set(C - anchCerrar / 2.5f, B - anchCerrar / 2.5f, C + anchCerrar / 2.5f, B + anchCerrar / 2.5f);
               rectFuentes.set(A - anchCerrar / 2.5f, D - anchCerrar / 2.5f, A + anchCerrar / 2.5f, D + anchCerrar / 2.5f);
               rectEditar.set(m - anchCerrar / 2.5f, B - anchCerrar / 2.5f, m + anchCerrar / 2.5f, B + anchCerrar / 2.5f);
               rectGirar.set(C - anchCerrar / 2.5f, D - anchCerrar / 2.5f, C + anchCerrar / 2.5f, D + anchCerrar / 2.5f);
               // radioT is the distance from the center to the box's bottom-right corner, the
               // radius of the rotation circle.
               float u1 = C - nuevoX;
               float u2 = D - nuevoY;
               radioT = (float) Math.pow(Math.pow(u1, 2d) + Math.pow(u2, 2d), 0.5d);
    		}
    		else
    		{
    			//indica que es el objeto 0
			   rect2_objeto[0].set(x_objeto[0], y_objeto[0], x_objeto[0] + anc_objeto[0] * deform_objeto[0], y_objeto[0] + alt_objeto[0] * deform_objeto[0] );
    		}
       

			//Sombra de difuminado
			if (MainCollage.Blureando)
			{
                // Unzoomed Blur circle: a square of side twice radio_Blur, centered on x_Blur and
                // y_Blur.
                MainCollage.rect1_Blur.set(0, 0, MainCollage.radio_Blur * 2, MainCollage.radio_Blur * 2 );
                MainCollage.rect2_Blur.set(MainCollage.x_Blur - MainCollage.radio_Blur, MainCollage.y_Blur - MainCollage.radio_Blur, MainCollage.x_Blur + MainCollage.radio_Blur, MainCollage.y_Blur + MainCollage.radio_Blur );
			}
    	}
    }

    public void defin_rect_apano(int i) {
        // Unanimated, unzoomed layout for index i, used when restoring or switching frames while
        // zoomed. Photo handles are placed around the selected slot's rect whatever i is, so the
        // selection's rect has to be current already.
        if (i>0 && i<=10){
            rect1_objeto[i].set((int) -x_objeto[i], (int) -y_objeto[i],
                    (int) ((-x_objeto[i] + anc_objeto[i] / deform_objeto[i])),
                    (int) ((-y_objeto[i] + alt_objeto[i] / deform_objeto[i])));
            rect2_objeto[i].set(x_objeto_base[i],
                    y_objeto_base[i],
                    (x_objeto_base[i] + anc_objeto[i]),
                    (y_objeto_base[i] + alt_objeto[i]));

            float left = rect2_objeto[MainCollage.selec_objeto].left;
            float right = rect2_objeto[MainCollage.selec_objeto].right;
            float top = rect2_objeto[MainCollage.selec_objeto].top;
            float bottom = rect2_objeto[MainCollage.selec_objeto].bottom;

            rectCerrar.set(left - anchCerrar/2, top - anchCerrar/2, left + anchCerrar/2, top + anchCerrar/2);
            rectGiroIzq.set(left - anchCerrar/2, bottom - anchCerrar/2, left + anchCerrar / 2, bottom + anchCerrar / 2);
            rectGiroDer.set(right - anchCerrar/2, bottom - anchCerrar/2, right + anchCerrar / 2, bottom + anchCerrar / 2);
            rectFiltros.set( (left+right)/2 - anchCerrar/2, top - anchCerrar/2, (left+right)/2 + anchCerrar/2, top + anchCerrar / 2);
            rectAmpliar.set(right - anchCerrar / 2, top - anchCerrar / 2, right + anchCerrar / 2, top + anchCerrar / 2);
            rectReflex.set( (left+right)/2 - anchCerrar/2, bottom - anchCerrar/2, (left+right)/2 + anchCerrar/2, bottom + anchCerrar / 2);

        } else if (i>10){

            // Items get a natural-size rect around their center and handles around the rotated box
            // padded by 20 pixels, as in the plain branch of defin_rect.
            rect1_objeto[i].set(0, 0,
                    (int) (anc_objeto[i]),
                    (int) (alt_objeto[i]));
            rect2_objeto[i].set(x_objeto[i] - anc_objeto[i]/2,
                    y_objeto[i] - alt_objeto[i]/2,
                    x_objeto[i] + anc_objeto[i]/2,
                    y_objeto[i] + alt_objeto[i]/2);

            float padd = -20;
            float cx = x_objeto[i];
            float cy = y_objeto[i];
            float x1 = padd - anc_objeto[i]/2;
            float y1 = padd - alt_objeto[i]/2;
            float x2 = -padd + anc_objeto[i]/2;
            float y2 = -padd + alt_objeto[i]/2;

            float Sx1 = cx + giroPuntoX(x1, y1);
            float Sy1 = cy + giroPuntoY(x1, y1);
            float Sx2 = cx + giroPuntoX(x2, y1);
            float Sy2 = cy + giroPuntoY(x2, y1);
            float Sx3 = cx + giroPuntoX(x2, y2);
            float Sy3 = cy + giroPuntoY(x2, y2);
            float Sx4 = cx + giroPuntoX(x1, y2);
            float Sy4 = cy + giroPuntoY(x1, y2);

            x1 = Math.min( Math.min(Sx1, Sx3), Math.min(Sx2, Sx4));
            x2 = Math.max( Math.max(Sx1, Sx3), Math.max(Sx2, Sx4));
            y1 = Math.min( Math.min(Sy1, Sy3), Math.min(Sy2, Sy4));
            y2 = Math.max( Math.max(Sy1, Sy3), Math.max(Sy2, Sy4));

            float xm = x1 + (x2 - x1) / 2;

            rectCerrarT.set(x1 - anchCerrar/2.5f, y1 - anchCerrar/2.5f, x1 + anchCerrar/2.5f, y1 + anchCerrar/2.5f);
            rectColor.set(x2 - anchCerrar/2.5f, y1 - anchCerrar/2.5f, x2 + anchCerrar/2.5f, y1 + anchCerrar/2.5f);
            rectFuentes.set(x1 - anchCerrar/2.5f, y2 - anchCerrar/2.5f, x1 + anchCerrar/2.5f, y2 + anchCerrar/2.5f);
            rectEditar.set(xm - anchCerrar/2.5f, y1 - anchCerrar/2.5f, xm + anchCerrar/2.5f, y1 + anchCerrar/2.5f);
            rectGirar.set(x2 - anchCerrar/2.5f, y2 - anchCerrar/2.5f, x2 + anchCerrar/2.5f, y2 + anchCerrar/2.5f);
        }



    }

	/**
	 * Stores each present item's offset from the background's position, so a scroll can move them
	 * all together. Photos store their base corner and other items store their center.
	 */
	public void inicio_mover_todos(float evX, float evY) {
		// Only the unzoomed view records offsets; a zoomed scroll moves y_objeto_baseAmpliado
		// instead. Indices with Id 0 keep stale offsets, and mover_todos skips them too.
		if (!ampliado) {
			for (int id = 1; id <= MainCollage.max_objetos; id++) {
				if (MainCollage.Id_objeto[id] > 0) {
					dif_x[id] = x_objeto[id] - x_objeto[0];
					dif_y[id] = y_objeto[id] - y_objeto[0];

					dif_x_base[id] = x_objeto_base[id] - x_objeto[0];
					dif_y_base[id] = y_objeto_base[id] - y_objeto[0];
				}
			}
		}
	}

	public void mover_todos(float evX, float evY){

		float dx, dy;

		// Finger travel is divided by the selected photo's zoom, and also by proporcAmpl when
		// zoomed, so the content follows the finger: a 100-pixel drag at zoom 2 moves the window
		// 50 bitmap pixels.
		float deformTotal = deform_objeto[MainCollage.selec_objeto];
		if (ampliado) deformTotal = deformTotal* proporcAmpl[objAmpliado];

		dx = (evX - evXAnt )/ deformTotal;
		dy = (evY - evYAnt )/ deformTotal;

		// Background scroll: the bar follows the finger one to one, and the content moves
		// velScroll times as far the other way, with no horizontal motion. Dragging the bar down
		// 100 with velScroll 0.55 moves the content up 55.
		if (MainCollage.selec_objeto == 0 && hayScroll){
			dy = evY - evYAnt;
			y_scroll = y_scroll_evAnt +  dy;
			rectScroll.top = y_scroll;
			rectScroll.bottom = y_scroll + altoScroll;
			dy = -dy * velScroll;
			dx = 0;
		}




		if (MainCollage.selec_objeto > 0 && MainCollage.selec_objeto <= 10) {

			// The window snaps to the bitmap's left or right edge when it comes within 7 pixels of
			// it. With a 600-wide bitmap, a 400-wide slot and zoom 1, the right snap is offset 400
			// - 600 = -200. The same rule applies vertically.
			if (Math.abs(x_objeto_evAnt + dx) < 7) {
				x_objeto[MainCollage.selec_objeto] = 0;
			} else if (Math.abs(-(x_objeto_evAnt + dx) + anc_objeto[MainCollage.selec_objeto] / deform_objeto[MainCollage.selec_objeto]
					- bmpObjeto[MainCollage.selec_objeto].getWidth()) < 7) {
				x_objeto[MainCollage.selec_objeto] = anc_objeto[MainCollage.selec_objeto] / deform_objeto[MainCollage.selec_objeto]
						- bmpObjeto[MainCollage.selec_objeto].getWidth();
			} else {
				x_objeto[MainCollage.selec_objeto] = x_objeto_evAnt + dx;
			}

			if (Math.abs(y_objeto_evAnt + dy) < 7) {
				y_objeto[MainCollage.selec_objeto] = 0;
			} else if (Math.abs(-(y_objeto_evAnt + dy) + alt_objeto[MainCollage.selec_objeto] / deform_objeto[MainCollage.selec_objeto]
					- bmpObjeto[MainCollage.selec_objeto].getHeight()) < 7) {
				y_objeto[MainCollage.selec_objeto] = alt_objeto[MainCollage.selec_objeto] / deform_objeto[MainCollage.selec_objeto]
						- bmpObjeto[MainCollage.selec_objeto].getHeight();
			} else {
				y_objeto[MainCollage.selec_objeto] = y_objeto_evAnt + dy;
			}

		} else if (MainCollage.selec_objeto > 10 && !ampliado) {
			// Unzoomed items keep their center inside the frame square.
			x_objeto[MainCollage.selec_objeto] = Math.min(Math.max(x_objeto_evAnt + dx, x_objeto[0]),
					x_objeto[0] + anc_objeto[0] * deform_objeto[0]);
			y_objeto[MainCollage.selec_objeto] = Math.min(Math.max(y_objeto_evAnt + dy, y_objeto[0]),
					y_objeto[0] + alt_objeto[0] * deform_objeto[0]);
		} else if (MainCollage.selec_objeto > 10 && ampliado) {


			// Zoomed items stay inside the zoomed photo. Its rect edges are mapped back to
			// unzoomed coordinates by undoing the offset and the proporcAmpl scale.
			x_objeto[MainCollage.selec_objeto] = Math.min(Math.max(x_objeto_evAnt + dx,
					x_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].left - anchoview * .1f) / proporcAmpl[objAmpliado]),
					x_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].right - anchoview * .1f) / proporcAmpl[objAmpliado]);
			y_objeto[MainCollage.selec_objeto] = Math.min(Math.max(y_objeto_evAnt + dy,
					y_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].top - y_objeto_baseAmpliado) / proporcAmpl[objAmpliado]),
					y_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].bottom - y_objeto_baseAmpliado) / proporcAmpl[objAmpliado]);


		} else if (MainCollage.selec_objeto == 0  && !ampliado && hayScroll) {
			// The background origin moves only in the unzoomed view; dx is 0 here, so only y
			// changes.
			x_objeto[MainCollage.selec_objeto] = x_objeto_evAnt + dx;
			y_objeto[MainCollage.selec_objeto] = y_objeto_evAnt + dy;
		}

		defin_rect(MainCollage.selec_objeto);

		// Everything moves with the background: slots by their base corner and items by their
		// center, each at the offset saved by inicio_mover_todos, and every rect is rebuilt.
		if (MainCollage.selec_objeto == 0 && hayScroll) {

			if (!ampliado) {
				for (int id = MainCollage.max_objetos; id > 0; id--) {
					if (MainCollage.Id_objeto[id] > 0) {

						if (id > 0 && id <= 10) {
							x_objeto_base[id] = x_objeto_evAnt + dx + dif_x_base[id];
							y_objeto_base[id] = y_objeto_evAnt + dy + dif_y_base[id];
						} else {
							x_objeto[id] = x_objeto_evAnt + dx + dif_x[id];
							y_objeto[id] = y_objeto_evAnt + dy + dif_y[id];
						}

						defin_rect(id);
					}
				}
			} else {

				// A zoomed scroll moves the zoomed photo and the items shown with it.
				y_objeto_baseAmpliado = y_objeto_evAntAmpliado + dy;
				defin_rect(objAmpliado);

				for (int id = MainCollage.max_objetos; id > 10; id--) {
					if (MainCollage.Id_objeto[id] > 0 && contieneTexto(id)) {
						defin_rect(id);
					}
				}

			}
		}

	}

    public void mover_todosBlur(float evX, float evY){
        float dx, dy;

        // Drags the Blur center with the same zoom-scaled finger delta as mover_todos. Unzoomed,
        // it is clamped to the selected slot's rect. Zoomed, that rect is first mapped back to
        // unzoomed coordinates, so x_Blur and y_Blur always stay in unzoomed view coordinates.
        float deformTotal = deform_objeto[MainCollage.selec_objeto];
        if (ampliado) deformTotal = deformTotal* proporcAmpl[objAmpliado];

        dx = (evX - evXAnt )/ deformTotal;
        dy = (evY - evYAnt )/ deformTotal;

        if (!ampliado){

            MainCollage.x_Blur = Math.min(Math.max(x_objeto_evAnt + dx, (rect2_objeto[MainCollage.selec_objeto].left)),
                    (rect2_objeto[MainCollage.selec_objeto].right));

            MainCollage.y_Blur = Math.min(Math.max(y_objeto_evAnt + dy, (rect2_objeto[MainCollage.selec_objeto].top)),
                    (rect2_objeto[MainCollage.selec_objeto].bottom));

        } else {

            MainCollage.x_Blur = Math.min(Math.max(x_objeto_evAnt + dx,
                    x_objeto_base[MainCollage.selec_objeto] + (rect2_objeto[MainCollage.selec_objeto].left - anchoview * .1f) / proporcAmpl[MainCollage.selec_objeto]),
                    x_objeto_base[MainCollage.selec_objeto] + (rect2_objeto[MainCollage.selec_objeto].right - anchoview * .1f) / proporcAmpl[MainCollage.selec_objeto]);
            MainCollage.y_Blur = Math.min(Math.max(y_objeto_evAnt + dy,
                    y_objeto_base[MainCollage.selec_objeto] + (rect2_objeto[MainCollage.selec_objeto].top - y_objeto_baseAmpliado) / proporcAmpl[MainCollage.selec_objeto]),
                    y_objeto_base[MainCollage.selec_objeto] + (rect2_objeto[MainCollage.selec_objeto].bottom - y_objeto_baseAmpliado) / proporcAmpl[MainCollage.selec_objeto]);

        }
        defin_rect(MainCollage.selec_objeto);
    }

    public void rectangulo(int num_objeto, Canvas canvas) {
		// With the background selected, only the scroll bar tint changes and no outline is drawn.
		if (num_objeto == 0) {

			mPaintScroll.setColorFilter(FilterScroll);


		} else if (num_objeto>=1 && num_objeto <= 10) {

			float x_sum, y_sum, x_sum2, y_sum2;
			// The outline sits anchoview*0.007 times the current zoom amount outside the slot;
			// with proporcAmpl 2 at step 5 that is 15.12 pixels on a 1080-wide view.
			float suma = (1 + (proporcAmpl[num_objeto] - 1) * tiempoAmpliando / 5);
			if (num_objeto > 10) {
				suma = suma * 20;
			} else {
				suma = suma * (anchoview * .007f);
			}
			x_sum = rect2_objeto[num_objeto].left - suma;
			y_sum = rect2_objeto[num_objeto].top - suma;
			x_sum2 = rect2_objeto[num_objeto].right + suma;
			y_sum2 = rect2_objeto[num_objeto].bottom +  suma;
			// Four lines trace the grown rectangle.
			canvas.drawLine(x_sum, y_sum, x_sum2, y_sum, mPaintRect);
			canvas.drawLine(x_sum, y_sum, x_sum, y_sum2, mPaintRect);
			canvas.drawLine(x_sum2, y_sum2, x_sum, y_sum2, mPaintRect);
			canvas.drawLine(x_sum2, y_sum2, x_sum2, y_sum, mPaintRect);

			mPaintScroll.setColorFilter(null);
		} else {
			float cx, cy;
			// For items the center is mapped into the zoomed view when zoomed. While rotating, a
			// circle of radius radioT is drawn; otherwise the outline joins the centers of
			// rectCerrarT and rectGirar, which are the bounding box's top-left and bottom-right
			// corners.
			if (ampliado){
				float ampl = anchoview * .1f;
				cx = ampl + (x_objeto[num_objeto] - x_objeto_base[objAmpliado]) * proporcAmpl[objAmpliado];
				cy =  y_objeto_baseAmpliado + (y_objeto[num_objeto] - y_objeto_base[objAmpliado]) * proporcAmpl[objAmpliado];
			} else {
				cx = x_objeto[num_objeto];
				cy = y_objeto[num_objeto];
			}

			if (girando){
				canvas.drawOval(new RectF(cx - radioT, cy - radioT, cx + radioT, cy + radioT), mPaintRectGiro);
			} else {

				float x_sum, y_sum, x_sum2, y_sum2;
				x_sum = rectCerrarT.centerX();
				y_sum = rectCerrarT.centerY();
                x_sum2 = rectGirar.centerX();
                y_sum2 = rectGirar.centerY();

                canvas.drawLine(x_sum, y_sum, x_sum2, y_sum, mPaintRect);
                canvas.drawLine(x_sum, y_sum, x_sum, y_sum2, mPaintRect);
                canvas.drawLine(x_sum2, y_sum2, x_sum, y_sum2, mPaintRect);
                canvas.drawLine(x_sum2, y_sum2, x_sum2, y_sum, mPaintRect);

            }
            mPaintScroll.setColorFilter(null);
        }

	}

	// Rotates the point (px, py) by the selected object's angle in degrees
	public float giroPuntoX(float px, float py){
		return (float) Math.cos(giro[MainCollage.selec_objeto] * Math.PI/180)*px - (float) Math.sin(giro[MainCollage.selec_objeto] * Math.PI/180)*py;
	}

	/**
	 * y part of the rotation by the selected index's giro, paired with giroPuntoX.
	 */
	public float giroPuntoY(float px, float py){
		return (float) Math.sin(giro[MainCollage.selec_objeto] * Math.PI/180)*px + (float) Math.cos(giro[MainCollage.selec_objeto] * Math.PI/180)*py;
	}

	public Boolean recinto_collage22(int id_obj, int x, int y) {

		float padd = anchoview * .007f;
		float x1 = rect2_objeto[id_obj].left - padd;
		float y1 = rect2_objeto[id_obj].top - padd;
		float x2 = rect2_objeto[id_obj].right + padd;
		float y2 = rect2_objeto[id_obj].bottom + padd;

		if (id_obj == 2 && rect2_objeto[id_obj].contains(x, y) && Math.pow(x - x1, 2) + Math.pow(y - y1, 2) <= Math.pow(y2 - y1, 2)) {
			return true;
		} else if (id_obj == 3 && rect2_objeto[id_obj].contains(x, y) && Math.pow(x - x2, 2) + Math.pow(y - y2, 2) <= Math.pow(y2 - y1, 2)) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean recinto_collage23(int id_obj, int x, int y) {

		float padd = anchoview * .007f;

		float left = rect2_objeto[id_obj].left - padd;
		float top = rect2_objeto[id_obj].top - padd;
		float right = rect2_objeto[id_obj].right + padd;
		float bottom = rect2_objeto[id_obj].bottom + padd;

		if (id_obj == 2 && rect2_objeto[id_obj].contains(x, y) && Math.pow(x - left, 2) + Math.pow(y - top, 2) <= Math.pow(bottom - top, 2)) {
			return true;
		} else if (id_obj == 3 && rect2_objeto[id_obj].contains(x, y) && Math.pow(x - right, 2) + Math.pow(y - top, 2) <= Math.pow(bottom - top, 2)) {
			return true;
		} else if (id_obj == 4 && rect2_objeto[id_obj].contains(x, y) && Math.pow(x - right, 2) + Math.pow(y - bottom, 2) <= Math.pow(bottom - top, 2)) {
			return true;
		} else if (id_obj == 5 && rect2_objeto[id_obj].contains(x, y) && Math.pow(x - left, 2) + Math.pow(y - bottom, 2) <= Math.pow(bottom - top, 2)) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean recinto_collage26(int id_obj, int x, int y) {
		float padd = anchoview * .007f;
		float x1 = rect2_objeto[id_obj].left - padd;
		float y1 = rect2_objeto[id_obj].top - padd;
		float x2 = rect2_objeto[id_obj].right + padd;
		float y2 = rect2_objeto[id_obj].bottom + padd;
        float ym = y1 + (y2-y1)/2;

		if (id_obj == 1 && rect2_objeto[id_obj].contains(x, y)) {
            if (y >= ym || (y <= ym && x <= x1  + (x2 - x1)/3)) {
                return true;
            } else {
                return false;
            }
		} else if (id_obj == 2 && rect2_objeto[id_obj].contains(x, y)) {
            if (y <= ym || (y >= ym && x >= x1 + 2* (x2 - x1)/3)) {
                return true;
            } else {
                return false;
            }
		} else {
			return false;
		}
	}

    public Boolean recinto_objeto(int i, int e_x, int e_y) {
        // Hit box of item i: its rect grown by 20 pixels on each side, or 20 times proporcAmpl
        // when zoomed, since borde is negative. A rotated item uses the bounding box of its padded
        // box turned by giroPuntoX and giroPuntoY.
        float borde=-20;
        if (ampliado) borde=-20*proporcAmpl[objAmpliado];
        if (giro[i]==0) {

            float xx=rect2_objeto[i].left+borde;
            float yy=rect2_objeto[i].top+borde;
            float xxx=rect2_objeto[i].right-borde;
            float yyy=rect2_objeto[i].bottom-borde;
            return e_x >= xx && e_x <= xxx && e_y >= yy && e_y <= yyy;
        } else {
            float nuevoX;
            float nuevoY;
            float auxpr;
            // A zoomed center is mapped the same way as in onDraw.
            if (ampliado) {
                auxpr=proporcAmpl[objAmpliado];
                float A=anchoview*.1f;
                nuevoX=A+(x_objeto[i]-x_objeto_base[objAmpliado])*proporcAmpl[objAmpliado];
                nuevoY=(y_objeto_baseAmpliado+(y_objeto[i]-y_objeto_base[objAmpliado])*proporcAmpl[objAmpliado]);

            }else {
                auxpr=1;
                nuevoX=x_objeto[i];
                nuevoY=y_objeto[i];
            }
            // ajusta puntos en girados

            borde=-20*auxpr;

            float A=borde-anc_objeto[i]*auxpr/2;
            float B=borde-alt_objeto[i]*auxpr/2;
            float C=-borde+anc_objeto[i]*auxpr/2;
            float D=-borde+alt_objeto[i]*auxpr/2;

            float P1x=nuevoX+giroPuntoX(A,B);
            float P1y=nuevoY+giroPuntoY(A,B);
            float P2x=nuevoX+giroPuntoX(C,B);
            float P2y=nuevoY+giroPuntoY(C,B);
            float P3x=nuevoX+giroPuntoX(C,D);
            float P3y=nuevoY+giroPuntoY(C,D);
            float P4x=nuevoX+giroPuntoX(A,D);
            float P4y=nuevoY+giroPuntoY(A,D);
            // caja que contiene los cuatro puntos girados
            float xx=Math.min(Math.min(P1x,P3x),Math.min(P2x,P4x));
            float xxx=Math.max(Math.max(P1x,P3x),Math.max(P2x,P4x));
            float yy=Math.min(Math.min(P1y,P3y),Math.min(P2y,P4y));
            float yyy=Math.max(Math.max(P1y,P3y),Math.max(P2y,P4y));
            return e_x >= xx && e_x <= xxx && e_y >= yy && e_y <= yyy;
        }
    }

    /**
     * Tells whether item i's box overlaps objAmpliado's slot as laid out unzoomed; a rotated item
     * uses the bounding box of its turned box. Overlap means the item's left edge is inside, its
     * right edge is inside, or it spans the slot across, combined with the same kinds of test
     * vertically.
     */
    public Boolean contieneTexto(int i) {

        // punto inicial
        float xxObjeto=x_objeto_base[objAmpliado];
        float yyObjeto=y_objeto_base[objAmpliado];
        // punto final
        float xxxObjeto=x_objeto_base[objAmpliado]+anc_objeto[objAmpliado];
        float yyyObjeto=y_objeto_base[objAmpliado]+alt_objeto[objAmpliado];

        float xx,yy,xxx,yyy;
        if (giro[i]==0) {

            xx = x_objeto[i]-anc_objeto[i]/2;
            yy = y_objeto[i]-alt_objeto[i]/2;
            xxx = x_objeto[i]+anc_objeto[i]/2;
            yyy = y_objeto[i]+alt_objeto[i]/2;

        } else {

            // ajusta puntos en girados
            float A=-anc_objeto[i]/2;
            float B=-alt_objeto[i]/2;
            float C=anc_objeto[i]/2;
            float D=alt_objeto[i]/2;

            float P1x=x_objeto[i]+giroPuntoX(A,B);
            float P1y=y_objeto[i]+giroPuntoY(A,B);
            float P2x=x_objeto[i]+giroPuntoX(C,B);
            float P2y=y_objeto[i]+giroPuntoY(C,B);
            float P3x=x_objeto[i]+giroPuntoX(C,D);
            float P3y=y_objeto[i]+giroPuntoY(C,D);
            float P4x=x_objeto[i]+giroPuntoX(A,D);
            float P4y=y_objeto[i]+giroPuntoY(A,D);
            // caja que contiene los cuatro puntos girados
            xx=Math.min(Math.min(P1x,P3x),Math.min(P2x,P4x));
            xxx=Math.max(Math.max(P1x,P3x),Math.max(P2x,P4x));
            yy=Math.min(Math.min(P1y,P3y),Math.min(P2y,P4y));
            yyy=Math.max(Math.max(P1y,P3y),Math.max(P2y,P4y));
        }

        Boolean xinic=false,xfinal=false,yinic=false,yfinal=false,xgrande=false,ygrande=false;

        // Example with the slot at x 100 to 500: an item from 80 to 120 passes by its right edge,
        // one from 50 to 600 passes as spanning, and one from 520 to 600 fails across.
        if (xxObjeto<=xx && xx<= xxxObjeto ) xinic=true;
        if (xxObjeto<=xxx && xxx <=xxxObjeto) xfinal=true;
        if (xxObjeto>=xx &&  xxxObjeto<=xxx ) xgrande=true;
        if (yyObjeto<= yy &&  yy<=yyyObjeto) yinic=true;
        if (yyObjeto<=yyy && yyy <= yyyObjeto) yfinal=true;
        if ((yyObjeto>=yy && yyyObjeto<=yyy )) ygrande=true;


        // True when some horizontal test and some vertical test both hold.
        return (xinic && (yinic || yfinal || ygrande))|| (xfinal && (yinic || yfinal || ygrande))|| (xgrande && (yinic || yfinal || ygrande));


    }

    public void girar(int signo) {


        // Adds or subtracts 90 degrees. Java's % keeps the sign, so 270 + 90 gives 0 and -90 stays
        // -90.
        giro[MainCollage.selec_objeto]=(giro[MainCollage.selec_objeto]+signo*90)%360;
        // The slot bitmap goes through MainCollage.define_bmpObjeto_gc with the turn's sign, and
        // codes above 100 pass through filtros_fx on a mutable copy.
        MainCollage.define_bmpObjeto_gc(MainCollage.selec_objeto,signo);
        if (MainCollage.filtro[MainCollage.selec_objeto]>100) {
            bmpObjeto[MainCollage.selec_objeto]=MainCollage.filtros_fx(MainCollage.filtro[MainCollage.selec_objeto],bmpObjeto[MainCollage.selec_objeto].copy(Bitmap.Config.ARGB_8888,true),MainCollage.Cx[MainCollage.selec_objeto],MainCollage.Cy[MainCollage.selec_objeto],MainCollage.Rblur[MainCollage.selec_objeto]);
        }
        defin_rect(MainCollage.selec_objeto);

    }

    public void fAmpliar() {

        // Zoom-out restores the unzoomed scroll state and starts the shrinking animation; ampliado
        // stays true until onDraw reaches step 0.
        if (ampliado) {
            hayScroll=hayScrollBase;
            y_scroll=y_scrollSinAmpli;
            sonido_cierrafoto();
            crec_decrecAmpliando =-1;

        }  else {

            // Zoom-in first cuts out the frame piece around the slot. With tiempoAmpliando at 0
            // this factor is 0.007, the plain outline margin.
            float aux1=.007f*(1+(proporcAmpl[MainCollage.selec_objeto]-1)*tiempoAmpliando/5f);



            float Aa=rect2_objeto[objAmpliado].left-anchoview*aux1;
            float Ba=rect2_objeto[objAmpliado].top-anchoview*aux1;
            float Ca=rect2_objeto[objAmpliado].right+anchoview*aux1;
            float Da=rect2_objeto[objAmpliado].bottom+anchoview*aux1;

            // View-pixel distances are divided by proporcView1 before use, and framescaled is
            // drawn unscaled below. The crop covers the slot plus its margin, and its center is
            // measured from the frame's top-left corner.
            float proporcView1 =proporcView *(480/MainCollage.anchoFrames);
            float anchoR= (Ca-Aa)/proporcView1;
            float altoR= (Da-Ba)/proporcView1;
            float centroX= ((Aa-rect2_objeto[0].left)/proporcView1)+anchoR/2;
            float centroY= ((Ba-rect2_objeto[0].top)/proporcView1)+altoR/2;

            // The crop size is truncated to whole pixels.
            encima = Bitmap.createBitmap((int)anchoR, (int)altoR, Bitmap.Config.ARGB_8888);
            Canvas mCanvasencima = new Canvas(encima);
            // Rotating by minus the slot's tilt brings a tilted opening upright, matching the
            // untilted zoomed photo.
            mCanvasencima.rotate(-giroCollage[objAmpliado], anchoR/2, altoR/2);
            // Draws the frame shifted so the crop center lands in the middle of encima.
            mCanvasencima.drawBitmap(framescaled==null?empezar():framescaled,anchoR/2-centroX, altoR/2-centroY, null);

            // mira si hay scroll
            float coc= anc_objeto[objAmpliado]/ alt_objeto[objAmpliado];
            float A=anchoview*.1f;
            // Scrolling is needed if the zoomed photo's bottom, its top at 10 percent plus its
            // height, goes past the space left above a strip of anchoScreen*2/5. A square slot on
            // a 1080-wide view reaches 108 + 864 = 972.
            if ((anchoview-A-A)/coc+A-(altoview- MainCollage.anchoScreen*2f/5f)>0) hayScroll=true;
            else  hayScroll=false;

            // The unzoomed scroll position is saved, and the zoomed view starts at the top with
            // the photo 10 percent of the width down.
            y_scrollSinAmpli=y_scroll;
            y_scroll=0;
            sonido_abrefoto();
            y_objeto_baseAmpliado=anchoview*.1f;
            // Starts the growing animation; onDraw sets ampliado at step 5.
            crec_decrecAmpliando =1;
        }
        rectScroll.top=y_scroll;
        rectScroll.bottom=y_scroll+altoScroll;
        // Computes objAmpliado's rect for the current step.
        defin_rect(objAmpliado);


    }

    public  Boolean istocado (float x2,float y2) {
        // Picks the thing under the touch and makes it the selection; true means a drag may start.
        // A touch on the scroll bar always selects the background.
        if (!rectScroll.contains((int)x2, (int)y2)) {
            // Scans from the highest index down, so items, which are drawn above the slots, are
            // hit first.
            for (int i = MainCollage.max_objetos; i >0; i--) {
                // An item is hit only if it is already selected, and while zoomed only if it also
                // overlaps the zoomed slot; unselected items are passed over.
                if (i >10 && MainCollage.Id_objeto[i]==2 && ((ampliado && contieneTexto(i))||!ampliado) && recinto_objeto(i, (int)x2, (int)y2) && MainCollage.selec_objeto == i){
                    MainCollage.imadaptFuentes.refresh();
                    return true;

                } else if (i <=10 && MainCollage.Id_objeto[i]>0 && rect2_objeto[i].contains((int)x2, (int)y2) && ((ampliado && i==objAmpliado)||!ampliado)) {
                    // Before another slot is selected, any visible editor panel is handled:
                    // MainCollage.restab_font is called if the active text is empty, then
                    // cierra_layouts for both panels and keyb_cierra.
                    if (MainCollage.selec_objeto != i) {

                        if (MainCollage.texto_activo>0 && (MainCollage.lincajatxEditor.getVisibility()==View.VISIBLE || MainCollage.linFuentesEditor.getVisibility()==View.VISIBLE)) {

                            if (TextUtils.isEmpty(texto[ MainCollage.texto_activo ] ) || texto[ MainCollage.texto_activo ] ==null || texto[ MainCollage.texto_activo ]=="")
                                MainCollage.restab_font();

                            MainCollage.cierra_layouts(MainCollage.linFuentesEditor, MainCollage.cierra_Arriba);
                            MainCollage.keyb_cierra(MainCollage.cajaTexto);
                            MainCollage.cierra_layouts(MainCollage.lincajatxEditor, MainCollage.cierra_Arriba);

                        }
                        MainCollage.selec_objeto = i;
                        MainCollage.imadaptFiltros.refresh();
                        MainCollage.mVibrator.vibrate(10);
                    }
                    // An empty slot becomes selected, but no drag starts.
                    if (!colocaFoto[i]) return false;
                    return true;

                }
            }
            // If nothing else was hit, a touch on the frame square selects the background.
            if (rect2_objeto[0].contains((int)x2, (int)y2)) {
                if (MainCollage.selec_objeto != 0) {

                    MainCollage.selec_objeto = 0;
                    MainCollage.mVibrator.vibrate(10);
                    MainCollage.keyb_cierra(MainCollage.cajaTexto);
                    MainCollage.cierra_layouts(MainCollage.lincajatxEditor, MainCollage.cierra_Arriba);
                    MainCollage.cierra_layouts(MainCollage.linFuentesEditor, MainCollage.cierra_Arriba);
                    MainCollage.imadaptFiltros.refresh();
                }
                return true;

            } else {
                return false;
            }

        } else {
            if (MainCollage.selec_objeto != 0) {
                MainCollage.selec_objeto =0;
                MainCollage.mVibrator.vibrate(10);
                MainCollage.keyb_cierra(MainCollage.cajaTexto);
                MainCollage.cierra_layouts(MainCollage.lincajatxEditor, MainCollage.cierra_Arriba);
                MainCollage.cierra_layouts(MainCollage.linFuentesEditor, MainCollage.cierra_Arriba);
                MainCollage.imadaptFiltros.refresh();

            }
            return true;
        }

    }

    public Boolean ispermutado (float x2,float y2) {
        // Only a photo can be dropped for a swap. Slots are scanned from num_huecos down for
        // another occupied slot whose rect holds the point, and the first one found becomes
        // permutar.
        if (MainCollage.selec_objeto <= 0 || MainCollage.selec_objeto>10) return false;

        for (int i = num_huecos; i >0; i--) {

            if (MainCollage.selec_objeto!= i && MainCollage.Id_objeto[i]>0 && rect2_objeto[i].contains((int)x2, (int)y2))  {
                permutar=i;
                return true;
            }
        }
        return false;

    }

    public void cambia_tab_cajatexto() {

        // Copies the active text into cajaTexto when its panel is visible; texto_activo is -1 when
        // there is none.
        if (MainCollage.lincajatxEditor.getVisibility()==View.VISIBLE && MainCollage.texto_activo>-1) {
            MainCollage.cajaTexto.setText(texto[MainCollage.texto_activo]);
        }

    }

    public void sonido_abrefoto() {

        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays; otherwise the player releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.abrefoto);
        if (mp != null) {
            mp.start();MainCollage.mVibrator.vibrate(10);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    public void sonido_cierrafoto() {
        // Same pattern as sonido_abrefoto, with the other sound resource.
        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.cierrafoto);
        if (mp != null) {
            mp.start();MainCollage.mVibrator.vibrate(10);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    public void isclickZoom(float prop) {
        if (MainCollage.selec_objeto <=10) {
            // For indices up to 10, the zoom is multiplied by prop and the window shifted so the
            // pinch point stays on the same bitmap pixel. From -x1 + p/d1 = -x0 + p/d0 with d1 =
            // prop*d0, it follows that x1 = x0 + p(1 - prop)/d1. With p 200, prop 2 and d0 1, the
            // offset moves by -100, and the pixel under p stays at -x0 + 200.
            deform_objeto[MainCollage.selec_objeto] = prop*deform_objeto[MainCollage.selec_objeto];
            float piv1, piv2;
            if (!ampliado) {
                piv1=MainCollage.pivX - x_objeto_base[MainCollage.selec_objeto];
                piv2=MainCollage.pivY - y_objeto_base[MainCollage.selec_objeto];

            } else {

                // When zoomed, the pivot is measured from the zoomed photo's corner instead of the
                // slot's base corner.
                piv1=MainCollage.pivX-anchoview*.1f;
                piv2=MainCollage.pivY-y_objeto_baseAmpliado;
            }

            x_objeto[MainCollage.selec_objeto] = x_objeto[MainCollage.selec_objeto] + (piv1)*(1-prop)/ deform_objeto[MainCollage.selec_objeto];
            y_objeto[MainCollage.selec_objeto] = y_objeto[MainCollage.selec_objeto] + (piv2)*(1-prop)/ deform_objeto[MainCollage.selec_objeto];
    defin_rect(MainCollage.selec_objeto);
        } else {



            // On an item the pinch scales the text size, kept within 15 to 270; the bitmap is
            // rebuilt only if the whole-number size changes.
            int aux_size =(int) Math.min(Math.max(Mattextsize[MainCollage.selec_objeto]*prop, 15), 270);
            if (Mattextsize[MainCollage.selec_objeto] !=aux_size) {
                Mattextsize[MainCollage.selec_objeto] = aux_size;
                setfont(MainCollage.selec_objeto);
            }

        }
    }

    public void isclickZoomSIQUIEROQUESEQUEDEENSUSLIMITES(float prop) {



                float def=prop*deform_objeto[MainCollage.selec_objeto];
                float xx= x_objeto[MainCollage.selec_objeto] + (MainCollage.pivX-x_objeto_base[MainCollage.selec_objeto])*(1-prop)/def;
                float yy= y_objeto[MainCollage.selec_objeto] + (MainCollage.pivY-y_objeto_base[MainCollage.selec_objeto])*(1-prop)/def;
                if ( -xx >= 0 &&  -yy >=0 && -xx + anc_objeto[MainCollage.selec_objeto]/def <= bmpObjeto[MainCollage.selec_objeto].getWidth() && -yy + alt_objeto[MainCollage.selec_objeto]/def <= bmpObjeto[MainCollage.selec_objeto].getHeight())  {
                    deform_objeto[MainCollage.selec_objeto] = def;
                    x_objeto[MainCollage.selec_objeto] = xx;
                    y_objeto[MainCollage.selec_objeto] =yy;
                    defin_rect(MainCollage.selec_objeto);
                }


    }

	/**
	 * Builds the exported 800 by 800 collage in fotofinal. Each placed photo is reloaded from its
	 * saved file at output size, cropped as on screen, mirrored and filtered, then placed,
	 * bordered and covered by the frame and the items. Returns false, with fotofinal null, only
	 * when there are no photos and no items.
	 */
	public Boolean isclickcamara()
	{
		
		fotosColoc = 0;
		int anchoF = 800;
		// proporcF maps design units to output pixels, 800/480, about 1.667; proporc1 maps view
		// pixels to output pixels, 800/1080, about 0.74 on a 1080-wide view.
		float proporcF = ((float)anchoF)/480;
		float proporc1 = ((float)anchoF)/anchoview;
		float anchofinal, altofinal;
		Bitmap auxPage;
		Bitmap auxPage1;
		Bitmap Page1 = null;
		// posicFoto maps the output order, counted from 1, to the slot index each page came from.
		int[] posicFoto = new int[11];
		
		Boolean si = false;
	
		Matrix mat;
		
		ArrayList<Bitmap>  mPages= new ArrayList<Bitmap>();
			
		for(int i=1; i<=num_huecos;i++)
		{
			// Slot size in output pixels: a 1064.25-pixel slot at proporcView 2.25 is 473 units,
			// which is about 788 pixels.
			anchofinal = anc_objeto[i]/proporcView*proporcF;
			altofinal = alt_objeto[i]/proporcView*proporcF;
					
			if(colocaFoto[i])
			{
				File file1 = new File(MainCollage.mScreenshotPathAux+File.separator+"bitmap"+MainCollage.numBitmapSD[i]+".jpg");
        		if (file1.exists()) 
        		{
        			// A bounds-only decode first reads the image size without loading its pixels.
        			MainCollage.opts.inJustDecodeBounds = true;
        			//Obtenemos la resolución de la imagen sin cargarla completamente
        			BitmapFactory.decodeFile(MainCollage.mScreenshotPathAux+File.separator+"bitmap"+MainCollage.numBitmapSD[i]+".jpg", MainCollage.opts);

        			int resizeScale=1;
        			int anc = MainCollage.opts.outWidth;
        			int alt = (MainCollage.opts.outHeight);
     			
        			// Halves while both halved sides stay at least as large as the larger slot
        			// side, doubling the sample size each time. A 4000 by 3000 file with a 788
        			// target halves once, to 2000 by 1500, because a further halving would give
        			// 750, which is too small.
        			while(!( (anc/2 < Math.max(anchofinal,altofinal)) || (alt/2 < Math.max(anchofinal,altofinal)) ))
        			{
        				anc =anc/2;
        				alt =alt/2;
        				resizeScale=resizeScale*2;
        			}
					
        			MainCollage.opts.inJustDecodeBounds = false;
        			// Full decode at the chosen sample size.
        			MainCollage.opts.inSampleSize = resizeScale;
				
        			auxPage = BitmapFactory.decodeFile(MainCollage.mScreenshotPathAux+File.separator+"bitmap"+MainCollage.numBitmapSD[i]+".jpg", MainCollage.opts);
              
        			
        			if(auxPage != null)
        			{
        			int ancho_orig = auxPage.getWidth();
        			int alto_orig = auxPage.getHeight();
        			//Scale max de la imagen para el objeto
        			int ancho_bm, alto_bm;
        			// For quarter turns, width and height swap, so the scale is computed for the
        			// turned image.
        			if(giro[i]==0 || giro[i]==180 || giro[i]==-180){
        				ancho_bm = ancho_orig;
        				alto_bm = alto_orig;
        			}else{
        				ancho_bm = alto_orig;
        				alto_bm = ancho_orig;
        			}
        			// The larger ratio makes the image cover the slot in both directions; the
        			// image is then rotated by giro.
        			float escala = Math.max(anchofinal/ancho_bm, altofinal/alto_bm);
        			mat = new Matrix();
					mat.postScale(escala, escala);
        			mat.postRotate(giro[i]);
        			
        			auxPage1 = Bitmap.createBitmap(auxPage, 0, 0, ancho_orig, alto_orig, mat, true);
					
        			}else
        				auxPage1 = MainCollage.bmpVacio;
        			
        			// The page is sized to the slot, with black behind the photo like the
        			// on-screen underlay.
        			Page1 = Bitmap.createBitmap(Math.round(anchofinal),  Math.round(altofinal), Bitmap.Config.ARGB_8888);
        			Canvas canvasauxPage1 = new Canvas(Page1);
					
        			Rect src = new Rect();
        			RectF dst = new RectF();
        	
        			// The crop window comes from the screen offsets scaled to output pixels, sized
        			// slot/deform, so the page shows what the slot showed.
        			src.set((int)(-x_objeto[i]*proporc1), (int)(-y_objeto[i]*proporc1),
        			(int)(-x_objeto[i]*proporc1 + anchofinal / deform_objeto[i]),  
        			(int)(-y_objeto[i]*proporc1 + altofinal / deform_objeto[i]));
        			dst.set(0, 0, anchofinal, altofinal);
        			
        			canvasauxPage1.drawColor(Color.BLACK);
        			if(auxPage1==null)
        				auxPage1=MainCollage.bmpVacio;
        			canvasauxPage1.drawBitmap(auxPage1, src, dst, mPaintObj[i]);
        			
        			
         			// When the mirror state is 1, the page is mirrored with the same column copy
         			// as reflejoDraw.
         			if(reflex_objeto[i] == 1 ){
         				Bitmap reflejoDrawRef= Bitmap.createBitmap( Math.round(anchofinal),  Math.round(altofinal), Bitmap.Config.ARGB_8888);
        				Canvas canvasreflejoDrawRef= new Canvas(reflejoDrawRef);
        				canvasreflejoDrawRef.drawColor(Color.WHITE);
        				int ii;
        				for(ii=0 ;ii< anchofinal ;ii++)        				
        				{
        					src1.set(ii,0,(ii+1),Math.round(altofinal));
        					dst1.set(Math.round(anchofinal)-ii-1, 0, Math.round(anchofinal)-ii,Math.round(altofinal));
        					if(Page1==null)
        						Page1=MainCollage.bmpVacio;
        					canvasreflejoDrawRef.drawBitmap(Page1, src1, dst1, null);
        				}
        				Page1 = reflejoDrawRef;
        				reflejoDrawRef=MainCollage.bmpVacio;
         			}
       
         			//Filtros fx
         			if(MainCollage.filtro[i]>100)
         				Page1 = MainCollage.filtros_fx(MainCollage.filtro[i], Page1.copy(Bitmap.Config.ARGB_8888, true), (int)((MainCollage.Cx[i]+x_objeto[i])*deform_objeto[i]*proporc1), (int)((MainCollage.Cy[i]+y_objeto[i])*deform_objeto[i]*proporc1), (int)(MainCollage.Rblur[i]*deform_objeto[i]*proporc1));
        			
					// Pages are stored in slot order, with their slot index recorded in posicFoto.
					mPages.add(Page1);
					fotosColoc++;
					posicFoto[fotosColoc]=i;
				
					Page1=MainCollage.bmpVacio;
				}
       		}	
		}
		
        //-------- Pasar las imagenes recortadas por tamaño a imagen TAMAÑO 800 x 800
		fotofinal = Bitmap.createBitmap(anchoF, anchoF, Bitmap.Config.ARGB_8888);
		canvas1 = new Canvas(fotofinal);
		
		RectF msrc = new RectF(); 
		
		if(mPages.size()!=0)
        {
				//sumamos todas las fotos sobre un canvas
			si = true;
			// The border width is 5 pixels at 800: (int)(800*0.007).
			int mmm = (int)(anchoF*0.007f);
			for(int pp=0;pp<fotosColoc;pp++)
			{
				canvas1.save();
				// Each page goes at its design position scaled to output, rotated by the slot's
				// tilt, with its overlay drawn on it and four white strips of width mmm just
				// outside its edges.
				int xxF = (int)(x_pos_base[posicFoto[pp+1]]*proporcF);
				int yyF = (int)(y_pos_base[posicFoto[pp+1]]*proporcF);
				
				anchofinal = anc_objeto[posicFoto[pp+1]]/proporcView*proporcF;
				altofinal = alt_objeto[posicFoto[pp+1]]/proporcView*proporcF;
					
				msrc.set(xxF, yyF,(xxF+anchofinal), (yyF+altofinal));
				canvas1.rotate(giroCollage[posicFoto[pp+1]],msrc.centerX(), msrc.centerY());
										
				canvas1.drawBitmap(mPages.get(pp)==null?MainCollage.bmpVacio:mPages.get(pp), null, msrc, null);
				pintaFiltros(posicFoto[pp+1], canvas1, msrc);
				
				// The strips run above, below, left and right of the page; the side strips extend
				// past the corners so the border closes.
				dst.set(xxF-mmm,yyF-mmm,(int)anchofinal+xxF+mmm, yyF);
				canvas1.drawRect(dst, mPaintblanco);
				dst.set(xxF-mmm,(int)altofinal+yyF,(int)anchofinal+xxF+mmm, (int)altofinal+yyF+mmm);
				canvas1.drawRect(dst, mPaintblanco);
				dst.set(xxF-mmm,yyF-mmm,xxF, (int)altofinal+yyF+mmm);
				canvas1.drawRect(dst, mPaintblanco);
				dst.set((int)anchofinal+xxF,yyF-mmm,(int)anchofinal+xxF+mmm, (int)altofinal+yyF+mmm);
				canvas1.drawRect(dst, mPaintblanco);
				canvas1.restore();

			}
			// The frame goes on top at full size, as on screen.
			msrc.set(0,0,anchoF,anchoF);
			canvas1.drawBitmap((framescaled==null)?empezar():framescaled, null, msrc, mPaintObj[0]);

        }
		else{
			msrc.set(0,0,anchoF,anchoF);
			canvas1.drawBitmap((framescaled==null)?empezar():framescaled, null, msrc, mPaintObj[0]);
		}
		
		Rect src = new Rect();
    	RectF dst = new RectF();

		//Objetos decorativos en el collage final
    	for(int j= 11;j<=MainCollage.max_objetos;j++)
    	{   
				// Items with Id 2 are placed by their view position relative to the frame's top,
				// scaled to output, each rotated around its center.
				if(MainCollage.Id_objeto[j]==2){
					
					si = true;
			
				src.set(0, 0,(int)anc_objeto[j], (int)alt_objeto[j]);	
				dst.set((x_objeto[j]-anc_objeto[j]/2)*proporc1, (y_objeto[j]-y_objeto[0]-alt_objeto[j]/2)*proporc1, (x_objeto[j]+anc_objeto[j]/2)*proporc1, (y_objeto[j]-y_objeto[0]+alt_objeto[j]/2)*proporc1);
				canvas1.save();
				canvas1.rotate(giro[j], x_objeto[j]*proporc1, (y_objeto[j]-y_objeto[0])*proporc1);		
				canvas1.drawBitmap(bmpObjeto[j]==null?MainCollage.bmpVacio:bmpObjeto[j], src, dst, null);
				canvas1.restore();
		
				}
    	}
         	
		
		// Nothing was drawn, so there is no result.
		if(si == false)
		{
			canvas1=null;
			fotofinal = null;
	  		return false;
		}
		else{
			canvas1=null;
			mPages.clear();
			return true;
		}
	}

	/**
	 * Reads the stream in 1 KB chunks until the end; a read error stops the loop and returns what
	 * was read so far.
	 */
	private static byte[] streamToBytes(InputStream is) {
	    ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
	    byte[] buffer = new byte[1024];
	    int len;
	    try {
	        while ((len = is.read(buffer)) >= 0) {
	            os.write(buffer, 0, len);
	        }
	    } catch (IOException e) {
	    }
	    return os.toByteArray();
	}

	/**
	 * Decodes webp bytes through libwebp into a byte array and packs each group of four bytes into
	 * one int. ByteBuffer reads ints big-endian, so the first byte of each group becomes the top
	 * byte of the int colour passed to Bitmap.createBitmap with ARGB_8888. If creating the bitmap
	 * throws, the vacio drawable is used instead.
	 */
	private Bitmap webpToBitmap(byte[] encoded)
	{
		 int[] w = new int[1];
		 int[] h = new int[1];
		 Bitmap bmp = null;
		 // w and h are one-element arrays through which the decoder returns the image width and
		 // height.
		 byte[] rgb = libwebp.WebPDecodeARGB(encoded, encoded.length, w, h);
		 
		 int[] rgba = new int[rgb.length / 4];
		 // Four bytes per pixel, so the int array is a quarter of the byte count.
		 ByteBuffer.wrap(rgb).asIntBuffer().get(rgba);
		
		 try
		 {
			 bmp = Bitmap.createBitmap(rgba, w[0], h[0], Bitmap.Config.ARGB_8888);
		 }catch(Exception ex)
		 {
			 bmp = BitmapFactory.decodeResource(getResources(), R.drawable.vacio, null);
		 }
		return bmp;
	}
}
