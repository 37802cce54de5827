package app.data;

import java.util.ArrayList;

/**
 * Receives a list of profiles, with the next page (0 or less: no more) or, for scores, the rank.
 */
public interface ThumbnailCallback
{
	void onLoaded(ArrayList<ThumbnailRenderer> thumbnails, int count);
}
