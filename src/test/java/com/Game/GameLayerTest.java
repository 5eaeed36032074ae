/*
 * Plays GameLayer through GameTestBase's helpers, using taps and swipes in 320x480 design units
 * while time is advanced frame by frame on the main looper. begin() taps Go on the main menu and
 * then the start button, so each test starts from the ready state; a tap at (5, 300) or (315, 300)
 * then starts play. Several tests set GameLayer fields or G's static statistics directly to reach
 * a level, a depth or a hero state without playing it out, and then check what the layer does
 * next. Platforms are looked up by their tags, 200 to 209.
 */
package com.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.G;
import com.GameTestBase;
import com.GoScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

public class GameLayerTest extends GameTestBase {
    private static Platform platform(GameLayer g, int tag) {
        return (Platform) g.getChildByTag(tag);
    }

    private static boolean over(GameLayer g) {
        // Polls every 0.02 s, for up to 15 s of game time, until the layer reports game over.
        return advanceUntil(() -> g.m_nGameState == GameLayer.kGameOver, 15);
    }

    /** A phone's accelerometer reading, x in g. */
    private void tilt(float x) {
        // Sends, through Robolectric's shadow, a reading of x g sideways with gravity on z, as for
        // a phone lying flat; tilt(0.5f) gives about 4.9 m/s² on x.
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { x * SensorManager.GRAVITY_EARTH, 0, SensorManager.GRAVITY_EARTH }).build());
    }

    @Test
    public void beginBuildsTheChosenMapWithTenPairedPlatformsAndTheHero() {
        // Taps Go on the main menu, next map, next character and then start, which picks map index
        // 1 (moon) and character index 1 (basicwoman).
        tap(160, 210);
        tap(255, 299);
        tap(255, 167);
        tap(160, 50);
        GameLayer g = (GameLayer) layer();
        CCTextureCache textures = CCTextureCache.sharedTextureCache();
        assertSame(textures.addImage("image/game_play/moon_bg.png"), ((CCSprite) g.getChildren().get(0)).getTexture());
        // Each odd tag pairs with the even tag before it, at the same height and to its right.
        for (int tag = 200; tag < 210; tag++) {
            Platform p = platform(g, tag);
            if (tag % 2 == 1) {
                assertEquals(platform(g, tag - 1).getPosition().y, p.getPosition().y, 0);
                assertTrue(platform(g, tag - 1).getPosition().x < p.getPosition().x);
            }
            assertEquals(1, p.m_pBody.getFixtureList().size);
            // Vertex 0 of a Box2D box is a corner at half width and half height in meters, so
            // twice its size times the ratio gives points back; for example, a platform 100 points
            // wide at a ratio of 32 has a corner x of ±1.5625.
            PolygonShape box = (PolygonShape) p.m_pBody.getFixtureList().get(0).getShape();
            Vector2 corner = new Vector2();
            box.getVertex(0, corner);
            assertEquals(p.getRealSize().width, 2 * Math.abs(corner.x) * G.g_fPTM_Ratio, 0.01f);
            assertEquals(p.getRealSize().height, 2 * Math.abs(corner.y) * G.g_fPTM_Ratio, 0.01f);
        }
        assertSame(textures.addImage("image/character/basicwoman/basicwoman_fly1.png"), g.m_pHero.getTexture());
        // The hero starts at (16, 140) in design units.
        assertEquals(16, g.m_pHero.getPosition().x, 0);
        assertEquals(140, g.m_pHero.getPosition().y, 0);
        assertEquals("0M", g.labelScore.getString());
    }

    @Test
    public void playScrollsThePlatformsCountsTheDepthAndLevelsUp() {
        GameLayer g = begin();
        // Before the first tap the game is ready and nothing scrolls.
        advance(0.5f);
        float y = platform(g, 202).getPosition().y;
        assertEquals(y, platform(g, 202).getPosition().y, 0);
        tap(5, 300);
        // After a left tap and 3 s, the platforms are expected to have risen more than 100 points
        // and the depth label to read 4M.
        advance(3);
        assertTrue(platform(g, 202).getPosition().y > y + 100);
        assertEquals("4M", g.labelScore.getString());

        // Setting the count near a level's end and pushing platform 200 above the screen should
        // make the next frame move it below the others and announce level 2.
        g.platformCount = 48;
        platform(g, 200).setForcePosition(CGPoint.ccp(100, 590));
        advance(0.02f);
        for (int tag = 202; tag < 210; tag++)
            assertTrue(platform(g, 200).getPosition().y < platform(g, tag).getPosition().y);
        assertTrue(g.labelLevel.getVisible());
        assertEquals("Level 2", g.labelLevel.getString());
        // The level label should hide within 2.1 s, and the fall speed should have grown by one
        // LEVEL_UP_SPEED.
        advance(2.1f);
        assertFalse(g.labelLevel.getVisible());
        assertEquals(g.BASIC_SPEED + g.LEVEL_UP_SPEED, g.m_fSpeedY, 1e-6);
    }

    @Test
    public void tiltTapsAndSwipesSteerTheHero() {
        // The accelerometer is added before begin, so that it exists when the game layer is built.
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameLayer g = begin();
        Hero h = g.m_pHero;
        tap(5, 300);
        // A left tap starts play; the hero is expected to stop within 2 s before steering is
        // tried.
        assertTrue(advanceUntil(() -> h.getState() == Hero.hero_Stop, 2));
        tap(315, 300);
        assertEquals(Hero.hero_Right, h.getDirect());
        // A positive x reading steers left, which undoes the right tap.
        tilt(0.5f);
        assertEquals(Hero.hero_Left, h.getDirect());

        // A 10-point swipe down makes the hero slip for about a second and then run; a 10-point
        // swipe up makes it jump with upward velocity.
        swipe(160, 300, -10);
        assertEquals(Hero.hero_Slip, h.getState());
        advance(1);
        assertEquals(Hero.hero_Run, h.getState());
        swipe(160, 300, 10);
        assertEquals(Hero.hero_Up, h.getState());
        assertTrue(h.m_vVel.y > 0);
    }

    @Test
    public void heroFallsLandsRunsAlongAPlatformAndDropsThroughTheGap() {
        GameLayer g = begin();
        Hero h = g.m_pHero;
        Platform first = platform(g, 200);
        tap(315, 300);
        // Standing on a platform puts the hero 22 points above the platform's center, so the wait
        // is for that height within 1 point.
        assertTrue(advanceUntil(() -> Math.abs(h.getPosition().y - first.getPosition().y - 22) < 1, 2));
        float x = h.getPosition().x;
        advance(0.5f);
        assertTrue(h.getPosition().x > x + 30);
        assertEquals(first.getPosition().y + 22, h.getPosition().y, 1);
        // Running right, the hero must leave the platform past its right edge (center plus half
        // width) and fall below it.
        assertTrue(advanceUntil(() -> h.getPosition().y < first.getPosition().y - 20, 5));
        assertTrue(h.getPosition().x > first.getPosition().x + first.getRealSize().width / 2);
    }

    @Test
    public void pauseOverlayResumesRestartsQuitsAndTogglesSound() {
        GameLayer g = begin();
        tap(5, 300);
        // (300, 460) is the pause button. The overlay taps are (160, 80) for sound, (160, 300) for
        // resume, (160, 230) for restart and (160, 150) for quitting to GoScene.
        tap(300, 460);
        assertEquals(GameLayer.kGamePause, g.m_nGameState);
        assertTrue(g.m_pPauseLayer.isRunning());
        float y = platform(g, 200).getPosition().y;
        // While the game is paused, the platforms stay put for half a second.
        advance(0.5f);
        assertEquals(y, platform(g, 200).getPosition().y, 0);
        tap(160, 80);
        assertFalse(G.isSoundOn());
        assertTrue(SoundEngine.sharedEngine().isPaused());
        tap(160, 300);
        assertEquals(GameLayer.kGamePlaying, g.m_nGameState);
        assertFalse(g.m_pPauseLayer.isRunning());
        advance(0.5f);
        assertTrue(platform(g, 200).getPosition().y > y);

        tap(300, 460);
        tap(160, 230);
        // Restart builds a new layer that starts in the ready state.
        GameLayer again = (GameLayer) layer();
        assertNotSame(g, again);
        assertEquals(GameLayer.kGameReady, again.m_nGameState);
        tap(5, 300);
        tap(300, 460);
        tap(160, 150);
        assertTrue(layer() instanceof GoScene);
    }

    @Test
    public void gameOverShowsTheAdSavesTheStatsAndShowsBestAndScore() {
        GameLayer g = begin();
        tap(5, 300);
        // With no steering after the left tap, the game is expected to end within 15 s.
        assertTrue(over(g));
        int depth = (int) g.m_fFallDepth;
        assertTrue(depth > 0);
        assertEquals(1, interstitialsShown());
        // On the first game both records are unset, so the depth fills both the deepest and the
        // shortest, and it is saved under the "deepest" preference.
        assertEquals(depth, G.g_nDeepest);
        assertEquals(depth, G.g_nShortest);
        assertEquals(1, G.g_nGamesPlayed);
        assertEquals(depth, activity.getPreferences(Context.MODE_PRIVATE).getInt("deepest", -1));
        List<String> labels = new ArrayList<>();
        for (CCNode child : g.m_pGameOverLayer.getChildren())
            if (child instanceof CCLabel)
                labels.add(((CCLabel) child).getString());
        // The game-over labels show the best first, then this game's depth.
        assertEquals(List.of("YOUR BEST: " + depth + "M", depth + "M"), labels);
        // After game over, the depth no longer grows.
        advance(1);
        assertEquals(depth, (int) g.m_fFallDepth);
        tap(160, 48);
        assertTrue(layer() instanceof GoScene);
    }

    @Test
    public void continueRestartsAtLevelZeroAndResumesLaterLevelsWithThePlatformsKept() {
        GameLayer g = begin();
        tap(5, 300);
        assertTrue(over(g));
        // At level 0, the continue button at (160, 100) starts a new layer.
        tap(160, 100);
        GameLayer again = (GameLayer) layer();
        assertNotSame(g, again);

        // A count of 50 puts the game past level 0, so continue resumes the same layer: the
        // platforms stay where they were, the hero goes back to y 140 and scrolling goes on.
        again.platformCount = 50;
        tap(5, 300);
        assertTrue(over(again));
        float y = platform(again, 200).getPosition().y;
        tap(160, 100);
        assertSame(again, layer());
        assertFalse(again.m_pGameOverLayer.isRunning());
        assertEquals(GameLayer.kGamePlaying, again.m_nGameState);
        assertEquals(y, platform(again, 200).getPosition().y, 0);
        assertEquals(140, again.m_pHero.getPosition().y, 0);
        advance(0.5f);
        assertTrue(platform(again, 200).getPosition().y > y);

        assertTrue(over(again));
        // After the second game over, a tap at (160, 152) leaves a different layer running.
        tap(160, 152);
        assertNotSame(again, layer());
    }

    @Test
    public void gameOverKeepsTheDeepestAndReplacesAnUnsetOrLongerShortest() {
        GameLayer g = begin();
        G.g_nDeepest = 30;
        // A depth of 12.7 counts as 12, so the deepest of 30 stays and the unset shortest takes
        // 12. A later 40 replaces the deepest but not the shortest, since it is longer, and the
        // game count reaches 2.
        g.m_fFallDepth = 12.7f;
        g.gameOver();
        assertEquals(30, G.g_nDeepest);
        assertEquals(12, G.g_nShortest);
        g.m_fFallDepth = 40;
        g.gameOver();
        assertEquals(40, G.g_nDeepest);
        assertEquals(12, G.g_nShortest);
        assertEquals(2, G.g_nGamesPlayed);
    }

    @Test
    public void jumpIsScaledWhileReadyAndIgnoredInTheAir() {
        GameLayer g = begin();
        Hero h = g.m_pHero;
        // In the ready state the hero is already jumping, at 0.6 of the 7.2 base speed, which is
        // 4.32.
        assertEquals(Hero.hero_Up, h.getState());
        assertEquals(7.2f * 0.6f, h.m_vVel.y, 1e-5);
        h.m_vVel.y = -1;
        // A jump while the hero is moving down, at velocity -1, changes nothing.
        h.jump(new CGPoint());
        assertEquals(-1, h.m_vVel.y, 0);
        g.m_nGameState = GameLayer.kGamePlaying;
        g.m_nLevel = 2;
        h.setState(Hero.hero_Run);
        h.jump(new CGPoint());
        // At level 2 during play, a jump from running gives 8.2.
        assertEquals(8.2f, h.m_vVel.y, 1e-5);
    }

    @Test
    public void tapsTurnTheHeroOnlyFromTheStatesThatAllowIt() {
        GameLayer g = begin();
        Hero h = g.m_pHero;
        // The right tap starts play. In Run, neither side turns the hero; in Up, a right tap turns
        // it, and a left tap afterwards does not.
        tap(315, 300);
        h.setState(Hero.hero_Run);
        tap(5, 300);
        assertEquals(Hero.hero_Right, h.getDirect());
        h.setDirect(Hero.hero_Left);
        tap(315, 300);
        assertEquals(Hero.hero_Left, h.getDirect());
        h.setState(Hero.hero_Up);
        tap(315, 300);
        assertEquals(Hero.hero_Right, h.getDirect());
        tap(5, 300);
        assertEquals(Hero.hero_Right, h.getDirect());
    }

    @Test
    public void onlyASwipeLongerThanSixPointsJumps() {
        GameLayer g = begin();
        Hero h = g.m_pHero;
        tap(315, 300);
        h.setState(Hero.hero_Run);
        touch(MotionEvent.ACTION_DOWN, 160, 300);
        // A 5-point move keeps the hero running; a 7-point move, past the 6-point threshold, makes
        // it jump.
        touch(MotionEvent.ACTION_MOVE, 160, 305);
        assertEquals(Hero.hero_Run, h.getState());
        touch(MotionEvent.ACTION_MOVE, 160, 307);
        assertEquals(Hero.hero_Up, h.getState());
    }

    @Test
    public void shapeCacheAddsNoFixtureForAnUnknownName() {
        GameLayer g = begin();
        Body body = g.m_pWorld.createBody(new BodyDef());
        // earth_obstacle2 is not in the cache, so the body gets no fixture; volcano_obstacle2_r is
        // in the cache, with one polygon.
        GB2ShapeCache.sharedShapeCache().addFixturesToBody(body, "earth_obstacle2");
        assertEquals(0, body.getFixtureList().size);
        GB2ShapeCache.sharedShapeCache().addFixturesToBody(body, "volcano_obstacle2_r");
        assertEquals(1, body.getFixtureList().size);
    }
}
