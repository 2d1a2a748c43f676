// Stands in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding 9.5.0, not served):
// android.databinding.ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
