/*
 * Drives the player character as a sprite backed by a Box2D body that is moved by hand, not by
 * forces. The constructor sets the first fly frame, the scale and the animations; createBody must
 * then be called before step does any physics, and setForcePosition moves sprite and body
 * together. Each step sets horizontal speed from state and direction, applies gravity in short
 * sub-steps, lets the world push the body out of overlaps, and reads those push-outs as contact to
 * switch between flying, running and stopped. jump, move and setDirect change velocity or state
 * between steps, and setState swaps the looping animation only when the state really changes.
 */
package com.Game;

import com.G;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

//-------------------------------------------------------------------------
//英雄类
//-------------------------------------------------------------------------
class Hero extends CCSprite
{
	/**
	 * Used both as the timing argument of every animation and as the interval of the updateHero
	 * schedule.
	 */
	public final static float FRAME_TIME = 0.3f;

	// 属性

	public Body m_pBody;//box2d刚体

	Vector2 m_vPrevPos;//前一位置

	public boolean m_bGrounding;//是否有地面

	Vector2 m_vVel;//速度

	Vector2 m_vAcc;//加速度

	final float RUN_SPEED = 2.8f;//跑速度

	final float SLIP_SPEED = 3.2f;//下滑速度

	final float JUMP_SPEED_X = 3.2f;//(m/s) x 移动速度

	final float JUMP_SPEED = 7.2f;//(m/s) 跳速度

	final float GRAVITY = 10f; //(m/s) 重力

	final float FALL_SPEED_MIN = -1.5f; //(m/s) 垂直速度下限

	final float FALL_SPEED_MAX = 8.0f;//(m/s) 垂直速度上限

	//缩放

	final float HERO_SCALE = 0.4f;

	//状态

	public final static int hero_Stop = 0;//停

	public final static int hero_Run = 1;//跑

	public final static int hero_Up = 2;//上

	public final static int hero_Down = 3;//降

	/**
	 * Shares value 2 with hero_Up, and the next constant shares 3 with hero_Down, so setState
	 * handles each pair as one state.
	 */
	public final static int hero_Fly = 2;//上

	public final static int hero_Slip = 3;//降

	int m_nState;

	int m_nDirect;//方向

	int m_nFrame;//帧数数量

	/**
	 * Becomes true on the first mostly vertical contact in step, and that first contact is the
	 * only one that stops the hero and zeroes its velocity.
	 */
	boolean m_bPresented;

	public final static int hero_Right = 0;//右

	public final static int hero_Left = 1;//左

	//animate

	void initAnimation() {
		// Builds three animations from numbered images in the current player's folder: fly1 to
		// fly3, run1 to run6 and slip1 to slip3; run, fly and slip rely on these fields being set.
		CCAnimation animation;
		CCAnimation runAnimation;
		CCAnimation slipAnimation;
		String strImageName;
		int num;

		animation = CCAnimation.animation("hero1");
		num = 3;
		for (int i = 1; i <= num; i++) {
			strImageName = String.format("image/character/%s/%s_fly%d.png",
					G.g_strPlayer[G.g_nCurPlayerIdx],
					G.g_strPlayer[G.g_nCurPlayerIdx], i);
			animation.addFrame(strImageName);
		}

		flyAnim = CCAnimate.action(FRAME_TIME, animation, false);

		runAnimation = CCAnimation.animation("hero2");
		num = 6;
		for (int i = 1; i <= num; i++) {
			strImageName = String.format("image/character/%s/%s_run%d.png",
					G.g_strPlayer[G.g_nCurPlayerIdx],
					G.g_strPlayer[G.g_nCurPlayerIdx], i);
			runAnimation.addFrame(strImageName);
		}
		runAnim = CCAnimate.action(FRAME_TIME, runAnimation, false);

		slipAnimation = CCAnimation.animation("hero3");
		num = 3;
		for (int i = 1; i <= num; i++) {
			strImageName = String.format("image/character/%s/%s_slip%d.png",
					G.g_strPlayer[G.g_nCurPlayerIdx],
					G.g_strPlayer[G.g_nCurPlayerIdx], i);
			slipAnimation.addFrame(strImageName);
		}
		slipAnim = CCAnimate.action(FRAME_TIME, slipAnimation, false);
	}

	CCAnimate flyAnim;

	CCAnimate runAnim;

	CCAnimate slipAnim;

	public Hero(GameLayer pLayer_)
	{
		m_pGameLayer = pLayer_;

		String strImageName = String.format("image/character/%s/%s_fly1.png",
				G.g_strPlayer[G.g_nCurPlayerIdx],
				G.g_strPlayer[G.g_nCurPlayerIdx]);
		CCTexture2D pTexture = CCTextureCache.sharedTextureCache().addImage(
				strImageName);
		if (pTexture != null) {
			CGRect rRect = CGRect.make(0, 0, 0, 0);
			rRect.size = pTexture.getContentSize();
			setTexture(pTexture);
			setTextureRect(rRect);
		}

		setScale(HERO_SCALE);

		//帧数计数器
		m_nFrame = 0;

		m_bPresented = false;
		m_bGrounding = true;
		//初始状态
		setState(hero_Stop);
		m_nDirect = hero_Right;
		m_vPrevPos = new Vector2();
		m_vVel = new Vector2();
		initAnimation();
		// The scheduled method is found by its name, so renaming updateHero breaks the frame
		// count.
		schedule("updateHero", FRAME_TIME);
	}

