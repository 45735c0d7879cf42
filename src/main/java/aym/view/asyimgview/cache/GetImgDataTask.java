package aym.view.asyimgview.cache;

import android.os.AsyncTask;

/**
 * 异步读取图片数据任务的基类，读取过程由子类在doInBackground中实现
 */
public abstract class GetImgDataTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
}
