package com.zalsatro.photoframegram;
import android.graphics.RectF;
import android.view.SurfaceView;

/**
 * Surface view for the collage screen. It holds the per-frame layout: slot sizes, rotations, base
 * positions, and the camera and photo boxes inside each slot.
 */
public class GameViewCollage extends SurfaceView {

	protected static float proporcView;
	float altoScroll;

	/**
	 * Index 0 is the clipboard entry and indices 1..num_huecos are the frame's slots, hence the
	 * extra element. These arrays are static, so all instances share them, and define_bases on one
	 * view changes them for every view.
	 */
	static float[] anc_objeto = new float[MainCollage.max_objetos+1];
	static float[] alt_objeto = new float[MainCollage.max_objetos+1];
	static float[] x_objeto = new float[MainCollage.max_objetos+1];
	static float[] y_objeto = new float[MainCollage.max_objetos+1];
	/**
	 * Declared as Integer, not int, so entries that no case has set yet are null rather than 0.
	 */
	static Integer[] giroCollage = new Integer[MainCollage.max_objetos+1];
	static float anc_cam_foto;
	static float alt_cam_foto;
	/**
	 * Fixed length 10 and indexed from 1, so num_huecos can be at most 9. The frames here use up
	 * to 4.
	 */
	static float[] x_pos_cam_foto = new float[10];
	static float[] y_pos_cam = new float[10];
	static float[] y_pos_foto = new float[10];
	int num_huecos;
	/**
	 * Base positions are stored as written, without proporcView; only the sizes are scaled. Values
	 * may be negative or fractional.
	 */
	float[] x_pos_base = new float[MainCollage.max_objetos+1];
	float[] y_pos_base = new float[MainCollage.max_objetos+1];
	int casoFrame;
	float anchCerrar;
	float anchCerrarAmpl;
	float[] proporcAmpl = new float[MainCollage.max_objetos+1];
	static int anchoview;
	static float y_scroll;
	RectF rectScroll;

	// Huecos, giros y posiciones base de cada marco
	public void define_bases()
	{
		// Sets num_huecos and, for slots 1..num_huecos, the scaled size, the rotation and the
		// unscaled base position. There is no default branch, so a casoFrame outside 1..89 leaves
		// every value from the previous call in place. Slots above num_huecos are never cleared.
		// proporcView must be set first, because every width and height is multiplied by it.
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
			// Starts at 2 because slot 1 gets its own size above.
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
			// By default the camera and photo boxes are centred horizontally in the slot. For
			// frame 1 at proporcView 1 this is (473 - 50) / 2 = 211.5. The rotation in giroCollage
			// is not applied here.
			x_pos_cam_foto[i] = (anc_objeto[i] - anc_cam_foto)/2;
			y_pos_cam[i] = alt_objeto[i] * 0.15F;
			// Puts the photo box's bottom edge at 85% of the slot height, mirroring the camera's
			// 15% top margin. With height 278 the camera top is 41.7 and the photo top is 236.3 -
			// 47 = 189.3.
			y_pos_foto[i] = alt_objeto[i] * 0.85F - alt_cam_foto;
		}

		// Per-frame overrides of the defaults above. They must come after that loop, which would
		// otherwise overwrite them. Only the slots named in each branch change; the rest keep the
		// defaults.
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
			// Only slot 1 gets the 10%/90% margins. Slot 2 of these two-slot frames keeps the
			// 15%/85% defaults.
			y_pos_cam[1] = alt_objeto[1] * 0.1F;
			y_pos_foto[1] = alt_objeto[1] * 0.9F - alt_cam_foto;
		}
		else if (casoFrame==61)
		{
			for (int i=1; i<=num_huecos; i++)
			{
				y_pos_cam[i] = alt_objeto[i] * 0.3F;
				// Unlike the other branches, the photo box is not shifted up by alt_cam_foto. Its
				// top edge, not its bottom, sits at 65% of the height.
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
			// Only slots 1 and 2 are changed; slot 3 of frame 81 keeps the default. The photo box
			// sits below the camera box. With height 187 at proporcView 1, the camera top is 18.7,
			// its bottom 65.7 and the photo top 84.4, a gap of 10% of the height.
			for (int i=1; i<=2; i++)
			{
				y_pos_cam[i] = alt_objeto[i] * 0.1F;
				y_pos_foto[i] = alt_objeto[i] * 0.2F + alt_cam_foto;
			}
		}
		else if (casoFrame==84)
		{
			// Slot 2 puts the photo under the camera box with a gap of 7% of the height, since
			// 0.12 - 0.05 = 0.07. Slot 3 uses 10%/90% margins and slot 1 keeps the defaults.
			y_pos_cam[2] = alt_objeto[2] * 0.05F;
			y_pos_foto[2] = alt_objeto[2] * 0.12F + alt_cam_foto;
			y_pos_cam[3] = alt_objeto[3] * 0.1F;
			y_pos_foto[3] = alt_objeto[3] * 0.9F - alt_cam_foto;
		}
		else if (casoFrame==89)
		{
			// Slot 1 uses 10%/90% margins and slot 2 uses 20%/80%. Slots 3 and 4 keep the
			// defaults.
			y_pos_cam[1] = alt_objeto[1] * 0.1F;
			y_pos_foto[1] = alt_objeto[1] * 0.9F - alt_cam_foto;
			y_pos_cam[2] = alt_objeto[2] * 0.2F;
			y_pos_foto[2] = alt_objeto[2] * 0.8F - alt_cam_foto;
		}

		// 250 * 0.2 gives a close width of 50 * proporcView. The enlarged one is 385 * 0.2 = 77 *
		// proporcView.
		anchCerrar = 250*proporcView*0.2F;
		anchCerrarAmpl=385*proporcView*0.2F;

		// Runs over ten slots whatever num_huecos is. Slots past the current frame's count are
		// therefore computed from widths left by an earlier call. MainCollage.max_objetos must be
		// at least 10, or proporcAmpl[10] is out of bounds.
		for (int h=1; h<=10; h++)
		{
			// Ratio that makes slot h fill 80% of the view width. With anchoview 480, proporcView
			// 1 and a width of 473 it is 384 / 473, about 0.81.
			proporcAmpl[h] = anchoview * 0.8F / anc_objeto[h];
			defin_rect(h);
		}
		// Seleccionado
		defin_rect(MainCollage.selec_objeto);

		// Portapapeles
		x_objeto[0] = 0;
		// The clipboard entry lives at index 0, outside the 1-based slots. anchCerrar is 50 *
		// proporcView, so this gives 26 - 16 = 10 units of proporcView, e.g. 15 at proporcView
		// 1.5.
		y_objeto[0] = anchCerrar * 0.52F - 16*proporcView;
		y_scroll = 0;
		// Scroll strip covering the rightmost 5.2% of the view width, from y_scroll down by
		// altoScroll. rectScroll has no initializer here, so it must be assigned before this
		// method runs or this call throws NullPointerException.
		rectScroll.set(anchoview * 0.948F, y_scroll, anchoview, y_scroll + altoScroll);
	}

}
