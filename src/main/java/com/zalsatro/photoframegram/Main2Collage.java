/*
 * Shows the finished collage bitmap held in GameViewCollage.fotofinal, writes it once as a JPEG to
 * a folder on external storage, and offers buttons to share the saved file, open the store page,
 * open a web page, go back or finish. The back and done buttons go through votar, which counts
 * uses in shared preferences and, on the 1st, 11th and 21st use before rating, shows a rating
 * dialog before closing. The first flag, kept across recreation through the instance state, makes
 * the save happen only on the first resume. On destroy the shared bitmap is swapped for
 * MainCollage.bmpVacio and the view tree is unbound.
 */
package com.zalsatro.photoframegram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Main2Collage extends Activity
{
	/**
	 * Static, so every instance sees the same value; onCreate reloads it from the "rate"
	 * preference, and rate() sets it to true.
	 */
	static Boolean rate=false;
	SharedPreferences rate_pref;
	/**
	 * Count of back/done presses, stored under "usos_guardar"; votar stops raising it at 22 or
	 * once the user has rated.
	 */
	int usos;
	private String mScreenshotPath;
	/**
	 * file stays null until saveScreenshot writes a JPEG, and is set back to null on any failure;
	 * femail checks it before sharing.
	 */
	private File file=null,carpeta;
	Vibrator mVibrator;
	Boolean first;
   
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		first=true;
		setContentView(R.layout.main2collage);
		
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Obtenemos una referencia a los controles de la interfaz
        ImageView boton1 = (ImageView) findViewById(R.id.email);
        ImageView boton2 = (ImageView) findViewById(R.id.puntuar);
        ImageView boton3 = (ImageView) findViewById(R.id.atras);
        ImageView boton4 = (ImageView) findViewById(R.id.listo);
        ImageView boton5 = (ImageView) findViewById(R.id.mas);
        
        DisplayMetrics metrics = new DisplayMetrics();
    	WindowManager w = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE));
    	w.getDefaultDisplay().getMetrics(metrics);
    	
    	
    	int anchoScreen;
    	
    	// Using the shorter side gives the buttons the same size in portrait and landscape.
    	anchoScreen = Math.min(metrics.widthPixels, metrics.heightPixels);
    
    	int bot_menuX=(int) ((anchoScreen/5f));
    	// Keeps a 96:55 width-to-height ratio; for a 720-pixel side, X is 720/5 = 144 and Y is
    	// 144*55/96 = 82.5, truncated to 82.
    	int bot_menuY=(int) ((anchoScreen/5f)*(55f/96f));
        
        boton1.getLayoutParams().width=bot_menuX;
        boton1.getLayoutParams().height=bot_menuY;
        boton2.getLayoutParams().width=bot_menuX;
        boton2.getLayoutParams().height=bot_menuY;
        boton3.getLayoutParams().width=bot_menuX;
        boton3.getLayoutParams().height=bot_menuY;
        boton4.getLayoutParams().width=bot_menuX;
        boton4.getLayoutParams().height=bot_menuY;
        
   
        boton5.getLayoutParams().width=bot_menuX;
        boton5.getLayoutParams().height=bot_menuY;
        
        
        ImageView iv=(ImageView) findViewById(R.id.imageViewfin);
        iv.setImageBitmap(GameViewCollage.fotofinal);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        rate_pref=PreferenceManager.getDefaultSharedPreferences(this);
        rate=rate_pref.getBoolean("rate", false);
        usos=rate_pref.getInt("usos_guardar", 0);
        
        file=null;
        mScreenshotPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.tdir);
    	carpeta=new File(mScreenshotPath);
    	
    	mVibrator=(Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// onRestoreInstanceState runs after onCreate has set first to true, so a recreated
		// activity gets false back and does not save a second file.
		if(first){
			saveScreenshot();
		}
		
		first=false;
	}
	
	@Override
    public void onDestroy(){
        super.onDestroy();
        // Replaces the shared bitmap with MainCollage.bmpVacio before the views are torn down.
        GameViewCollage.fotofinal=MainCollage.bmpVacio;
        unbindDrawables(findViewById(R.id.layout2));
        Runtime.getRuntime().gc();
    }
    
    private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);			
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
		// other groups are cleared after each child has been unbound.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));				
			}
			((ViewGroup) view).removeAllViews();
		}

	}
    
  //Rate
    public void rate(View v){
    	mVibrator.vibrate(10);
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.zalsatro.photoframegram")));
        // The preference is written only on the first rating; later calls just open the store
        // page.
        if(!rate){
	        rate=true;
	        SharedPreferences.Editor editor = rate_pref.edit();
	        editor.putBoolean("rate", true);
	        editor.commit();
        }
    }
    
    public void fatras(View v){
    	mVibrator.vibrate(10);
		votar(1);
    }
    
    public void flisto(View v){
    	mVibrator.vibrate(10);
		votar(2);
    }
    
    public void femail(View v){
    	mVibrator.vibrate(10);
    	// Sharing needs a file already on disk, which saveScreenshot creates on the first resume.
    	if(file!=null && file.exists())enviar();
    	else Toast.makeText(this, R.string.tnosaved, Toast.LENGTH_SHORT).show();
    }
    
    public void votar(final int caso){
    	// Raise the count first, so the very first press makes usos 1 and shows the dialog.
    	if(!rate && usos<22){
    		usos=usos+1;
    		SharedPreferences.Editor editor = rate_pref.edit();
			editor.putInt("usos_guardar", usos);
			editor.commit();
		}
    	
    	//ratear
    	if(!rate && (usos==1 || usos==11 || usos==21)){
    		caja_dialog(caso);
    	}else{
    	
	    	switch(caso){
	    		case 1:
	    			finish();
	    			break;
	    		case 2:
	    			// Done closes the collage editor and then whichever of the two start screens
	    			// still has a live activity, before this one.
	    			if(MainCollage.mActivity!=null)MainCollage.mActivity.finish();
	    			
	    			if(Inicio.mActivity!=null)Inicio.mActivity.finish();
	    			else if(InicioMenu.mActivity!=null)InicioMenu.mActivity.finish();
	    			finish();
	    			break;
	    		default:
	    			break;
	    	}
    	}
    }
    
    
    
    
    public void enviar(){
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		                
		sendIntent.setType("image/jpeg");
		                
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name));
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,getResources().getText(R.string.turl));
		sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+file.getAbsolutePath()));
		                
		startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.tto)));
	    }
    
    
    
    public void saveScreenshot() {
        // Create the screenshot directory if it doesn't exist
        if(ensureSDCardAccess() == true){
        // Save the screenshot to the file system
            file = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos=null;
            
            try {
            	
        		fos = new FileOutputStream(file);
        		// Quality 100 is the highest JPEG setting; the stream is closed only on success,
        		// and any exception leaves file null.
        		GameViewCollage.fotofinal.compress(Bitmap.CompressFormat.JPEG,100, fos);
        		fos.close();
            	
            } catch (FileNotFoundException e) {
            	Log.e("Postal", "FileNotFoundException", e);
        		file = null;
            } catch (IOException e) {
            	Log.e("Postal", "IOEception", e);
        		file = null;
            }          
        }

        // If the folder could not be made, file is still null here, so the failure toast is shown.
        if(file != null && file.exists()==true){
        	Toast aviso = Toast.makeText(this, R.string.tsaved1, Toast.LENGTH_LONG);
        	aviso.setGravity(Gravity.CENTER, 0, 0);
            aviso.show();
            //Notificamos a la MediaStore
        	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        else {
              Toast aviso = Toast.makeText(this, R.string.tnosaved, Toast.LENGTH_LONG);
          	aviso.setGravity(Gravity.CENTER, 0, 0);
              aviso.show();
              file=null;
        }
        
        
    }
    
    
    
    
    
    
    private boolean ensureSDCardAccess() {
		
		// Returns true when the folder exists or mkdirs creates it; a false result skips writing
		// entirely.
		return ((carpeta.exists() == true) ? true:carpeta.mkdirs());

    }
    
    public void fmas(View v){
    	mVibrator.vibrate(10);
    	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.appmaker.example/masFrameGram.html")));
    }
    
    

	private void caja_dialog(final int caso){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle(getString(R.string.trate));
	     
	    ImageView imv = new ImageView(this);	 
	    imv.setImageDrawable (getBaseContext().getResources().getDrawable(R.drawable.voto_imag));
	    LinearLayout linearLayout = new LinearLayout(this);
	    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	    linearLayout.setGravity(Gravity.CENTER);
	    linearLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
	    linearLayout.setLayoutParams(llp);
	    linearLayout.addView(imv);
	    alert.setView(linearLayout);

	    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
	    {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Passing null is enough because rate() never uses its View argument.
				rate(null);
				mVibrator.vibrate(10);
				
				switch(caso){
		    		case 1:
		    			finish();
		    			break;
		    		case 2:
		    			finish();
		    			// Unlike votar, case 2 here closes only MainCollage.mActivity and this
		    			// activity, not the start screens.
		    			if(MainCollage.mActivity!=null)MainCollage.mActivity.finish();
		    			break;
		    		default:
		    			break;
		    	}
	    		
			}
	    });

	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
	    {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				mVibrator.vibrate(10);
	    		
				switch(caso){
		    		case 1:
		    			finish();
		    			break;
		    		case 2:
		    			finish();
		    			if(MainCollage.mActivity!=null)MainCollage.mActivity.finish();
		    			break;
		    		default:
		    			break;
		    	}
				
			}
	    });
	    alert.show();
	}
	
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
     super.onSaveInstanceState(outState);
     
     outState.putBoolean("first", first);
    }
     
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
     super.onRestoreInstanceState(savedInstanceState);
     
     
     // Read after onCreate has run, so it overrides the true set there.
     first=savedInstanceState.getBoolean("first");
    }
	
}
