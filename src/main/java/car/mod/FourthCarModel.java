/*
 * Car id 4, priced 5000 with reward 150, the costliest model here. Its table and six-corner
 * outline go straight to CarModel.
 */
package car.mod;

import car.CarModel;

/**
 * A monster truck: huge soft wheels that roll over anything, but a slow engine.
 */
public class FourthCarModel extends CarModel {
    public FourthCarModel() {
        super(4, "Monster truck", 5000, 150,
                new float[] {8, -10, -110, -70, -108, 22, 5, 2, 0.9f, 40, -75, 85, 3, 40, 75, 6, 8},
                new float[] {-110, 45, 110, 45, 110, 90, 60, 105, -30, 120, -110, 110});
    }
}
