/*
 * Downloads a comma-separated text list on a background thread and fills InicioMenu's shared
 * static arrays with a name, a package string and an icon for each line. Each icon is fetched from
 * a numbered image URL, and a bundled placeholder is used if that fetch fails. The loop stops when
 * any of the arrays is full, the stream ends, or InicioMenu.mActivity is null. After that,
 * onPostExecute asks InicioMenu to rebuild its list on the UI thread.
 */
package com.zalsatro.photoframegram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class DescargarApps extends AsyncTask<String, Void, String> {

	Context mContext;
	int cont;


    public DescargarApps(Context parent){
    	super();
		mContext= parent;
    }
    
  	@Override 
    protected String doInBackground(String... inputs) {
    	
    	String mstring = "";

    	try {
    		URL aURL = new URL(inputs[0]);
			cont=0;

			BufferedReader in = new BufferedReader(new InputStreamReader(aURL.openStream()));
			try {
			while (InicioMenu.mActivity!=null){
				// The limit is the shortest of the three arrays, so cont never overruns any of
				// them; with lengths 5, 5 and 4, it stops after four entries.
				if (cont >= InicioMenu.misAppsNombreInternet.length
						|| cont >= InicioMenu.misAppsPackageInternet.length
						|| cont >= InicioMenu.mThumbDrawInternet.length)
					break;
				String str = in.readLine();
				if (str==null)
					break;

				String[] separated = str.split(",");
				// A line with fewer than two fields is skipped without advancing cont, so it
				// leaves no gap in the arrays.
				if (separated.length < 2)
					continue;

				InicioMenu.misAppsNombreInternet[cont] = separated[0];
				InicioMenu.misAppsPackageInternet[cont] = separated[1];

				Bitmap mIcon11 = null;
				try{
					// The image number is cont + 1, so the first stored entry uses launcher1.
					URL newurl = new URL("http://www.apps.example/menuPhotoFrame/launcher" + (cont + 1) + ".png");
					InputStream in1 = newurl.openStream();
					mIcon11 = BitmapFactory.decodeStream(in1);
					in1.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
				 // If the download or decode failed, the placeholder is used so that every filled
				 // slot still holds a drawable.
				 if (mIcon11!=null)
					  InicioMenu.mThumbDrawInternet[cont] = new BitmapDrawable(mIcon11);
				  else
					  InicioMenu.mThumbDrawInternet[cont] = new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vacio, null));



				   cont ++;
			}
			} finally {
				in.close();
			}

        } catch (MalformedURLException e) {

        } catch (IOException ex){

        }

        return mstring;
    }

    @Override
    protected void onPostExecute(String result) {

		// This runs on the UI thread after doInBackground and is skipped if the menu activity
		// reference is null.
		if (InicioMenu.mActivity!=null)
			InicioMenu.listaAppsInternet();
	}
    

}
