package com.zalsatro.photoframegram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

public class GameViewCollage extends SurfaceView {

    static protected float proporcView;


    /**
     * Index 0 is the whole collage area and the last fallback tap target; 1..10 are photo slots
     * and 11..20 text objects. Every parallel array is sized max_objetos+1 so these indices map
     * directly.
     */
    static RectF[] rect2_objeto = new RectF[MainCollage.max_objetos +1];

    static Bitmap[] bmpObjeto = new Bitmap[MainCollage.max_objetos +1];
    static float[] deform_objeto = new float[MainCollage.max_objetos +1];


    static float[] anc_objeto = new float[MainCollage.max_objetos +1];
    static float[] alt_objeto = new float[MainCollage.max_objetos +1];

    static float[] x_objeto = new float[MainCollage.max_objetos +1];
    static float[] y_objeto = new float[MainCollage.max_objetos + 1];
    static float[] x_objeto_base = new float[MainCollage.max_objetos +1];
    static float[] y_objeto_base = new float[MainCollage.max_objetos + 1];
    static float y_objeto_baseAmpliado,y_scroll,y_scrollSinAmpli;

    static Integer[] giro = new Integer[MainCollage.max_objetos + 1];
    static Integer[] Mattextsize = new Integer[MainCollage.max_objetos + 1];
    static  Integer[] giroCollage = new Integer[MainCollage.max_objetos + 1];
    static String[] texto = new String[MainCollage.max_objetos + 1];
    static  Boolean[] colocaFoto = new Boolean[MainCollage.max_objetos + 1];

    static Boolean ampliado;
    boolean hayScroll,hayScrollBase;
    RectF rectScroll;
    float altoScroll;

    int crec_decrecAmpliando =0,tiempoAmpliando=0;// 0 nada, 1 crece, -1 decrece
    float [] proporcAmpl = new float[MainCollage.max_objetos +1];
    int objAmpliado;
    static int anchoview, altoview;

    private int permutar;
    private Bitmap encima;
    Bitmap framescaled;
    int num_huecos;

