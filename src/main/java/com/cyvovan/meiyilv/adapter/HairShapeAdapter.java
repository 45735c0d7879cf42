/*
 * Image list for straight-or-curly suggestions; the only addition to HairImgAdapter is reporting
 * this class's own selected position.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;

import java.util.List;

/**
 * 头发直卷建议的图片
 */
public class HairShapeAdapter extends HairImgAdapter {
    /** 选中的图片位置，-1 为未选 */
    public static int selectPosition = -1;

    public HairShapeAdapter(Context context, List<String> data, String diyImgPath, List<Integer> positionClient) {
        super(context, data, diyImgPath, positionClient);
    }

    @Override
    protected int selected() {
        // The field is static, so every instance shares one selection; -1 means none.
        return selectPosition;
    }
}
