// Stand-in for the listener interfaces of the P2P video SDK (p2psvideo), which no registry serves.
package p2psvideo;

public class Interfaces {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError(Exception e, String message);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
