// A small stand-in for Luban image compression, written from the app's callers; that library is not served here.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
