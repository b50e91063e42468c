/*
 * Lists station messages in a pull-to-refresh RecyclerView, showing type 2 entries as activities
 * and all others as announcements. loadMessages empties the shared messages list, redraws, then
 * refills the list from the repository callback. The adapter reads that same list by position, so
 * every change to the list is followed by notifyDataSetChanged. updateEmptyState shows or hides
 * the empty view from the list size after each change. Tapping a row opens SimplePageActivity with
 * the message title and the text from buildSummary.
 */
package com.cyletra.mccms.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.StationMessage;
import com.cyletra.mccms.data.model.StationMessageListResponse;
import com.cyletra.mccms.data.repository.StationMessageRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityOfficialMessagesBinding;
import com.cyletra.mccms.databinding.ItemOfficialMessageBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.common.SimplePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告与活动列表，类型 2 为活动，其余为公告。
 */
public class OfficialMessagesActivity extends BaseActivity<ActivityOfficialMessagesBinding, BaseViewModel> {

    /**
     * loadMessages writes this list and the adapter reads it, so each add or clear is paired with
     * notifyDataSetChanged to keep item counts and positions in step.
     */
    public final List<StationMessage> messages = new ArrayList<>();
    public Adapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OfficialMessagesActivity.class));
    }

    @Override
    public ActivityOfficialMessagesBinding createBinding() {
        return ActivityOfficialMessagesBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        // The adapter must exist before loadMessages runs, because loadMessages calls
        // notifyDataSetChanged on it straight away.
        adapter = new Adapter();
        binding.recyclerView.setAdapter(adapter);
        // Each pull reruns the whole load, which empties the list first rather than merging new
        // items in.
        binding.swipeRefresh.setOnRefreshListener(this::loadMessages);
        loadMessages();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadMessages() {
        // Clearing before the request shows the empty view while loading; without it, a refresh
        // would append a second copy of the page.
        binding.swipeRefresh.setRefreshing(true);
        messages.clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
        // Only page 1 with a size of 100 is requested, so at most the first 100 messages are shown
        // and no later page is fetched.
        StationMessageRepository.getInstance().fetchMessages(1, 100, new UserRepository.DataCallback<StationMessageListResponse>() {
            @Override
            public void onSuccess(StationMessageListResponse response) {
                // A callback that arrives after isAlive() turns false returns before touching
                // binding or the adapter.
                if (!isAlive()) return;
                binding.swipeRefresh.setRefreshing(false);
                // A null response or a null list leaves the list empty, so the empty view stays
                // visible.
                List<StationMessage> list = response != null ? response.getList() : null;
                if (list != null) messages.addAll(list);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }

            @Override
            public void onError(String message) {
                if (!isAlive()) return;
                binding.swipeRefresh.setRefreshing(false);
                // The list was already cleared when loading started, so a failed load shows the
                // empty view.
                updateEmptyState();
                viewModel.getToastMessage().setValue(message != null ? message : "加载失败");
            }
        });
    }

    /**
     * A null message, null content or whitespace-only content all give the placeholder, so the
     * result is never empty; for example "  hi \n" becomes "hi".
     */
    public final String getContentOrDefault(StationMessage message) {
        String content = message != null && message.getContent() != null ? message.getContent().trim() : "";
        return content.isEmpty() ? "暂无正文内容" : content;
    }

    /**
     * Removes carriage returns, turns newlines into spaces and trims, so "a\r\nb" becomes "a b"
     * and null becomes "".
     */
    public final String normalizeText(String text) {
        return text == null ? "" : text.replace("\r", "").replace("\n", " ").trim();
    }

    public final void updateEmptyState() {
        binding.emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        private Adapter() {}

        public class VH extends RecyclerView.ViewHolder {
            public final ItemOfficialMessageBinding binding;

            public VH(ItemOfficialMessageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemOfficialMessageBinding binding = ItemOfficialMessageBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new VH(binding);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            StationMessage m = messages.get(position);
            // A null entry counts as an announcement and gets empty title and time.
            boolean isActivity = m != null && m.getType() == 2;
            String typeText = isActivity ? "活动" : "公告";

            holder.binding.tvType.setText(typeText);
            holder.binding.tvType.setBackgroundResource(isActivity
                    ? R.drawable.bg_station_msg_activity_tag
                    : R.drawable.bg_station_msg_announcement_tag);
            holder.binding.tvTitle.setText(m != null && m.getTitle() != null ? m.getTitle() : "");
            holder.binding.tvTimeLabel.setText(isActivity ? "活动时间" : "发布时间");
            holder.binding.tvTime.setText(m != null && m.getTimeText() != null ? m.getTimeText() : "");
            // The row preview is flattened to one line, while the detail page gets the line breaks
            // kept by buildSummary.
            holder.binding.tvContent.setText(normalizeText(getContentOrDefault(m)));
            holder.binding.ivDecor.setImageResource(isActivity ? R.mipmap.zwhd : R.mipmap.zwgg);
            // The listener captures this bind's message, so rebinding a recycled row replaces it
            // with the new one.
            holder.itemView.setOnClickListener(v -> {
                SimplePageActivity.start(OfficialMessagesActivity.this,
                        m != null && m.getTitle() != null ? m.getTitle() : "站务消息",
                        buildSummary(m));
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * For type 2, time "x" and content "c" this gives "分类：活动\n活动时间：x\n\nc". The time line is
     * dropped when the time is null or empty. Because getContentOrDefault never returns an empty
     * string, the content block is always appended.
     */
    public final String buildSummary(StationMessage message) {
        StringBuilder builder = new StringBuilder();
        String category = message != null && message.getType() == 2 ? "活动" : "公告";
        String timeValue = message != null && message.getTimeText() != null ? message.getTimeText() : "";
        String timeLabel = message != null && message.getType() == 2 ? "活动时间" : "发布时间";
        builder.append("分类：").append(category);
        if (!timeValue.isEmpty()) {
            builder.append("\n").append(timeLabel).append("：").append(timeValue);
        }
        String content = getContentOrDefault(message);
        if (!content.isEmpty()) {
            builder.append("\n\n").append(content);
        }
        return builder.toString();
    }
}
