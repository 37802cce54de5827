/*
 * Car id 1, priced 1500 with reward 50. Its 17 numbers and six outline corners feed CarModel's
 * getters slot by slot.
 */
package car.mod;

import car.CarModel;

/**
 * An off-roader: bigger wheels and a taller body than the starting buggy.
 */
public class FirstCarModel extends CarModel {
    public FirstCarModel() {
        super(1, "Off-roader", 1500, 50,
                new float[] {6, -5, -80, -80, -82, 32, 6, 3, 0.7f, 30, -78, 60, 4, 30, 78, 6, 6},
                new float[] {-115, 25, 115, 25, 115, 70, 40, 100, -100, 100, -115, 85});
    }
}
