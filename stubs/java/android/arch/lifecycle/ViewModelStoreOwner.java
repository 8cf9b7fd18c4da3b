/* Stand-in for android.arch.lifecycle.ViewModelStoreOwner (lifecycle 1.1), which the registry does not serve. */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
