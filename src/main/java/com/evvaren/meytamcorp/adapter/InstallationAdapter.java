/*
 * Turns a list of Installation records into cards showing client, address, code, service type,
 * plan and scheduled date, each with an attend button. The button hands the bound Installation to
 * the OnAttendClick callback; the adapter itself starts nothing.
 */
package com.evvaren.meytamcorp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.R;
import com.evvaren.meytamcorp.model.Installation;

import java.util.List;

public class InstallationAdapter extends RecyclerView.Adapter<InstallationAdapter.ViewHolder> {

    private List<Installation> mList;
    private OnAttendClick listener;

    public interface OnAttendClick {
        void onAttend(Installation installation);
    }

    public InstallationAdapter(List<Installation> mList, OnAttendClick listener) {
        // The caller's list is kept by reference, so changing it afterwards needs a matching
        // notify call to keep the rows in step.
        this.mList = mList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_installation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Installation i = mList.get(position);

        holder.tvClientName.setText("👤 " + i.getFullName());
        holder.tvAddress.setText("📍 " + i.getAddress());
        holder.tvClientCode.setText("🆔 " + i.getClientCode());
        // The install type is shown upper-cased; for example, "fibra" becomes "📡 Tipo: FIBRA".
        holder.tvServiceType.setText("📡 Tipo: " + i.getInstallType().toUpperCase());
        holder.tvPlan.setText("📶 Plan: " + i.getPlanName());
        holder.tvDate.setText("📅 " + i.getScheduledDate());

        // The lambda captures this position's Installation, and rebinding replaces the listener,
        // so a recycled card reports its current item.
        holder.btnAttend.setOnClickListener(v -> {

            // With a null callback, the button does nothing.
            if (listener != null) {
                listener.onAttend(i);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvClientName, tvAddress, tvClientCode, tvServiceType, tvPlan, tvDate;
        Button btnAttend;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvClientName = itemView.findViewById(R.id.tvClientName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvClientCode = itemView.findViewById(R.id.tvClientCode);
            tvServiceType = itemView.findViewById(R.id.tvServiceType);
            tvPlan = itemView.findViewById(R.id.tvPlan);
            tvDate = itemView.findViewById(R.id.tvDate);

            btnAttend = itemView.findViewById(R.id.btnAttend);
        }
    }
}
