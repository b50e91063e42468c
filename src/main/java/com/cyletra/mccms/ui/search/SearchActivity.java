/*
 * Runs a comic search and lists the results. The search button and the keyboard's search action
 * both call search, which sends the typed text to ComicRepository.searchComics. A successful
 * answer replaces results, which ResultAdapter reads, and shows tvEmpty only when the answer came
 * back empty. A tap on a row opens DetailActivity with that comic's id, covers and title.
 */
package com.cyletra.mccms.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivitySearchBinding;
import com.cyletra.mccms.databinding.ItemSearchResultBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds comics by a word in their title or author; a tap opens the comic.
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding, BaseViewModel> {
    /**
     * Owned by the activity and read by ResultAdapter by position; only search's success callback
     * changes it.
     */
    private final List<Comic> results = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public ActivitySearchBinding createBinding() {
        return ActivitySearchBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.recyclerResults.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerResults.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        // The button and the keyboard both go through search, so they behave alike.
        binding.btnSearch.setOnClickListener(v -> search());
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the text field handles them as usual; the
            // search action is consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });
    }

    private void search() {
        // The text is sent as typed, untrimmed and even empty, always for page 1 with size 30;
        // there is no paging. Each answer replaces the list, so with two searches in flight the
        // last one to answer is shown.
        ComicRepository.getInstance().searchComics(binding.etSearch.getText().toString(), 1, 30,
                new UserRepository.DataCallback<List<Comic>>() {
                    @Override
                    public void onSuccess(List<Comic> data) {
                        // A late answer after the activity is gone is dropped.
                        if (!isAlive()) return;
                        results.clear();
                        if (data != null) results.addAll(data);
                        adapter.notifyDataSetChanged();
                        binding.tvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(String message) {
                        // On error the previous results stay on screen.
                        viewModel.getToastMessage().setValue(message == null ? "搜索失败" : message);
                    }
                });
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemSearchResultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Comic comic = results.get(position);
            holder.binding.tvTitle.setText(comic.getTitle());
            holder.binding.tvAuthor.setText(comic.getAuthor());
            holder.binding.tvDesc.setText(comic.getDescription());
            Glide.with(holder.itemView).load(comic.getCover()).into(holder.binding.ivCover);
            // The listener is set at every bind, so a recycled row opens the comic it now shows.
            holder.itemView.setOnClickListener(v -> DetailActivity.launchWithCover(SearchActivity.this, comic.getId(),
                    comic.getCover(), comic.getCoverHorizontal(), comic.getTitle()));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemSearchResultBinding binding;

            Holder(ItemSearchResultBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
