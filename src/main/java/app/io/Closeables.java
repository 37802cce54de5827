/*
 * Closes a resource, attaching a close failure to an existing main error instead of replacing it.
 * rethrow throws checked throwables without declaring them.
 */
package app.io;

import java.io.Closeable;

import errors.Throwables;

public final class Closeables
{
public static final void closeSuppressed(Closeable out,Throwable main) {try {
	if(out!=null)
	{
		if(main==null)out.close();
		else try {out.close();}catch(Throwable t){Throwables.addSuppressed(main,t);}
	}
} catch (Throwable $t) {throw rethrow($t);}}

private static final <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
{
	throw (T)t;
}
}
