// Stand-in for the cocos2d-android engine (not served by any registry): an action over time;
// made by action(d), it only waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCIntervalAction extends CCFiniteTimeAction {
    protected CCIntervalAction(float duration) {
        super(duration);
    }

    public static CCIntervalAction action(float duration) {
        return new CCIntervalAction(duration);
    }
}
