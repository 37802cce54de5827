package car.mod;

import app.shop.PurchasableItem;

import car.BaseCar;
import car.CarData;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;

/**
 * A monster truck: huge soft wheels that roll over anything, but a slow engine.
 */
public class FourthCarModel extends BaseCar {
    public FourthCarModel() {
        super(4);
    }

    @Override
    public int getPriceFor(PurchasableItem item) {
        return 5000;
    }

    @Override
    public int getRewardFor(PurchasableItem item) {
        return 150;
    }

    // Tire upgrade levels.
    @Override
    public int getSeats() {
        return 8;
    }

    // Driver seat.
    @Override
    public float getSpeedMin() {
        return -10;
    }

    @Override
    public float getSpeedMax() {
        return -110;
    }

    // Pet seat.
    @Override
    public float getAccelMin() {
        return -70;
    }

    @Override
    public float getAccelMax() {
        return -108;
    }

    /**
     * Wheel motor speed in radians per second at the current engine level.
     */
    @Override
    public float getRaceBonus(CarData data) {
        return 22 + 5 * data.engineAccelUpgrades.getValue();
    }

    /**
     * Spring frequency of the wheels at the current suspension level: stiffer is steadier.
     */
    @Override
    public float getAccelBonus(CarData data) {
        return 2 + 0.5f * data.suspensionAccelUpgrades.getValue();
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
        return 0.9f + 0.1f * data.tiresAccelUpgrades.getValue();
    }

    // Tire upgrade price.
    @Override
    public int getLevelAccel(int level) {
        return 40 * level * level;
    }

    // Rear wheel radius.
    @Override
    public float getWeight() {
        return 40;
    }

    // Rear wheel position.
    @Override
    public float getPower() {
        return -75;
    }

    @Override
    public ArrayList<Vec2> getShapes(float scale) {
        ArrayList<Vec2> shape = new ArrayList<>();
        shape.add(new Vec2(-110 * scale, 45 * scale));
        shape.add(new Vec2(110 * scale, 45 * scale));
        shape.add(new Vec2(110 * scale, 90 * scale));
        shape.add(new Vec2(60 * scale, 105 * scale));
        shape.add(new Vec2(-30 * scale, 120 * scale));
        shape.add(new Vec2(-110 * scale, 110 * scale));
        return shape;
    }

    // Height of the image's centre.
    @Override
    public float getGrip() {
        return 85;
    }

    // Colour the car comes in (6 keeps the image's own colours).
    @Override
    public int getDriveType() {
        return 3;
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
        return 40;
    }

    // Front wheel position.
    @Override
    public float getLength() {
        return 75;
    }

    // Engine upgrade levels.
    @Override
    public int getRearWeight() {
        return 6;
    }

    // Suspension upgrade levels.
    @Override
    public int getFrontWeight() {
        return 8;
    }
}
