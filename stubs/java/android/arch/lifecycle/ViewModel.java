/* Stand-in for android.arch.lifecycle.ViewModel (lifecycle 1.1), which the registry does not serve. */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
