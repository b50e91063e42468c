/*
 * Shows chapters as selectable cards and tracks which chapter ids are selected, locked or current.
 * Callers feed chapters through submitList, locks through setLockedIds and the reading position
 * through setCurrentChapterId. Taps and selectRange change the selected set. Ids are the only
 * keys, so an id of zero or below is never selected. Every selection change ends in a full or
 * single-row rebind, followed by a listener callback with the new count.
 */
package com.cyletra.mccms.ui.cache;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.Chapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheChapterAdapter extends RecyclerView.Adapter<CacheChapterAdapter.VH> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    /**
     * Backing list, returned live by getItems. A null entry is bound as a dash and treated as id
     * 0.
     */
    public final List<Chapter> items = new ArrayList<>();
    /**
     * Ids of the selected chapters; the size of this set is the count the listener receives.
     */
    public final Set<Long> selectedIds = new HashSet<>();
    // Chapters that cannot be selected (shown dimmed and disabled).
    public final Set<Long> lockedIds = new HashSet<>();
    /**
     * Id of the chapter being read. The value 0 marks no row, because binding requires an id above
     * zero.
     */
    public long currentChapterId = 0L;
    public OnSelectionChangedListener listener;


    public static class VH extends RecyclerView.ViewHolder {
        public final MaterialCardView card;
        public final TextView title;


        public VH(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            title = itemView.findViewById(R.id.tvTitle);

        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener l) {
        listener = l;
    }
    public void setCurrentChapterId(long chapterId) {
        this.currentChapterId = chapterId;
        // A full rebind is used because the rows of the old and new current chapter are not
        // tracked by position.
        notifyDataSetChanged();
    }

    public void setLockedIds(@Nullable Set<Long> ids) {
        lockedIds.clear();
        if (ids != null) lockedIds.addAll(ids);
        // Chapters that have just become locked drop out of the selection before the listener
        // hears the new count.
        selectedIds.removeIf(lockedIds::contains);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(@Nullable List<Chapter> chapters) {
        items.clear();
        if (chapters != null) items.addAll(chapters);
        // The selection resets along with the list, since old ids may not appear among the new
        // chapters.
        selectedIds.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public List<Chapter> getItems() {
        return items;
    }

    public Set<Long> getSelectedIds() {
        // Returns a copy, so callers cannot change the selection without the adapter's
        // notifications.
        return new HashSet<>(selectedIds);
    }

    // Selects up to count unlocked chapters from startIndex; selecting the same range again clears it.
    public void selectRange(int startIndex, int count) {
        if (items.isEmpty() || count <= 0) return;
        int s = Math.max(0, startIndex);
        int eCount = Math.max(1, count);
        // The range is clamped to the list. With 10 items, startIndex 8 and count 5, s is 8 and e
        // is min(9, 12) = 9, so only indexes 8 and 9 are considered. A negative start begins at 0.
        int e = Math.min(items.size() - 1, s + eCount - 1);

        Set<Long> target = new HashSet<>();
        for (int i = s; i <= e; i++) {
            Chapter it = items.get(i);
            if (it == null) continue;
            long id = it.getId();
            if (id <= 0) continue;
            if (lockedIds.contains(id)) continue;
            target.add(id);
        }

        // Requesting exactly the current selection again clears it. If the range yields no
        // eligible ids and nothing is selected, clearSelection returns without notifying.
        if (target.equals(selectedIds)) {
            clearSelection();
            return;
        }
        selectedIds.clear();
        selectedIds.addAll(target);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void clearSelection() {
        // Returning early on an already empty selection avoids a needless rebind and listener
        // call.
        if (selectedIds.isEmpty()) return;
        selectedIds.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Flips one id in or out of the selection. Ids of zero or below and locked ids are ignored,
     * which matches the rows that onBindViewHolder renders as unselectable.
     */
    public final void toggleSelection(long chapterId, VH vh, View v) {
        if (chapterId <= 0) {
            return;
        }
        if (lockedIds.contains(chapterId)) {
            return;
        }
        // Cancelling first stops any running animation. The view then snaps to 94 percent and
        // scales back to full size over 140 ms.
        v.animate().cancel();
        v.setScaleX(0.94f);
        v.setScaleY(0.94f);
        v.animate().scaleX(1f).scaleY(1f).setDuration(140L).start();
        if (selectedIds.contains(chapterId)) {
            selectedIds.remove(chapterId);
        } else {
            selectedIds.add(chapterId);
        }
        // Only the tapped row is rebound while the holder still has a position; otherwise the
        // whole list is refreshed.
        int pos = vh.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }

        notifySelectionChanged();
    }

    /**
     * Runs after every selection change, so the listener always receives the current count.
     */
    public final void notifySelectionChanged() {
        if (listener != null) listener.onSelectionChanged(selectedIds.size());
    }
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cache_chapter, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        // A null chapter gets id 0, which is never locked, selected or current.
        Chapter c = items.get(position);
        long chapterId = c != null ? c.getId() : 0L;
        boolean locked = chapterId > 0 && lockedIds.contains(chapterId);
        boolean selected = chapterId > 0 && selectedIds.contains(chapterId);
        String title;
        if (c != null) {
            // A sort id of 0 or below falls back to the 1-based position, so position 4 shows 第5话.
            int serialNumber = c.getSortId();
            if (serialNumber > 0) {
                title = "第" + serialNumber + "话";
            } else {
                title = "第" + (position + 1) + "话";
            }
        } else {
            title = "—";
        }
        h.title.setText(title);
        int bg;
        int stroke;
        int txt;
        // Locked styling takes precedence over selected styling.
        if (locked) {
            bg = ContextCompat.getColor(h.itemView.getContext(), R.color.app_surface_alt);
            stroke = ContextCompat.getColor(h.itemView.getContext(), R.color.app_border);
            txt = ContextCompat.getColor(h.itemView.getContext(), R.color.text_secondary);
        } else if (selected) {
            bg = ContextCompat.getColor(h.itemView.getContext(), R.color.app_accent);
            stroke = ContextCompat.getColor(h.itemView.getContext(), R.color.app_accent);
            txt = ContextCompat.getColor(h.itemView.getContext(), android.R.color.white);
        } else {
            bg = ContextCompat.getColor(h.itemView.getContext(), R.color.app_surface);
            stroke = ContextCompat.getColor(h.itemView.getContext(), R.color.app_border);
            txt = ContextCompat.getColor(h.itemView.getContext(), R.color.text_primary);
        }
        h.card.setCardBackgroundColor(bg);
        h.card.setStrokeColor(stroke);
        h.title.setTextColor(txt);

        // Marks the chapter currently being read with a location icon.
        if (chapterId > 0 && chapterId == currentChapterId) {
            Drawable d = ContextCompat.getDrawable(h.itemView.getContext(), R.mipmap.dingwei);
            if (d != null) {
                int size = dpToPx(h.itemView, 14);
                // setCompoundDrawables needs explicit bounds. At density 2.0 the 14 dp size is 28
                // px.
                d.setBounds(0, 0, size, size);
            }
            h.title.setCompoundDrawables(d, null, null, null);
        } else {
            // Clearing the icon is needed because a recycled holder may still carry it from
            // another row.
            h.title.setCompoundDrawables(null, null, null, null);
        }
        // Disabling the row blocks its click listener, and dimming it to 70 percent marks it as
        // locked.
        h.itemView.setEnabled(!locked);
        h.itemView.setAlpha(locked ? 0.7f : 1f);
        // The listener captures the id bound here, so a recycled view toggles the chapter it
        // currently shows.
        h.itemView.setOnClickListener(v -> toggleSelection(chapterId, h, v));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    private int dpToPx(View v, int dp) {
        // applyDimension returns a float, and the int cast truncates it toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, v.getResources().getDisplayMetrics());
    }
}
