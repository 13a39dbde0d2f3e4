/*
 * Builds and refreshes the home screen: a banner carousel, two rows of operation images, a fixed
 * business grid, the user's points and rank, a tab strip of task types and a paged mission list.
 * init configures the views and posts an automatic pull-to-refresh. Its handler, refreshAll,
 * resets paging and fires independent requests for points, missions, banner and both operation
 * rows, and each callback that touches views first checks isFragmentUnusable. Mission paging is
 * shared state across loadMissions, the load-more listener, tab selection and the share event:
 * missionOffset, missionPageSize, missionType, reloadPending and missionRequestSeq decide what is
 * fetched and whether a reply appends, replaces or is dropped.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.common.frament.BaseFragment;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.data.HomeBusiness;
import com.lorrevo.mobile.bahelper.data.event.TaskShareEvent;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.home.HomeTastTypeBean;
import com.lorrevo.mobile.bahelper.datamodellib.home.HomeTastTypeList;
import com.lorrevo.mobile.bahelper.datamodellib.mission.MissionDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.mission.MissionRequest;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationRequest;
import com.lorrevo.mobile.bahelper.datamodellib.personal.MyPointDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.ui.activity.MaterialActivity;
import com.lorrevo.mobile.bahelper.ui.activity.PointDetailActivity;
import com.lorrevo.mobile.bahelper.ui.activity.PosterGenerateActivity;
import com.lorrevo.mobile.bahelper.ui.activity.TaskDetailActivity;
import com.lorrevo.mobile.bahelper.ui.adapter.BannerAdapter;
import com.lorrevo.mobile.bahelper.ui.adapter.HomePagerActivityAdapter;
import com.lorrevo.mobile.bahelper.ui.recyclerview.SpaceItemDecoration;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.CollectionUtils;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.RefreshHeaderUtil;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.widget.FixPtrFrameLayout;
import com.lorrevo.mobile.bahelper.widget.LoadMoreAdapter;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;
import com.lorrevo.mobile.bahelper.widget.OnTabSelectListener;
import com.lorrevo.mobile.bahelper.widget.PagerPointerView;
import com.lorrevo.mobile.bahelper.widget.SlidingTabLayout;
import com.lorrevo.mobile.social.StatUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页活动
 */
