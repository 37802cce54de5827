package car.mod;

import app.shop.PurchasableItem;

import car.BaseCar;
import car.CarData;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;

/**
 * A jeep: bigger wheels and a taller body than the starting buggy.
 */
public class FirstCarModel extends BaseCar {
    public FirstCarModel() {
        super(1);
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        return 1500;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        return 50;
    }

    // Tire upgrade levels.
    @Override
    public int getSeats() {
        return 6;
    }

    // Driver seat.
    @Override
    public float getSpeedMin() {
        return -5;
    }

    @Override
    public float getSpeedMax() {
        return -80;
    }

    // Pet seat.
    @Override
    public float getAccelMin() {
        return -80;
    }

    @Override
    public float getAccelMax() {
        return -82;
    }

    /**
     * Wheel motor speed in radians per second at the current engine level.
     */
    @Override
    public float getRaceBonus(CarData data) {
        return 32 + 6 * data.engineAccelUpgrades.getValue();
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
        return 30;
    }

    // Rear wheel position.
    @Override
    public float getPower() {
        return -78;
    }

    @Override
    public ArrayList<Vec2> getShapes(float scale) {
        ArrayList<Vec2> shape = new ArrayList<>();
        shape.add(new Vec2(-115 * scale, 25 * scale));
        shape.add(new Vec2(115 * scale, 25 * scale));
        shape.add(new Vec2(115 * scale, 70 * scale));
        shape.add(new Vec2(40 * scale, 100 * scale));
        shape.add(new Vec2(-100 * scale, 100 * scale));
        shape.add(new Vec2(-115 * scale, 85 * scale));
        return shape;
    }

    // Height of the image's centre.
    @Override
    public float getGrip() {
        return 60;
    }

    // Colour the car comes in (6 keeps the image's own colours).
    @Override
    public int getDriveType() {
        return 4;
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
        return 30;
    }

    // Front wheel position.
    @Override
    public float getLength() {
        return 78;
    }

    // Engine upgrade levels.
    @Override
    public int getRearWeight() {
        return 6;
    }

    // Suspension upgrade levels.
    @Override
    public int getFrontWeight() {
        return 6;
    }
}
