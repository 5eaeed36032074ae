// Stand-in for the cocos2d-android engine (not served by any registry): the scene tree. It draws
// nothing; positions, scales and sizes serve the touch tests and the game's own layout.
package org.cocos2d.nodes;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;
import java.util.List;

public class CCNode {
    public static final int kCCNodeTagInvalid = -1;

    protected CGPoint position = CGPoint.ccp(0, 0);
    protected CGPoint anchorPoint = CGPoint.ccp(0, 0);
    protected CGSize contentSize = CGSize.make(0, 0);
    protected float scaleX = 1, scaleY = 1, rotation;
    protected boolean visible = true;
    protected boolean isRunning;
    protected int tag = kCCNodeTagInvalid;
    protected int zOrder;
    protected CCNode parent;
    protected final List<CCNode> children = new ArrayList<>();

    public void addChild(CCNode child) {
        addChild(child, child.zOrder, child.tag);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag);
    }

    /** Children are kept in z order; one added to a running node enters at once. */
    public void addChild(CCNode child, int z, int tag) {
        child.zOrder = z;
        child.tag = tag;
        child.parent = this;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
        if (isRunning)
            child.onEnter();
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.remove(child))
            return;
        if (isRunning)
            child.onExit();
        if (cleanup)
            child.cleanup();
        child.parent = null;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.removeChild(this, cleanup);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode c : children)
            if (c.tag == tag)
                return c;
        return null;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    /**
     * Only the running flag is set before recursing. The engine's onEnter also resumes the node's
     * scheduled selectors and actions, and its onExit pauses them, so here they keep running while
     * the node is off the scene.
     */
    public void onEnter() {
        isRunning = true;
        for (CCNode c : new ArrayList<>(children))
            c.onEnter();
    }

    public void onExit() {
        for (CCNode c : new ArrayList<>(children))
            c.onExit();
        isRunning = false;
    }

    /** Stops the actions and selectors of this node and its children. */
    public void cleanup() {
        stopAllActions();
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
        for (CCNode c : children)
            c.cleanup();
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.ccp(x, y);
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setTag(int t) {
        tag = t;
    }

    public int getTag() {
        return tag;
    }

    public void setContentSize(CGSize s) {
        contentSize = CGSize.make(s.width, s.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    /** The node's box in its parent's space. */
    public CGRect getBoundingBox() {
        // Rotation is left out of this box, whereas the engine builds it from the node's full
        // transform, so a rotated node keeps its unrotated box here.
        return CGRect.make(position.x - anchorPoint.x * contentSize.width * scaleX,
                position.y - anchorPoint.y * contentSize.height * scaleY,
                contentSize.width * scaleX, contentSize.height * scaleY);
    }

    /** A point in the scene's space, in this node's own space (rotation left aside). */
    public CGPoint convertToNodeSpace(CGPoint p) {
        CGPoint q = parent == null ? p : parent.convertToNodeSpace(p);
        return CGPoint.ccp((q.x - position.x) / scaleX + anchorPoint.x * contentSize.width,
                (q.y - position.y) / scaleY + anchorPoint.y * contentSize.height);
    }

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this);
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        CCScheduler.sharedScheduler().schedule(selector, this, interval);
    }

    public void unschedule(String selector) {
        CCScheduler.sharedScheduler().unschedule(selector, this);
    }
}