	public void updateHero(float dt) {
		m_nFrame++;
	}

	void createBody(World pWorld_) {
		m_pWorld = pWorld_;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// The body starts where the sprite currently is, so set the sprite position before calling
		// this.
		m_vPrevPos = G.toMeters(getPosition());
		bodyDef.position.set(m_vPrevPos);
		bodyDef.fixedRotation = true;

		m_pBody = pWorld_.createBody(bodyDef);
		m_pBody.setUserData(this);//赋自己

		PolygonShape dynamicBox = new PolygonShape();
		CGSize ss = getRealSize();
		// setAsBox takes half extents, so the 0.25 factor makes the box half as wide and half as
		// tall as the scaled sprite.
		dynamicBox.setAsBox(ss.width / G.g_fPTM_Ratio * 0.25f, ss.height
				/ G.g_fPTM_Ratio * 0.25f);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = dynamicBox;

		fixtureDef.density = 0.6f * G.g_fFactor;
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 0.0f;
		// In Box2D a positive group index makes fixtures that share group 2 always collide,
		// whatever their category and mask bits.
		fixtureDef.filter.groupIndex = 2;
		m_pBody.createFixture(fixtureDef);
	}

	void setForcePosition(CGPoint pt) {
		this.setPosition(pt);
		// With a body, the body and m_vPrevPos move too; otherwise the end of step would snap the
		// sprite back to the body's old place.
		if (m_pBody != null) {
			m_vPrevPos = G.toMeters(pt);
			m_pBody.setTransform(m_vPrevPos, 0);
		}

	}

	void jump(CGPoint delta) {
		if (m_nState != Hero.hero_Up) {
			// Jump speed grows by 0.5 m/s per level, for example level 2 gives 8.2 m/s, but step
			// caps vertical speed at FALL_SPEED_MAX, so the hero never rises faster than 8.0 m/s.
			m_vVel.y = this.JUMP_SPEED + m_pGameLayer.m_nLevel * 0.5f;

			// In the ready state the jump is scaled to 60 percent, for example 7.2 becomes 4.32 m/s.
			if (m_pGameLayer.m_nGameState == GameLayer.kGameReady) {
				m_vVel.y *= 0.6f;
			}
			setState(Hero.hero_Up);
		}
	}

	void move(CGPoint delta) {
		// Only starts a slide; slip() plays the slide once, and its callback returns the hero to
		// hero_Run.
		if (m_nState != hero_Slip) {
			setState(hero_Slip);
		}
	}

	
	void setState(int n_)
	{
		// Acts only on a change, so repeated calls with the same state don't restart its
		// animation.
		if (m_nState != n_)
		{
			m_nState = n_;
			switch(m_nState)
			{
		case hero_Stop:
			stop();
			break;

		case hero_Run:
			run();
			break;

		case hero_Up:
			fly();
			break;

		case hero_Slip:
			slip();
			break;

		default:
			break;
			}

			return;
		}
	}

	
	int getState(){
		return m_nState;
	}

	void setDirect(int n_)
	{
		m_nDirect = n_;
		// Any other value leaves the horizontal speed as it was; a stopped hero begins running on
		// the first direction set.
		if (n_ == Hero.hero_Right) {
			m_vVel.x = RUN_SPEED;
		} else if (n_ == Hero.hero_Left) {
			m_vVel.x = -RUN_SPEED;
		}
		if (m_nState == hero_Stop) {
			setState(hero_Run);
		}
	}

	int getDirect() {
		return m_nDirect;
	}

	/**
	 * Holds leftover time below one 1/60 s tick between calls to step.
	 */
	float s_fTime = 0;

