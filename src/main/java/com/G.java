/*
 * Holds the game's shared static state and helpers: it maps the fixed 320x480 design space onto
 * the real window, wraps the cocos2d SoundEngine, converts between pixels and physics meters, and
 * loads or saves scores and unlock flags in the activity's SharedPreferences. init reads the
 * director's window size and GameActivity.app, so it has to run before scenes read fScale,
 * fTopMargin or supposedCenterPos and before any sound or preference call uses _sndEngine or
 * _activity. Scenes then read and change the static fields directly, as GoScene does with the
 * current player and map indices.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.backbonegamefull.chiquititasfallfanjogos.R;
import com.badlogic.gdx.math.Vector2;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public
class G 
{
	public static final String PREFS_NAME			= "FallFun";
	
	public static final int PLAYER_MAX 				= 10;
	public static final int MAP_MAX 				= 3;
	
	public static final int BACKMUSIC 				= 1;
	public static final int EFFECTSOUND 			= 2;
	
	/**
	 * Pixels per physics meter, shared by toMeters and toPixels.
	 */
	public static float g_fPTM_Ratio 	= 32.0f;
	public static float g_fFactor		= 1.0f;
	public static boolean g_bSoundOn	= true;
	
	public static int g_nDeepest		= 0;
	public static int g_nShortest		= 0;
	public static int g_nGamesPlayed	= 0;
	
	public static int g_nPlayerNum = 1;
	public static int g_nLocationNum = 1;
	
	public static int g_nCurPlayerIdx = 0;
	public static int g_nCurLocationIdx = 0;
	
	public static final float SUPPOSED_WIN_WIDTH = 320.0f;
	public static final float SUPPOSED_WIN_HEIGHT = 480.0f;
	
	public static CGPoint realCenterPos;
	public static float fScale;
	public static CGPoint supposedCenterPos;
	public static CGSize supposedSize;
	public static float fTopMargin;
	
	/**
	 * One int per player or map slot, stored under the keys "player0" to "player9" and "map0" to
	 * "map2"; readEnvironment defaults slot 0 to 1 and the rest to 0.
	 */
	public static int[] g_npPlayerInfo = new int[G.PLAYER_MAX];
	public static int[] g_npLocationInfo = new int[G.MAP_MAX];
	
	public static String[] g_strMap = { "earth", "moon", "volcano" };
	public static String[] g_strPlayer = { "basicman", "basicwoman", "gangnam" };
	
	protected static SoundEngine _sndEngine;
	protected static GameActivity _activity;
	
	/**
	 * Set by init; stopSound checks it so that it can be called before the sound engine exists.
	 */
	protected static boolean bInitialized = false;
	public static void init( )
	{
		CGSize size = CCDirector.sharedDirector().winSize();
		
		realCenterPos 		= CGPoint.ccp( size.width / 2.0f, size.height / 2.0f );
		// Scale follows the width only; for example, a 640x1136 window gives fScale 2.0, so the
		// design height fills 960 pixels.
		fScale 				= size.width / G.SUPPOSED_WIN_WIDTH;
		supposedSize 		= CGSize.make( G.SUPPOSED_WIN_WIDTH, G.SUPPOSED_WIN_HEIGHT );
		supposedCenterPos 	= CGPoint.ccp( supposedSize.width / 2.0f, supposedSize.height / 2.0f ); 		
		// Half the leftover height centers the scaled design area vertically: (1136 - 480 * 2) / 2
		// = 88 for the window above.
		fTopMargin = (size.height - G.SUPPOSED_WIN_HEIGHT * fScale) / 2;
		
		_sndEngine = SoundEngine.sharedEngine();
		_activity = GameActivity.app;
		
		// Every init starts with sound enabled.
		g_bSoundOn = true;
		bInitialized = true;
		
		_sndEngine.preloadSound( _activity, R.raw.gamebg );
	}
	
	/**
	 * Converts a design-space rectangle into Android layout params by multiplying each value by
	 * fScale; with fScale 2, (10, 20, 100, 50) gives a 200x100 view at left 20, top 40, with no
	 * fTopMargin added.
	 */
	public static RelativeLayout.LayoutParams getLayoutParams( int l, int t, int w, int h )
	{
		RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams( (int)(w * fScale), (int)(h * fScale) );
		r.setMargins((int)(l * fScale), (int)(t * fScale), 0, 0 );
		return r;
	}
	public static CGPoint getSupposedPoint( CGPoint pt )
	{
		return CGPoint.make( pt.x / fScale, pt.y / fScale );
	}
	/**
	 * Offsets from the design center (160, 240), so (10, -20) gives (170, 220).
	 */
	public static CGPoint getPosWithCenter( int x, int y )
	{
		return CGPoint.ccpAdd( G.supposedCenterPos, CGPoint.ccp(x, y) );
	}
	
	/**
	 * Releases every sound and effect already loaded before playing, so only this sound keeps
	 * playing; engine exceptions are printed, not rethrown.
	 */
	public static void loadSound(int resId, boolean loop)
	{
		G.stopSound();		
		try{
			_sndEngine.preloadSound( _activity, resId );
			_sndEngine.playSound( _activity, resId, loop);
		}
		catch(Exception e){
			e.printStackTrace();
		}
  	}
	public static boolean isSoundOn()
	{
		return g_bSoundOn;
	}
	public static void setSoundOn(boolean bFlag)
	{
		g_bSoundOn = bFlag;
	}
	/**
	 * Unlike the other overload, this leaves earlier sounds playing; music plays once without
	 * looping, and any type other than BACKMUSIC or EFFECTSOUND does nothing.
	 */
	public static void loadSound(int resId, int type) {
		try{
			if( type == G.BACKMUSIC){
				_sndEngine.preloadSound( _activity, resId );
				_sndEngine.playSound( _activity, resId, false);
			}
			else if( type == G.EFFECTSOUND ){
				_sndEngine.preloadEffect(_activity, resId);
				_sndEngine.playEffect(_activity, resId);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
  	}
	public static void stopSound() {
		if( G.bInitialized ){
			_sndEngine.realesAllSounds();
			_sndEngine.realesAllEffects();
		}
	}
	public static void pauseSound() {
		_sndEngine.pauseSound();
	}
	public static void resumeSound() {
		_sndEngine.resumeSound();
	}
    /**
     * With the ratio 32, the point (64, 96) becomes (2, 3) meters, and toPixels maps it back.
     */
    public static Vector2 toMeters(CGPoint point) { return new Vector2( point.x / g_fPTM_Ratio, point.y / g_fPTM_Ratio ); }
    public static CGPoint toPixels(Vector2 vec) { return CGPoint.ccpMult( CGPoint.ccp(vec.x, vec.y), g_fPTM_Ratio); }
    
	/**
	 * Always resets the current player and map selection to 0. Missing keys read as 0, except
	 * player0 and map0, which read as 1 (unlocked).
	 */
	public static void readEnvironment()
	{
		int i;
		
		g_nCurPlayerIdx  = 0;
		g_nCurLocationIdx = 0;

		// Missing keys fall back to the defaults given below, so on a first run only slot 0 of
		// each array is 1.
		SharedPreferences settings = _activity.getPreferences( Context.MODE_PRIVATE );
		if( settings != null )
		{
			g_nDeepest		= settings.getInt( "deepest", 0 );
			g_nShortest		= settings.getInt( "shortest", 0 );
			g_nGamesPlayed	= settings.getInt( "gamesplayed", 0 );

			for( i = 0; i < G.PLAYER_MAX; i++ )
			{
				g_npPlayerInfo[i] = settings.getInt( String.format("player%d", i), i == 0 ? 1 : 0 );
			}
			for( i = 0; i < G.MAP_MAX; i++ )
			{
				g_npLocationInfo[i] = settings.getInt( String.format("map%d", i), i == 0 ? 1 : 0 );
			}
		}
		else
		{
			g_nDeepest		= 0;
			g_nShortest		= 0;
			g_nGamesPlayed	= 0;

			for( i = 0; i < G.PLAYER_MAX; i++ )
			{
				g_npPlayerInfo[i] = 0;
			}
			g_npPlayerInfo[0] = 1;
			for( i = 0; i < MAP_MAX; i++ )
			{
				g_npLocationInfo[i] = 0;
			}
			g_npLocationInfo[0] = 1;
		}
	}
	
	/**
	 * Writes the same keys that readEnvironment reads, so both sides must be renamed together;
	 * commit writes synchronously before it returns.
	 */
	public static void writeEnvironment()
	{
		int i;
		SharedPreferences settings = _activity.getPreferences( Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt( "deepest", g_nDeepest );
		editor.putInt( "shortest", g_nShortest );
		editor.putInt( "gamesplayed", g_nGamesPlayed );

		for( i = 0; i < G.PLAYER_MAX; i++ )
		{
			editor.putInt( String.format("player%d", i), g_npPlayerInfo[i] );
		}
		for( i = 0; i < G.MAP_MAX; i++ )
		{
			editor.putInt( String.format("map%d", i), g_npLocationInfo[i] );
		}
		
		editor.commit();
	}
}
