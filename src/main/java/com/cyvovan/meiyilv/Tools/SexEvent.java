/*
 * Immutable holder of one string, set by the constructor and read back through getMsg.
 */
package com.cyvovan.meiyilv.Tools;

/**
 * 用户性别更新
 */
public class SexEvent {

    private String mMsg;
    public SexEvent(String msg){

        mMsg = msg;

    }

    public String getMsg() {
        return mMsg;
    }

}