	void step(float dt) {
		s_fTime += dt;

		if (m_nDirect == hero_Right) {
			setFlipX(false);
		}
		if (m_nDirect == hero_Left) {
			setFlipX(true);
		}

		// Physics runs only once createBody has set m_pBody and m_pWorld, and a zero dt skips it.
		if (m_pBody != null && dt != 0) {

			// In the ready state horizontal speed is not reset here, so it keeps whatever
			// setDirect or a landing left.
			if (m_pGameLayer.m_nGameState != GameLayer.kGameReady) {
				if (m_nState == hero_Slip) {
					if (m_nDirect == hero_Right) {
						m_vVel.x = SLIP_SPEED;
					} else if (m_nDirect == hero_Left) {
						m_vVel.x = -SLIP_SPEED;
					}
				} else if (m_nState == hero_Run) {
					if (m_nDirect == hero_Right) {
						m_vVel.x = RUN_SPEED;
					} else if (m_nDirect == hero_Left) {
						m_vVel.x = -RUN_SPEED;
					}
				} else {
					if (m_nDirect == hero_Right) {
						m_vVel.x = JUMP_SPEED_X;
					} else if (m_nDirect == hero_Left) {
						m_vVel.x = -JUMP_SPEED_X;
					}
				}
			}

			Vector2 pos = new Vector2();

			float fLen = m_vVel.len() * dt;

			// 每个子步最多移动0.2米
			int nStep = (int) (fLen / 0.2) + 1;
			// Example: 7.88 m/s over dt 0.1 s covers 0.788 m, so nStep is 3 + 1 = 4 and each
			// sub-step lasts 0.025 s; every move gets at least one sub-step.
			float fTimeStep = dt / nStep;

			boolean bCollide = false;

			for (int i = 0; i < nStep; i++) {
				//运动
				m_vVel.y -= GRAVITY * fTimeStep;

				//速度最小值
				if (m_vVel.y < FALL_SPEED_MIN) {
					// A floor of -1.5 means the hero never falls faster than 1.5 m/s.
					m_vVel.y = FALL_SPEED_MIN;
				}
				//速度最大值
				if (m_vVel.y > FALL_SPEED_MAX) {
					m_vVel.y = FALL_SPEED_MAX;
				}

				Vector2 vOrgPos = m_pBody.getPosition(); // 获取位置(米)
				pos = m_vVel.cpy();//获取速度
				pos.scl(fTimeStep); // 乘以deltaTime
				pos.add(vOrgPos); // 添加最后的位置

				// The body is put straight at the predicted spot, so the world step below only has
				// overlap left to resolve.
				m_pBody.setTransform(pos, 0);
				m_bGrounding = false;

				// Zero velocity iterations and eight position iterations; the code treats any gap
				// between the placed spot and the body's position afterward as a contact.
				m_pWorld.step(dt, 0, 8);

				Vector2 vNewPos = m_pBody.getPosition();//新位置
				Vector2 delta = vNewPos.cpy();
				delta.sub(pos);
				// 物理世界推开了身体，说明发生了碰撞
				if (delta.x != 0 || delta.y != 0) {
					bCollide = true;
					// For a mostly vertical push the intended x is restored, so only the vertical
					// correction is kept and horizontal motion goes on.
					if (Math.abs(delta.y) > Math.abs(delta.x)) {// 主要是竖直方向的碰撞
						vNewPos.x = pos.x;
						m_pBody.setTransform(vNewPos, 0);
						// Later vertical contacts keep the current state and speed.
						if (m_bPresented == false) {
							m_bPresented = true;
							setState(hero_Stop);
							m_vVel.set(0, 0);
						}
					}

					// pos now carries the corrected spot into the sprite position set after the
					// loop.
					pos = vNewPos.cpy();
				}
			}

			// No contact in any sub-step means airborne, so the hero flies unless sliding; a
			// contact while flying turns into a run, and other states stay as they are.
			if (!bCollide) {
				if (m_nState != hero_Slip) {
					setState(hero_Up);
				}
			} else if (m_nState == hero_Up) {
				setState(hero_Run);
			}
			setPosition(G.toPixels(pos));
		}

		int nFrame = (int)(s_fTime * 60);
		// Removes whole 1/60 s ticks, for example 0.04 s gives nFrame 2 and leaves about 0.0067 s.
		s_fTime -= nFrame / 60.0f;

		if (m_pBody != null) {
			// Places the sprite at the body's final position again, also when dt was zero.
			setPosition(G.toPixels(m_pBody.getPosition()));
		}
	}

	void stop() {
		// Shows the fly1 image as the still pose and clears the frame counter.
		stopAllActions();

		String strImageName = String.format(
				"image/character/%s/%s_fly%d.png",
				G.g_strPlayer[G.g_nCurPlayerIdx],
				G.g_strPlayer[G.g_nCurPlayerIdx], 1);
		CCTexture2D pTexture = CCTextureCache.sharedTextureCache().addImage(
				strImageName);
		if (pTexture != null) {
			CGRect rRect = CGRect.make(0, 0, 0, 0);
			rRect.size = pTexture.getContentSize();
			setTexture(pTexture);
			setTextureRect(rRect);
		}

		m_nFrame = 0;

		return;
	}

	void run() {
		stopAllActions();
		runAction(CCRepeatForever.action(runAnim));

		return;
	}

	void fly() {
		stopAllActions();
		runAction(CCRepeatForever.action(flyAnim));
	}

	void slip() {
		stopAllActions();
		// The slide plays once, then the callback is invoked by the name in the string, so that
		// string must match didSlipAnimation.
		runAction(CCSequence.actions(slipAnim, CCCallFunc.action(this, "didSlipAnimation")));
	}

	// 滑行动画结束后回到跑动状态
	public synchronized void didSlipAnimation() {
		setState(hero_Run);
	}
  
  GameLayer m_pGameLayer;

	World m_pWorld;

	CGSize getRealSize() // get the actual size of the character (in pixels)
	{
		// Content size times current scale, for example at HERO_SCALE 0.4 a 100 by 150 image gives
		// 40 by 60 pixels.
		CGSize sz = getContentSize();
		return CGSize.make(sz.width * getScaleX(), sz.height * getScaleY());
	}
}
