/*
 * Abstract racer with pause, refresh and speed fields plus offset, scale and tint sequence
 * counters, built through the Racer constructor unchanged.
 */
package app.character;

import app.util2.SequenceCounter;
import racing.Racer;

import org.json.JSONObject;

public abstract class SpriteActor extends Racer {
    public boolean isPaused;
    public boolean needsRefresh;
    public double speed;
    public SequenceCounter offset = new SequenceCounter();
    public SequenceCounter scale = new SequenceCounter();
    public SequenceCounter tint = new SequenceCounter();

    public SpriteActor(int i, String str, JSONObject jSONObject, boolean z) {
        super(i, str, jSONObject, z);
    }

    @Override
    public void reset() {
        this.isPaused = false;
        this.offset.setValue(0);
        this.scale.setValue(0);
    }
}
