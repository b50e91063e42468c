/*
 * Shows one ranked list of comics, chosen by three tabs. Each tab, and initData with the monthly
 * tab, calls load. load colours the tabs at once and asks the comic repository for the list sorted
 * by a field name. On success the sort and the list are replaced together and the adapter is
 * redrawn. The adapter reads both the shared list and the sort to pick which view count each row
 * shows, and a tap opens the comic's detail with its cover and title.
 */
package com.cyletra.mccms.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityRankBinding;
import com.cyletra.mccms.databinding.ItemRankListBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comics ranked by the month's views, the week's views, or all views, each row showing the figure
 * that its tab ranks by; a tap opens the comic.
 */
public class RankActivity extends BaseActivity<ActivityRankBinding, BaseViewModel> {
    /**
     * The activity owns this list and the adapter reads it. It is cleared and refilled only when a
     * list arrives.
     */
    private final List<Comic> comics = new ArrayList<>();
    private final RankAdapter adapter = new RankAdapter();
    /**
     * Holds the sort of the list now shown and is set together with that list, so a row's count
     * matches its list while a newer request is still out. It stays null until the first list
     * arrives.
     */
    private String sort;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RankActivity.class));
    }

    @Override
    public ActivityRankBinding createBinding() {
        return ActivityRankBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
        binding.rvResult.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.tabMonthly.setOnClickListener(v -> load(binding.tabMonthly, "yhits"));
        binding.tabWeekly.setOnClickListener(v -> load(binding.tabWeekly, "shits"));
        binding.tabTotal.setOnClickListener(v -> load(binding.tabTotal, "hits"));
    }

    @Override
    public void initData() {
        load(binding.tabMonthly, "yhits");
    }

    private void load(TextView tab, String sort) {
        for (TextView each : new TextView[]{binding.tabMonthly, binding.tabWeekly, binding.tabTotal}) {
            // The tapped tab gets the accent colour and the other two the secondary one, before
            // the list arrives.
            each.setTextColor(ContextCompat.getColor(this, each == tab ? R.color.app_accent : R.color.text_secondary));
        }
        ComicRepository.getInstance().loadComicList(0, 1, sort, null, null, new UserRepository.DataCallback<List<Comic>>() {
            @Override
            public void onSuccess(List<Comic> data) {
                // A late answer for a closed screen is dropped.
                if (!isAlive()) return;
                RankActivity.this.sort = sort;
                comics.clear();
                // A null list leaves the screen empty rather than failing.
                if (data != null) comics.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                viewModel.getToastMessage().setValue(message == null ? "加载失败" : message);
            }
        });
    }

    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemRankListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Comic comic = comics.get(position);
            // Ranks count from 1: the row at position 0 shows 1.
            holder.binding.tvRankRight.setText(String.valueOf(position + 1));
            holder.binding.tvTitle.setText(comic.getTitle());
            // yhits shows month views and shits shows week views; any other sort, such as hits,
            // shows the total.
            long views = "yhits".equals(sort) ? comic.getMonthViews() : "shits".equals(sort) ? comic.getWeekViews() : comic.getViews();
            holder.binding.tvDesc.setText("热度 " + views);
            Glide.with(holder.itemView).load(comic.getCover()).into(holder.binding.ivCover);
            // The row's comic is captured here, so a click opens the comic the row showed when it
            // was bound.
            holder.itemView.setOnClickListener(v -> DetailActivity.launchWithCover(RankActivity.this, comic.getId(),
                    comic.getCover(), comic.getCoverHorizontal(), comic.getTitle()));
        }

        @Override
        public int getItemCount() {
            return comics.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemRankListBinding binding;

            Holder(ItemRankListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
