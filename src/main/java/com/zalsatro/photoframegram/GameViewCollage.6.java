package com.zalsatro.photoframegram;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;

public class GameViewCollage extends SurfaceView {
	/**
	 * The arrays are indexed by object number, up to MainCollage.max_objetos inclusive. New
	 * elements are null, so each Rect/RectF must be created before defin_rect calls set on it.
	 */
	Rect[] rect1_objeto = new Rect[MainCollage.max_objetos + 1];//Representaran el rectangulo donde pintar del fichero (source) original
    static RectF[] rect2_objeto = new RectF[MainCollage.max_objetos + 1];// y el que ocupa en el canvas destino (destino)
    static float[] deform_objeto = new float[MainCollage.max_objetos + 1]; //La dimensión que están deformados los objetos por su tamaño
    static float[] anc_objeto = new float[MainCollage.max_objetos + 1]; //anchura real de cada objeto (sin deformar)
    static float[] alt_objeto = new float[MainCollage.max_objetos + 1]; //altura real de cada objeto (sin deformar)
    static float[] x_objeto = new float[MainCollage.max_objetos + 1]; //coordenadas x de cada objeto (centro en los objetos extra)
    static float[] y_objeto = new float[MainCollage.max_objetos + 1]; //coordenadas y de cada objeto (centro en los objetos extra)
    static float[] x_objeto_base = new float[MainCollage.max_objetos + 1]; //coordenadas x de la esquina superior izquierda de cada objeto original
    static float[] y_objeto_base = new float[MainCollage.max_objetos + 1]; //coordenadas y de la esquina superior izquierda de cada objeto original
    
    static Boolean ampliado; //Indica si hay un objeto "ampliado" ocupando toda la pantalla para poder trabajar sobre él
    static float y_objeto_baseAmpliado; //Para conservar el valor y_objeto_base del objeto ampliado durante y despues de la ampliación
    int crec_decrecAmpliando = 0;//Para saber si se está realizando una ampliación o un decrecimiento (cuando deja de estar ampliado)
    int objAmpliado;//Número del objeto que está siendo agrandado (o reducido) en la animación
    /**
     * Counts from 0 to 5, where 0 is the start position and 5 the target.
     */
    int tiempoAmpliando = 0;//Medido en ciclos de pintado, es el tiempo durante la ampliación/reducción
    RectF rectobjeto0ampli2; //Rectangulo correspondiente al objeto 0 para la imagen ampliada tras procesar
    RectF rectCerrar; //Rectangulos para las pegatinas de X para cerrar, de rotar y de ampliación
    RectF rectGiroIzq;
    RectF rectGiroDer;
    RectF rectAmpliar;
    RectF rectFiltros;//Rectangulo del botón de filtros FX del rectángulo de ampliado
    RectF rectReflex;//Rectangulo del botón de reflexiones del rectángulo de ampliado
    RectF rectCerrarT; //Rectangulos para las pequeñas pastillas de las esquinas de cerrar, de rotacion, de ampliación, editar, color y fuentes
    RectF rectEditar;
    RectF rectColor;
    RectF rectFuentes;
    RectF rectGirar;
    float [] proporcAmpl = new float [MainCollage.max_objetos + 1];//Si hay imagen ampliando, proporción de ampliación
    private float radioT;//Radio que usará el icono de pequeña pastilla de aumentar/reducir texto (cuando hay un objeto de texto ampliado)
    int mm; //Margen extra alrededor del objeto ampliado para que la máscara llegue al borde
    float anchCerrar, anchCerrarAmpl;
    static int anchoview;//Anchura de la vista en píxeles
    
