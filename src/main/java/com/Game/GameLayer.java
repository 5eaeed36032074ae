/*
 * Runs one round of a vertical scroller in which pairs of platforms with a gap between them scroll
 * upward past the hero, and the round ends once the hero rises above DEAD_HEIGHT. The constructor
 * builds a Box2D world with static walls, ten platform bodies and the hero, then schedules step.
 * Each frame, step moves the platforms, recycles any pair that leaves the top, raises the speed by
 * level and adds to the distance in meters. Touches and tilt steer the hero through Hero methods,
 * while m_nGameState and gameSuspended gate both input and step. Pause and game-over overlays are
 * child layers whose buttons resume play, continue the round or replace the scene.
 */
package com.Game;

import android.view.MotionEvent;

import com.G;
import com.GameActivity;
import com.GoScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameLayer extends CCLayer {

	/**
	 * Child tags: the hero uses kHero, and the platforms use kPlatformsStartTag through
	 * kPlatformsStartTag + kNumPlatforms - 1 (200 to 209), so getChildByTag can fetch any of them.
	 */
	public static final int kSpriteManager = 0;
	public static final int kHero = 1;
	public static final int kPlatformsStartTag = 200;

	public static final int kScoreLabel = 2;

	public static final int GROUP_WORLD = 1;
	public static final int GROUP_HERO = 2;
	public static final int GROUP_PLATFORM = 3;
	public static final int GROUP_OBSTACLE = 4;

	CCLayer m_pPauseLayer;
	CCLayer m_pGameOverLayer;

	/**
	 * step and tilt input act only in kGamePlaying; entering kGamePause saves the previous state
	 * in m_nStateBeforePause.
	 */
	public static final int kGameReady = 0;
	public static final int kGamePlaying = 1;
	public static final int kGameOver = 2;
	public static final int kGamePause = 3;

	World m_pWorld;
	public Vector2 m_vWorldMin;
	public Vector2 m_vWorldMax;

	public int m_nGameState;
	int m_nStateBeforePause;
	/**
	 * Cursor shared by initPlatforms, resetPlatforms and step; resetPlatform reads it to choose
	 * which pair (tag and tag + 1) to place.
	 */
	int currentPlatformTag;
	/**
	 * Height of the most recently placed pair; step adds the scroll speed to it each frame so it
	 * keeps moving with the platforms.
	 */
	float currentPlatformY;
	/**
	 * Counts placed pieces, two per resetPlatform call; step divides it by LEVEL_UP_COUNT to get
	 * the level.
	 */
	int platformCount;
	final float kFPS = 60.0f;

	final float kMinPlatformStep = 150;

	final int kNumPlatforms = 10;

	final float fPlayer_StartX = -50;
	final float fPlayer_StartY = 140;
	final float fPlatform_StartY = 260;

	final float kRate = 3;

	final float FASTROLL_START_HEIGHT = 50;
	final float FASTROLL_END_HEIGHT = 150;
	/**
	 * Points per frame while fast rolling: 400 / 60, about 6.67.
	 */
	final float FASTROLL_SPEED = 400 / kFPS;

	final float DEAD_HEIGHT = 500;

	final int LEVEL_UP_COUNT = 50;

	final int GET_COIN_STEP = 10;

	final int COIN_PER_METER = 5;

	int m_nLevel;

	/**
	 * Scroll speed in points per frame at level 0; each level adds LEVEL_UP_SPEED, so level 2
	 * scrolls at about 0.83 + 0.4 = 1.23.
	 */
	final float BASIC_SPEED = 5.0f / 6.0f;
	final float LEVEL_UP_SPEED = 0.2f;

	/**
	 * m_fSpeedY is the level speed computed at the end of each playing frame for use in the next
	 * one; m_fCurSpeedY is the speed actually applied this frame, which fast rolling overrides.
	 */
	float m_fSpeedY;
	float m_fCurSpeedY;

	/**
	 * While false, the next resetPlatform pins its left piece to a fixed x instead of a random
	 * one; startGame clears it again.
	 */
	boolean m_bInitedPlatform;
	boolean m_bFastRolling;

	/**
	 * Set by gameOver and cleared by startGame or onContinue; step and the accelerometer handler
	 * do nothing while it is set.
	 */
	boolean gameSuspended;

	/**
	 * onRestart uses this to begin a fresh round with a new world and new platforms.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();


		GameLayer layer = new GameLayer();
		scene.addChild(layer);

		return scene;
	}

	/**
	 * Order matters: initPlatforms needs m_pWorld from initWorld, and setGameState(kGameReady)
	 * moves m_pHero, so initPlayer must run first. step is scheduled here but returns at once
	 * until a touch moves the round to kGamePlaying.
	 */
	protected GameLayer() {
		setAnchorPoint(0, 0);
		setScale(G.fScale);

		setPosition(0, G.fTopMargin);

		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);

		// The background image is chosen by the current location index into G.g_strMap.
		String bgPath = String.format("image/game_play/%s_bg.png",
				G.g_strMap[G.g_nCurLocationIdx]);

		CCSprite bg = CCSprite.sprite(bgPath);
		bg.setPosition(G.supposedCenterPos);
		addChild(bg, -3);

		initWorld();
		initPlatforms();
		initPlayer();
		this.schedule("step");
		this.setGameState(kGameReady);

		CCMenuItemImage btnPause = CCMenuItemImage.item(
				"image/game_play/pause.png", "image/game_play/pause.png", this,
				"onPause");
		btnPause.setPosition(300, 460);
		CCMenu menu = CCMenu.menu(btnPause);
		menu.setPosition(0, 0);
		addChild(menu, 1000);

		m_fFallDepth = 0;
		m_nLevel = 0;

		labelScore = CCLabel.makeLabel("0M", "Arial", 18);
		labelScore.setAnchorPoint(0, 0.5f);
		labelScore.setPosition(G.getPosWithCenter(-140, 220));
		if (G.g_nCurLocationIdx == 0)
			labelScore.setColor(ccColor3B.ccc3(255, 255, 255));
		else
			labelScore.setColor(ccColor3B.ccc3(150, 210, 230));

		addChild(labelScore);

		labelLevel = CCLabel.makeLabel("Level Up!", "Arial", 60);
		labelLevel.setAnchorPoint(0.5f, 0.5f);
		labelLevel.setPosition(G.supposedCenterPos);
		labelLevel.setColor(ccColor3B.ccc3(255, 210, 1));
		// Hidden until step shows it for two seconds on each level change.
		labelLevel.setVisible(false);
		addChild(labelLevel);

	}

	CGPoint m_ptPrevTouch;

	float prevX, prevY;
	CCLabel labelScore, labelLevel;
	float m_fFallDepth;

	void initWorld() {
		// Gravity is zero, and the platforms in this class are placed with setForcePosition rather
		// than moved by forces.
		Vector2 gravity = new Vector2(0, 0);
		boolean doSleep = false;
		m_pWorld = new World(gravity, doSleep);

		BodyDef boxBodyDef = new BodyDef();
		m_pWorld.createBody(boxBodyDef);
		m_vWorldMin = new Vector2(0, 0);
		// World bounds in meters, converted from the supposed window size; the top is raised 5
		// meters above the window.
		m_vWorldMax = G.toMeters(CGPoint.ccp(G.SUPPOSED_WIN_WIDTH, G.SUPPOSED_WIN_HEIGHT));
		m_vWorldMax.y += 5;

		float fWidth = m_vWorldMax.x, fHeight = m_vWorldMax.y;

		// Static edges along the bottom, top, left and right of the playfield
		PolygonShape boxShapeDef = new PolygonShape();
		float density = 0.0f;
		// A zero half-height or half-width makes each box a flat line centered on its side.
		boxShapeDef.setAsBox(fWidth / 2.0f, 0);
		boxBodyDef.position.set(fWidth / 2.0f, 0);
		Body groundBody = m_pWorld.createBody(boxBodyDef);
		groundBody.createFixture(boxShapeDef, density);
		boxShapeDef.setAsBox(fWidth / 2.0f, 0);
		boxBodyDef = new BodyDef();
		boxBodyDef.position.set(fWidth / 2.0f, fHeight);
		groundBody = m_pWorld.createBody(boxBodyDef);
		groundBody.createFixture(boxShapeDef, density);
		boxShapeDef.setAsBox(0, fHeight / 2.0f);
		boxBodyDef = new BodyDef();
		boxBodyDef.position.set(0, fHeight / 2.0f);
		groundBody = m_pWorld.createBody(boxBodyDef);
		groundBody.createFixture(boxShapeDef, density);
		boxShapeDef.setAsBox(0, fHeight / 2.0f);
		boxBodyDef = new BodyDef();
		boxBodyDef.position.set(fWidth, fHeight / 2.0f);
		groundBody = m_pWorld.createBody(boxBodyDef);
		groundBody.createFixture(boxShapeDef, density);

	}

	Hero m_pHero;

	void initPlayer() {
		m_pHero = new Hero(this);
		// Z order -1 puts the hero above the platforms at -2.
		addChild(m_pHero, -1, kHero);
		m_pHero.createBody(m_pWorld);
	}

	void initPlatforms() {
		// Shape definitions go into the shared cache before any Platform is built.
		GB2ShapeCache.sharedShapeCache().addShapesWithFile("plist/obstacle.plist");

		this.currentPlatformTag = kPlatformsStartTag;
		while (currentPlatformTag < kPlatformsStartTag + kNumPlatforms) {
			this.initPlatform();
			this.currentPlatformTag++;
		}
		this.resetPlatforms();
	}

	void initPlatform() {
		Platform plat = new Platform(this.currentPlatformTag, m_pWorld);
		addChild(plat, -2, this.currentPlatformTag);
	}

	void startGame() {
		// Clearing this makes the next placed pair start at the fixed x again.
		m_bInitedPlatform = false;
		m_fCurSpeedY = BASIC_SPEED;
		gameSuspended = false;
	}

	void resetPlatforms() {
		// Starts at y 260 and places five pairs, each lower than the last (y grows upward);
		// platformCount ends at 10, not 0.
		this.currentPlatformY = fPlatform_StartY;
		this.currentPlatformTag = kPlatformsStartTag;
		this.platformCount = 0;
		// Platforms come in pairs: tag t is the left piece, t + 1 the right piece
		while (currentPlatformTag < kPlatformsStartTag + kNumPlatforms) {
			this.resetPlatform();
			this.currentPlatformTag += 2;
		}
	}

	void resetPlatform() {
		// Above 680, the new height comes from the left piece of the previous pair (tag - 2): its
		// y plus 150, minus 0, 4, 8, 12 or 16. For tag 200 there is no previous pair, so the
		// height stays. Otherwise the height drops by 150 to 166, e.g. 260 - (150 + 8) = 102 for
		// the first pair.
		if (this.currentPlatformY > 4 * 170) {
			if (this.currentPlatformTag > kPlatformsStartTag + 1) {
				CCSprite prevPlatform = (CCSprite) getChildByTag(this.currentPlatformTag - 2);
				this.currentPlatformY = prevPlatform.getPosition().y
						- (int) (5 * Math.random()) * 4 + kMinPlatformStep;
			}
		} else {
			this.currentPlatformY -= (int) (5 * Math.random()) * 4
					+ kMinPlatformStep;
		}
		Platform platform = (Platform) getChildByTag(this.currentPlatformTag);

		float fRealWidth = platform.getRealSize().width;
		// The left piece's center is r * width/5 - width/2 with r from 0 to 4, so its right edge
		// lands at 0 to 4/5 of its width; with width 200, fx is -100, -60, -20, 20 or 60.
		float fx = (int) (5 * Math.random()) * (fRealWidth / 5)
				- (fRealWidth / 2f);

		// The first pair after a reset or start gets its left edge at x 0, or its right edge at
		// 220 when the piece leaves less than 100 points of the window.
		if (!m_bInitedPlatform) {
			fx = fRealWidth / 2.0f;
			m_bInitedPlatform = true;
			if (G.SUPPOSED_WIN_WIDTH - fRealWidth < 100) {
				fx = 220.0f - fRealWidth / 2.0f;
			}
		}
		platform.setForcePosition(CGPoint.ccp(
				fx,
				this.currentPlatformY));
		this.platformCount += 1;

		// The right piece sits after a random gap and reaches at least the right edge
		Platform nextPlatform = (Platform) getChildByTag(this.currentPlatformTag + 1);

		float nextRealWidth = nextPlatform.getRealSize().width;
		// The right piece's left edge is the left piece's right edge plus a gap of 100 to 136 in
		// steps of 4; a right edge of 80 and a gap of 120 give a left edge of 200 and, for a
		// 200-wide piece, a center of 300.
		float nextFx = fRealWidth / 2.0f + fx
				+ (100 + (int) (10 * Math.random()) * 4);
		nextFx += nextRealWidth / 2.0f;
		// A right piece that would end short of the window's right side is shifted right until its
		// edge meets it, which widens the gap.
		if (nextFx + nextRealWidth / 2 < G.SUPPOSED_WIN_WIDTH)
			nextFx = G.SUPPOSED_WIN_WIDTH - nextRealWidth / 2.0f;

		nextPlatform.setForcePosition(CGPoint.ccp(
				nextFx, this.currentPlatformY));
		this.platformCount += 1;
	}

	public void step(float dt) {

		if (gameSuspended) {
			return;
		}

		if (m_nGameState == kGameReady || m_nGameState == kGamePause)
			return;

		switch (m_nGameState) {
		case kGameReady:
			m_bFastRolling = false;
			break;
		case kGamePlaying:

			if (m_pHero.getPosition().y > DEAD_HEIGHT) {
				gameOver();
			}

			// Scroll quickly while the hero is close to the bottom of the screen
			if (m_bFastRolling) {
				CGPoint ptPlayer = m_pHero.getPosition();
				ptPlayer.y += FASTROLL_SPEED;
				m_pHero.setForcePosition(ptPlayer);
				// Fast rolling starts when the hero drops below y 50 and pushes it up 6.67 points
				// per frame until it passes 150, with the platforms scrolling at the same rate;
				// from y 45 this takes 16 frames.
				if (ptPlayer.y > FASTROLL_END_HEIGHT) {
					m_bFastRolling = false;
				}

				m_fCurSpeedY = FASTROLL_SPEED;
			} else {
				if (m_pHero.getPosition().y < FASTROLL_START_HEIGHT) {
					m_bFastRolling = true;
				}
				// Uses the speed computed at the end of the previous frame; on the first playing
				// frame of a new layer it is still 0.
				m_fCurSpeedY = m_fSpeedY;
			}

			currentPlatformY += m_fCurSpeedY;

			// Only the left piece of each pair is tested: once it passes y 580, resetPlatform
			// places the whole pair again, and that pair is not scrolled this frame.
			for (int t = kPlatformsStartTag; t < kPlatformsStartTag
					+ kNumPlatforms; t += 2) {

				Platform floor = (Platform) getChildByTag(t);
				CGPoint pos = floor.getPosition();
				pos = CGPoint.ccp(pos.x, pos.y + m_fCurSpeedY);
				if (pos.y > 580) {
					this.currentPlatformTag = t;
					this.resetPlatform();
				} else {
					floor.setForcePosition(pos);

					Platform platform = (Platform) getChildByTag(t + 1);
					pos = platform.getPosition();
					pos = CGPoint.ccp(pos.x, pos.y + m_fCurSpeedY);
					platform.setForcePosition(pos);
				}
			}

			int nPreLevel = m_nLevel;
			// Each recycled pair adds 2 to platformCount, and the count starts at 10, so the first
			// level-up comes after 20 more pairs (count 50).
			m_nLevel = platformCount / LEVEL_UP_COUNT;
			if (nPreLevel < m_nLevel) {

				// The level is shown one-based, so m_nLevel 1 reads "Level 2".
				labelLevel.setString(String.format("Level %d", m_nLevel + 1));

				CCShow showAction = CCShow.action();
				CCIntervalAction waitAction = CCIntervalAction.action(2.0f);
				CCHide hideAction = CCHide.action();

				CCSequence act = CCSequence.actions(showAction, waitAction,
						hideAction);
				labelLevel.runAction(act);
			}

			// Distance grows by the applied scroll, converted from points to meters by
			// G.g_fPTM_Ratio.
			this.m_fFallDepth += m_fCurSpeedY / G.g_fPTM_Ratio;

			m_fSpeedY = BASIC_SPEED + m_nLevel * LEVEL_UP_SPEED;

			this.labelScore
					.setString(String.format("%dM", (int) this.m_fFallDepth));

			break;
		}

		m_pHero.step(dt);
	}

	void setGameState(int gs) {

		// kGameReady puts the hero at its start spot, half its width from the left at y 140,
		// facing right; kGamePlaying resets speed, suspension and the first-pair flag through
		// startGame. Any other state is only stored.
		this.m_nGameState = gs;

		switch (m_nGameState) {
		case kGameReady:
			m_pHero.setForcePosition(CGPoint.ccp(m_pHero.getRealSize().width
					/ 2.0f, fPlayer_StartY));
			m_pHero.setDirect(Hero.hero_Right);
			m_pHero.jump(CGPoint.ccp(0, 0));
			break;
		case kGamePlaying:
			startGame();
			break;
		}
	}

	void gameOver() {
		GameActivity.app.showInterstitialAds();

		// step and input stop before the results are saved.
		gameSuspended = true;
		this.setGameState(kGameOver);
		setIsAccelerometerEnabled(false);
		unschedule("step");

		if (G.g_nDeepest < (int) m_fFallDepth)
			G.g_nDeepest = (int) m_fFallDepth;
		// A g_nShortest of 0 counts as unset and is replaced by any result; writeEnvironment then
		// stores the updated values.
		if (G.g_nShortest > (int) m_fFallDepth || G.g_nShortest == 0)
			G.g_nShortest = (int) m_fFallDepth;
		G.g_nGamesPlayed += 1;
		G.writeEnvironment();

		// The overlay sits at z 1000 above the play field; onContinue removes it, and the other
		// buttons replace the whole scene.
		m_pGameOverLayer = CCLayer.node();

		addChild(m_pGameOverLayer, 1000);

		CCSprite bg = CCSprite.sprite("image/gameover/gameover_bg.png");

		bg.setPosition(G.supposedCenterPos);
		m_pGameOverLayer.addChild(bg);

		CCMenuItemImage btnPlayAgain = CCMenuItemImage.item(
				"image/gameover/playagain.png",
				"image/gameover/playagain_down.png", this, "onPlayAgain");
		btnPlayAgain.setPosition(0, 80 - 168);

		CCMenuItemImage btnContinue = CCMenuItemImage.item(
				"image/gameover/continue.png",
				"image/gameover/continue_down.png", this, "onContinue");
		btnContinue.setPosition(0, 140 - 280);

		CCMenuItemImage btnBack = CCMenuItemImage.item(
				"image/gameover/back.png", "image/gameover/back_down.png",
				this, "onQuit");
		btnBack.setPosition(0, 80 - 272);

		CCMenu menu = CCMenu.menu(btnPlayAgain, btnContinue, btnBack);
		menu.setPosition(G.supposedCenterPos);
		m_pGameOverLayer.addChild(menu);

		// These local labels shadow the labelScore field, which keeps showing the running score
		// beneath the overlay.
		CCLabel labelBestScore = CCLabel.makeLabel(
				String.format("YOUR BEST: %dM", G.g_nDeepest), "Arial", 14);
		labelBestScore.setAnchorPoint(1, 0.5f);
		labelBestScore.setPosition(G.getPosWithCenter(-10, 208));
		labelBestScore.setColor(ccColor3B.ccc3(176, 237, 255));
		m_pGameOverLayer.addChild(labelBestScore);

		CCLabel labelScore = CCLabel.makeLabel(String.format("%dM",
				(int) m_fFallDepth), "Arial", 60);
		labelScore.setAnchorPoint(0.5f, 0.5f);
		labelScore.setPosition(G.getPosWithCenter(0, 24));
		labelScore.setColor(ccColor3B.ccc3(255, 210, 1));
		m_pGameOverLayer.addChild(labelScore);
	}

	public void onPause(Object sender) {
		// A second pause, or a pause after game over, is ignored so that m_nStateBeforePause is
		// not overwritten.
		if (m_nGameState == kGameOver || m_nGameState == kGamePause)
			return;

		m_nStateBeforePause = m_nGameState;
		m_nGameState = kGamePause;

		setIsAccelerometerEnabled(false);
		unschedule("step");

		m_pPauseLayer = CCLayer.node();

		addChild(m_pPauseLayer, 1000);

		CCSprite bg = CCSprite.sprite("image/pause/pause_bg.png");

		bg.setPosition(G.supposedCenterPos);
		m_pPauseLayer.addChild(bg);

		CCMenuItemImage btnResume = CCMenuItemImage.item(
				"image/pause/resume.png", "image/pause/resume_down.png", this,
				"onResume");
		btnResume.setPosition(0, 60);

		CCMenuItemImage btnRestart = CCMenuItemImage.item(
				"image/pause/restart.png", "image/pause/restart_down.png",
				this, "onRestart");
		btnRestart.setPosition(0, -10);

		CCMenuItemImage btnQuit = CCMenuItemImage.item(
				"image/pause/quit.png", "image/pause/quit_down.png", this,
				"onQuit");
		btnQuit.setPosition(0, -90);

		CCMenuItemImage btnSoundOn = CCMenuItemImage.item(
				"image/main/sound_on.png", "image/main/sound_on.png");
		CCMenuItemImage btnSoundOff = CCMenuItemImage.item(
				"image/main/sound_off.png", "image/main/sound_off.png");
		CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "onSound",
				btnSoundOn, btnSoundOff);

		if (G.isSoundOn())
			btnSound.setSelectedIndex(0);
		else
			btnSound.setSelectedIndex(1);
		btnSound.setPosition(0, -160);

		CCMenu menu = CCMenu.menu(btnResume, btnRestart, btnQuit, btnSound);
		menu.setPosition(G.supposedCenterPos);
		m_pPauseLayer.addChild(menu);

		// Also freezes the hero's running actions; onResume resumes them.
		CCActionManager.sharedManager().pause(m_pHero);
	}

	public void onResume(Object sender) {
		removeChild(m_pPauseLayer, true);
		setIsAccelerometerEnabled(true);
		this.schedule("step");

		CCActionManager.sharedManager().resume(m_pHero);

		// Restores the state that onPause saved.
		m_nGameState = m_nStateBeforePause;
	}

	public void onRestart(Object sender) {
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
	}

	public void onBack(Object sender) {
		CCDirector.sharedDirector().replaceScene(GoScene.scene());
	}

	public void onSound(Object sender) {

		G.setSoundOn(!G.isSoundOn());

		if (!G.isSoundOn()) {
			G.pauseSound();
		} else {
			G.resumeSound();
		}
	}

	public void onQuit(Object sender) {
		CCDirector.sharedDirector().replaceScene(GoScene.scene());
	}

	public void onPlayAgain(Object sender) {
		onRestart(null);
	}

	public void onContinue(Object sender) {
		// Continuing needs at least one level reached; at level 0 it starts a new round. Otherwise
		// the world, platforms, depth and level carry over, and kGameReady puts the hero back at
		// its start spot before kGamePlaying resumes play.
		if (m_nLevel == 0) {
			this.onRestart(null);
		} else {
			gameSuspended = false;
			m_pGameOverLayer.removeFromParentAndCleanup(true);

			setIsAccelerometerEnabled(true);
			this.schedule("step");
			this.setGameState(kGameReady);

			this.setGameState(kGamePlaying);
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {

		// Priority 0 with swallowing on, so touches this layer claims in ccTouchesBegan, which
		// always returns true, are not passed on to lower delegates.
		CCTouchDispatcher.sharedDispatcher()
				.addTargetedDelegate(this, 0, true);
	}

	@Override
	public void ccAccelerometerChanged(float accelX, float accelY,
			float accelZ) {
		if (gameSuspended) {
			return;
		}

		if (m_nGameState == kGameReady || m_nGameState == kGamePause)
			return;


		// A factor of 1 makes the filtered values equal the raw ones; prevX and prevY are stored,
		// but the direction test reads accelX directly.
		float kFilterFactor = 1.0f;
		float faccelX = accelX * kFilterFactor + (1 - kFilterFactor) * prevX;
		float faccelY = accelY * kFilterFactor + (1 - kFilterFactor) * prevY;

		prevX = faccelX;
		prevY = faccelY;

		// While the hero is in the air (hero_Up), tilting does not change its direction. A tilt
		// within ±0.2 leaves the direction as it is.
		if (m_pHero.getState() != Hero.hero_Up) {
			if (accelX < -0.2f) {
				m_pHero.setDirect(Hero.hero_Right);
			} else if (accelX > 0.2f) {
				m_pHero.setDirect(Hero.hero_Left);
			}
		}

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint realtouchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		// Touch points go to GL coordinates first, then to the supposed-size coordinates used for
		// layout.
		CGPoint touchPoint = G.getSupposedPoint(realtouchPoint);

		m_ptPrevTouch = touchPoint;
		m_bTouchBegan = true;

		// The first touch starts the round: it enables tilt, schedules step and switches to
		// kGamePlaying.
		if (m_nGameState == kGameReady) {
			setIsAccelerometerEnabled(true);
			this.schedule("step");

			this.setGameState(kGamePlaying);

			// On the first touch, a tap left of the hero sets hero_Left and any other tap sets
			// hero_Right.
			if (touchPoint.x < m_pHero.getPosition().x) {
				m_pHero.setDirect(Hero.hero_Left);
			} else {
				m_pHero.setDirect(Hero.hero_Right);
			}
		}


		return true;
	}

	boolean m_bTouchBegan;

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// m_bTouchBegan lets each touch trigger at most one swipe; it is cleared once a swipe
		// passes the threshold, even a purely horizontal one that does nothing.
		if (m_nGameState == kGamePlaying && m_bTouchBegan) {
			CGPoint realtouchPoint = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));

			CGPoint touchPoint = G.getSupposedPoint(realtouchPoint);

			CGPoint delta = new CGPoint();
			delta.x = touchPoint.x - m_ptPrevTouch.x;
			delta.y = touchPoint.y - m_ptPrevTouch.y;

			// A swipe longer than 6 points: up jumps, down moves
			if (delta.x * delta.x + delta.y * delta.y > 36.0f) {
				m_bTouchBegan = false;
				if (delta.y > 0) {
					m_pHero.jump(new CGPoint());
				}
				else if (delta.y < 0) {
					m_pHero.move(new CGPoint());
				}

			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint realtouchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		CGPoint touchPoint = G.getSupposedPoint(realtouchPoint);

		if (m_nGameState == kGamePlaying) {

			// Pause tap area: a 16 by 16 box padded by 20 on each side gives 56 by 56 centered on
			// (600, 920), so x 572 to 628 and y 892 to 948.
			CGPoint pos = CGPoint.ccp(600, 920);

			CGSize size = CGSize.make(16, 16);

			float padding = 20;

			float w = size.width + 2 * padding;
			float h = size.height + 2 * padding;

			CGRect rect = CGRect.make(pos.x - w / 2.0f, pos.y - h / 2.0f, w, h);

			if (CGRect.containsPoint(rect, touchPoint)) {
				onPause(null);
			}

			// This test still runs after a pause tap. A tap left of the hero turns it left only
			// when it is stopped; a tap right of it turns it right unless it is running.
			if (touchPoint.x < m_pHero.getPosition().x) {
				if (m_pHero.getState() == Hero.hero_Stop) {
					m_pHero.setDirect(Hero.hero_Left);
				}
			} else {
				if (m_pHero.getState() != Hero.hero_Run) {
					m_pHero.setDirect(Hero.hero_Right);
				}
			}

		}
		return false;
	}

}
