// Stand-in for the phone's speaker, used under Robolectric only: Robolectric's MediaPlayer opens no
// sound it has not been told of, so this one tells it of every sound the app opens (a second long,
// ready at once); its players then go through Robolectric's states of playing, pausing and stopping.
package com.obberio.spacerunner.stubs;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class ShadowSpeaker extends ShadowMediaPlayer {
    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            // Every unknown sound lasts one second here.
            addMediaInfo(dataSource, new MediaInfo(1000, 0));
        }
        super.doSetDataSource(dataSource);
    }
}
