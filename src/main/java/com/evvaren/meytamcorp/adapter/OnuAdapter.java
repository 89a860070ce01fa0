/*
 * Lists ONU devices with their F/S/P location and serial numbers. Each row carries a link button
 * that passes the bound OnuModel to OnuClickListener. The list is kept as given and read directly
 * by position, and rows read the model's public fields.
 */
package com.evvaren.meytamcorp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.R;
import com.evvaren.meytamcorp.model.OnuModel;

import java.util.List;

public class OnuAdapter extends RecyclerView.Adapter<OnuAdapter.ViewHolder> {

    private final List<OnuModel> lista;
    private final OnuClickListener listener;

    public interface OnuClickListener {
        void onSeleccionar(OnuModel onu);
    }

    public OnuAdapter(List<OnuModel> lista, OnuClickListener listener) {
        this.lista = lista;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_onu,parent,false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position){

        OnuModel onu = lista.get(position);

        // This logs at error level on every bind, so scrolling writes one log line for each row
        // bound.
        Log.e("ONU_ADAPTER", "ONU " + onu.sn + " " + onu.snDisplay);

        holder.fsp.setText("📍 F/S/P: "+onu.fsp);
        holder.serial.setText("    SN:  "+onu.sn);
        // Mostrar SN display
        if (onu.snDisplay != null && !onu.snDisplay.isEmpty()) {
            holder.serialDisplay.setText("(" + onu.snDisplay + ")");
        } else {
            holder.serialDisplay.setText("");
        }

        // The label is set on each bind, overwriting whatever the layout supplies.
        holder.btnAgregar.setText("🔗 VINCULAR");

        holder.btnAgregar.setOnClickListener(v->{

            // Without a listener, the button does nothing.
            if(listener!=null){
                listener.onSeleccionar(onu);
            }

        });
    }

    @Override
    public int getItemCount(){
        return lista.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView fsp;
        TextView serial;
        TextView serialDisplay;

        Button btnAgregar;

        public ViewHolder(@NonNull View itemView){

            super(itemView);

            fsp = itemView.findViewById(R.id.txtFsp);
            serial = itemView.findViewById(R.id.txtSerial);
            serialDisplay = itemView.findViewById(R.id.txtSerialDisplay);
            btnAgregar = itemView.findViewById(R.id.btnAgregar);
        }
    }
}
