// Stand-in for an outside SDK registry of tracked elements (registry.Registry) that no registry
// serves and that can't be identified. Nothing registers anything, so it holds no element.
package registry;

import elements.Element;

import java.util.Collection;
import java.util.Collections;

public class Registry
{
	private static final Registry instance = new Registry();

	public static Registry getInstance()
	{
		return instance;
	}

	public Collection<Element> getElements()
	{
		return Collections.emptyList();
	}
}
