// Stand-in for the cocos2d-android engine (not served by any registry): a text label that keeps
// its string and colour.
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
    private String string;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    protected CCLabel(String string) {
        this.string = string;
        setAnchorPoint(0.5f, 0.5f);
    }

    /**
     * Ignores font and size, unlike cocos2d.
     */
    public static CCLabel makeLabel(String string, String fontname, float fontsize) {
        return new CCLabel(string);
    }

    public void setString(String s) {
        string = s;
    }

    public String getString() {
        return string;
    }

    public void setColor(ccColor3B c) {
        color = c;
    }
}
