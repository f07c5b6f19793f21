package com.zalsatro.photoframegram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * Collage surface whose per-object state lives in static arrays, so every instance shares it.
 * Touch input arrives through onTouchEventMio, which does not override onTouchEvent and only runs
 * when called.
 */
public class GameViewCollage extends SurfaceView {
    static  Boolean ampliado, girando = false;
    static float y_scroll, y_objeto_baseAmpliado;
    static int altoview;
    float altoScroll;

     int objAmpliado, giroOld, MattextsizeOld;

    /**
     * Arrays are sized max_objetos + 1, so indices 0 through max_objetos are valid. Index 0 takes
     * the scroll-and-move-all path on drag.
     */
    static Bitmap[] bmpObjeto = new Bitmap[MainCollage.max_objetos + 1];
    static float[] deform_objeto = new float[MainCollage.max_objetos + 1];
    static float[] x_objeto = new float[MainCollage.max_objetos + 1];
    static float[] y_objeto = new float[MainCollage.max_objetos + 1];
    static float[] x_objeto_base = new float[MainCollage.max_objetos + 1];
    static float[] y_objeto_base = new float[MainCollage.max_objetos + 1];

    /**
     * Boxed elements start as null. Each must be assigned before arithmetic or comparisons unbox
     * it.
     */
    static Integer[] giro = new Integer[MainCollage.max_objetos + 1];
    static Integer[] reflex_objeto = new Integer[MainCollage.max_objetos + 1];
    static Integer[] Mattextsize = new Integer[MainCollage.max_objetos + 1];
    static Boolean[] colocaFoto = new Boolean[MainCollage.max_objetos + 1];

    Rect src1 = new Rect();
    Rect dst1 = new Rect();
    float evXAnt, evYAnt, x_objeto_evAnt, y_objeto_evAnt;
    private float y_objeto_evAntAmpliado, y_scroll_evAnt;

    Boolean moviendose = false, cerrando = false, girandoIzq = false, girandoDer = false, ampliando = false, coloreando = false, editando = false, filtrando = false, reflejando = false, fuentando = false;

    int crec_decrecAmpliando = 0;

    Bitmap bmpRain, bmpArco, bmpOscuro, bmpCerrar, bmpGiroIzq, bmpGiroDer, bmpAmpliar, bmpFiltrar, bmpEditar, bmpColor, bmpFuentes, bmpGirar, bmpGirando, bmpReflex;

    RectF rectCerrar, rectGiroIzq, rectGiroDer, rectAmpliar, rectFiltros, rectReflex, rectCerrarT, rectEditar, rectColor, rectFuentes, rectGirar, rectGirando;
    int ancReflejo, altReflejo;

    /**
     * Returns a horizontally mirrored copy. Column i of the source is copied to column width - i -
     * 1; with width 4, column 0 goes to 3 and 3 goes to 0. It makes one draw call per column and
     * overwrites the shared src1, dst1, ancReflejo and altReflejo fields.
     */
    public Bitmap reflejoDraw(Bitmap bit) {
        ancReflejo = bit.getWidth();
        altReflejo = bit.getHeight();
        Bitmap reflejoDrawRef = Bitmap.createBitmap(ancReflejo, altReflejo, Bitmap.Config.ARGB_8888);
        Canvas canvasreflejoDrawRef = new Canvas(reflejoDrawRef);
        // White background, so transparency in the source ends up blended over white.
        canvasreflejoDrawRef.drawColor(Color.WHITE);
        for (int i = 0; i < ancReflejo; i++) {
            src1.set(i, 0, i + 1, altReflejo);
            dst1.set(ancReflejo - i - 1, 0, ancReflejo - i, altReflejo);
            canvasreflejoDrawRef.drawBitmap(bit == null ? MainCollage.bmpVacio : bit, src1, dst1, null);
        }
        return reflejoDrawRef;
    }

