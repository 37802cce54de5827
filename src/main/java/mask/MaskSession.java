/*
 * Stored item that also carries the MaskState, whose selection the mask screens read and change.
 */
package mask;

import inventory.StoredItem;
import physics.Character;
import inventory.Inventory;

public class MaskSession extends StoredItem {
    public MaskState state;

    public MaskSession(MaskState state, Inventory inventory, boolean active, Character character) {
        super(inventory, active, character);
        this.state = state;
    }
}
