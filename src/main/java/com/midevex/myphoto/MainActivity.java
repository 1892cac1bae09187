/*
 * Runs the main screen. onCreate wires four image buttons to listeners, measures the display,
 * builds a pulsing scale animation, checks connectivity once (starting ParseAppsTask only when
 * online) and begins loading an interstitial ad. onResume adds five banner ads, but only while the
 * first banner container is still empty. onBackPressed swaps the normal back behaviour for a
 * non-cancelable exit dialog whose layout is scaled from a 480x800 reference. That dialog reads
 * the screen size, pulse animation and isOnline flag set in onCreate, plus the static apps list,
 * so it depends on onCreate having run first.
 */
package com.midevex.myphoto;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.List;

public class MainActivity extends Activity {

	InterstitialAd interstitialAd;
	/**
	 * Shared by every banner and the interstitial here, and by the banners in MyPhotoSettings.
	 */
	public static String adUnitId = "YOUR_AD_UNIT_ID";
	private ImageView rateButton;
	private ImageView setWallpaperButton;
	private ImageView settingsButton;
	private ImageView moreAppsButton;
	/**
	 * Display size in pixels, read in onCreate; onBackPressed scales every dialog dimension from
	 * these two values.
	 */
	private int screenHeight;
	private int screenWidth;
	private Animation pulseAnimation;
	private ConnectionChecker connectionChecker;
	/**
	 * Written only in onCreate; it decides whether the exit dialog positions the app icons and
	 * makes them clickable.
	 */
	private Boolean isOnline=false;
	Dialog exitDialog;
	/**
	 * Raw list whose entries are cast to AppInfo; the dialog uses only entries 0 to 3, and only
	 * when at least four are present.
	 */
	public static List apps;
	
