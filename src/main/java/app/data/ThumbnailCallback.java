package app.data;

import java.util.ArrayList;

/**
 * Receives the rendered thumbnails, with count passed alongside the list.
 */
public interface ThumbnailCallback
{
	void onThumbnailsLoaded(ArrayList<ThumbnailRenderer> thumbnails, int count);
}
