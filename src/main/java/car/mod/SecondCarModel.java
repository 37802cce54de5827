/*
 * Car id 2, priced 3000 with reward 100. Slot 12, read by getDriveType, is 1 here.
 */
package car.mod;

import car.CarModel;

/**
 * A low sports car: small wheels, a fast engine and little grip.
 */
public class SecondCarModel extends CarModel {
    public SecondCarModel() {
        super(2, "Sports car", 3000, 100,
                new float[] {6, 0, -55, -65, -52, 40, 8, 4, 0.6f, 22, -80, 40, 1, 22, 82, 8, 6},
                new float[] {-120, 15, 120, 15, 120, 40, 0, 70, -60, 70, -120, 50});
    }
}
