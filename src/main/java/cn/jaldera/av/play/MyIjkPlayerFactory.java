package cn.jaldera.av.play;

import android.content.Context;

import com.dueeeke.videoplayer.ijk.IjkPlayer;
import com.dueeeke.videoplayer.player.PlayerFactory;

/**
 * Player factory the app registers with DKPlayer at start-up; every video view plays with an
 * IjkPlayer.
 */
public class MyIjkPlayerFactory extends PlayerFactory<IjkPlayer> {

    public static MyIjkPlayerFactory create() {
        return new MyIjkPlayerFactory();
    }

    @Override
    public IjkPlayer createPlayer(Context context) {
        return new IjkPlayer(context);
    }
}