	/**
	 * Does not call super, so a back press shows the exit dialog instead of finishing the
	 * activity; a new Dialog is built on every press.
	 */
	@Override
	public void onBackPressed(){
	
		try
		{
			exitDialog = new Dialog(this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.exit_layout);
            // Not cancelable, so back presses and outside touches don't dismiss it; only the
            // cancel and exit listeners attached below act on it.
            exitDialog.setCancelable(false);
            exitDialog.show();
		    
		    RelativeLayout r = (RelativeLayout)exitDialog.findViewById(R.id.rootLayout);
		    LinearLayout s = (LinearLayout)exitDialog.findViewById(R.id.appsbg);
		    ImageView cancel = (ImageView)exitDialog.findViewById(R.id.cancel);
		    ImageView exit = (ImageView)exitDialog.findViewById(R.id.exit);
		    ImageView app1 = (ImageView)exitDialog.findViewById(R.id.app1);
		    ImageView app2 = (ImageView)exitDialog.findViewById(R.id.app2);
		    ImageView app3 = (ImageView)exitDialog.findViewById(R.id.app3);
		    ImageView app4 = (ImageView)exitDialog.findViewById(R.id.app4);
		    TextView tv1 = (TextView)exitDialog.findViewById(R.id.app1name);
		    TextView tv2 = (TextView)exitDialog.findViewById(R.id.app2name);
		    TextView tv3 = (TextView)exitDialog.findViewById(R.id.app3name);
		    TextView tv4 = (TextView)exitDialog.findViewById(R.id.app4name);
		    
		    // Names are filled only when there are four or more entries; with fewer, the labels
		    // keep whatever text the layout gives them.
		    if(apps!=null && apps.size()>=4){
			    tv1.setText(((AppInfo)apps.get(0)).getAppName());
			    tv2.setText(((AppInfo)apps.get(1)).getAppName());
			    tv3.setText(((AppInfo)apps.get(2)).getAppName());
			    tv4.setText(((AppInfo)apps.get(3)).getAppName());
		    }
		    
		    
		    // Sizes scale from a 480x800 reference, multiplying before dividing to keep integer
		    // precision: on 720x1280 the root becomes 675x1200, and the exit button below becomes
		    // 450x184 at margins 90,720.
		    FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((screenWidth * 450)/480,(screenHeight * 750)/800);
		    r.setLayoutParams(l);
		    
		    LayoutParams params = new LayoutParams((screenWidth * 300)/480, (screenHeight * 115)/800);
            params.setMargins((screenWidth * 60)/480, (screenHeight * 450)/800, 0, 0);
            exit.setLayoutParams(params);
            
            params = new LayoutParams((screenWidth * 300)/480, (screenHeight * 125)/800);
            params.setMargins((screenWidth * 60)/480, (screenHeight * 550)/800, 0, 0);
            cancel.setLayoutParams(params);

            // Full screen width and a height of width/1.1: a 480-pixel-wide screen gives 480x436
            // with 9-pixel side margins.
            params = new LayoutParams(screenWidth, (int)(screenWidth/1.1));
            params.setMargins(screenWidth/50, 0, screenWidth/50, 0);
            s.setLayoutParams(params);
                    		   		      
            // Icons form a 2x2 grid, each a third of the width and a fifth of the height; on
            // 480x800 they are 160x160, with left margins 24 and 264 and top margins 53 and 213,
            // the top offset being derived from width rather than height.
            if(isOnline)
            {
            params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins(screenWidth/20,screenWidth/9,0,0);
            app1.setLayoutParams(params);

            params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins((screenWidth/20)+(screenWidth/2),screenWidth/9,0,0);
            app2.setLayoutParams(params);

            params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins(screenWidth/20,(screenWidth/9)+(screenHeight/5),0,0);
            app3.setLayoutParams(params);

            params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins((screenWidth/20)+(screenWidth/2),(screenWidth/9)+(screenHeight/5),0,0);
            app4.setLayoutParams(params);
            }

            // Labels are placed whether online or not: on 480x800 the left margins are 19 and 259,
            // and the top margins are 15 and (int)(800/2.1) = 380.
            params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins(screenWidth/25,15,0,0);
            tv1.setLayoutParams(params);
			
			params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins((screenWidth/25)+(screenWidth/2),15,0,0);
            tv2.setLayoutParams(params);
			
			params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins(screenWidth/25,(int)((screenHeight/2.1)),0,0);
            tv3.setLayoutParams(params);

            params = new LayoutParams(screenWidth/3,(screenHeight/5));
            params.setMargins((screenWidth/25)+(screenWidth/2),(int)(screenHeight/2.1),0,0);
            tv4.setLayoutParams(params);
			
            // The same pulseAnimation instance is started on all four icons, which scale between
            // full and 90% size.
            if(apps!=null && apps.size()>=4){
            app1.setImageBitmap(((AppInfo)apps.get(0)).getImage());
            app2.setImageBitmap(((AppInfo)apps.get(1)).getImage());
            app3.setImageBitmap(((AppInfo)apps.get(2)).getImage());
            app4.setImageBitmap(((AppInfo)apps.get(3)).getImage());
            
            app1.startAnimation(pulseAnimation);
            app2.startAnimation(pulseAnimation);
            app3.startAnimation(pulseAnimation);
            app4.startAnimation(pulseAnimation);
            }
            
            // Click listeners are attached only when the device is online and at least four apps
            // are known, so offline icons never respond.
            if(isOnline && apps!=null && apps.size()>=4)
            {
            app1.setOnClickListener(new App1ClickListener(this));
            app2.setOnClickListener(new App2ClickListener(this));
            app3.setOnClickListener(new App3ClickListener(this));
            app4.setOnClickListener(new App4ClickListener(this));
            }
            
            // Both listeners receive this activity, which owns exitDialog.
            cancel.setOnClickListener(new DismissClickListener(this));
            exit.setOnClickListener(new ExitClickListener(this));
	}
		catch(Exception e)
		{
		}
	}
	
	
	/**
	 * Screen size and pulseAnimation set here are later read by onBackPressed, and isOnline is
	 * assigned only here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Load XML layout
		setContentView(R.layout.mainactivity);
		
		// Get the views from xml
		rateButton = (ImageView)findViewById(R.id.mainrate);
		settingsButton = (ImageView)findViewById(R.id.settingsbutton);
		setWallpaperButton = (ImageView)findViewById(R.id.setwallpaper);
		moreAppsButton = (ImageView)findViewById(R.id.moreapps);
		
		
		rateButton.setOnClickListener(new RateClickListener(this));
		setWallpaperButton.setOnClickListener(new WallpaperChooserListener(this));
		moreAppsButton.setOnClickListener(new MoreAppsClickListener(this));
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
		
        // Scales from 1 to 0.9 around the view centre over 300 ms, then reverses, repeating
        // indefinitely.
        pulseAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        pulseAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        
        connectionChecker = new ConnectionChecker(getApplicationContext());
        
        // Connectivity is checked once, and the app list task starts only if the device is online
        // at this moment.
        isOnline = connectionChecker.isConnectingToInternet();
        if(isOnline)
        {
        	new ParseAppsTask(this).execute("");
        }
		
		// The interstitial starts loading here, and its listener, given this activity, is attached
		// right after loadAd.
		interstitialAd = new InterstitialAd(this,adUnitId);
	    AdRequest adRequest = new AdRequest();
	    interstitialAd.loadAd(adRequest);
	    interstitialAd.setAdListener(new InterstitialAdListener(this));
	}
	   
	
	/**
	 * Containers banner1 to banner5 each get one new AdView. Since an empty banner1 is the only
	 * test, all five are added on the first resume and skipped afterwards. super.onResume runs
	 * last, after any exception has been caught.
	 */
	@Override
	protected void onResume() {
		
		try
		{
		// The banners are added once; a later resume keeps them.
		if(((LinearLayout) findViewById(R.id.banner1)).getChildCount()==0){
		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER, adUnitId );
		AdRequest adRequest = new AdRequest();
		// Start loading the ad.
		adView.loadAd(adRequest);
		LinearLayout l = (LinearLayout) findViewById(R.id.banner1);
		l.addView(adView);
		
		AdView adView2 = new AdView(this, AdSize.BANNER, adUnitId );
		AdRequest adRequest2 = new AdRequest();
		adView2.loadAd(adRequest2);
		LinearLayout l2 = (LinearLayout) findViewById(R.id.banner2);
		l2.addView(adView2);
		
		AdView adView3 = new AdView(this, AdSize.BANNER, adUnitId );
		AdRequest adRequest3 = new AdRequest();
		adView3.loadAd(adRequest3);
		LinearLayout l3 = (LinearLayout) findViewById(R.id.banner3);
		l3.addView(adView3);
		
		AdView adView4 = new AdView(this, AdSize.BANNER, adUnitId );
		AdRequest adRequest4 = new AdRequest();
		adView4.loadAd(adRequest4);
		LinearLayout l4 = (LinearLayout) findViewById(R.id.banner4);
		l4.addView(adView4);
		
		AdView adView5 = new AdView(this, AdSize.BANNER, adUnitId );
		AdRequest adRequest5 = new AdRequest();
		adView5.loadAd(adRequest5);
		LinearLayout l5 = (LinearLayout) findViewById(R.id.banner5);
		l5.addView(adView5);
		}
		}
		catch(Exception e)
		{
		}
		
		super.onResume();
	}
	
	
	
}
