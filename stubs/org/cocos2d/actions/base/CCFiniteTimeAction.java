// Stand-in for the cocos2d-android engine (not served by any registry): an action that lasts
// a given time; update(t) sees the part done, from 0 to 1 (an instant action sees 1 at once).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    protected float elapsed;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    public void update(float t) {
    }
}
