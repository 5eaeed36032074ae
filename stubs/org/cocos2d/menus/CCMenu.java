// Stand-in for the cocos2d-android engine (not served by any registry): a layer of menu items
// that takes a touch on a visible item before other layers, and activates the item on release.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
    public static final int kCCMenuTouchPriority = -128;

    private CCMenuItem selectedItem;

    protected CCMenu(CCMenuItem... items) {
        for (CCMenuItem item : items)
            addChild(item);
        setIsTouchEnabled(true);
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, kCCMenuTouchPriority, true);
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint p = convertToNodeSpace(
                CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
        for (CCNode child : children)
            if (child.getVisible() && CGRect.containsPoint(child.getBoundingBox(), p))
                return (CCMenuItem) child;
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem = itemForTouch(event);
        if (selectedItem == null)
            return false;
        selectedItem.selected();
        return true;
    }

    /**
     * ccTouchesMoved is not overridden, so the selected item stays fixed while the finger moves,
     * unlike the engine's menu; here the item is activated only if the release lands on it.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem;
        selectedItem = null;
        if (item != null) {
            item.unselected();
            if (itemForTouch(event) == item)
                item.activate();
        }
        return true;
    }
}
