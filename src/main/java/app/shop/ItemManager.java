/*
 * Keeps a registry of purchasable items keyed by integer id and converts it to and from JSON.
 * Items are built by the subclass through newItem, from catalog models looked up in the
 * ShopCatalog held in app, either directly or through a cached lookup that fills two
 * caller-supplied SparseArrays. Two save formats exist, chosen by the catalog: compact id lists
 * under b, g and u, or an i array of per-item objects that each item reads and writes itself.
 * Items count as owned when hasRemaining is true.
 */
package app.shop;

import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.shop2.ShopCatalog;

/**
 * Items are keyed by getId(). register replaces an entry with the same key, and
 * registerIfAbsent keeps the first one.
 */
public abstract class ItemManager {
    /**
     * Supplies models, id resolution, the format choice, and the key and label under which a
     * parent SavedItem stores this manager.
     */
    public ShopCatalog app;
    private SparseArray<PurchasableItem> items;
    /**
     * Stored by the constructor; none of the methods here read it.
     */
    public PurchasableItem player;

    public ItemManager(ShopCatalog app, PurchasableItem player) {
        this.app = app;
        this.player = player;
        items = new SparseArray<>();
    }

    /**
     * SparseArray.put overwrites, so the last item registered for an id wins.
     */
    public void register(PurchasableItem item) {
        items.put(item.getId(), item);
    }

    public void registerIfAbsent(PurchasableItem item) {
        final int key = item.getId();
        if (findById(key) == null) {
            items.put(key, item);
        }
    }

    protected abstract PurchasableItem newItem(ShopSlot model);

    // Create and register based on a model
    protected PurchasableItem createItem(ShopSlot model) {
        // An unknown id gives a null model, which yields null and registers nothing.
        if (model == null) {
            return null;
        }
        // The new item gets clearGems and resetSubItems before it replaces any item already
        // registered under its id.
        PurchasableItem item = newItem(model);
        item.clearGems();
        item.resetSubItems();
        register(item);
        return item;
    }

    // Create and register based on id
    protected PurchasableItem createById(int id) {
        return createItem(app.findItem(id));
    }

    // Cached version of createById
    protected PurchasableItem createFromLists(int id,
                                              SparseArray<ArrayList<ShopSlot>> items,
                                              SparseArray<ArrayList<ItemCategory>> categories) {
        return createItem(app.findItemCached(id, items, categories));
    }

    public PurchasableItem findById(int id) {
        return items.get(id);
    }

    // Find existing or create a new, unregistered one
    public PurchasableItem getOrCreate(ShopSlot model) {
        if (model == null) {
            return null;
        }

        // The registry is searched with model.getProgress(), whereas register files items under
        // getId().
        final int id = model.getProgress();
        PurchasableItem item = findById(id);
        if (item != null) {
            return item;
        }

        // Nothing is registered here, so repeated calls for a missing item each build a new
        // object.
        item = newItem(model);
        return item;
    }

    public PurchasableItem getOrCreateById(int id) {
        return getOrCreate(app.findItem(id));
    }

    // Cached version of getOrCreate
    public PurchasableItem getOrCreateFromLists(int id,
                                                SparseArray<ArrayList<ShopSlot>> items,
                                                SparseArray<ArrayList<ItemCategory>> categories) {
        return getOrCreate(app.findItemCached(id, items, categories));
    }

    public int size() {
        return items.size();
    }

    public ArrayList<PurchasableItem> getOwnedItems() {
        ArrayList<PurchasableItem> owned = new ArrayList<>();
        // Iteration follows SparseArray key order, so the list comes out in ascending id order.
        for (int i = 0, s = items.size(); i < s; i++) {
            PurchasableItem item = items.valueAt(i);
            if (item.hasRemaining()) {
                owned.add(item);
            }
        }
        return owned;
    }

    public abstract void reset();

