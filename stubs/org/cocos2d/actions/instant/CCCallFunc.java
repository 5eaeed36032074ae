// Stand-in for the cocos2d-android engine (not served by any registry): calls target.selector()
// at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.utils.Reflect;

import java.lang.reflect.Method;

public class CCCallFunc extends CCFiniteTimeAction {
    private final Object callee;
    private final Method method;

    protected CCCallFunc(Object callee, String selector) {
        super(0);
        this.callee = callee;
        method = Reflect.method(callee, selector);
    }

    public static CCCallFunc action(Object callee, String selector) {
        return new CCCallFunc(callee, selector);
    }

    @Override
    public void update(float t) {
        Reflect.call(method, callee);
    }
}
