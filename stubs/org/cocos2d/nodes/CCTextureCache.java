// Stand-in for the cocos2d-android engine (not served by any registry): one texture per image.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

import java.util.HashMap;
import java.util.Map;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();

    private final Map<String, CCTexture2D> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    public CCTexture2D addImage(String path) {
        return textures.computeIfAbsent(path, CCTexture2D::new);
    }
}
