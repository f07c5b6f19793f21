package com.zalsatro.photoframegram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;

import com.google.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Collage view: places the photos in the holes of a frame and renders the result as an 800x800
 * bitmap.
 */
public class GameViewCollage extends SurfaceView {
	
	// Objetos de la foto a colocar
	static float[] anc_objeto = new float[MainCollage.max_objetos+1];
	static float[] alt_objeto = new float[MainCollage.max_objetos+1];
	static float[] x_objeto = new float[MainCollage.max_objetos+1];
	static float[] y_objeto = new float[MainCollage.max_objetos+1];
	static Integer[] giro = new Integer[MainCollage.max_objetos+1];
	static Integer[] reflex_objeto = new Integer[MainCollage.max_objetos+1];
	static Integer[] giroCollage = new Integer[MainCollage.max_objetos+1];
	static Boolean[] colocaFoto = new Boolean[MainCollage.max_objetos+1];
	float[] x_pos_base = new float[MainCollage.max_objetos+1];
	float[] y_pos_base = new float[MainCollage.max_objetos+1];
	static Bitmap[] bmpObjeto = new Bitmap[MainCollage.max_objetos+1];
	static float[] deform_objeto = new float[MainCollage.max_objetos+1]; // deformación de la foto en el objeto en el que va colocada.
	// Colores de los objetos. Alfas y paint
	Paint[] mPaintObj = new Paint[11]; 
	private Paint mPaintblanco ;
	//variable logo frame
	Bitmap framescaled;
	static Rect dst = null;
	
	int num_huecos, fotosColoc;
	Canvas canvas1;
	static Bitmap fotofinal= null;
	protected static float proporcView;
	static int anchoview;

	Rect src1 = new Rect();
	Rect dst1 = new Rect();

