package com.zalsatro.photoframegram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;
import java.util.Arrays;

public class GameViewCollage extends SurfaceView {

	/**
	 * This is a boxed Boolean, so it must be set before cambiaFrame or onDraw unboxes it.
	 */
	static Boolean ampliado;

	static int anchoview;

	static float y_objeto_baseAmpliado;

	/**
	 * Index 0 is the frame, 1..10 are photo slots and 11..20 are overlay objects. The same layout
	 * is used by every per-object array.
	 */
	static RectF[] rect2_objeto = new RectF[MainCollage.max_objetos+1];

	static Bitmap[] bmpObjeto =  new Bitmap[MainCollage.max_objetos+1];

	static float[] deform_objeto = new float[MainCollage.max_objetos+1];
	static float[] anc_objeto = new float[MainCollage.max_objetos+1];
	static float[] alt_objeto = new float[MainCollage.max_objetos+1];
	static float[] x_objeto = new float[MainCollage.max_objetos+1];
	static float[] y_objeto = new float[MainCollage.max_objetos+1];
	static float[] x_objeto_base = new float[MainCollage.max_objetos+1];
	static float[] y_objeto_base = new float[MainCollage.max_objetos+1];

	/**
	 * Entries are unboxed in swaps and canvas rotations, so every index in use must be filled.
	 */
	static Integer[] giro = new Integer[MainCollage.max_objetos+1];
	static Integer[] reflex_objeto = new Integer[MainCollage.max_objetos+1];
	static Integer[] giroCollage = new Integer[MainCollage.max_objetos+1];
	static Boolean[] colocaFoto = new Boolean[MainCollage.max_objetos+1];

	private Bitmap encima;
	Bitmap framescaled;
	boolean hayScroll;
	int mm;
	int num_huecos;
	int objAmpliado;
	private int permutar;
	RectF rectScroll;
	float x_objeto_evAnt;
	float y_objeto_evAnt;

	Rect[] rect1_objeto = new Rect[MainCollage.max_objetos+1];

	/**
	 * Only the frame and the ten photo slots have a paint. Objects 11..20 are drawn with a null
	 * paint.
	 */
	Paint[] mPaintObj = new Paint[11];

	int tiempoAmpliando = 0;
	int crec_decrecAmpliando = 0;
	float[] proporcAmpl = new float[MainCollage.max_objetos+1];

	private Paint mPaintScroll;

	private Paint mPaintFondo;

	Bitmap bmpScroll;

	RectF rectobjeto0ampli2;


	/**
	 * The bases and the frame are set up first, because the slot count and sizes used below come
	 * from them.
	 */
	public void cambiaFrame() {
		define_bases();
		empezar();
		// Every slot starts with no photo. The loop further down sets the slots that hold one.
		Arrays.fill(colocaFoto, Boolean.valueOf(false));
		// Mueve las fotos a los primeros huecos vacíos
		for (int i=1; i<=num_huecos; i++) {
			if (MainCollage.numBitmapSD[i]==0) {
				// The search runs to slot 10, not num_huecos, so photos from slots the new frame
				// lacks are pulled into its free slots.
				for (int j=i+1; j<=10; j++) {
					if (MainCollage.numBitmapSD[j]!=0) {
						MainCollage.selec_objeto = j;
						permutar = i;
						// Passing 1 swaps only the slot state and leaves bitmaps and offsets
						// alone, because the next loop rebuilds every slot. Since j is always in
						// 2..10, the selection guard in fpermutar always passes.
						fpermutar(1);
						break;
					}
				}
			}
		}
		// Bitmaps are rebuilt only after all moves, so each one matches the photo now in its slot.
		for (int i=1; i<=num_huecos; i++) {
			if (MainCollage.numBitmapSD[i]==0) {
				colocaFoto[i] = false;
				bmpObjeto[i] = Crea_basefotocollage(i);
				pintar_objeto(i, 0.0f, 0.0f);
			} else {
				colocaFoto[i] = true;
				MainCollage.define_bmpObjeto_gc(i,0);
				// Half the size difference centres the bitmap in the slot. For example, a 1200 px
				// wide bitmap in a 1000 px slot gives 100.
				float margenX = (bmpObjeto[i].getWidth() - anc_objeto[i])/2.0f;
				float margenY = (bmpObjeto[i].getHeight() - alt_objeto[i])/2.0f;
				repintar_objeto(i, margenX, margenY);
				// Filters above 100 are applied to a mutable ARGB_8888 copy of the bitmap.
				if (MainCollage.filtro[i]>100)
					bmpObjeto[i]= MainCollage.filtros_fx(MainCollage.filtro[i],
							bmpObjeto[i].copy(Bitmap.Config.ARGB_8888, true),
							MainCollage.Cx[i], MainCollage.Cy[i],MainCollage.Rblur[i]);
			}
		}
		// Los huecos que sobran en este marco quedan vacíos
		for (int i=num_huecos+1; i<=10; i++) {
			bmpObjeto[i] = MainCollage.bmpVacio;
			MainCollage.Id_objeto[i] = 0;
		}
		// In the enlarged view the selection is forced onto the enlarged photo, and its rect is
		// defined last.
		if (ampliado) {
			MainCollage.selec_objeto = objAmpliado;
			for (int i=1; i<=10; i++) {
				if (i!=objAmpliado)
					defin_rect_apano(i);
			}
			for (int i=11; i<=20; i++) {
				if (!contieneTexto(i))
					defin_rect_apano(i);
				else
					defin_rect(i);
			}
			defin_rect(objAmpliado);
		} else if (MainCollage.Id_objeto[MainCollage.selec_objeto]==0 || MainCollage.selec_objeto==0) {
			// Falls back to slot 1 when nothing is selected or the selected slot is empty.
			MainCollage.selec_objeto = 1;
		}
		defin_rect(MainCollage.selec_objeto);
	}


