/*
 * Visits the direct children of a view group, handing each to the node visitor together with this
 * walker so the visitor can continue further down. It also measures a view's on-screen rectangle
 * for getBounds. Children are visited in index order, unless walk asks for root callbacks on
 * Lollipop or later, when they go in ascending Z order.
 */
package app.viewtree;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import viewutils.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Visits the children of a view group, ordered by their Z value when requested,
 * and reports the on-screen bounds of a view.
 */
public class ViewGroupWalker implements ViewVisitor {
    /**
     * A shared buffer that every getBounds call overwrites.
     */
    private final int[] location = new int[2];

    private void walkChildren(ViewGroup parent, JSONObject elementBounds, ViewVisitor.NodeVisitor nodeVisitor, boolean callbackForward) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            // process the view itself
            nodeVisitor.visit(child, this, elementBounds, callbackForward);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void walkByZ(ViewGroup parent, JSONObject elementBounds, ViewVisitor.NodeVisitor nodeVisitor, boolean callbackForward) {
        // Children with equal Z share one list in child order. For example, Z values 0, 2, 0 visit
        // the children at index 0 and 2 first, then index 1.
        HashMap<Float, ArrayList<View>> zIndexes = new HashMap<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);

            ArrayList<View> views = zIndexes.get(child.getZ());
            if (views == null) {
                views = new ArrayList<>();
                zIndexes.put(child.getZ(), views);
            }
            views.add(child);
        }

        // Sort z-indexes
        ArrayList<Float> zIndexesSorted = new ArrayList<>(zIndexes.keySet());
        // Sorts the Float keys in ascending order, so lower Z is visited first.
        Collections.sort(zIndexesSorted);

        // Iterate over all of the z-indexes, in order from least to greatest
        Iterator<Float> zIterator = zIndexesSorted.iterator();
        while (zIterator.hasNext()) {
            float key = (float) zIterator.next();
            for (View view : zIndexes.get(key)) {
                // process the element itself
                nodeVisitor.visit(view, this, elementBounds, callbackForward);
            }
        }
    }

    @Override
    public JSONObject getBounds(View view) {
        // A null view gives an all-zero rectangle instead of failing.
        if (view == null) {
            return CacheManager.makeRect(0, 0, 0, 0);
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // Fills screen coordinates, not coordinates relative to the parent.
        view.getLocationOnScreen(location);
        return CacheManager.makeRect(location[0], location[1], width, height);
    }

    @Override
    public void walk(View parent, JSONObject elementBounds, ViewVisitor.NodeVisitor nodeVisitor, boolean isRootUseCallback, boolean callbackForward) {

        // Anything other than a ViewGroup has no children to visit, so nothing happens.
        if (!(parent instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) parent;

        // getZ exists only from Lollipop on, so older versions fall back to index order even when
        // Z order is asked for.
        if (isRootUseCallback && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            this.walkByZ((ViewGroup) parent, elementBounds, nodeVisitor, callbackForward);
        } else {
            this.walkChildren(group, elementBounds, nodeVisitor, callbackForward);
        }
    }
}
