package com.zalsatro.photoframegram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;

public class GameViewCollage extends SurfaceView {

	static int anchoview;

	static Boolean ampliado;
	static float y_objeto_baseAmpliado;
	
	
	static float y_scroll;

	float anchCerrar;
	float altoScroll;


    private float velScroll;
	float x_objeto_evAnt, y_objeto_evAnt;

	float evXAnt, evYAnt;

	boolean hayScroll;

	Rect rect1_objeto[] = new Rect[MainCollage.max_objetos+1];
	static RectF rect2_objeto[] = new RectF[MainCollage.max_objetos+1];
	float dif_x[] = new float[MainCollage.max_objetos+1];
	float dif_y[] = new float[MainCollage.max_objetos+1];
	float dif_x_base[] = new float[MainCollage.max_objetos+1];
	float dif_y_base[] = new float[MainCollage.max_objetos+1];

	private Paint mPaintScroll;
	RectF rectScroll;
	int tiempoAmpliando = 0;
	float proporcAmpl[] = new float[MainCollage.max_objetos+1];
	private PorterDuffColorFilter FilterScroll = new PorterDuffColorFilter(0xfa34afb2, PorterDuff.Mode.MULTIPLY);


	int objAmpliado;

	RectF rectCerrar, rectGiroIzq, rectGiroDer, rectFiltros, rectAmpliar, rectReflex,
			rectCerrarT, rectEditar, rectColor, rectFuentes, rectGirar;


	private Paint mPaintRect;

	private float y_scroll_evAnt;

	private Paint mPaintRectGiro;
	private float y_objeto_evAntAmpliado;

	private float radioT;

	// objetos
	static Bitmap bmpObjeto[] = new Bitmap[MainCollage.max_objetos+1];
	static float deform_objeto[] = new float[MainCollage.max_objetos+1];
	static float anc_objeto[] = new float[MainCollage.max_objetos+1];
	static float alt_objeto[] = new float[MainCollage.max_objetos+1];
	static float x_objeto[] = new float[MainCollage.max_objetos+1];
	static float y_objeto[] = new float[MainCollage.max_objetos+1];


	static float x_objeto_base[] = new float[MainCollage.max_objetos+1];
	static float y_objeto_base[] = new float[MainCollage.max_objetos+1];
	static Integer giro[] = new Integer[MainCollage.max_objetos+1];
	static Boolean girando=false;



    /**
     * Ids 1 to 10 are photos cropped out of their bitmap; ids above 10 are items placed by their
     * center; id 0 and negative ids change nothing here.
     */
    public void defin_rect_apano(int undo_selec_objeto) {
        if (undo_selec_objeto>0 && undo_selec_objeto<=10){
            // Source crop in bitmap pixels: it starts at -x_objeto and spans the screen size
            // divided by deform_objeto. For example, anc 300 and deform 1.5 take 200 bitmap
            // pixels.
            rect1_objeto[undo_selec_objeto].set((int) -x_objeto[undo_selec_objeto], (int) -y_objeto[undo_selec_objeto],
                    (int) ((-x_objeto[undo_selec_objeto] + anc_objeto[undo_selec_objeto] / deform_objeto[undo_selec_objeto])),
                    (int) ((-y_objeto[undo_selec_objeto] + alt_objeto[undo_selec_objeto] / deform_objeto[undo_selec_objeto])));
            rect2_objeto[undo_selec_objeto].set(x_objeto_base[undo_selec_objeto],
                    y_objeto_base[undo_selec_objeto],
                    (x_objeto_base[undo_selec_objeto] + anc_objeto[undo_selec_objeto]),
                    (y_objeto_base[undo_selec_objeto] + alt_objeto[undo_selec_objeto]));

            // The handles follow MainCollage.selec_objeto, not the id passed in, so they are
            // placed on the selected object's rectangle.
            float left = rect2_objeto[MainCollage.selec_objeto].left;
            float right = rect2_objeto[MainCollage.selec_objeto].right;
            float top = rect2_objeto[MainCollage.selec_objeto].top;
            float bottom = rect2_objeto[MainCollage.selec_objeto].bottom;

            // Each handle is a square anchCerrar wide, centered on a corner or an edge midpoint.
            rectCerrar.set(left - anchCerrar/2, top - anchCerrar/2, left + anchCerrar/2, top + anchCerrar/2);
            rectGiroIzq.set(left - anchCerrar/2, bottom - anchCerrar/2, left + anchCerrar / 2, bottom + anchCerrar / 2);
            rectGiroDer.set(right - anchCerrar/2, bottom - anchCerrar/2, right + anchCerrar / 2, bottom + anchCerrar / 2);
            rectFiltros.set( (left+right)/2 - anchCerrar/2, top - anchCerrar/2, (left+right)/2 + anchCerrar/2, top + anchCerrar / 2);
            rectAmpliar.set(right - anchCerrar / 2, top - anchCerrar / 2, right + anchCerrar / 2, top + anchCerrar / 2);
            rectReflex.set( (left+right)/2 - anchCerrar/2, bottom - anchCerrar/2, (left+right)/2 + anchCerrar/2, bottom + anchCerrar / 2);

        } else if (undo_selec_objeto>10){

            // The whole bitmap is drawn, centered on (x_objeto, y_objeto) with size anc x alt.
            rect1_objeto[undo_selec_objeto].set(0, 0,
                    (int) (anc_objeto[undo_selec_objeto]),
                    (int) (alt_objeto[undo_selec_objeto]));
            rect2_objeto[undo_selec_objeto].set(x_objeto[undo_selec_objeto] - anc_objeto[undo_selec_objeto]/2,
                    y_objeto[undo_selec_objeto] - alt_objeto[undo_selec_objeto]/2,
                    x_objeto[undo_selec_objeto] + anc_objeto[undo_selec_objeto]/2,
                    y_objeto[undo_selec_objeto] + alt_objeto[undo_selec_objeto]/2);

            // A negative padd makes the box 20 px larger on every side: x1 = -20 - anc/2.
            float padd = -20;
            float cx = x_objeto[undo_selec_objeto];
            float cy = y_objeto[undo_selec_objeto];
            float x1 = padd - anc_objeto[undo_selec_objeto]/2;
            float y1 = padd - alt_objeto[undo_selec_objeto]/2;
            float x2 = -padd + anc_objeto[undo_selec_objeto]/2;
            float y2 = -padd + alt_objeto[undo_selec_objeto]/2;

            // The padded corners are rotated by the selected object's angle around its center.
            // Their min and max then give an axis-aligned box for the handles.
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

            // These handles are 0.8 * anchCerrar wide (2 * anchCerrar / 2.5).
            rectCerrarT.set(x1 - anchCerrar/2.5f, y1 - anchCerrar/2.5f, x1 + anchCerrar/2.5f, y1 + anchCerrar/2.5f);
            rectColor.set(x2 - anchCerrar/2.5f, y1 - anchCerrar/2.5f, x2 + anchCerrar/2.5f, y1 + anchCerrar/2.5f);
            rectFuentes.set(x1 - anchCerrar/2.5f, y2 - anchCerrar/2.5f, x1 + anchCerrar/2.5f, y2 + anchCerrar/2.5f);
            rectEditar.set(xm - anchCerrar/2.5f, y1 - anchCerrar/2.5f, xm + anchCerrar/2.5f, y1 + anchCerrar/2.5f);
            rectGirar.set(x2 - anchCerrar/2.5f, y2 - anchCerrar/2.5f, x2 + anchCerrar/2.5f, y2 + anchCerrar/2.5f);
        }



    }