public class HomeActivityFragment extends BaseFragment implements OnTabSelectListener {
    /**
     * Three columns, which the three fixed entries added in setupBusinessGrid fill as one row.
     */
    private static final int gridSpanCount = 3;
    /**
     * Default mission page size; missionPageSize returns to this value once a replacing reload
     * reply is applied.
     */
    private static final int pageSize = 10;
    /**
     * The what code handled by bannerHandler. Messages are posted with the literal 1, so that
     * value and this constant have to match for ticks to be handled.
     */
    private static final int autoScrollMessage = 1;
    /**
     * Autoscroll delay in milliseconds, used by the touch listener; the handler and showBanner
     * pass the same 5000 directly.
     */
    private static final int autoScrollDelay = 5000;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_point_month)
    TextView tvPointMonth;
    @BindView(R.id.tv_point_rank)
    TextView tvPointRank;
    @BindView(R.id.list_business)
    RecyclerView listBusiness;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.vp_banner)
    ViewPager vpBanner;
    @BindView(R.id.ppv_banner)
    PagerPointerView ppvBanner;
    @BindView(R.id.list_mission)
    LoadMoreRecycleView listMission;
    @BindView(R.id.ptr_frame_layout)
    FixPtrFrameLayout ptrFrameLayout;
    @BindView(R.id.home_page_tabs)
    SlidingTabLayout homePageTabs;
    @BindView(R.id.home_page_viewpager)
    ViewPager homePageViewPager;
    @BindView(R.id.point_month)
    TextView pointMonth;
    @BindView(R.id.point_rank)
    TextView pointRank;
    @BindView(R.id.ib_top)
    ImageButton ibTop;
    @BindView(R.id.view_operation_margin)
    View vOperationMargin;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;
    @BindView(R.id.ll_operation_line_1)
    LinearLayout llOperationLine1;
    @BindView(R.id.ll_operation_line_2)
    LinearLayout llOperationLine2;
    /**
     * Created in setupMissionList during init. refreshAll, onEvent and onTabSelected dereference
     * it, so none of them may run before init.
     */
    private MissionAdapter missionAdapter;
    /**
     * Row offset sent as the request's start position. It is reset to 0 for a fresh list and set
     * to the current row count before loading more.
     */
    private int missionOffset = 0;
    /**
     * Rows requested per call. onEvent raises it to the current row count so that one request
     * refills the list, and it goes back to pageSize when that replacing reply arrives.
     */
    private int missionPageSize = pageSize;
    /**
     * When true, the next accepted mission reply replaces the list instead of appending to it.
     */
    private boolean reloadPending = false;
    /**
     * Incremented for each mission request. A reply is applied only if the number it captured
     * still equals this value, so older requests that finish late are dropped.
     */
    private int missionRequestSeq = 0;
    /**
     * Tab entries in tab order. Index 0 is the extra entry added in loadTaskTypes, and
     * onTabSelected maps tab positions through this list.
     */
    private List<HomeTastTypeBean> taskTypes = new ArrayList<HomeTastTypeBean>();
    /**
     * Type number sent with mission requests. It starts at 0 and returns to 0 after a share event,
     * matching the leading tab.
     */
    private int missionType = 0;
    /**
     * Banner autoscroll.
     */
    private Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == autoScrollMessage) {
                // Each tick moves the pager one page forward and schedules the next tick, so the
                // loop keeps running until removeCallbacksAndMessages clears the queue.
                int index = vpBanner.getCurrentItem();
                vpBanner.setCurrentItem(++index);
                bannerHandler.sendEmptyMessageDelayed(1, 5000);
                return true;
            }
            return false;
        }
    });

    public static HomeActivityFragment newInstance() {
        HomeActivityFragment fragment = new HomeActivityFragment();
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home_activity;
    }

    @Override
    protected void initData() {

    }


    /**
     * Passing null to removeCallbacksAndMessages removes every pending tick, which stops the
     * autoscroll loop that would otherwise keep re-posting itself after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove all
        bannerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Setup order matters here: setupMissionList creates missionAdapter, which refreshAll needs
     * when the automatic refresh fires.
     */
    @Override
    protected void init(Bundle arg) {
        setupScrollListener();
        // Init recycleView grid
        setupBusinessGrid();
        // Init mission list
        setupMissionList();
        // Load task types
        loadTaskTypes();
        // setup banner touch
        setupBannerTouch();
        //Refresh
        RefreshHeaderUtil.setupRefreshHeader(ptrFrameLayout);
        // Horizontal moves, such as swiping the banner, do not start a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setViewPager(vpBanner);
        // Every pull, including the automatic one below, reloads all sections through refreshAll.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAll();
            }
        });
        // The first refresh is posted 100 ms later rather than run now. The null check covers
        // views being unbound within that delay, since unbinding sets ptrFrameLayout to null.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.autoRefresh();
                }
            }
        }, 100);
    }

    private void setupBannerTouch() {
        vpBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch other than lifting or cancelling removes pending ticks so the banner
                // does not move under the finger. Release restarts the timer, but only while the
                // pager indicator is visible, which showBanner allows only for two or more
                // banners. Returning false leaves the event to the pager itself.
                int motionAction = motionEvent.getAction();
                if (motionAction == MotionEvent.ACTION_UP || motionAction == MotionEvent.ACTION_POINTER_UP || motionAction == MotionEvent.ACTION_CANCEL) {
                    if (ppvBanner.getVisibility() == View.VISIBLE) {
                        bannerHandler.sendEmptyMessageDelayed(1, autoScrollDelay);
                    }
                } else {
                    bannerHandler.removeCallbacksAndMessages(null);
                }
                return false;
            }
        });
    }

    private void setupScrollListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // i1 is the new vertical scroll position and i3 the previous one. The back-to-top
                // button appears once the page has scrolled at least one screen height.
                if (i1 >= DisplayUtil.getScreenHeight()) {
                    ibTop.setVisibility(View.VISIBLE);
                } else {
                    ibTop.setVisibility(View.GONE);
                }
                // More missions load when the page reaches the bottom while moving down. With a
                // last child 3000 px tall inside a 1800 px scroll view, positions from 1200 up
                // qualify, but only if i1 exceeds i3. The mission list has nested scrolling
                // disabled, so this outer listener is what detects the end.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && i1 >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())
                        && i1 > i3) {
                    listMission.loadMore();
                }
            }
        });
    }

    private void loadTaskTypes() {
        PersonalRequest.getTaskTypeList(new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean responseBean, Object response) {
                if (isFragmentUnusable()) {
                    return;
                }
                // The callback is untyped, so the response is checked by type, and anything other
                // than HomeTastTypeList is ignored.
                if (response instanceof HomeTastTypeList) {
                    HomeTastTypeList bean = (HomeTastTypeList) response;
                    // An empty or missing list returns early and leaves the existing tabs as they
                    // were.
                    if (CollectionUtils.isEmpty(bean.getTask_type())) {
                        return;
                    }
                    taskTypes.clear();
                    // A leading entry named 全部 with type number 0 is put first, so tab 0 requests
                    // type 0, the value missionType starts with.
                    HomeTastTypeBean allBean = new HomeTastTypeBean();
                    allBean.setType_name("全部");
                    allBean.setType_num(0);
                    taskTypes.add(allBean);
                    taskTypes.addAll(bean.getTask_type());
                    homePageViewPager.setAdapter(new HomePagerActivityAdapter(getChildFragmentManager(), taskTypes));
                    // The limit equals the tab count, for example 6 for five types plus the
                    // leading entry, so every tab's page stays alive rather than being recreated
                    // when switching.
                    homePageViewPager.setOffscreenPageLimit(taskTypes.size());
                    homePageTabs.setViewPager(homePageViewPager);
                    // Registered after setViewPager so that tab callbacks reach onTabSelected,
                    // which indexes taskTypes by position.
                    homePageTabs.setOnTabSelectListener(HomeActivityFragment.this);
                }
            }

            // Failures and errors leave the tab strip unchanged.
            @Override
            public void onFailure(BaseBean responseBean) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected void reloadData() {

    }

    /**
     * On a TaskShareEvent the list is rebuilt from the first row in one request that covers as
     * many rows as are now shown. For example, 30 loaded rows give offset 0 and size 30, and the
     * reply is marked to replace the list rather than append. The type returns to 0 and, if tabs
     * exist, the strip moves to tab 0.
     */
    @Subscribe
    public void onEvent(TaskShareEvent event) {
        missionOffset = 0;
        // Reload
        missionPageSize = missionAdapter.getBodyCount();
        reloadPending = true;
        missionType = 0;
        if (!taskTypes.isEmpty()) {
            homePageTabs.setCurrentTab(0);
        }
        // Load points
        loadPoints();
        // Load mission.
        loadMissions(missionType);
    }

    /**
     * Reload all data.
     */
    protected void refreshAll() {
        // The rows are cleared at once and the offset reset, so the reply from loadMissions
        // appends to an empty list; the current tab's missionType is kept.
        missionOffset = 0;
        missionAdapter.reload();
        // Load points
        loadPoints();
        // Load mission.
        loadMissions(missionType);
        // Banner and both operation rows load in parallel, and their replies can arrive in any
        // order, which is why the operation-row code checks each other's visibility.
        loadBanner();
        loadOperationRow1();
        loadOperationRow2();
    }

    private void updatePoints(MyPointDataBean bean) {
        // A null reply leaves the previous values on screen.
        if (bean == null) {
            return;
        }
        pointMonth.setText(String.valueOf(bean.getPoint()));
        // The defeat rate is a fraction scaled to a whole percent by truncation: 0.879 becomes
        // 87.9 and shows as 87%.
        pointRank.setText((int) (bean.getDefeat_rate() * 100.0F) + "%");
    }

    //region Business.
    private void setupBusinessGrid() {
        // Spacing between tiles is 4 dp converted to pixels.
        listBusiness.setLayoutManager(new GridLayoutManager(getActivity(), gridSpanCount));
        int spacing = DisplayUtil.dpToPxSystem(4.0);
        listBusiness.addItemDecoration(new SpaceItemDecoration(spacing));
        // Each HomeBusiness bundles a title, an icon and a card color resource with the click
        // action run by its tile.
        ArrayList<HomeBusiness> businesses = new ArrayList<>();
        // Poster making.
        businesses.add(new HomeBusiness(
                R.string.poster_maker,
                R.drawable.ic_poster,
                R.color.btn_yellow,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatUtil.recordEvent("10046");
                        PosterGenerateActivity.start3(getActivity());
                    }
                }));
        // Sent to timeline.
        businesses.add(new HomeBusiness(
                R.string.send_timeline,
                R.drawable.ic_timeline,
                R.color.btn_red,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatUtil.recordEvent("10006");
                        MaterialActivity.start(getActivity());
                    }
                }));
        // Store dynamics.
        businesses.add(new HomeBusiness(
                R.string.store_dynamics,
                R.drawable.ic_store,
                R.color.btn_blue,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The page opened is the store-trends URL with the access token appended
                        // directly to it.
                        PointDetailActivity.start(getActivity(), Constant.getShopTrendsUrl() + UserCenter.getAccessToken());
                    }
                }));
        // Setup adapter
        BusinessAdapter adapter = new BusinessAdapter(getActivity(), businesses);
        listBusiness.setAdapter(adapter);
    }

    /**
     * Shows the fixed business entries as card tiles using a single view type.
     */
    static class BusinessAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private ArrayList<HomeBusiness> businesses;

        BusinessAdapter(Context context, ArrayList<HomeBusiness> businesses) {
            this.inflater = LayoutInflater.from(context);
            this.businesses = businesses;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindListHolder((ListHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createListHolder(parent, viewType);
        }

        public ListHolder createListHolder(ViewGroup parent, int viewType) {
            return new ListHolder(inflater.inflate(R.layout.adapter_home_business, parent, false));
        }

        public void bindListHolder(ListHolder holder, int position) {
            // getAdapterPosition is used to read the entry; for this list, which never changes
            // after setup, it matches the position argument.
            HomeBusiness business = businesses.get(holder.getAdapterPosition());
            // Image
            holder.image.setImageResource(business.getIconRes());
            holder.text.setText(business.getTitleRes());
            // The item view is cast to CardView, so the root of adapter_home_business must be a
            // CardView. The color resource is resolved through the inflater's context.
            Context context = inflater.getContext();
            ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(business.getColorRes()));
            // Each entry's listener covers the whole tile and replaces whatever a reused holder
            // had before.
            holder.itemView.setOnClickListener(business.getClickListener());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero entries.
            return businesses != null ? businesses.size() : 0;
        }

        class ListHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.text)
            TextView text;

            public ListHolder(View itemView) {
                super(itemView);
                // Binding in the constructor means the fields are ready before onBindViewHolder
                // reads them.
                ButterKnife.bind(this, itemView);
            }
        }
    }
    //endregion

    //region Mission
    private void setupMissionList() {
        listMission.setLayoutManager(new LinearLayoutManager(getActivity()));
        missionAdapter = new MissionAdapter(getActivity(), listMission);
        listMission.setAdapter(missionAdapter);
        listMission.setLoadMoreEnable(true);
        // With nested scrolling off, the list scrolls with the outer NestedScrollView, and loading
        // more is started from setupScrollListener rather than by the list.
        listMission.setNestedScrollingEnabled(false);
        listMission.setLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page starts at the row count (page_index is a row offset); e.g. 10 rows
                // give offset 10, an empty list gives 0.
                missionOffset = missionAdapter.getBodyCount();
                if (missionOffset < 0) {
                    missionOffset = 0;
                }
                loadMissions(missionType);
            }
        });
        // The empty view is searched for inside ptrFrameLayout, so that layout must contain a
        // TextView with android.R.id.empty.
        TextView emptyView = (TextView) ptrFrameLayout.findViewById(android.R.id.empty);
        emptyView.setText(R.string.home_mission_list_empty);
        listMission.setEmptyView(emptyView);
    }

    private void loadMissions(int typeNum) {
        // Capturing the incremented number lets the callback tell whether a newer request has
        // started since this one.
        final int requestSeq = ++missionRequestSeq;
        MissionRequest.loadMissionsByType(typeNum, missionOffset, missionPageSize, new HttpEngine.CallBack<MissionDataBean>() {
            @Override
            public void onSuccess(BaseBean responseBean, MissionDataBean response) {
                if (!isFragmentUnusable()) {
                    //Dissmiss refresh anyway.
                    ptrFrameLayout.refreshComplete();
                    // A stale reply is dropped here, after the refresh indicator has already been
                    // dismissed.
                    if (response != null && missionAdapter != null && requestSeq == missionRequestSeq) {
                        // A pending reload replaces the list and restores the normal page size for
                        // later pages.
                        if (reloadPending) {
                            missionPageSize = pageSize;
                            reloadPending = false;
                            missionAdapter.replaceMissions(response.getTask_list());
                        } else {
                            missionAdapter.addMissions(response.getTask_list());
                        }
                        // Load more stays enabled while fewer rows are shown than the server
                        // total: 20 of 25 keeps it on, and 25 of 25 turns it off.
                        listMission.setLoadMoreEnable(missionAdapter.getBodyCount() < response.getTotal_count());
                    }
                }
            }

            @Override
            public void onFailure(BaseBean responseBean) {
                if (isFragmentUnusable()) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                // Failure replies toast the server message; exceptions only end the refresh.
                ToastUtils.showShortToast(getActivity(), responseBean.getMsg());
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

    /**
     * Mission rows are held in missions; the body hooks below index into that list and choose one
     * of two row layouts.
     */
    static class MissionAdapter extends LoadMoreAdapter {
        private final static int VIEW_TYPE_TEXT = 1;
        private final static int VIEW_TYPE_IMAGE = 2;
        private LayoutInflater inflater;
        private ArrayList<MissionDataBean.TaskList> missions;
        private SimpleDateFormat fullDateFormat;
        private SimpleDateFormat shortDateFormat;

        MissionAdapter(Context context, LoadMoreRecycleView recycleView) {
            super(recycleView);
            inflater = LayoutInflater.from(context);
            missions = new ArrayList<>();
            fullDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            shortDateFormat = new SimpleDateFormat("MM/dd");
        }

        @Override
        protected int getBodyViewType(int position) {
            MissionDataBean.TaskList mission = missions.get(position);
            // Type 1 uses the image layout; every other type, including unknown ones, uses the
            // text layout.
            return mission.getType() == 1 ? VIEW_TYPE_IMAGE : VIEW_TYPE_TEXT;
        }

        @Override
        public DefaultHolder createBodyHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_IMAGE) {
                return new ImageHolder(inflater.inflate(R.layout.adapter_home_mission_image, parent, false));
            }
            return new TextImageHolder(inflater.inflate(R.layout.adapter_home_mission, parent, false));
        }

        @Override
        public void bindBodyHolder(DefaultHolder holder, int position) {
            // These locals are final because the click listener below reads them; each bind
            // installs a fresh listener for the current task.
            final MissionDataBean.TaskList task = missions.get(holder.getAdapterPosition());
            final Context context = inflater.getContext();
            final long taskPoint = task.getUser_task_point();
            // Each branch sets the visibility of every view it toggles, because a reused holder
            // may still show another task's state. A taskPoint of 0 selects the share-button
            // state.
            if (holder instanceof TextImageHolder) {
                //活动文字样式布局
                TextImageHolder imageHolder = (TextImageHolder) holder;
                // Title
                imageHolder.tvTitle.setText(task.getTitle());
                // Point: If has been participated, shows the actual pont, shows share button otherwise.
                if (taskPoint == 0) {
                    imageHolder.tvPoint.setVisibility(View.GONE);
                    imageHolder.btnShare.setVisibility(View.VISIBLE);
                    imageHolder.homePagerPoint.setVisibility(View.GONE);
                    imageHolder.homePagerPointAdd.setVisibility(View.GONE);
                } else {
                    imageHolder.homePagerPoint.setVisibility(View.VISIBLE);
                    imageHolder.homePagerPointAdd.setVisibility(View.VISIBLE);
                    imageHolder.tvPoint.setVisibility(View.VISIBLE);
                    imageHolder.btnShare.setVisibility(View.GONE);
                    // point_of_mission receives the point count as a string, and the result is
                    // parsed as HTML so that the resource can carry markup.
                    String point = context.getString(R.string.point_of_mission, String.valueOf(taskPoint));
                    imageHolder.tvPoint.setText(Html.fromHtml(point));
                }
                // Persons
                String personDesp = context.getString(R.string.person_of_mission, task.getParticipate_count());
                imageHolder.tvPerson.setText(personDesp);
                //分享
                String pointShare = context.getString(R.string.share_point, String.valueOf(task.getBasic_point()));
                imageHolder.tvPointShare.setText(Html.fromHtml(pointShare));
                //注册登录
                String pointRegLogin = context.getString(R.string.reg_login_point, String.valueOf(task.getLogin_point()), String.valueOf(task.getRegister_point()));
                // reg_login_point is formatted with the login points first and the register points
                // second.
                imageHolder.tvPointRegLogin.setText(Html.fromHtml(pointRegLogin));
                // Logo
                QcsImageLoader.getInstance().loadImage(task.getImg_url(), imageHolder.ivLogo, null, null);
                // An empty type name hides the label, so a reused row does not keep old text.
                if (!TextUtils.isEmpty(task.getType_name())) {
                    imageHolder.homeMissionActivityType.setVisibility(View.VISIBLE);
                    imageHolder.homeMissionActivityType.setText(task.getType_name());
                } else {
                    imageHolder.homeMissionActivityType.setVisibility(View.GONE);
                }
            } else if (holder instanceof ImageHolder) {
                // 图片样式布局
                ImageHolder imageHolder = (ImageHolder) holder;
                // Image
                QcsImageLoader.getInstance().display(task.getImg_url(), imageHolder.image, null);
                // Title
                imageHolder.tvTitle.setText(Html.fromHtml(task.getTitle()));
                // Point: If has been participated, shows the actual pont, shows share button otherwise.
                if (taskPoint == 0) {
                    imageHolder.llPoint.setVisibility(View.GONE);
                    imageHolder.btnShare.setVisibility(View.VISIBLE);
                    // The button text is the take_part_in string followed by the basic points.
                    // With 5 basic points it reads that string, then " | +5积分".
                    String btnText = imageHolder.btnShare.getContext().getResources().getText(R.string.take_part_in).toString() + " | +" + task.getBasic_point() + "积分";
                    imageHolder.btnShare.setText(btnText);
                } else {
                    imageHolder.llPoint.setVisibility(View.VISIBLE);
                    imageHolder.btnShare.setVisibility(View.GONE);
                    String point = context.getString(R.string.point_of_mission, String.valueOf(taskPoint));
                    imageHolder.tvPoint.setText(Html.fromHtml(point));
                }
                if (!TextUtils.isEmpty(task.getType_name())) {
                    imageHolder.homePagerGreetingsTv.setVisibility(View.VISIBLE);
                    imageHolder.homePagerGreetingsTv.setText(task.getType_name());
                } else {
                    imageHolder.homePagerGreetingsTv.setVisibility(View.GONE);
                }
                // Persons
                String personDesp = context.getString(R.string.person_of_mission, task.getParticipate_count());
                imageHolder.tvPerson.setText(personDesp);
            }
            // The click records a stat with the task id and a participate flag, "1" when taskPoint
            // is non-zero and "0" otherwise. It then opens the task detail with the id and the
            // share action as strings.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("task_id", String.valueOf(task.getId()));
                    map.put("participate", taskPoint == 0 ? "0" : "1");
                    StatUtil.recordEventWithParams("10013", map);
                    TaskDetailActivity.startDetail(context, String.valueOf(task.getId()), String.valueOf(task.getShare_action()));
                }
            });
        }

        /**
         * Reads date as epoch milliseconds. An empty or null string gives null, and a non-numeric
         * one makes Long.parseLong throw.
         */
        private String formatDate(String date, SimpleDateFormat format) {
            if (!TextUtils.isEmpty(date)) {
                long time = Long.parseLong(date);
                return format.format(new Date(time));
            }
            return null;
        }

        @Override
        public int getBodyCount() {
            return missions != null ? missions.size() : 0;
        }

        /**
         * Appends a page. A null or empty page adds nothing, but the list is still redrawn.
         */
        void addMissions(ArrayList<MissionDataBean.TaskList> missions) {
            if (missions != null && missions.size() > 0) {
                this.missions.addAll(missions);
            }
            notifyDataSetChanged();
        }

        /**
         * Used for a pending reload. The old rows are cleared first, so a null or empty reply
         * leaves the list empty.
         */
        void replaceMissions(ArrayList<MissionDataBean.TaskList> missions) {
            this.missions.clear();
            if (missions != null && missions.size() > 0) {
                this.missions.addAll(missions);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the rows without sending a request; callers follow it with loadMissions.
         */
        @Override
        public void reload() {
            missions.clear();
            notifyDataSetChanged();
        }

        /**
         * Bound in the constructor, so every field is set before bindBodyHolder reads it.
         */
        class TextImageHolder extends DefaultHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_person)
            TextView tvPerson;
            @BindView(R.id.iv_logo)
            ImageView ivLogo;
            @BindView(R.id.tv_point)
            TextView tvPoint;
            @BindView(R.id.tv_point_reg_login)
            TextView tvPointRegLogin;
            @BindView(R.id.tv_point_share)
            TextView tvPointShare;
            @BindView(R.id.btn_share)
            TextView btnShare;
            @BindView(R.id.home_pager_point)
            TextView homePagerPoint;
            @BindView(R.id.home_pager_point_add)
            TextView homePagerPointAdd;
            @BindView(R.id.home_mission_activity_type)
            TextView homeMissionActivityType;

            TextImageHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        class ImageHolder extends DefaultHolder {
            @BindView(R.id.image)
            WSImageView image;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.ll_point)
            LinearLayout llPoint;
            @BindView(R.id.tv_point)
            TextView tvPoint;
            @BindView(R.id.btn_share)
            TextView btnShare;
            @BindView(R.id.tv_person)
            TextView tvPerson;
            @BindView(R.id.home_pager_greetings_tv)
            TextView homePagerGreetingsTv;

            ImageHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
    //endregion

    private void loadPoints() {
        // Successful replies update the point labels, failure replies toast the server message,
        // and exceptions leave the old values.
        PersonalRequest.getPointInfo(new HttpEngine.CallBack<MyPointDataBean>() {
            @Override
            public void onSuccess(BaseBean responseBean, MyPointDataBean response) {
                if (!isFragmentUnusable()) {
                    updatePoints(response);
                }
            }

            @Override
            public void onFailure(BaseBean responseBean) {
                if (!isFragmentUnusable()) {
                    ToastUtils.showShortToast(getActivity(), responseBean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    //region Banner
    private void loadBanner() {
        // Pending ticks are removed before new banners are requested, so repeated refreshes do not
        // stack several autoscroll loops once showBanner posts its first tick.
        bannerHandler.removeCallbacksAndMessages(null);
        OperationRequest.getOperationData("baHelperHomeBanner", new HttpEngine.CallBack<OperationDataBean>() {
            @Override
            public void onSuccess(BaseBean responseBean, OperationDataBean response) {
                if (!isFragmentUnusable()) {
                    showBanner(response);
                }
            }

            @Override
            public void onFailure(BaseBean responseBean) {
                // When the banner request fails or errors, the whole banner area is hidden.
                if (!isFragmentUnusable()) {
                    rlBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isFragmentUnusable()) {
                    rlBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showBanner(OperationDataBean bean) {
        // With no data the banner area is hidden. Otherwise a new BannerAdapter replaces the old
        // one on each refresh, and the indicator count is set to the number of items.
        if (bean == null || bean.getDatas() == null || bean.getDatas().size() <= 0) {
            rlBanner.setVisibility(View.GONE);
        } else {
            rlBanner.setVisibility(View.VISIBLE);
            vpBanner.setOffscreenPageLimit(1);
            vpBanner.setAdapter(new BannerAdapter(getActivity(), vpBanner, bean.getDatas(), null));//如果还有信息的话,将轮播添加进去
            ppvBanner.bindViewPager(vpBanner);
            ppvBanner.setCount(bean.getDatas().size());
            // With one banner the indicator is hidden and no autoscroll starts. With two or more,
            // the indicator shows and the first tick is posted after 5 s.
            if (1 >= bean.getDatas().size()) {
                //隐藏滚动条
                vpBanner.setCurrentItem(0);
                ppvBanner.setVisibility(View.GONE);
            } else {
                vpBanner.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % bean.getDatas().size());
                vpBanner.setCurrentItem(1);
                ppvBanner.setVisibility(View.VISIBLE);
                //自动滚动
                bannerHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    }

    //endregion

    //region OPERATION ROW 1

    private void loadOperationRow1() {
        // The container and margin are shown before the request so that the row callbacks can hide
        // them again if neither row has content.
        llOperation.setVisibility(View.VISIBLE);
        vOperationMargin.setVisibility(View.VISIBLE);
        OperationRequest.getOperationData("quanke2grid", new HttpEngine.CallBack<OperationDataBean>() {
            @Override
            public void onSuccess(BaseBean responseBean, OperationDataBean response) {
                if (!isFragmentUnusable()) {
                    showOperationRow1(response);
                }
            }

            @Override
            public void onFailure(BaseBean responseBean) {
                if (!isFragmentUnusable()) {
                    showOperationRow1(null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isFragmentUnusable()) {
                    showOperationRow1(null);
                }
            }
        });
    }

    private void showOperationRow1(OperationDataBean bean) {
        // When row 1 is empty it is hidden, and the whole block is hidden as well if row 2 is
        // already gone. If row 2's reply has not arrived yet, showOperationRow2 decides later.
        if (bean == null || bean.getDatas() == null || bean.getDatas().size() <= 0) {
            llOperationLine1.setVisibility(View.GONE);
            if (llOperationLine2.getVisibility() == View.GONE) {
                llOperation.setVisibility(View.GONE);
                vOperationMargin.setVisibility(View.GONE);
            }
        } else {
            llOperationLine1.setVisibility(View.VISIBLE);
            // Old items are removed first, so a refresh redraws the row instead of adding to it.
            llOperationLine1.removeAllViews();
            for (OperationDataBean.DatasBean datasBean : bean.getDatas()) {
                View view = buildGridItem(datasBean, bean.getInfo());
                llOperationLine1.addView(view);
            }
        }
    }

    private View buildGridItem(final OperationDataBean.DatasBean datasBean, OperationDataBean.InfoBean info) {
        // Each image takes an equal share of the screen width and keeps the image's aspect ratio.
        // A 1080 px screen with max_size 3 gives width 360, and a 300×200 image then gives height
        // 240.
        int width = DisplayUtil.getScreenWidth() / info.getMax_size();
        int height = (int) (width * 1.0 / info.getImg_width() * info.getImg_height());
        WSImageView imageView = new WSImageView(getActivity());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        QcsImageLoader.getInstance().display(datasBean.getImage_url(), imageView, null);
        // Only items with a target URL get a click listener, which opens that URL in
        // WebViewActivity.
        if (!TextUtils.isEmpty(datasBean.getTarget_url())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startWebView(getActivity(), datasBean.getTarget_url());
                }
            });
        }
        return imageView;
    }

    private View buildHorizontalItem(OperationDataBean.DatasBean datasBean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_operation_h, llOperationLine1, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        WSImageView ivImage = (WSImageView) view.findViewById(R.id.iv_image);
        tvTitle.setText(datasBean.getText());
        QcsImageLoader.getInstance().display(datasBean.getImage_url(), ivImage, null);
        return view;
    }
    //endregion


    //region OPERATION ROW 2
    private void loadOperationRow2() {
        OperationRequest.getOperationData("quanke3grid", new HttpEngine.CallBack<OperationDataBean>() {
            @Override
            public void onSuccess(BaseBean responseBean, OperationDataBean response) {
                if (!isFragmentUnusable()) {
                    showOperationRow2(response);
                }
            }

            @Override
            public void onFailure(BaseBean responseBean) {
                if (!isFragmentUnusable()) {
                    // isShown is true only when row 1 and all its ancestors are visible. In that
                    // case only row 2 is hidden; otherwise the whole block and its margin are
                    // hidden.
                    if (llOperationLine1.isShown()) {
                        llOperationLine2.setVisibility(View.GONE);
                    } else {
                        llOperation.setVisibility(View.GONE);
                        vOperationMargin.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isFragmentUnusable()) {
                    if (llOperationLine1.isShown()) {
                        llOperationLine2.setVisibility(View.GONE);
                    } else {
                        llOperation.setVisibility(View.GONE);
                        vOperationMargin.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showOperationRow2(OperationDataBean bean) {
        if (bean == null || bean.getDatas() == null || bean.getDatas().size() <= 0) {
            if (llOperationLine1.isShown()) {
                llOperationLine2.setVisibility(View.GONE);
            } else {
                llOperation.setVisibility(View.GONE);
                vOperationMargin.setVisibility(View.GONE);
            }
        } else {
            // Content in row 2 makes the block visible again, even if an earlier row 1 reply had
            // hidden it.
            llOperation.setVisibility(View.VISIBLE);
            vOperationMargin.setVisibility(View.VISIBLE);
            llOperationLine2.setVisibility(View.VISIBLE);
            llOperationLine2.removeAllViews();
            for (OperationDataBean.DatasBean datasBean : bean.getDatas()) {
                View view = buildGridItem(datasBean, bean.getInfo());
                llOperationLine2.addView(view);
            }
        }
    }

    private View buildVerticalItem(OperationDataBean.DatasBean datasBean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_operation_v, llOperationLine2, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        WSImageView ivImage = (WSImageView) view.findViewById(R.id.iv_image);
        tvTitle.setText(datasBean.getText());
        QcsImageLoader.getInstance().display(datasBean.getImage_url(), ivImage, null);
        return view;
    }

    //endregion


    @OnClick({R.id.ib_top, R.id.point_ll, R.id.point_month, R.id.tv_point_month})
    public void onViewClicked(View view) {
        // ib_top scrolls the page back to the top. The three point views open the integral rank
        // page, whose URL has the access token appended.
        switch (view.getId()) {
            case R.id.ib_top:
                // Return to the top
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.point_ll:
            case R.id.point_month:
            case R.id.tv_point_month:
                PointDetailActivity.start(getActivity(), Constant.getIntegralRankUrl() + UserCenter.getAccessToken());
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Without a network nothing changes, not even the selected type; only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            missionOffset = 0;
            // Switching tabs clears the list at once and loads the first page of the new type.
            missionAdapter.reload();
            // The position maps into taskTypes, so tab 0 gives type 0 from the leading entry.
            missionType = taskTypes.get(position).getType_num();
            homePageTabs.setCurrentTab(position);
            loadMissions(missionType);
            // Tab 0 is not reported; other tabs send their type code as the stat event.
            if (position != 0) {
                StatUtil.recordEvent(taskTypes.get(position).getType_code());
            }
        } else {
            showToast(R.string.network_error);
        }
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(int position) {

    }
}