	// Intercambia el objeto seleccionado con el hueco "permutar"; con caass==0 rehace también los bitmaps
	public void fpermutar(int caass) {
		// Only photo slots can be swapped. Any other selection leaves everything unchanged.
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
			// bmpObjeto itself is never swapped, so with any other caass the slots keep their old
			// bitmaps until the caller rebuilds them.
			if (caass==0) {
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
				// Same-sized slots swap offsets, but the target slot takes
				// x_objeto_evAnt/y_objeto_evAnt rather than the old offsets of auxSel. Otherwise
				// both bitmaps are recentred. For example, a 1200 px wide bitmap in a 1000 px slot
				// gives x_objeto = -100.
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
			// The selection follows the photo to its new slot.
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


	@Override protected void onDraw(Canvas canvas) {


		if (canvas != null ) {
			canvas.drawColor(Color.parseColor("#CCDFEE"));
			// Three modes: animating between views, enlarged, or the full collage.
			if (crec_decrecAmpliando!=0) {
				for (int i=1; i<=num_huecos; i++) {
					if (i!=MainCollage.selec_objeto) {
						// A null bitmap is rebuilt with its filter, and its rect is recomputed
						// afterwards.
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
						canvas.rotate(giroCollage[i], rect2_objeto[i].centerX(), rect2_objeto[i].centerY());
						canvas.drawRect(rect2_objeto[i], mPaintFondo);
						canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i], rect2_objeto[i], mPaintObj[i]);
						pintaFiltros(i, canvas, rect2_objeto[i]);
						canvas.restore();
					}
				}
				// When there is no scaled frame yet, the result of empezar() is drawn.
				canvas.drawBitmap(framescaled==null?empezar():framescaled, null, rect2_objeto[0], mPaintObj[0]);
				//dibuja los objetos no textos
				for (int i=11; i<=20; i++)  {
					if (MainCollage.Id_objeto[i]==2) {
						if (!contieneTexto(i)) {
							canvas.save();
							canvas.rotate(giro[i], x_objeto[i], y_objeto[i]);
							canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
							canvas.restore();
						}
					}
				}
				// The animation ends only when the counter lands exactly on 5 or 0, so the step
				// must divide 5 evenly. A step of +1 or -1 does.
				tiempoAmpliando+=crec_decrecAmpliando;
				// This grows linearly from 1 to proporcAmpl over five steps. For example, with
				// proporcAmpl 3 and tiempoAmpliando 2, borde is 1.8, and a 1000 px view gives mm =
				// 12.
				float borde = 1+(proporcAmpl[MainCollage.selec_objeto] - 1)*tiempoAmpliando/5;
				mm = (int) (anchoview*0.007f*borde);
				if (bmpObjeto[MainCollage.selec_objeto]==null) {
					MainCollage.define_bmpObjeto_gc(MainCollage.selec_objeto,0);
					if (MainCollage.filtro[MainCollage.selec_objeto]>100)
						bmpObjeto[MainCollage.selec_objeto]= MainCollage.filtros_fx(MainCollage.filtro[MainCollage.selec_objeto],
								bmpObjeto[MainCollage.selec_objeto].copy(Bitmap.Config.ARGB_8888, true),
								MainCollage.Cx[MainCollage.selec_objeto], MainCollage.Cy[MainCollage.selec_objeto],MainCollage.Rblur[MainCollage.selec_objeto]);
				}
				// The selected photo is drawn after the frame so it stays on top while it grows.
				defin_rect(MainCollage.selec_objeto);
				canvas.drawRect(rect2_objeto[MainCollage.selec_objeto], mPaintFondo);
				canvas.drawBitmap(bmpObjeto[MainCollage.selec_objeto]==null?MainCollage.bmpVacio:bmpObjeto[MainCollage.selec_objeto],
						rect1_objeto[MainCollage.selec_objeto], rect2_objeto[MainCollage.selec_objeto], mPaintObj[MainCollage.selec_objeto]);
				pintaFiltros(MainCollage.selec_objeto, canvas, rect2_objeto[MainCollage.selec_objeto]);
				if (MainCollage.Blureando) {
					canvas.drawBitmap(MainCollage.bmpBlur==null?MainCollage.bmpVacio:MainCollage.bmpBlur, MainCollage.rect1_Blur, MainCollage.rect2_Blur, null);
				}
				canvas.drawBitmap(encima==null?MainCollage.bmpVacio:encima, null, rectobjeto0ampli2, null);
				// dibuja los textos de todos los objetos
				for (int i=11; i<=20; i++)  {
					if (MainCollage.Id_objeto[i]==2) {
						if (contieneTexto(i)) {
							float A0=x_objeto_base[MainCollage.selec_objeto];
							float B0=y_objeto_base[MainCollage.selec_objeto];
							float A=anchoview*0.1f;

							float dist=(x_objeto[i]-x_objeto_base[MainCollage.selec_objeto]);
							// Each text moves from the selected slot's base toward A while its
							// distance from that base grows from 1 to proporcAmpl times. For
							// example, at tiempoAmpliando 5 this gives A + proporcAmpl*dist, the
							// same x as the enlarged view.
							float nuevoX = (A - A0)*tiempoAmpliando/5.0f + A0
									+ dist 
									+ (proporcAmpl[MainCollage.selec_objeto]*dist - dist)*tiempoAmpliando/5.0f;
							dist=(y_objeto[i]-y_objeto_base[MainCollage.selec_objeto]);
							float nuevoY = (A - B0)*tiempoAmpliando/5.0f + B0
									+ dist 
									+ (proporcAmpl[MainCollage.selec_objeto]*dist - dist)*tiempoAmpliando/5.0f;

							canvas.save();	
							// The computed point serves only as the rotation pivot. The bitmap is
							// still drawn into rect2_objeto.
							canvas.rotate(giro[i], nuevoX, nuevoY);
							canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
							canvas.restore();
						}
					}
				}
				rectangulo(MainCollage.selec_objeto, canvas);
				pintaBotonesFoto(canvas);
				if (hayScroll) {
					// The scroll bitmap is decoded once and then cached.
					if (bmpScroll==null)	
						bmpScroll =
						BitmapFactory.decodeResource(getResources(), R.drawable.scroll, null);
					canvas.drawBitmap(bmpScroll==null?MainCollage.bmpVacio:bmpScroll, null, rectScroll,null);
				}
				// Returning here keeps the check against 0 from running on the frame that finishes
				// enlarging.
				if (tiempoAmpliando == 5) {
					ampliado = true;
					crec_decrecAmpliando =0;
					return;
				}
				if (tiempoAmpliando == 0) {
					ampliado = false;					
					crec_decrecAmpliando =0;
				}
				return;
			}
			
			
			// Pinta objeto ampliado
			if (ampliado) {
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
				for (int i=11; i<=20; i++)  {
					if (MainCollage.Id_objeto[i]==2) {
						if (contieneTexto(i)) {
							float A=anchoview*0.1f;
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
				if (i==MainCollage.selec_objeto) {
					// The blur preview is drawn only over the selected photo, inside that photo's
					// rotation.
					if (MainCollage.Blureando) {
						canvas.drawBitmap(MainCollage.bmpBlur==null?MainCollage.bmpVacio:MainCollage.bmpBlur, MainCollage.rect1_Blur, MainCollage.rect2_Blur, null);
					}
				}
				canvas.restore();
			}
			canvas.drawBitmap(framescaled==null?empezar():framescaled, null, rect2_objeto[0], mPaintObj[0]);

			
			//dibuja los objetos despues de las fotos y del marco
			for (int i=11; i<=20; i++) {
				if (MainCollage.Id_objeto[i]==2) {
					canvas.save();
					canvas.rotate(giro[i], x_objeto[i], y_objeto[i]);
					canvas.drawBitmap(bmpObjeto[i]==null?MainCollage.bmpVacio:bmpObjeto[i], rect1_objeto[i],rect2_objeto[i], null);
					canvas.restore();
				}
			}
			canvas.save();
			// Only photo slots are rotated for the selection border. A selected overlay object
			// gets an unrotated border.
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
}
