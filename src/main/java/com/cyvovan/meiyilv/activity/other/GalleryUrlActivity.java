/*
 * Swipeable image viewer. It turns path arrays from the intent into URLs, opens at the requested
 * page and keeps a "n/total" counter in step with the pager.
 */
package com.cyvovan.meiyilv.activity.other;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.helper.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class GalleryUrlActivity extends Activity implements ViewPager.OnPageChangeListener{

    private GalleryViewPager mViewPager;
    private String[] urls;
    private TextView mPosttionText;
    private int position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mPosttionText = (TextView) findViewById(R.id.position_test);
        String[] tabTwoUrls = getIntent().getStringArrayExtra("TABTWOURL");
        String[] img_urls = getIntent().getStringArrayExtra("IMG_URL");
        // Defaults to the field's initial 0 when no extra is given.
        position = getIntent().getIntExtra("position", position);
        // TABTWOURL wins when both extras are present. Each entry is trimmed and passed through
        // HttpHelper.genUrl.
        if(tabTwoUrls != null){
        	urls = new String[tabTwoUrls.length];
        	for(int i = 0;i < tabTwoUrls.length;i ++){
        		urls[i] = HttpHelper.genUrl(tabTwoUrls[i].toString().trim());
        	}
        }else if(img_urls != null){
        	urls = new String[img_urls.length];
        	for(int i = 0;i < img_urls.length;i ++){
        		urls[i] = HttpHelper.genUrl(img_urls[i].toString().trim());
        	}
        }
        // One of the two extras must be supplied, otherwise urls is still null here.
        List<String> url = new ArrayList<String>();
        Collections.addAll(url, urls);
        UrlPagerAdapter adapter = new UrlPagerAdapter(this, url);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mViewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one in memory.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(this);
        Log.e("position", position + "");
        // Positions are zero-based, so page index 2 of 5 shows as "3/5".
        mPosttionText.setText(position + 1 + "/" + urls.length);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	  
        // The first back press closes the viewer; repeats and other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {  
            finish();
            return true;  
        } else {  
            return super.onKeyDown(keyCode, event);  
        }  

    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.e("pageScroll", arg0 + "");
		// Same one-based format as in onCreate, refreshed on every page change.
		mPosttionText.setText(arg0 + 1 + "/" + urls.length);
	}
}
