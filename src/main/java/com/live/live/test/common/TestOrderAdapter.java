/*
 * Binds purchase-order rows for test papers: order number, paper name, remarks, order time and the
 * paid amount with the amount in red. Rows that have a file get a download button. It checks the
 * extension, asks for confirmation, shows a loading dialog and downloads into
 * DownloadUtil.TEST_PATH as name plus extension. On success it posts DownloadCompleteEvent on the
 * event bus, and a failed download just closes the dialog.
 */
package com.live.live.test.common;

import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestOrderEntity;
import com.live.live.commom.event.DownloadCompleteEvent;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.commom.utils.T;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestOrderAdapter extends BaseQuickAdapter<TestOrderEntity, BaseViewHolder> {
    public TestOrderAdapter(int layoutResId, @Nullable List<TestOrderEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestOrderEntity item) {
        TextView tvOrderNumber = helper.getView(R.id.tv_order_number);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvOrderTime = helper.getView(R.id.tv_order_time);
        TextView tvDownload = helper.getView(R.id.tv_download);
        TextView tvAmount = helper.getView(R.id.tv_amount);

        if (!TextUtils.isEmpty(item.getOrderNo())) {
            // The label is shown alone when there is no order number, and the order-time label
            // below is handled the same way.
            tvOrderNumber.setText("订单号：" + item.getOrderNo());
        } else {
            tvOrderNumber.setText("订单号：");
        }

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

        if (!TextUtils.isEmpty(item.getBuyTime())) {
            tvOrderTime.setText("订单时间：" + item.getBuyTime());
        } else {
            tvOrderTime.setText("订单时间：");
        }

        // Downloading needs a file. Rows without one have their listener cleared here.
        if (!TextUtils.isEmpty(item.getFile())) {
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extension is worked out when the user clicks, not at bind time, and
                    // keeps its dot. For example, "…/paper.pdf" gives ".pdf". With no dot it is
                    // empty and only the format toast appears.
                    int dotIndex = item.getFile().lastIndexOf(".");
                    String extension = dotIndex >= 0 ? item.getFile().substring(dotIndex) : "";
                    if (!TextUtils.isEmpty(extension)) {
                        DialogUtil.showSimpleDialog(mContext, "是否确定下载", new DialogUtil.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                // Dismissed in both the success and the failure callback.
                                Dialog loadingDialog = DialogUtil.loadingDialog(mContext, "下载中");
                                loadingDialog.show();
                                // Saved under TEST_PATH as name plus extension, the same folder
                                // and naming the download list adapter uses, so the same paper
                                // lands on the same file name.
                                DownloadUtil.get().download(mContext, item.getFile(), DownloadUtil.TEST_PATH, item.getName() + extension,
                                        new DownloadUtil.OnDownloadListener() {
                                            @Override
                                            public void onDownloadSuccess() {
                                                loadingDialog.dismiss();

                                                // This screen posts DownloadCompleteEvent, not the
                                                // TestDownloadCompleteEvent used by the download
                                                // list, so subscribers must listen for this type.
                                                EventBus.getDefault().post(new DownloadCompleteEvent());
                                            }

                                            @Override
                                            public void onDownloading(int progress) {
                                            }

                                            @Override
                                            public void onDownloadFailed() {
                                                // Failure only closes the loading dialog and gives
                                                // no feedback.
                                                loadingDialog.dismiss();
                                            }
                                        });
                            }
                        });
                    } else {
                        // Shown instead of the confirm dialog when the address has no extension.
                        T.showShort(mContext, "下载路径格式不正确");
                    }
                }
            });
        } else {
            tvDownload.setOnClickListener(null);
        }

        // The span starts at 3, the length of "实付款", so "¥" and the amount are red. For example,
        // "实付款¥9.9" colors "¥9.9".
        SpannableString spannableString = new SpannableString("实付款¥" + item.getCost());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAmount.setText(spannableString);
    }
}
