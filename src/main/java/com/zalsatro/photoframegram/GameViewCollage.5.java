package com.zalsatro.photoframegram;
import android.graphics.RectF;
import android.view.SurfaceView;

/**
 * Hit-testing and drag handling for the editing handles drawn around the selected collage object.
 * Every per-object array is indexed by MainCollage.selec_objeto.
 */
public class GameViewCollage extends SurfaceView{
    /**
     * Arrays have max_objetos+1 slots, so index max_objetos itself is valid.
     */
    static float[] anc_objeto = new float[MainCollage.max_objetos+1];
    static float[] alt_objeto = new float[MainCollage.max_objetos+1];

    static int anchoview;

    static Boolean ampliado;
    int objAmpliado;
    static float y_objeto_baseAmpliado;

    float[] proporcAmpl = new float[MainCollage.max_objetos+1];

    static float[] x_objeto = new float[MainCollage.max_objetos+1];
    static float[] y_objeto = new float[MainCollage.max_objetos+1];

    static float[] x_objeto_base = new float[MainCollage.max_objetos+1];
    static float[] y_objeto_base = new float[MainCollage.max_objetos+1];

    /**
     * Boxed Integer and Boolean entries are unboxed with intValue() or in conditions, so each slot
     * must be set before it is hit-tested or dragged; a null entry throws.
     */
    static Integer[] giro = new Integer[MainCollage.max_objetos+1];
    static Integer[] Mattextsize = new Integer[MainCollage.max_objetos+1];
    static Integer[] giroCollage = new Integer[MainCollage.max_objetos+1];
    static Boolean[] colocaFoto = new Boolean[MainCollage.max_objetos+1];

    private int alfa;
    private float radioT;
    int MattextsizeOld;
    int giroOld;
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

    float anchCerrar;
    float anchCerrarAmpl;
    int dist_Giro_ant;

    // Dragging the handle either resizes the text (distance change) or rotates it (angle change)
    public void fGirarTexto(float evX, float evY)
    {
        // Each call either resizes or rotates, never both. A move that changes the snapped text
        // size skips the rotation branch.
        float auxpr,nuevoX, nuevoY,ancAm;

        if(ampliado)
        {
            auxpr=proporcAmpl[objAmpliado];
            // In the enlarged view, the offset from the enlarged object's base is scaled and
            // placed 10% of the view width from the left. Example: anchoview 1000, x 350, base
            // 300, proportion 2 gives 100 + 100 = 200.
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
        double u1= anc_objeto[MainCollage.selec_objeto]*auxpr/2;
        double u2= alt_objeto[MainCollage.selec_objeto]*auxpr/2;

        int aux_dist= (int) Math.pow((Math.pow(evX - nuevoX, 2) + Math.pow(evY - nuevoY, 2)), 0.5);
        // Dividing by the scale turns enlarged-view pixels back into unscaled units. A 60 px drag
        // at proportion 2 counts as 30.
        int aux_size=(int)((aux_dist - dist_Giro_ant)/auxpr);

        // aux_size/5 is integer division, so the step truncates toward zero before rounding: 23
        // becomes 20 and -7 becomes -5.
        aux_size=5*Math.round(aux_size/5);
        // The new size is the drag-start size plus the step, kept within 15..270. Example: 40 + 20
        // = 60, and 260 + 30 is held at 270.
        aux_size=Math.min(Math.max(MattextsizeOld+aux_size,15),270);


        if(Mattextsize[MainCollage.selec_objeto].intValue() != aux_size)
        {
            Mattextsize[MainCollage.selec_objeto]=aux_size;
            setfont(MainCollage.selec_objeto);

            double a= evX - nuevoX;
            double b= evY - nuevoY;
            // The handle is redrawn on a circle of radius radioT around the centre, in the
            // direction of the finger.
            double v1 = nuevoX+ radioT*a/(Math.pow(Math.pow(a, 2) + Math.pow(b, 2), 0.5));
            double v2 = nuevoY+ radioT*b/(Math.pow(Math.pow(a, 2) + Math.pow(b, 2), 0.5));
            rectGirando.set((float) (v1 - ancAm / 2), (float) (v2 - ancAm / 2), (float) (v1 + ancAm / 2), (float) (v2 + ancAm / 2));

        }
        else
        {
            double aux_radio= Math.pow((Math.pow(u1, 2) + Math.pow(u2, 2)), 0.5);
            double a= evX - nuevoX;
            double b= evY - nuevoY;

            // acos gives the angle, 0..180 degrees, between the finger direction and the
            // centre-to-corner direction (u1, u2) of the unrotated object.
            alfa = (int) ((Math.acos((u1 * a + u2 * b) / (aux_radio * (Math.pow(Math.pow(a, 2) + Math.pow(b, 2), 0.5)))) * 180 / Math.PI));
            // Touches on the side of that diagonal where b < (u2/u1)·a get a negative angle, which
            // widens the range to -180..180.
            if ((u2*a/u1)>b) alfa=-alfa;
            // The rotation is absolute: the rotation held before the drag plus the finger's angle
            // from the corner.
            giro[MainCollage.selec_objeto]= giroOld + alfa;

            double v1 = nuevoX+radioT*a/(Math.pow(Math.pow(a,2)+Math.pow(b,2),0.5));
            double v2 = nuevoY+radioT*b/(Math.pow(Math.pow(a,2)+Math.pow(b,2),0.5));
            rectGirando.set((float)(v1-ancAm/2), (float)( v2-ancAm/2),(float)( v1+ancAm/2),(float)( v2+ancAm/2));
        }
    }

    /**
     * Stores the finger's distance from the object centre, using the same centre formula as
     * fGirarTexto. Text size then changes by the difference from this distance, so it must be
     * taken when the drag starts.
     */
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
        // The cast truncates the distance to whole pixels, matching aux_dist in fGirarTexto.
        dist_Giro_ant= (int) Math.pow((Math.pow(evX - nuevoX, 2) + Math.pow(evY - nuevoY, 2)), 0.5);
    }

