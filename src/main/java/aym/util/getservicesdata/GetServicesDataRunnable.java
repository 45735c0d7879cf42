/*
 * Performs one blocking HTTP request and reports the result to a Handler. run() stamps arg2 with
 * msgTag and calls request(). request() joins ip and actionName into the URL and uses
 * encodeParams() to form-encode params, which go into the query string for GET or into a UTF-8
 * body for POST. It returns the response as UTF-8 text. An IOException, including any non-2xx
 * status, becomes the failure message instead. setMsgTag must be called before run for arg2 to
 * carry anything other than 0.
 */
package aym.util.getservicesdata;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求网络服务数据的线程任务，结果发给handler：what为0成功、1失败，arg2为消息标识，obj为返回内容或错误信息
 */
public class GetServicesDataRunnable implements Runnable {

  private final String ip;
  private final String actionName;
  private final Map<String, String> params;
  private final Handler handler;
  private final boolean isGet;
  private int msgTag;

  public GetServicesDataRunnable(String ip, String actionName, Map<String, String> params,
      Handler handler, boolean isGet) {
    this.ip = ip;
    this.actionName = actionName;
    this.params = params;
    this.handler = handler;
    this.isGet = isGet;
  }

  public void setMsgTag(int msgTag) {
    this.msgTag = msgTag;
  }

  @Override
  public void run() {
    Message msg = handler.obtainMessage();
    msg.arg2 = msgTag;
    try {
      msg.obj = request();
      msg.what = 0;
    } catch (IOException e) {
      // The failure text is the exception class name, a colon and its message; for example, a 404
      // gives java.io.IOException:HTTP 404.
      msg.obj = e.getClass().getName() + ":" + e.getMessage();
      msg.what = 1;
    }
    handler.sendMessage(msg);
  }

  private String request() throws IOException {
    String query = encodeParams();
    // A null actionName adds nothing, so the request goes to ip alone.
    String url = ip + (actionName == null ? "" : actionName);
    if (isGet && query.length() > 0) {
      // The separator is & when the URL already has a query, so a path ending in a.php?x=1 becomes
      // a.php?x=1&k=v, and ? otherwise. POST leaves the URL unchanged.
      url += (url.contains("?") ? "&" : "?") + query;
    }
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      if (!isGet) {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(query.getBytes("UTF-8"));
        out.close();
      }
      // Any status outside 200 to 299 becomes an IOException, so run() reports it as a failure.
      if (conn.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + conn.getResponseCode());
      }
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1;) {
        body.write(buffer, 0, n);
      }
      in.close();
      return body.toString("UTF-8");
    } finally {
      conn.disconnect();
    }
  }

  private String encodeParams() throws IOException {
    StringBuilder sb = new StringBuilder();
    // A null params map yields an empty string, so GET adds no query and POST sends an empty body.
    if (params != null) {
      for (Map.Entry<String, String> e : params.entrySet()) {
        if (sb.length() > 0) {
          sb.append('&');
        }
        // Keys and values are URL-encoded as UTF-8, and a null value is sent as empty; for
        // example, key a b with a null value becomes a+b=.
        sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
      }
    }
    return sb.toString();
  }
}
