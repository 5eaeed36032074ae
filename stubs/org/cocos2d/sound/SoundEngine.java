// Stand-in for the cocos2d-android engine (not served by any registry): the engine's sound. The
// real one plays through the speaker; this one keeps which raw resources are loaded, which sound
// plays, looped or not, paused or not, and which effect played last.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class SoundEngine {
    private static final SoundEngine shared = new SoundEngine();

    private final Set<Integer> sounds = new HashSet<>();
    private final Set<Integer> effects = new HashSet<>();
    private Integer playingSound, playedEffect;
    private boolean looping, paused;

    public static SoundEngine sharedEngine() {
        return shared;
    }

    private static void load(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            in.read();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void preloadSound(Context context, int resId) {
        if (sounds.add(resId))
            load(context, resId);
    }

    public void playSound(Context context, int resId, boolean loop) {
        preloadSound(context, resId);
        playingSound = resId;
        looping = loop;
        paused = false;
    }

    public void pauseSound() {
        paused = playingSound != null;
    }

    public void resumeSound() {
        paused = false;
    }

    public void preloadEffect(Context context, int resId) {
        if (effects.add(resId))
            load(context, resId);
    }

    public void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        playedEffect = resId;
    }

    public void realesAllSounds() {
        sounds.clear();
        playingSound = null;
        paused = false;
    }

    public void realesAllEffects() {
        effects.clear();
        playedEffect = null;
    }

    public Integer getPlayingSound() {
        return playingSound;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isPaused() {
        return paused;
    }

    public Integer getPlayedEffect() {
        return playedEffect;
    }
}
