/*
 * Lists test papers for purchase or download. On an unbought row, the state button asks for
 * confirmation and then calls buyTest, which posts the purchase and rebinds the list with the
 * returned file address. On a bought row that has a file, preview and download both go through
 * downloadTest. It takes the extension from the file address, confirms with the user and downloads
 * into DownloadUtil.TEST_PATH as name plus extension. A preview then opens the local file in the
 * PDF viewer, while a plain download posts TestDownloadCompleteEvent.
 */
package com.live.live.test.common;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.entity.TestDownloadEntity;
import com.live.live.commom.error.NetException;
import com.live.live.commom.event.TestDownloadCompleteEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.pdf.PdfPreviewActivity;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.commom.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestDownloadAdapter extends BaseQuickAdapter<TestDownloadEntity, BaseViewHolder> {
    public TestDownloadAdapter(int layoutResId, @Nullable List<TestDownloadEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDownloadEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvPrice = helper.getView(R.id.tv_price);
        SuperTextView tvPreview = helper.getView(R.id.tv_preview);
        SuperTextView tvState = helper.getView(R.id.tv_state);

        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(item.getRemarks())) {
            tvContent.setText(item.getRemarks());
        } else {
            tvContent.setText("");
        }

        if (!TextUtils.isEmpty(item.getCost())) {
            tvPrice.setText(item.getCost());
        } else {
            tvPrice.setText("");
        }

        // Only an isBuy of exactly 1 counts as bought. Any other value shows the buy button.
        if (item.getIsBuy() == 1) {//已购买
            tvPreview.setVisibility(View.VISIBLE);
            tvState.setText("下载");
            // Without a file, the preview and download buttons have any earlier listeners cleared.
            if (!TextUtils.isEmpty(item.getFile())) {
                tvPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadTest(item, true);
                    }
                });
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadTest(item, false);
                    }
                });
            } else {
                tvPreview.setOnClickListener(null);
                tvState.setOnClickListener(null);
            }
        } else {
            tvPreview.setVisibility(View.GONE);
            tvState.setText("购买");
            // The purchase request is sent only after the user confirms the dialog.
            tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showSimpleDialog(mContext, "是否确定购买试卷", new DialogUtil.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            buyTest(item.getId(), item);
                        }
                    });
                }
            });
        }
    }

    /**
     * 购买试卷
     */
    private void buyTest(int paperId, TestDownloadEntity item) {
        // On success the item is marked bought locally, takes the file address that only a buyer
        // gets, and the whole list rebinds. The row then switches to preview and download without
        // reloading the list.
        BASE_REQ req = new BASE_REQ(NET_URL.BUY_TEST_PAPER);
        req.getReqBody().put("paperId", paperId);
        // Results are delivered on the main thread because onNext shows a toast and calls
        // notifyDataSetChanged.
        OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(IRespones respones) {
                T.showLong(mContext, "购买成功");

                item.setIsBuy(1);
                // The response's data object is parsed as a TestDownloadEntity, and only its file
                // address is copied onto the item.
                item.setFile(JSON.parseObject(respones.getData().getObj(), TestDownloadEntity.class).getFile());
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The error is cast to NetException and its message shown as a toast, so errors
                // reaching here are expected to be of that type.
                T.showLong(mContext, ((NetException) e).message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 下载试卷
     */
    private void downloadTest(TestDownloadEntity item, boolean needPreview) {
        // The extension keeps its dot and is taken from the last dot in the address. For example,
        // "…/paper.pdf" gives ".pdf". An address with no dot gives an empty string and ends at the
        // format toast below.
        int dotIndex = item.getFile().lastIndexOf(".");
        String extension = dotIndex >= 0 ? item.getFile().substring(dotIndex) : "";
        if (!TextUtils.isEmpty(extension)) {
            String message = needPreview ? "是否确定预览" : "是否确定下载";
            DialogUtil.showSimpleDialog(mContext, message, new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    String label = needPreview ? "加载中" : "下载中";
                    // The loading dialog is dismissed in both the success and the failure
                    // callback, so it never outlives the download.
                    Dialog loadingDialog = DialogUtil.loadingDialog(mContext, label);
                    loadingDialog.show();
                    // The target path is TEST_PATH plus name plus extension. The preview below
                    // rebuilds the same path to open the file, so the two must stay in step.
                    DownloadUtil.get().download(mContext, item.getFile(), DownloadUtil.TEST_PATH, item.getName() + extension,
                            new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    loadingDialog.dismiss();

                                    if (needPreview) {
                                        // In preview mode the downloaded local file opens in the
                                        // PDF viewer. A plain download only announces completion
                                        // through the event bus.
                                        PdfPreviewActivity.forward(mContext, DownloadUtil.TEST_PATH + item.getName() + extension);
                                    } else {
                                        EventBus.getDefault().post(new TestDownloadCompleteEvent());
                                    }
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }

                                @Override
                                public void onDownloadFailed() {
                                    // A failed download only closes the loading dialog and shows
                                    // no message.
                                    loadingDialog.dismiss();
                                }
                            });
                }
            });
        } else {
            // Without an extension, no dialog or download starts, only this toast.
            T.showShort(mContext, "下载路径格式不正确");
        }
    }
}
