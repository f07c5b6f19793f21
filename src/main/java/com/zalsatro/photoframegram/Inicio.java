/*
 * Shows the start screen, which loads a banner ad and an interstitial ad and sizes the license
 * image to fit the screen. When the user continues, MainCollage opens after the interstitial
 * closes if the ad is loaded, and opens directly if it is not. Each resume requests a new
 * interstitial and deletes leftover auxiliary bitmaps from external storage. onDestroy detaches
 * drawables from the whole view tree.
 */
package com.zalsatro.photoframegram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Inicio extends Activity {
	
	private InterstitialAd interstitial;
	Vibrator mVibrator;
	
	/**
	 * This static field holds the current instance and is set in onCreate.
	 */
	static Activity mActivity;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inicio);
		
		mActivity=this;
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 adView.loadAd(adRequest);
		
		 interstitial = new InterstitialAd(this);
		 interstitial.setAdUnitId(getString(R.string.tadmobinters));
		 // MainCollage is started only from onAdClosed, so the navigation begun in fpasar carries
		 // on after the ad is dismissed.
		 interstitial.setAdListener(new AdListener() {
		    public void onAdFailedToLoad(int error) {
		    
		    }

			@Override
			public void onAdClosed() {
				Intent i = new Intent(getBaseContext(), MainCollage.class);
				startActivity(i);
			}
			
			@Override
            public void onAdLoaded() {
                   		
            }
		 
		  });
		
		
		DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        // The shorter screen side is used so the sizing is the same in portrait and landscape.
        int anchoScreen= Math.min(metrics.widthPixels, metrics.heightPixels);
        
        ImageView licencia =  (ImageView) findViewById(R.id.licencia);
        // The width scales from 70 px on a 480 px reference, and the height keeps a 70:120 ratio;
        // for example, 720 gives a width of 105 and a height of 180.
        int an = (int) (anchoScreen * 70.0F / 480.0F);
        int al = (int) (an * 120.0F / 70.0F);
        licencia.getLayoutParams().width = an;
	    licencia.getLayoutParams().height = al;
	    
	    mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
	}
	
	public void nuevoAd (){
		 AdRequest adRequestinters = new AdRequest.Builder().build();
		 interstitial.loadAd(adRequestinters);
	}
	
	public void onResume() {
		super.onResume();
		// The request is made again on every resume, so a fresh interstitial is loading after the
		// user returns from MainCollage.
		nuevoAd();
		// borrar bitmaps auxiliares
        String mScreenshotPathAux = Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getString(R.string.tdir) + File.separator + ".aux" ;
        // This deletes bitmap0.jpg through bitmap10.jpg, which is eleven files, in the hidden .aux
        // folder under the app's directory, and skips any that are missing.
        for(int l=0; l<=10;l++){
        	String auxil= mScreenshotPathAux + File.separator + "bitmap"+ l +".jpg";
       	 	File fauxil= new File(auxil);
       	 	if (fauxil.exists()) 
       	 		fauxil.delete();
        } 
	}
	
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.todo));
        Runtime.getRuntime().gc();
	}
	
	/**
	 * Clears background drawable callbacks recursively and removes all children so that views and
	 * drawables can be released. AdapterView is excluded because its removeAllViews throws an
	 * UnsupportedOperationException.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	    	view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	    
	}
	
	/**
	 * Vibrates for 10 ms, then shows the interstitial if it has loaded, leaving MainCollage to be
	 * started in onAdClosed. Otherwise it starts MainCollage at once.
	 */
	public void fpasar(View v) {
		mVibrator.vibrate(10);
		if (interstitial.isLoaded()) {
			interstitial.show();
		   } else {
			   Intent i = new Intent(this, MainCollage.class);
				startActivity(i);
		   }
		
	}
	
	/**
	 * Shows a dialog with the image license details; its button only vibrates before the dialog
	 * closes.
	 */
	public void flicencia(View v) {
		mVibrator.vibrate(10);
		new AlertDialog.Builder(this)
	    .setTitle("Royalty-free digital images:")
	    .setMessage("Bill number j000017103 from 123RF")
	    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	        	mVibrator.vibrate(10);
	        }
	     })
	    .show();
	}

}
