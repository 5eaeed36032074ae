// Stand-in for the cocos2d-android engine (not served by any registry): an image from the app's
// assets. Nothing is uploaded to a GPU; the image's size is read, and a missing image is an error.
package org.cocos2d.opengl;

import android.graphics.BitmapFactory;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

import java.io.IOException;
import java.io.InputStream;

public class CCTexture2D {
    private final CGSize size;

    public CCTexture2D(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            throw new IllegalArgumentException("no image " + path, e);
        }
        size = CGSize.make(bounds.outWidth, bounds.outHeight);
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }
}
