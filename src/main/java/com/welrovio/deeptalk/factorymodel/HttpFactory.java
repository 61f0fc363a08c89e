/*
 * Abstract factory producing one product per request area: login, register, user info and
 * password.
 */
package com.welrovio.deeptalk.factorymodel;

public interface HttpFactory {
    BaseProxy.LoginProduct factoryLogin();
    BaseProxy.RegisterProduct factoryRegister();
    BaseProxy.UserInfoProduct factoryUserInfo();
    BaseProxy.PswProduct factoryPsw();
}
