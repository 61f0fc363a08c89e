/*
 * Stand-in for the app's backend (PayUrlApi.BASE_URL(), all POST forms): a small working
 * replacement that keeps its state in memory and answers in the JSON form the app parses. Success
 * is code 100; any other code carries msg. This file holds the path table, the JSON helpers, the
 * user/, promotion/ and extend/ paths (and the invite page's sign-up under a sharer) and
 * api.zhumu.me's v3/user/get; ChatRooms, Groups, Meetings and Money hold the rest. Sign-in is a
 * plain stand-in: any account may log in, by code or, once a password is set through
 * user/forgetPwd, with that password.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class Backend {
    static final Gson GSON = new Gson();
    private final Map<String, Function<Form, JsonObject>> paths = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(10000000);
    /** Profiles of the accounts that logged in, by account. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> bgs = new HashMap<>();
    /** The password (md5) set through user/forgetPwd, and the token of the last sign-in, by account. */
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** Who brought each account in, by account. */
    final Map<String, String> referrers = new LinkedHashMap<>();
    final ChatRooms rooms = new ChatRooms(this);
    final Groups groups = new Groups(this);
    final Meetings meetings = new Meetings(this);
    final Money money = new Money(this);

    public Backend() {
        on("user/login", f -> {
            if (f.account.isEmpty()) return error(201, "账号不能为空");
            String pwd = passwords.get(f.account);
            if (f.get("logintype").equals("1") && pwd != null && !pwd.equals(f.get("password"))) return error(201, "密码错误");
            JsonObject u = user(f.account);
            String token = UUID.randomUUID().toString();
            tokens.put(f.account, token);
            JsonObject o = ok("token", token, "cashgift", 0, "largessgift", 0,
                    "chatroomid", rooms.firstOwned(f.account), "hasPwd", !money.wallet(f.account).cashPassword.isEmpty());
            for (Map.Entry<String, JsonElement> e : u.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        on("user/updateuserinfo", f -> {
            JsonObject u = user(f.account);
            for (String k : new String[]{"username", "pic", "unit", "job", "dept"}) if (f.has(k)) u.addProperty(k, f.get(k));
            return ok();
        });
        on("user/create", f -> { user(f.account); return ok(); });
        on("user/logout", f -> { tokens.remove(f.account); return ok(); });
        on("user/clearaccount", f -> {
            users.remove(f.account);
            tokens.remove(f.account);
            return ok();
        });
        on("user/forgetPwd", f -> {
            if (f.account.isEmpty()) return error(201, "账号不能为空");
            passwords.put(f.account, f.get("password"));
            return ok();
        });
        // check.vendor.example: the login heartbeat's GET, answering the token of the account's last sign-in.
        on("deeptalkcheck/userloginstate.aspx", f -> ok("token", tokens.containsKey(f.account) ? tokens.get(f.account) : ""));
        on("user/listbg", f -> ok("bgs", bgs(f.account)));
        on("user/setbg", f -> {
            String id = id();
            bgs(f.account).add(obj("bgid", id, "bgtype", 1, "bgurl", f.get("picurl")));
            return ok("bgid", id);
        });
        on("user/deletebg", f -> {
            bgs(f.account).removeIf(b -> b.get("bgid").getAsString().equals(f.get("bgid")));
            return ok();
        });
        // One advert per column (0-5), opening a page of the vendor's site.
        on("promotion/getad", f -> ok("aditems", ChatRooms.arr(obj("adid", "ad" + f.get("column"), "spic", "",
                "weburl", "http://www.vendor.example/ad/" + f.get("column")))));
        on("promotion/getbootad", f -> ok("bootaditems", new JsonArray()));
        on("promotion/saveshare", f -> ok());
        // api.zhumu.me (https): the meeting user of a zcode (loginname, logintype 1) that chatroom/create
        // or meeting/addmeetingroom gave: its id and a token start the meeting, pmi is its number.
        on("v3/user/get", f -> {
            String zcode = f.get("loginname");
            ChatRooms.Room room = rooms.byZcode(zcode);
            JsonObject bought = meetings.rooms.get(zcode);
            if (room == null && bought == null) return obj("error", obj("code", 1001, "message", "用户不存在"));
            return obj("id", zcode, "email", bought == null ? "" : bought.get("email"), "username",
                    bought == null ? user(room.owner()).get("username") : bought.get("roomName"), "token", UUID.randomUUID().toString(),
                    "pmi", bought == null ? room.meetingId : zcode, "zcode", zcode);
        });
        // invite.example's page that a shared link opens: the account given signs up under the
        // sharer (sharecode, the sharer's account in Base64), once.
        on("userbind/userbind.aspx", f -> {
            String by = new String(java.util.Base64.getMimeDecoder().decode(f.get("sharecode").replace(' ', '+')));
            if (f.account.isEmpty() || f.account.equals(by) || !users.containsKey(by)) return error(201, "邀请无效");
            if (referrers.putIfAbsent(f.account, by) != null) return error(201, "已绑定推荐人");
            user(f.account).addProperty("chat_time", now());
            return ok();
        });
        // The users the account brought in, on three levels, and the one who brought it in.
        on("extend/extendlist", f -> {
            List<String> one = referred(java.util.Collections.singletonList(f.account)), two = referred(one);
            String top = referrers.get(f.account);
            return ok("oneItems", fans(one), "twoItems", fans(two), "threeItems", fans(referred(two)),
                    // 13000000000 is the account NetTuiguangActivity reads as "no referrer".
                    "topuser", top == null ? obj("account", "13000000000", "name", "", "picurl", "")
                            : obj("account", top, "name", user(top).get("username"), "picurl", user(top).get("pic")));
        });
    }

    private List<String> referred(List<String> by) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : referrers.entrySet()) if (by.contains(e.getValue())) out.add(e.getKey());
        return out;
    }

    private JsonArray fans(List<String> accounts) {
        JsonArray a = new JsonArray();
        for (String account : accounts) {
            JsonObject u = user(account);
            a.add(obj("account", account, "name", u.get("username"), "picurl", u.get("pic"), "chat_time", u.get("chat_time"), "duration", 0));
        }
        return a;
    }

    /** The body answering POST path with the given form, or null for a path it does not serve. */
    public synchronized String answer(String path, Map<String, String> form) {
        Function<Form, JsonObject> handler = paths.get(path);
        return handler == null ? null : handler.apply(new Form(form)).toString();
    }

    void on(String path, Function<Form, JsonObject> handler) {
        paths.put(path, handler);
    }

    JsonObject user(String account) {
        return users.computeIfAbsent(account, a -> obj("account", a, "username", a, "pic", "", "unit", "",
                "job", "", "dept", ""));
    }

    /** The system backgrounds (bgtype 0) that every account starts with; those set by the user are bgtype 1. */
    private List<JsonObject> bgs(String account) {
        return bgs.computeIfAbsent(account, a -> new ArrayList<>(java.util.Arrays.asList(
                obj("bgid", "1", "bgtype", 0, "bgurl", ""), obj("bgid", "2", "bgtype", 0, "bgurl", ""))));
    }

    /** A new numeric id, unique in this backend. */
    String id() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A JSON object of the key/value pairs given one after the other. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("code", 100);
        if (!o.has("msg")) o.addProperty("msg", "成功");
        return o;
    }

    static JsonObject error(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** The form of one request, with lenient readers for the values the app sends. */
    static class Form {
        final Map<String, String> map;
        final String account;

        Form(Map<String, String> map) {
            this.map = map;
            this.account = get("account");
        }

        boolean has(String key) {
            return map.containsKey(key);
        }

        String get(String key) {
            String v = map.get(key);
            return v == null ? "" : v;
        }

        double num(String key) {
            try {
                return Double.parseDouble(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean flag(String key) {
            return get(key).equals("1") || get(key).equalsIgnoreCase("true");
        }

        /** The value as a JSON array: a JSON array as sent, else an empty one. */
        JsonArray array(String key) {
            try {
                JsonElement e = new JsonParser().parse(get(key));
                if (e.isJsonArray()) return e.getAsJsonArray();
            } catch (RuntimeException ignored) {
            }
            return new JsonArray();
        }

        /** The values of a list sent as a JSON array or as text split by commas. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonArray a = array(key);
            if (a.size() > 0) {
                for (JsonElement e : a) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            } else {
                for (String s : get(key).split("[,;\\s]+")) if (!s.isEmpty()) out.add(s);
            }
            return out;
        }
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
