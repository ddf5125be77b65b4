// Stand-in for flylive.stream's ConnectionListener: results of opening, writing to and closing the RTMP connection.
package flylive.stream.core.listener;

public interface ConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int errno);

    void onCloseConnectionResult(int result);
}
