/*
 * Dialog that previews a code image beside a circle-cropped avatar, both loaded by Glide into
 * views found in getView. The delete icon closes it.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.utils.GlideCircleTransform;

public class MotionWxCodePreViewDialog extends BaseDialog {

    private ImageView mIvDelete;
    private ImageView mIvPreview;
    private ImageView mIvIcon;

    public MotionWxCodePreViewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wx_code_preview, null);

        mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mIvPreview = (ImageView) view.findViewById(R.id.iv_preview);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_head);

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
    /**
     * The target views come from getView, so that must have run first. The code image is fitted
     * inside its view and the icon is cropped to a circle. Both show the same default drawable
     * while loading and on error, and dontAnimate skips the fade-in.
     */
    public void setPreviewImg(String codeImg,String icon){
        Glide.with(context).load(codeImg).fitCenter().placeholder(R.drawable.moren_myl).error(R.drawable.moren_myl).dontAnimate().into(mIvPreview);
        Glide.with(context)
                .load(icon)
                .bitmapTransform(new GlideCircleTransform(context))
                .placeholder(R.drawable.moren_myl).error(R.drawable.moren_myl).dontAnimate().into(mIvIcon);
    }
}