    /**
     * Hit test with a 20 px margin on each side (borde is negative, so left+borde moves outward),
     * scaled by the zoom factor while enlarged. Rotated objects use the axis-aligned box around
     * their turned corners. Example: width 100, auxpr 1 gives corner offsets -70 and 70.
     */
    public Boolean recinto_objeto(int i, int e_x, int e_y) {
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
            if (ampliado) {
                auxpr=proporcAmpl[objAmpliado];
                float A=anchoview*.1f;
                // While enlarged, the enlarged object's base maps to x = 10% of the view width,
                // and other positions scale by its proporcAmpl around that base.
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
     * True when the box of text i overlaps the enlarged object's base rectangle. The check needs
     * one x case and one y case: an edge falls inside, or the text spans the object.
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

        if (xxObjeto<=xx && xx<= xxxObjeto ) xinic=true;
        if (xxObjeto<=xxx && xxx <=xxxObjeto) xfinal=true;
        if (xxObjeto>=xx &&  xxxObjeto<=xxx ) xgrande=true;
        if (yyObjeto<= yy &&  yy<=yyyObjeto) yinic=true;
        if (yyObjeto<=yyy && yyy <= yyyObjeto) yfinal=true;
        if ((yyObjeto>=yy && yyyObjeto<=yyy )) ygrande=true;


        return (xinic && (yinic || yfinal || ygrande))|| (xfinal && (yinic || yfinal || ygrande))|| (xgrande && (yinic || yfinal || ygrande));


    }


    public void girar(int signo) {


        // Java's % keeps the sign, so turning back from 0 gives -90, not 270. Only the test
        // against 0 relies on this value.
        giro[MainCollage.selec_objeto]=(giro[MainCollage.selec_objeto]+signo*90)%360;
        // The bitmap is rebuilt for the new turn before any effect above 100 is reapplied to a
        // mutable ARGB_8888 copy. The rectangle is recomputed last.
        MainCollage.define_bmpObjeto_gc(MainCollage.selec_objeto,signo);
        if (MainCollage.filtro[MainCollage.selec_objeto]>100) {
            bmpObjeto[MainCollage.selec_objeto]=MainCollage.filtros_fx(MainCollage.filtro[MainCollage.selec_objeto],bmpObjeto[MainCollage.selec_objeto].copy(Bitmap.Config.ARGB_8888,true),MainCollage.Cx[MainCollage.selec_objeto],MainCollage.Cy[MainCollage.selec_objeto],MainCollage.Rblur[MainCollage.selec_objeto]);
        }
        defin_rect(MainCollage.selec_objeto);

    }

    /**
     * This only sets the animation direction (1 opens, -1 closes) and the scroll state; it does
     * not flip ampliado. Closing restores the scroll values saved when opening.
     */
    public void fAmpliar() {

        if (ampliado) {
            hayScroll=hayScrollBase;
            y_scroll=y_scrollSinAmpli;
            sonido_cierrafoto();
            crec_decrecAmpliando =-1;

        }  else {

            // Margin around the object for the overlay crop: 0.7% of view width, growing with
            // proporcAmpl as tiempoAmpliando rises. Example: tiempoAmpliando 0 and anchoview 1080
            // give about 7.6 px.
            float aux1=.007f*(1+(proporcAmpl[MainCollage.selec_objeto]-1)*(float)tiempoAmpliando/5f);



            float Aa=rect2_objeto[objAmpliado].left-anchoview*aux1;
            float Ba=rect2_objeto[objAmpliado].top-anchoview*aux1;
            float Ca=rect2_objeto[objAmpliado].right+anchoview*aux1;
            float Da=rect2_objeto[objAmpliado].bottom+anchoview*aux1;

            // Converts screen distances to pixels of the frame bitmap, which is measured against a
            // 480-wide reference.
            float proporcView1 =proporcView *((float)480/(float) MainCollage.anchoFrames);
            float anchoR= (float) ((Ca-Aa)/proporcView1);
            float altoR= (float) ((Da-Ba)/proporcView1);
            float centroX= (float) (((Aa-rect2_objeto[0].left)/proporcView1)+anchoR/2);
            float centroY= (float) (((Ba-rect2_objeto[0].top)/proporcView1)+altoR/2);

            // Bitmap.createBitmap throws if anchoR or altoR is below 1. The crop is turned by
            // -giroCollage so it draws upright.
            encima = Bitmap.createBitmap((int)anchoR, (int)altoR, Bitmap.Config.ARGB_8888);
            Canvas mCanvasencima = new Canvas(encima);
            mCanvasencima.rotate(-giroCollage[objAmpliado], anchoR/2, altoR/2);
            mCanvasencima.drawBitmap(framescaled==null?empezar():framescaled,(float) (anchoR/2-centroX), (float) (altoR/2-centroY), null);

            // mira si hay scroll
            float coc= anc_objeto[objAmpliado]/ alt_objeto[objAmpliado];
            float A=anchoview*.1f;
            // Scroll is needed when the object, stretched to 80% of the view width plus a 10% top
            // margin, is taller than the view minus 2/5 of the screen width. Example: 1000 wide,
            // coc 0.5 gives 1700 against 1800-400=1400, so it scrolls.
            if ((anchoview-A-A)/coc+A-((float)altoview- MainCollage.anchoScreen*2f/5f)>0) hayScroll=true;
            else  hayScroll=false;

            y_scrollSinAmpli=y_scroll;
            y_scroll=0;
            sonido_abrefoto();
            y_objeto_baseAmpliado=anchoview*.1f;
            crec_decrecAmpliando =1;
        }
        rectScroll.top=y_scroll;
        rectScroll.bottom=y_scroll+altoScroll;
        defin_rect(objAmpliado);


    }

    public  Boolean istocado (float x2,float y2) {
        if (!rectScroll.contains((int)x2, (int)y2)) {
            for (int i = 20; i >0; i--) {
                // Tap targets are checked from index 20 down to 1, so higher indices win when
                // boxes overlap. Indices above 10 with Id_objeto 2 count only once already
                // selected; an unselected one falls through to the slots below and then to index
                // 0.
                if (i >10 && MainCollage.Id_objeto[i]==2 && ((ampliado && contieneTexto(i))||!ampliado) && recinto_objeto(i, (int)x2, (int)y2) && MainCollage.selec_objeto == i){
                    MainCollage.imadaptFuentes.refresh();
                    return true;

                } else if (i <=10 && MainCollage.Id_objeto[i]>0 && rect2_objeto[i].contains((int)x2, (int)y2) && ((ampliado && i==objAmpliado)||!ampliado)) {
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
                    // The selection has already changed here even when false is returned.
                    if (!colocaFoto[i]) return false;
                    return true;

                }
            }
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
            // A tap on the scroll bar deselects everything and is always consumed.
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
        // Only photo slots 1..10 can swap. The slot hit is kept in permutar.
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

        if (MainCollage.lincajatxEditor.getVisibility()==View.VISIBLE && MainCollage.texto_activo>-1) {
            MainCollage.cajaTexto.setText(texto[MainCollage.texto_activo]);
        }

    }

    public void sonido_abrefoto() {

        // MediaPlayer.create returns null if the sound cannot be prepared. The player is released
        // on completion to free its native resources, and vibration happens only when the sound
        // plays.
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


    /**
     * For indices up to 10, deform_objeto scales by prop and the offset shifts so the pinch pivot
     * stays fixed. The pivot is taken from the object's base, or from the enlarged origin. Text
     * sizes are clamped to 15..270 and truncated to int, so 260*1.1 gives 270 and 20*1.04 stays
     * 20.
     */
    public void isclickZoom(float prop) {
        if (MainCollage.selec_objeto <=10) {
            deform_objeto[MainCollage.selec_objeto] = prop*deform_objeto[MainCollage.selec_objeto];
            float piv1, piv2;
            if (!ampliado) {
                piv1=MainCollage.pivX - x_objeto_base[MainCollage.selec_objeto];
                piv2=MainCollage.pivY - y_objeto_base[MainCollage.selec_objeto];

            } else {

                piv1=MainCollage.pivX-anchoview*.1f;
                piv2=MainCollage.pivY-y_objeto_baseAmpliado;
            }

            x_objeto[MainCollage.selec_objeto] = x_objeto[MainCollage.selec_objeto] + (piv1)*(1-prop)/ deform_objeto[MainCollage.selec_objeto];
            y_objeto[MainCollage.selec_objeto] = y_objeto[MainCollage.selec_objeto] + (piv2)*(1-prop)/ deform_objeto[MainCollage.selec_objeto];
    defin_rect(MainCollage.selec_objeto);
        } else {



            int aux_size =(int) Math.min(Math.max(Mattextsize[MainCollage.selec_objeto]*prop, 15), 270);
            if (Mattextsize[MainCollage.selec_objeto] !=aux_size) {
                Mattextsize[MainCollage.selec_objeto] = aux_size;
                // The font is rebuilt only when the clamped size actually changes.
                setfont(MainCollage.selec_objeto);
            }

        }
    }

    /**
     * Same pivot zoom, applied only if the resulting window of anc/alt divided by deform_objeto
     * stays inside the bitmap. Otherwise nothing changes.
     */
    public void isclickZoomSIQUIEROQUESEQUEDEENSUSLIMITES(float prop) {



                float def=prop*deform_objeto[MainCollage.selec_objeto];
                float xx= x_objeto[MainCollage.selec_objeto] + (MainCollage.pivX-x_objeto_base[MainCollage.selec_objeto])*(1-prop)/def;
                float yy= y_objeto[MainCollage.selec_objeto] + (MainCollage.pivY-y_objeto_base[MainCollage.selec_objeto])*(1-prop)/def;
                if ( -xx >= 0 &&  -yy >=0 && -xx + anc_objeto[MainCollage.selec_objeto]/deform_objeto[MainCollage.selec_objeto] <= bmpObjeto[MainCollage.selec_objeto].getWidth() && -yy + alt_objeto[MainCollage.selec_objeto]/deform_objeto[MainCollage.selec_objeto] <= bmpObjeto[MainCollage.selec_objeto].getHeight())  {
                    deform_objeto[MainCollage.selec_objeto] = def;
                    x_objeto[MainCollage.selec_objeto] = xx;
                    y_objeto[MainCollage.selec_objeto] =yy;
                    defin_rect(MainCollage.selec_objeto);
                }


    }

}
