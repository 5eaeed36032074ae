// Stand-in for the cocos2d-android engine (not served by any registry): runs one scene at a time
// and, about 60 times a second on the main looper, ticks the scheduler and the actions.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();
    private static final long FRAME_MILLIS = 16;

    private CCGLSurfaceView view;
    private CCScene runningScene;
    private Runnable frameLoop;

    public static CCDirector sharedDirector() {
        return shared;
    }

    /** Starts the frame loop for this view; a loop started for an earlier view stops. */
    public void attachInView(CCGLSurfaceView v) {
        view = v;
        Handler handler = new Handler(Looper.getMainLooper());
        frameLoop = new Runnable() {
            long last = SystemClock.uptimeMillis();

            @Override
            public void run() {
                if (frameLoop != this)
                    return;
                long now = SystemClock.uptimeMillis();
                float dt = (now - last) / 1000f;
                last = now;
                CCScheduler.sharedScheduler().tick(dt);
                CCActionManager.sharedManager().update(dt);
                handler.postDelayed(this, FRAME_MILLIS);
            }
        };
        handler.postDelayed(frameLoop, FRAME_MILLIS);
    }

    public CCGLSurfaceView getOpenGLView() {
        return view;
    }

    public Context getActivity() {
        return view.getContext();
    }

    /** The view's size in pixels, or the display's until the view is laid out. */
    public CGSize winSize() {
        if (view.getWidth() > 0)
            return CGSize.make(view.getWidth(), view.getHeight());
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        return CGSize.make(m.widthPixels, m.heightPixels);
    }

    /** A point on the view (y from the top) in the scenes' space (y from the bottom). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** The old scene leaves and is cleaned up; the new one enters at once. */
    public void replaceScene(CCScene scene) {
        // Here the swap is at once; cocos2d makes it at the start of the next frame.
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = scene;
        scene.onEnter();
    }

    public CCScene getRunningScene() {
        return runningScene;
    }
}
