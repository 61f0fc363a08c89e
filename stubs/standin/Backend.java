/*
 * Stand-in for the app's backend (PayUrlApi.BASE_URL(), all POST forms): a small working
 * replacement that keeps its state in memory and answers in the JSON form the app parses. Success
 * is code 100; any other code carries msg. Sign-in is a plain stand-in: any account may log in.
 */
package standin;

import java.util.Map;
import java.util.UUID;

public class Backend {

    /** The body answering POST path with the given form, or null for a path it does not serve. */
    public synchronized String answer(String path, Map<String, String> form) {
        String account = form.getOrDefault("account", "");
        switch (path) {
            case "user/login":
                if (account.isEmpty()) return error(201, "账号不能为空");
                return "{\"code\":100,\"msg\":\"登录成功\",\"account\":\"" + account + "\",\"username\":\"" + account
                        + "\",\"pic\":\"\",\"unit\":\"\",\"job\":\"\",\"dept\":\"\",\"token\":\"" + UUID.randomUUID()
                        + "\",\"cashgift\":0,\"largessgift\":0,\"chatroomid\":\"\",\"hasPwd\":1}";
            case "user/logout":
            case "user/clearaccount":
            case "user/forgetPwd":
                return ok();
            default:
                return null;
        }
    }

    static String ok() {
        return "{\"code\":100,\"msg\":\"成功\"}";
    }

    static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
