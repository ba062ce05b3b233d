/*
 * Mirrors android.util.Log calls to logcat and, once file logging is enabled, also appends each
 * message with a timestamp and level to a log file. A lazily created singleton fixes the file name
 * from the time it was built; init on that instance opens a static, shared FileWriter, and the
 * static logging methods write to the file only while that writer is non-null. Calls made before
 * init, or after opening the file failed, reach logcat only. The stack-trace overloads print the
 * trace to the same writer after the message line.
 */
package de.daldazo.radioremotecontrol.manager;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLog {
	
	private static final String TAG = FileLog.class.getSimpleName();
	
    public static final String LOGFILE = "logfile";
    public static final boolean SILENT = false;
	/**
	 * Shared by all threads; it is used only inside the synchronized appendLog, since
	 * SimpleDateFormat is not thread-safe.
	 */
	private static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	
    private final String dateString;
    private final File logFile;

    /**
     * Static, so every instance and all static methods share one file; it stays null until
     * enableFileLogging succeeds.
     */
    private static FileWriter logFileWriter = null;

    /**
     * The holder class is loaded on the first getInstance call, so the singleton and its timestamp
     * are created then, not when the static logging methods are first used.
     */
    private static final class LazyHolder
    {
        private static final FileLog INSTANCE = new FileLog();
    }    
    
    public FileLog()
    {    	
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        Date aDate = new Date();
        this.dateString = df.format(aDate);
        // The name has minute precision, so two instances built in the same minute point to the
        // same file, which the append mode in enableFileLogging then extends.
        this.logFile = new File(StorageHolder.getLogPath(), LOGFILE + "_" + dateString + ".log");
    }
    
    
    public static FileLog getInstance(){
    	
        return LazyHolder.INSTANCE;
    }
    
    public static void i(String tag, String message)
    {
        if (SILENT)
            return;
        Log.i(tag, message);
        appendLog("i", tag, message);
    }

	public static void v(String tag, String message) {
		if (SILENT)
			return;
		Log.v(tag, message);
		appendLog("v", tag, message);
	}

	public static void d(String tag, String message) {
		if (SILENT)
			return;
		Log.d(tag, message);
		appendLog("d", tag, message);
	}

    public static void w(String tag, String message)
    {
        if (SILENT)
            return;
        Log.w(tag, message);
        appendLog("w", tag, message);
    }

    public static void w(String tag, String message, Exception exception)
    {
        if (SILENT)
            return;
        Log.w(tag, message, exception);
        appendLog("w", tag, message);
        // The stack trace is written and flushed after the message line.
        if (logFileWriter != null) {
        	PrintWriter printWriter = new PrintWriter(logFileWriter);
        	exception.printStackTrace(printWriter);
        	printWriter.flush();
        }
    }

    public static void w(String tag, String message, Throwable throwable)
    {
        if (SILENT)
            return;
        Log.w(tag, message, throwable);
        appendLog("w", tag, message);
        if (logFileWriter != null) {
        	PrintWriter printWriter = new PrintWriter(logFileWriter);
        	throwable.printStackTrace(printWriter);
        	printWriter.flush();
        }
    }

    public static void e(String tag, String message)
    {
        if (SILENT)
            return;
        Log.e(tag, message);
        appendLog("e", tag, message);
    }
    
    public static void e(String tag, String message, Exception e)
    {
        if (SILENT)
            return;
        Log.e(tag, message, e);
        appendLog("e", tag, message);
        if (logFileWriter != null) {
        	PrintWriter printWriter = new PrintWriter(logFileWriter);
        	e.printStackTrace(printWriter);
        	printWriter.flush();
        }
    }

    public static void e(String tag, String message, Throwable throwable)
    {
        if (SILENT)
            return;
        Log.e(tag, message, throwable);
        appendLog("e", tag, message);
        if (logFileWriter != null) {
        	PrintWriter printWriter = new PrintWriter(logFileWriter);
        	throwable.printStackTrace(printWriter);
        	printWriter.flush();
        }
    }

    public static void wtf(String tag, String message)
    {
        if (SILENT)
            return;
        Log.wtf(tag, message);
        appendLog("wtf", tag, message);
    }
    
    /**
     * Synchronized so lines from different threads do not interleave; each line is the time as
     * "MM-dd HH:mm:ss.SSS", five spaces, the upper-cased level, '/', the tag, ": " and the
     * message, and is flushed at once. Null messages are skipped for the file.
     */
    private static synchronized void appendLog(String logLevel, String tagAndType, String message){
        if (logFileWriter != null && message != null) {
			try {
				logFileWriter.append(timeFormat.format(new Date(
						System.currentTimeMillis()))).append("     ");
				logFileWriter.append(logLevel.toUpperCase()).append('/')
				.append(tagAndType).append(": ");
				logFileWriter.append(message).append("\n");
				logFileWriter.flush();
			} catch (IOException e) {
				Log.e(tagAndType, e.getMessage(), e);
			}
        }
    }
    
    /**
	 * <p>Initializes {@code FileLog}. Logs the application name, start time and version as first lines
	 * and optionally enables logging to a file.</p>
	 * 
     * @param applicationName name of the application
     * @param appVersionName version of the application
     * @param enableFileLogging whether log messages are also written to the log file
     */
    public final void init(String applicationName, String appVersionName, boolean enableFileLogging)
    {
        // These header lines are logged before the file is opened, so on the first init they go to
        // logcat only; the path line and the closing separator are the first lines to reach the
        // file.
        i(TAG, "--------------------------------------------------------------------------");
        i(TAG, "FileLog for " + applicationName + " ready");
        i(TAG, "App start at: " + dateString);
        i(TAG, "App Version: " + appVersionName);
        if (enableFileLogging) {
            enableFileLogging();
            i(TAG, "FileLog Log Path: " + logFile.getAbsolutePath());
        }
        i(TAG, "--------------------------------------------------------------------------");
    }

    private void enableFileLogging()
    {

        try {
            logFile.createNewFile();
            // Append mode keeps earlier content of an existing file; if creating or opening it
            // fails, the writer stays as it was and the error goes to logcat only.
            logFileWriter = new FileWriter(logFile, true);
        } catch (IOException e) {
        	 Log.e(TAG, e.getMessage(), e);
        }
    }

}
