// Stand-in for the cocos2d-android engine (not served by any registry): steps the actions of
// running nodes as the director's frames pass.
package org.cocos2d.actions;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();

    private final Map<CCNode, List<CCAction>> targets = new LinkedHashMap<>();
    private final Set<CCNode> paused = Collections.newSetFromMap(new WeakHashMap<>());

    public static CCActionManager sharedManager() {
        return shared;
    }

    public void addAction(CCAction action, CCNode target) {
        targets.computeIfAbsent(target, t -> new ArrayList<>()).add(action);
        action.startWithTarget(target);
    }

    public void removeAllActions(CCNode target) {
        List<CCAction> actions = targets.remove(target);
        if (actions != null)
            actions.clear();
    }

    public void pause(CCNode target) {
        paused.add(target);
    }

    public void resume(CCNode target) {
        paused.remove(target);
    }

    public void update(float dt) {
        for (Map.Entry<CCNode, List<CCAction>> e : new ArrayList<>(targets.entrySet())) {
            if (!e.getKey().isRunning() || paused.contains(e.getKey()))
                continue;
            List<CCAction> actions = e.getValue();
            for (CCAction a : new ArrayList<>(actions)) {
                if (!actions.contains(a))
                    continue;
                a.step(dt);
                if (a.isDone())
                    actions.remove(a);
            }
        }
    }
}
