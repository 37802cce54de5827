/*
 * Car id 3, with price and reward both 0. CarModel reads its table and six-corner outline slot by
 * slot.
 */
package car.mod;

import car.CarModel;

/**
 * The buggy every player starts with (CarManager.reset picks id 3), so it is free.
 */
public class ThirdCarModel extends CarModel {
    public ThirdCarModel() {
        super(3, "Buggy", 0, 0,
                new float[] {5, -10, -70, -75, -72, 30, 6, 3, 0.7f, 26, -70, 52, 6, 26, 70, 5, 5},
                new float[] {-110, 20, 110, 20, 110, 60, 60, 80, -40, 85, -110, 70});
    }
}
