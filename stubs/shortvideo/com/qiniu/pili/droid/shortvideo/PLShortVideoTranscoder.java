/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Records each transcode request (size and bitrate in lastRequest) and, on a worker thread, puts
 * the source file unchanged at the destination path, then reports success (code 13 if the source
 * can't be read).
 */
public class PLShortVideoTranscoder {
    public static volatile String lastRequest;
    private final String src, dst;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        lastRequest = src + " -> " + dst + " " + width + "x" + height + " @" + bitrate;
        new Thread(() -> {
            try {
                Files.copy(Paths.get(src), Paths.get(dst), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                listener.onSaveVideoFailed(13);
                return;
            }
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(dst);
        }).start();
        return true;
    }
}
