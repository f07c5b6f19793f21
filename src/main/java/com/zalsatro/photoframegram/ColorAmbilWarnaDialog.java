/*
 * Builds a colour picker around an AlertDialog that the constructor creates once and show only
 * displays: a swatch over three sliders running from 0 to 255. The sliders start on the red, green
 * and blue of the given colour. Every slider change repaints the swatch from getColor, which
 * rebuilds the colour from the three slider positions. OK passes that same value to the listener,
 * and both Cancel and a back-key cancel go to onCancel.
 */
package com.zalsatro.photoframegram;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour dialog: a swatch and three sliders (red, green, blue) that start on the given colour.
 * OK hands the picked colour to onOk; Cancel or back calls onCancel.
 */
public class ColorAmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onOk(ColorAmbilWarnaDialog dialog, int color);
		void onCancel(ColorAmbilWarnaDialog dialog);
	}

	final AlertDialog dialog;
	/**
	 * Slots 0, 1 and 2 hold red, green and blue; the seeding array and getColor both rely on that
	 * order.
	 */
	final SeekBar[] barras = new SeekBar[3];
	final View muestra;

	public ColorAmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		LinearLayout vista = new LinearLayout(context);
		vista.setOrientation(LinearLayout.VERTICAL);
		muestra = new View(context);
		muestra.setBackgroundColor(color);
		vista.addView(muestra, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] canales = {Color.red(color), Color.green(color), Color.blue(color)};
		for (int i = 0; i < 3; i++) {
			barras[i] = new SeekBar(context);
			barras[i].setMax(255);
			// The progress is set before the change listener is attached, so seeding does not
			// repaint; the swatch already shows the colour set when it was created.
			barras[i].setProgress(canales[i]);
			barras[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					muestra.setBackgroundColor(getColor());
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			vista.addView(barras[i]);
		}
		dialog = new AlertDialog.Builder(context)
				.setView(vista)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(ColorAmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(ColorAmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(ColorAmbilWarnaDialog.this);
					}
				})
				.create();
	}

	int getColor() {
		// Color.rgb makes the result opaque, so any alpha in the starting colour is lost:
		// 0x80FF0000 comes back as 0xFFFF0000.
		return Color.rgb(barras[0].getProgress(), barras[1].getProgress(), barras[2].getProgress());
	}

	public void show() {
		dialog.show();
	}
}
