// Stand-in for the data-binding runtime (not served here): inflates a layout and asks the app's
// mapper (then the mappers it depends on) for the layout's binding.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new com.caldetro.photoenhancer.DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This binds only the first content child. The library binds every added child when the
        // layout adds several.
        return (T) bind(MAPPER, content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(root);
        return (T) bind(MAPPER, root, layoutId);
    }

    private static ViewDataBinding bind(DataBinderMapper mapper, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) binding = bind(dependency, root, layoutId);
        }
        return binding;
    }
}
