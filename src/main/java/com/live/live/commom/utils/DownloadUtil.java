/*
 * Keeps one shared OkHttp client behind a singleton and streams each response into a temporary
 * .part file. The file is renamed to the target name only after the whole body has been written.
 * Progress, success and failure reach the listener on OkHttp's worker thread, so UI work in the
 * listener has to be moved to the main thread.
 */
package com.live.live.commom.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder on a background thread. The listener is called on that thread.
 */
public class DownloadUtil {

    /**
     * Both folders sit under a live folder on external storage.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/live/";
    public static final String TEST_PATH = ROOT + "test/";
    public static final String HOMEWORK_PATH = ROOT + "homework/";

    private static final DownloadUtil INSTANCE = new DownloadUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** progress in percent */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public void download(Context context, String url, String saveDir, String name, final OnDownloadListener listener) {
        final File file = new File(saveDir, name);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // The .part name keeps an unfinished download from appearing under the final name.
                File part = new File(saveDir, name + ".part");
                try (InputStream in = body.byteStream()) {
                    // A status outside 2xx is handled like any read error.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    file.getParentFile().mkdirs();
                    // This is -1 when the server sends no length, and progress is then not
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // The arithmetic is done in long before the cast: 500000 of 2000000
                            // bytes gives 25.
                            if (total > 0) listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                    if (!part.renameTo(file)) throw new IOException("cannot save " + file);
                } catch (IOException e) {
                    // Any failure removes the partial file.
                    part.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams are closed and the rename has succeeded.
                listener.onDownloadSuccess();
            }
        });
    }
}
