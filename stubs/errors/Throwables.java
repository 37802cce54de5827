// Stand-in for an outside helper (errors.Throwables) that no registry serves and that can't be
// identified. Its one called member attaches a close failure to the main error as suppressed.
package errors;

public class Throwables
{
	public static void addSuppressed(Throwable main, Throwable t)
	{
		main.addSuppressed(t);
	}
}
