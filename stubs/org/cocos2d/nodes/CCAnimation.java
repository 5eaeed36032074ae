// Stand-in for the cocos2d-android engine (not served by any registry): a named list of frames.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final List<CCTexture2D> frames = new ArrayList<>();

    /**
     * Name ignored here, unlike cocos2d.
     */
    public static CCAnimation animation(String name) {
        return new CCAnimation();
    }

    public void addFrame(String filename) {
        frames.add(CCTextureCache.sharedTextureCache().addImage(filename));
    }

    public List<CCTexture2D> frames() {
        return frames;
    }
}
