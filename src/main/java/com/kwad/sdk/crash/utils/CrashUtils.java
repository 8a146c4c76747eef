package com.kwad.sdk.crash.utils;

import android.content.Context;

import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.CrashMessageProvider;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessageBuilder;
import com.kwad.sdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * Fills crash messages and keeps the crash files.
 */
public class CrashUtils {

    /** Adds the stack, thread and time; the app's fields come with setType. */
    public static void fillMessage(Throwable throwable, ExceptionMessage message, Context context) {
        message.mStackTrace = getStackTraceString(throwable);
        message.mThreadName = Thread.currentThread().getName();
        message.mCurrentTimeStamp = System.currentTimeMillis();
    }

    /** Sets the message's type and the app's fields for that type. */
    public static void setType(ExceptionMessage message, int type) {
        message.mType = type;
        CrashMessageProvider provider = CrashConfig.getInstance().getBuilder().messageProvider;
        if (provider != null) {
            ExceptionMessageBuilder builder = provider.createMessage(type);
            if (builder != null) {
                message.mCustomMsg = builder.fields;
            }
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void writeFile(File file, String text) throws IOException {
        FileUtils.writeString(file, text, Charset.forName("UTF-8"), false);
    }

    public static void touchFile(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        file.setLastModified(System.currentTimeMillis());
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void removeFile(File file) {
        deleteFile(file);
    }
}
