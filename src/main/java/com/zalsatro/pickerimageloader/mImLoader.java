/*
 * An Android screen that lets the user browse device storage by folder and pick several images,
 * then returns their paths to the caller. On creation it sizes a tray of ten selection slots and
 * starts CargaGaleria, which walks the storage roots and fills three index-aligned lists (folder
 * path, label with image count, URI of the first image) that ImageAdapterDirect shows as a list.
 * Tapping a folder loads its image paths into mNameCompImgs for the grid; tapping a grid cell adds
 * the path to, or removes it from, mNameCompSeleccs, which the tray mirrors slot by slot. ffin
 * packs the chosen paths into the result Intent and closes the screen.
 */
package com.zalsatro.pickerimageloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalsatro.photoframegram.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class mImLoader extends Activity {
	/**
	 * URI of the first qualifying image per listed folder, used as the folder thumbnail; same
	 * index as mNameDirs and mNameCompDirs.
	 */
	ArrayList<String> mDirs = new ArrayList<String>();
	ArrayList<String> mNameDirs = new ArrayList<String>();
	ArrayList<String> mNameCompDirs = new ArrayList<String>();
	/**
	 * Full paths of the images in the folder currently open in the grid; the grid adapter reads it
	 * by position.
	 */
	ArrayList<String> mNameCompImgs = new ArrayList<String>();
	ImageButton btAtras;
	Activity mActivity;
	private ProgressDialog mProgressDialog;
	/**
	 * Scratch count written by LoadImages and read by its caller straight afterwards, before the
	 * next call overwrites it.
	 */
	int contador;
	private Animation abre_Right, abre_Left, cierra_Right, cierra_Left;
	private ImageAdapterImag imadapt;
	ListView listview;
	GridView gridview;
    DisplayImageOptions options;
    private ImageLoader imageLoader;
	/**
	 * URI of the first image found by the latest LoadImages call that found any.
	 */
	String mDir;
	/**
	 * Selected paths, kept packed from index 0 with no gaps; an empty string marks a free slot,
	 * and fcerrar and ffin both depend on that packing.
	 */
	String[] mNameCompSeleccs= new String[10];
	/**
	 * Tray thumbnails, close overlays and their frames share one slot index with mNameCompSeleccs.
	 */
	ImageView[] seleccionadas= new ImageView[10];
	Integer[] seleccionadasIds = {
    	    R.id.seleccionada0, R.id.seleccionada1, R.id.seleccionada2,
    	    R.id.seleccionada3, R.id.seleccionada4, R.id.seleccionada5,
    	    R.id.seleccionada6, R.id.seleccionada7, R.id.seleccionada8,
    	    R.id.seleccionada9
    	};
	ImageView[] cerrar= new ImageView[10];
	Integer[] cerrarIds = {
    	    R.id.cerrar0, R.id.cerrar1, R.id.cerrar2,
    	    R.id.cerrar3, R.id.cerrar4, R.id.cerrar5,
    	    R.id.cerrar6, R.id.cerrar7, R.id.cerrar8,
    	    R.id.cerrar9
    	};
	FrameLayout[] Frseleccionadas= new FrameLayout[10];
	Integer[] FrseleccionadasIds = {
    	    R.id.Frseleccionada0, R.id.Frseleccionada1, R.id.Frseleccionada2,
    	    R.id.Frseleccionada3, R.id.Frseleccionada4, R.id.Frseleccionada5,
    	    R.id.Frseleccionada6, R.id.Frseleccionada7, R.id.Frseleccionada8,
    	    R.id.Frseleccionada9
    	};
	Vibrator mVibrator;
	/**
	 * Upper bound on how many slots a grid tap may fill, read from the "tot" extra.
	 */
	private int totIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_im_loader);
		mActivity=this;
	    Bundle extras = getIntent().getExtras();
	    totIn = extras.getInt("tot");

		AdView adView = (AdView) mActivity.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Every slot must hold "" before any equals() comparison in the adapters, fcerrar or the
		// click handlers runs.
		Arrays.fill(mNameCompSeleccs, "");
		
		mDirs.clear();mNameDirs.clear(); mNameCompDirs.clear();mNameCompImgs.clear();
		listview = (ListView) findViewById(android.R.id.list);
		gridview   = (GridView) findViewById(R.id.Gridview);
		DisplayMetrics metrics = new DisplayMetrics();WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();display.getMetrics(metrics);
		// altoScreen is the longer side whatever the orientation, so the later scaling does not
		// change on rotation.
		float anchoScreen = metrics.widthPixels;int altoScreen=Math.max(metrics.widthPixels, metrics.heightPixels);
		btAtras=(ImageButton)findViewById(R.id.btAtras);ImageView btfin=(ImageView)findViewById(R.id.btfin);
		// Buttons are one fifth of the width wide with a 55:96 aspect; on a 1080 px wide screen
		// that gives 216 by 123 (216 * 55 / 96 = 123.75, truncated).
		int bot_menuX=(int)((anchoScreen/5.0f));	    int bot_menuY=(int)(((anchoScreen/5.0f))*55/96);
		btAtras.getLayoutParams().width=bot_menuX;	    btAtras.getLayoutParams().height=bot_menuY;
		btfin.getLayoutParams().width=bot_menuX;	    btfin.getLayoutParams().height=bot_menuY;
		
	    // On a 1080 px width, a = 216 and b = 189, so each b-square thumbnail sits centred in an
	    // a-square frame with 13 px margins, and frames are spaced by b / 9 = 21 px on each side.
	    int a=(int)((metrics.widthPixels/5.0f));int b=(int)(metrics.widthPixels/5.7f);
        FrameLayout.LayoutParams mFP=new FrameLayout.LayoutParams(b,b);
        mFP.setMargins((a-b)/2, (a-b)/2, (a-b)/2, (a-b)/2);
        LinearLayout.LayoutParams mFP1=new LinearLayout.LayoutParams(a,a);
        mFP1.setMargins((int)(b/9.0f), 0, (int)(b/9.0f), 0);

            HorizontalScrollView h=(HorizontalScrollView)findViewById(R.id.sobremenu);
            // Tray height is a frame plus the thumbnail inset plus 20 px scaled from a 1920 px
            // reference; for 1080 by 1920 that is 216 + 27 + 20 = 263.
            h.getLayoutParams().height=a+a-b+ (int)(20*altoScreen/1920.0f);
            for (int i = 0; i < 10; i++) {
    			seleccionadas[i]= (ImageView) findViewById(seleccionadasIds[i]);
                seleccionadas[i].setLayoutParams(mFP);
    			Frseleccionadas[i]= (FrameLayout) findViewById(FrseleccionadasIds[i]);
        		Frseleccionadas[i].setLayoutParams(mFP1);
    			cerrar[i]= (ImageView) findViewById(cerrarIds[i]);
        		// The close overlay covers the whole frame square, not just the thumbnail.
        		cerrar[i].setLayoutParams(new FrameLayout.LayoutParams(a,a));
            }

	    // Folder scanning runs off the main thread; the progress dialog is created synchronously
	    // in onPreExecute during this call.
	    new CargaGaleria().execute("");
   }

	@Override
	protected void onDestroy() {
		// The dialog exists by now because execute in onCreate ran onPreExecute; dismissing here
		// keeps its window from outliving the activity.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * Removes slot posic and shifts later entries left so the array stays packed. First it finds
	 * ult, the last filled slot (9 if none after posic is empty). Example: slots 0 to 3 filled,
	 * posic 1: ult = 3, slots 2 and 3 move to 1 and 2 with their thumbnails reloaded, slot 3 is
	 * cleared and its frame hidden. If posic is already the last filled slot, nothing shifts and
	 * only that slot is cleared.
	 */
	void fcerrar(int posic){
		int ult=9;
		 mVibrator.vibrate(10);
				for(int p=posic+1;p<10;p++){
					if(mNameCompSeleccs[p].equals("")){
							ult=p-1;break;
						}
				}
				for(int p=posic+1;p<=ult;p++){										
					mNameCompSeleccs[p-1]=mNameCompSeleccs[p];
					imageLoader.displayImage("file:///"+mNameCompSeleccs[p-1],seleccionadas[p-1],options);	
				}
				mNameCompSeleccs[ult]="" ;
					Frseleccionadas[ult].setVisibility(View.GONE);										        
				// Redraws the grid so check marks match the new selection.
				imadapt.refresh();
	}
	/**
	 * One handler per tray slot, each forwarding its fixed index.
	 */
	public void fcerrar0(View v) {fcerrar(0);}
	public void fcerrar1(View v) {fcerrar(1);}
	public void fcerrar2(View v) {		fcerrar(2);}
	public void fcerrar3(View v) {		fcerrar(3);}
	public void fcerrar4(View v) {		fcerrar(4);}
	public void fcerrar5(View v) {		fcerrar(5);}
	public void fcerrar6(View v) {		fcerrar(6);}
	public void fcerrar7(View v) {		fcerrar(7);}
	public void fcerrar8(View v) {		fcerrar(8);}
	public void fcerrar9(View v) {fcerrar(9);	}
	
	/**
	 * Returns from the image grid to the folder list, reversing the animations used when a folder
	 * is opened.
	 */
	public void fIm_Dir(View v){
		mVibrator.vibrate(10);
		listview.startAnimation(abre_Left);						 gridview.startAnimation(cierra_Right);
		listview.setVisibility(View.VISIBLE);						 gridview.setVisibility(View.GONE);
		btAtras.setVisibility(View.GONE);
	}
	
	/**
	 * Depth-first walk over non-hidden subfolders. For each one, LoadImages sets contador and
	 * mDir, which must be read before the recursive call overwrites them; folders with at least
	 * one qualifying image are appended to the three parallel lists.
	 */
	private void LoadDirectories(String dirPath) {
		File f = new File(dirPath);
		if (f != null) {
			File[] files = f.listFiles(new DirectoryFilter());
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					String path = file.getPath();
					LoadImages(path);
					if (contador != 0) {
						this.mNameCompDirs.add(path);
						this.mNameDirs.add(file.getName() + " (" + contador + ")");
						this.mDirs.add(mDir);
					}
					LoadDirectories(path);
				}
			}
		}
	}

	/**
	 * Same walk, but symbolic links are not followed and a folder is skipped when its label (name
	 * plus count) already appears in mNameDirs, so a folder seen earlier through another root, or
	 * any folder with the same name and count, is listed only once.
	 */
	private void LoadDirectories_mount_storage(String dirPath) {
		File f = new File(dirPath);
		if (f != null) {
			File[] files = f.listFiles(new DirectoryFilter_mount_storage());
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					Boolean repe=false;
					File file = files[i];
					String path = file.getPath();
					LoadImages(path);
					if (contador != 0) {
						String fnomb=file.getName() + " (" + contador + ")";
						for(int k=0;k<mNameDirs.size();k++){
							if(mNameDirs.get(k).equals(fnomb)){
								repe=true;
								break;
							}
						}
						if(repe==false){
							this.mNameCompDirs.add(path);
							this.mNameDirs.add(fnomb);
							this.mDirs.add(mDir);
						}
					}
					LoadDirectories_mount_storage(path);
				}
			}
		}
	}


	private void LoadImages(String dirPath) {
		// Reset first so a missing or unreadable folder reports zero images.
		contador = 0;
		File f = new File(dirPath);
		if (f != null) {
			File[] files = f.listFiles(new ImageFilter());
			if (files != null) {
				contador = files.length;
				if (contador != 0) {
					mDir = "file:///" + files[0].getPath();
				}
			}
		}
	}

	/**
	 * Appends rather than replaces; the caller clears mNameCompImgs first.
	 */
	private void LoadImageList(String dirPath) {
		File f = new File(dirPath);
		if (f != null) {
			File[] files = f.listFiles(new ImageFilter());
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					this.mNameCompImgs.add(file.getPath());				
				}
			}
		}
	}

	public class DirectoryFilter implements FileFilter {
		public boolean accept(File file) {
			return file.isDirectory() && !file.isHidden();
		}
	}

	public class DirectoryFilter_mount_storage implements FileFilter {
		public boolean accept(File file) {
			// A directory whose canonical path cannot be resolved is rejected along with symlinks.
			if (file.isDirectory() && !file.isHidden()) {
				try{
					if(!isSymlink(file)){
						return true;
					}
				}catch (IOException e) {e.printStackTrace();}
			}
		    return false;
		}
	}

	 /**
	  * Resolves only the parent to its canonical form and compares the entry's canonical and
	  * absolute paths, so only the final path element being a link counts; an entry without a
	  * parent is compared as given.
	  */
	 public boolean isSymlink(File file) throws IOException {
		    File canon;
		    if (file.getParent() == null) {
		        canon = file;
		    } else {
		        File canonDir = file.getParentFile().getCanonicalFile();
		        canon = new File(canonDir, file.getName());
		    }

		    return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
		}
	 
	public class ImageFilter implements FileFilter {
		private String[] extension = { ".png", ".jpg", ".gif", ".bmp" };

		public boolean accept(File file) {
			for (String ext : extension) {
				// Extension match ignores case, and only files larger than 30000 bytes are
				// accepted, so smaller images are neither counted nor listed.
				if (file.getName().toLowerCase().endsWith(ext)) {
					if(file.length()>30000){
						return true;
					}						
				}
			}
			return false;
		}
	}

	/**
	 * Stored in each row's tag so recycled rows skip the findViewById lookup.
	 */
	class ViewHolder {
		ImageView imageView;
	}

	/**
	 * Backs the image grid from mNameCompImgs; getItem returns null, so click handlers work from
	 * position alone.
	 */
	private class ImageAdapterImag extends BaseAdapter {
		public int getCount() {
			return mNameCompImgs.size();
		}
	    public void refresh() {notifyDataSetChanged();}
		
		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return i;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder gridViewImageHolder;
			View view = convertView;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_images,
						parent, false);
				gridViewImageHolder = new ViewHolder();
				gridViewImageHolder.imageView = (ImageView) view.findViewById(R.id.image);
				gridViewImageHolder.imageView.setMaxHeight(80);				gridViewImageHolder.imageView.setMaxWidth(80);
				view.setTag(gridViewImageHolder);
			} else {
				gridViewImageHolder = (ViewHolder) view.getTag();
			}
			imageLoader.displayImage("file:///" + mNameCompImgs.get(position),
					gridViewImageHolder.imageView, options);
			// A cell shows the check mark when its path is in any of the ten slots; the scan stops
			// at the first match.
			Boolean enc=false;
			ImageView seleccionado = (ImageView) view.findViewById(R.id.seleccionado);

			for (int p = 0; p < 10; p++) {
				if (mNameCompSeleccs[p].equals(mNameCompImgs.get(position))) {
							seleccionado.setVisibility(View.VISIBLE);enc=true;
							break;							
						}
			}
			// Recycled views keep their previous visibility, so the mark must be hidden explicitly
			// when not found.
			if(enc==false){	seleccionado.setVisibility(View.GONE);}
			return view;
		}

	}

	/**
	 * Backs the folder list; mNameDirs and mDirs are read at the same position.
	 */
	private class ImageAdapterDirect extends BaseAdapter {
		public int getCount() {
			return mDirs.size();
		}
		public Object getItem(int i) {
			return null;
		}
		public long getItemId(int i) {
			return i;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder listViewImageHolder;
			View view = convertView;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_directorios,
						parent, false);
				listViewImageHolder = new ViewHolder();
				listViewImageHolder.imageView = (ImageView) view.findViewById(R.id.image);
				listViewImageHolder.imageView.setMaxHeight(120);				listViewImageHolder.imageView.setMaxWidth(120);
				view.setTag(listViewImageHolder);
			} else {
				listViewImageHolder = (ViewHolder) view.getTag();
			}
			TextView textView = (TextView) view.findViewById(R.id.name);
			textView.setText(mNameDirs.get(position));
			imageLoader.displayImage(mDirs.get(position),
					listViewImageHolder.imageView, options);
			return view;
		}
	}
	
	/**
	 * Copies selected paths in slot order and stops at the first empty slot, relying on the
	 * packing kept by fcerrar. With three images chosen, the result holds "mNameCompSeleccs0" to
	 * "mNameCompSeleccs2" and "tot" = 3.
	 */
	public void ffin(View v){
		mVibrator.vibrate(10);
	 	Intent data = new Intent();
         Bundle conData = new Bundle();
         int tot=0;

        for(int i=0;i<10;i++){
			 if(mNameCompSeleccs==null || mNameCompSeleccs[i]==null || mNameCompSeleccs[i].equals("")){
		            break;}
		 conData.putString("mNameCompSeleccs"+i,mNameCompSeleccs[i]);tot++;
       }
       conData.putInt("tot",tot);
 		 data.putExtras(conData);
         // When hosted inside a parent activity the result is set on the parent instead.
         if (getParent() == null) {setResult(Activity.RESULT_OK, data);
         } else {getParent().setResult(Activity.RESULT_OK, data);	 }
	 	finish();
	}
	/**
	 * Scans storage in the background while a helper thread drives the progress bar, then installs
	 * the folder list and its click handling.
	 */
	class CargaGaleria extends AsyncTask<String, Integer, String> {
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
	        final long hora = System.currentTimeMillis();
	        // Advances the progress bar for about five seconds while scanning
	        new Thread() {
	            public void run() {
	                // The loop runs until five whole seconds have elapsed; the published value is
	                // elapsed milliseconds times 25 / 1000, so it climbs to about 124 at 4.99 s.
	                while (((int) ((System.currentTimeMillis() - hora) / 1000F) <= 4)) {
	                    int espera = 25;
	                    publishProgress((int) ((System.currentTimeMillis() - hora) * espera / 1000F));
	                }
	            }
	        }.start();
			abre_Right = AnimationUtils.loadAnimation(mActivity,R.anim.abre_right);	 abre_Left = AnimationUtils.loadAnimation(mActivity,R.anim.abre_left);
			cierra_Right = AnimationUtils.loadAnimation(mActivity,R.anim.cierra_right);		 cierra_Left = AnimationUtils.loadAnimation(mActivity,R.anim.cierra_left);
			// The EXTERNAL_STORAGE root is checked for images itself before its subfolders are
			// walked.
			String mScreenshotPath = System.getenv("EXTERNAL_STORAGE");
			if (null != mScreenshotPath) {
				contador = 0;
				File f = new File(mScreenshotPath);
				if (f != null) {
					File[] files = f.listFiles(new ImageFilter());
					if (files != null) {contador = files.length;}
					if (contador != 0) {
						mNameCompDirs.add(mScreenshotPath);
						mNameDirs.add(mScreenshotPath + " (" + contador + ")");
						mDirs.add("file:///" + files[0].getPath());
					}
				}
				LoadDirectories(mScreenshotPath);
			}
			 // SECONDARY_STORAGE is handled the same way when the variable is set.
			 mScreenshotPath = System.getenv("SECONDARY_STORAGE");
			if (null != mScreenshotPath) {
				contador = 0;
				File f = new File(mScreenshotPath);
				if (f != null) {
					File[] files = f.listFiles(new ImageFilter());
					if (files != null) {contador = files.length;}
					if (contador != 0) {
						mNameCompDirs.add(mScreenshotPath);
						mNameDirs.add(mScreenshotPath + " (" + contador + ")");
						mDirs.add("file:///" + files[0].getPath());
					}
				}
				LoadDirectories(mScreenshotPath);
			}
			// Falls back to /mnt only when /storage does not exist; this walk uses the symlink and
			// duplicate-label rules.
			mScreenshotPath = "/storage";
			File pru = new File(mScreenshotPath);
			if(!(pru.exists())){mScreenshotPath = "/mnt"; pru = new File(mScreenshotPath); }
			if(pru.exists()){LoadDirectories_mount_storage(mScreenshotPath);}		
			imageLoader = ImageLoader.getInstance();
			 // Every load state shows the same placeholder; results are cached in memory and on
			 // disk, EXIF orientation is applied, and RGB_565 uses two bytes per pixel.
			 options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.place_holder)
				.showImageForEmptyUri(R.drawable.place_holder)
				.showImageOnFail(R.drawable.place_holder).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
			 // fcerrar, ffin and the click handlers below call this to give a short buzz.
			 mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Setting the adapter is posted to the UI thread because the list is a view.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listview.setAdapter(new ImageAdapterDirect());
				}
			});
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					mVibrator.vibrate(10);
					// Each folder tap rebuilds the image list and installs a fresh grid adapter
					// and listeners.
					mNameCompImgs.clear();LoadImageList(mNameCompDirs.get(position));
					imadapt = new ImageAdapterImag();
					gridview.setAdapter(imadapt);
				    gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				        public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
							Intent intent = new Intent();intent.setAction(android.content.Intent.ACTION_VIEW);intent.setDataAndType(Uri.parse("file://"+ mNameCompImgs.get(position)), "image/*");startActivity(intent);
				            return false;
				        }
				    });
				    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,	int position, long id) {
							ImageView seleccionado = (ImageView) v.findViewById(R.id.seleccionado);
							// A hidden mark means not selected: the path goes into the first free
							// slot below totIn, and nothing happens when all of those are full.
							if(seleccionado.getVisibility()==View.GONE){
								for (int p = 0; p < totIn; p++) {
									if (mNameCompSeleccs[p].equals("")) {
										mVibrator.vibrate(10);
										seleccionado.setVisibility(View.VISIBLE);mNameCompSeleccs[p] = mNameCompImgs.get(position);
										imageLoader.displayImage("file:///" + mNameCompImgs.get(position),seleccionadas[p],options);
										Frseleccionadas[p].setVisibility(View.VISIBLE);
										break;
									}
								}								
							}else{
								// Already selected: find the path's slot and remove it through
								// fcerrar, which also shifts the tray; posic stays 0 if no slot
								// matches.
								int posic=0;seleccionado.setVisibility(View.GONE);
								for (int p = 0; p < 10; p++) {
									if (mNameCompSeleccs[p].equals(mNameCompImgs.get(position))) {
										posic=p;break;							
									}
								}
								fcerrar(posic);									
							}
						}						
					});
					// Slides the list out and the grid in, and shows the back button only while
					// the grid is open.
					listview.startAnimation(cierra_Left);						 gridview.startAnimation(abre_Right);
					listview.setVisibility(View.GONE);							 gridview.setVisibility(View.VISIBLE);
					btAtras.setVisibility(View.VISIBLE);
				}
			});
			return "Executed";
		}
		@Override
		protected void onPostExecute(String result) {
			// Dismissal also clears the keep-screen-on flag through the listener set in
			// onPreExecute.
			mProgressDialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(mActivity,R.style.CustomDialog);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle(R.string.progress_dialog_loading);
			// Cancelling the dialog abandons the picker by finishing the activity.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mActivity.finish();
				}
			});
			// The screen stays on during the scan; the flag is cleared when the dialog goes away.
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
			 mProgressDialog.show();			
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			 // Values arrive from the helper thread's publishProgress calls.
			 mProgressDialog.setProgress(values[0]);
		}
	}	
}
