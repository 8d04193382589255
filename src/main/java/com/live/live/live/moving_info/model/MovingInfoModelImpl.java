/*
 * Builds one request object per call to the moving endpoints, fills in the target id and the
 * signed-in member's id from ToolUtils.getUserId(), and hands it to OkHttpClientImp, returning
 * that Observable to the presenter.
 */
package com.live.live.live.moving_info.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_MOVING_LIKE;
import com.live.live.NET.REQ.POST_MOVING_LIST;
import com.live.live.NET.REQ.POST_MOVING_TALK;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;

import io.reactivex.Observable;

public class MovingInfoModelImpl implements IMovingInfoModel {

    @Override
    public Observable<IRespones> getComments(String movingId, String pageIndex, String pageSize) {
        // Page index and size are passed on as the caller's strings, unchecked, and the member id
        // is sent with the list request as well.
        POST_MOVING_LIST req = new POST_MOVING_LIST(NET_URL.MOVING_COMMENT_KUST);
        req.lectorMovingId = movingId;
        req.memberId = ToolUtils.getUserId();
        req.pageIndex = pageIndex;
        req.pageSize = pageSize;
        return OkHttpClientImp.post(req);
    }

    @Override
    public Observable<IRespones> addComment(String movingId, String content) {
        POST_MOVING_TALK req = new POST_MOVING_TALK(NET_URL.MOVING_ADD_TALK);
        req.lectorMovingId = movingId;
        req.memberId = ToolUtils.getUserId();
        req.commentContent = content;
        return OkHttpClientImp.post(req);
    }

    @Override
    public Observable<IRespones> addLike(String movingId) {
        POST_MOVING_LIKE req = new POST_MOVING_LIKE(NET_URL.MOVING_ADD_LIKE);
        req.lectorMovingId = movingId;
        req.memberId = ToolUtils.getUserId();
        // Unlike the two other calls, the like goes out through OkHttpClientImp.get, not post.
        return OkHttpClientImp.get(req);
    }
}
