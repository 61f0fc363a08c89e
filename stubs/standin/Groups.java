/*
 * Stand-in for the backend's contact-group paths (group/...), part of Backend: each account's
 * groups of people, kept in memory, and an organisation chart made of the accounts it has seen.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.Backend.error;
import static standin.Backend.obj;
import static standin.Backend.ok;

class Groups {
    private final Map<String, List<JsonObject>> groups = new HashMap<>();

    Groups(Backend b) {
        b.on("group/list", f -> ok("groups", Backend.GSON.toJsonTree(mine(f.account)), "organizer", frames(b)));
        b.on("group/organizer", f -> ok("frames", frames(b)));
        b.on("group/create", f -> {
            if (f.get("groupname").isEmpty()) return error(201, "分组名不能为空");
            JsonObject g = obj("id", Integer.parseInt(b.id()));
            mine(f.account).add(g);
            return fill(g, f);
        });
        b.on("group/update", f -> {
            JsonObject g = find(f);
            return g == null ? error(201, "分组不存在") : fill(g, f);
        });
        b.on("group/delete", f -> {
            JsonObject g = find(f);
            if (g == null) return error(201, "分组不存在");
            mine(f.account).remove(g);
            return ok();
        });
    }

    private List<JsonObject> mine(String account) {
        return groups.computeIfAbsent(account, a -> new ArrayList<>());
    }

    private JsonObject find(Backend.Form f) {
        for (JsonObject g : mine(f.account)) if (g.get("id").getAsString().equals(f.get("id"))) return g;
        return null;
    }

    /** Name and people as sent (option_list: the people as a JSON array), under both spellings. */
    private static JsonObject fill(JsonObject g, Backend.Form f) {
        g.addProperty("groupname", f.get("groupname"));
        g.addProperty("groupName", f.get("groupname"));
        g.add("personInfo", f.array("option_list"));
        return ok("id", g.get("id"));
    }

    /**
     * The organisation as OrganizerInfo reads it: one company (orgtype 0), one department under it
     * (orgtype 1) and each account the backend has seen as a member of it (orgtype 2); userid is a
     * number, phone carries the account.
     */
    private static JsonArray frames(Backend b) {
        JsonArray a = new JsonArray();
        a.add(obj("userid", 1, "username", "公司", "phone", "", "job", "", "pic", "", "parentid", 0, "orgtype", 0));
        a.add(obj("userid", 2, "username", "全体成员", "phone", "", "job", "", "pic", "", "parentid", 1, "orgtype", 1));
        int userid = 2;
        for (JsonObject u : b.users.values()) {
            a.add(obj("userid", ++userid, "username", u.get("username"), "phone", u.get("account"),
                    "job", u.get("job"), "pic", u.get("pic"), "parentid", 2, "orgtype", 2));
        }
        return a;
    }
}
