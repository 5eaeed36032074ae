/*
 * Shows the screen where the player picks a map and a character before a round. The arrow buttons
 * step G.g_nCurLocationIdx and G.g_nCurPlayerIdx within their ranges and then call updateLocation
 * or updatePlayer. Those methods swap the preview images and hide the arrow at either end. Begin
 * replaces the scene with GameLayer.scene(), Menu returns to MainMenuScene, and the toggle flips
 * the global sound flag.
 */
package com;

import com.Game.GameLayer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class GoScene extends CCLayer 
{
	/**
	 * Kept as fields so that the update methods can swap previews and hide arrows after
	 * construction.
	 */
	CCMenuItemImage btnPrevMap, btnMap, btnNextMap, btnPrevPlayer, btnPlayer, btnNextPlayer;

	public static CCScene scene()
	{
	    CCScene scene = CCScene.node();
	    
		CCLayer layer = new GoScene();
	    
	    // add layer as a child to scene
	    scene.addChild(layer);
	    
	    return scene;
	}	
	
	protected GoScene( )
	{
		// Anchoring at the origin and scaling by fScale maps the 320x480 design space onto the
		// window, and fTopMargin centers it vertically.
		setAnchorPoint( 0f, 0f );
		setScale(G.fScale);
		setPosition(0f, G.fTopMargin);

		CCSprite bg = CCSprite.sprite("image/go/go_bg.png");
		bg.setPosition(
			G.supposedCenterPos
			);
		addChild(bg);	
		
		btnPrevMap	= CCMenuItemImage.item( "image/go/left_btn.png", 	"image/go/left_btn_down.png", this, "onPrevMap");
		btnPrevMap.setPosition(-94, 59);

		// The preview items get no target or selector, so tapping them does nothing;
		// updateLocation and updatePlayer replace the images set here.
		btnMap		= CCMenuItemImage.item( "image/go/earth_preview.png", "image/go/earth_preview.png" );
		btnMap.setPosition(0, 64);
		
		btnNextMap		= CCMenuItemImage.item( "image/go/right_btn.png", 	"image/go/right_btn_down.png", this, "onNextMap");
		btnNextMap.setPosition(95, 59);
		
		btnPrevPlayer	= CCMenuItemImage.item( "image/go/left_btn.png", 	"image/go/left_btn_down.png", this, "onPrevPlayer");
		btnPrevPlayer.setPosition(-94, -73);

		btnPlayer		= CCMenuItemImage.item( "image/character/basicman/basicman_fly1.png", 	"image/character/basicman/basicman_fly1.png" );
		btnPlayer.setPosition(0, -68);
		btnPlayer.setScale( 0.6f );
		
		btnNextPlayer	= CCMenuItemImage.item( "image/go/right_btn.png", 	"image/go/right_btn_down.png", this, "onNextPlayer");
		btnNextPlayer.setPosition(95, -73);
		
		CCMenuItemImage btnBegin	= CCMenuItemImage.item( "image/go/begin_btn.png", 	"image/go/begin_btn_down.png", this, "onBegin");
		btnBegin.setPosition(0, -190);

		CCMenuItemImage btnMenu	= CCMenuItemImage.item( "image/go/menu_btn.png", 	"image/go/menu_btn_down.png", this, "onMenu");
		btnMenu.setPosition(-116, 200);
		
		CCMenuItemImage btnSoundOn	= CCMenuItemImage.item( "image/main/sound_on.png", 	"image/main/sound_on.png" );
		CCMenuItemImage btnSoundOff	= CCMenuItemImage.item( "image/main/sound_off.png", "image/main/sound_off.png" );
		// Index 0 shows sound on and index 1 sound off, so the toggle is set to match the current
		// flag before it is displayed.
		CCMenuItemToggle btnSound = CCMenuItemToggle.item( this, "onSound", btnSoundOn, btnSoundOff );
	    if(G.isSoundOn())
	    	btnSound.setSelectedIndex(0);
	    else
	    	btnSound.setSelectedIndex(1);
	    btnSound.setPosition(120, 210);
	    
		// The item positions above are offsets from the menu, which sits at the design center.
		CCMenu menu = CCMenu.menu( btnPrevMap, btnMap, btnNextMap, btnPrevPlayer, btnPlayer, btnNextPlayer, btnBegin, btnMenu, btnSound);
		menu.setPosition(G.supposedCenterPos);
		addChild(menu);

		// These run after the buttons exist because they use the button fields; they show whatever
		// indices were current on entry, not always the first entries.
		updateLocation();
		updatePlayer();
	}
	
	void updateLocation( )
	{
		if( G.g_nCurLocationIdx == 0 )
			btnPrevMap.setVisible( false );
		else
			btnPrevMap.setVisible( true );
		// With MAP_MAX 3, index 0 hides the left arrow and index 2 hides the right one.
		if( G.g_nCurLocationIdx == G.MAP_MAX - 1 )
			btnNextMap.setVisible( false );
		else
			btnNextMap.setVisible( true );
		
		// Index 1 gives "image/go/moon_preview.png"; separate sprites are created for the normal
		// and selected states.
		String strImg = String.format("image/go/%s_preview.png", G.g_strMap[G.g_nCurLocationIdx] );
		
		CCSprite normalImage = CCSprite.sprite( strImg );
		CCSprite selectedImage = CCSprite.sprite( strImg );
		btnMap.setNormalImage( normalImage );
		btnMap.setSelectedImage( selectedImage );
	}
	public void onPrevMap( Object sender )
	{
		if( G.g_nCurLocationIdx > 0 )
		{
			G.g_nCurLocationIdx--;
			updateLocation( );
		}
	}
	public void onNextMap( Object sender )
	{
		if( G.g_nCurLocationIdx < G.MAP_MAX - 1 )
		{
			G.g_nCurLocationIdx++;
			updateLocation( );
		}
	}
	
	void updatePlayer( )
	{
		if( G.g_nCurPlayerIdx == 0 )
			btnPrevPlayer.setVisible( false );
		else
			btnPrevPlayer.setVisible( true );
		// only players with a name in g_strPlayer have images
		if( G.g_nCurPlayerIdx >= G.g_strPlayer.length - 1 )
			btnNextPlayer.setVisible( false );
		else
			btnNextPlayer.setVisible( true );
		
		// Index 2 gives "image/character/gangnam/gangnam_fly1.png".
		String strImg = String.format("image/character/%s/%s_fly1.png", G.g_strPlayer[G.g_nCurPlayerIdx], G.g_strPlayer[G.g_nCurPlayerIdx] );
		
		CCSprite normalImage = CCSprite.sprite( strImg );
		CCSprite selectedImage = CCSprite.sprite( strImg );
		btnPlayer.setNormalImage( normalImage );
		btnPlayer.setSelectedImage( selectedImage );
	}
	public void onPrevPlayer( Object sender )
	{
		if( G.g_nCurPlayerIdx > 0 )
		{
			G.g_nCurPlayerIdx--;
			updatePlayer( );
		}
	}
	public void onNextPlayer( Object sender )
	{
		if( G.g_nCurPlayerIdx < G.g_strPlayer.length - 1 )
		{
			G.g_nCurPlayerIdx++;
			updatePlayer( );
		}
	}
	
	public void onBegin( Object sender )
	{
		CCDirector.sharedDirector().replaceScene( GameLayer.scene() );
	}
	
	public void onMenu( Object sender )
	{
		CCDirector.sharedDirector().replaceScene( MainMenuScene.scene() );
	}
	
	public void onSound(Object sender) {
		// Only the flag changes here, because the toggle item switches its own image; pausing
		// rather than stopping lets the music continue when sound is turned back on.
		G.setSoundOn( !G.isSoundOn());
		if(!G.isSoundOn())
			G.pauseSound();
		else
			G.resumeSound();
	}	
}
