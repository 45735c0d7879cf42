/*
 * Keeps the whole Log.log in memory and rewrites the file from it. init sets the shared directory,
 * package name, enabled flag, flush mode and date format, then initLogSB loads any existing file
 * content into the buffer. Accepted writes append to that buffer, and flushing deletes the file
 * and writes the entire buffer back. The buffer is not cleared by a flush, so each rewrite
 * contains all earlier entries plus new ones. With autoFlush chosen in init, every accepted write
 * rewrites the file; otherwise lines stay in memory until a flush.
 */
package aym.util.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import aym.util.sdcard.SdcardHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 可以将log信息写进一个文件中，并类似于{@link android.util.Log}使用该类
 * <p/>
 * 在调用操作前先调用一次的方法{@link LogFile#init(Context, String, boolean)}
 * <p/>
 * 每次调用相关读取文件操作或异常退出前调用{@link LogFile#flushLogSBToFile()}
 */
@Deprecated
public final class LogFile {

  /**
   * Same numbers as the android.util.Log constants; a message passes when its level is at least
   * checkLevel.
   */
  public static final int VERBOSE = 2;
  public static final int DEBUG = 3;
  public static final int INFO = 4;
  public static final int WARN = 5;
  public static final int ERROR = 6;
  public static final int ASSERT = 7;

  private static String appName;
  private static String logFilePath;
  private static boolean isShow;
  /**
   * Set only on the non-empty path branch of init; otherwise it stays false.
   */
  private static boolean autoFlush;
  private static int checkLevel;
  private static DateFormat format;
  private static Map<Integer, String> types = new HashMap<Integer, String>();
  private static StringBuffer logSB;

  static {
    types.put(VERBOSE, "VERBOSE");
    types.put(DEBUG, "DEBUG");
    types.put(INFO, "INFO");
    types.put(WARN, "WARN");
    types.put(ERROR, "ERROR");
    types.put(ASSERT, "ASSERT");
    isShow = false;
    autoFlush = false;
    checkLevel = VERBOSE;
  }

  /**
   * 静态获得初始化入口
   * 
   * @param context 上下文
   * @param logFilePath log导向文件路径
   */
  public static void init(Context context, String logFilePath,
      boolean autoFlushFile) {
    SdcardHelper sd = new SdcardHelper();
    if (!sd.ExistSDCard()) {
      isShow = false;
      return;
    }

    if (logFilePath == null || "".equals(logFilePath)) {
      isShow = false;
    } else {
      // Adds a trailing slash so "Log.log" can be concatenated, e.g. "/sdcard/app" becomes
      // "/sdcard/app/".
      if (logFilePath.charAt(logFilePath.length() - 1) != '/') {
        logFilePath = logFilePath + "/";
      }
      LogFile.logFilePath = logFilePath;

      // 获得应用名称
      PackageManager pm = context.getPackageManager();
      try {
        // On failure appName stays null and lines show "null" in that column.
        appName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      isShow = true;
      LogFile.autoFlush = autoFlushFile;

      // Loading the existing file here means the later delete-and-rewrite in flushLogSBToFile
      // keeps old entries.
      initLogSB();
    }

    // Skipped after the SD card early return, where isShow is false so no write uses it.
    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
  }

  /**
   * 将日志信息写入log文件中
   * 
   * @param tag 界面类名称
   * @param msg 方法名称、参数及描述
   */
  public static void v(String tag, String msg) {
    if (isShow)
      writeLogToFile(VERBOSE, tag, msg);
  }

  /**
   * 将日志信息写入log文件中
   * 
   * @param tag 界面类名称
   * @param msg 方法名称、参数及描述
   */
  public static void d(String tag, String msg) {
    if (isShow)
      writeLogToFile(DEBUG, tag, msg);
  }

  /**
   * 将日志信息写入log文件中
   * 
   * @param tag 界面类名称
   * @param msg 方法名称、参数及描述
   */
  public static void i(String tag, String msg) {
    if (isShow)
      writeLogToFile(INFO, tag, msg);
  }

  /**
   * 将日志信息写入log文件中
   * 
   * @param tag 界面类名称
   * @param msg 方法名称、参数及描述
   */
  public static void w(String tag, String msg) {
    if (isShow)
      writeLogToFile(WARN, tag, msg);
  }

  /**
   * 将日志信息写入log文件中
   * 
   * @param tag 界面类名称
   * @param msg 方法名称、参数及描述
   */
  public static void e(String tag, String msg) {
    if (isShow)
      writeLogToFile(ERROR, tag, msg);
  }

  /**
   * 将日志信息写入log文件中
   * <p/>
   * what a terrible failure
   * 
   * @param tag 界面类名称
   * @param msg 方法名称、参数及描述
   */
  @SuppressLint("NewApi")
  public static void wtf(String tag, String msg) {
    if (isShow)
      writeLogToFile(ASSERT, tag, msg);
  }

  /**
   * 将允许写入文件的最小等级存储在一个静态变量中。
   * 
   * @see #w(String, String)
   */
  public static void isLoggable(int level) {
    // Stores the minimum level; e.g. isLoggable(ERROR) keeps only e and wtf lines.
    LogFile.checkLevel = level;
  }

  // 将日志写入文件中
  private static synchronized void writeLogToFile(int level, String tag,
      String msg) {
    // Null when init never accepted a path.
    if (logFilePath == null) {
      return;
    }

    if (level >= checkLevel) {
      // Rebuilding the buffer reloads the file, so no earlier entries are lost.
      if (logSB == null) {
        initLogSB();
      }

      // Entry layout: "--" line, then level name, timestamp, package name and message joined by
      // tabs; tag is not included.
      String mmm =
          "--\n" + types.get(level) + "\t" + format.format(new Date()) + "\t"
              + appName + "\t" + msg + "\n";

      logSB.append(mmm);

      // Without autoFlush the entry exists only in memory until flushLogSBToFile runs.
      if (autoFlush)
        flushLogSBToFile();
    }
  }

  public static synchronized void initLogSB() {
    logSB = new StringBuffer();
    try {
      File logOut = new File(logFilePath + "Log.log");
      if (logOut.exists()) {
        BufferedReader bf;
        bf = new BufferedReader(new FileReader(logOut));
        String content = "";
        // readLine strips line endings and returns null at end of file, so the newline is added
        // back for each line read.
        while (content != null) {
          content = bf.readLine();
          if (content == null) {
            break;
          }
          logSB.append(content).append("\n");
        }
        bf.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static synchronized void flushLogSBToFile() {
    try {
      // The file is deleted first and recreated only if the buffer has content, so an empty buffer
      // leaves no file behind.
      File logOut = new File(logFilePath + "Log.log");
      if (logOut.exists()) {
        logOut.delete();
      }

      if (logSB != null && !"".equals(logSB.toString())) {

        logOut.createNewFile();

        // Opened without append, so the file holds exactly the buffer, which already includes the
        // content loaded by initLogSB.
        PrintWriter pw = new PrintWriter(new FileOutputStream(logOut));
        pw.println(logSB.toString());
        pw.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
