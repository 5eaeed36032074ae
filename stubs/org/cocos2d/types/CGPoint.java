// Stand-in for the cocos2d-android engine (not served by any registry): a point.
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public CGPoint() {
    }

    public static CGPoint make(float x, float y) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGPoint ccp(float x, float y) {
        return make(x, y);
    }

    public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
        return make(a.x + b.x, a.y + b.y);
    }

    public static CGPoint ccpMult(CGPoint p, float s) {
        return make(p.x * s, p.y * s);
    }
}
