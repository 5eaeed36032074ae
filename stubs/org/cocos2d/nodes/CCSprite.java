// Stand-in for the cocos2d-android engine (not served by any registry): a node that shows a
// texture; its content size is the texture rect's.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
    protected CCTexture2D texture;
    protected boolean flipX;

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCSprite sprite(String filepath) {
        CCSprite s = new CCSprite();
        CCTexture2D t = CCTextureCache.sharedTextureCache().addImage(filepath);
        s.setTexture(t);
        s.setTextureRect(CGRect.make(0, 0, t.getContentSize().width, t.getContentSize().height));
        return s;
    }

    public void setTexture(CCTexture2D t) {
        texture = t;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTextureRect(CGRect rect) {
        setContentSize(rect.size);
    }

    public void setFlipX(boolean flip) {
        flipX = flip;
    }
}
