/*
 * Lists the current user's book requests in a pull-to-refresh RecyclerView, showing each name with
 * a status label coloured by its status code. loadRequests empties the shared requests list,
 * redraws, then refills it from the ComicRepository callback. The adapter reads that same list by
 * position, and getStatusText supplies the label for each row.
 */
package com.cyletra.mccms.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.BookRequest;
import com.cyletra.mccms.data.model.BookRequestListResponse;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityRequestBookMessagesBinding;
import com.cyletra.mccms.databinding.ItemRequestBookMessageBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 求本消息列表，支持下拉刷新。
 */
public class RequestBookMessagesActivity extends BaseActivity<ActivityRequestBookMessagesBinding, BaseViewModel> {

    /**
     * loadRequests writes this list and the adapter reads it, so each change is paired with
     * notifyDataSetChanged.
     */
    public final List<BookRequest> requests = new ArrayList<>();
    public Adapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RequestBookMessagesActivity.class));
    }

    @Override
    public ActivityRequestBookMessagesBinding createBinding() {
        return ActivityRequestBookMessagesBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        // The adapter must exist before loadRequests, which calls notifyDataSetChanged on it at
        // once.
        adapter = new Adapter();
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(this::loadRequests);
        loadRequests();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadRequests() {
        // Clearing before the fetch means a refresh replaces the list instead of appending
        // duplicates; rows disappear while the request runs.
        binding.swipeRefresh.setRefreshing(true);
        requests.clear();
        adapter.notifyDataSetChanged();
        // Only page 1 with a size of 100 is requested, so at most 100 requests are shown.
        ComicRepository.getInstance().loadMyBookRequests(1, 100, new UserRepository.DataCallback<BookRequestListResponse>() {
            @Override
            public void onSuccess(BookRequestListResponse response) {
                // Callbacks arriving after isAlive() turns false are ignored, so they never touch
                // views.
                if (!isAlive()) return;
                binding.swipeRefresh.setRefreshing(false);
                // A null response or a null list leaves the list empty.
                List<BookRequest> list = response != null ? response.getList() : null;
                if (list != null) requests.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                if (!isAlive()) return;
                binding.swipeRefresh.setRefreshing(false);
                // The toast uses "加载失败" when the error message is null, and the list stays empty
                // after a failure.
                viewModel.getToastMessage().setValue(message != null ? message : "加载失败");
            }
        });
    }

    /**
     * Codes 1 and 2 have their own labels, while 0 and any other code, such as 5 or -1, fall back
     * to the pending label, so the label is never empty.
     */
    public static String getStatusText(int status) {
        switch (status) {
            case 0:
                return "待处理";
            case 1:
                return "已上架";
            case 2:
                return "已拒绝";
            default:
                return "待处理";
        }
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        private Adapter() {}

        public class VH extends RecyclerView.ViewHolder {
            public final ItemRequestBookMessageBinding binding;

            public VH(ItemRequestBookMessageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemRequestBookMessageBinding binding = ItemRequestBookMessageBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new VH(binding);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            BookRequest r = requests.get(position);
            // A null entry is treated as status 0, so it shows as pending with an empty name.
            int status = r != null ? r.getStatus() : 0;
            holder.binding.tvName.setText(r != null && r.getName() != null ? r.getName() : "");
            holder.binding.tvStatus.setText(getStatusText(status));
            // Colour follows the same codes as getStatusText: 1 is green, 2 is red, and everything
            // else uses the secondary text colour. Each branch sets a colour because recycled
            // holders would otherwise keep the previous row's colour.
            if (status == 1) {
                holder.binding.tvStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.profile_auth_green));
            } else if (status == 2) {
                holder.binding.tvStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.profile_auth_red));
            } else {
                holder.binding.tvStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_secondary));
            }
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }
    }
}
