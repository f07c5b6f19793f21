package com.zalsatro.photoframegram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.InputStream;
import java.util.Arrays;

public class GameViewCollage extends SurfaceView {

	GameLoopThreadCollage gameLoopThread1;

	private SurfaceHolder holder;

	static Bitmap fotofinal;

	Bitmap fotofinalAuxOla;
    int objAmpliado;//indica el objeto ampliado
	Bitmap fotofinalAuxRef;

	static Bitmap[] bmpObjeto = new Bitmap[MainCollage.max_objetos+1];//guarda cada objeto con sus efectos
	static float[] anc_objeto = new float[MainCollage.max_objetos+1];
	static float[] alt_objeto = new float[MainCollage.max_objetos+1];
	static float[] x_objeto = new float[MainCollage.max_objetos+1];
	static float[] y_objeto = new float[MainCollage.max_objetos+1];
	static float[] x_objeto_base = new float[MainCollage.max_objetos+1];
	static float[] y_objeto_base = new float[MainCollage.max_objetos+1];
	static Integer[]  giro = new Integer [MainCollage.max_objetos+1];
	static Integer[] reflex_objeto = new Integer[MainCollage.max_objetos+1];
	static Integer[]  Mattextsize = new Integer [MainCollage.max_objetos+1];
	static Integer[]  giroCollage = new Integer [MainCollage.max_objetos+1];
	static float[] deform_objeto = new float[MainCollage.max_objetos+1];
	Rect[] rect1_objeto = new Rect[MainCollage.max_objetos+1];
	static RectF[] rect2_objeto = new RectF[MainCollage.max_objetos+1];//define los bordes de cada objeto
	static String[] texto = new String [MainCollage.max_objetos+1];
	static int textsize;
	int MattextsizeOld;
	static Boolean[] colocaFoto = new Boolean [MainCollage.max_objetos+1];

	float x_objeto_evAnt;//estas 2 sirven para el evento
	float y_objeto_evAnt;

	int dist_Giro_ant;

	protected static float proporcView;	//prop entre 480 y el ancho pantalla

	float _x;// coordenadas actuales
	float _y;
	float evXAnt;// coordenadas anteriores
	float evYAnt;// del evento

	int altocanvas;
	int anchocanvas;

	static int anchoview;
	static int altoview;
	static float[] x_pos_cam_foto = new float[10];
	static float[] y_pos_cam = new float[10];
	static float[] y_pos_foto = new float[10];
	static float anc_cam_foto;
	static float alt_cam_foto;

	private PorterDuffColorFilter FilterScroll = new PorterDuffColorFilter(0xFA34AFB2, PorterDuff.Mode.MULTIPLY);//color+transparencia

	private Paint mPaintText;
	private Paint mPaintRect;
	private Paint mPaintRectGiro;
	Paint [] mPaintObj = new Paint [11];//0 es el fondo
	private Paint mPaintScroll;
	private Paint mPaintFondo;
	private Paint paintMask;
	private Paint mPaintblanco;

	float anchCerrarAmpl;
	float anchCerrar;

    RectF rectScroll;
	float altoScroll;//altura regleta scroll
	private float velScroll;//velocidad de desplazamiento de la regleta de scroll

    boolean hayScrollBase;
    boolean hayScroll;
    static float y_scrollSinAmpli;
    static float y_scroll;

	Rect dst1 = new Rect();
	Rect src1 = new Rect();
	static Rect dst;
	static Rect src;
	static BitmapFactory.Options options;

	static Boolean girando=false;
	Boolean moviendose=false;
	Boolean cerrando=false;
    Boolean girandoIzq=false,girandoDer=false;
    Boolean ampliando=false;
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

	private Bitmap encima;
	Canvas canvas1;

	private int permutar;

	int fotosColoc;

	int num_huecos;

	int giroOld;

	int altReflejo,ancReflejo;

	private int alfa;

	int mm;

	double prop_alto;
	double prop_ancho;
	private float radioT;

	Bitmap fotofinalAux;

    private float y_objeto_evAntAmpliado;
    static float y_objeto_baseAmpliado;
    private float y_scroll_evAnt;

	Rect rect_fx;

	Bitmap framescaled;
	RectF rectobjeto0ampli2;

    float[]  proporcAmpl= new float[MainCollage.max_objetos+1];
    int tiempoAmpliando = 0;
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

    private GameViewCollage view;

    static {
        // Loaded once, when the class is initialised, before any instance exists.
        System.loadLibrary("webp");
    }

