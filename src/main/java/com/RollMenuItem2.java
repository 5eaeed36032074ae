/*
 * Extends RollMenuItem with a second pair of rings that spin the opposite way, so the button shows
 * two counter-rotating rings over its base images. The constructor lets the parent add the first
 * pair and then adds the second pair. The selected and unselected overrides call the parent first
 * and then switch the second pair. The content size is overwritten with the second normal ring's
 * size.
 */
package com;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

class RollMenuItem2 extends RollMenuItem {
	
	protected CCNode normalRollImage2_;
	protected CCNode selectedRollImage2_;
	
	/**
	 * Uses the same replace-and-add steps as the parent's setters, but turns -10 degrees per
	 * second, against the first ring.
	 */
	public void setNormalRollImage2(CCNode image) {
		image.setAnchorPoint(0.5f, 0.5f);
		image.setVisible(true);
		
		if (this.normalRollImage2_ != null) {
			normalRollImage2_.stopAllActions();
			this.removeChild(normalRollImage2_, true);
		}
		
		normalRollImage2_ = image;
		normalRollImage2_.runAction(CCRepeatForever.action(CCRotateBy.action(1.0f, -10)));
		normalRollImage2_.setPosition( normalRollImage2_.getContentSize().width / 2, normalRollImage2_.getContentSize().height / 2 );
		this.addChild(normalRollImage2_);
	}
	public CCNode getNormalRollImage2() {
		return normalRollImage2_;
	}
	
	public void setSelectedRollImage2(CCNode image) {
		image.setAnchorPoint(0.5f, 0.5f);
		// Hidden at first; only selected() shows it.
		image.setVisible(false);
		
		if (selectedRollImage2_ != null) {
			selectedRollImage2_.stopAllActions();
			this.removeChild(selectedRollImage2_, true);
		}
		
		selectedRollImage2_ = image;
		selectedRollImage2_.runAction(CCRepeatForever.action(CCRotateBy.action(1.0f, -10)));
		selectedRollImage2_.setPosition( selectedRollImage2_.getContentSize().width / 2, selectedRollImage2_.getContentSize().height / 2 );
		this.addChild(selectedRollImage2_);
		
	}
	
	public CCNode getSelectedRollImage2() {
		return selectedRollImage2_;
	}
	protected RollMenuItem2( CCSprite normalSprite, CCSprite selectedSprite,
			CCSprite disabledSprite, CCSprite normalRSprite, CCSprite selectedRSprite, CCSprite normalRSprite2, CCSprite selectedRSprite2, CCNode target, String selector) {
		// The parent constructor runs first and sets up the base images and the first ring pair,
		// along with their content size.
		super(normalSprite, selectedSprite, disabledSprite, normalRSprite, selectedRSprite, target,
				selector);
		
		this.setNormalRollImage2(normalRSprite2);
		this.setSelectedRollImage2(selectedRSprite2);
		
		// Replaces the size the parent set, so the item's box now matches the second ring rather
		// than the first.
		CGSize size = this.normalRollImage2_.getContentSize();
        this.setContentSize(size);
	}
	public static RollMenuItem2 item( String normalI, String selectedI, String disabledI, String normalRI, String selectedRI, String normalRI2, String selectedRI2, CCNode t, String sel )
	{
		return new RollMenuItem2(
				CCSprite.sprite(normalI),
				CCSprite.sprite(selectedI),
				(disabledI == null) ? null : CCSprite.sprite(disabledI),
						CCSprite.sprite(normalRI),
						CCSprite.sprite(selectedRI),
						CCSprite.sprite(normalRI2),
						CCSprite.sprite(selectedRI2),
				t,
				sel
		);
	}
	/**
	 * The variant without a disabled image.
	 */
	public static RollMenuItem2 item( String normalI, String selectedI, String normalRI, String selectedRI, String normalRI2, String selectedRI2, CCNode t, String sel )
	{
		return new RollMenuItem2(
				CCSprite.sprite(normalI),
				CCSprite.sprite(selectedI),
				null,
						CCSprite.sprite(normalRI),
						CCSprite.sprite(selectedRI),
						CCSprite.sprite(normalRI2),
						CCSprite.sprite(selectedRI2),
				t,
				sel
		);
	}
	@Override
	public void selected( )
	{
		// super.selected() already swaps the base images and the first ring pair, so one call
		// updates all three layers.
		super.selected();
		normalRollImage2_.setVisible(false);
		selectedRollImage2_.setVisible(true);
	}
	@Override
	public void unselected( )
	{
		super.unselected();
		normalRollImage2_.setVisible(true);
		selectedRollImage2_.setVisible(false);
	}
}
