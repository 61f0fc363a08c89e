/*
 * Relative chat-history paths that HistoryService appends directly to PayUrlApi.BASE_URL(), one
 * per request method.
 */
package com.welrovio.deeptalk.serverapi.history;

public class HistoryRestApi {
    public static final String CHAT_LIST = "chat/chatlist";
    public static final String  CHAT_PAYLIST = "chat/paylist";
    public static final String CHAT_CHATDETAILLIST = "chat/chatdetaillist";
    public static final String CHAT_CHATDETAIL = "chat/chatdetail";
}
