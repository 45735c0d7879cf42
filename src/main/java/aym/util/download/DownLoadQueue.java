package aym.util.download;

import java.io.Serializable;

/**
 * 下载任务，上传任务{@link aym.util.upload.UploadQueue}的对应类
 */
public class DownLoadQueue implements Serializable{
	
}
