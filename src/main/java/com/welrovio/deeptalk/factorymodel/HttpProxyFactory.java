/*
 * Builds a fresh proxy for each request area on every call, handing each one the same
 * OnDataFinishListener given to the constructor, so all results reach one receiver.
 */
package com.welrovio.deeptalk.factorymodel;

public class HttpProxyFactory implements HttpFactory {


    private OnDataFinishListener listener;


    public HttpProxyFactory(OnDataFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseProxy.LoginProduct factoryLogin() {
        return  new LoginProxy(listener);
    }

    @Override
    public BaseProxy.RegisterProduct factoryRegister() {
        return new RegisterProxy(listener);
    }

    @Override
    public BaseProxy.UserInfoProduct factoryUserInfo() {
        return new UserInfoProxy(listener);
    }

    @Override
    public BaseProxy.PswProduct factoryPsw() {
        return new PswProxy(listener);
    }
}
