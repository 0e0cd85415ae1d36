/*
 * Reads the activity's workItems list on every count and bind and keeps no copy of it, so the
 * activity must call a notify method after it changes that list. Rows are inflated through data
 * binding, and each holder keeps its generated binding so that binding can reach workImage
 * directly.
 */
package app.mywork;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.mywork.MyWorkActivity;
import com.caldetro.photoenhancer.R;
import com.caldetro.photoenhancer.databinding.AdapterMyWorkImageBinding;

/** Shows the activity's current workItems, one bound image each. */
public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.Holder> {
    public final MyWorkActivity activity;

    public WorkAdapter(MyWorkActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // DataBindingUtil.inflate returns the generated row binding, whose root becomes the
        // holder's itemView.
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_my_work_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Only the bitmap is shown; path is not read here, so a WorkItem needs its bitmap set
        // before its row is bound.
        holder.binding.workImage.setImageBitmap(activity.workItems.get(position).bitmap);
    }

    @Override
    public int getItemCount() {
        // The count follows the live list: an empty workItems shows no rows.
        return activity.workItems.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final AdapterMyWorkImageBinding binding;

        public Holder(AdapterMyWorkImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
