/*
 * Callback that receives a prefix string together with a list of loaded sprite actors.
 */
package app.character;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(String prefix, ArrayList<SpriteActor> list);
}
