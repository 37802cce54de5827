/*
 * One-method callback that paints onto the Android Canvas passed to draw.
 */
package drawing;

import android.graphics.Canvas;

public interface CanvasDrawer {
	void draw(Canvas c);
}
