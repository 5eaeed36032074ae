// Stand-in for the cocos2d-android engine (not served by any registry): hides a node at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCHide extends CCFiniteTimeAction {
    protected CCHide() {
        super(0);
    }

    public static CCHide action() {
        return new CCHide();
    }

    @Override
    public void update(float t) {
        target.setVisible(false);
    }
}
