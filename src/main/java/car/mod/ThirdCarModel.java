package car.mod;

import app.shop.PurchasableItem;

import car.BaseCar;
import car.CarData;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;

/**
 * The buggy every player starts with (CarManager.reset picks id 3), so it is free.
 * <p>
 * Sizes are in garage units, which the garage multiplies by App.scaleX and hill drive by its own
 * scale. The seat, pet and image offsets are screen offsets from the point on the ground under the
 * car's middle (y grows downward); getShapes gives the body outline with y growing upward.
 */
public class ThirdCarModel extends BaseCar {
    public ThirdCarModel() {
        super(3);
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        return 0;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        return 0;
    }

    // Tire upgrade levels.
    @Override
    public int getSeats() {
        return 5;
    }

    // Driver seat.
    @Override
    public float getSpeedMin() {
        return -10;
    }

    @Override
    public float getSpeedMax() {
        return -70;
    }

    // Pet seat.
    @Override
    public float getAccelMin() {
        return -75;
    }

    @Override
    public float getAccelMax() {
        return -72;
    }

    /**
     * Wheel motor speed in radians per second at the current engine level.
     */
    @Override
    public float getRaceBonus(CarData data) {
        return 30 + 6 * data.engineAccelUpgrades.getValue();
    }

    /**
     * Spring frequency of the wheels at the current suspension level: stiffer is steadier.
     */
    @Override
    public float getAccelBonus(CarData data) {
        return 3 + 0.5f * data.suspensionAccelUpgrades.getValue();
    }

    // Suspension upgrade price.
    @Override
    public int getLevelRace(int level) {
        return 50 * level * level;
    }

    /**
     * Tire friction at the current tire level.
     */
    @Override
    public float getHandling(CarData data) {
        return 0.7f + 0.1f * data.tiresAccelUpgrades.getValue();
    }

    // Tire upgrade price.
    @Override
    public int getLevelAccel(int level) {
        return 40 * level * level;
    }

    // Rear wheel radius.
    @Override
    public float getWeight() {
        return 26;
    }

    // Rear wheel position.
    @Override
    public float getPower() {
        return -70;
    }

    @Override
    public ArrayList<Vec2> getShapes(float scale) {
        ArrayList<Vec2> shape = new ArrayList<>();
        shape.add(new Vec2(-110 * scale, 20 * scale));
        shape.add(new Vec2(110 * scale, 20 * scale));
        shape.add(new Vec2(110 * scale, 60 * scale));
        shape.add(new Vec2(60 * scale, 80 * scale));
        shape.add(new Vec2(-40 * scale, 85 * scale));
        shape.add(new Vec2(-110 * scale, 70 * scale));
        return shape;
    }

    // Height of the image's centre.
    @Override
    public float getGrip() {
        return 52;
    }

    // Colour the car comes in (6 keeps the image's own colours).
    @Override
    public int getDriveType() {
        return 6;
    }

    // Colour set of the wheels it comes with.
    @Override
    public int getBodyType() {
        return 6;
    }

    // Engine upgrade price.
    @Override
    public int getEngineValue(int level) {
        return 60 * level * level;
    }

    // Front wheel radius.
    @Override
    public float getWidth() {
        return 26;
    }

    // Front wheel position.
    @Override
    public float getLength() {
        return 70;
    }

    // Engine upgrade levels.
    @Override
    public int getRearWeight() {
        return 5;
    }

    // Suspension upgrade levels.
    @Override
    public int getFrontWeight() {
        return 5;
    }
}
