// A small stand-in for the Matisse media picker, written from the app's callers; that library is not served here.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

/** Collects the picker's options; forResult opens the picker. */
public final class SelectionCreator {
    /** The options of the picker being opened (one picker at a time, as in the library). */
    public static Set<MimeType> types;
    public static int maxSelectable = 1;
    public static ImageEngine imageEngine;

    private final Matisse matisse;
    private final Set<MimeType> chosen;
    private int max = 1;
    private ImageEngine engine;

    SelectionCreator(Matisse matisse, Set<MimeType> chosen) {
        this.matisse = matisse;
        this.chosen = chosen;
    }

    /**
     * This and the other option setters here that only return this are ignored in this stub,
     * unlike Matisse, which applies them to the picker (numbered checks, a camera entry, grid
     * size, orientation and more).
     */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        max = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        engine = imageEngine;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public void forResult(int requestCode) {
        types = chosen;
        maxSelectable = max;
        imageEngine = engine;
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
