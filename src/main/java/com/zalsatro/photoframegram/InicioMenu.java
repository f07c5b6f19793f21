package com.zalsatro.photoframegram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class InicioMenu extends Activity {
	
	ListView listview;
	Context mContext;
	static ImageAdapter mAdapter;
	static Activity mActivity;
	
    /**
     * Fixed 15 slots filled by index, since the downloaded entries arrive out of order.
     * listaAppsInternet scans exactly these 15 and skips slots that are null or empty.
     */
    static String[] misAppsNombreInternet = new String[15]; //como llegan desordenadas y si las pillo con arass no funca propio array
    static String [] misAppsPackageInternet = new String[15];
    static Drawable[] mThumbDrawInternet = new Drawable[15];

    /**
     * The four lists are parallel, so index k in each describes the same app. Every add, clear or
     * set must touch all four together, and the adapter's count comes from misAppsPackage.
     */
    static ArrayList<Drawable> mThumbDraw=new ArrayList<Drawable>(); //icono de app
    static ArrayList<String> misAppsNombre=new ArrayList<String>(); //nombre de app
    static ArrayList<String> misAppsPackage=new ArrayList<String>(); //package de la app
    static ArrayList<Boolean> misAppsInstalada=new ArrayList<Boolean>(); //true si app esta instalada
	
	String estaApp;
	int anc_iconoApp;
	Vibrator mVibrator;
	SharedPreferences prefs;
	
	
	Boolean iniciomenu, iniciomenu_next;
	Boolean first;

    @SuppressLint("WorldReadableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mActivity=this;
		mContext=getApplicationContext();
		first=true;
		
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
        Bundle extras = getIntent().getExtras(); 
		if(extras !=null) {
			iniciomenu = extras.getBoolean("iniciomenu",false);
		}else{iniciomenu=false;}
		
		
        if(iniciomenu){ //intento desde MAIN
    		casoNoMenu();
        }else{//intento desde el ListView, o desde el icono
    		casoMenu();
        }
        
        //acceso para crear icono ejecucion inmediata
        prefs = getSharedPreferences("InicioMenu", Context.MODE_WORLD_READABLE);
        // The flag is stored only after the broadcast is sent, so the shortcut is requested once.
        // If the thread dies before commit, it is tried again on the next launch.
        if (!prefs.getBoolean("icon", false)){
        	//creando el icono desde otro Thread
    		new Thread(){ 
    			public void run(){
    				addShortcutIcon();
    				SharedPreferences.Editor editor = prefs.edit();
    				editor.putBoolean("icon", true);
    				editor.commit();
    			}
    		}.start(); //fin ejecución nuevo hilo		        	
        }
	}//fin onCreate

	
    @Override
    public void onResume() {
    	super.onResume();
    	// onRestoreInstanceState runs after onCreate but before this, so a restored "first"
    	// decides whether the lists are refreshed; a recreated list still gets its adapter below.
    	// The page chosen in onCreate still comes from the intent extra.
    	if(!iniciomenu){
    		Cookies();
        	if(first){ //es la 1 vez
        		first=false;
        		mAdapter = new ImageAdapter(); // Create a new ImageAdapter
    			listview.setAdapter(mAdapter);
        	}else{ //caso normal
            	// Cargar las apps instaladas en mi teléfono
          		ActualizalistaApps();	

        		if(mAdapter!=null && listview.getAdapter()==mAdapter){
            		mAdapter.notifyDataSetChanged();	 //Recargo la lista de Mis Apps
        		}else{ //caso excepcional: no hay adapter
            		mAdapter = new ImageAdapter(); // Create a new ImageAdapter
        			listview.setAdapter(mAdapter);
        		}
        	}
	       	listClick(); //Activar el onClick    			
    	}else{ //caso de la pagina principal
        	// interstitial exists only after casoNoMenu, so this branch relies on iniciomenu being
        	// true.
        	nuevoAd(); //Para pedir el nuevo ad
        	
    		//borro los jpg auxiliares
    		String mScreenshotPathAux=Environment.getExternalStorageDirectory() + File.separator + mContext.getString(R.string.tdir) + File.separator + ".aux";
    		// Deletes bitmap0.jpg through bitmap10.jpg, 11 files in all, from the hidden .aux
    		// folder.
    		for (int l = 0; l <= 10; l++) {
    			String auxil=mScreenshotPathAux + File.separator + "bitmap" + l + ".jpg";
    			File fauxil = new File(auxil);
    			if (fauxil.exists()) fauxil.delete();		
    		}    		
    	} // fin caso MAIN
    }	
	
	
	public void casoMenu(){
		
		// Compared against the lowercased package names in the list. Tapping this entry reopens
		// Inicio instead of launching a package.
		estaApp="com.zalsatro.photoframegram";

		//vacio las listas de apps de internet y de apps a mostrar
		Arrays.fill(misAppsNombreInternet, "");
		Arrays.fill(misAppsPackageInternet, "");
		Arrays.fill(mThumbDrawInternet, null);
		
		misAppsInstalada.clear();
		mThumbDraw.clear();
		misAppsNombre.clear();
		misAppsPackage.clear();
		
		PackageManager  pm= getPackageManager();
		Boolean PhotoFrame=false;
    	List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    	for (ApplicationInfo packageInfo : packages ) {
			//solo apps PhotoFrame o JoinGram
			String PackName=packageInfo.packageName.toLowerCase();
			// contains, not equals: any package holding "com.zalsatro.photoframe" matches, including
			// this app itself, so it always appears in its own list.
			PhotoFrame=PackName.contains("com.zalsatro.photoframe"); // true si es un PhotoFrame
			if(PhotoFrame==true || PackName.equals("com.zalsatro.joingram")){ //es PhotoFrame o JoinGram
	        	// Cargar las apps instaladas en mi teléfono		
				misAppsNombre.add((String) packageInfo.loadLabel(pm)); //obtener el nombre
				misAppsPackage.add(PackName);
				mThumbDraw.add(packageInfo.loadIcon(pm));
				misAppsInstalada.add(true);
			}
    	}// ./ FOR PACKAGES NAME		    		
		
		setContentView(R.layout.inicio_menu);
		
	   	// findViewById needs setContentView first. The lists are already filled before the adapter
	   	// is created in onResume.
	   	listview = (ListView) findViewById(android.R.id.list);
	   	
		  // Display an ad
	  	AdView adView = (AdView)this.findViewById(R.id.adView);
	  	AdRequest adRequest= new AdRequest.Builder().build();
	  	adView.loadAd(adRequest);
    	//obtener apps desde web
    	new DescargarApps(this).execute("http://www.menuapps.example/menuPhotoFrame/nombres.txt");
		// Forwarded as the "iniciomenu" extra when a sibling is launched, so the sibling opens its
		// main page instead of its own list.
		iniciomenu_next=true;
	}
	
	public void casoNoMenu(){ //caso pagina principal
	  	setContentView(R.layout.inicio);
	  	AdView adView = (AdView)this.findViewById(R.id.adView);
	  	AdRequest adRequest= new AdRequest.Builder().build();
	  	adView.loadAd(adRequest);
	  	
	    //AdMob Interntials
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.tadmobinters));		    
		interstitial.setAdListener(new AdListener() {
	        
	        @Override
	        public void onAdLoaded() {
	        }
	        
	        @Override
	        public void onAdFailedToLoad(int errorCode) {	        	
	        }
	        
	     // Abrir el Collage cuando el anuncio haya sido cerrado
	        @Override
	        public void onAdClosed() {
	        	Intent i = new Intent(getBaseContext(), MainCollage.class);
		 		startActivity(i);
	        }	        
	        
	    });
		
		//Obtener Ancho de pantalla
    	DisplayMetrics metrics = new DisplayMetrics();
	 	@SuppressWarnings(value={"static-access", "deprecation"})
	 	Display display = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
    	int anchoScreen = Math.min(metrics.widthPixels, metrics.heightPixels);
    	//nuevo tamaño tiene que ser proporcional al antiguo
		ImageView licencia=(ImageView)findViewById(R.id.licencia);		    	
		// Keeps the 70:120 proportion against a 480 px reference on the shorter side. For example,
		// 720 gives an = 105 and al = 180.
		int an = (int)(anchoScreen * 70f/480f); //ancho nuevo
		int al = (int)(an * 120f/70f); //alto nuevo
		licencia.getLayoutParams().width=an;
		licencia.getLayoutParams().height=al;		

		iniciomenu_next=false;
	}//fin casoNoMenu

		
	public void ActualizalistaApps(){
		//queremos saber que apps estan instaladas en el movil	
		Boolean General;
		Boolean esta=false;
		PackageManager  pm= getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA );
		// Only misAppsInstalada changes. Names, icons and order stay, and set() works because the
		// lists are parallel.
		for (int k = 0; k < misAppsPackage.size(); k++) { //Recorro las apps qeu estan a mostrar
			String nomb=misAppsPackage.get(k);
			esta=false;
			for (ApplicationInfo packageInfo : packages ) {
				// Lowercased to match the lowercased names stored by casoMenu.
				String general=packageInfo.packageName.toLowerCase();
				General = (general.equals(nomb)); // true si esta instalado
				if(General){
					esta=true;
					misAppsInstalada.set(k, true);
					break;
				}  	
			}
			if(esta==false){ //la app no esta instalada (desinstalada)
				misAppsInstalada.set(k, false);
			}
		}//fin apps a mostrar
	}//fin ActualizalistaApps
	
	public static void listaAppsInternet(){
		/* ahora a actualizar con las apps de internet */
		String nomb;
		Boolean esta=false;
		Boolean cambios=false;
		
		for (int i = 0; i < 15; i++) {
			nomb=misAppsPackageInternet[i];
			// Empty slots are skipped. A package already listed is skipped too, so repeated calls
			// and duplicate slots add it only once.
			if(nomb==null || nomb.equals("")) continue;
			esta=false;
			//verifico si esta en mis apps
			for (int k = 0; k < misAppsPackage.size(); k++) {
				if (nomb.equals(misAppsPackage.get(k))){
					esta=true;
					break;
				}
			}
			if(esta==false){ //no esta, añadir la app nueva
				misAppsNombre.add(misAppsNombreInternet[i]);
				misAppsPackage.add(misAppsPackageInternet[i]);
				mThumbDraw.add(mThumbDrawInternet[i]);
				// Appended entries count as not installed until ActualizalistaApps runs on the
				// next resume.
				misAppsInstalada.add(false);		//son nuevas
				cambios=true;
			}
		}	
		
	    // The adapter is refreshed only when something was appended.
	    if(cambios) mAdapter.notifyDataSetChanged();
	}//fin ListaAppsInternet
	
	private void listClick() { //CLICK LISTENER 
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//OnItemClickListener
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				mVibrator.vibrate(10);
				if(misAppsPackage.get(position).equals(estaApp)){ //caso Photoframe
					mVibrator.vibrate(10);
					Intent i = new Intent(mContext, com.zalsatro.photoframegram.Inicio.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);					
					
				} else{ //caso apps afines
		    		// Installed with a launch intent: start it. Installed without one, or not
		    		// installed: open its market page.
		    		if(misAppsInstalada.get(position)==true){ // si la app que he seleccionado esta instalado arranco la aplicacion
						Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(misAppsPackage.get(position));
			    		if (intent != null) { //compruebo si hay intent de arranque
			    			Bundle bundle = new Bundle(); 
			    			// Tells the sibling which page to open.
			    			bundle.putBoolean("iniciomenu", iniciomenu_next);							
			    			intent.putExtras(bundle);	
			    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    			startActivity(intent);
			    		}else{ //aplicación aun esta instalada pero no se como se abre
							Intent intent1 = new Intent(Intent.ACTION_VIEW);
							intent1.setData(Uri.parse("market://details?id="+misAppsPackage.get(position)));
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent1);
			    		}		    			
		    		}else{ //caso app no instalada: abrir en el market
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.setData(Uri.parse("market://details?id="+misAppsPackage.get(position)));
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
		    		}
				} //fin casos cargar aplicación				
			}//OnItemClickListener
		});
	}//CLICK LISTENER
	
	@Override
    public void onDestroy()
    {
		super.onDestroy();
        unbindDrawables(findViewById(R.id.todo));
        Runtime.getRuntime().gc();
    }

    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
        	// Clearing the callback lets the drawable stop referencing the view, so the views can
        	// be collected.
        	view.getBackground().setCallback(null);
        }
        // AdapterView is excluded because it does not support removeAllViews. Its children are
        // managed by the adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView))
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
	
	/**
	 * One row per entry of the parallel lists. getItem returns null, so callers index the lists by
	 * position.
	 */
	class ImageAdapter extends BaseAdapter {
	
		public int getCount() {
			return misAppsPackage.size();
		}
	     
	    public Object getItem(int position) {
	        return null;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    // create or reuse the view for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// Placeholders only; both branches replace them with the row's views.
	    	ImageView mimag=new ImageView(mContext);
	        TextView mtext = new TextView(mContext);
	        		        		        
	        // Typeface and padding are set only on freshly inflated rows. Recycled rows keep them.
	        if (convertView == null) {  // if it's not recycled, initialize some attributes
	            //false: no hereda layout de parents
	        	convertView = getLayoutInflater().inflate(R.layout.item_list_apps, parent,false);	        	
	            mimag = (ImageView)convertView.findViewById(R.id.image);
	            mtext = (TextView) convertView.findViewById(R.id.name);
	            Typeface tf = Typeface
	                    .createFromAsset(getAssets(), "menu.ttf");
	            mtext.setTypeface(tf);
	            mimag.setAdjustViewBounds(true);
	            convertView.setPadding(7, 7, 7, 7);
	        } else {
	        	mimag = (ImageView)convertView.findViewById(R.id.image);
	            mimag.setAdjustViewBounds(true);
	            mtext = (TextView) convertView.findViewById(R.id.name);
	        }
	        
            mimag.setImageDrawable(mThumbDraw.get(position));
	        mtext.setText(misAppsNombre.get(position));	        
	        
	        // The first nonzero measured icon height becomes the square size for every icon. On
	        // the first pass rows are not laid out yet, so the height is 0 and no size is forced.
	        if (anc_iconoApp==0 && mimag.getHeight()!=0) anc_iconoApp =mimag.getHeight(); //mismo ancho para todos los iconos
	        if(anc_iconoApp!=0){ 
		        mimag.setLayoutParams (new LinearLayout.LayoutParams(anc_iconoApp,anc_iconoApp)); //ancho app
		        mimag.invalidate();	          			    
	        }	        
	        
	        return convertView;
	    }//fin GetView   
	      

	}//fin ImageAdapter  
	
	
	 private InterstitialAd interstitial;
	    public void nuevoAd(){
	    	AdRequest adRequestinters= new AdRequest.Builder().build();
	    	interstitial.loadAd(adRequestinters);	    	
	    }
	    
	public void fpasar(View v) {
    	mVibrator.vibrate(10);
    	
    	// When the ad is shown, the collage opens from onAdClosed instead.
    	if (interstitial.isLoaded()) { //solo si el ad ya esta cargado		
    		interstitial.show();
    	}else{
         	Intent i = new Intent(this, com.zalsatro.photoframegram.MainCollage.class);
         	startActivity(i);
    	}
    }
	
	public void flicencia(View v) {
    	mVibrator.vibrate(10);
    	new AlertDialog.Builder(InicioMenu.this).setTitle("Royalty-free digital images:").setMessage("Bill number j000017103 from 123RF").setPositiveButton("Ok",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int whichButton) { mVibrator.vibrate(10); }}).show();
    }
	
	
	/**
	 * Refusing or pressing back finishes the activity. Accepting stores termsAccepted, so the
	 * dialog is not shown again.
	 */
	void Cookies(){ //eliminar su presencia cuando ya aceptado
		if (showCookieMsg()){
			//elementos para AlertDialog
			new AlertDialog.Builder(this)
			.setTitle("Cookies")
			.setMessage("We uses cookies to personalize ads and content," +
					" in order to offer you a free app and a better experience.")

			//refusing cookies
			.setNegativeButton("I refuse", new DialogInterface.OnClickListener() { 
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	finish();
			    }
			})//end of "Reject cookies" button

			//accepting cookies
			.setPositiveButton("I accept", new DialogInterface.OnClickListener() { 
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	//setting acceptance to true
			    	prefs.edit().putBoolean("termsAccepted", true).commit();
			    }
			})//end of "Accept cookies" button

			.setNeutralButton("More", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/intl/es/policies/privacy/partners/"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					InicioMenu.this.startActivity(intent);
				}
			})
			//setting on cancel listener to stop activity in case of back-button
			.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}

			}).show();//show it!

		}//end of if machine not been shown
	}
	
	
    //true si hay que mostrar el aviso de cookies
	private boolean showCookieMsg(){
		// Consent given in any installed sibling is copied here and the dialog is skipped. A
		// sibling that cannot be opened is ignored, and the next one is tried.
		if(!prefs.getBoolean("termsAccepted", false)){
			Boolean General;
			for (int j = 0; j < misAppsPackage.size(); j++) {
				if(!misAppsPackage.get(j).equals(estaApp)){
		    		if(misAppsInstalada.get(j)==true){
						//aceptado ya en otra app instalada
		    		
						Context otherContext;
						try {
							otherContext = createPackageContext(misAppsPackage.get(j), 0);
							SharedPreferences  otherPrefs = otherContext.getSharedPreferences("InicioMenu", Context.MODE_WORLD_READABLE);
							General = otherPrefs.getBoolean("termsAccepted", false);
							if(General==true){
								prefs.edit().putBoolean("termsAccepted", true).commit();
								return false;
							}
						} catch (PackageManager.NameNotFoundException e1) {					
						}    	
		    		}
				}
    	}
	
		
		//comprobar si el usuario esta en Europa
		Boolean invalCode=false;
		ArrayList<String> list = new ArrayList<String>();
		list.add("AT");
		list.add("BE");
		list.add("BG");
		list.add("HR");
		list.add("CY");
		list.add("CZ");
		list.add("DK");
		list.add("EE");
		list.add("FI");
		list.add("FR");
		list.add("GF");
		list.add("PF");
		list.add("TF");
		list.add("DE");
		list.add("GR");
		list.add("EL");
		list.add("HU");
		list.add("IE");
		list.add("IT");
		list.add("LV");
		list.add("LT");
		list.add("LU");
		list.add("MT");
		list.add("NL");
		list.add("PL");
		list.add("PT");
		list.add("RO");
		list.add("SK");
		list.add("SI");
		list.add("ES");
		list.add("SE");
		list.add("GB");
		list.add("UK");
		//paises fuera de la UE:
		list.add("ME");
		list.add("IS");	
		list.add("AL");	
		list.add("RS");	
		list.add("TR");	
		list.add("MK");	
		
		//verificar el tema telefono USUARIO estar en Europa (x sim)
		try {
			TelephonyManager tm =(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String simCountry = tm.getSimCountryIso();
			// Only two-letter codes are compared. Any other length falls through without counting
			// as an error.
			if (simCountry != null && simCountry.length() == 2) { 
				simCountry = simCountry.toUpperCase();
				int i = 0;
				while (i<list.size()) {
					if (list.get(i).equalsIgnoreCase(simCountry)) {
						Log.e("SetVideo", "is EU User (sim)");		  
						return true;				
					}			
					i++;					
				}			     
			} 
			
		} catch (Exception e) {
			invalCode=true;
		}
		
		
		//verificar el tema telefono USUARIO estar en Europa (x cell)
		try {
			TelephonyManager tm =(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// On CDMA phones the network country is not checked and counts as undetermined, which
			// leads to showing the dialog.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA){ 
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { 
					networkCountry = networkCountry.toUpperCase();
					int i = 0;
					while (i<list.size()) {
						if (list.get(i).equalsIgnoreCase(networkCountry)) {
							Log.e("SetVideo", "is EU User (net)");		  
							return true;				
						}			
						i++;					
					}			     
				} 
			}else{
				invalCode=true;
				Log.e("SetVideo", "PHONE_TYPE_CDMA");
			}
		} catch (Exception e) {
			invalCode=true;
		}
		
	
		//verificar si el hora local es donde Europa
		try {
			String timezone = TimeZone.getDefault().getID().toLowerCase();
			// IDs shorter than 10 characters, such as "UTC", count as undetermined. For example,
			// "Europe/Paris" lowercased contains "euro".
			if (timezone.length() >= 10){ 
				if (timezone.contains("euro")) {
					Log.e("SetVideo", "is EU User (time)");  //Brussels, Paris, Milan, ...
					return true;	
				} 
			}else invalCode=true;
		} catch (Exception e) {
			invalCode=true;
		}
		
		
		//verificar si el hora local es donde Europa
		try {
			String timezone = TimeZone.getDefault().getID().toLowerCase();
			if (timezone.length() >= 10){ 
				if (timezone.contains("europe")) {
					Log.e("SetVideo", "is EU User (time) ");  //Brussels, Paris, Milan, ...
					return true;	
				} 
			}else invalCode=true;
		} catch (Exception e) {
			invalCode=true;
		}
		
		
		// Any undetermined check shows the dialog.
		if (invalCode==true){
			Log.e("SetVideo", "is EU User (err)");
			return true;
		}
			
		return false;
		}
    else return false;
	   
	}	

	private void addShortcutIcon(){
		Intent shortcutIntent = new Intent(getApplicationContext(), InicioMenu.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		Intent addIntent = new Intent();
		// Asks the launcher not to add a second copy.
		addIntent.putExtra("duplicate", false); // Just create once
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getText(R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.ic_launcher));
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}	

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated activity keeps the page flags and the "first" state.
		outState.putBoolean("iniciomenu", iniciomenu);
		outState.putBoolean("iniciomenu_next", iniciomenu_next);
		outState.putBoolean("first", first);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		iniciomenu=savedInstanceState.getBoolean("iniciomenu");
		iniciomenu_next=savedInstanceState.getBoolean("iniciomenu_next");
		first=savedInstanceState.getBoolean("first");
	}	
}
