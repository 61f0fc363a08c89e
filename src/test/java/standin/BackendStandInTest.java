package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** The backend stand-in answers from what it was sent before: created, renamed and deleted. */
public class BackendStandInTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer(0, new File("stubs/standin")).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path)
                .header("Host", "pay.example").post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void roomCreatedIsListedUntilDeleted() throws Exception {
        JsonObject created = post("chatroom/createchatroom", "account", "13800000001", "topic", "周会", "paytype", "0");
        assertEquals(100, created.get("code").getAsInt());
        String id = created.get("chatroom_id").getAsString();

        JsonObject list = post("chatroom/list", "account", "13800000001");
        assertEquals("周会", list.getAsJsonArray("chatrooms").get(0).getAsJsonObject().get("topic").getAsString());
        assertEquals(id, list.getAsJsonArray("chatrooms").get(0).getAsJsonObject().get("chatroom_id").getAsString());

        post("chatroom/delete", "account", "13800000001", "chatroomid", id);
        assertEquals(0, post("chatroom/list", "account", "13800000001").getAsJsonArray("chatrooms").size());
    }

    @Test
    public void groupRenamedShowsNewNameAndDeletedIsGone() throws Exception {
        post("group/create", "account", "a", "groupname", "同事", "option_list", "[{\"contactName\":\"王\",\"meetingPhone\":\"139\"}]");
        String id = post("group/list", "account", "a").getAsJsonArray("groups").get(0).getAsJsonObject().get("id").getAsString();

        post("group/update", "account", "a", "id", id, "groupname", "项目组", "option_list", "[]");
        JsonObject group = post("group/list", "account", "a").getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals("项目组", group.get("groupName").getAsString());

        post("group/delete", "account", "a", "id", id);
        assertEquals(0, post("group/list", "account", "a").getAsJsonArray("groups").size());
    }

    @Test
    public void inviteAndCardAddedAreListed() throws Exception {
        String room = post("chatroom/createchatroom", "account", "a", "topic", "t").get("chatroom_id").getAsString();
        post("chatroom/addinvite", "account", "a", "chatroomid", room, "invite_list", "[{\"contactName\":\"李\",\"phone\":\"137\"}]");
        assertEquals("137", post("chatroom/listinvite", "account", "a", "chatroomid", room)
                .getAsJsonArray("invites").get(0).getAsJsonObject().get("phone").getAsString());

        post("money/addcard", "account", "a", "cardno", "6222020000123456782", "bankname", "工商银行");
        assertEquals("6782", post("money/cardlist", "account", "a")
                .getAsJsonArray("cardItems").get(0).getAsJsonObject().get("cardno").getAsString());
    }
}
