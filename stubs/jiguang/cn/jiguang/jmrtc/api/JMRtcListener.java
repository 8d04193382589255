/* Stand-in for the JMRTC calling SDK (a device service): the engine's event listener. */
package cn.jiguang.jmrtc.api;

import android.view.SurfaceView;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

/** Call events; each does nothing unless overridden. */
public abstract class JMRtcListener {
    public void onEngineInitComplete(int errCode, String errDesc) {}

    public void onCallOutgoing(JMRtcSession session) {}

    public void onCallInviteReceived(JMRtcSession session) {}

    public void onCallOtherUserInvited(UserInfo fromUserInfo, List<UserInfo> invitedUserInfos, JMRtcSession session) {}

    public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {}

    public void onCallMemberJoin(UserInfo userInfo, SurfaceView remoteSurfaceView) {}

    public void onCallMemberOffline(UserInfo userInfo, JMRtcClient.DisconnectReason reason) {}

    public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {}

    public void onCallError(int errorCode, String desc) {}

    public void onPermissionNotGranted(String[] requiredPermissions) {}

    public void onRemoteVideoMuted(UserInfo userInfo, boolean isMuted) {}
}
