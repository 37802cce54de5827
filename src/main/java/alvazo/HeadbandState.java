/*
 * Headband ownership state built on ItemManager, with HeadbandCollection as its catalog. Each slot
 * is wrapped in a HeadbandEntry, and the worn entry is kept in selected. toJson saves the
 * selection under the JSON key "a", and loadExtra restores it.
 */
package alvazo;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class HeadbandState extends ItemManager {

    public HeadbandEntry selected;

    public HeadbandState(){
        super(new HeadbandCollection(), null);
    }

    @Override
    protected PurchasableItem newItem(ShopSlot slot){
        return new HeadbandEntry(slot, this);
    }

    @Override
    public void loadExtra(String json, int p, int v){
        // Empty input loads nothing. The base data loads first, so the selected id, mapped through
        // app.resolveId with p and v, can be found among its entries. Any exception ends loading
        // silently and keeps whatever was set before it.
        if(!json.equals("")){
            try {
                JSONObject j = new JSONObject(json);
                loadFromJson(j, p, v);
                selected = (HeadbandEntry)findById(app.resolveId(j.optInt("a"), p, v));
            }
            catch (Exception e){}
        }
    }

    @Override
    public JSONObject toJson(){
        JSONObject j = super.toJson();

        if(j != null) {
            try {
                // With no selection, no "a" key is written.
                if(selected != null) {
                    j.put("a", selected.getId());
                }
            }
            catch (Exception e){}
        }
        return j;
    }

    /**
     * Left empty, so a reset keeps all owned alvazo and the selection.
     */
    @Override
    public void reset(){}

}
