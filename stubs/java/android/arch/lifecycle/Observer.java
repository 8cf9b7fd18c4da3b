/*
 * Stand-in for android.arch.lifecycle.Observer (lifecycle 1.1), which the registry does not serve;
 * support library 28 calls it through LiveData.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
