// Stand-in for flylive.stream's VideoChangeListener: the size of the video being sent.
package flylive.stream.core.listener;

public interface VideoChangeListener {
    void onVideoSizeChanged(int width, int height);
}
