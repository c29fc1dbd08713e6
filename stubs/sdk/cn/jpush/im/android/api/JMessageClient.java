// Stand-in for JMessage's JMessageClient: an in-process IM. Accounts, conversations and messages
// live in this process, the login in the app's storage. An unknown user name is registered by its first login. The chat
// server is not rebuilt: a sent message goes through the jpush_task queue, is stored in its
// conversation and reported sent, and reaches the target's conversation when that account exists
// here. Logout is LogoutTask against the setting jmessage.baseUrl.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.IMConfig;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.common.BackgroundTasks;
import cn.jpush.im.android.common.CacheManager;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.internalmodel.InternalMessage;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.UserStorage;
import cn.jpush.im.android.tasks.LocalTask;
import cn.jpush.im.android.tasks.LogoutTask;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.MediaUploader;
import cn.jpush.im.android.utils.StringValidator;
import cn.jpush.im.android.utils.UploadUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, Long> uids = new HashMap<String, Long>();

    /**
     * A new process: the accounts and conversations, the IM server's side, stay; the login is the
     * one kept in the app's storage.
     */
    public static void init(Context context) {
        IMConfig.context = context;
        CallbackHelper.receivers.clear();
        CacheManager.clear();
        IMClient.restore();
    }

    public static void setNotificationMode(int mode) {
    }

    public static void registerEventReceiver(Object receiver) {
        CallbackHelper.receivers.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        CallbackHelper.receivers.remove(receiver);
    }

    /**
     * Fails with 871301 for a user name or password that StringValidator rejects, and with 871302
     * for a wrong password. Messages queued while logged out are sent after the login.
     */
    public static void login(String username, String password, BasicCallback callback) {
        if (!StringValidator.isValidUsername(username) || !StringValidator.isValidPassword(password)) {
            CallbackHelper.invokeCallback(callback, 871301, "invalid username or password", CallbackHelper.CallbackMode.DEFAULT);
            return;
        }
        if (!passwords.containsKey(username)) {
            passwords.put(username, password);
            uids.put(username, uids.size() + 1L);
        } else if (!passwords.get(username).equals(password)) {
            CallbackHelper.invokeCallback(callback, 871302, "wrong password", CallbackHelper.CallbackMode.DEFAULT);
            return;
        }
        long uid = uids.get(username);
        UserStorage.insertUser(uid, username);
        IMClient.setUid(uid);
        IMClient.setUsername(UploadUtils.md5(username));
        IMClient.setPassword(password);
        CallbackHelper.invokeCallback(callback, 0, "login success", CallbackHelper.CallbackMode.DEFAULT);
        if (LocalTask.isExist(BackgroundTasks.SEND_MESSAGE)) {
            runTasks();
        }
    }

    /**
     * LogoutTask keeps the IM server address of its first use: the setting jmessage.baseUrl then.
     */
    public static void logout() {
        IMConfig.baseUrl = System.getProperty("jmessage.baseUrl", IMConfig.baseUrl);
        new LogoutTask(String.valueOf(IMClient.getUid())).execute();
    }

    /**
     * A new list each call; empty when no user is logged in.
     */
    public static List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(ConversationStorage.queryAll(UserStorage.queryUsername(IMClient.getUid())));
    }

    public static Conversation getSingleConversation(String username) {
        return ConversationStorage.queryConversation(ConversationType.single, username);
    }

    public static void deleteSingleConversation(String username) {
        deleteConversation(ConversationType.single, username);
    }

    public static void deleteGroupConversation(long groupId) {
        deleteConversation(ConversationType.group, String.valueOf(groupId));
    }

    private static void deleteConversation(ConversationType type, String targetId) {
        String owner = UserStorage.queryUsername(IMClient.getUid());
        if (ConversationStorage.queryAll(owner).remove(ConversationStorage.queryConversation(owner, type, targetId))) {
            CallbackHelper.postEvent(new ConversationRefreshEvent());
        }
    }

    /**
     * Queues the message as a SEND_MESSAGE task and runs the queue when a user is logged in.
     */
    public static void sendMessage(Message message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", message.getTargetType().toString());
        params.put("target", message.getTargetID());
        params.put("id", String.valueOf(message.getId()));
        LocalTask task = new LocalTask();
        task.setTaskType(BackgroundTasks.SEND_MESSAGE);
        task.setParams(JsonUtils.toJson(params));
        LocalTask.insert(task);
        if (UserStorage.queryUsername(IMClient.getUid()) != null) {
            runTasks();
        }
    }

    private static synchronized void runTasks() {
        for (LocalTask task : LocalTask.queryAll()) {
            LocalTask.deleteFirst();
            Map<String, String> params = JsonUtils.parseStringMap(task.getParams());
            InternalConversation conversation = ConversationStorage.queryConversation(
                    ConversationType.valueOf(params.get("type")), params.get("target"));
            InternalMessage message = conversation == null ? null : conversation.getMessage(Integer.parseInt(params.get("id")));
            if (message != null) {
                send(conversation, message);
            }
        }
    }

    /**
     * A message that StringValidator rejects fails with 871303; media is uploaded by MediaUploader
     * first.
     */
    private static void send(final InternalConversation conversation, final InternalMessage message) {
        if (!StringValidator.isValidMessage(message)) {
            conversation.updateMessageStatus(message, MessageStatus.send_fail);
            CallbackHelper.invokeCallback(message.getOnSendCompleteCallback(), 871303, "invalid message", CallbackHelper.CallbackMode.DEFAULT);
        } else if (message.getContent() instanceof MediaContent) {
            new MediaUploader().uploadMessage(message, new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        deliver(conversation, message);
                    } else {
                        CallbackHelper.invokeCallback(message.getOnSendCompleteCallback(), status, desc, CallbackHelper.CallbackMode.DEFAULT);
                    }
                }
            });
        } else {
            deliver(conversation, message);
        }
    }

    private static void deliver(InternalConversation conversation, InternalMessage message) {
        conversation.updateMessageStatus(message, MessageStatus.send_success);
        String sender = UserStorage.queryUsername(IMClient.getUid());
        String target = message.getTargetID();
        if (message.getTargetType() == ConversationType.single && passwords.containsKey(target) && sender != null) {
            InternalConversation received = ConversationStorage.queryConversation(target, ConversationType.single, sender);
            if (received == null) {
                received = ConversationStorage.insertConversation(target, ConversationType.single, sender);
            }
            received.receiveMessage(message.getContent());
            if (StringValidator.isCurrentUser(target)) {
                CallbackHelper.postEvent(new MessageEvent());
            }
        }
        CallbackHelper.invokeCallback(message.getOnSendCompleteCallback(), 0, "send success", CallbackHelper.CallbackMode.DEFAULT);
    }
}
