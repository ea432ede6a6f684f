/*
 * Shows an alert dialog whose list offers the activities that can receive an image share, queried
 * through ShareHelper and reordered before display. createContentView inflates the layout and
 * hands the list from buildShareTargets to ShareAdapter, with this dialog as the click listener. A
 * click comes back through onTargetSelected, which closes the dialog and forwards the chosen
 * ResolveInfo to the ShareTargetListener given to newInstance. showDialog in the base class uses
 * the tag from getDialogTag.
 */
package com.allanor.fragments.dialogs;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.letgoapps.chill.R;
import com.allanor.adapters.ShareAdapter;
import com.allanor.helpers.ShareHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareTargetDialog extends BaseDialogFragment implements ShareAdapter.OnTargetClickListener {

    public final static String TAG = ShareTargetDialog.class.getSimpleName();

    public static interface ShareTargetListener {
        public void onTargetSelected(ResolveInfo target);
    }

    /**
     * Set only in newInstance; while it is null, target clicks are ignored and the dialog stays
     * open.
     */
    private ShareTargetListener listener;

    public static ShareTargetDialog newInstance(ShareTargetListener listener) {
        ShareTargetDialog instance = new ShareTargetDialog();
        instance.listener = listener;
        return instance;
    }

    private View createContentView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_share, null);

        RecyclerView targets = (RecyclerView) root.findViewById(R.id.list);
        targets.setLayoutManager(new LinearLayoutManager(getActivity()));
        ShareAdapter adapter = new ShareAdapter(getActivity(), buildShareTargets(), this);
        targets.setAdapter(adapter);

        return root;
    }

    private List<ResolveInfo> buildShareTargets() {
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> validShares = new ArrayList<>();
        // The HashSet drops equal entries from the query result, but its iteration order is not
        // defined, so the relative order of entries added below can differ between runs.
        Set<ResolveInfo> shares = new HashSet<ResolveInfo>();
        shares.addAll(ShareHelper.queryImageShareTargets(pm));

        ResolveInfo messages = null;
        ResolveInfo twitter = null;
        ResolveInfo fb = null;
        for (final ResolveInfo info : shares) {
            String packageName = info.activityInfo.packageName;
            // Entries without a package name are skipped, as are any already placed in
            // validShares.
            if (packageName == null || validShares.contains(info)) continue;
            // The three packages matched first are held back and inserted at the head after the
            // loop. Text-share packages are pushed to the front as they come, image-only ones are
            // dropped, and the rest are appended.
            if (packageName.equals("com.facebook.katana")) {
                fb = info;
            } else if (packageName.equals("com.android.mms")) {
                messages = info;
            } else if (packageName.equals("com.twitter.android")) {
                twitter = info;
            } else if (ShareHelper.textSharePackages.contains(packageName)) {
                validShares.add(0, info);
            } else if (ShareHelper.imageSharePackages.contains(packageName)) {
                // image-only targets are left out
            } else {
                validShares.add(info);
            }
        }
        // Each add(0, ...) below pushes earlier entries back, so the final order is fb, twitter,
        // messages, then text-share targets, then the rest. Example: with messages present and
        // neither of the other two found, the list starts with the built fb entry, the built
        // twitter entry, then messages.
        if (messages != null) {
            validShares.add(0, messages);
        }
        if (twitter != null) {
            validShares.add(0, twitter);
        } else {
            // When the package was not found, a ResolveInfo holding just a package name and a
            // label from resources is added, so this entry is offered either way.
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.twitter.customcreated.for.dbi";
            info.activityInfo.name = getString(R.string.twitter);
            validShares.add(0, info);
        }
        if (fb != null) {
            validShares.add(0, fb);
        } else {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.facebook.customcreated.for.dbi";
            info.activityInfo.name = getString(R.string.facebook);
            validShares.add(0, info);
        }

        return validShares;
    }

    @Override
    public void onTargetSelected(ResolveInfo target) {
        if (listener != null) {
            // dismiss is requested before the listener runs, so the listener's work happens with
            // the dialog already closing.
            dismiss();
            listener.onTargetSelected(target);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.share);
        builder.setView(createContentView());

        return builder.create();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }
}
