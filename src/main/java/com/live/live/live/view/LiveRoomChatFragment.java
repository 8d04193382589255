/*
 * Runs the chat panel of a live room on a JMessage chat room. The host calls setRoom_id to enter
 * the room, after which the fragment sends a welcome message, subscribes to incoming room messages
 * and loads the gift list. Text typed or picked from the emoji pager, red envelopes returned from
 * SendRedAct and gifts chosen in PopGiftView are each sent as messages in the room. A message
 * joins the ChatRoomAdapter list only once its send completes with code 0, while received batches
 * arrive through onEventMainThread. chatAdapter, mListView and popGiftView are created in
 * onActivityCreated, so setRoom_id has to follow it, and removeRoom undoes the subscription and
 * leaves the room.
 */
package com.live.live.live.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.entity.ChatMessageEntity;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.pop.PopGiftView;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.common.ChatRoomAdapter;
import com.live.live.live.player.adapter.EmojiVpAdapter;
import com.live.live.live.red.send_red.SendRedAct;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomChatFragment extends Fragment {
    private ListView mListView;
    private ChatRoomAdapter chatAdapter;

    private View mRootView, emoji_ll;
    private EditText edt_content;
    private List<HashMap<String, Object>> mList;
    private ViewPager vp_emoji;
    private EmojiVpAdapter emojiVpAdapter;

    /**
     * Stays null until setRoom_id, and while it is null sendMsg answers with an initialising
     * toast.
     */
    private Long room_id;
    /**
     * Set in the room-entry callback, and sendMsg, doSendRed and doSendGift each stop with a
     * not-live toast while it is null.
     */
    private Conversation conv;

    /**
     * Kept from setRoom_id and handed to popGiftView together with the gift data.
     */
    private String id;

    private ImageView iv_red_envelope;
    private Button btn_send;

    /**
     * Makes onEventMainThread discard the first event batch it receives, so only later batches
     * reach the list.
     */
    private boolean isFirst = true;

    /**
     * Starts as an empty list and is replaced wholesale when the gift request succeeds.
     */
    private List<GiftEntity> gifts=new ArrayList<>();
    private PopGiftView popGiftView;

    public void setRoom_id(Long room_id, String id) {
        this.room_id = room_id;
        this.id = id;
        // The callback does not check the result code i. It looks the conversation up by room id,
        // sends the welcome message and only then registers this fragment for room events.
        ChatRoomManager.enterChatRoom(room_id, new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int i, String s, Conversation conversation) {
                conv = JMessageClient.getChatRoomConversation(LiveRoomChatFragment.this.room_id);
                doSendWelcome();

                JMessageClient.registerEventReceiver(LiveRoomChatFragment.this);
            }
        });
        // The gift request starts right away, in parallel with room entry, and its result writes
        // to chatAdapter and popGiftView.
        getGiftList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live_room_chat, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edt_content = (EditText) mRootView.findViewById(R.id.edt_content);
        edt_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {//点击键盘发送键发送内容
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the send action is handled. Empty text is not sent but the action is still
                // consumed by returning true, and any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = edt_content.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        sendMsg(content);
                        // The box is cleared once the text is handed to sendMsg, even if sendMsg
                        // returned early or the send later fails.
                        edt_content.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        mListView = (ListView) mRootView.findViewById(R.id.live_room_chat_listview);
        // Starts with an empty list, and entries are added only by successful sends and received
        // event batches.
        chatAdapter = new ChatRoomAdapter(new ArrayList<Message>(), getContext());
        mListView.setAdapter(chatAdapter);

        emoji_ll = mRootView.findViewById(R.id.emoji_ll);
        vp_emoji = (ViewPager) mRootView.findViewById(R.id.vp_emoji);
        emojiVpAdapter = new EmojiVpAdapter(getActivity());
        vp_emoji.setAdapter(emojiVpAdapter);
        //与布局小圆点关联
        emojiVpAdapter.setupWithPagerPoint(vp_emoji, (LinearLayout) mRootView.findViewById(R.id.points_ll));
        //表情接口回调
        emojiVpAdapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String content) {
                edt_content.append(content);
            }

            @Override
            public void delete() {
                // A synthetic DEL key-down makes the EditText delete text as a backspace key press
                // would.
                KeyEvent keyCode_del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                edt_content.onKeyDown(KeyEvent.KEYCODE_DEL, keyCode_del);
            }
        });
        mRootView.findViewById(R.id.emoji_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the emoji panel also hides the soft keyboard.
                emoji_ll.setVisibility(View.VISIBLE);
                ToolUtils.hideInput(getActivity());
            }
        });
        edt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emoji_ll.setVisibility(View.GONE);
            }
        });
        mRootView.findViewById(R.id.send_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ToolUtils.checkLogin()) {
                    T.showLong(getContext(), "请登录");
                    return;
                }
                // Request code 201 is matched in onActivityResult, which sends the red envelope
                // that SendRedAct returns.
                startActivityForResult(new Intent(getActivity(), SendRedAct.class), 201);
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emoji_ll.isShown()) {
                    emoji_ll.setVisibility(View.GONE);
                }
            }
        });
        mRootView.findViewById(R.id.gift_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ToolUtils.checkLogin()) {
                    T.showLong(getContext(), "请登录");
                    return;
                }
                ToolUtils.hideInput(getActivity());
                // The popup opens only when ToolUtils.isListNull(gifts) is false, so until
                // getGiftList delivers a list the tap only hides the keyboard.
                if (!ToolUtils.isListNull(gifts)) {
                    popGiftView.showPop(view);
                }
            }
        });
        // Created after the gift click listener is set, which works because that listener reads
        // popGiftView only when tapped.
        popGiftView=new PopGiftView(getContext());
        popGiftView.setOnItemClick(new OnItemClick() {
            @Override
            public void click(int position, Object t) {
                // The value the popup hands back is cast to String and used as the gift id.
                doSendGift((String) t);
            }
        });
        getWelcome();
    }

    /**
     * Checks run in order: login, then room_id, then conv. A logged-in user therefore sees the
     * initialising toast before setRoom_id, and the not-live toast between setRoom_id and its
     * entry callback.
     */
    public void sendMsg(String content) {
        if (!ToolUtils.checkLogin()) {
            T.showLong(getContext(), "请登录");
            return;
        }
        if (room_id == null) {
            T.showShort(getContext(), "初始化中");
            return;
        }
        if (conv == null) {
            T.showShort(getContext(), "当前课程暂未开播");
            return;
        }
        // Final so that the completion callback can append this same message object once the send
        // succeeds.
        final Message msg = conv.createSendTextMessage(content);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Code 0 means success, and any other code leaves the list unchanged. Here
                // getCount() - 1 is the index of the message just appended.
                if (i == 0) {
                    chatAdapter.add(msg);
                    mListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    /**
     * Delivered on the main thread to the receiver registered in setRoom_id, and each event can
     * carry several messages, which are appended at once.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        if (isFirst) {
            isFirst = false;
            return;
        }
        List<Message> messages = event.getMessages();
        chatAdapter.add(messages);
        mListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
    }

    /**
     * Within this class it is called only from onActivityResult, which follows the login-checked
     * launch of SendRedAct, and it makes no login check of its own.
     */
    public void doSendRed(String id, String content) {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        // Type "0" is used here, "1" in doSendGift and "2" in doSendWelcome, and the entity is
        // sent as the map from getMaps.
        chatMessageEntity.setType("0");
        chatMessageEntity.setId(id);
        chatMessageEntity.setContent(content);

        if (conv == null) {
            T.showShort(getContext(), "当前课程暂未开播");
            return;
        }
        final Message msg = conv.createSendCustomMessage(chatMessageEntity.getMaps());
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    chatAdapter.add(msg);
                    mListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    /**
     * The message carries only type "1" and the gift id chosen in the popup, with no content set.
     */
    public void doSendGift(String id) {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setType("1");
        chatMessageEntity.setId(id);

        if (conv == null) {
            T.showShort(getContext(), "当前课程暂未开播");
            return;
        }
        final Message msg = conv.createSendCustomMessage(chatMessageEntity.getMaps());
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    chatAdapter.add(msg);
                    mListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and request code 201 must match, so a cancelled SendRedAct sends
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 201) {
            doSendRed(data.getStringExtra("red_id"), data.getStringExtra("content"));
        }
    }

    /**
     * Unregistering first stops onEventMainThread before the room is left, and the leave result is
     * only logged.
     */
    public void removeRoom() {
        JMessageClient.unRegisterEventReceiver(this);
        ChatRoomManager.leaveChatRoom(room_id, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.d("TAG", "gotResult: " + s);
            }
        });
    }

    public void getGiftList() {
        BASE_REQ baseReq=new BASE_REQ(NET_URL.GIFT_LIST);
        // The request is subscribed on the main thread and the parsing map runs on the io
        // scheduler. onNext then runs back on the main thread, where views may be touched.
        OkHttpClientImp.get(baseReq).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<GiftEntity>>() {
                    @Override
                    public List<GiftEntity> apply(IRespones iRespones) throws Exception {
                        // The data object's obj string is parsed by fastjson as a JSON array of
                        // GiftEntity items.
                        return JSON.parseArray(iRespones.getData().getObj(),GiftEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GiftEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GiftEntity> giftEntities) {
                        // The same list is stored for the click check, given to the adapter, and
                        // passed to the popup along with id.
                        gifts=giftEntities;
                        chatAdapter.setGifts(giftEntities);
                        popGiftView.setGiftData(giftEntities,id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows the error message as a long toast and leaves gifts as it
                        // was.
                        T.showLong(getContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public void getWelcome() {
        BASE_REQ baseReq=new BASE_REQ(NET_URL.GET_SERVICE_WELCOME);
        OkHttpClientImp.get(baseReq).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        // The welcome text is the raw obj string of the response data.
                        return iRespones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String string) {
                        // The text is stored on the adapter, not added to the list as a message.
                        chatAdapter.setWelcome(string);
                    }

                    // A failed welcome request shows nothing and leaves the adapter unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike the other send paths, this one looks the conversation up again by room_id instead of
     * reading conv, and its null check guards that lookup.
     */
    public void doSendWelcome() {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setType("2");
        chatMessageEntity.setContent("");

        Conversation chatRoomConversation = JMessageClient.getChatRoomConversation(room_id);

        if (chatRoomConversation == null) {
            T.showShort(getContext(), "当前课程暂未开播");
            return;
        }
        final Message msg = chatRoomConversation.createSendCustomMessage(chatMessageEntity.getMaps());
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    chatAdapter.add(msg);
                    mListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

}
