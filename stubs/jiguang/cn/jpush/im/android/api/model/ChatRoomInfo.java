/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api.model;

public class ChatRoomInfo {
    private final long roomID;
    private final int totalMemberCount;

    public ChatRoomInfo(long roomID, int totalMemberCount) {
        this.roomID = roomID;
        this.totalMemberCount = totalMemberCount;
    }

    public long getRoomID() {
        return roomID;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }
}
