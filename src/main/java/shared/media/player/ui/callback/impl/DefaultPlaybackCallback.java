package shared.media.player.ui.callback.impl;

import shared.media.player.ui.callback.PlaybackCallback;

/**
 * The player's callback until its host sets one: it reacts to nothing.
 */
public class DefaultPlaybackCallback implements PlaybackCallback {
}
