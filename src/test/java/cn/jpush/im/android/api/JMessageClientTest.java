package cn.jpush.im.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JMessageClientTest {
    private static final BlockingQueue<String> logouts = new ArrayBlockingQueue<String>(10);

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    logouts.add(exchange.getRequestURI().getPath());
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                }
            });
            server.start();
            System.setProperty("jmessage.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(10);
    private final BasicCallback callback = new BasicCallback() {
        @Override
        public void gotResult(int status, String desc) {
            results.add(status);
        }
    };

    @Before
    public void setUp() {
        JMessageClient.init(RuntimeEnvironment.getApplication());
    }

    private int result() throws InterruptedException {
        return results.poll(20, TimeUnit.SECONDS);
    }

    private int login(String username, String password) throws InterruptedException {
        JMessageClient.login(username, password, callback);
        return result();
    }

    private int send(String target, MessageContent content) throws InterruptedException {
        Message message = Conversation.createConversation(ConversationType.single, target).createSendMessage(content);
        message.setOnSendCompleteCallback(callback);
        JMessageClient.sendMessage(message);
        return result();
    }

    @Test
    public void sentMessageReachesTheTargetAsUnread() throws Exception {
        assertEquals(0, login("u10031", "pass31"));
        assertEquals(0, login("u10023", "pass23"));
        CustomContent content = new CustomContent();
        content.setContentType(ContentType.custom);
        content.setValue("wish_type", "event");
        assertEquals(0, send("u10031", content));
        assertEquals(871302, login("u10031", "wrong"));
        assertEquals(0, login("u10031", "pass31"));
        List<Conversation> conversations = JMessageClient.getConversationList();
        assertEquals("u10023", conversations.get(0).getTargetId());
        assertEquals(1, conversations.get(0).getUnReadMsgCnt());
    }

    @Test
    public void logoutClearsTheLoginOnHttp200() throws Exception {
        assertEquals(0, login("u10023", "pass23"));
        Conversation.createConversation(ConversationType.single, "u10031");
        JMessageClient.logout();
        assertEquals("/user/logout/1", logouts.poll(10, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && IMClient.getUid() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, JMessageClient.getConversationList().size());
    }

    @Test
    public void imageMessageIsUploadedBeforeItIsSent() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[20000]);
        out.close();
        assertEquals(0, login("u10023", "pass23"));
        MediaContent content = new MediaContent(ContentType.image, file);
        assertEquals(0, send("u10031", content));
        File saved = new File(System.getProperty("java.io.tmpdir"), "upyun/image/" + content.getResourceId());
        assertEquals(20000, saved.length());
        assertTrue(saved.delete());
    }
}
