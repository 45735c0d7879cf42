package com.cyvovan.meiyilv.model;

/**
 * 帮助、体验页面的地址：{"data":"网页地址"}
 */
public class FunctionBean {

    private String data;

    public String getData() {
        return data;
    }
}
