// Stand-in for the cocos2d-android engine (not served by any registry): repeats an action.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    protected CCRepeatForever(CCIntervalAction other) {
        this.other = other;
    }

    public static CCRepeatForever action(CCIntervalAction other) {
        return new CCRepeatForever(other);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        other.startWithTarget(node);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        // Restart drops leftover time; cocos2d carries it over.
        if (other.isDone())
            other.startWithTarget(target);
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
