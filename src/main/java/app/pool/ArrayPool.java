/*
 * Caches one array of ready-made vectors per requested length, building it only on first request.
 */
package app.pool;

import app.geom.Vec2;

import java.util.HashMap;

public class ArrayPool {
    private final HashMap<Integer, Vec2[]> arrays = new HashMap<>();

    /**
     * Every caller asking for the same size gets the same array, so values one caller writes are
     * seen by the next.
     */
    public Vec2[] getArrays(int size) {
        if (!arrays.containsKey(size))
            arrays.put(size, createArray(size));

        return arrays.get(size);
    }

    protected Vec2[] createArray(int size) {
        Vec2[] vecs = new Vec2[size];

        for (int idx = 0; idx < size; idx++)
            vecs[idx] = new Vec2();

        return vecs;
    }
}
