/*
 * Plays an asset sound synchronously: it blocks the calling thread until playback ends or six
 * seconds pass, then releases the player. The class lock serialises calls so only one sound plays
 * at a time, and playing is a public flag set during playback.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;

public class SoundPlayer {
    public static boolean playing = false;

    public static void playAssetSound(String assetPath) {
        synchronized (SoundPlayer.class) {
            playing = true;
            MediaPlayer player = new MediaPlayer();
            try {
                AssetFileDescriptor assetFileDescriptor = AppContext.get().getAssets().openFd(assetPath);
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                player.prepare();
                player.start();
                long start = SystemClock.elapsedRealtime();
                // Busy-waits on isPlaying; after 6000 ms of elapsed realtime it logs and stops
                // waiting, and the release in finally then stops the sound.
                while (player.isPlaying()) {
                    if ((SystemClock.elapsedRealtime() - start) > 6000) {
                        Logger.log("音频播放超过6s");
                        break;
                    }
                }
                assetFileDescriptor.close();
                playing = false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
        }
    }
}
