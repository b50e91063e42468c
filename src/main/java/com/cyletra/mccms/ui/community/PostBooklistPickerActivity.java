/*
 * Lets the user pick one of their booklists and returns it to the calling activity as a result.
 * When booklistRepository reports no login, the list is read synchronously from BooklistStore.
 * Otherwise it is fetched through the repository, and both callbacks hop to the UI thread before
 * touching views. The inner Adapter reads the activity's booklists field directly and shares its
 * helpers. Choosing a row puts the id, title, count and up to three cover URLs into the result
 * intent, sets RESULT_OK, and finishes.
 */
package com.cyletra.mccms.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityPostBooklistPickerBinding;
import com.cyletra.mccms.databinding.ItemPostBooklistPickBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.shelf.BooklistStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 发圈页选择书单页。
 *
 * 登录后走接口、未登录走本地书单。
 */
public class PostBooklistPickerActivity extends BaseActivity<ActivityPostBooklistPickerBinding, BaseViewModel> {

    /**
     * The adapter reads this field directly, so it is refilled in place and followed by
     * notifyDataSetChanged.
     */
    public final List<BooklistStore.Booklist> booklists = new ArrayList<>();
    public final BooklistRepository booklistRepository = BooklistRepository.getInstance();
    public Adapter adapter;

    /**
     * A null activity is ignored, and the choice comes back to the caller through its activity
     * result for requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PostBooklistPickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ActivityPostBooklistPickerBinding createBinding() {
        return ActivityPostBooklistPickerBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        // A plain BaseViewModel is enough here, since the screen uses it only to show toast
        // messages.
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        adapter = new Adapter();
        binding.rvBooklists.setLayoutManager(new LinearLayoutManager(this));
        binding.rvBooklists.setAdapter(adapter);
        // Booklists load once when views are set up, not on every resume.
        loadBooklists();
    }

    public final void loadBooklists() {
        // Both paths start with the spinner visible and the empty layout hidden, and each path
        // clears the spinner when it finishes.
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.layoutEmpty.setVisibility(View.GONE);

        if (!booklistRepository.isLoggedIn()) {
            booklists.clear();
            // The local path is synchronous, so the spinner is hidden again within this same call.
            booklists.addAll(BooklistStore.getMyBooklists(this));
            binding.loadingView.setVisibility(View.GONE);
            binding.layoutEmpty.setVisibility(booklists.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }

        booklistRepository.loadMyBooklists(new UserRepository.DataCallback<List<BooklistStore.Booklist>>() {
            @Override
            public void onSuccess(List<BooklistStore.Booklist> data) {
                // Results that arrive after isAlive() turns false are dropped without touching
                // views.
                if (!isAlive()) {
                    return;
                }
                // runOnUiThread is used because the callback thread is not known here.
                runOnUiThread(() -> showBooklists(data));
            }

            @Override
            public void onError(String message) {
                if (!isAlive()) {
                    return;
                }
                runOnUiThread(() -> showError(message));
            }

            public final void showBooklists(List<BooklistStore.Booklist> data) {
                binding.loadingView.setVisibility(View.GONE);
                booklists.clear();
                if (data != null) {
                    booklists.addAll(data);
                }
                binding.layoutEmpty.setVisibility(booklists.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            private void showError(String message) {
                binding.loadingView.setVisibility(View.GONE);
                booklists.clear();
                // A failure clears any earlier rows and shows the empty layout alongside the
                // toast.
                binding.layoutEmpty.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                // A null or blank error message is replaced with a default load-failure message.
                viewModel.getToastMessage().setValue(message == null || message.trim().isEmpty() ? "加载书单失败" : message);
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(ItemPostBooklistPickBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            BooklistStore.Booklist booklist = booklists.get(position);
            // Titles that are null or only whitespace display a fallback name.
            holder.binding.tvTitle.setText(hasText(booklist.title) ? booklist.title : "未命名书单");
            holder.binding.tvCount.setText(booklist.comicCount + "本");
            // The initial is the first character after trimming, so "  Night" shows "N". A blank
            // title shows a fixed character.
            holder.binding.tvInitial.setText(hasText(booklist.title)
                    ? String.valueOf(booklist.title.trim().charAt(0))
                    : "书");
            bindCovers(holder.binding, booklist);
            // The whole row and the pick button share one listener, so both make the same
            // selection.
            View.OnClickListener clickListener = v -> onBookSelected(booklist, v);
            holder.itemView.setOnClickListener(clickListener);
            holder.binding.btnPick.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return booklists.size();
        }

        public final void onBookSelected(BooklistStore.Booklist booklist, View v) {
            Intent intent = new Intent();
            // These extra keys are what the caller reads back. Missing covers are sent as empty
            // strings, not left out.
            intent.putExtra("booklist_id", booklist.id);
            intent.putExtra("booklist_title", booklist.title);
            intent.putExtra("booklist_count", booklist.comicCount);
            intent.putExtra("booklist_cover_1", getCoverUrl(booklist, 0));
            intent.putExtra("booklist_cover_2", getCoverUrl(booklist, 1));
            intent.putExtra("booklist_cover_3", getCoverUrl(booklist, 2));
            setResult(RESULT_OK, intent);
            finish();
        }

        public final void bindCovers(ItemPostBooklistPickBinding binding, BooklistStore.Booklist booklist) {
            String frontCoverUrl = getCoverUrl(booklist, 0);
            String middleCoverUrl = getCoverUrl(booklist, 1);
            String backCoverUrl = getCoverUrl(booklist, 2);
            // The placeholder shows only when all three cover URLs are blank.
            boolean hasCover = hasText(frontCoverUrl) || hasText(middleCoverUrl) || hasText(backCoverUrl);

            binding.llPlaceholder.setVisibility(hasCover ? View.GONE : View.VISIBLE);
            loadCover(binding.ivCoverFront, frontCoverUrl);
            loadCover(binding.ivCoverMiddle, middleCoverUrl);
            loadCover(binding.ivCoverBack, backCoverUrl);
        }

        public final void loadCover(ImageView imageView, String coverUrl) {
            // Clearing the drawable stops a recycled row from keeping the previous booklist's
            // image in a hidden view.
            if (!hasText(coverUrl)) {
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(null);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView)
                    .load(coverUrl)
                    .apply(RequestOptions.bitmapTransform(
                            new MultiTransformation(
                                    new CenterCrop(),
                                    new RoundedCorners(dpToPx(8))
                            )
                    ))
                    .into(imageView);
        }

        /**
         * Converts using screen density and rounds, so 8 dp at density 2.75 gives 22 px.
         */
        public final int dpToPx(int dp) {
            return Math.round(dp * getResources().getDisplayMetrics().density);
        }

        /**
         * Returns an empty string when the booklist, its comics list, or the entry at index is
         * missing. A present comic's cover may still be null, and hasText handles that case.
         */
        public final String getCoverUrl(BooklistStore.Booklist booklist, int index) {
            if (booklist == null || booklist.comics == null || booklist.comics.size() <= index || booklist.comics.get(index) == null) {
                return "";
            }
            return booklist.comics.get(index).cover;
        }

        private boolean hasText(String text) {
            return text != null && !text.trim().isEmpty();
        }

        public class VH extends RecyclerView.ViewHolder {
            public final ItemPostBooklistPickBinding binding;

            public VH(ItemPostBooklistPickBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
