/*
 * Reads a bundled text asset as UTF-8 and hands it to callers as an RxJava Single.
 * getUserProtocolData reads a fixed asset through initAssets, which opens the stream, passes it to
 * getString to collect the lines, and closes it. IOExceptions are logged rather than thrown, so a
 * failed open gives null and a failed read gives the text read so far.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.StreamUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class UserProtocolRepository {

    private static final String TAG = "UserProtocolRepository";

    private static volatile UserProtocolRepository sInstance;

    private final Application application;

    public static UserProtocolRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (UserProtocolRepository.class) {
                if (sInstance == null)
                    sInstance = new UserProtocolRepository(application);
            }
        }
        return sInstance;
    }

    public UserProtocolRepository(Application application) {
        this.application = application;
    }

    public Single<String> getUserProtocolData() {
        // Emits the text from initAssets once and delivers it on the Android main thread through
        // observeOn.
        return Single.just(initAssets("yszc.txt"))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns null when the asset cannot be opened. The finally block hands the stream to
     * StreamUtils.close even when opening failed and the stream is still null.
     */
    public String initAssets(String fileName) {
        String content = null;
        InputStream inputStream = null;
        try {
            try {
                inputStream = application.getAssets().open(fileName);
                content = getString(inputStream);
            } catch (IOException e) {
                AppLog.error(TAG, e.getMessage());
            }
        } finally {
            StreamUtils.close(inputStream);
        }
        return content;
    }

    /**
     * Rebuilds the text line by line and appends a newline after every line. So any \r\n or \r
     * endings become \n, and the result ends with \n whenever at least one line was read. Empty
     * input gives an empty string.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            AppLog.error(TAG, e1.getMessage());
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            AppLog.error(TAG, e.getMessage());
        } finally {
            // Closing either wrapper also closes the InputStream beneath it, before initAssets
            // closes that stream again in its own finally block.
            StreamUtils.close(inputStreamReader);
            StreamUtils.close(reader);
        }
        return sb.toString();
    }
}
