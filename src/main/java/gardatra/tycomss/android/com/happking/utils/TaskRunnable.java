/*
 * A Runnable that also declares a cancel method, which each implementer defines.
 */
package gardatra.tycomss.android.com.happking.utils;

public interface TaskRunnable extends Runnable{
    void cancel();
}
