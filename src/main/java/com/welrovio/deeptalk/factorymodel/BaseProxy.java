/*
 * Groups the request contracts the proxies implement: login, register, user info and password,
 * each taking a target URL and a map of string form fields to post.
 */
package com.welrovio.deeptalk.factorymodel;

import java.util.Map;

public interface BaseProxy {
    interface LoginProduct{
        void login(String url, Map<String,String> map);
    }

    interface RegisterProduct{
        void register(String url, Map<String,String> map);
    }

    interface UserInfoProduct{
        void getUserInfoByZhuMu(String url, Map<String,String> map);
        void getUserInfo(String url, Map<String,String> map);
        void editUserInfo(String url, Map<String,String> map);
    }

    interface PswProduct{
        void forgetPsw(String url, Map<String,String> map);
        void editPsw(String url, Map<String,String> map);
    }
}
