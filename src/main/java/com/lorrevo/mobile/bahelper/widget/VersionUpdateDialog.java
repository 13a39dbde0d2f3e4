/*
 * Shows a version offer built from a Version object and turns a tap on Update into a download
 * through Downloader. onCreate fills the layout and sets how the dialog may be closed, and onClick
 * handles both buttons.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.download.Downloader;
import com.lorrevo.mobile.bahelper.datamodellib.personal.Version;
import com.lorrevo.mobile.bahelper.ui.adapter.VersionUpdateDescAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a newer version: its number and what changed (one line per row). "Update" downloads it
 * with a progress dialog (the Downloader installs it when done); "Later" closes. A forced update
 * cannot be put off.
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    private final Version version;

    public VersionUpdateDialog(Context context, Version version) {
        super(context, R.style.CommonAlertDialogTheme);
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        // A forced update turns off cancelling with the back key and hides Later; touches outside
        // never close the dialog.
        boolean forced = version.isForceUpdate();
        setCancelable(!forced);
        setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) findViewById(R.id.version_update_dialog_title);
        // A null version number is shown as an empty string in the formatted title.
        titleView.setText(getContext().getString(R.string.version_update_dialog_title,
                version.getVersion() == null ? "" : version.getVersion()));

        RecyclerView descList = (RecyclerView) findViewById(R.id.version_update_dialog_desc);
        descList.setLayoutManager(new LinearLayoutManager(getContext()));
        descList.setAdapter(new VersionUpdateDescAdapter(getContext(), splitDesc(version.getDesc())));

        Button laterButton = (Button) findViewById(R.id.version_update_dialog_cancel);
        laterButton.setOnClickListener(this);
        laterButton.setVisibility(forced ? View.GONE : View.VISIBLE);
        findViewById(R.id.version_update_dialog_ok).setOnClickListener(this);
    }

    /**
     * Splits on LF or CRLF, trims each line and drops blank ones: "Fixes\r\n\n  Faster " gives
     * ["Fixes", "Faster"], and null or empty input gives an empty list.
     */
    static List<String> splitDesc(String desc) {
        List<String> lines = new ArrayList<String>();
        if (!TextUtils.isEmpty(desc)) {
            for (String line : desc.split("\\r?\\n")) {
                if (!TextUtils.isEmpty(line.trim())) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    @Override
    public void onClick(View v) {
        // Update with no download address only closes the dialog; Later likewise reaches only the
        // dismiss below.
        if (v.getId() == R.id.version_update_dialog_ok && !TextUtils.isEmpty(version.getApp_url())) {
            Downloader downloader = Downloader.getInstance(getContext());
            if (!downloader.isDownloaded(version.getApp_url())) {
                // The progress dialog appears only for a file that is not yet downloaded, and its
                // second argument is true when the update is not forced.
                new VersionUpdateDownloadDialog(getContext(), !version.isForceUpdate()).show();
            }
            // This is called whether or not the file is already downloaded; what happens for a
            // finished file is up to Downloader.
            downloader.startVersionDownload(version);
        }
        // Every tap closes this dialog, whether the update is forced or not.
        dismiss();
    }
}
