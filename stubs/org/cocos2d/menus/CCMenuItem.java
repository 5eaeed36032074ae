// Stand-in for the cocos2d-android engine (not served by any registry): a menu button that
// calls target.selector(Object sender) when activated.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.Reflect;

import java.lang.reflect.Method;

public class CCMenuItem extends CCNode {
    protected final Object targetCallback;
    protected final Method invocation;
    protected boolean isSelected;

    protected CCMenuItem(Object target, String selector) {
        setAnchorPoint(0.5f, 0.5f);
        targetCallback = target;
        invocation = selector == null ? null : Reflect.method(target, selector, Object.class);
    }

    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }

    /**
     * Never disabled here; cocos2d activates only enabled items.
     */
    public void activate() {
        if (invocation != null)
            Reflect.call(invocation, targetCallback, this);
    }
}