	/**
	 * Builds fotofinal from the placed photos, frame and decorations; returns true when anything
	 * was drawn.
	 */
	public Boolean isclickcamara()
	{
		
		fotosColoc = 0;
		int anchoF = 800;
		// proporcF maps base positions on a 480 layout to 800; proporc1 maps view pixels to 800.
		float proporcF = ((float)anchoF)/480;
		float proporc1 = ((float)anchoF)/anchoview;
		float anchofinal, altofinal;
		Bitmap auxPage;
		Bitmap auxPage1;
		Bitmap Page1 = null;
		int[] posicFoto = new int[11];
		
		Boolean si = false;
	
		Matrix mat;
		
		ArrayList<Bitmap>  mPages= new ArrayList<Bitmap>();
			
		for(int i=1; i<=num_huecos;i++)
		{
			// Hole size in output pixels.
			anchofinal = anc_objeto[i]/proporcView*proporcF;
			altofinal = alt_objeto[i]/proporcView*proporcF;
					
			if(colocaFoto[i])
			{
				File file1 = new File(MainCollage.mScreenshotPathAux+File.separator+"bitmap"+MainCollage.numBitmapSD[i]+".jpg");
        		if (file1.exists()) 
        		{
        			// opts is shared, so this flag must go back to false before the real decode,
        			// or decodeFile returns only bounds.
        			MainCollage.opts.inJustDecodeBounds = true;
        			//Obtenemos la resolución de la imagen sin cargarla completamente
        			BitmapFactory.decodeFile(MainCollage.mScreenshotPathAux+File.separator+"bitmap"+MainCollage.numBitmapSD[i]+".jpg", MainCollage.opts);

        			int resizeScale=1;
        			int anc = MainCollage.opts.outWidth;
        			int alt = (MainCollage.opts.outHeight);
     			
        			// Halve while both halved sides still reach the larger target side, so the
        			// decode stays at least as big as the hole. Example: 3264x2448 for a 400
        			// target gives scale 4 (816x612), because 306 is under 400.
        			while(!( (anc/2 < Math.max(anchofinal,altofinal)) || (alt/2 < Math.max(anchofinal,altofinal)) ))
        			{
        				anc =anc/2;
        				alt =alt/2;
        				resizeScale=resizeScale*2;
        			}
					
        			MainCollage.opts.inJustDecodeBounds = false;
        			MainCollage.opts.inSampleSize = resizeScale;
				
        			auxPage = BitmapFactory.decodeFile(MainCollage.mScreenshotPathAux+File.separator+"bitmap"+MainCollage.numBitmapSD[i]+".jpg", MainCollage.opts);
              
        			
        			if(auxPage != null)
        			{
        			int ancho_orig = auxPage.getWidth();
        			int alto_orig = auxPage.getHeight();
        			//Scale max de la imagen para el objeto
        			int ancho_bm, alto_bm;
        			// For 90 or -90 turns, width and height swap, so the scale is measured against
        			// the rotated image.
        			if(giro[i]==0 || giro[i]==180 || giro[i]==-180){
        				ancho_bm = ancho_orig;
        				alto_bm = alto_orig;
        			}else{
        				ancho_bm = alto_orig;
        				alto_bm = ancho_orig;
        			}
        			// The larger ratio makes the rotated photo cover the whole hole; the excess is
        			// cropped by src below.
        			float escala = Math.max(anchofinal/ancho_bm, altofinal/alto_bm);
        			mat = new Matrix();
					// Scale before rotating so escala applies to the unrotated sides.
					mat.postScale(escala, escala);
        			mat.postRotate(giro[i]);
        			
        			auxPage1 = Bitmap.createBitmap(auxPage, 0, 0, ancho_orig, alto_orig, mat, true);
					
        			}else
        				auxPage1 = MainCollage.bmpVacio;
        			
        			Page1 = Bitmap.createBitmap(Math.round(anchofinal),  Math.round(altofinal), Bitmap.Config.ARGB_8888);
        			Canvas canvasauxPage1 = new Canvas(Page1);
					
        			Rect src = new Rect();
        			RectF dst = new RectF();
        	
        			// Crop window starts at the negated object offset and spans the hole size
        			// divided by deform_objeto, so that factor must not be zero.
        			src.set((int)(-x_objeto[i]*proporc1), (int)(-y_objeto[i]*proporc1),
        			(int)(-x_objeto[i]*proporc1 + anchofinal / deform_objeto[i]),  
        			(int)(-y_objeto[i]*proporc1 + altofinal / deform_objeto[i]));
        			dst.set(0, 0, anchofinal, altofinal);
        			
        			canvasauxPage1.drawColor(Color.BLACK);
        			if(auxPage1==null)
        				auxPage1=MainCollage.bmpVacio;
        			canvasauxPage1.drawBitmap(auxPage1, src, dst, mPaintObj[i]);
        			
        			
         			if(reflex_objeto[i] == 1 ){
         				Bitmap reflejoDrawRef= Bitmap.createBitmap( Math.round(anchofinal),  Math.round(altofinal), Bitmap.Config.ARGB_8888);
        				Canvas canvasreflejoDrawRef= new Canvas(reflejoDrawRef);
        				canvasreflejoDrawRef.drawColor(Color.WHITE);
        				int ii;
        				// Mirror horizontally by copying one-pixel-wide columns into reverse
        				// positions.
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
        			
					mPages.add(Page1);
					fotosColoc++;
					// posicFoto is filled from index 1 and read below with pp+1; mPages index pp
					// matches posicFoto[pp+1].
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
			// Border width in pixels, e.g. 800*0.007 = 5.6, truncated to 5.
			int mmm = (int)(anchoF*0.007f);
			for(int pp=0;pp<fotosColoc;pp++)
			{
				canvas1.save();
				int xxF = (int)(x_pos_base[posicFoto[pp+1]]*proporcF);
				int yyF = (int)(y_pos_base[posicFoto[pp+1]]*proporcF);
				
				anchofinal = anc_objeto[posicFoto[pp+1]]/proporcView*proporcF;
				altofinal = alt_objeto[posicFoto[pp+1]]/proporcView*proporcF;
					
				msrc.set(xxF, yyF,(xxF+anchofinal), (yyF+altofinal));
				canvas1.rotate((int)giroCollage[posicFoto[pp+1]],msrc.centerX(), msrc.centerY());
										
				canvas1.drawBitmap(mPages.get(pp)==null?MainCollage.bmpVacio:mPages.get(pp), null, msrc, null);
				pintaFiltros(posicFoto[pp+1], canvas1, msrc);
				
				// Top, bottom, left and right white strips, drawn before restore so they turn with
				// the photo.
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
			msrc.set(0,0,anchoF,anchoF);
			// The frame is drawn last so it lies over every photo.
			canvas1.drawBitmap((framescaled==null)?empezar():framescaled, null, msrc, mPaintObj[0]);

        }
		else{
			msrc.set(0,0,anchoF,anchoF);
			canvas1.drawBitmap((framescaled==null)?empezar():framescaled, null, msrc, mPaintObj[0]);
		}
		
		Rect src = new Rect();
    	RectF dst = new RectF();

		//Objetos decorativos en el collage final
    	for(int j= 11;j<=20;j++)
    	{   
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
         	
		
		// With no photo and no decoration, fotofinal is cleared and false is returned.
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
	
	private static byte[] streamToBytes(InputStream is) {
	    ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
	    byte[] buffer = new byte[1024];
	    int len;
	    try {
	        // Reads until read returns -1; on IOException the bytes read so far are returned.
	        while ((len = is.read(buffer)) >= 0) {
	            os.write(buffer, 0, len);
	        }
	    } catch (IOException e) {
	    }
	    return os.toByteArray();
	}
	
	private Bitmap webpToBitmap(byte[] encoded)
	{
		 int[] w = new int[1];
		 int[] h = new int[1];
		 Bitmap bmp = null;
		 byte[] rgb = libwebp.WebPDecodeARGB(encoded, encoded.length, w, h);
		 
		 // ByteBuffer is big-endian by default, so each four bytes become one ARGB int for
		 // createBitmap.
		 int[] rgba = new int[rgb.length / 4];
		 ByteBuffer.wrap(rgb).asIntBuffer().get(rgba);
		
		 try
		 {
			 bmp = Bitmap.createBitmap(rgba, w[0], h[0], Bitmap.Config.ARGB_8888);
		 }catch(Exception ex)
		 {
			 // When the bitmap cannot be built, the empty drawable is returned instead.
			 bmp = BitmapFactory.decodeResource(getResources(), R.drawable.vacio, null);
		 }
		return bmp;
	}
}