    protected void loadFromJson(JSONObject jo, int version, int editorVersion) {
        try {
            // The two caches are shared by every lookup in this load, so later lookups can reuse
            // earlier results; any exception, such as a non-object entry in i, silently stops the
            // rest of the load and keeps what was registered so far.
            SparseArray<ArrayList<ShopSlot>> items = new SparseArray<>();
            SparseArray<ArrayList<ItemCategory>> categories = new SparseArray<>();
            // Compact format: b entries always build and register a new item, while g and u
            // entries reuse an item already registered under the resolved id.
            if (app.canUse(version, editorVersion)) {
                JSONArray ja = jo.optJSONArray("b");
                if (ja != null) {
                    for (int i = 0, s = ja.length(); i < s; i++) {
                        final int id = app.resolveId(ja.optInt(i), version, editorVersion);
                        ShopSlot model = app.findItemCached(id, items, categories);
                        if (model != null) {
                            PurchasableItem item = newItem(model);
                            item.clearCoins();
                            register(item);
                        }
                    }
                }
                ja = jo.optJSONArray("g");
                if (ja != null) {
                    for (int i = 0, s = ja.length(); i < s; i++) {
                        final int id = app.resolveId(ja.optInt(i), version, editorVersion);
                        ShopSlot model = app.findItemCached(id, items, categories);
                        if (model != null) {
                            // If b already made this item, the gem flag is added to that same
                            // object instead of replacing it.
                            PurchasableItem item = findById(id);
                            if (item == null) {
                                item = newItem(model);
                                register(item);
                            }
                            item.clearGems();
                        }
                    }
                }
                ja = jo.optJSONArray("u");
                if (ja != null) {
                    for (int i = 0, s = ja.length(); i < s; i++) {
                        final int id = app.resolveId(ja.optInt(i), version, editorVersion);
                        ShopSlot model = app.findItemCached(id, items, categories);
                        if (model != null) {
                            PurchasableItem item = findById(id);
                            if (item == null) {
                                item = newItem(model);
                                register(item);
                            }
                            // A u entry only sets purchased, creating and registering the item
                            // first if it is missing.
                            item.purchased = true;
                        }
                    }
                }
            } else {
                // Object format: each entry carries its id under i and restores its own flags
                // through the item's loadFromJson before it is registered.
                JSONArray ja = jo.optJSONArray("i");
                if (ja != null) {
                    for (int i = 0, s = ja.length(); i < s; i++) {
                        JSONObject ji = ja.optJSONObject(i);
                        final int id = app.resolveId(ji.optInt("i"), version, editorVersion);
                        ShopSlot model = app.findItemCached(id, items, categories);
                        if (model != null) {
                            PurchasableItem item = newItem(model);
                            item.loadFromJson(ji, version, editorVersion);
                            register(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public abstract void loadExtra(String jstr, int version, int editorVersion);

    /**
     * Returns null when there are no items or on error. Ids are written as getId(), and
     * each list is written only when non-empty.
     */
    public JSONObject toJson() {
        try {
            if (items.size() > 0) {
                JSONObject jo = new JSONObject();
                // Compact format: one item can appear in several lists, e.g. an item with coins
                // and purchased set goes into both b and u.
                if (app.isEnabled()) {
                    JSONArray bought = null;
                    JSONArray gems = null;
                    JSONArray used = null;
                    for (int i = 0, s = items.size(); i < s; i++) {
                        PurchasableItem item = items.valueAt(i);
                        if (item.hasCoins()) {
                            if (bought == null) {
                                bought = new JSONArray();
                            }
                            bought.put(item.getId());
                        }
                        if (item.hasGems()) {
                            if (gems == null) {
                                gems = new JSONArray();
                            }
                            gems.put(item.getId());
                        }
                        if (item.purchased) {
                            if (used == null) {
                                used = new JSONArray();
                            }
                            used.put(item.getId());
                        }
                    }
                    if (bought != null) {
                        jo.put("b", bought);
                    }
                    if (gems != null) {
                        jo.put("g", gems);
                    }
                    if (used != null) {
                        jo.put("u", used);
                    }
                } else {
                    // Items whose toJson returns null are skipped, but the i array is written even
                    // when it ends up empty.
                    JSONArray ja = new JSONArray();
                    for (int i = 0, s = items.size(); i < s; i++) {
                        JSONObject ji = items.valueAt(i).toJson();
                        if (ji != null) {
                            ja.put(ji);
                        }
                    }
                    jo.put("i", ja);
                }
                return jo;
            }
        } catch (Exception e) {
        }
        // Also reached for an empty registry, so callers must handle null.
        return null;
    }
}
