package car.mod;

import app.shop.PurchasableItem;

import car.BaseCar;
import car.CarData;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;

/**
 * A low sports car: small wheels, a fast engine and little grip.
 */
public class SecondCarModel extends BaseCar {
    public SecondCarModel() {
        super(2);
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        return 3000;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        return 100;
    }

    // Tire upgrade levels.
    @Override
    public int getSeats() {
        return 6;
    }

    // Driver seat.
    @Override
    public float getSpeedMin() {
        return 0;
    }

    @Override
    public float getSpeedMax() {
        return -55;
    }

    // Pet seat.
    @Override
    public float getAccelMin() {
        return -65;
    }

    @Override
    public float getAccelMax() {
        return -52;
    }

    /**
     * Wheel motor speed in radians per second at the current engine level.
     */
    @Override
    public float getRaceBonus(CarData data) {
        return 40 + 8 * data.engineAccelUpgrades.getValue();
    }

    /**
     * Spring frequency of the wheels at the current suspension level: stiffer is steadier.
     */
    @Override
    public float getAccelBonus(CarData data) {
        return 4 + 0.5f * data.suspensionAccelUpgrades.getValue();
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
        return 0.6f + 0.1f * data.tiresAccelUpgrades.getValue();
    }

    // Tire upgrade price.
    @Override
    public int getLevelAccel(int level) {
        return 40 * level * level;
    }

    // Rear wheel radius.
    @Override
    public float getWeight() {
        return 22;
    }

    // Rear wheel position.
    @Override
    public float getPower() {
        return -80;
    }

    @Override
    public ArrayList<Vec2> getShapes(float scale) {
        ArrayList<Vec2> shape = new ArrayList<>();
        shape.add(new Vec2(-120 * scale, 15 * scale));
        shape.add(new Vec2(120 * scale, 15 * scale));
        shape.add(new Vec2(120 * scale, 40 * scale));
        shape.add(new Vec2(0, 70 * scale));
        shape.add(new Vec2(-60 * scale, 70 * scale));
        shape.add(new Vec2(-120 * scale, 50 * scale));
        return shape;
    }

    // Height of the image's centre.
    @Override
    public float getGrip() {
        return 40;
    }

    // Colour the car comes in (6 keeps the image's own colours).
    @Override
    public int getDriveType() {
        return 1;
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
        return 22;
    }

    // Front wheel position.
    @Override
    public float getLength() {
        return 82;
    }

    // Engine upgrade levels.
    @Override
    public int getRearWeight() {
        return 8;
    }

    // Suspension upgrade levels.
    @Override
    public int getFrontWeight() {
        return 6;
    }
}
