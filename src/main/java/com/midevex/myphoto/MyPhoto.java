package com.midevex.myphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Live wallpaper service. It decodes the chosen background and photo from preferences, builds
 * circular and rounded-rect versions, and seeds ten particles for PhotoWallpaperEngine.
 */
public class MyPhoto extends WallpaperService {
	
	
    private SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance in the process.
     */
    static Bitmap background;
    private Bitmap photo;
    private Bitmap roundPhoto;
    private Bitmap roundRectPhoto;
    Bitmap thumbnail;
   
    List particles;
	List spareList;

	private int spareIndex = 0;
	Particle particle;
	Random random;
	
	/**
	 * The background is scaled to this size, and particle start positions are drawn from this
	 * range.
	 */
	int bgHeight=200;
	int bgWidth=200;

    
    public MyPhoto(){
    	random = new Random();
    }
    
    /**
     * The output is 8 px larger each way, with the image drawn at offset 4 so the 3 px white ring
     * fits. The radius is half the smaller side: 256x200 gives 100. On exception it returns
     * whatever was built, or null if bmp is null.
     */
    private static Bitmap makeCircular(Bitmap bmp) {
    	Bitmap output=null;
        
    	try
    	{
        // Get the dimensions of the bitmap
        int width = bmp.getWidth();
        int height = bmp.getHeight();
 
        // Determine the radius
        int radius = Math.min(height / 2, width / 2);
 
        // Create the output bitmap
        output = Bitmap.createBitmap(width + 8, height + 8, Bitmap.Config.ARGB_8888);
 
        // Create the parameters for the swatches
        Paint p = new Paint();
        p.setAntiAlias(true);
 
        // Create the canvas for the output image
        Canvas c = new Canvas(output);
 
        
        // Draw a transparent background
        c.drawARGB(0, 0, 0, 0);
 
        // Draw the circle
        p.setStyle(Paint.Style.FILL);
        c.drawCircle((width / 2)+4, (height / 2)+4, radius, p);
 
        // Set the Transfer Mode to be SRC_IN. This will allow the intersection
        // of
        // the source and destination bitmaps
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
 
        // Draw the bitmap on the canvas. The bitmap will be clipped to the
        // circle drawn above
        c.drawBitmap(bmp, 4, 4, p);
 
        // Clearing SRC_IN lets the border draw normally instead of only where pixels already
        // exist.
        p.setXfermode(null);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(3);
        c.drawCircle((width / 2)+4, (height / 2)+4, radius, p);

    	}
    	catch(Exception e)
    	{
    	}

        return output;
    }

    
    /**
     * Same 4 px padding and white border as makeCircular, with corner radius 10.
     */
    private static Bitmap makeRoundRect(Bitmap bmp) {
    	Bitmap output=null;
        
    	try
    	{
        // Get the dimensions of the bitmap
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Create the output bitmap
        output = Bitmap.createBitmap(width + 8, height + 8, Bitmap.Config.ARGB_8888);
 
        // Create the parameters for the swatches
        Paint p = new Paint();
        p.setAntiAlias(true);
 
        // Create the canvas for the output image
        Canvas c = new Canvas(output);
 
        
        // Draw a transparent background
        c.drawARGB(0, 0, 0, 0);
 
        // Draw the rectangle
        p.setStyle(Paint.Style.FILL);
        c.drawRoundRect(new RectF(4,4,width+4,height+4), 10,10,p);
 
        // Set the Transfer Mode to be SRC_IN. This will allow the intersection
        // of
        // the source and destination bitmaps
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
 
        // Draw the bitmap on the canvas. The bitmap will be clipped to the
        // rect drawn above
        c.drawBitmap(bmp, 4, 4, p);
 
        p.setXfermode(null);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(3);
        c.drawRoundRect(new RectF(4,4,width+4,height+4), 10,10,p);
    	}
    	
    	catch(Exception e)
    	{
    	}
        
        return output;
    }
    
    
    /**
     * Both "default" flags count as true when unset. An empty path or an undecodable file falls
     * back to the bundled image.
     */
    final void loadBitmaps(){
    	
    	if(prefs.getBoolean("isdefaultphotobg", true)){
    		background = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);
    	}else{
    		String userBg = prefs.getString("photobgpath", "");
    		if(userBg.equals(""))
        		background = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);   		
        	else{
        		background = BitmapFactory.decodeFile(userBg);
        		if(background==null)
            		background = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);
        	}
    	}
    	
    	// Stretched to bgWidth x bgHeight; the aspect ratio is not kept.
    	if(background!=null)
    		background = Bitmap.createScaledBitmap(background, bgWidth, bgHeight, true);
    	
    	if(prefs.getBoolean("isdefaultphoto", true)){
    		photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultphoto);
    	}else{
    		String userPhoto = prefs.getString("photopath", "");
    		if(userPhoto.equals(""))
        		photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultphoto);   		
        	else{
        		photo = BitmapFactory.decodeFile(userPhoto);
        		if(photo==null)
            		photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultphoto);
        	}
    	}
    	
    	roundPhoto = makeCircular(photo);
    	roundRectPhoto = makeRoundRect(photo);
    	
    	thumbnail = Bitmap.createScaledBitmap(roundPhoto, 35, 35, true);
    	
    	
		// Ten particles are built only when fewer exist. Otherwise positions and steps are kept
		// and only the bitmaps are swapped. Even indexes get the circle, odd ones the rounded
		// rect.
		if(particles==null || particles.size()<10){
			particles = new ArrayList<Particle>();
			for (int i = 0; i < 10; i++) {

				particle = new Particle();

				if(i%2==0)
				{
					particle.setBitmap(roundPhoto);
				}
				else
				{
					particle.setBitmap(roundRectPhoto);
				}
				
				// x is in [0,bgWidth), y in [0,bgHeight). tInc ranges 3 to 7; x and y steps are 2
				// to 4 with a random sign.
				particle.setX(random.nextInt(bgWidth));
				particle.setY(random.nextInt(bgHeight));
				particle.setT_value(5);
				particle.setT_inc(random.nextInt(5) + 3);
				if (random.nextBoolean()) {
					particle.setX_inc(random.nextInt(3) + 2);
				} else {
					particle.setX_inc(-(random.nextInt(3) + 2));
				}

				if (random.nextBoolean()) {
					particle.setY_inc(random.nextInt(3) + 2);
				} else {
					particle.setY_inc(-(random.nextInt(3) + 2));
				}

				particles.add(particle);

			}
		}
		else{
			for (int i = 0; i < 10; i++) {

				if(i%2==0)
				{
					 ((Particle)particles.get(i)).setBitmap(roundPhoto);
				}
				else
				{
					((Particle)particles.get(i)).setBitmap(roundRectPhoto);
				}
			}
		}
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	// Same preferences file that MyPhotoSettings writes.
    	prefs = getSharedPreferences("com.midevex.myphoto", Context.MODE_PRIVATE);
    	
    	// Created before loadBitmaps so its size check sees an empty list and builds all ten.
    	particles = new ArrayList();
	    spareList = new ArrayList();
	    
    	loadBitmaps();	   
    }

    @Override
    public Engine onCreateEngine(){
    	PhotoWallpaperEngine engine=null;
    	
    	try
    	{
    	// Retried once on exception; a second failure propagates to the caller.
    	engine = new PhotoWallpaperEngine(this);
    	}
    	catch(Exception e)
    	{
    		engine = new PhotoWallpaperEngine(this);
    	}
    	
    	return engine;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }	
}
