/*
 * Captures this app's logcat output into dated files under an ixletia/log directory. getInstance
 * builds one shared instance whose constructor picks the directory and records the process id.
 * start prunes old log files on an io thread and launches a LogDumper thread that runs logcat
 * filtered to the ClubhouseManage tag and appends lines containing the pid. stop only asks that
 * thread to finish and drops it, so a later start creates a fresh dumper and file.
 */
package com.ixletia.manage.clubhouse.utils;

import android.content.Context;
import android.os.Environment;

import com.ixletia.manage.clubhouse.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class LogcatHelper {

    private static final String TAG = "LogcatHelper";

    /**
     * Created lazily without locking, so the first caller's Context decides the directory and
     * later contexts are ignored.
     */
    private static LogcatHelper INSTANCE = null;
    private String path;
    private LogDumper mLogDumper = null;
    private final int mPId;


    /**
     * 初始化目录
     */
    public void init(Context context) {

        // The directory is created when missing; a failed mkdirs is only logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            path = context.getExternalFilesDir("ixletia") + File.separator + "log";
        } else {
            path = context.getFilesDir() + File.separator + File.separator + "ixletia" + File.separator + "log";
        }
        File file = new File(path);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            AppLog.debug(TAG, "create dirs " + path + " result =" + mkdirs);
        }

    }

    /**
     * init runs before anything else because both pruning and the dumper read path.
     */
    private LogcatHelper(Context context) {
        init(context);
        mPId = android.os.Process.myPid();
    }

    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    /**
     * 删除7天前的日志
     * <p>
     * 文件名格式 ClubhouseManage-yyyyMMdd.log
     *
     * @return
     */
    private Boolean deleteBeforeLog() {
        // Builds today's midnight by formatting and reparsing the date, takes a cutoff from
        // DateUtils.getDateAfter with Constants.LOG_DELETE_DATE_DIFF, and deletes each file whose
        // name date is strictly before it; any exception stops the scan, leaves later files in
        // place and returns false.
        try {
            Date currentDate = new Date();
            Date currentDateYMD = DateUtils.stringToDate(DateUtils.getDateFormat(currentDate), DateUtils.YYYYMMDD);
            Date before7days = DateUtils.getDateAfter(Constants.LOG_DELETE_DATE_DIFF, currentDateYMD);
            File logDir = new File(path);
            File[] logFiles = logDir.listFiles();
            if (logFiles != null) {
                for (File file : logFiles) {
                    if (file.isFile()) {
                        // Takes the text between the first hyphen and the last dot, the yyyyMMdd
                        // part of ClubhouseManage-yyyyMMdd.log; a name without a dot makes
                        // substring throw.
                        String fileDate = file.getName().substring(file.getName().indexOf("-") + 1, file.getName().lastIndexOf("."));
                        Date fileNameDate = DateUtils.stringToDate(fileDate, DateUtils.YYYYMMDD);
                        int result = before7days.compareTo(fileNameDate);
                        if (result > 0) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Pruning runs on every call and its result is ignored, but a dumper is started only when none
     * exists, so repeated starts do not spawn extra logcat readers.
     */
    public synchronized void start() {

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(deleteBeforeLog());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((b) -> {
                });

        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), path);
            mLogDumper.start();
            AppLog.debug(TAG, "log start");
        }
    }

    /**
     * Only sets the stop flag; the thread sees it after its current readLine returns, so it can
     * keep running until logcat emits another line.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
        AppLog.debug(TAG, "log stop");
    }

    private class LogDumper extends Thread {

        private Process logcatProc;
        private BufferedReader mReader = null;
        private volatile boolean mRunning = true;
        String cmds = null;
        private final String mPID;
        private FileOutputStream out = null;

        /**
         * The file is opened in append mode with the date at construction, so a run spanning
         * midnight keeps writing to the first day's file; if opening fails, out stays null and
         * lines are read but discarded.
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                out = new FileOutputStream(new File(dir, "ClubhouseManage" + "-" + DateUtils.getDateFormat(new Date()) + ".log"), true);
            } catch (FileNotFoundException e) {
                AppLog.logExceptionMsg(e);
            }

            // 只输出标签为 ClubhouseManage 的日志
            cmds = "logcat -s ClubhouseManage";
        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {

            try {

                //Runs the specified command and returns a subprocess.
                logcatProc = Runtime.getRuntime().exec(cmds);
                //获取运行后的返回结果
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);

                // mRunning is checked again after the blocking read so a stop during the wait
                // writes no further line.
                while (mRunning) {
                    String line = mReader.readLine();
                    if (line == null || !mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Keeps lines whose text contains the pid string anywhere and prefixes each
                    // with the current time.
                    if (out != null && line.contains(mPID)) {
                        out.write((DateUtils.getCurrentDateFormat() + "  " + line + "\n").getBytes());
                    }
                }

            } catch (IOException e) {
                AppLog.logExceptionMsg(e);
            } finally {
                //关闭 Process
                if (logcatProc != null) {
                    // Destroying the process ends the logcat subprocess so it does not outlive the
                    // thread.
                    logcatProc.destroy();
                    logcatProc = null;
                }
                //关闭 BufferReader
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        AppLog.logExceptionMsg(e);
                    }
                }
                //关闭文件输出流
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        AppLog.logExceptionMsg(e);
                    }
                    out = null;
                }
            }

        }

    }

}
