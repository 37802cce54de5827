/*
 * Six independent setters, one for each kind of face item; each one replaces only the current item
 * of its own kind and leaves the other kinds as they are. How an item is shown is left to the
 * implementation.
 */
package inventory;

import accessories.EyeglassesItemView;
import app.elrorix.EyelashSelection;
import app.eyes.EyeColorOption;
import eyeshadow.EyeshadowCell;
import mask.MaskItemRef;
import veltaza.EyelinerOption;

/**
 * Whatever wears the face items that the face shops try on: the pet's face parts in the rooms, or
 * the preview in the pet screens. Null takes an item off.
 */
public interface Inventory {

	public void setEyeColor(EyeColorOption option);

	public void setEyeliner(EyelinerOption option);

	public void setEyeshadow(EyeshadowCell cell);

	public void setElrorix(EyelashSelection selection);

	public void setMask(MaskItemRef ref);

	public void setEyeglasses(EyeglassesItemView view);
}
