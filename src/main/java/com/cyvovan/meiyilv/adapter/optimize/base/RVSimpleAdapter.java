package com.cyvovan.meiyilv.adapter.optimize.base;

/**
 * 简单列表适配器
 */
public class RVSimpleAdapter extends RVBaseAdapter {
}