    // With a rotated collage, the hit area is the bounding box of the rotated handle square
    public Boolean isGirarIzq(float e_x,float e_y)
    {
        Boolean resp;
        // The rotated path applies only when the object is rotated and the view is not enlarged.
        // Otherwise the fixed, unrotated rectangle is used.
        if(giroCollage[MainCollage.selec_objeto].intValue()!=0 && !ampliado)
        {
            // The centre of the object; the corner offsets below are relative to it.
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            // A square of side anchCerrar centred on the lower-left corner (-w/2, +h/2). Screen y
            // grows downward.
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

            // Hit area is the axis-aligned bounding box of the four rotated corners. It is larger
            // than the square itself: at 45 degrees each side is about 1.41 × anchCerrar.
            A=(float)Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=(float)Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=(float)Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=(float)Math.max(Math.max(P2,R2),Math.max(Q2,S2));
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
        if(giroCollage[MainCollage.selec_objeto].intValue()!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            // Same test, with the square centred on the lower-right corner (+w/2, +h/2).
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

            A=(float)Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=(float)Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=(float)Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=(float)Math.max(Math.max(P2,R2),Math.max(Q2,S2));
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
        // Indices above 10 close only when Id_objeto is 2 and use rectCerrarT. Indices up to 10
        // close only when colocaFoto is set. Anything else never closes.
        if(MainCollage.selec_objeto>10 && MainCollage.Id_objeto[MainCollage.selec_objeto]==2 &&rectCerrarT.contains((int)e_x,(int)e_y))
        {
            resp=true;
        } else if (MainCollage.selec_objeto<=10 && colocaFoto[MainCollage.selec_objeto])
        {
            if(giroCollage[MainCollage.selec_objeto].intValue()!=0 && !ampliado)
            {
                float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
                float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

                // Square centred on the upper-left corner (-w/2, -h/2).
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

                A=(float)Math.min(Math.min(P1,R1),Math.min(Q1,S1));
                C=(float)Math.max(Math.max(P1,R1),Math.max(Q1,S1));
                B=(float)Math.min(Math.min(P2,R2),Math.min(Q2,S2));
                D=(float)Math.max(Math.max(P2,R2),Math.max(Q2,S2));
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
        if(giroCollage[MainCollage.selec_objeto].intValue()!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            // Square centred on the upper-right corner (+w/2, -h/2).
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

            A=(float)Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=(float)Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=(float)Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=(float)Math.max(Math.max(P2,R2),Math.max(Q2,S2));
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
        if(giroCollage[MainCollage.selec_objeto].intValue()!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            // Square centred on the middle of the top edge (0, -h/2).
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

            A=(float)Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=(float)Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=(float)Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=(float)Math.max(Math.max(P2,R2),Math.max(Q2,S2));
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
        if(giroCollage[MainCollage.selec_objeto].intValue()!=0 && !ampliado)
        {
            float nuevoX=x_objeto_base[MainCollage.selec_objeto]+ anc_objeto[MainCollage.selec_objeto]/2;
            float nuevoY =y_objeto_base[MainCollage.selec_objeto]+ alt_objeto[MainCollage.selec_objeto]/2;

            // Square centred on the middle of the bottom edge (0, +h/2).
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

            A=(float)Math.min(Math.min(P1,R1),Math.min(Q1,S1));
            C=(float)Math.max(Math.max(P1,R1),Math.max(Q1,S1));
            B=(float)Math.min(Math.min(P2,R2),Math.min(Q2,S2));
            D=(float)Math.max(Math.max(P2,R2),Math.max(Q2,S2));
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
        // Standard rotation matrix. Because screen y points down, a positive angle turns clockwise
        // on screen: at 90 degrees, (1, 0) maps to (0, 1).
        return ((float)Math.cos(giroCollage[MainCollage.selec_objeto].intValue()*Math.PI/180)*x - (float)Math.sin(giroCollage[MainCollage.selec_objeto].intValue()*Math.PI/180)*y);
    }

    public float giroPuntoCollageY(float x, float y)
    {
        return ((float)Math.sin(giroCollage[MainCollage.selec_objeto].intValue()*Math.PI/180)*x + (float)Math.cos(giroCollage[MainCollage.selec_objeto].intValue()*Math.PI/180)*y);
    }

    public Boolean isColor(float x2, float y2) {

        // Coordinates are truncated to int before the containment test, so 10.9 is tested as 10.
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

}