    public void defin_rect(int i)
    {
    	/***********************************************************************************************
		* Con esta funcion se define los rectangulos donde está el objeto i a partir de la información que tenemos sobre sus posiciones en variables
		************************************************************************************************/

       if (crec_decrecAmpliando != 0) CreceDecrece:
       {
    	   //Estado de Ampliando o para reducir la ampliación, animado durante 5 ciclos de pintado
    	   float coc = anc_objeto[i] / alt_objeto[i];//cociente entre la anchura y altura originales del objeto
    	   float A0, B0, C0, D0, A, B, C, D;

    	   A0 = x_objeto_base[i];
           B0 = y_objeto_base[i];
           // This leaves a margin of 10% of the view width on each side. For 1080 px, the enlarged
           // object runs from 108 to 972.
           A = anchoview * .1f;
           B = y_objeto_baseAmpliado ;
    	   // Any index outside 1..10 leaves the labeled block at once, and the else branches are
    	   // skipped. So during the animation this call updates no rectangle for object 0 or for
    	   // extra objects. A zero height only makes coc Infinity or NaN, since float division
    	   // throws nothing.
    	   if (i <= 0 || i > 10) //Sólo se animan las imágenes 1 a 10
    	   {
    		   
    		   break CreceDecrece;
    	   }
    	   
    	   //Interpolación entre la posición original del objeto i y su posición ampliada
    	   C0 = x_objeto_base[i] + anc_objeto[i];
    	   D0 = y_objeto_base[i] + alt_objeto[i];
           C = anchoview - A ;
    	   // This keeps the original aspect ratio. With anchoview 1000, A = 100 and C = 900; an
    	   // object of 400 x 300 (coc 1.333) then gets a height of 800 / 1.333 = 600.
    	   D = B + ((C - A)/coc) ;

           // The source rect starts at (-x_objeto, -y_objeto) and spans the real size divided by
           // deform_objeto, as in the other states.
           rect1_objeto[i].set((int) - x_objeto[i], (int) -y_objeto[i], (int) (-x_objeto[i] + (anc_objeto[i]/deform_objeto[i])), (int) (-y_objeto[i] + (alt_objeto[i]/deform_objeto[i]) ) );
           // Each bound moves linearly from its start value (tiempoAmpliando 0) to its target
           // (tiempoAmpliando 5). Example: A0 = 100, A = 108, tiempoAmpliando 2 gives 100 + 8 * 2
           // / 5 = 103.2. Values above 5 would go past the target.
           rect2_objeto[i].set(((A - A0)  * tiempoAmpliando/5.0F + A0), ((B - B0)  * tiempoAmpliando/5.0F + B0), ((C - C0)  * tiempoAmpliando/5.0F + C0), ((D - D0)  * tiempoAmpliando/5.0F + D0) );

           float Aa, Ba, Ca, Da;
           // This reads objAmpliado's destination rect. It is only current for this cycle once
           // defin_rect has run for objAmpliado. For any other i it holds the last value set.
           Aa = rect2_objeto[objAmpliado].left - mm;
           Ba = rect2_objeto[objAmpliado].top - mm;
           Ca = rect2_objeto[objAmpliado].right + mm;
           Da = rect2_objeto[objAmpliado].bottom + mm;
           rectobjeto0ampli2.set(Aa, Ba, Ca, Da); //margen extra mm para permitir que "llegue" al borde y lo toque exactamente
    	   
    	   
    	   //Para los dibujos de los bordes cerrar, amplíar, rotar:
    	   float auxTam; //Tamaño de los iconos de los bordes, interpolado durante la animación
    	   float auxL, auxT; //left y top auxiliares
    	   
    	   // Icon size follows the same 0..5 interpolation, from anchCerrar to anchCerrarAmpl.
    	   auxTam = anchCerrar + tiempoAmpliando * (anchCerrarAmpl - anchCerrar)/5.0F;
    	   auxL = ((A - A0)  * tiempoAmpliando/5.0F + A0);
    	   auxT = ((B - B0)  * tiempoAmpliando/5.0F + B0);
		   rectCerrar.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);

    	   auxL = ((A - A0)  * tiempoAmpliando/5.0F + A0);
    	   auxT = ((D - D0)  * tiempoAmpliando/5.0F + D0);
		   rectGiroIzq.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);//Rectángulo que bordea la esquina inferior izquierda de la imagen

