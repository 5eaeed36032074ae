/*
 * Creates one obstacle: a sprite with a randomly chosen image for the current map and a static
 * Box2D body whose fixtures come from GB2ShapeCache under a matching name. Odd tags mirror both
 * the image and the shape, and setForcePosition moves sprite and body together, since both start
 * at the origin.
 */
package com.Game;

import com.G;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

class Platform extends CCSprite
{

	int m_nImageIndex;

	World m_pWorld;

	Body m_pBody;

	public Platform(int nTag, World pWorld)
	{
		int nImageNum = 4;
		if (G.g_nCurLocationIdx == 1)
			nImageNum = 5;
		
		// Gives an index from 0 to nImageNum - 1, so there are four choices normally and five for
		// location index 1; file and shape names use index + 1.
		m_nImageIndex = (int) (Math.random() * nImageNum);

		// The first platform tag always uses the first obstacle image.
		if(nTag == GameLayer.kPlatformsStartTag)
		    m_nImageIndex = 0;
		
		// For the two named maps certain indexes are replaced by 3, which also changes the shape
		// loaded below.
		if(G.g_strMap[G.g_nCurLocationIdx] == "earth" && (m_nImageIndex == 2 || m_nImageIndex == 1))
		    m_nImageIndex = 3;
		
    if(G.g_strMap[G.g_nCurLocationIdx] == "moon" && (m_nImageIndex == 4 || m_nImageIndex == 1))
        m_nImageIndex = 3;

		String strImageName = String.format("image/game_play/%s_obstacle%d.png",
				G.g_strMap[G.g_nCurLocationIdx], m_nImageIndex+1);
		CCTexture2D pTexture = CCTextureCache.sharedTextureCache().addImage(
				strImageName);
		if (pTexture != null) {
			CGRect rRect = CGRect.make(0, 0, 0, 0);
			rRect.size = pTexture.getContentSize();
			setTexture(pTexture);
			setTextureRect(rRect);
		}

		setPosition(0, 0);
		setTag(nTag);
		// Odd tags are mirrored, and the shape name below follows the same rule so the collision
		// outline matches the picture.
		if (nTag % 2 == 1)
			setFlipX(true);
		else
			setFlipX(false);

		m_pWorld = pWorld;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;

		m_pBody = pWorld.createBody(bodyDef);
		m_pBody.setUserData(this);//赋自己

		if (m_pBody.getFixtureList().size > 0) {
			Fixture fix = m_pBody.getFixtureList().get(0);
			while (fix != null) {
				m_pBody.destroyFixture(fix);
				fix = m_pBody.getFixtureList().get(0);
			}
		}

		// 奇数标签使用镜像形状
		strImageName = String.format("%s_obstacle%d", G.g_strMap[G.g_nCurLocationIdx], m_nImageIndex+1);
		if (nTag % 2 == 1)
			strImageName = String.format("%s_obstacle%d_r", G.g_strMap[G.g_nCurLocationIdx], m_nImageIndex+1);

		// The key has no folder or extension; for example index 0 on an odd tag gives the map name
		// followed by _obstacle1_r.
		GB2ShapeCache.sharedShapeCache().addFixturesToBody(m_pBody,
				strImageName);
	}
	void setForcePosition(CGPoint pt) {
		setPosition(pt);
		if (m_pBody != null) {
			// The static body starts at the world origin, so this call is what puts the collision
			// shape under the sprite.
			m_pBody.setTransform(G.toMeters(pt), 0);
		}

	}

	CGSize getRealSize() // get the actual size (in pixels)
	{
		// The bounding box size already includes the node's scale.
		return getBoundingBox().size;
	}
	
}
