// Stand-in for an outside SDK element type (elements.Element) that no registry serves and that
// can't be identified. Only the member the view-tree walker calls.
package elements;

import android.view.View;

public interface Element
{
	View getView();
}
