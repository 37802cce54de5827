package app.viewtree;

import android.view.View;

import elements.Element;

import registry.Registry;

import viewutils.CacheManager;
import viewutils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

/**
 * Instead of walking the tree from the given view, this walker
 * uses the views of the registered elements to determine
 * the root views of the trees and starts walking from there.
 */
public class RootViewCollector implements ViewVisitor {
    private final ViewVisitor visitor;

    public RootViewCollector(ViewVisitor visitor) {
        this.visitor = visitor;
    }

    /**
     * The parent is ignored; always an empty rectangle at the origin.
     */
    @Override
    public JSONObject getBounds(View parent) {
        return CacheManager.makeRect(0, 0, 0, 0);
    }

    @Override
    public void walk(View parent, JSONObject elementBounds, ViewVisitor.NodeVisitor nodeVisitor, boolean isRootUseCallback, boolean callbackForward) {

        // The parent is ignored. Walking starts from each collected root, handing nodes the
        // wrapped visitor rather than this collector.
        ArrayList<View> rootViews = collectRootViews();
        for (View rootView : rootViews) {
            nodeVisitor.visit(rootView, visitor, elementBounds, callbackForward);
        }
    }

    /**
     * Iterates over all registered elements and returns a list of root views
     * ordered by their Z coordinate. Only visible views are collected.
     */
    ArrayList<View> collectRootViews() {
        ArrayList<View> result = new ArrayList<>();
        Registry registry = Registry.getInstance();
        // With no registry the list is empty and nothing is visited.
        if (registry != null) {
            Collection<Element> elements = registry.getElements();
            int capacity = 3 + elements.size() * 2;
            // Keyed by identity, so a root shared by several elements is added only once. Capacity
            // grows with the element count.
            IdentityHashMap<View, View> usedRoots = new IdentityHashMap<>(capacity);
            for (Element element : elements) {
                View view = element.getView();
                if ((view != null) && ViewUtils.isVisible(view)) {
                    View rootView = view.getRootView();
                    if ((rootView != null) && (!usedRoots.containsKey(rootView))) {
                        usedRoots.put(rootView, rootView);
                        float zCoord = ViewUtils.getZ(rootView);
                        int position = result.size();
                        // Insertion sort by Z. The strict comparison keeps roots with equal Z in
                        // discovery order: roots with Z 0, 2 and 0 end up as first, third, second.
                        while ((position > 0) && (ViewUtils.getZ(result.get(position-1)) > zCoord)) {
                            // sort by Z inserting to the right position
                            --position;
                        }
                        result.add(position, rootView);
                    }
                }
            }
        }
        return result;
    }
}
