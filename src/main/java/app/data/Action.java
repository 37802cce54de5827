/*
 * Callback with one method, handed the ThumbnailRenderer profile the player selected.
 */
package app.data;

/**
 * Takes the profile the player picked in a list, for example the friend a new game is played
 * against. Screens given one hand taps on a card to it instead of opening the profile.
 */
public interface Action
{
	void onSelect(ThumbnailRenderer profile);
}
