/*
 * Stand-in for the backend's chat-room and chat-history paths (chatroom/..., chat/...), part of
 * Backend: rooms, their invite lists, collected rooms, channel choices, the meeting running in a
 * room and who waits for or joined it, and the history of ended meetings, all kept in memory. The
 * meeting's counts carry the asking account's balances (Money) and the room's rate for its billing.
 * An invitee's ispreferential is read as the app reads it: 0 exempt (免除打赏/补贴), 1 not.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static standin.Backend.error;
import static standin.Backend.obj;
import static standin.Backend.ok;

class ChatRooms {
    static final double PRICE_PLATFORM = 1.0;
    /** Channels: cateid, name; "0" is the collection channel (catetype 0). */
    private static final String[][] CATEGORIES = {{"0", "我的收藏"}, {"1", "商务"}, {"2", "教育"}, {"3", "生活"}};

    static class Room {
        final JsonObject info;
        final List<JsonObject> invites = new ArrayList<>();
        final Set<String> added = new LinkedHashSet<>(), collected = new LinkedHashSet<>(),
                joined = new LinkedHashSet<>(), waiting = new LinkedHashSet<>();
        String meetingId = "", zcode = "", startTime = "";
        long startMillis;

        Room(JsonObject info) {
            this.info = info;
        }

        String owner() {
            return info.get("account").getAsString();
        }
    }

    private final Backend b;
    final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Ended meetings, newest last: chats[] items plus owner and participants. */
    private final List<JsonObject> history = new ArrayList<>();
    private final Map<String, Set<String>> channels = new HashMap<>();
    /** Room numbers have six digits, as the join screen takes them. */
    private int lastRoom = 100000;

    ChatRooms(Backend b) {
        this.b = b;
        b.on("chatroom/createchatroom", f -> {
            String id = String.valueOf(++lastRoom);
            JsonObject info = obj("chatroom_id", id, "account", f.account, "username", b.user(f.account).get("username"),
                    "topic", f.get("topic"), "chatType", (int) f.num("chatType"), "payType", (int) f.num("paytype"),
                    "price", f.num("price"), "price_platform", PRICE_PLATFORM, "joinusercaninvite", f.get("joinusercaninvite"),
                    "bgid", f.get("bgid"), "subid", f.get("subid"), "chatroomtype", (int) f.num("chatroomtype"),
                    "cateid", f.get("cateid"), "catename", catename(f.get("cateid")), "intructionurl", f.get("intructionurl"),
                    "isOpenCanera", (int) f.num("isOpenCanera"), "isOpenMicrophone", (int) f.num("isOpenMicrophone"),
                    "picurl", "", "infopicurl", "", "thumbpicurl", "", "bgurl", "", "memo", "", "start_time", Backend.now());
            info.add("timespans", timespans(f.array("timespans")));
            rooms.put(id, new Room(info));
            return ok("chatroom_id", id, "chatroomid", id);
        });
        b.on("chatroom/list", f -> list(f.account, r -> r.owner().equals(f.account) || r.added.contains(f.account) || invited(r, f.account)));
        b.on("chatroom/listpushed", f -> list(f.account, "0".equals(f.get("cateid")) ? r -> r.collected.contains(f.account)
                : r -> f.get("cateid").isEmpty() || f.get("cateid").equals(r.info.get("cateid").getAsString())));
        room("chatroom/getchatroominfos", (f, r) -> ok("chatrooms", arr(view(r, f.account))));
        room("chatroom/add", (f, r) -> {
            r.added.add(f.account);
            return ok("msg", "加入成功");
        });
        room("chatroom/delete", (f, r) -> {
            if (r.owner().equals(f.account)) rooms.remove(r.info.get("chatroom_id").getAsString());
            else r.added.remove(f.account);
            return ok();
        });
        room("chatroom/updatetimespan", (f, r) -> {
            r.info.add("timespans", timespans(f.array("timespans")));
            return ok();
        });
        room("chatroom/setpaytype", (f, r) -> {
            r.info.addProperty("payType", (int) f.num("paytype"));
            r.info.addProperty("price", f.num("price"));
            if (!f.get("topic").isEmpty()) r.info.addProperty("topic", f.get("topic"));
            return ok();
        });
        room("chatroom/check", (f, r) -> ok("payType", r.info.get("payType"), "price", r.info.get("price"),
                "price_platform", PRICE_PLATFORM, "balance", b.money.wallet(f.account).cash));
        room("chatroom/create", (f, r) -> {
            if (r.meetingId.isEmpty()) {
                r.meetingId = b.id();
                r.zcode = "8" + r.meetingId;
                r.startTime = Backend.now();
                r.startMillis = System.currentTimeMillis();
            }
            // account names the room's owner, ownaccount the one joining (the owner, or a guest).
            String joining = f.has("ownaccount") ? f.get("ownaccount") : f.account;
            r.joined.add(joining);
            r.waiting.remove(joining);
            return ok("meeting", arr(obj("meeting_id", r.meetingId, "zcode", r.zcode, "timespan", 0)));
        });
        room("chatroom/checkowner", (f, r) -> {
            if (!r.owner().equals(f.account) && r.meetingId.isEmpty()) r.waiting.add(f.account);
            return ok("meeting_id", r.meetingId, "zcode", r.zcode);
        });
        room("chatroom/checkwaiting", (f, r) -> ok("waitingcount", r.waiting.size()));
        room("chatroom/state", (f, r) -> {
            // chatroom_state 1: the account left the meeting (MyMeetingActivity.leaveCall).
            if (f.get("chatroom_state").equals("1")) r.joined.remove(f.account);
            else if (!r.meetingId.isEmpty()) r.joined.add(f.account);
            r.waiting.remove(f.account);
            return ok();
        });
        room("chatroom/getjoindedcount", this::count);
        room("chatroom/getchatroomjoinedcount", this::count);
        room("chatroom/listjoined", (f, r) -> ok("joined", joined(r)));
        // A fresh room number for a room about to be made.
        b.on("chatroom/getmeetingcode", f -> {
            String id = String.valueOf(++lastRoom);
            return ok("chatroomid", id, "chatroom_id", id);
        });
        room("chatroom/leave", (f, r) -> {
            r.joined.remove(f.account);
            r.waiting.remove(f.account);
            return ok();
        });
        room("chatroom/end", this::end);
        room("chatroom/close", this::end);
        b.on("chatroom/addmemo", f -> {
            b.user(f.account).addProperty("memo", f.get("memo"));
            return ok();
        });
        room("chatroom/listinvite", (f, r) -> {
            JsonArray a = new JsonArray();
            for (JsonObject i : r.invites) {
                JsonObject o = i.deepCopy();
                // 0: in the room's meeting now (the app will not delete such an invitee), 1: not in it (an SMS may invite).
                o.addProperty("joindstate", r.joined.contains(o.get("phone").getAsString()) ? 0 : 1);
                o.addProperty("payType", r.info.get("payType").getAsInt());
                o.add("price", r.info.get("price"));
                o.addProperty("price_platform", PRICE_PLATFORM);
                o.addProperty("balance", b.money.wallet(o.get("phone").getAsString()).cash);
                a.add(o);
            }
            return ok("invites", a);
        });
        room("chatroom/addinvite", (f, r) -> {
            for (JsonElement e : f.array("invite_list")) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("phone")) continue;
                String phone = e.getAsJsonObject().get("phone").getAsString();
                if (invite(r, phone) == null) r.invites.add(obj("phone", phone, "contactName",
                        e.getAsJsonObject().has("contactName") ? e.getAsJsonObject().get("contactName") : phone,
                        "picurl", "", "ispreferential", 1));
            }
            return ok();
        });
        room("chatroom/deleteinvite", (f, r) -> {
            for (JsonElement e : f.array("delete_list")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("phone")) r.invites.remove(invite(r, e.getAsJsonObject().get("phone").getAsString()));
            }
            return ok();
        });
        // phonenums: the room's whole exempt set; every other invitee is not exempt.
        room("chatroom/addpreferential", (f, r) -> {
            Set<String> exempt = new LinkedHashSet<>();
            for (String phone : f.list("phonenums")) exempt.add(phone.replaceAll("\\D", ""));
            for (JsonObject i : r.invites) i.addProperty("ispreferential", exempt.contains(i.get("phone").getAsString()) ? 0 : 1);
            return ok();
        });
        b.on("chatroom/listfriend", f -> {
            Map<String, JsonObject> friends = new LinkedHashMap<>();
            for (Room r : rooms.values()) {
                if (!r.owner().equals(f.account)) continue;
                for (JsonObject i : r.invites) friends.putIfAbsent(i.get("phone").getAsString(),
                        obj("phone", i.get("phone"), "contactName", i.get("contactName"), "picurl", ""));
            }
            return ok("friends", Backend.GSON.toJsonTree(friends.values()));
        });
        room("chatroom/collect", (f, r) -> {
            r.collected.add(f.account);
            return ok();
        });
        room("chatroom/remove", (f, r) -> {
            r.collected.remove(f.account);
            return ok();
        });
        b.on("chatroom/categaryllist", f -> {
            JsonArray a = new JsonArray();
            for (String[] c : CATEGORIES) {
                boolean on = c[0].equals("0") || !channels.containsKey(f.account) || channels.get(f.account).contains(c[0]);
                a.add(obj("cateid", c[0], "catename", c[1], "catetype", c[0].equals("0") ? 0 : 1, "selected", on, "isSelected", on));
            }
            return ok("categorys", a);
        });
        b.on("chatroom/automanagercategary", f -> {
            channels.put(f.account, new LinkedHashSet<>(f.list("cateids")));
            return ok();
        });
        b.on("chatroom/categorylist", f -> {
            JsonArray a = new JsonArray();
            for (String[] c : CATEGORIES) {
                if (c[0].equals("0")) continue;
                a.add(obj("cateid", c[0], "catename", c[1], "subitems", arr(obj("subid", c[0] + "1", "subname", c[1] + "会议"))));
            }
            return ok("categoryitems", a);
        });
        b.on("chatroom/modellist", f -> {
            JsonArray a = new JsonArray();
            for (String[] c : CATEGORIES) {
                if (c[0].equals("0")) continue;
                a.add(obj("id", c[0], "spic", "", "bpic", "", "subid", c[0] + "1", "subname", c[1] + "会议", "categoryswitch", 1,
                        "topic", c[1] + "会议", "topicswitch", 1, "paytype", 0, "price", 0, "paytypeswitch", 1,
                        "joinusercaninvite", 1, "joinusercaninviteswitch", 1, "bgid", "", "bgidswitch", 1));
            }
            return ok("models", a);
        });
        b.on("chatroom/getpriceplatform", f -> ok("price_platform", PRICE_PLATFORM));

        b.on("chat/chatlist", f -> ok("chats", chats(f.account, true)));
        b.on("chat/chatlistjoin", f -> ok("chats", chats(f.account, false)));
        b.on("chat/paylist", f -> ok("payeds", chats(f.account, false)));
        b.on("chat/chatdetaillist", f -> {
            JsonObject c = chat(f.get("meeting_id"));
            if (c == null) return error(201, "没有该会议记录");
            JsonArray details = new JsonArray();
            for (JsonElement a : c.getAsJsonArray("participants")) {
                details.add(obj("account", a, "name", b.user(a.getAsString()).get("username"), "picurl", "", "isyb", 0,
                        "chat_time", c.get("chat_time"), "duration", c.get("seconds"), "orderprice", 0, "butieprice", 0,
                        "dashangincome", 0, "liaotianincome", 0, "price_platform", PRICE_PLATFORM, "liaotian_rate", 0));
            }
            JsonObject one = obj("topic", c.get("topic"), "payType", c.get("payType"), "price", c.get("price"),
                    "duration", c.get("duration"), "orderprice", 0, "income", 0, "details", details);
            JsonObject o = ok("chatrooms", arr(one));
            for (Map.Entry<String, JsonElement> e : one.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        b.on("chat/chatdetail", f -> {
            JsonObject c = chat(f.get("meeting_id"));
            if (c == null) return error(201, "没有该会议记录");
            return ok("chatrooms", arr(obj("topic", c.get("topic"), "payType", c.get("payType"), "price", c.get("price"),
                    "duration", c.get("duration"), "orderprice", 0)));
        });
    }

    /** A path on one room named by the form's chatroomid; an unknown room is code 201. */
    private void room(String path, BiFunction<Backend.Form, Room, JsonObject> handler) {
        b.on(path, f -> {
            Room r = rooms.get(f.get("chatroomid"));
            return r == null ? error(201, "会议室不存在") : handler.apply(f, r);
        });
    }

    /** The room whose running meeting has the zcode, or null. */
    Room byZcode(String zcode) {
        for (Room r : rooms.values()) if (!zcode.isEmpty() && r.zcode.equals(zcode)) return r;
        return null;
    }

    String firstOwned(String account) {
        for (Room r : rooms.values()) if (r.owner().equals(account)) return r.info.get("chatroom_id").getAsString();
        return "";
    }

    private JsonObject list(String account, java.util.function.Predicate<Room> which) {
        JsonArray a = new JsonArray();
        for (Room r : rooms.values()) if (which.test(r)) a.add(view(r, account));
        return ok("chatrooms", a);
    }

    /** The room as ChatroomsBean reads it, seen by the given account. */
    private JsonObject view(Room r, String account) {
        JsonObject o = r.info.deepCopy();
        int preferential = 0;
        for (JsonObject i : r.invites) if (exempt(i)) preferential++;
        o.addProperty("role", r.owner().equals(account) ? 1 : 0);
        o.addProperty("isadded", r.added.contains(account) ? 1 : 0);
        o.addProperty("iscollected", r.collected.contains(account) ? 1 : 0);
        JsonObject mine = invite(r, account);
        o.addProperty("ispreferential", mine == null ? 1 : mine.get("ispreferential").getAsInt());
        o.addProperty("option_invited_count", r.invites.size());
        o.addProperty("option_invited_count_expreferential", r.invites.size() - preferential);
        o.addProperty("history_invited_count", r.invites.size());
        o.addProperty("option_joined_count", r.joined.size());
        o.add("option_joined_list", joined(r));
        return o;
    }

    /** The accounts in the room's meeting, as JoinedUser items. */
    private JsonArray joined(Room r) {
        JsonArray a = new JsonArray();
        for (String account : r.joined) {
            JsonObject u = b.user(account);
            a.add(obj("account", account, "name", u.get("username"), "picurl", u.get("pic")));
        }
        return a;
    }

    private JsonObject count(Backend.Form f, Room r) {
        int preferential = 0;
        for (String a : r.joined) {
            JsonObject i = invite(r, a);
            if (i != null && exempt(i)) preferential++;
        }
        JsonObject mine = invite(r, f.account);
        Money.Wallet w = b.money.wallet(f.account);
        // timespan: the seconds to the next whole minute of the meeting, when the heartbeat first bills.
        return ok("joindedcount", r.joined.size(), "joindedcount_expreferential", r.joined.size() - preferential,
                "ispreferential", mine == null ? 1 : mine.get("ispreferential").getAsInt(),
                "currentuser_state", r.joined.contains(f.account) ? 0 : 1,
                "cashbalance", w.cash, "cashgiftbalance", w.cashgift, "largessbalance", w.largess,
                "chatpay_rate", PRICE_PLATFORM, "cashbalance_owner", b.money.wallet(r.owner()).cash,
                "timespan", 60 - (System.currentTimeMillis() - r.startMillis) / 1000 % 60);
    }

    /** Ends the meeting running in the room and keeps it in the history. */
    private JsonObject end(Backend.Form f, Room r) {
        if (!r.meetingId.isEmpty()) {
            int seconds = (int) ((System.currentTimeMillis() - r.startMillis) / 1000);
            Set<String> participants = new LinkedHashSet<>(r.joined);
            participants.add(r.owner());
            history.add(obj("chatroomid", r.info.get("chatroom_id"), "topic", r.info.get("topic"), "meeting_id", r.meetingId,
                    "start_time", r.startTime, "chat_time", r.startTime, "duration", seconds / 60, "seconds", seconds, "payType", r.info.get("payType"),
                    "price", r.info.get("price"), "price_platform", PRICE_PLATFORM, "orderprice", 0, "butieprice", 0,
                    "dashangincome", 0, "liaotianincome", 0, "isyb", 0, "picurl", "",
                    "name", b.user(r.owner()).get("username"), "owner", r.owner(), "participants", participants));
        }
        r.meetingId = "";
        r.zcode = "";
        r.joined.clear();
        r.waiting.clear();
        return ok();
    }

    private JsonArray chats(String account, boolean owned) {
        JsonArray a = new JsonArray();
        for (JsonObject c : history) {
            boolean mine = c.get("owner").getAsString().equals(account);
            boolean took = c.getAsJsonArray("participants").contains(Backend.str(account));
            if (owned ? mine : took && !mine) {
                JsonObject o = c.deepCopy();
                o.addProperty("role", mine ? 1 : 0);
                a.add(o);
            }
        }
        return a;
    }

    private JsonObject chat(String meetingId) {
        for (JsonObject c : history) if (c.get("meeting_id").getAsString().equals(meetingId)) return c;
        return null;
    }

    private static JsonObject invite(Room r, String phone) {
        for (JsonObject i : r.invites) if (i.get("phone").getAsString().equals(phone)) return i;
        return null;
    }

    /** Exempt from tipping and subsidy: ispreferential 0, as MeetingPersonActivity and the billing heartbeat read it. */
    private static boolean exempt(JsonObject invitee) {
        return invitee.get("ispreferential").getAsInt() == 0;
    }

    private static boolean invited(Room r, String account) {
        return invite(r, account) != null;
    }

    /** The schedule as sent (objects with timespan, or plain times), as timespans[]{timespan}. */
    private static JsonArray timespans(JsonArray sent) {
        JsonArray a = new JsonArray();
        for (JsonElement e : sent) {
            if (e.isJsonPrimitive()) a.add(obj("timespan", e.getAsString()));
            else if (e.isJsonObject() && e.getAsJsonObject().has("timespan")) {
                JsonObject t = e.getAsJsonObject();
                a.add(t.has("timespanend") ? obj("timespan", t.get("timespan"), "timespanend", t.get("timespanend"))
                        : obj("timespan", t.get("timespan")));
            }
        }
        return a;
    }

    private static String catename(String cateid) {
        for (String[] c : CATEGORIES) if (c[0].equals(cateid)) return c[1];
        return "";
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        Arrays.stream(items).forEach(a::add);
        return a;
    }
}
