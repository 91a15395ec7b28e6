// Stand-in for the codec query of the P2P video SDK (p2psvideo), which no registry serves.
package p2psvideo;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class P2PSMediaPlayer {

    /** Comma-separated video types the device can decode (encode when decoders is false). */
    public static String getSupportedVideoCodecList(boolean decoders) {
        StringBuilder list = new StringBuilder();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() == decoders) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.startsWith("video/") && list.indexOf(type) < 0) {
                    list.append(list.length() == 0 ? "" : ",").append(type);
                }
            }
        }
        return list.toString();
    }
}
