/*
 * Feeds an image strip that repeats without end. The count is Integer.MAX_VALUE, and each position
 * wraps to url[position % url.length], so the images cycle in order. Each URL is trimmed and
 * passed through HttpHelper.genUrl before it is set on an AsyImgView. The view is as wide as the
 * screen and its height wraps the content. Tapping an image opens GalleryUrlActivity with the
 * whole array and the wrapped index.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import aym.view.asyimgview.AsyImgView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.other.GalleryUrlActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;

public class FlowImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must hold at least one URL; with an empty array, position % url.length divides by zero and
     * throws ArithmeticException.
     */
    private String[] url ;
    private LayoutInflater mInflater;
    /**
     * The screen width in pixels; it becomes the image width and sets a height cap of four times
     * this value.
     */
    private int mScreenWidth;

    public FlowImageAdapter(Context context,String url[],int screenWidth){
    	mContext = context;
    	this.url=url;
    	
    	mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.mScreenWidth=screenWidth;
    }

    // effectively endless so the flow can be scrolled indefinitely
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }



    @Override
    public Object getItem(int i) {
        // No item objects exist beyond the URL array, so the position itself is returned.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.test_item_image_adapter, null);
            holder = new ViewHolder();
            holder.imageView = (AsyImgView) view.findViewById(R.id.imgView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches apply the same settings. For example, a width of 720 gives a 720-wide view
        // with wrapped height, capped at 2880.
        if(mScreenWidth<750){
        	holder.imageView.setImgUrl(HttpHelper.genUrl(url[position % url.length].trim()));
          holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          
          ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
          lp.width=mScreenWidth;
          lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
          holder.imageView.setLayoutParams(lp);
          holder.imageView.setMaxWidth(mScreenWidth);
          holder.imageView.setMaxHeight(mScreenWidth * 4);
          holder.imageView.clearFocus();
        }else{
        	holder.imageView.setImgUrl(HttpHelper.genUrl(url[position % url.length].trim()));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            lp.width=mScreenWidth;
            lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.imageView.setLayoutParams(lp);
            holder.imageView.setMaxWidth(mScreenWidth);
            holder.imageView.setMaxHeight(mScreenWidth * 4);
            holder.imageView.clearFocus();
        }
        
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳转到查看图片的界面
                Intent intent = new Intent(mContext, GalleryUrlActivity.class);
                // Passes the wrapped index so the viewer opens on the real image; with five URLs,
                // position 12 becomes 2.
                intent.putExtra("position", position%url.length);
                intent.putExtra("IMG_URL", url);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHolder {
        public AsyImgView imageView;
    }
}
