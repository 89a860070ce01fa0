/*
 * Displays a list of channels that a search text can narrow, and highlights the one being played.
 * originalList holds everything given to updateList, while filteredList is what the RecyclerView
 * actually shows. filter rebuilds filteredList from originalList. Tapping a row marks its name as
 * playing, redraws every row and then notifies the listener.
 */
package com.evvaren.meytamcorp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evvaren.meytamcorp.R;
import com.evvaren.meytamcorp.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {

    /**
     * Both lists are the adapter's own: updateList copies the caller's entries into them, so later
     * changes to the caller's list are not seen.
     */
    private final List<Channel> originalList = new ArrayList<>();
    private final List<Channel> filteredList = new ArrayList<>();

    private final OnClick listener;

    /**
     * Matching is by name, not id, so every channel sharing this name is painted green.
     */
    private String playingChannelName = "";
    private int playingChannelId = -1;
    private int lastPlayingPosition = -1;

    public interface OnClick {
        void onClick(Channel c);
    }

    public ChannelAdapter(List<Channel> list, OnClick listener) {
        this.listener = listener;
        updateList(list);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // position indexes filteredList, so it must agree with the contents last announced through
        // notifyDataSetChanged.
        Channel c = filteredList.get(position);

        holder.text.setText(c.getName());

        MaterialCardView card = (MaterialCardView) holder.itemView;

        // 🟢 Canal reproduciéndose (VERDE)
        if (c.getName().equals(playingChannelName)) {

            card.setCardBackgroundColor(Color.parseColor("#4CAF50"));

        } else {

            // color normal del canal
            card.setCardBackgroundColor(Color.parseColor("#801A1F35"));
        }

        holder.itemView.setOnClickListener(v -> {
            // The row is highlighted before the listener is called, so it is already green even if
            // the listener throws or ignores the click.
            setPlayingChannel(c.getName());
            if (listener != null) {
                listener.onClick(c);
            }
        });

        // Enlarges the focused row to 105% over 120 ms and restores full size when focus leaves.
        // This gives a visible cue when moving with keys or a remote.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                v.animate()
                        .scaleX(1.05f)
                        .scaleY(1.05f)
                        .setDuration(120)
                        .start();

            } else {

                v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(120)
                        .start();
            }
        });

        card.invalidate();
        card.requestLayout();
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {

        super.onViewRecycled(holder);

        MaterialCardView card = (MaterialCardView) holder.itemView;

        card.setCardBackgroundColor(Color.parseColor("#801A1F35"));
        card.setStrokeWidth(0);
    }

    public void setPlayingChannel(String channelName) {

        // Only one playing name is kept, so setting a new one clears the old highlight on the full
        // rebind.
        this.playingChannelName = channelName;

        notifyDataSetChanged();
    }

    public void updateList(List<Channel> newList) {

        originalList.clear();
        originalList.addAll(newList);

        filteredList.clear();
        filteredList.addAll(newList);

        notifyDataSetChanged();
    }

    public void filter(String text) {

        filteredList.clear();

        // A null or whitespace-only text restores every channel. Otherwise the match is a
        // case-insensitive substring test; for example, "tv" matches "Canal TV".
        if (text == null || text.trim().isEmpty()) {

            filteredList.addAll(originalList);

        } else {

            String search = text.toLowerCase();

            for (Channel c : originalList) {

                if (c.getName().toLowerCase().contains(search)) {
                    filteredList.add(c);
                }
            }
        }

        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {

        TextView text;

        Holder(@NonNull View itemView) {

            super(itemView);

            text = itemView.findViewById(R.id.txtChannelName);

            text.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
            text.setPadding(35, 0, 35, 0);

            itemView.setFocusable(true);
            itemView.setClickable(true);
        }
    }
}
