/*
 * Lists downloadable course materials, each with a title, remarks, a preview button and a download
 * button. Both buttons lead to downloadTest. It asks for confirmation, shows a loading dialog, and
 * fetches the file through DownloadUtil into DownloadUtil.TEST_PATH under a name built from the
 * item name and the URL's extension. On success, a preview opens the saved file in
 * PdfPreviewActivity, while a plain download posts a DownloadCompleteEvent on the default
 * EventBus.
 */
package com.live.live.home.common;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.live.live.R;
import com.live.live.commom.entity.TestDownloadEntity;
import com.live.live.commom.event.DownloadCompleteEvent;
import com.live.live.commom.pdf.PdfPreviewActivity;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.commom.utils.T;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseDataAdapter extends BaseQuickAdapter<TestDownloadEntity, BaseViewHolder> {


    public CourseDataAdapter(int layoutResId, @Nullable List<TestDownloadEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDownloadEntity item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        SuperTextView tv_preview = helper.getView(R.id.tv_preview);
        SuperTextView tv_state = helper.getView(R.id.tv_state);

        if (!TextUtils.isEmpty(item.getName())) {
            tv_title.setText(item.getName());
        }else {
            tv_title.setText("");
        }
        if (!TextUtils.isEmpty(item.getRemarks())) {
            tv_content.setText(item.getRemarks());
        }else {
            tv_content.setText("");
        }
        // Rows without a file URL get no click handlers. Setting them to null matters because a
        // recycled view could otherwise keep listeners bound to another item.
        if (!TextUtils.isEmpty(item.getFile())) {
            tv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadTest(item,true);
                }
            });
            tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadTest(item,false);
                }
            });
        }else {
            tv_preview.setOnClickListener(null);
            tv_state.setOnClickListener(null);
        }
    }

    private void downloadTest(final TestDownloadEntity item, final boolean needPreview) {
        // The extension comes from the last dot in the whole URL: "files/unit1.pdf" gives ".pdf".
        // A URL with no dot yields an empty string, which leads only to a toast.
        int dotIndex = item.getFile().lastIndexOf(".");
        String fileName = dotIndex >= 0 ? item.getFile().substring(dotIndex) : "";
        if (!TextUtils.isEmpty(fileName)) {
            String message = "是否确定下载";
            // The confirmation text and the loading text both differ between preview mode and
            // download mode.
            if (needPreview) {
                message = "是否确定预览";
            }
            DialogUtil.showSimpleDialog(mContext, message, new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    String message = "下载中";
                    if (needPreview) {
                        message = "加载中";
                    }
                    final Dialog loadingDialog = DialogUtil.loadingDialog(mContext, message);
                    loadingDialog.show();
                    // Example: the name "Unit 1/2" with ".pdf" becomes "Unit 1_2.pdf". A null name
                    // becomes "null" plus the extension through string concatenation.
                    final String localName = localFileName(item.getName() + fileName);
                    DownloadUtil.get().download(mContext, item.getFile(), DownloadUtil.TEST_PATH, localName, new DownloadUtil.OnDownloadListener() {
                        /**
                         * 下载成功
                         */
                        @Override
                        public void onDownloadSuccess() {
                            loadingDialog.dismiss();
                            if (needPreview) {
                                // Opens exactly the path the download was written to: TEST_PATH
                                // plus the sanitized name.
                                PdfPreviewActivity.forward(mContext, DownloadUtil.TEST_PATH + localName);
                            }else {
                                // A plain download only announces completion; no screen is opened.
                                EventBus.getDefault().post(new DownloadCompleteEvent());
                            }
                        }

                        /**
                         * @param progress 下载进度
                         */
                        @Override
                        public void onDownloading(int progress) {

                        }

                        /**
                         * 下载失败
                         */
                        @Override
                        public void onDownloadFailed() {
                            // A failed download just closes the loading dialog and shows no
                            // message.
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
        }else {
            T.showShort(mContext, "下载路径格式不正确");
        }
    }

    /**
     * Turns the text into a single path segment by replacing every forward slash and backslash
     * with an underscore, so the name cannot point into another folder.
     */
    private static String localFileName(String name) {
        String result = name.replace('/', '_').replace('\\', '_');
        // "." and ".." would name the current or parent folder, so both become "_". Example: an
        // empty name with a URL ending in a bare "." yields ".", which maps to "_".
        if (".".equals(result) || "..".equals(result)) {
            return "_";
        }
        return result;
    }
}
