// Stand-in for the data binding runtime's ViewDataBinding (see DataBindingUtil): holds the root
// view of the bound layout.
package androidx.databinding;

import android.view.View;

/**
 * Concrete here with only getRoot, unlike the library's abstract class.
 */
public class ViewDataBinding {
    private final View root;

    ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
