// Stand-in for the cocos2d-android engine (not served by any registry): shows a node at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCShow extends CCFiniteTimeAction {
    protected CCShow() {
        super(0);
    }

    public static CCShow action() {
        return new CCShow();
    }

    @Override
    public void update(float t) {
        target.setVisible(true);
    }
}
