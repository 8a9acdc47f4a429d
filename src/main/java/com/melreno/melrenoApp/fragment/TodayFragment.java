/*
 * Shows a paged list of today's news items with a banner row, asks NewsPresenter for pages and
 * gets the results back through the TodayMessageListener callbacks getMessageSuccess and OnError.
 * The shared fields type and pageSize tell those callbacks whether an answer starts a fresh list
 * (INDEX, REFRESH) or adds a page (LOAD_MORE). Each loaded list is also passed to DataCenter, and
 * an UPDATE_DATA broadcast refills the list from DataCenter. The receiver is registered in
 * onCreateView and unregistered in onDestroy, which also nulls the lists so that answers arriving
 * later are dropped.
 */
package com.melreno.melrenoApp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.liaoinstan.springview.widget.SpringView;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.SearchActivity;
import com.melreno.melrenoApp.adapter.TodayAdapter;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.model.DataCenter;
import com.melreno.melrenoApp.presenter.NewsPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.viewinterface.TodayMessageListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 今日Fragment
 */
public class TodayFragment extends MyBaseFragment implements TodayMessageListener, View.OnClickListener {

    private View view;
    private Context context;
    private MainActivity mainActivity;
    private int page = 1;
    private NewsPresenter newsPresenter;
    private ListView listView;
    private SpringView springview;
    private LinearLayout mNoOrder;
    private TodayAdapter todayAdapter;
    private ImageButton btnSearch;
    private MaterialRefreshLayout materialRefreshLayout;
    private TextView textTitle;

    private List<TodayEntity> todayEntityList = new ArrayList<>();
    private List<TodayEntity> bannerEntityList = new ArrayList<>();
    /**
     * Page number sent to getTodayNews: it starts at 1, goes back to 1 on pull-to-refresh, rises
     * by one for each load-more and drops by one again when that load-more fails.
     */
    private int pageSize = 1;
    /**
     * Mode of the pending request, read by the callbacks. It starts as INDEX for the first load in
     * onCreateView, so that first answer clears the lists before filling them.
     */
    private int type = INDEX;

    private DataCenter dataCenter;
    /**
     * Actions the broadcast receiver below is registered for. UPDATE_DATA reloads the list from
     * DataCenter.
     */
    public static final String UPDATE_RED_HOT = "com.vicky.gentlyelectricity.fragment.todayFragment.updateRedHot";
    public static final String UPDATE_DATA = "com.vicky.gentlyelectricity.fragment.todayFragment.updateDate";
    private ImageButton btn_compile;
    private ImageButton butSearch;
    private ImageButton btn_back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast needs the host to be a MainActivity; any other host throws ClassCastException
        // here.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.today_fragment_layout, null);

        this.context = view.getContext();

