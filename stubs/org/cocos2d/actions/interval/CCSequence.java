// Stand-in for the cocos2d-android engine (not served by any registry): runs actions one after
// another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private int index;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        // Duration stays 0 here; in cocos2d a sequence lasts as long as its actions together.
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        index = 0;
        actions[0].startWithTarget(node);
    }

    /** The action that ends in a step hands on to the next, which starts in the same step. */
    @Override
    public void step(float dt) {
        while (index < actions.length) {
            actions[index].step(dt);
            dt = 0;
            if (!actions[index].isDone())
                return;
            if (++index < actions.length)
                actions[index].startWithTarget(target);
        }
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }
}
