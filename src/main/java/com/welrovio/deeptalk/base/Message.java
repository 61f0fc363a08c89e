/*
 * Holds one server response: a numeric code and message plus the user's profile fields. It has
 * only getters, so no shown code sets its fields. toString prints all thirteen fields, quoting
 * each string and printing unset ones as null.
 */
package com.welrovio.deeptalk.base;

public class Message {
   /**
    * code is an int, so an absent value reads as 0, while absent string fields read as null.
    */
   private  int code;
    private  String msg;
    private  String account;
    private  String unit;
    private  String job;
    private  String email;
    private  String phonenumber;
    private  String pmi;
    private  String pic;
    private  String token;
    private  String zcode;
    private  String username;
    private  String dept;

    public String getEmail() {
        return email;
    }

    public String getAccount() {
        return account;
    }

    public String getUnit() {
        return unit;
    }

    public String getJob() {
        return job;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPmi() {
        return pmi;
    }

    public String getPic() {
        return pic;
    }

    public String getToken() {
        return token;
    }

    public String getZcode() {
        return zcode;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUsername() {
        return username;
    }

    public String getDept() {
        return dept;
    }

    @Override
    public String toString() {
        return "Message{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", account='" + account + '\'' +
                ", unit='" + unit + '\'' +
                ", job='" + job + '\'' +
                ", email='" + email + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", pmi='" + pmi + '\'' +
                ", pic='" + pic + '\'' +
                ", token='" + token + '\'' +
                ", zcode='" + zcode + '\'' +
                ", username='" + username + '\'' +
                ", dept='" + dept + '\'' +
                '}';
    }
}
