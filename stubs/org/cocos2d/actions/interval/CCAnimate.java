// Stand-in for the cocos2d-android engine (not served by any registry): shows an animation's
// frames on a sprite, one after another, each for the given time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

import java.util.List;

public class CCAnimate extends CCIntervalAction {
    private final List<CCTexture2D> frames;

    protected CCAnimate(float frameTime, CCAnimation animation) {
        super(frameTime * animation.frames().size());
        frames = animation.frames();
    }

    /**
     * restoreOriginalFrame is ignored here; cocos2d puts back the earlier frame.
     */
    public static CCAnimate action(float frameTime, CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(frameTime, animation);
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
    }
}
