/*
 * Drives the main menu and GoScene with taps in design units, and checks the static selection,
 * sound and statistics fields in G that the scenes change. Each test launches a fresh GameActivity
 * through GameTestBase. G.g_nCurLocationIdx and G.g_nCurPlayerIdx pick the map and the character,
 * and G.writeEnvironment and G.readEnvironment carry the statistics across activity starts.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.backbonegamefull.chiquititasfallfanjogos.R;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends GameTestBase {
    private static void assertShows(CCMenuItemImage item, String image) {
        assertSame(CCTextureCache.sharedTextureCache().addImage(image), ((CCSprite) item.getNormalImage()).getTexture());
    }

    @Test
    public void startRunsTheMainMenuWithLoopedMusicAndTheBanner() {
        // On the 640x1136 screen, the 320x480 design scales by 640/320 = 2; 480 x 2 = 960 leaves
        // 176 points, and half of them, 88, form the top margin.
        assertEquals(2f, G.fScale, 0);
        assertEquals(88f, G.fTopMargin, 0);
        assertTrue(layer() instanceof MainMenuScene);
        // The activity's start plays the gamebg track on a loop.
        assertEquals(Integer.valueOf(R.raw.gamebg), SoundEngine.sharedEngine().getPlayingSound());
        assertTrue(SoundEngine.sharedEngine().isLooping());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(1, G.g_npPlayerInfo[0]);
        assertEquals(1, G.g_npLocationInfo[0]);
    }

    @Test
    public void pressingGoShowsItsPressedOverlaysAndReleasingOpensGoScene() {
        // The Go item is the first item of the menu, which is the layer's second child.
        RollMenuItem2 go = (RollMenuItem2) layer().getChildren().get(1).getChildren().get(0);
        // Pressing without releasing shows both selected overlays and hides both normal ones.
        touch(MotionEvent.ACTION_DOWN, 160, 210);
        assertTrue(go.selectedRollImage_.getVisible() && go.selectedRollImage2_.getVisible());
        assertFalse(go.normalRollImage_.getVisible() || go.normalRollImage2_.getVisible());
        touch(MotionEvent.ACTION_UP, 160, 210);
        assertTrue(layer() instanceof GoScene);
        // The banner is hidden while GoScene runs.
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
    }

    @Test
    public void mapArrowsStepThroughTheMapsAndHideAtEachEnd() {
        GoScene go = openGoScene();
        // The map index starts at 0 with the previous arrow hidden. Index 1 previews moon and
        // index 2 previews volcano; index 2 is the last, so the next arrow hides there.
        assertFalse(go.btnPrevMap.getVisible());
        tap(255, 299);
        assertShows(go.btnMap, "image/go/moon_preview.png");
        tap(255, 299);
        assertEquals(2, G.g_nCurLocationIdx);
        assertFalse(go.btnNextMap.getVisible());
        assertShows(go.btnMap, "image/go/volcano_preview.png");
        tap(66, 299);
        assertEquals(1, G.g_nCurLocationIdx);
        assertTrue(go.btnPrevMap.getVisible() && go.btnNextMap.getVisible());
    }

    @Test
    public void characterArrowsStepThroughTheCharactersAndHideAtEachEnd() {
        GoScene go = openGoScene();
        assertFalse(go.btnPrevPlayer.getVisible());
        // Two next taps reach gangnam at index 2, the last character; one step back shows
        // basicwoman at index 1.
        tap(255, 167);
        tap(255, 167);
        assertEquals(2, G.g_nCurPlayerIdx);
        assertFalse(go.btnNextPlayer.getVisible());
        assertShows(go.btnPlayer, "image/character/gangnam/gangnam_fly1.png");
        tap(66, 167);
        assertShows(go.btnPlayer, "image/character/basicwoman/basicwoman_fly1.png");
        assertTrue(go.btnPrevPlayer.getVisible() && go.btnNextPlayer.getVisible());
    }

    @Test
    public void selectionStaysWithinTheNamedMapsAndCharacters() {
        GoScene go = openGoScene();
        // The handlers are called with a null sender. At index 0 the previous handlers keep 0, and
        // PLAYER_MAX next calls end on the last map and the last character.
        go.onPrevMap(null);
        go.onPrevPlayer(null);
        assertEquals(0, G.g_nCurLocationIdx + G.g_nCurPlayerIdx);
        for (int i = 0; i < G.PLAYER_MAX; i++) {
            go.onNextMap(null);
            go.onNextPlayer(null);
        }
        assertEquals(G.MAP_MAX - 1, G.g_nCurLocationIdx);
        assertEquals(G.g_strPlayer.length - 1, G.g_nCurPlayerIdx);
    }

    @Test
    public void soundToggleFlipsTheFlagPausesAndResumesTheMusic() {
        openGoScene();
        // The sound toggle is the ninth item of the menu, and its index 1 is the off state.
        CCMenuItemToggle toggle = (CCMenuItemToggle) layer().getChildren().get(1).getChildren().get(8);
        tap(280, 450);
        assertFalse(G.isSoundOn());
        assertTrue(SoundEngine.sharedEngine().isPaused());
        assertEquals(1, toggle.getSelectedIndex());
        tap(280, 450);
        assertTrue(G.isSoundOn());
        assertFalse(SoundEngine.sharedEngine().isPaused());
        assertEquals(0, toggle.getSelectedIndex());
    }

    @Test
    public void menuButtonGoesBackToTheMainMenu() {
        openGoScene();
        tap(44, 440);
        assertTrue(layer() instanceof MainMenuScene);
    }

    @Test
    public void savedStatsComeBackWhenTheActivityStartsAgain() {
        G.g_nDeepest = 42;
        G.g_nShortest = 7;
        G.g_nGamesPlayed = 3;
        G.writeEnvironment();
        // Zeroing the fields shows that the new activity's start reads the saved values back.
        G.g_nDeepest = G.g_nShortest = G.g_nGamesPlayed = 0;
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(42, G.g_nDeepest);
        assertEquals(7, G.g_nShortest);
        assertEquals(3, G.g_nGamesPlayed);
    }

    @Test
    public void loadSoundPlaysMusicOnceAnEffectOrNothing() {
        SoundEngine engine = SoundEngine.sharedEngine();
        // Stops the music started at launch so that nothing is playing. Mode 0 plays nothing,
        // BACKMUSIC plays once without looping, and EFFECTSOUND plays as an effect.
        G.stopSound();
        G.loadSound(R.raw.bgm, 0);
        assertNull(engine.getPlayingSound());
        assertNull(engine.getPlayedEffect());
        G.loadSound(R.raw.bgm, G.BACKMUSIC);
        assertEquals(Integer.valueOf(R.raw.bgm), engine.getPlayingSound());
        assertFalse(engine.isLooping());
        G.loadSound(R.raw.gamebg, G.EFFECTSOUND);
        assertEquals(Integer.valueOf(R.raw.gamebg), engine.getPlayedEffect());
    }
}
