package com.live.live.live;

import com.live.live.Waits;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

/** IM log-in as HomeActivity does it (jgId "u" + id, jgPwd "p" + id), and a room member driven by the test. */
final class Im {
    static void login(String memberId) {
        final boolean[] done = {false};
        JMessageClient.login("u" + memberId, "p" + memberId, new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                done[0] = code == 0;
            }
        });
        Waits.until(() -> done[0]);
    }

    /** Enters the room as the logged-in IM user and keeps what others send there. */
    static final class Member {
        final List<Message> got = new ArrayList<>();
        private Conversation conv;

        Member(long room) {
            ChatRoomManager.enterChatRoom(room, new RequestCallback<Conversation>() {
                @Override
                public void gotResult(int code, String msg, Conversation c) {
                    conv = c;
                }
            });
            Waits.until(() -> conv != null);
            JMessageClient.registerEventReceiver(this);
        }

        public void onEventMainThread(ChatRoomMessageEvent event) {
            got.addAll(event.getMessages());
        }

        void say(String text) {
            JMessageClient.sendMessage(conv.createSendTextMessage(text));
        }
    }
}
