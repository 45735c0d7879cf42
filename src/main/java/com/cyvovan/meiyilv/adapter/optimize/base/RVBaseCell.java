/*
 * Cell base that keeps one data item in mData for binding, and by default releases nothing.
 */
package com.cyvovan.meiyilv.adapter.optimize.base;

/**
 * 列表单元基类：持有该单元的数据
 */
public abstract class RVBaseCell<T> implements Cell {

    public T mData;

    public RVBaseCell(T t) {
        mData = t;
    }

    @Override
    public void releaseResource() {
    }
}
