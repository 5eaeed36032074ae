// Stand-in for the cocos2d-android engine (not served by any registry): a node that takes
// touches through the touch dispatcher and accelerometer readings, in g, while it runs.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean isTouchEnabled, isAccelerometerEnabled;

    private final SensorEventListener accelerometer = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent e) {
            ccAccelerometerChanged(e.values[0] / SensorManager.GRAVITY_EARTH,
                    e.values[1] / SensorManager.GRAVITY_EARTH, e.values[2] / SensorManager.GRAVITY_EARTH);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static CCLayer node() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (enabled == isTouchEnabled)
            return;
        isTouchEnabled = enabled;
        if (isRunning())
            listenTouches(enabled);
    }

    public void setIsAccelerometerEnabled(boolean enabled) {
        if (enabled == isAccelerometerEnabled)
            return;
        isAccelerometerEnabled = enabled;
        if (isRunning())
            listenAccelerometer(enabled);
    }

    /**
     * Registers as a targeted delegate at priority 0 that never swallows; the engine's layer
     * registers as a standard delegate instead, which is sent moves and ends without first
     * claiming the touch in ccTouchesBegan.
     */
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    private void listenTouches(boolean on) {
        if (on)
            registerWithTouchDispatcher();
        else
            CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
    }

    private void listenAccelerometer(boolean on) {
        SensorManager sm = (SensorManager) CCDirector.sharedDirector().getActivity()
                .getSystemService(Context.SENSOR_SERVICE);
        if (on)
            sm.registerListener(accelerometer, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        else
            sm.unregisterListener(accelerometer);
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled)
            listenTouches(true);
        if (isAccelerometerEnabled)
            listenAccelerometer(true);
        super.onEnter();
    }

    @Override
    public void onExit() {
        if (isTouchEnabled)
            listenTouches(false);
        if (isAccelerometerEnabled)
            listenAccelerometer(false);
        super.onExit();
    }

    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
