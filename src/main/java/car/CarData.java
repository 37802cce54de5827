/*
 * Holds one car's saved state: six upgrade counters, one race and one accel for each of engine,
 * suspension and tires, plus color and wheel sub-items. loadFromJson and toJson mirror each other
 * on short keys. Both treat level 1 as the default, so only raised levels are written and only
 * positive levels are read back.
 */
package car;

import java.util.ArrayList;

import app.carcolor.CarColorSelection;
import app.cars.WheelStore;
import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;
import app.util2.SequenceCounter;

import org.json.JSONException;
import org.json.JSONObject;

public class CarData extends SavedItem {
    /**
     * Every counter starts at 1, which is the level toJson leaves out.
     */
    public SequenceCounter engineRaceUpgrades = new SequenceCounter(1);
    public SequenceCounter engineAccelUpgrades = new SequenceCounter(1);
    public SequenceCounter suspensionRaceUpgrades = new SequenceCounter(1);
    public SequenceCounter suspensionAccelUpgrades = new SequenceCounter(1);
    public SequenceCounter tiresRaceUpgrades = new SequenceCounter(1);
    public SequenceCounter tiresAccelUpgrades = new SequenceCounter(1);

    public CarData(ShopSlot slot, ItemManager manager) {
        super(slot, manager);
    }

    @Override
    protected ArrayList<ItemManager> createSubItems() {
        // Sub-item order is color selection, then wheels; getEngineTab and getTiresTab fetch them
        // through getSubItem with 34 and 35.
        ArrayList<ItemManager> items = new ArrayList();
        items.add(new CarColorSelection(this));
        items.add(new WheelStore(this));
        return items;
    }

    @Override
    public void loadFromJson(JSONObject json, int first, int second) {
        super.loadFromJson(json, first, second);
        int race = json.optInt("eLR");
        int accel = json.optInt("eLA");
        // A missing key reads as 0 from optInt, so the counter keeps its start value; for example,
        // {"eLR":3} raises only the engine race counter to 3.
        if (race > 0) {
            this.engineRaceUpgrades.setValue(race);
        }

        if (accel > 0) {
            this.engineAccelUpgrades.setValue(accel);
        }

        race = json.optInt("sLR");
        accel = json.optInt("sLA");
        if (race > 0) {
            this.suspensionRaceUpgrades.setValue(race);
        }

        if (accel > 0) {
            this.suspensionAccelUpgrades.setValue(accel);
        }

        race = json.optInt("tLR");
        accel = json.optInt("tLA");
        if (race > 0) {
            this.tiresRaceUpgrades.setValue(race);
        }

        if (accel > 0) {
            this.tiresAccelUpgrades.setValue(accel);
        }

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            // A JSONException from any put skips the keys after it, and the object built so far is
            // still returned.
            try {
                int race = this.engineRaceUpgrades.getValue();
                int accel = this.engineAccelUpgrades.getValue();
                // Level 1 is skipped to match the loader's default; a level of 3 writes "eLR":3.
                if (race > 1) {
                    json.put("eLR", race);
                }

                if (accel > 1) {
                    json.put("eLA", accel);
                }

                race = this.suspensionRaceUpgrades.getValue();
                accel = this.suspensionAccelUpgrades.getValue();
                if (race > 1) {
                    json.put("sLR", race);
                }

                if (accel > 1) {
                    json.put("sLA", accel);
                }

                race = this.tiresRaceUpgrades.getValue();
                accel = this.tiresAccelUpgrades.getValue();
                if (race > 1) {
                    json.put("tLR", race);
                }

                if (accel > 1) {
                    json.put("tLA", accel);
                }
            } catch (JSONException e) {
            }
        }

        return json;
    }

    public BaseCar getCar() {
        // The cast assumes the inherited gameState field holds a BaseCar.
        return (BaseCar)this.gameState;
    }

    public CarColorSelection getEngineTab() {
        // Returns the CarColorSelection sub-item, looked up with 34.
        return (CarColorSelection)this.getSubItem(34);
    }

    public WheelStore getTiresTab() {
        return (WheelStore)this.getSubItem(35);
    }
}
