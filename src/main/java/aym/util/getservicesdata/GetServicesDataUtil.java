/*
 * Runs network service requests on background threads and delivers their results through a
 * Handler. getData registers the request in a shared Vector, tags it and starts a
 * GetServicesDataRunnable thread. The handler then looks up the request by msg.arg2, fills in info
 * and isOk, calls its callback and removes it. The shared instance is obtained through init().
 */
package aym.util.getservicesdata;

import android.os.Handler;
import android.os.Message;

import aym.util.getservicesdata.GetServicesDataRunnable;

import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 请求网络服务数据Util类
 * <p/>
 * {@link #init()}.{@link #getData(GetServicesDataQueue)}
 * 
 */
@Deprecated
public final class GetServicesDataUtil {

  /**
   * Single shared instance, created on the first call to init.
   */
  private static GetServicesDataUtil util;
  /**
   * Pending requests; an entry stays here from getData until its response message is handled.
   */
  private List<GetServicesDataQueue> queues = new Vector<>();

  public interface IGetServicesDataCallBack {
    void onLoaded(GetServicesDataQueue queue);
  }

  public static GetServicesDataUtil init() {
    if (util == null) {
      util = new GetServicesDataUtil();
    }
    return util;
  }

  /**
   * The no-argument Handler binds to the looper of the thread that constructs this utility, so
   * callbacks run on that thread.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      GetServicesDataQueue queue =
          GetServicesDataUtil.this.getQueueInQueuesByTag(msg.arg2);
      if (queue != null) {
        queue.setInfo(msg.obj.toString());
        // A what value of 0 marks success; any other value marks failure.
        queue.setOk((msg.what == 0) ? true : false);
        queue.getCallBack().onLoaded(queue);
        synchronized (queues) {
          queues.remove(queue);
        }
      }
    }
  };

  /**
   * 发起一个异步请求网络服务数据操作
   * 
   * @return 唯一的消息标识，可用于识别该消息
   */
  public int getData(GetServicesDataQueue queue) {
    // A nonzero tag from the caller is kept even if another pending request already uses it;
    // lookup then returns the earlier one.
    if (queue.getTag() == 0) {
      queue.setTag(createTag());
    }
    synchronized (queues) {
      queues.add(queue);
    }
    GetServicesDataRunnable getRunnable =
        new GetServicesDataRunnable(queue.getIp(), queue.getActionName(),
            queue.getParams(), handler, queue.isGet());
    getRunnable.setMsgTag(queue.getTag());
    Thread getThread = new Thread(getRunnable);
    getThread.start();
    return queue.getTag();
  }

  /**
   * Draws a random int and draws again recursively while a pending request already holds that
   * value.
   */
  private int createTag() {
    Random random = new Random();
    int tag = random.nextInt();
    if (getQueueInQueuesByTag(tag) != null) {
      tag = createTag();
    }
    return tag;
  }

  private GetServicesDataQueue getQueueInQueuesByTag(int tag) {
    GetServicesDataQueue queue = null;
    // Linear scan that returns the first request with a matching tag, or null if none is pending.
    for (int i = 0, j = queues.size(); i < j; i++) {
      if (queues.get(i).getTag() == tag) {
        queue = queues.get(i);
        break;
      }
    }
    return queue;
  }

}