    	   // auxT still holds the bottom value, so GiroDer shares GiroIzq's row. This auxL is then
    	   // reused for rectAmpliar at the top right.
    	   auxL = ((C - C0)  * tiempoAmpliando/5.0F + C0);
		   rectGiroDer.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);//Rectángulo que bordea la esquina inferior derecha de la imagen

    	   auxT = ((B - B0)  * tiempoAmpliando/5.0F + B0);
		   rectAmpliar.set(auxL - auxTam / 2f, auxT - auxTam / 2f, auxL + auxTam / 2f, auxT + auxTam / 2f);//Rectángulo que bordea la esquina superior derecha de la imagen
		   
		   //Para los dos iconos junto al centro del borde superior: Filtros y Reflexionar:
		   auxL = (rectCerrar.left + rectAmpliar.left)/2f;
		   auxT = (rectCerrar.top + rectAmpliar.top)/2f;
		   rectFiltros.set(auxL, auxT, auxL + auxTam, auxT + auxTam);
		   
		   auxT = (rectGiroDer.top + rectGiroIzq.top)/2f;
		   rectReflex.set(auxL, auxT, auxL + auxTam, auxT + auxTam);

           //Reajuste de rectángulos de los objetos extra de texto
           float dist;
           // This scans indices 11 to 20, so every array here needs MainCollage.max_objetos of at
           // least 20. Only objects with Id_objeto 2 are repositioned; the rest keep their rects.
           for (int s = 11; s <= 20; s++)
           {
               if (MainCollage.Id_objeto[s] == 2 && contieneTexto(s))
               {
                   //x:
            	   dist = x_objeto[s] - x_objeto_base[i];
            	   // This equals the interpolated origin + dist * (1 + (proporcAmpl - 1) *
            	   // tiempoAmpliando / 5). At tiempoAmpliando 5 it reaches origin + dist *
            	   // proporcAmpl, the same as nuevoX in the enlarged state. Example: dist 60,
            	   // proporcAmpl 2, tiempo 5 gives origin + 120.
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
				   // Id 2 objects without text are neither scaled nor moved; they stay centered on
				   // their own coordinates.
				   rect2_objeto[s].set(x_objeto[s] - anc_objeto[s] / 2, y_objeto[s] - alt_objeto[s] / 2, x_objeto[s] + anc_objeto[s] / 2, y_objeto[s] + alt_objeto[s] / 2 );
               }
           }

           //Sombra de difuminado
           if (MainCollage.Blureando)
           {
               //x:
        	   dist = MainCollage.x_Blur - x_objeto_base[i];
        	   float auxXanchuraT = ((A - A0)  * tiempoAmpliando/5.0F + A0) + dist + (proporcAmpl[i] * dist - dist) * tiempoAmpliando/5.0F; //Separación del centro a un lado y a otro del margen de ampliación * proporción
        	   //y:
        	   dist = MainCollage.y_Blur - y_objeto_base[i];
        	   float auxYanchuraT = ((B - B0)  * tiempoAmpliando/5.0F + B0) + dist + (proporcAmpl[i] * dist - dist) * tiempoAmpliando/5.0F; //Separación del centro sobre y bajo el margen de ampliación * proporción
        	   //radio:
        	   float auxAnchuraT = MainCollage.radio_Blur + (MainCollage.radio_Blur * proporcAmpl[i] - MainCollage.radio_Blur) * tiempoAmpliando/5.0F; //Radio interpolado según la proporción

               MainCollage.rect1_Blur.set(0, 0, MainCollage.radio_Blur * 2, MainCollage.radio_Blur * 2 );
               // The destination is a square of side twice the interpolated radius, centered on
               // the scaled point.
               MainCollage.rect2_Blur.set(auxXanchuraT - auxAnchuraT, auxYanchuraT - auxAnchuraT, auxXanchuraT + auxAnchuraT, auxYanchuraT + auxAnchuraT );
           }
           return;
       }
    	else if (ampliado)
    	{
    		//Estado Ampliado en el canvas completo
    		
    		float coc = anc_objeto[i] / alt_objeto[i];//cociente entre la anchura y altura originales del objeto
    		float A, B, C, D;
            A = anchoview * .1f ;
            B = y_objeto_baseAmpliado;
            C = anchoview - A ;
    		D = B + ((C - A)/coc) ;

    		// Among the images, only objAmpliado gets new rectangles. Other images and object 0
    		// keep whatever was set before.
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
                Aa = A - mm;
                Ba = B - mm;
                Ca = C + mm;
                // rect2_objeto[objAmpliado] was set just above, since i equals objAmpliado here,
                // so this value is D + mm.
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
                

        		rect1_objeto[i].set(0, 0, (int) (anc_objeto[i]), (int) (alt_objeto[i]) );
        		rect2_objeto[i].set(nuevoX - anc_objeto[i]*proporcAmpl[objAmpliado] / 2f, nuevoY - alt_objeto[i]*proporcAmpl[objAmpliado] / 2f, nuevoX + anc_objeto[i]*proporcAmpl[objAmpliado] / 2f, nuevoY + alt_objeto[i]*proporcAmpl[objAmpliado] / 2f );
        		
                //Pastillas:
                float borde = -20f * proporcAmpl[objAmpliado];
                A = borde - anc_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                B = borde - alt_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                C = -borde + anc_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                D = -borde + alt_objeto[i]*proporcAmpl[objAmpliado] / 2f;
                float P1, P2, Q1, Q2, R1, R2, S1, S2;
                // Each corner offset goes through giroPuntoX/giroPuntoY and is added to the
                // center. The min and max of the four results give the box holding all four
                // corners, and the pills sit on its corners and top middle.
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
                // Pills are squares of side 0.8 * anchCerrarAmpl (half side anchCerrarAmpl / 2.5),
                // so 40 px for an anchCerrarAmpl of 50.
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
                //La fórmula es: nuevoX (nuevoY) = A (B) + (MainCollage.x_Blur (y_Blur) - x_objeto_base(objAmpliado))*proporción del objeto ampliado
                float nuevoX, nuevoY;
                nuevoX = A + (MainCollage.x_Blur - x_objeto_base[objAmpliado])* proporcAmpl[objAmpliado];
                nuevoY = B + (MainCollage.y_Blur - y_objeto_base[objAmpliado])* proporcAmpl[objAmpliado];

                MainCollage.rect1_Blur.set(0, 0, MainCollage.radio_Blur * 2, MainCollage.radio_Blur * 2 );
                MainCollage.rect2_Blur.set(nuevoX - MainCollage.radio_Blur * proporcAmpl[objAmpliado], nuevoY - MainCollage.radio_Blur * proporcAmpl[objAmpliado], nuevoX + MainCollage.radio_Blur * proporcAmpl[objAmpliado], nuevoY + MainCollage.radio_Blur * proporcAmpl[objAmpliado] );
    		}
    	}
    	else //NO HAY ninguna imagen ampliada 
    	{
    		if (i > 0 && i <=  10)
    		{
			   //Indica que es una imagen
			   rect1_objeto[i].set((int) - x_objeto[i], (int) -y_objeto[i],
			   		(int) (- x_objeto[i] + (anc_objeto[i]/deform_objeto[i])), (int) (- y_objeto[i] + (alt_objeto[i]/deform_objeto[i]) ) );
			   // The destination uses the base corner and the real size. The source rect uses
			   // x_objeto/y_objeto as a negative offset and the size divided by deform_objeto.
			   rect2_objeto[i].set(x_objeto_base[i], y_objeto_base[i], x_objeto_base[i] + anc_objeto[i], y_objeto_base[i] + alt_objeto[i]);
               
               //Bordes del rectángulo destino
               float l = rect2_objeto[i].left, r = rect2_objeto[i].right, t = rect2_objeto[i].top, b = rect2_objeto[i].bottom;

               //Para los dibujos de los bordes cerrar, ampliar, rotar:
               rectCerrar.set(l - anchCerrar / 2f, t - anchCerrar / 2f, l + anchCerrar / 2f, t + anchCerrar / 2f);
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
			   rect2_objeto[i].set(x_objeto[i] - anc_objeto[i] / 2, y_objeto[i] - alt_objeto[i] / 2, x_objeto[i] + anc_objeto[i] / 2, y_objeto[i] + alt_objeto[i] / 2 );
               //Pastillas con ángulo:
               float borde = -20f;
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

                A = (float) Math.min(Math.min(P1, R1), Math.min(Q1, S1));
                C = (float) Math.max(Math.max(P1, R1), Math.max(Q1, S1));
                B = (float) Math.min(Math.min(P2, R2), Math.min(Q2, S2));
                D = (float) Math.max(Math.max(P2, R2), Math.max(Q2, S2));

               float m = A + (C - A) / 2f;
               rectCerrarT.set(A - anchCerrar / 2.5f, B - anchCerrar / 2.5f, A + anchCerrar / 2.5f, B + anchCerrar / 2.5f);
               rectColor.set(C - anchCerrar / 2.5f, B - anchCerrar / 2.5f, C + anchCerrar / 2.5f, B + anchCerrar / 2.5f);
               rectFuentes.set(A - anchCerrar / 2.5f, D - anchCerrar / 2.5f, A + anchCerrar / 2.5f, D + anchCerrar / 2.5f);
               rectEditar.set(m - anchCerrar / 2.5f, B - anchCerrar / 2.5f, m + anchCerrar / 2.5f, B + anchCerrar / 2.5f);
               rectGirar.set(C - anchCerrar / 2.5f, D - anchCerrar / 2.5f, C + anchCerrar / 2.5f, D + anchCerrar / 2.5f);
               // radioT is the distance from the center to corner (C, D). Offsets of 30 and 40
               // give 50.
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
                MainCollage.rect1_Blur.set(0, 0, MainCollage.radio_Blur * 2, MainCollage.radio_Blur * 2 );
                MainCollage.rect2_Blur.set(MainCollage.x_Blur - MainCollage.radio_Blur, MainCollage.y_Blur - MainCollage.radio_Blur, MainCollage.x_Blur + MainCollage.radio_Blur, MainCollage.y_Blur + MainCollage.radio_Blur );
			}
    	}
    }

}
