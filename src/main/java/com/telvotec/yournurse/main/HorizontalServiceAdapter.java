/*
 * Adapts a list of Services to the rows of the home screen's horizontal carousel.
 * onCreateViewHolder inflates one card layout and caches its image, title and description views in
 * a ServiceViewHolder; onBindViewHolder then copies the Services entry at the given position into
 * those views. The list is kept by reference, so the caller must not change it without notifying
 * the adapter.
 */
package com.telvotec.yournurse.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.R;

import java.util.List;

/**
 * One card per service in the home screen's horizontal carousel: image, title and bullet text.
 */
public class HorizontalServiceAdapter extends RecyclerView.Adapter<HorizontalServiceAdapter.ServiceViewHolder> {

    private Context context;
    private List<Services> services;

    public HorizontalServiceAdapter(Context context, List<Services> services) {
        this.context = context;
        this.services = services;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the card its layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_horizontal, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        // position is always below getItemCount, so this get stays within the list.
        Services service = services.get(position);
        holder.image.setImageResource(service.getImageResId());
        holder.title.setText(service.getTitle());
        holder.description.setText(service.getDescription());
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on every call, so it changes as soon as the
        // caller's list does.
        return services.size();
    }

    /**
     * Looks the three child views up once per created row, so rebinding a recycled row does not
     * repeat findViewById.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView description;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_header);
            title = itemView.findViewById(R.id.textTitle);
            description = itemView.findViewById(R.id.textDescription);
        }
    }
}
