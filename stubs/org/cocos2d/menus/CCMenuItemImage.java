// Stand-in for the cocos2d-android engine (not served by any registry): a button that shows its
// normal image, or its selected image while pressed; its size is the normal image's. It is never
// disabled here, so its disabled image is not kept.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
    protected CCNode normalImage, selectedImage;

    protected CCMenuItemImage(CCNode normal, CCNode selected, CCNode disabled, CCNode target, String selector) {
        super(target, selector);
        setNormalImage(normal);
        setSelectedImage(selected);
    }

    public static CCMenuItemImage item(String normal, String selected) {
        return item(normal, selected, null, null);
    }

    public static CCMenuItemImage item(String normal, String selected, CCNode target, String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, target, selector);
    }

    private CCNode swap(CCNode old, CCNode image) {
        removeChild(old, true);
        image.setAnchorPoint(0, 0);
        addChild(image);
        return image;
    }

    public void setNormalImage(CCNode image) {
        normalImage = swap(normalImage, image);
        setContentSize(image.getContentSize());
        showImages();
    }

    public void setSelectedImage(CCNode image) {
        selectedImage = swap(selectedImage, image);
        showImages();
    }

    public CCNode getNormalImage() {
        return normalImage;
    }

    public CCNode getSelectedImage() {
        return selectedImage;
    }

    private void showImages() {
        if (normalImage != null)
            normalImage.setVisible(!isSelected || selectedImage == null);
        if (selectedImage != null)
            selectedImage.setVisible(isSelected);
    }

    @Override
    public void selected() {
        super.selected();
        showImages();
    }

    @Override
    public void unselected() {
        super.unselected();
        showImages();
    }
}
