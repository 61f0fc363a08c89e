/*
 * Stand-in for the backend's meeting paths (meeting/..., as the videoconf MeetingRequestService
 * and buyboardroom MeetingService call them), part of Backend: scheduled meetings and who joined
 * them, the meeting rooms an account added or was shared, and room orders. Buying a room is a
 * billing stand-in: an order is kept but never paid, so completing it fails.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static standin.Backend.error;
import static standin.Backend.obj;
import static standin.Backend.ok;
import static standin.ChatRooms.arr;

class Meetings {
    /** Start times as MeetingItem reads them. */
    private static final String START = "MM/dd/yyyy HH:mm:ss";

    private final Map<String, JsonObject> meetings = new LinkedHashMap<>();
    /** Meeting rooms by zcode. */
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, Set<String>> shared = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Backend backend;

    Meetings(Backend b) {
        backend = b;
        b.on("meeting/create", f -> {
            JsonObject m = obj("meeting_id", b.id(), "crater", f.account, "joinedcount", 0, "option_joined_list", new JsonArray());
            meetings.put(m.get("meeting_id").getAsString(), m);
            return fill(m, f);
        });
        meeting("meeting/update", this::fill);
        b.on("meeting/list", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : meetings.values()) if (takesPart(m, f.account)) a.add(view(m, f.account));
            return ok("meetings", a);
        });
        meeting("meeting/meetinginfo", (f, m) -> ok("meetings", arr(view(m, f.account))));
        meeting("meeting/delete", (f, m) -> {
            meetings.remove(m.get("meeting_id").getAsString());
            return ok();
        });
        b.on("meeting/deletemeetings", f -> {
            for (String id : f.list("meeting_ids")) {
                JsonObject m = meetings.get(id);
                if (m != null && m.get("crater").getAsString().equals(f.account)) meetings.remove(id);
            }
            return ok();
        });
        meeting("meeting/deletemember", (f, m) -> {
            JsonArray kept = new JsonArray();
            for (JsonElement p : m.getAsJsonArray("option_join_list")) if (!names(p, f.get("joinedaccount"))) kept.add(p);
            m.add("option_join_list", kept);
            m.addProperty("option_join_list_count", kept.size());
            return ok();
        });
        meeting("meeting/joinlog", (f, m) -> join(m, f.account, true));
        // meeting_state 0: joined, 1: left (MeetingRequestService.joinMeeting / leaveMeeting).
        meeting("meeting/state", (f, m) -> join(m, f.account, !f.flag("meeting_state")));
        meeting("meeting/end", (f, m) -> {
            m.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return ok();
        });
        meeting("meeting/getdistance", (f, m) -> {
            try {
                Date now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(f.get("currentdatetime"));
                Date start = new SimpleDateFormat(START).parse(m.get("start_time").getAsString());
                return ok("distance", (int) ((start.getTime() - now.getTime()) / 60000));
            } catch (ParseException e) {
                return error(201, "时间格式错误");
            }
        });
        // Seconds since the epoch, as ServerRequest reads it (getLong).
        b.on("meeting/getdatetime", f -> ok("datetime", System.currentTimeMillis() / 1000));

        b.on("meeting/getmeetingstyle", f -> ok("rechargeconfig", arr(
                obj("Id", "1", "MeetingNums", "25", "Price", 100, "RechargeName", "25方会议室（月）", "RechargeType", "1", "DiscountPrice", "100"),
                obj("Id", "2", "MeetingNums", "100", "Price", 300, "RechargeName", "100方会议室（月）", "RechargeType", "1", "DiscountPrice", "300"))));
        b.on("meeting/check", f -> room(f.get("meetingaccount")) == null ? ok() : error(201, "会议室账号已经被注册"));
        b.on("meeting/addmeetingroom", f -> {
            if (f.get("email").isEmpty()) return error(201, "会议室账号不能为空");
            if (room(f.get("email")) != null) return error(201, "会议室账号已经被注册");
            String zcode = "6" + b.id();
            rooms.put(zcode, obj("email", f.get("email"), "password", f.get("password"), "zcode", zcode,
                    "roomName", f.get("email").replaceAll("@.*", ""), "meetingNums", 25, "failuretime", "",
                    "buyerName", b.user(f.account).get("username"), "buyerPhone", f.account));
            return ok("zcode", zcode);
        });
        b.on("meeting/meetingroominfo", f -> {
            JsonObject r = room(f.get("email"));
            if (r == null || !r.get("password").getAsString().equals(f.get("password"))) return error(201, "会议室账号或密码错误");
            JsonObject host = r.deepCopy();
            host.remove("password");
            return ok("hostinfo", host);
        });
        b.on("meeting/roomshare", f -> {
            JsonObject r = rooms.get(f.get("zcode"));
            if (r == null || !r.get("buyerPhone").getAsString().equals(f.account)) return error(201, "会议室不存在");
            Set<String> to = shared.computeIfAbsent(f.get("zcode"), z -> new LinkedHashSet<>());
            JsonArray sent = f.array("sharelist");
            if (sent.size() == 0) to.addAll(f.list("sharelist"));
            for (JsonElement e : sent) {
                if (e.isJsonPrimitive()) to.add(e.getAsString());
                else if (e.isJsonObject()) for (String k : new String[]{"phone", "account", "meetingPhone"})
                    if (e.getAsJsonObject().has(k)) to.add(e.getAsJsonObject().get(k).getAsString());
            }
            return ok();
        });
        b.on("meeting/qrurymeetingroom", f -> ok("meetings", myRooms(f.account, null)));
        b.on("meeting/qrurymeetingroominfos", f -> ok("meetings", myRooms(f.account, f.get("date"))));

        // Orders are kept unpaid: nothing here takes a payment.
        b.on("meeting/order", f -> order(b, f, f.get("meetingname"), f.get("meetingaccount")));
        b.on("meeting/reneworder", f -> {
            JsonObject r = room(f.get("email"));
            return order(b, f, r == null ? "" : r.get("roomName").getAsString(), f.get("email"));
        });
        b.on("meeting/cancelorder", f -> orders.remove(f.get("orderid")) == null ? error(201, "订单不存在") : ok());
        b.on("meeting/createorder", f -> orders.containsKey(f.get("orderid")) ? error(201, "订单未支付") : error(201, "订单不存在"));
        b.on("meeting/listmeetingroomorder", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : orders.values()) if (o.get("account").getAsString().equals(f.account)) a.add(o);
            return ok("meetings", a);
        });
    }

    /** A path on one meeting named by the form's meeting_id; an unknown meeting is code 201. */
    private void meeting(String path, BiFunction<Backend.Form, JsonObject, JsonObject> handler) {
        backend.on(path, f -> {
            JsonObject m = meetings.get(f.get("meeting_id"));
            return m == null ? error(201, "会议不存在") : handler.apply(f, m);
        });
    }

    private JsonObject fill(Backend.Form f, JsonObject m) {
        return fill(m, f);
    }

    /** Topic, time, options and invitees as sent to meeting/create or meeting/update. */
    private JsonObject fill(JsonObject m, Backend.Form f) {
        for (String k : new String[]{"topic", "start_time", "zcode"}) if (f.has(k)) m.addProperty(k, f.get(k));
        // The app sends the start as yyyy-MM-dd HH:mm:ss and reads it back as MM/dd/yyyy HH:mm:ss.
        try {
            if (f.has("start_time")) m.addProperty("start_time", new SimpleDateFormat(START).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(f.get("start_time"))));
        } catch (ParseException ignored) {
        }
        if (f.has("duration")) m.addProperty("duration", (long) f.num("duration"));
        for (String k : new String[]{"option_no_video_host", "option_no_video_participants", "option_jbh"})
            if (f.has(k)) m.addProperty(k, f.flag(k));
        if (f.has("option_join_list")) m.add("option_join_list", f.array("option_join_list"));
        m.addProperty("option_join_list_count", f.has("option_join_list_count") ? (int) f.num("option_join_list_count")
                : m.getAsJsonArray("option_join_list").size());
        m.addProperty("option_join_yunbang_count", (int) f.num("option_join_yunbang_count"));
        JsonObject r = rooms.get(m.has("zcode") ? m.get("zcode").getAsString() : "");
        m.addProperty("room_name", r == null ? "" : r.get("roomName").getAsString());
        m.addProperty("meeting_nums", r == null ? 0 : r.get("meetingNums").getAsInt());
        return ok("meeting", arr(view(m, f.account)), "meeting_id", m.get("meeting_id"));
    }

    private JsonObject join(JsonObject m, String account, boolean in) {
        JsonArray joined = m.getAsJsonArray("option_joined_list");
        JsonPrimitive a = new JsonPrimitive(account);
        if (in && !joined.contains(a)) joined.add(a);
        if (!in) joined.remove(a);
        m.addProperty("joinedcount", joined.size());
        return ok();
    }

    private static JsonObject view(JsonObject m, String account) {
        JsonObject o = m.deepCopy();
        o.addProperty("role", m.get("crater").getAsString().equals(account) ? "1" : "0");
        return o;
    }

    private static boolean takesPart(JsonObject m, String account) {
        if (m.get("crater").getAsString().equals(account)) return true;
        for (JsonElement p : m.getAsJsonArray("option_join_list")) if (names(p, account)) return true;
        return false;
    }

    /** Whether an invitee, as the app sent it, names the account (in any of its text fields). */
    private static boolean names(JsonElement person, String account) {
        if (person.isJsonPrimitive()) return person.getAsString().equals(account);
        if (!person.isJsonObject()) return false;
        for (Map.Entry<String, JsonElement> e : person.getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(account)) return true;
            if (e.getValue().isJsonArray() && e.getValue().getAsJsonArray().contains(new JsonPrimitive(account))) return true;
        }
        return false;
    }

    private JsonObject room(String email) {
        for (JsonObject r : rooms.values()) if (r.get("email").getAsString().equalsIgnoreCase(email)) return r;
        return null;
    }

    /** The rooms the account added or was shared; with a date, each with that day's meetings. */
    private JsonArray myRooms(String account, String date) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rooms.values()) {
            String zcode = r.get("zcode").getAsString();
            boolean buyer = r.get("buyerPhone").getAsString().equals(account);
            if (!buyer && !shared.getOrDefault(zcode, new LinkedHashSet<>()).contains(account)) continue;
            JsonObject o = r.deepCopy();
            o.remove("password");
            o.addProperty("isBuyer", buyer ? "1" : "0");
            if (date != null) {
                JsonArray times = new JsonArray();
                for (JsonObject m : meetings.values()) {
                    if (m.has("zcode") && m.get("zcode").getAsString().equals(zcode) && sameDay(m.get("start_time").getAsString(), date)) {
                        times.add(scheduled(m));
                    }
                }
                o.add("timelist", times);
            }
            a.add(o);
        }
        return a;
    }

    /** A booking as a room's timelist holds it (ScheduledTime): day yyyy-MM-dd, hour, minute, minutes. */
    private static JsonObject scheduled(JsonObject m) {
        try {
            Date d = new SimpleDateFormat(START).parse(m.get("start_time").getAsString());
            return obj("meeting_id", m.get("meeting_id"), "topic", m.get("topic"), "date", new SimpleDateFormat("yyyy-MM-dd").format(d),
                    "hour", Integer.parseInt(new SimpleDateFormat("H").format(d)), "minute", Integer.parseInt(new SimpleDateFormat("m").format(d)),
                    "duration", m.get("duration"));
        } catch (ParseException e) {
            return obj("meeting_id", m.get("meeting_id"), "topic", m.get("topic"), "duration", m.get("duration"));
        }
    }

    /** Whether a start time (MM/dd/yyyy ...) falls on the date, given as yyyy-MM-dd or MM/dd/yyyy. */
    private static boolean sameDay(String start, String date) {
        if (date.isEmpty()) return true;
        try {
            Date d = new SimpleDateFormat(START).parse(start);
            return date.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(d)) || date.startsWith(new SimpleDateFormat("MM/dd/yyyy").format(d));
        } catch (ParseException e) {
            return false;
        }
    }

    private JsonObject order(Backend b, Backend.Form f, String roomName, String email) {
        String id = b.id();
        JsonObject o = obj("orderNo", id, "out_trade_no", "T" + id, "account", f.account, "roomname", roomName, "roomName", roomName,
                "email", email, "meetingNums", "", "rechargeType", f.get("rechargeConfigId"), "buydate", Backend.now(),
                "failuretime", "", "orderstate", "0");
        orders.put(id, o);
        return ok("orderinfo", obj("orderid", id, "out_trade_no", "T" + id));
    }
}