    public GameViewCollage(Context context) {
		super(context);
		// Crea_basefotocollage reuses this static Rect, so a view must be constructed before it is
		// called.
		dst = new Rect();
        // These arrays are static and shared by every instance, so building a new view resets all
        // object state.
        Arrays.fill(colocaFoto, false);
        Arrays.fill(deform_objeto, 1.0f);
        Arrays.fill(giro, 0);
        Arrays.fill(reflex_objeto,-1);
        Arrays.fill(giroCollage,0);
        Arrays.fill(texto,"");
        Arrays.fill(Mattextsize, MainCollage.auxtext);
        textsize=MainCollage.auxtext;

		holder = getHolder();
		gameLoopThread1 = new GameLoopThreadCollage(this);

		options = new BitmapFactory.Options();
		options.inPurgeable=true;
		options.inInputShareable=true;

        view = this;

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
				// Taking min and max keeps anchoview as the short side and altoview as the long
				// side whatever the orientation.
				anchoview = Math.min(view.getWidth(), view.getHeight());
				altoview = Math.max(view.getWidth(),view.getHeight());
				// Scale factor against a 480-unit design width: a 1080-pixel-wide view gives 2.25,
				// and every base position and size is multiplied by it.
				proporcView = anchoview/480f;
                hayScrollBase=false;

				// Positive only when 490 scaled units do not fit below the reserved strip of
				// anchoScreen * 2/5; only then is scrolling enabled.
				float espFalta = 490*proporcView
						-(altoview-MainCollage.anchoScreen*2f/5);//te falta pantalla (para tocho no ampliado)
				// The bar is 0.052 of the width wide, matching the strip from 0.948 to 1.0 used
				// below, and 350/25 = 14 times that tall. At 1080 wide it is 0.728 * 1080 = 786.24
				// pixels.
				altoScroll = 0.052f*anchoview*350/25;//para la regleta de scroll vertical
				// Content height past the screen divided by the travel left for the bar. At
				// 1080x1920: (1130 * 2.25 - 1920) / (1920 - 786.24) = 622.5 / 1133.76, which is
				// about 0.549.
				velScroll = (1130*proporcView-altoview)/(altoview-altoScroll);//para la regleta de scroll vertical

				// y_scroll is static, so the bar keeps its position when the surface is recreated.
				rectScroll = new RectF(0.948f*anchoview, y_scroll, anchoview, y_scroll+altoScroll);
				if (espFalta>0) hayScrollBase =true;
				// While an object is enlarged, the current hayScroll is kept instead of being
				// reset to the base value.
				if (!ampliado) hayScroll= hayScrollBase;

				// Rect objects are recreated on every surface creation, so every slot's bounds
				// must be redefined below before drawing. Slots 1-10 are paired with 11-20, the
				// slots checked for text.
				for (int i=1;i<=10;i++) {
					rect1_objeto[i]=new Rect();
					rect2_objeto[i]=new RectF();
					rect1_objeto[i+10]=new Rect();
					rect2_objeto[i+10]=new RectF();
				}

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
					if (ampliado) {
						MainCollage.selec_objeto= objAmpliado;

						for (int i = 1; i<=10;i++) {
						    if (i!=objAmpliado) defin_rect_apano(i);
                        }
                        for (int i=11;i<=20;i++){
                            if (!contieneTexto(i)) defin_rect_apano(i);
                            else defin_rect(i);
                        }
                        // The enlarged object is defined last, after all the other slots.
                        defin_rect(objAmpliado);
                        rectScroll.top=y_scroll;
                        rectScroll.bottom=y_scroll+altoScroll;
                    }else {
						MainCollage.selec_objeto = 1;
						for (int i = 10; i >= 1; i--) {
                            defin_rect(i+10);
							defin_rect(i);
						}
					}
                }
                // The loop starts only after every rect and bitmap above is in place;
                // surfaceDestroyed stops it.
                gameLoopThread1.comenzar();
            }
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            }

        });
    }

	/**
	 * Precondition: setfont must have run first, since it fills lines, txtSize and mPaintText.
	 * Each line is centred in ancholine: a 120-pixel line in a 200-pixel bitmap starts at x = 40.
	 * Baselines step by txtSize from -ascent.
	 */
	public void doCapturatexto(long elapsed, Canvas canvas1, int objeto) {
		for (int i = 0; i < lines.length; i++) {
            canvas1.drawText(lines[i], (ancholine - (int) mPaintText.measureText(lines[i]))/2, -mPaintText.ascent() + (txtSize + lineSpace) * i, mPaintText);
        }
	}

	// Base del objeto i: fondo, icono de camara e icono de disco
	public static Bitmap Crea_basefotocollage(int i) {

		Bitmap basefotocollage = BitmapFactory
				.decodeResource(MainCollage.mContext.getResources(),
						R.drawable.basefotocollage);
		Bitmap basefotocollagecam = BitmapFactory
				.decodeResource(MainCollage.mContext.getResources(),
						R.drawable.basecollagecam);
		Bitmap basefotocollagedisk = BitmapFactory
				.decodeResource(MainCollage.mContext.getResources(),
						R.drawable.basecollagedisk);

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

	/**
	 * The filter goes to the selected object's Paint and lasts until pintar_objeto replaces that
	 * Paint.
	 */
	public void setfiltro_efectos(ColorFilter filtro){
		mPaintObj[MainCollage.selec_objeto].setColorFilter(filtro);
    }

	public void setfont(int i ) {
		mPaintText.setColor(MainCollage.MatinitialColor[i]);
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setAntiAlias(true);
		mPaintText.setTextSize(Mattextsize[i]);
		mPaintText.setTypeface(Typeface.createFromAsset(MainCollage.mActivity.getAssets(), MainCollage.fuentes[MainCollage.Matfont[i]]));
		lines = texto[i].split("\n");

		// Only text made solely of line breaks gives an empty array, because split drops trailing
		// empty strings, so a single space keeps lines[0] and the line count valid.
		if (lines.length==0) {
			texto[i] = " ";
            lines = texto[i].split("\n");
		}

		txtSize = -mPaintText.ascent() + mPaintText.descent();
		lineSpace = txtSize * 0;

		// The bitmap width is the widest line and its height is the line count times txtSize.
		ancholine = (int) mPaintText.measureText(lines[0]);

		for (int h=0;h < lines.length ; h++) {

			if ( (int) mPaintText.measureText(lines[h]) > ancholine) ancholine = (int) mPaintText.measureText(lines[h]);

		}

		bmpObjeto[i] = Bitmap.createBitmap(ancholine, (int) ((txtSize+lineSpace)*lines.length), Bitmap.Config.ARGB_8888);

		Canvas canvas1 = new Canvas(bmpObjeto[i]);

		doCapturatexto(1, canvas1, i);

		anc_objeto[i] = bmpObjeto[i].getWidth();
		alt_objeto[i] = bmpObjeto[i].getHeight();
		// Width and height come from the rendered bitmap, so rect bounds follow font size and line
		// count.
		defin_rect(i);
	}
	
    public Bitmap empezar() {

        // casoFrame is 1-based; the frame id is read at index casoFrame-1.
        InputStream rawImageStream = getResources().openRawResource(MainCollage.mThumbFramesIds[casoFrame-1]);
        byte[] data = streamToBytes(rawImageStream);
        framescaled = webpToBitmap(data);

		// Object 0 is the frame: a square with the view's width as its side, with rect2 scaled by
		// its deformation factor.
		anc_objeto[0] = anchoview;
		alt_objeto[0] = anchoview;
		rect2_objeto[0] = new RectF(x_objeto[0],y_objeto[0],x_objeto[0]+anc_objeto[0]*deform_objeto[0],y_objeto[0]+alt_objeto[0]*deform_objeto[0]);
		return framescaled;

    }
    /**
     * Unlike pintar_objeto, this only recomputes the position and id and leaves effects and the
     * Paint untouched.
     */
    public void repintar_objeto(int i, float margenXIzq, float margenYArriba) {
        x_objeto_base[i]=x_pos_base[i]*proporcView+ x_objeto[0];
        y_objeto_base[i]=y_pos_base[i]*proporcView+ y_objeto[0];
        x_objeto[i]= -margenXIzq;
        y_objeto[i]= -margenYArriba;

        MainCollage.Id_objeto[i] = i+5000;
		defin_rect(i);

    }
	/**
	 * Full reset of slot i: filter, reflection, Cx/Cy/Rblur, deformation, rotation, and a fresh
	 * Paint, which drops any color filter set by setfiltro_efectos.
	 */
	public void pintar_objeto(int i, float margenXIzq, float margenYArriba) {
		MainCollage.filtro[i]=0;
		MainCollage.imadaptFiltros.refresh();
		reflex_objeto[i]=-1;

        MainCollage.Cx[i]=0;
        MainCollage.Cy[i]=0;
        MainCollage.Rblur[i]=0;

        // Base position is the scaled design offset plus the frame origin: x_pos_base 100 at 2.25
        // with the frame at 0 gives 225.
        x_objeto_base[i]=x_pos_base[i]*proporcView+ x_objeto[0];
        y_objeto_base[i]=y_pos_base[i]*proporcView+ y_objeto[0];
        // Stored negated, as an offset of the content inside the slot base.
        x_objeto[i]= -margenXIzq;
        y_objeto[i]= -margenYArriba;

        deform_objeto[i] = 1;
        giro[i] = MainCollage.rotationAngle[i];

        defin_rect(i);
		mPaintObj[i] = new Paint();

		// Ids are the slot number plus 5000, so slot 3 gets 5003.
		MainCollage.Id_objeto[i] = i+5000;
	}
}
