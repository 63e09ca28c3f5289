// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding is not served
// here): sets the layout as the activity's content and binds its root view.
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns a plain ViewDataBinding, not the layout's generated binding class as the library
        // does.
        return (T) new ViewDataBinding(content.getChildAt(0));
    }
}
