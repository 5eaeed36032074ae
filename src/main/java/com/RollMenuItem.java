/*
 * A menu button that layers a continuously rotating ring over the usual CCMenuItemImage states.
 * Two ring nodes, one for the normal state and one for the pressed state, are added as children
 * and spun forever. selected and unselected swap which ring is visible, along with the base
 * images. The item's content size is then taken from the normal ring, so the item's box matches
 * the ring.
 */
package com;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

class RollMenuItem extends CCMenuItemImage {
	
	protected CCNode normalRollImage_;
	protected CCNode selectedRollImage_;
	
	/**
	 * Replacing a ring stops the old ring's actions and removes it with cleanup before the new one
	 * is added; the normal ring always starts visible.
	 */
	public void setNormalRollImage(CCNode image) {
		image.setAnchorPoint(0.5f, 0.5f);
		image.setVisible(true);
		
		if (this.normalRollImage_ != null) {
			normalRollImage_.stopAllActions();
			this.removeChild(normalRollImage_, true);
		}
		
		normalRollImage_ = image;
		// Turns 10 degrees each second, with no end.
		normalRollImage_.runAction(CCRepeatForever.action(CCRotateBy.action(1.0f, 10)));
		// Centers the ring in its own box, and because the constructor then sizes the item to the
		// normal ring, the ring sits in the middle of the item.
		normalRollImage_.setPosition( normalRollImage_.getContentSize().width / 2, normalRollImage_.getContentSize().height / 2 );
		this.addChild(normalRollImage_);
	}
	public CCNode getNormalRollImage() {
		return normalRollImage_;
	}
	
	public void setSelectedRollImage(CCNode image) {
		image.setAnchorPoint(0.5f, 0.5f);
		// Starts hidden until selected() shows it.
		image.setVisible(false);
		
		if (selectedRollImage_ != null) {
			selectedRollImage_.stopAllActions();
			this.removeChild(selectedRollImage_, true);
		}
		
		selectedRollImage_ = image;
		selectedRollImage_.runAction(CCRepeatForever.action(CCRotateBy.action(1.0f, 10)));
		selectedRollImage_.setPosition( selectedRollImage_.getContentSize().width / 2, selectedRollImage_.getContentSize().height / 2 );
		this.addChild(selectedRollImage_);
		
	}
	
	public CCNode getSelectedRollImage() {
		return selectedRollImage_;
	}
	protected RollMenuItem( CCSprite normalSprite, CCSprite selectedSprite,
			CCSprite disabledSprite, CCSprite normalRSprite, CCSprite selectedRSprite, CCNode target, String selector) {
		super(normalSprite, selectedSprite, disabledSprite, target,
				selector);
		
		// Both rings have to be set before normalRollImage_ is read below, or that field would
		// still be null.
		this.setNormalRollImage(normalRSprite);
		this.setSelectedRollImage(selectedRSprite);
		
		CGSize size = this.normalRollImage_.getContentSize();
        this.setContentSize(size);
	}
	public static RollMenuItem item( String normalI, String selectedI, String disabledI, String normalRI, String selectedRI, CCNode t, String sel )
	{
		return new RollMenuItem(
				CCSprite.sprite(normalI),
				CCSprite.sprite(selectedI),
				(disabledI == null) ? null : CCSprite.sprite(disabledI),
						CCSprite.sprite(normalRI),
						CCSprite.sprite(selectedRI),
				t,
				sel
		);
	}
	/**
	 * Same as the factory above, but with no disabled image.
	 */
	public static RollMenuItem item( String normalI, String selectedI, String normalRI, String selectedRI, CCNode t, String sel )
	{
		return new RollMenuItem(
				CCSprite.sprite(normalI),
				CCSprite.sprite(selectedI),
				null,
						CCSprite.sprite(normalRI),
						CCSprite.sprite(selectedRI),
				t,
				sel
		);
	}
	@Override
	public void selected( )
	{
		super.selected();
		normalRollImage_.setVisible(false);
		selectedRollImage_.setVisible(true);
	}
	@Override
	public void unselected( )
	{
		super.unselected();
		normalRollImage_.setVisible(true);
		selectedRollImage_.setVisible(false);
	}
}
