/*
 * Holds an asset name and unlock flag on top of the parent renderer, and also sets its inherited
 * pouY and pouZ anchors.
 */
package app.data2;

import app.data.ThumbnailRenderer;

public class ItemEntry extends ThumbnailRenderer {
	
	public String assetName;
	public boolean unlocked;

	public ItemEntry(int index, String name, boolean unlocked,
			String stateName, String value, int anchorY, int anchorZ){
		super(true, index, stateName, value);
		assetName = name;
		this.unlocked = unlocked;
		pouY = anchorY;
		pouZ = anchorZ;
	}
}
