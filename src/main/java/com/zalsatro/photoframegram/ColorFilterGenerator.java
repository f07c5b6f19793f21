package com.zalsatro.photoframegram;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for a photo's Paint and the pixel effects of the filter panel. Every pixel
 * effect returns a new bitmap of the size it is given.
 */
public class ColorFilterGenerator {

	/**
	 * 0 leaves the colours as they are, 1 turns them grey and 2 sepia.
	 */
	public static ColorFilter AplicaColorFilter(int caso) {
		ColorMatrix cm = new ColorMatrix();
		if (caso == 1 || caso == 2) {
			cm.setSaturation(0);
		}
		if (caso == 2) {
			ColorMatrix sepia = new ColorMatrix();
			sepia.setScale(1f, 0.89f, 0.71f, 1f);
			cm.postConcat(sepia);
		}
		return new ColorMatrixColorFilter(cm);
	}

	/**
	 * Moves brightness, contrast, saturation and hue by the four amounts; 0 leaves each as it is.
	 * Brightness, contrast and saturation are percentages, hue is in degrees.
	 */
	public static ColorFilter AplicaAjusteColor(int brillo, int contraste, int saturacion, int tono) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1f + saturacion / 100f);
		cm.postConcat(tono(tono));
		float c = 1f + contraste / 100f;
		float t = 128f * (1f - c) + brillo * 255f / 100f;
		cm.postConcat(new ColorMatrix(new float[] {
				c, 0, 0, 0, t,
				0, c, 0, 0, t,
				0, 0, c, 0, t,
				0, 0, 0, 1, 0 }));
		return new ColorMatrixColorFilter(cm);
	}

	// Hue turn that keeps the luminance.
	private static ColorMatrix tono(float grados) {
		double a = Math.toRadians(grados);
		float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		float lr = 0.213f, lg = 0.715f, lb = 0.072f;
		return new ColorMatrix(new float[] {
				lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
				lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
				lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
				0, 0, 0, 1, 0 });
	}

	/**
	 * Blurs the photo around the circle at (cx, cy) with radius r, which stays sharp.
	 */
	public static Bitmap BlurMIO(Bitmap src, int cx, int cy, int r) {
		int w = src.getWidth(), h = src.getHeight();
		int[] orig = pixels(src);
		int[] out = desenfoca(orig, w, h, Math.max(2, Math.min(w, h) / 40), 2);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) out[y * w + x] = orig[y * w + x];
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Black outlines on white: a pixel is an outline where the grey level changes by more than
	 * umbral * 4 towards its right or lower neighbour.
	 */
	public static Bitmap Cartoon_BN_original(Bitmap src, int umbral) {
		int w = src.getWidth(), h = src.getHeight();
		int[] g = grises(pixels(src));
		int[] out = new int[w * h];
		for (int i = 0; i < out.length; i++) {
			out[i] = gradiente(g, w, h, i) > umbral * 4 ? Color.BLACK : Color.WHITE;
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Pencil sketch: the grey photo dodged by its blurred negative (blur radius radio), its lines
	 * darkened by intensidad tenths.
	 */
	public static Bitmap changeToSketch(Bitmap src, int radio, int intensidad) {
		int w = src.getWidth(), h = src.getHeight();
		int[] g = grises(pixels(src));
		int[] neg = new int[g.length];
		for (int i = 0; i < g.length; i++) neg[i] = Color.rgb(255 - g[i], 255 - g[i], 255 - g[i]);
		int[] borr = desenfoca(neg, w, h, radio, 1);
		int[] out = new int[g.length];
		for (int i = 0; i < g.length; i++) {
			int b = Color.red(borr[i]);
			int dodge = b >= 255 ? 255 : Math.min(255, g[i] * 255 / (255 - b));
			int v = Math.max(0, 255 - (int) ((255 - dodge) * (1 + intensidad / 10f)));
			out[i] = Color.rgb(v, v, v);
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Scales red, green and blue by the three factors.
	 */
	public static Bitmap doColorFilter(Bitmap src, double rojo, double verde, double azul) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			p[i] = Color.argb(Color.alpha(p[i]), (int) Math.min(255, Color.red(p[i]) * rojo),
					(int) Math.min(255, Color.green(p[i]) * verde), (int) Math.min(255, Color.blue(p[i]) * azul));
		}
		return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Shades every pixel by the colour value: only the bits set in it are kept.
	 */
	public static Bitmap applyShadingFilter(Bitmap src, int color) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) p[i] &= color;
		return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Colour cartoon: colours smoothed over a window of ventana pixels, pasos times, with outlines
	 * of grosor pixels; a grey step over umbralAlto is black, one over umbralBajo darkens.
	 */
	public static Bitmap Cartoon_ColorMIO(Bitmap src, int ventana, int pasos, int grosor, int umbralBajo, int umbralAlto) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src);
		int[] g = grises(p);
		int[] out = desenfoca(p, w, h, ventana / 2, pasos);
		float[] linea = new float[w * h];
		for (int i = 0; i < linea.length; i++) {
			int d = gradiente(g, w, h, i);
			linea[i] = d > umbralAlto ? 1f : d > umbralBajo ? (d - umbralBajo) / (float) Math.max(1, umbralAlto - umbralBajo) : 0f;
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float m = 0;
				for (int dy = -grosor + 1; dy < grosor; dy++) {
					for (int dx = -grosor + 1; dx < grosor; dx++) {
						int xx = x + dx, yy = y + dy;
						if (xx >= 0 && yy >= 0 && xx < w && yy < h) m = Math.max(m, linea[yy * w + xx]);
					}
				}
				int c = out[y * w + x];
				float k = 1f - m;
				out[y * w + x] = Color.argb(Color.alpha(c), (int) (Color.red(c) * k), (int) (Color.green(c) * k), (int) (Color.blue(c) * k));
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The colour cartoon with each channel cut to niveles levels and the saturation scaled by
	 * saturacion.
	 */
	public static Bitmap Cartoon_ColorReducido(int niveles, Bitmap src, int ventana, int pasos, int grosor, int umbralBajo, int umbralAlto, float saturacion) {
		Bitmap dib = Cartoon_ColorMIO(src, ventana, pasos, grosor, umbralBajo, umbralAlto);
		int[] p = pixels(dib);
		float paso = 255f / Math.max(1, niveles - 1);
		float[] hsv = new float[3];
		for (int i = 0; i < p.length; i++) {
			int r = Math.round(Math.round(Color.red(p[i]) / paso) * paso);
			int g = Math.round(Math.round(Color.green(p[i]) / paso) * paso);
			int b = Math.round(Math.round(Color.blue(p[i]) / paso) * paso);
			Color.RGBToHSV(r, g, b, hsv);
			hsv[1] *= saturacion;
			p[i] = Color.HSVToColor(Color.alpha(p[i]), hsv);
		}
		return Bitmap.createBitmap(p, dib.getWidth(), dib.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Red parts stay in colour, the rest turns grey.
	 */
	public static Bitmap RedsobreGris(Bitmap src) {
		int[] p = pixels(src);
		int[] g = grises(p);
		float[] hsv = new float[3];
		for (int i = 0; i < p.length; i++) {
			Color.colorToHSV(p[i], hsv);
			if (!((hsv[0] < 20 || hsv[0] > 340) && hsv[1] > 0.35f && hsv[2] > 0.2f)) {
				p[i] = Color.argb(Color.alpha(p[i]), g[i], g[i], g[i]);
			}
		}
		return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private static int[] pixels(Bitmap src) {
		int[] p = new int[src.getWidth() * src.getHeight()];
		src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return p;
	}

	private static int[] grises(int[] p) {
		int[] g = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			g[i] = (Color.red(p[i]) * 299 + Color.green(p[i]) * 587 + Color.blue(p[i]) * 114) / 1000;
		}
		return g;
	}

	// Largest grey step from pixel i to its right and lower neighbours.
	private static int gradiente(int[] g, int w, int h, int i) {
		int x = i % w, y = i / w;
		int dx = x + 1 < w ? Math.abs(g[i + 1] - g[i]) : 0;
		int dy = y + 1 < h ? Math.abs(g[i + w] - g[i]) : 0;
		return Math.max(dx, dy);
	}

	// Box blur of the given radius, run pasos times, each pass horizontal then vertical.
	private static int[] desenfoca(int[] p, int w, int h, int radio, int pasos) {
		int[] a = p.clone();
		int[] b = new int[a.length];
		for (int n = 0; n < pasos && radio > 0; n++) {
			pasada(a, b, w, h, 1, w, radio);
			pasada(b, a, h, w, w, 1, radio);
		}
		return a;
	}

	// One blur pass along lines of len pixels spaced paso apart; lines start linea apart.
	private static void pasada(int[] src, int[] dst, int len, int lines, int paso, int linea, int radio) {
		for (int l = 0; l < lines; l++) {
			int base = l * linea;
			for (int i = 0; i < len; i++) {
				int sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
				for (int k = Math.max(0, i - radio); k <= Math.min(len - 1, i + radio); k++) {
					int c = src[base + k * paso];
					sa += c >>> 24; sr += (c >> 16) & 0xFF; sg += (c >> 8) & 0xFF; sb += c & 0xFF; n++;
				}
				dst[base + i * paso] = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
			}
		}
	}
}
