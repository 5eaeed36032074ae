package com;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.Game.GameLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts GameActivity as Android does, on a 640x1136 screen, and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h1136dp")
public abstract class GameTestBase {
    protected GameActivity activity;

    @Before
    public void launch() {
        // setup() runs onCreate through onResume, so G and the main menu are ready before each
        // test.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    protected int interstitialsShown() {
        return activity.interstitialAd.getShowCount();
    }

    /** The layer of the running scene. */
    protected static CCNode layer() {
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** A finger on the screen at a point given in 320x480 design units. */
    protected static void touch(int action, float x, float y) {
        // With scale 2 and top margin 88 on a 1136-pixel screen, design y 300 maps to 1136 - (600
        // + 88) = 448 pixels from the top.
        float screenY = CCDirector.sharedDirector().winSize().height - (y * G.fScale + G.fTopMargin);
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x * G.fScale, screenY, 0);
        CCDirector.sharedDirector().getOpenGLView().dispatchTouchEvent(e);
        // Returns the event to Android's pool once it has been dispatched.
        e.recycle();
    }

    protected static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected static void swipe(float x, float y, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y + dy);
        touch(MotionEvent.ACTION_UP, x, y + dy);
    }

    protected static void advance(float seconds) {
        // Moves the looper clock forward, running every frame posted within that time.
        ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    /** Lets frames pass until the condition holds, for at most the given time. */
    protected static boolean advanceUntil(BooleanSupplier condition, float seconds) {
        // Steps of 0.02 s. The condition is checked before each step and once more at the end, so
        // it may hold just as time runs out.
        for (float t = 0; t < seconds && !condition.getAsBoolean(); t += 0.02f)
            advance(0.02f);
        return condition.getAsBoolean();
    }

    protected static GoScene openGoScene() {
        // (160, 210) is Go on the main menu.
        tap(160, 210);
        return (GoScene) layer();
    }

    protected static GameLayer begin() {
        openGoScene();
        // (160, 50) is the start button of GoScene.
        tap(160, 50);
        return (GameLayer) layer();
    }
}
