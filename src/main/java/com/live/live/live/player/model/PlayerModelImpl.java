/*
 * Builds the player screen's requests and hands them to the shared HTTP client. Live info goes out
 * by POST with the room id, the current user's id and the course id. Share data goes out by GET on
 * a fixed URL. Each call returns the client's Observable unchanged.
 */
package com.live.live.live.player.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_LIVE_INFO_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;

import io.reactivex.Observable;

public class PlayerModelImpl implements IPlayerModel {

    @Override
    public Observable<IRespones> getLiveInfo(String roomId, String course_id) {
        GET_LIVE_INFO_REQ request = new GET_LIVE_INFO_REQ(NET_URL.GET_LIVE_INFO);
        request.id = roomId;
        // The member id comes from the logged-in user state, not from the caller.
        request.memberId = ToolUtils.getUserId();
        request.courseId = course_id;
        return OkHttpClientImp.post(request);
    }

    @Override
    public Observable<IRespones> getShare() {
        BASE_REQ baseRequest = new BASE_REQ(NET_URL.SHARE_URL);
        return OkHttpClientImp.get(baseRequest);
    }
}
