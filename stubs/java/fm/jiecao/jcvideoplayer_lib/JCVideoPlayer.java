// Stand-in for JCVideoPlayer: no playback. The view shows a cover image with the title on top and
// keeps the url it was set up with. Turning the device to landscape (JCAutoFullscreenListener)
// puts the last set-up player in full screen, which only tells its FullScreenListener;
// backPress leaves full screen.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * No media is ever loaded or played here, unlike the library's player, which also draws its own
 * playback controls.
 */
public class JCVideoPlayer extends FrameLayout {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    private static JCVideoPlayer currentPlayer;
    private static boolean fullscreen;

    public ImageView thumbImageView;
    public TextView titleTextView;
    public String url;
    public int seekToInAdvance;
    private FullScreenListener fullScreenListener;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * 设置视频地址，objects[0]为标题
     */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        titleTextView.setText(objects.length > 0 ? (CharSequence) objects[0] : null);
        currentPlayer = this;
        return true;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * 全屏时退出全屏并返回true
     */
    public static boolean backPress() {
        if (!fullscreen) {
            return false;
        }
        fullscreen = false;
        if (currentPlayer.fullScreenListener != null) {
            currentPlayer.fullScreenListener.onBackScreen();
        }
        return true;
    }

    /**
     * Here this only leaves full screen and forgets the player, since no playback exists to stop.
     */
    public static void releaseAllVideos() {
        backPress();
        currentPlayer = null;
    }

    public interface FullScreenListener {
        void onBackScreen();

        void onFullScreen();
    }

    /**
     * 横屏时让当前播放器进入全屏
     */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Full screen here only sets a flag and tells the listener, while the library opens a
            // full-screen player.
            if (Math.abs(event.values[0]) > 8 && currentPlayer != null && !fullscreen) {
                fullscreen = true;
                if (currentPlayer.fullScreenListener != null) {
                    currentPlayer.fullScreenListener.onFullScreen();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
