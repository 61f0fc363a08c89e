package com.welrovio.deeptalk;

// JoindedCountService: the chat room the meeting belongs to, as the screen that started it left it.
interface IJoindedCount {
    String getchatroomid();
    String getmeeting_id();
    String getaccount();
    String getRole();
    String getpayType();
    String getprice();
    String getprice_platform();
    String getTimeSpan();
    String getjoinedcount();
    String getIspreferential();
}
