/*
 * Two-part contract: a ViewVisitor owns the traversal and the bounds lookup, and a NodeVisitor
 * decides what happens at each view. The NodeVisitor gets the visitor back so it can walk deeper.
 */
package app.viewtree;

import android.view.View;

import org.json.JSONObject;

/**
 * Walks a view tree: reports the bounds of a view and hands each view it reaches to a
 * NodeVisitor, together with the visitor to use for that view's own children.
 */
public interface ViewVisitor {
    JSONObject getBounds(View view);

    void walk(View parent, JSONObject elementBounds, NodeVisitor nodeVisitor, boolean isRootUseCallback, boolean callbackForward);

    /**
     * Processes one view reached by a walk.
     */
    interface NodeVisitor {
        void visit(View view, ViewVisitor visitor, JSONObject elementBounds, boolean callbackForward);
    }
}
