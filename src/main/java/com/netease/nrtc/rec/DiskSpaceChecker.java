/*
 * Polls free space on external storage once a second on the record engine's handler, and stops
 * polling, telling the low-space listener, once it falls below 5,242,880 bytes.
 */
package com.netease.nrtc.rec;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

final class DiskSpaceChecker implements Runnable {
	private RecordEngine owner;
	DiskSpaceChecker(RecordEngine engine){
		this.owner = engine;
	}
	
    @TargetApi(18)
    public final void run() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Each conditional promotes the older int getters to long, so the product is computed as
        // long and does not overflow int.
        long bytesAvailable = (Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() : stat.getBlockSize()) 
                * (Build.VERSION.SDK_INT >= 18 ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks());
       if (bytesAvailable < 5242880l){
    	   if (owner.listener != null){
    		   owner.listener.onLowSpace(bytesAvailable);
    	   }
       }else{
    	   // Rescheduling only while space is enough means a low-space report stops the polling.
    	   owner.handler.postDelayed(this, 1000l);
       }
    }
}
