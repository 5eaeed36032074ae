// Stand-in for the cocos2d-android engine (not served by any registry): hands the view's touches
// to the layers in priority order (lowest first). A layer whose began returns true gets the moves
// and the end of that touch; one that also swallows keeps it from the layers after it.
package org.cocos2d.events;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;

import java.util.ArrayList;
import java.util.List;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();

    private static final class Handler {
        final CCLayer delegate;
        final int priority;
        final boolean swallows;

        Handler(CCLayer delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final List<Handler> claimed = new ArrayList<>();

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
        removeDelegate(delegate);
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority <= priority)
            i++;
        handlers.add(i, new Handler(delegate, priority, swallowsTouches));
    }

    public void removeDelegate(CCLayer delegate) {
        handlers.removeIf(h -> h.delegate == delegate);
        claimed.removeIf(h -> h.delegate == delegate);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            claimed.clear();
            for (Handler h : new ArrayList<>(handlers)) {
                if (handlers.contains(h) && h.delegate.ccTouchesBegan(event)) {
                    claimed.add(h);
                    if (h.swallows)
                        break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            for (Handler h : new ArrayList<>(claimed))
                h.delegate.ccTouchesMoved(event);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            for (Handler h : new ArrayList<>(claimed))
                h.delegate.ccTouchesEnded(event);
            claimed.clear();
            break;
        default:
            break;
        }
        return true;
    }
}
