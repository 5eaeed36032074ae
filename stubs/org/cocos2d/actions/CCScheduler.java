// Stand-in for the cocos2d-android engine (not served by any registry): calls each running
// node's scheduled selectors, method(float dt), as the director's frames pass.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.Reflect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CCScheduler {
    private static final CCScheduler shared = new CCScheduler();

    private static final class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    private final Map<CCNode, Map<String, Timer>> targets = new LinkedHashMap<>();

    public static CCScheduler sharedScheduler() {
        return shared;
    }

    /** A selector that is already scheduled on the target is not added again. */
    public void schedule(String selector, CCNode target, float interval) {
        // Scheduling the same selector again keeps the old interval in this stub; cocos2d instead
        // updates the existing timer's interval.
        targets.computeIfAbsent(target, t -> new LinkedHashMap<>()).computeIfAbsent(selector,
                s -> new Timer(Reflect.method(target, s, float.class), interval));
    }

    public void unschedule(String selector, CCNode target) {
        Map<String, Timer> timers = targets.get(target);
        if (timers != null)
            timers.remove(selector);
    }

    public void unscheduleAllSelectors(CCNode target) {
        targets.remove(target);
    }

    public void tick(float dt) {
        for (Map.Entry<CCNode, Map<String, Timer>> e : new ArrayList<>(targets.entrySet())) {
            if (!e.getKey().isRunning())
                continue;
            for (Timer t : new ArrayList<>(e.getValue().values())) {
                t.elapsed += dt;
                if (t.elapsed >= t.interval) {
                    Reflect.call(t.method, e.getKey(), t.elapsed);
                    t.elapsed = 0;
                }
            }
        }
    }
}
