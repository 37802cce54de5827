package app.collision;

import bounds.BoundingBox;

import broadphase.QueryCallback;

import geometry.Vec2;

/**
 * ObjectIndex
 *
 * Stores objects by their 2D bounds and reports candidate objects overlapping given bounds.
 */

public interface ObjectIndex {

    public int add(BoundingBox box, Object obj);
    /**
     * Reports entries overlapping filter to callback.visit. PairCollector relies on this to gather
     * pairs.
     */
    public void addPair(QueryCallback callback, BoundingBox filter);
    public BoundingBox getEntry(int index);
    public void release(int index);
    public Object getObjectAt(int index);
    /**
     * Returning true makes PairCollector queue the index for the next pair collection.
     */
    public boolean tryAddIndex(int index, BoundingBox filter, Vec2 outPositive);
}
