// Stand-in for the cocos2d-android engine (not served by any registry): the engine's view. The
// renderer is not rebuilt, so it draws nothing; it hands its touches to the touch dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
    }
}
