// Stand-in for an outside SDK module manager (managers.ModuleManager) that no registry serves and
// that can't be identified. Nothing registers a module, so the manager holds none.
package managers;

import modules.SyncModule;

import java.util.Collections;

public class ModuleManager
{
	private static final ModuleManager instance = new ModuleManager();

	public static ModuleManager getInstance()
	{
		return instance;
	}

	public Iterable<SyncModule> getModules()
	{
		return Collections.emptyList();
	}
}
