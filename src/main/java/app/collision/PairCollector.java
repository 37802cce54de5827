/*
 * Collects the distinct pairs of overlapping objects for every object added or moved since the
 * last collection, using an ObjectIndex for storage and spatial queries. addObject and
 * addIfMatches buffer indices, and removeObject blanks them out. collectPairs then queries the
 * index with each buffered entry's bounds, and the index feeds each hit back through visit. The
 * gathered pairs are sorted, each distinct pair is passed to a PairCallback once, and the buffer
 * is emptied.
 */
package app.collision;

import java.util.Arrays;

import bounds.BoundingBox;

import broadphase.PairCallback;
import broadphase.QueryCallback;

import geometry.Vec2;

/**
 * PairCollector
 * <p>
 * Buffers the objects that were added or moved and collects the unique pairs of overlapping
 * objects that the underlying index reports for them.
 */
public class PairCollector implements QueryCallback {
    private int count;
    /**
     * Piece objects are reused between collections; only the first pairCount slots are valid for
     * the current pass.
     */
    private Piece[] pairs;
    private int[] indices;

    private int pairCount;
    private int indexCount;

    private int pairCapacity;
    private int indexCapacity;

    private final ObjectIndex store;
    /**
     * Index whose bounds are being queried inside collectPairs; visit pairs each hit with it and
     * ignores a hit equal to it.
     */
    private int currentKey;

    public PairCollector(ObjectIndex store) {
        count = 0;
        pairCount = 0;
        pairCapacity = 16;
        pairs = new Piece[pairCapacity];
        for (int index = 0; index < pairCapacity; ++index)
            pairs[index] = new Piece();
        indexCount = 0;
        indexCapacity = pairCapacity;
        indices = new int[indexCapacity];
        this.store = store;
        currentKey = -1;
    }

    @Override
    public final boolean visit(int key) {
        if (key == currentKey)
            return true;
        // When the array is full, its capacity is doubled and the new slots get fresh Piece
        // objects, so every slot below pairCapacity is always non-null.
        if (pairCount == pairCapacity) {
            Piece[] old = pairs;
            pairCapacity *= 2;
            pairs = new Piece[pairCapacity];
            System.arraycopy(old, 0, pairs, 0, old.length);
            for (int index = old.length; index < pairCapacity; ++index)
                pairs[index] = new Piece();
        }

        final int ik = currentKey;
        final Piece[] ref = pairs;
        final int ic = pairCount;

        // store the smaller key first
        if (key < ik) {
            ref[ic].first = key;
            ref[ic].second = ik;
        } else {
            ref[ic].first = ik;
            ref[ic].second = key;
        }

        ++pairCount;
        return true;
    }

    protected final void pushIndex(int index) {
        if (indexCount == indexCapacity) {
            int[] array = indices;
            indexCapacity *= 2;
            indices = new int[indexCapacity];
            System.arraycopy(array, 0, indices, 0, array.length);
        }
        indices[indexCount] = index;
        ++indexCount;
    }

    public final int addObject(BoundingBox aabb, Object data) {
        int index = store.add(aabb, data);
        ++count;
        pushIndex(index);
        return index;
    }

    public final void removeObject(int index) {
        // The buffered index is blanked before the store releases it, so a later collectPairs
        // never queries a released entry.
        clearIndex(index);
        --count;
        store.release(index);
    }

    public Object getObject(int index) {
        return store.getObjectAt(index);
    }

    public final void addIfMatches(int index, BoundingBox filter, Vec2 outPositive) {
        if (store.tryAddIndex(index, filter, outPositive))
            pushIndex(index);
    }

    public boolean isOverlapping(int index1, int index2) {
        BoundingBox e1 = store.getEntry(index1);
        BoundingBox e2 = store.getEntry(index2);

        // A gap only counts when it is strictly positive, so boxes that just touch overlap;
        // e1.upper.x 5 and e2.lower.x 5 give 0 and do not reject.
        if (e2.lower.x - e1.upper.x > 0.0F || e2.lower.y - e1.upper.y > 0.0F)
            return false;

        if (e1.lower.x - e2.upper.x > 0.0F || e1.lower.y - e2.upper.y > 0.0F)
            return false;

        return true;
    }

    protected final void clearIndex(int index) {
        for (int i = 0; i < indexCount; ++i) {
            int[] array = indices;
            // The slot is set to -1 rather than removed, so the buffer keeps its length and
            // collectPairs skips it.
            if (array[i] == index)
                array[i] = -1;
        }

    }

    public final void collectPairs(PairCallback callback) {
        pairCount = 0;

        int i;
        for (i = 0; i < indexCount; ++i) {
            int index = indices[i];
            currentKey = index;
            if (index != -1) {
                BoundingBox aabb = store.getEntry(index);
                store.addPair(this, aabb);
            }
        }

        // The buffer is emptied once all queries are done, so each object is queried only in the
        // pass after it was added or moved.
        indexCount = 0;
        Arrays.sort(pairs, 0, pairCount);

        i = 0;
        while (i < pairCount) {
            Piece p = pairs[i];

            callback.onPair(store.getObjectAt(p.first), store.getObjectAt(p.second));

            // skip this pair and its duplicates
            while (i < pairCount && pairs[i].first == p.first && pairs[i].second == p.second)
                ++i;
        }

    }
}
