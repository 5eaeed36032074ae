// Stand-in for the cocos2d-android engine (not served by any registry): a button that shows one
// of its items and steps to the next on each activation, before calling its selector.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemToggle extends CCMenuItem {
    private final CCMenuItem[] items;
    private int selectedIndex = -1;

    protected CCMenuItemToggle(CCNode target, String selector, CCMenuItem... items) {
        super(target, selector);
        this.items = items;
        setSelectedIndex(0);
    }

    public static CCMenuItemToggle item(CCNode target, String selector, CCMenuItem... items) {
        return new CCMenuItemToggle(target, selector, items);
    }

    public void setSelectedIndex(int index) {
        if (selectedIndex >= 0)
            removeChild(items[selectedIndex], false);
        selectedIndex = index;
        addChild(items[index]);
        setContentSize(items[index].getContentSize());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void selected() {
        super.selected();
        items[selectedIndex].selected();
    }

    @Override
    public void unselected() {
        super.unselected();
        items[selectedIndex].unselected();
    }

    @Override
    public void activate() {
        setSelectedIndex((selectedIndex + 1) % items.length);
        super.activate();
    }
}
