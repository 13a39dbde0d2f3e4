/*
 * Shows a paged, searchable list of materials for the single label name passed in the arguments,
 * and lets the user share any item. initData reads the label and maps it to a label type, and init
 * hands that type to the adapter. requestData sends the search-bar keyword, page offset, a page
 * size of 10 and the label to the server, then appends the results. The share listener opens a
 * share dialog and passes the chosen channel to ShareUtils. Stat events are recorded only for
 * label types 0 and 1; any other type records none.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.material.MaterialDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.material.MaterialRequest;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.ui.adapter.MaterialContentAdapter;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionShareDialog;
import com.lorrevo.mobile.bahelper.utils.MaterialUtil;
import com.lorrevo.mobile.bahelper.utils.ShareUtils;
import com.lorrevo.mobile.social.StatUtil;

import java.util.Map;

public class MZKnowledgeFragment extends BaseListPageFragment {
    private MaterialContentAdapter adapter;
    private String labelName;
    private int labelType;

    public static MZKnowledgeFragment newInstance(String labelName) {
        MZKnowledgeFragment fragment = new MZKnowledgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("label_name", labelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        showSearchBar();

        // Calls getArguments() without a null check, so the fragment must be created through
        // newInstance, which always sets the label_name argument.
        labelName = getArguments().getString("label_name");
        labelType = MaterialUtil.getMaterialType(getActivity(), labelName);

        // Label types other than 0 and 1 record no view event.
        if (labelType == 0) {
            StatUtil.recordEvent("10022");
        } else if (labelType == 1) {
            StatUtil.recordEvent("10024");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // labelType is passed to the adapter here, so it must already hold the value read in
        // initData; shareListener is a field initializer, so it already exists at this point.
        adapter = new MaterialContentAdapter(getActivity(), listContent, shareListener, labelType);
        listContent.setAdapter(adapter);
    }

    @Override
    protected void requestData() {
        // The keyword is captured once per request, so the empty-list text below uses the keyword
        // this request searched for even if the user edits the search bar before the response
        // arrives.
        final String keyword = etSearch.getText().toString();
        MaterialRequest.searchMaterials(
                keyword,
                pageOffset,
                10,
                labelName,
                new HttpEngine.CallBack<MaterialDataBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean, MaterialDataBean response) {
                        // Skips every UI update once the fragment can no longer be used, because
                        // the response may arrive after the fragment has been detached.
                        if (isFragmentUnusable()) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                        if (adapter != null && response != null && response.getData() != null) {
                            adapter.addMaterials(response.getData());
                            // Load-more stays enabled only when a full page comes back; for
                            // example, 10 items means another page may exist, but 7 items ends
                            // paging.
                            setLoadMoreEnabled(response.getData().size() >= 10);
                        }

                        // A non-empty keyword gets the search-specific empty message, and a blank
                        // keyword gets the label's list-empty message.
                        if (!TextUtils.isEmpty(keyword)) { /**search text **/
                            setEmptyText(getString(R.string.search_empty, keyword));
                        } else { /**list**/
                            setEmptyText(getString(R.string.list_empty, labelName));
                        }
                    }

                    @Override
                    public void onFailure(BaseBean baseBean) {
                        if (isFragmentUnusable()) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();

                        // Server-side failures show the server's message, while onError below
                        // stops the refresh spinner without telling the user anything.
                        showToast(baseBean.getMsg());
                    }

                    @Override
                    public void onError(Exception e) {
                        if (isFragmentUnusable()) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                    }
                });
    }

    @Override
    protected void onSearchKeywordChanged() {
        // A keyword change triggers the pull-to-refresh frame's auto refresh rather than calling
        // requestData directly.
        ptrFrameLayout.autoRefresh();
    }

    /**
     * Shared by every row through the adapter; materialData is the row whose share action was
     * tapped.
     */
    private MaterialContentAdapter.Listener shareListener = new MaterialContentAdapter.Listener() {
        @Override
        public void onShare(final MaterialDataBean.MaterialData materialData) {
            MissionShareDialog.OnShareSelectCallback shareSelectCallback = new MissionShareDialog.OnShareSelectCallback() {
                @Override
                public void onShareSelected(Dialog dialog, final int shareType) {
                    // The dialog closes before sharing starts, so the share UI does not appear on
                    // top of it.
                    dialog.dismiss();

                    ShareUtils.share(getActivity(), shareType, materialData.getTitle(),
                            materialData.getContent(), materialData.getItem_image(),
                            materialData.getShare_url(), new ShareUtils.ShareCallback() {
                                @Override
                                public void onStart2() {
                                }

                                @Override
                                public void onResult2() {
                                    // The success stat parameters are built from the chosen share
                                    // channel with a true flag, and they are recorded only for
                                    // label types 0 and 1; the toast shows for every type.
                                    Map<String, String> params = ShareUtils.buildStatsParams(shareType, true);
                                    switch (labelType) {
                                        case 0:
                                            StatUtil.recordEventWithParams("10029", params);
                                            break;
                                        case 1:
                                            StatUtil.recordEventWithParams("10037", params);
                                            break;
                                    }
                                    showToast(R.string.share_success_tips);
                                }

                                @Override
                                public void onError2(Throwable t) {
                                    showToast(R.string.share_fail_tips);
                                }

                                @Override
                                public void onCancel() {
                                    showToast(R.string.share_cancel_tips);
                                }
                            });
                }
            };

            // share statistic.
            switch (labelType) {
                // Records that the share dialog was opened, separately from the success event
                // recorded in onResult2.
                case 0:
                    StatUtil.recordEvent("10028");
                    break;
                case 1:
                    StatUtil.recordEvent("10036");
                    break;
            }
            // Show share dialog.
            new MissionShareDialog.Builder(getActivity())
                    .setShareSelectCallback(shareSelectCallback)
                    .setShowTips(false)
                    .setShowCopy(false)
                    .build()
                    .show();
        }
    };
}
