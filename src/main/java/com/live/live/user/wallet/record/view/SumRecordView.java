/*
 * View callback that receives one parsed page of amount records together with the caller's
 * isFreash flag.
 */
package com.live.live.user.wallet.record.view;

import com.live.live.commom.entity.AmountRecordEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface SumRecordView extends BaseView {


    void setData(List<AmountRecordEntity> data, boolean isFreash);
}
