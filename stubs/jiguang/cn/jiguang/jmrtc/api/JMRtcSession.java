/* Stand-in for the JMRTC calling SDK (a device service): one call session. */
package cn.jiguang.jmrtc.api;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

/** A call: its media type and the users invited. */
public class JMRtcSession {
    private final JMSignalingMessage.MediaType mediaType;
    private final List<UserInfo> invitingList;

    JMRtcSession(JMSignalingMessage.MediaType mediaType, List<UserInfo> invitingList) {
        this.mediaType = mediaType;
        this.invitingList = invitingList;
    }

    public JMSignalingMessage.MediaType getMediaType() {
        return mediaType;
    }

    public List<UserInfo> getInvitingMembers() {
        return invitingList;
    }
}