        newsPresenter = new NewsPresenter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_RED_HOT);
        filter.addAction(UPDATE_DATA);
        // Registered on the inflated view's context. onDestroy unregisters it through the same
        // context field, so the two must stay paired.
        context.registerReceiver(broadcastReceiver, filter);

        // initUI has to run before getTodayNews, because getMessageSuccess uses the adapter and
        // the refresh layout that initUI creates.
        initUI();
        dataCenter = DataCenter.getInstance();
        newsPresenter.getTodayNews(context, pageSize, this);

        return view;
    }


    private void initUI() {

        btn_compile = view.findViewById(R.id.btn_compile);
        btn_compile.setOnClickListener(this);
        btn_back = view.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        btnSearch = view.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        btnSearch.setVisibility(View.VISIBLE);
        listView = view.findViewById(R.id.listView);
        mNoOrder = view.findViewById(R.id.todayfragment_no_order);

        textTitle = view.findViewById(R.id.text_title);
        textTitle.setText("今日动态");
        // The adapter gets the same list objects that the callbacks and the receiver change, so
        // notifyDataSetChanged is enough to redraw after each change.
        todayAdapter = new TodayAdapter(context, todayEntityList, bannerEntityList);
        listView.setAdapter(todayAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private Date date = new Date();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (todayEntityList != null && todayEntityList.size() > 0) {
                    // index 3 holds the banner placeholder, which has no create time
                    if (firstVisibleItem != 3) {
                        // The item in the first visible row sets the header title, so the title
                        // follows the list while it scrolls.
                        String createTime = todayEntityList.get(firstVisibleItem).getCreateTime();
                        Date date = new Date();
                        String today = DateUtil.dateToString(date, "yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        // cal is moved back one day twice, giving the date strings for yesterday
                        // and then for the day before yesterday.
                        cal.add(Calendar.DATE, -1);
                        String yesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                        cal.add(Calendar.DATE, -1);
                        String theDayBeforeYesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                        // This is a substring test on the yyyy-MM-dd text, so any createTime that
                        // contains today's date string counts as today, whatever its time part.
                        if (createTime.contains(today)) {
                            textTitle.setText("今日动态");
                        } else if (createTime.contains(yesterday)) {
                            textTitle.setText("昨日动态");
                        } else if (createTime.contains(theDayBeforeYesterday)) {
                            textTitle.setText("前日动态");
                        } else {
                            // Older items show only month and day when their year matches the
                            // current year, and the full date otherwise. A createTime that fails
                            // to parse leaves the title as it was.
                            try {
                                String createYear = DateUtil.stringToStr(createTime, "yyyy");
                                String nowYear = DateUtil.dateToString(date, "yyyy");
                                if (createYear.equals(nowYear)) {
                                    textTitle.setText(DateUtil.stringToStr(createTime, "MM-dd"));
                                } else {
                                    textTitle.setText(DateUtil.stringToStr(createTime, "yyyy-MM-dd"));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        materialRefreshLayout = view.findViewById(R.id.refreshLaout);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarting at page 1 with REFRESH makes the response replace the list instead of
                // appending to it.
                pageSize = 1;
                type = REFRESH;
                newsPresenter.getTodayNews(context, pageSize, TodayFragment.this);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                type = LOAD_MORE;
                // The page number goes up before the request is sent. OnError lowers it again if
                // this load fails.
                pageSize++;
                newsPresenter.getTodayNews(context, pageSize, TodayFragment.this);
            }
        });
    }

    @Override
    public void getMessageSuccess(List<TodayEntity> todayEntities, List<TodayEntity> bannerEntities) {
        // An answer that comes after onDestroy has no lists to fill.
        if (todayEntityList == null) {
            return;
        }
        // Both spinners are stopped, whichever kind of request this answer belongs to.
        materialRefreshLayout.finishRefresh();
        materialRefreshLayout.finishRefreshLoadMore();
        // INDEX and REFRESH replace the whole list. LOAD_MORE skips this block and only appends.
        if (type == INDEX || type == REFRESH) {
            todayEntityList.clear();
            bannerEntityList.clear();
            todayAdapter.notifyDataSetChanged();
            // Only a fresh list with more than three items and at least one banner gets an empty
            // TodayEntity at index 3 as the banner row. With three items or fewer, no banner row
            // is added.
            if (todayEntities.size() > 3 && bannerEntities.size() > 0)
                todayEntities.add(3, new TodayEntity());
        }

        if (todayEntities != null) {
            // An empty page adds nothing. After INDEX or REFRESH the lists then stay cleared.
            if (todayEntities.size() > 0) {
                todayEntityList.addAll(todayEntities);
                bannerEntityList.addAll(bannerEntities);
                // The whole accumulated list goes to DataCenter, and the UPDATE_DATA branch of the
                // receiver later reads it back with getData.
                dataCenter.setData(todayEntityList);
                todayAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void OnError(HttpClientEntity httpClientEntity) {
        materialRefreshLayout.finishRefresh();
        materialRefreshLayout.finishRefreshLoadMore();
        // A failed load-more steps back a page, so the next load-more asks for it again.
        if (type == LOAD_MORE) {
            pageSize--;
        }
        // The failure is shown to the user in a dialog built by ExceptionUtil from the response
        // entity.
        ExceptionUtil.showDialog(context, httpClientEntity);
    }

    @Override
    public void onClick(View v) {
        // Only the search button id has a case; a click on any other view id does nothing.
        switch (v.getId()) {
            case R.id.btn_search:
                SearchActivity.start(context);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        todayEntityList.clear();
        // getMessageSuccess checks this null to drop presenter answers that arrive after the
        // fragment is destroyed.
        todayEntityList = null;
        bannerEntityList.clear();
        bannerEntityList = null;
        todayAdapter = null;
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * 数据更新广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver branches on the action string. UPDATE_RED_HOT reads an "id" extra that
            // defaults to -1 when it is missing.
            switch (intent.getAction()) {
                case UPDATE_RED_HOT:
                    int id = intent.getIntExtra("id", -1);
                    if (id != -1 && todayAdapter != null) {
                    }
                    break;
                case UPDATE_DATA:
                    // The list contents are replaced with whatever DataCenter.getData returns and
                    // the list is redrawn.
                    todayEntityList.clear();
                    todayEntityList.addAll(DataCenter.getInstance().getData());
                    todayAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
