/*
 * Builds the title screen: a background and one rolling Go button in the same scaled design space
 * as the other scenes, with looping music started when the scene is created. Tapping Go opens
 * GoScene and hides the activity's ad view.
 */
package com;

import com.backbonegamefull.chiquititasfallfanjogos.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class MainMenuScene extends CCLayer 
{
	public static CCScene scene()
	{
	    CCScene scene = CCScene.node();
	    
		CCLayer layer = new MainMenuScene();
	    
	    // add layer as a child to scene
	    scene.addChild(layer);
	    
	    return scene;
	}	
	
	protected MainMenuScene()
	{
		setAnchorPoint( 0f, 0f );
		setScale(G.fScale);
		setPosition(0f, G.fTopMargin);

		CCSprite bg = CCSprite.sprite("image/main/main_bg.png");
		bg.setPosition(
			G.supposedCenterPos
			);
		addChild(bg);
		
		RollMenuItem2 btnGo		= RollMenuItem2.item( "image/main/go_btn.png", 	"image/main/go_btn_down.png", "image/main/go_btn_frame0.png", "image/main/go_btn_frame0_down.png", "image/main/go_btn_frame1.png", "image/main/go_btn_frame1_down.png", this, "onGo");
		btnGo.setPosition(0, -30);
		btnGo.setScale( 0.8f );
		
		CCMenu menu = CCMenu.menu(btnGo);
		menu.setPosition(G.supposedCenterPos);
		addChild(menu);
		
		G.loadSound( R.raw.bgm, true );
		// Each loadSound call first releases the sounds already loaded, so after these two lines
		// only gamebg keeps looping.
		G.loadSound( R.raw.gamebg, true );
	}
	
	
	public void onGo(Object sender) 
	{
		CCDirector.sharedDirector().replaceScene( GoScene.scene() );
		GameActivity.app.setHideAdView( true );
	}	
}
