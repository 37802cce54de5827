// Stand-in for an outside SDK module type (modules.SyncModule) that no registry serves and that
// can't be identified. Only the members the sync tasks call.
package modules;

public interface SyncModule
{
	String getId();

	SyncHandler getSyncHandler();

	interface SyncHandler
	{
		void onDataChanged(String data, long timestamp);

		void onDataSent(String data, long timestamp);
	}
}
