// Stand-in for the cocos2d-android engine (not served by any registry): an action that the
// action manager steps on its target node.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void startWithTarget(CCNode node) {
        target = node;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
