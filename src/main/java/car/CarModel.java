/*
 * Shared implementation of every car. Subclasses pass an id, a name, a price, a reward, a
 * 17-number table and a corner list, and each getter reads one fixed slot of the table. Upgrade
 * effects add a fixed step per level to a base slot, and upgrade prices grow with the square of
 * the level.
 */
package car;

import app.shop.PurchasableItem;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;

/**
 * The body the car models of car.mod share; each model gives its id, name, price, reward and numbers.
 * <p>
 * Sizes are in garage units, which the garage multiplies by App.scaleX and hill drive by its own
 * scale. The seat, pet and image offsets are screen offsets from the point on the ground under the
 * car's middle (y grows downward); getShapes gives the body outline with y growing upward.
 */
public abstract class CarModel extends BaseCar {
    private final String name;
    private final int price;
    private final int reward;
    /**
     * In order: tire upgrade levels; driver seat x, y; pet seat x, y; wheel motor speed in radians per
     * second and its step per engine level; spring frequency of the wheels (stiffer is steadier); tire
     * friction; rear wheel radius, position; height of the image's centre; colour the car comes in (6
     * keeps the image's own colours); front wheel radius, position; engine and suspension upgrade levels.
     */
    private final float[] n;
    /** Body outline, x and y of each corner. */
    private final float[] outline;

    public CarModel(int id, String name, int price, int reward, float[] n, float[] outline) {
        super(id);
        this.name = name;
        this.price = price;
        this.reward = reward;
        this.n = n;
        this.outline = outline;
    }

    @Override
    public String getDescription2() {
        return name;
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        return price;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        return reward;
    }

    /**
     * Slots 0, 12, 15 and 16 hold whole numbers and are truncated to int.
     */
    @Override
    public int getSeats() {
        return (int) n[0];
    }

    @Override
    public float getSpeedMin() {
        return n[1];
    }

    @Override
    public float getSpeedMax() {
        return n[2];
    }

    @Override
    public float getAccelMin() {
        return n[3];
    }

    @Override
    public float getAccelMax() {
        return n[4];
    }

    @Override
    public float getRaceBonus(CarData data) {
        // Each engine level adds slot 6 to slot 5: the off-roader's 32 and 6 at level 2 give 44.
        return n[5] + n[6] * data.engineAccelUpgrades.getValue();
    }

    // Every model gains the same per suspension level and per tire level.
    @Override
    public float getAccelBonus(CarData data) {
        // Example: base 3 at suspension level 4 gives 5.
        return n[7] + 0.5f * data.suspensionAccelUpgrades.getValue();
    }

    @Override
    public float getHandling(CarData data) {
        // Example: base 0.7 at tire level 3 gives about 1.0.
        return n[8] + 0.1f * data.tiresAccelUpgrades.getValue();
    }

    // Upgrade prices: suspension, tires and engine.
    @Override
    public int getLevelRace(int level) {
        // Level 3 costs 450 here, 360 for getLevelAccel and 540 for getEngineValue; level 0 is
        // free.
        return 50 * level * level;
    }

    @Override
    public int getLevelAccel(int level) {
        return 40 * level * level;
    }

    @Override
    public int getEngineValue(int level) {
        return 60 * level * level;
    }

    @Override
    public float getWeight() {
        return n[9];
    }

    @Override
    public float getPower() {
        return n[10];
    }

    @Override
    public ArrayList<Vec2> getShapes(float scale) {
        ArrayList<Vec2> shape = new ArrayList<>();
        // Reads the outline as x, y pairs; an odd-length array would throw on its last x.
        for (int i = 0; i < outline.length; i += 2) {
            // Every coordinate is multiplied by the caller's scale, so one outline serves any
            // drawing size.
            shape.add(new Vec2(outline[i] * scale, outline[i + 1] * scale));
        }
        return shape;
    }

    @Override
    public float getGrip() {
        return n[11];
    }

    @Override
    public int getDriveType() {
        return (int) n[12];
    }

    // Colour set of the wheels every model comes with.
    @Override
    public int getBodyType() {
        // This value is fixed for every model, unlike the others, which come from the table.
        return 6;
    }

    @Override
    public float getWidth() {
        return n[13];
    }

    @Override
    public float getLength() {
        return n[14];
    }

    @Override
    public int getRearWeight() {
        return (int) n[15];
    }

    @Override
    public int getFrontWeight() {
        return (int) n[16];
    }
}
