/*
 * Lets the user choose the wallpaper's photo and background and stores them for MyPhoto. onCreate
 * loads previews using the same preference fallback as MyPhoto.loadBitmaps and hooks the two
 * selector layouts to dialog listeners. onActivityResult handles three request codes: 0 sends a
 * picked image to the crop activity, which answers with code 1; 1 saves the cropped photo as PNG;
 * and 2 saves a picked background as JPEG. Saved files go under the package's folder on external
 * storage, and their paths are written to the same preferences file MyPhoto opens. onResume adds
 * five banner ads once.
 */
package com.midevex.myphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MyPhotoSettings extends Activity {
	ImageView selectedPhotoView;
	ImageView selectedBgView;
	private LinearLayout selectPhotoButton;
	private LinearLayout selectBgButton;
	/**
	 * Display size in pixels, set in onCreate; screenWidth/4 caps the side of the saved photo.
	 */
	private int screenHeight;
	private int screenWidth;
	Dialog dialog;
	/**
	 * Same preferences file name that MyPhoto opens, so paths written here reach the wallpaper.
	 */
	SharedPreferences prefs;
	/**
	 * Scratch bitmap reused for both previews in onCreate.
	 */
	private Bitmap myPicture;

	/**
	 * Results that are not RESULT_OK are ignored apart from the super call. Each branch catches
	 * its own exceptions, so a failure before commit leaves the stored path unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result)
	{
		if (resultCode == RESULT_OK)
		{
		    if(requestCode==0)
			{
				try
				{
				Uri resultUri = result.getData();
				
				// Crop request: a square 1:1 crop at 256x256, returned inline as the "data" extra
				// and answered with request code 1.
				Intent in = new Intent("com.android.camera.action.CROP");
		        in.setDataAndType(resultUri, "image/*");
		        in.putExtra("crop", "true");
		        in.putExtra("aspectX", 1);
		        in.putExtra("aspectY", 1);
		        in.putExtra("outputX", 256);
		        in.putExtra("outputY", 256);
		        in.putExtra("return-data", true);
		        startActivityForResult(in, 1);
				}
				catch(Exception e){}
			} 
			else if(requestCode==1){
				
				try
				{
				Bundle extras = result.getExtras();
				// The cropped bitmap arrives in the result extras under "data" because return-data
				// was set in the crop request.
				Bitmap imageBitmap= (Bitmap)extras.getParcelable("data");
				
				// If either side exceeds screenWidth/4, the image becomes a square of that size:
				// width 720 turns a 256x256 crop into 180x180, while width 1080 (limit 270) keeps
				// it at 256x256.
				if((imageBitmap.getWidth()>(screenWidth/4) || imageBitmap.getHeight()>(screenWidth/4))) 
					imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (screenWidth/4),(screenWidth/4), true);
		        			        
		        File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+getPackageName());
				
				// Creates the package folder on first use so that the FileOutputStream below can
				// open its file.
				if(!dirs.exists()){
					dirs.mkdirs();					
				}
				
				File f= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+getPackageName()+"/myphoto.png");
				FileOutputStream photoOut;
				photoOut = new FileOutputStream(f);
				// PNG is lossless, so quality 100 changes nothing; each save overwrites the same
				// myphoto.png.
				imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, photoOut);
				photoOut.close();
				SharedPreferences.Editor editor = prefs.edit();
	        	// The loaders consult this path only when isdefaultphoto is false, and this branch
	        	// does not change that flag.
	        	editor.putString("photopath", f.getAbsolutePath());
	        	editor.commit();
	        	
	        	// Because the bitmap is recycled after compressing, the preview is decoded again
	        	// from the saved file, showing what was actually stored.
	        	imageBitmap.recycle();
	        	
		        selectedPhotoView.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
		 
		       
				}
				
				catch(Exception e)
				{
				}
				
			}
			else if(requestCode==2)
			{
				try
				{
		        // The background is scaled to the full display size in pixels, for example
		        // 720x1280, regardless of the source's aspect ratio.
		        DisplayMetrics displayMetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		        int height = displayMetrics.heightPixels;
		        int width = displayMetrics.widthPixels;
		        
			    BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888 for
				// a large photo.
				options.inPreferredConfig = Bitmap.Config.RGB_565;

		        InputStream in = getContentResolver().openInputStream(result.getData());
		        Bitmap bitmapTmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in, null, options), width, height, true);
		        in.close();
		 
		       
		        File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+getPackageName());
				
				if(!dirs.exists()){
					dirs.mkdirs();					
				}
				
				File f= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+getPackageName()+"/myphotobg.jpg");
				FileOutputStream photoOut;
				photoOut = new FileOutputStream(f);
				// JPEG at quality 75 to myphotobg.jpg; its path, stored as photobgpath, is read
				// only when isdefaultphotobg is false.
				bitmapTmp.compress(Bitmap.CompressFormat.JPEG, 75, photoOut);
				photoOut.close();
				SharedPreferences.Editor editor = prefs.edit();
	        	editor.putString("photobgpath", f.getAbsolutePath());
	        	editor.commit();
	        	
	        	bitmapTmp.recycle();
	        	
	        	
		        selectedBgView.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
		        
				}
				
				catch(Exception e)
				{
				}
				
			}

		}
		// Runs for every result, whether it succeeded or not.
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Fallback order for each preview: a true flag (the default) gives the bundled drawable;
	 * otherwise the stored path is used, and an empty path or an undecodable file also falls back.
	 * If decoding still yields null, the drawable is set as the view's background instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		try
		{
		setContentView(R.layout.settings);
		
		prefs = getSharedPreferences("com.midevex.myphoto", Context.MODE_PRIVATE);
		
		selectedBgView = (ImageView)findViewById(R.id.selectedbg);
		selectedPhotoView = (ImageView)findViewById(R.id.selectedPhoto);
		selectPhotoButton = (LinearLayout)findViewById(R.id.selectphoto);
		selectPhotoButton.setOnClickListener(new OpenPhotoDialogListener(this));
		selectBgButton = (LinearLayout)findViewById(R.id.selectbg);
		selectBgButton.setOnClickListener(new OpenBgDialogListener(this));
		
		// The screen size must be set here because request 1's scaling in onActivityResult reads
		// screenWidth.
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
		
		if(prefs.getBoolean("isdefaultphotobg", true)){
    		myPicture = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);
    	} else{
    		String userPhoto = prefs.getString("photobgpath", "");
    		if(userPhoto.equals(""))
    			myPicture = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);   		
        	else{
        		myPicture = BitmapFactory.decodeFile(userPhoto);
        		if(myPicture==null)
        			myPicture = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);
        	}
    	}
		
		if(myPicture!=null) 
			selectedBgView.setImageBitmap(myPicture);
		else selectedBgView.setBackgroundResource(R.drawable.bg1);
		
		if(prefs.getBoolean("isdefaultphoto", true)){
    		myPicture = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultphoto);
    	}else{
    		String userPhoto = prefs.getString("photopath", "");
    		if(userPhoto.equals(""))
    			myPicture = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultphoto);
        	else{
        		myPicture = BitmapFactory.decodeFile(userPhoto);
        		if(myPicture==null)
        			myPicture = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultphoto);
        	}
    	}
		if(myPicture!=null) selectedPhotoView.setImageBitmap(myPicture);
		else selectedPhotoView.setBackgroundResource(R.drawable.defaultphoto);
		}
		catch(Exception e){}
		
		super.onCreate(savedInstanceState);
	}


	/**
	 * Same once-only banner scheme as MainActivity, keyed on banner1 being empty and using
	 * MainActivity.adUnitId.
	 */
	@Override
	protected void onResume() {
		
		try
		{
		// The banners are added once; a later resume keeps them.
		if(((LinearLayout) findViewById(R.id.banner1)).getChildCount()==0){
		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER, MainActivity.adUnitId);
		AdRequest adRequest = new AdRequest();
		// Start loading the ad.
		adView.loadAd(adRequest);
		LinearLayout l = (LinearLayout) findViewById(R.id.banner1);
		l.addView(adView);
		
		AdView adView2 = new AdView(this, AdSize.BANNER, MainActivity.adUnitId);
		AdRequest adRequest2 = new AdRequest();
		adView2.loadAd(adRequest2);
		LinearLayout l2 = (LinearLayout) findViewById(R.id.banner2);
		l2.addView(adView2);
		
		AdView adView3 = new AdView(this, AdSize.BANNER, MainActivity.adUnitId);
		AdRequest adRequest3 = new AdRequest();
		adView3.loadAd(adRequest3);
		LinearLayout l3 = (LinearLayout) findViewById(R.id.banner3);
		l3.addView(adView3);
		
		AdView adView4 = new AdView(this, AdSize.BANNER, MainActivity.adUnitId);
		AdRequest adRequest4 = new AdRequest();
		adView4.loadAd(adRequest4);
		LinearLayout l4 = (LinearLayout) findViewById(R.id.banner4);
		l4.addView(adView4);
		
		AdView adView5 = new AdView(this, AdSize.BANNER, MainActivity.adUnitId);
		AdRequest adRequest5 = new AdRequest();
		adView5.loadAd(adRequest5);
		LinearLayout l5 = (LinearLayout) findViewById(R.id.banner5);
		l5.addView(adView5);
		}
		}
		catch(Exception e){}
		
		super.onResume();
		
	}
	
}
