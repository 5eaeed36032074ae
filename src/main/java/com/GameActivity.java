package com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import ads.AdView;
import ads.InterstitialAd;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The start: lays the engine's view out with an ad banner above it and runs the main menu.
 */
public class GameActivity extends Activity
{
	/**
	 * Set on every onCreate, so it refers to the latest activity.
	 */
	public static GameActivity app;
	
	AdView adView;
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = this;
		
		CCGLSurfaceView glView = new CCGLSurfaceView(this);
		CCDirector.sharedDirector().attachInView(glView);
		// G.init reads the window size, and the banner's place is given in design units.
		G.init();
		
		adView = new AdView(this);
		interstitialAd = new InterstitialAd();
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(glView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Added after the GL view, so the RelativeLayout draws the banner over the game.
		layout.addView(adView, G.getLayoutParams(0, 0, 320, 50));
		setContentView(layout);
		
		// Saved stats are loaded before the first scene runs.
		G.readEnvironment();
		CCDirector.sharedDirector().runWithScene( MainMenuScene.scene() );
	}
	
	public void setHideAdView(boolean bHide)
	{
		// INVISIBLE keeps the banner's space in the layout, unlike GONE.
		adView.setVisibility(bHide ? View.INVISIBLE : View.VISIBLE);
	}
	
	public void showInterstitialAds()
	{
		interstitialAd.show();
	}
}