    /**
     * Same column-by-column mirror as reflejoDraw, used for photo objects.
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
     * Draws the overlay for filtro values 1, 2 and 3. Any other value draws nothing.
     */
    private void pintaFiltros(int i, Canvas canvas, RectF rect) {
        if (MainCollage.filtro[i] == 1) {
            // Decoded on first use and cached. If decoding yields null, bmpVacio is drawn and
            // decoding is retried on the next call.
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
     * Draws nothing while blurring. Placed photos get six buttons, and objects with Id_objeto 2
     * get the text buttons. Any other object gets no buttons.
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
        // Touches are ignored entirely while crec_decrecAmpliando is nonzero.
        if (crec_decrecAmpliando == 0) {
            // Holds the holder's lock while changing the shared static state, so this cannot
            // interleave with other code that locks the same holder.
            synchronized (getHolder()) {
                float evX = event.getX();
                float evY = event.getY();
                if (!MainCollage.Blureando) {
                    // Each button follows the same pattern. ACTION_DOWN inside the button sets a
                    // flag, and the next ACTION_UP runs the action wherever the finger lifts. The
                    // flags also block the drag branches below, so a press that began on a button
                    // never starts a move.
                    if (!moviendose && !MainCollage.escalando && isCerrar(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                        cerrando = true;
                    } else if (!moviendose && !MainCollage.escalando && cerrando && event.getAction() == MotionEvent.ACTION_UP) {
                        MainCollage.mVibrator.vibrate(10);
                        MainCollage.fborrar();
                        cerrando = false;
                    } else if (MainCollage.selec_objeto <= 10 && colocaFoto[MainCollage.selec_objeto] && !moviendose && !MainCollage.escalando && isAmpliar(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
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
                                    // Each press negates reflex_objeto and mirrors the bitmap.
                                    // Mirroring twice restores the column order, so the sign and
                                    // the image flip together.
                                    reflex_objeto[MainCollage.selec_objeto] = reflex_objeto[MainCollage.selec_objeto] * -1;
                                    // Mirrors a mutable copy. The result is composited over white,
                                    // so transparent pixels in the photo become white after the
                                    // first flip.
                                    bmpObjeto[MainCollage.selec_objeto] = reflejoDrawFotos(bmpObjeto[MainCollage.selec_objeto].copy(Bitmap.Config.ARGB_8888, true));
                                    reflejando = false;
                                } else

                                    //EDITANDO TEXTOS
                                    //colorear
                                    if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && isColor(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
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
                                                    // Emptied so the rotating icon draws into a
                                                    // zero-size rect until the rect is set again.
                                                    rectGirando.set(0, 0, 0, 0);
                                                    girando = true;
                                                    MainCollage.mVibrator.vibrate(10);
                                                    // Rotation and text size are saved at the start of
                                                    // the gesture, before any ACTION_MOVE changes them.
                                                    giroOld = giro[MainCollage.selec_objeto];
                                                    MattextsizeOld = Mattextsize[MainCollage.selec_objeto];
                                                    fdist_Giro_ant(evX, evY);
                                                } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && girando && event.getAction() == MotionEvent.ACTION_MOVE) {
                                                    fGirarTexto(evX, evY);
                                                } else if (MainCollage.Id_objeto[MainCollage.selec_objeto] == 2 && !moviendose && !MainCollage.escalando && girando && event.getAction() == MotionEvent.ACTION_UP) {
                                                    girando = false;
                                                    MainCollage.mVibrator.vibrate(10);
                                                    defin_rect(MainCollage.selec_objeto);

                                                } else

                                                    //OTROS MOV
                                                    if (!cerrando && !ampliando && !girandoIzq && !girandoDer && !coloreando && !editando && !filtrando && !reflejando && !fuentando && !girando && !moviendose && !MainCollage.escalando && (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_POINTER_2_UP) && istocado(evX, evY)) {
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
                                                        x_objeto_evAnt = x_objeto[MainCollage.selec_objeto];
                                                        y_objeto_evAnt = y_objeto[MainCollage.selec_objeto];
                                                        evXAnt = evX;
                                                        evYAnt = evY;
                                                        // Object 0 records the scroll offset at the start of
                                                        // the drag, and the enlarged base if one is shown.
                                                        // The clamps during ACTION_MOVE and ACTION_UP are
                                                        // measured from these values.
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
                                                            // For object 0, the drag is clamped so that
                                                            // y_scroll_evAnt plus the vertical displacement
                                                            // stays between 0 and altoview - altoScroll.
                                                            // Example: altoview 1000, altoScroll 800, evYAnt
                                                            // 500, y_scroll_evAnt 50 gives evY limits of 450 and
                                                            // 650. That is a displacement from -50 to +150. The
                                                            // max is applied first, so if the limits cross, the
                                                            // upper one wins.
                                                            evY = Math.max(evY, (evYAnt - y_scroll_evAnt));
                                                            evY = Math.min(evY, (altoview - altoScroll + evYAnt - y_scroll_evAnt));
                                                        }
                                                        mover_todos(evX, evY);
                                                    } else if (!cerrando && !ampliando && !girandoIzq && !girandoDer && !coloreando && !editando && !filtrando && !reflejando && !fuentando && !girando && !MainCollage.escalando && moviendose && !MainCollage.escalando && event.getAction() == MotionEvent.ACTION_UP) {
                                                        moviendose = false;
                                                        if (MainCollage.selec_objeto == 0) {
                                                            evY = Math.max(evY, (evYAnt - y_scroll_evAnt));
                                                            evY = Math.min(evY, (altoview - altoScroll + evYAnt - y_scroll_evAnt));
                                                            mover_todos(evX, evY);
                                                        } else {
                                                            // On release, a non-zero object is either swapped
                                                            // via fpermutar or left where mover_todos puts it.
                                                            // Swapping is skipped while ampliado is true.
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
                        MainCollage.mVibrator.vibrate(10);
                        MainCollage.Blureando = false;
                        //Convertir coord reales
                        MainCollage.Cx[MainCollage.selec_objeto] = (int) ((-x_objeto[MainCollage.selec_objeto]) + (MainCollage.x_Blur - x_objeto_base[MainCollage.selec_objeto]) / (deform_objeto[MainCollage.selec_objeto]));
                        MainCollage.Cy[MainCollage.selec_objeto] = (int) ((-y_objeto[MainCollage.selec_objeto]) + (MainCollage.y_Blur - y_objeto_base[MainCollage.selec_objeto]) / (deform_objeto[MainCollage.selec_objeto]));
                        MainCollage.Rblur[MainCollage.selec_objeto] = (int) (MainCollage.radio_Blur / (deform_objeto[MainCollage.selec_objeto]));
                        // The blur is built from a mutable copy of BitmapAuxBase. BitmapAuxBase is
                        // only replaced with bmpVacio after the copy is taken.
                        bmpObjeto[MainCollage.selec_objeto] = ColorFilterGenerator.BlurMIO(MainCollage.BitmapAuxBase.copy(Bitmap.Config.ARGB_8888, true), MainCollage.Cx[MainCollage.selec_objeto], MainCollage.Cy[MainCollage.selec_objeto], MainCollage.Rblur[MainCollage.selec_objeto]);
                        MainCollage.BitmapAuxBase = MainCollage.bmpVacio;
                        // Marks the object as blurred. The value 101 is outside 1 to 3, so
                        // pintaFiltros draws no overlay for it.
                        MainCollage.filtro[MainCollage.selec_objeto] = 101;
                        MainCollage.imadaptFiltros.refresh();
                    } else
                    //2º Buscar origen y arrastrar circulito Blur
                    if (!moviendose && MainCollage.rect2_Blur.contains(evX, evY) && event.getAction() == MotionEvent.ACTION_DOWN) {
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
        // Every event is reported as consumed, including ignored ones.
        return true;
    }

}
