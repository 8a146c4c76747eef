/*
 * Stand-in for com.dueeeke.videoplayer.player.PlayerFactory (DKPlayer, not served by the
 * registry): makes the player a video view plays with.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer(Context context);
}