	/**
	 * Stores each present item's offset from the background's position, so a scroll can move them
	 * all together. Photos store their base corner and other items store their center. This loop
	 * assumes max_objetos is at least 20.
	 */
	public void inicio_mover_todos(float evX, float evY) {
		if (!ampliado) {
			for (int id = 1; id <= 20; id++) {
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

		float deformTotal = deform_objeto[MainCollage.selec_objeto];
		if (ampliado) deformTotal = deformTotal* proporcAmpl[objAmpliado];

		// Turns the finger delta from screen pixels into object units, so the content follows the
		// finger at any scale or zoom.
		dx = (evX - evXAnt )/ deformTotal;
		dy = (evY - evYAnt )/ deformTotal;

		// Dragging the background scrolls: the bar follows the finger, and the content moves the
		// other way, scaled by velScroll, only vertically.
		if (MainCollage.selec_objeto == 0 && hayScroll){
			dy = evY - evYAnt;
			y_scroll = y_scroll_evAnt +  dy;
			rectScroll.top = y_scroll;
			rectScroll.bottom = y_scroll + altoScroll;
			dy = -dy * velScroll;
			dx = 0;
		}




		if (MainCollage.selec_objeto > 0 && MainCollage.selec_objeto <= 10) {

			// The crop snaps to the bitmap's left or top edge when it comes within 7 units of it.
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
			// Outside zoom, a centered item stays inside the background's scaled area.
			x_objeto[MainCollage.selec_objeto] = Math.min(Math.max(x_objeto_evAnt + dx, x_objeto[0]),
					x_objeto[0] + anc_objeto[0] * deform_objeto[0]);
			y_objeto[MainCollage.selec_objeto] = Math.min(Math.max(y_objeto_evAnt + dy, y_objeto[0]),
					y_objeto[0] + alt_objeto[0] * deform_objeto[0]);
		} else if (MainCollage.selec_objeto > 10 && ampliado) {


			// In zoom, the limits are the zoomed photo's on-screen rectangle, mapped back to
			// unzoomed coordinates. The left limit drops the anchoview * 0.1 margin and divides by
			// the zoom factor.
			x_objeto[MainCollage.selec_objeto] = Math.min(Math.max(x_objeto_evAnt + dx,
					x_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].left - anchoview * .1f) / proporcAmpl[objAmpliado]),
					x_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].right - anchoview * .1f) / proporcAmpl[objAmpliado]);
			y_objeto[MainCollage.selec_objeto] = Math.min(Math.max(y_objeto_evAnt + dy,
					y_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].top - y_objeto_baseAmpliado) / proporcAmpl[objAmpliado]),
					y_objeto_base[objAmpliado] + (rect2_objeto[objAmpliado].bottom - y_objeto_baseAmpliado) / proporcAmpl[objAmpliado]);


		} else if (MainCollage.selec_objeto == 0  && !ampliado && hayScroll) {
			x_objeto[MainCollage.selec_objeto] = x_objeto_evAnt + dx;
			y_objeto[MainCollage.selec_objeto] = y_objeto_evAnt + dy;
		}

		defin_rect(MainCollage.selec_objeto);

		if (MainCollage.selec_objeto == 0 && hayScroll) {

			if (!ampliado) {
				// Every item is rebuilt from the offsets saved by inicio_mover_todos, so that
				// method must run first on each drag.
				for (int id = 20; id > 0; id--) {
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

				// In zoom only the zoomed view's vertical base moves; item positions stay the same
				// and only their rectangles are rebuilt.
				y_objeto_baseAmpliado = y_objeto_evAntAmpliado + dy;
				defin_rect(objAmpliado);

				for (int id = 20; id > 10; id--) {
					if (MainCollage.Id_objeto[id] > 0 && contieneTexto(id)) {
						defin_rect(id);
					}
				}

			}
		}

	}



    public void mover_todosBlur(float evX, float evY){
        float dx, dy;

        float deformTotal = deform_objeto[MainCollage.selec_objeto];
        if (ampliado) deformTotal = deformTotal* proporcAmpl[objAmpliado];

        dx = (evX - evXAnt )/ deformTotal;
        dy = (evY - evYAnt )/ deformTotal;

        if (!ampliado){

            // The blur center is clamped to the selected object's rectangle.
            MainCollage.x_Blur = Math.min(Math.max(x_objeto_evAnt + dx, (rect2_objeto[MainCollage.selec_objeto].left)),
                    (rect2_objeto[MainCollage.selec_objeto].right));

            MainCollage.y_Blur = Math.min(Math.max(y_objeto_evAnt + dy, (rect2_objeto[MainCollage.selec_objeto].top)),
                    (rect2_objeto[MainCollage.selec_objeto].bottom));

        } else {

            // The zoomed case uses the selected object's own proporcAmpl.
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
		if (num_objeto == 0) {

			mPaintScroll.setColorFilter(FilterScroll);


		} else if (num_objeto>=1 && num_objeto <= 10) {

			float x_sum, y_sum, x_sum2, y_sum2;
			// The frame grows with the zoom animation. tiempoAmpliando runs 0 to 5, so with
			// proporcAmpl 3 and time 2 the factor is 1 + 2 * 2 / 5 = 1.8.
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
			canvas.drawLine(x_sum, y_sum, x_sum2, y_sum, mPaintRect);
			canvas.drawLine(x_sum, y_sum, x_sum, y_sum2, mPaintRect);
			canvas.drawLine(x_sum2, y_sum2, x_sum, y_sum2, mPaintRect);
			canvas.drawLine(x_sum2, y_sum2, x_sum2, y_sum, mPaintRect);

			mPaintScroll.setColorFilter(null);
		} else {
			float cx, cy;
			if (ampliado){
				float ampl = anchoview * .1f;
				// Maps the item's center into the zoomed view: a left margin of anchoview * 0.1
				// plus its offset from the photo, times the zoom factor.
				cx = ampl + (x_objeto[num_objeto] - x_objeto_base[objAmpliado]) * proporcAmpl[objAmpliado];
				cy =  y_objeto_baseAmpliado + (y_objeto[num_objeto] - y_objeto_base[objAmpliado]) * proporcAmpl[objAmpliado];
			} else {
				cx = x_objeto[num_objeto];
				cy = y_objeto[num_objeto];
			}

			// While rotating, a circle of radius radioT marks the center. Otherwise the frame
			// joins the centers of the corner handles.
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
		// giro is an Integer, so a null angle for the selected id throws on unboxing.
		return (float) Math.cos(giro[MainCollage.selec_objeto] * Math.PI/180)*px - (float) Math.sin(giro[MainCollage.selec_objeto] * Math.PI/180)*py;
	}
	public float giroPuntoY(float px, float py){
		return (float) Math.sin(giro[MainCollage.selec_objeto] * Math.PI/180)*px + (float) Math.cos(giro[MainCollage.selec_objeto] * Math.PI/180)*py;
	}

	/**
	 * A point hits id 2 only inside its rectangle and within a circle around the padded top-left
	 * corner. For id 3 the circle is around the padded bottom-right corner. The radius is the
	 * padded height. Any other id never hits.
	 */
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

	/**
	 * Ids 2 to 5 use circles around the top-left, top-right, bottom-right and bottom-left corners.
	 * The radius is the padded height.
	 */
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

	/**
	 * Id 1 takes its lower half plus the left third of its upper half. Id 2 takes its upper half
	 * plus the right third of its lower half. A point exactly on the middle line counts as inside
	 * both.
	 */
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

}
