/*
 * Shows share targets in a RecyclerView: each bound row gets the target's label and icon through
 * the PackageManager taken from the context at construction, plus a click handler that passes that
 * row's ResolveInfo to the listener. Rows whose activity has no application info show the text
 * stored in activityInfo.name and no icon.
 */
package com.allanor.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letgoapps.chill.R;

import java.util.List;

/**
 * Lists share targets with their icon and label; a tap reports the target.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    /**
     * Receives the exact ResolveInfo of the tapped row, including entries with no application
     * behind them.
     */
    public interface OnTargetClickListener {
        void onTargetSelected(ResolveInfo target);
    }

    private final PackageManager packageManager;
    /**
     * Kept as the same list object, so the row count and bound rows follow later changes to it,
     * which RecyclerView shows only after a notify call.
     */
    private final List<ResolveInfo> targets;
    private final OnTargetClickListener listener;

    public ShareAdapter(Context context, List<ResolveInfo> targets, OnTargetClickListener listener) {
        this.packageManager = context.getPackageManager();
        this.targets = targets;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_target_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ResolveInfo target = targets.get(position);
        // Placeholder entries for apps that are not installed carry their label as the name and
        // have no application to load a label or icon from.
        if (target.activityInfo.applicationInfo == null) {
            holder.label.setText(target.activityInfo.name);
            // Clearing the drawable keeps a recycled holder from still showing the icon of the row
            // it showed before.
            holder.icon.setImageDrawable(null);
        } else {
            holder.label.setText(target.loadLabel(packageManager));
            holder.icon.setImageDrawable(target.loadIcon(packageManager));
        }
        // A new listener replaces the one from the view's earlier use on every bind, so a recycled
        // row reports its current target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTargetSelected(target);
            }
        });
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            label = (TextView) itemView.findViewById(R.id.label);
        }
    }
}
