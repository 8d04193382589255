/*
 * Callback through which search results reach the screen, either as a replacing refresh or as an
 * appended page.
 */
package com.live.live.live.view;

import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface LiveSearchView extends BaseView {

    void setData(List<LiveListEntity.RecordsBean> list, boolean refresh);
}
