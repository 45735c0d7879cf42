/*
 * Immutable holder of one string, set by the constructor and read back through getMsg.
 */
package com.cyvovan.meiyilv.Tools;

/**
 * 用户名称更新
 */
public class NameEvent {

    private String mMsg;
    public NameEvent(String msg){

        mMsg = msg;

    }

    public String getMsg() {
        return mMsg;
    }

}
