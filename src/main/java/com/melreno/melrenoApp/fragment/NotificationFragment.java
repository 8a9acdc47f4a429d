/*
 * Lists the signed-in user's messages, paged, inside a pull-to-refresh layout. init builds the
 * placeholder, presenter, refresh listener and adapter, and the first load runs from
 * onActivityCreated. Refresh and load-more gestures set type and pageSize, and getData's callback
 * uses type to replace or extend listMessages, which the adapter draws from. When the user is
 * signed out, onResume empties the list and shows a placeholder; a later successful load brings
 * the list back.
 */
package com.melreno.melrenoApp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.MessageEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends CompatBaseFragment {
    private int type = INDEX;
    /**
     * Page number for getUserMessageList: 1 at the start and after a refresh, plus one for each
     * load-more.
     */
    private int pageSize = 1;
    private View noCommentView;
    private CommonAdapter commonAdapter;
    private List<MessageEntity> listMessages = new ArrayList<>();
    private UserCenterPresenter userCenterPresenter;                          //用户个人管理类

    /* 定义控件 */
    @BindView(R.id.contentListview)
    ListView contentListview;
    @BindView(R.id.refreshLaout)
    MaterialRefreshLayout refreshLaout;

    @Override
    protected int getContentView() {
        return R.layout.user_com_fragment;
    }

    @Override
    protected void init() {
        noCommentView = LayoutInflater.from(context).inflate(R.layout.no_comment, null);
        userCenterPresenter = new UserCenterPresenter();
        initSpringView();

        commonAdapter = new CommonAdapter<MessageEntity>(listMessages, context, R.layout.fragment_user_notification_manage_item) {
            @Override
            public void getConvert(ViewHolder viewHolder, MessageEntity messageEntity) {
                // Message text is trimmed before display, while the creation time is shown exactly
                // as getCreateTime returns it, with no reformatting.
                viewHolder.setText(R.id.fragment_user_notification_manage_item_title, messageEntity.getContext().trim());
                viewHolder.setText(R.id.fragment_user_notification_manage_item_date, messageEntity.getCreateTime());
            }
        };
        contentListview.setAdapter(commonAdapter);
    }

    private void initSpringView() {
        refreshLaout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Page 1 again, and with type REFRESH the callback clears old messages first. So
                // after pages 1 to 3 were loaded, a refresh leaves only page 1.
                type = REFRESH; // 刷新
                pageSize = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                type = LOAD_MORE; // 加载更多
                // Raising pageSize before the request means the callback appends the next page
                // after the messages already shown.
                pageSize++;
                getData();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads here rather than in init, once the activity exists; type is still
        // INDEX, so the result replaces the list.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When signed out, old messages are dropped and the placeholder replaces the list until
        // getData succeeds again.
        if (!UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            listMessages.clear();
            commonAdapter.setListDatas(listMessages);
            commonAdapter.notifyDataSetChanged();
            hideListView();
        }
    }

    public void getData() {
        userCenterPresenter.getUserMessageList(context, pageSize, new UserSubFragment.UserView<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> listMessage) {
                // Both indicators are stopped on every result, whichever gesture started the
                // request.
                refreshLaout.finishRefresh();
                refreshLaout.finishRefreshLoadMore();
                if (type == LOAD_MORE) // 加载更多
                    listMessages.addAll(listMessage);
                else {
                    listMessages.clear();
                    listMessages.addAll(listMessage);
                }
                // The list is shown even when the page came back empty; only onResume brings back
                // the placeholder.
                showListView();
                if (commonAdapter != null) {
                    commonAdapter.setListDatas(listMessages);
                    commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                refreshLaout.finishRefresh();
                refreshLaout.finishRefreshLoadMore();
                // A failed load-more steps back a page, so the next load-more asks for it again.
                if (type == LOAD_MORE)
                    pageSize--;
                // As with the other lists, a failed request is reported to the user in a dialog.
                ExceptionUtil.showDialog(context, message);
            }
        });
    }

    private void hideListView() {
        // Swaps only when index 0 is not a ScrollView; otherwise the layout stays as it is.
        if (!(refreshLaout.getChildAt(0) instanceof ScrollView)) {
            refreshLaout.removeView(contentListview);
            refreshLaout.addView(noCommentView, 0);
        }
    }

    private void showListView() {
        // Skips the swap when the ListView already sits at index 0.
        if (!(refreshLaout.getChildAt(0) instanceof ListView)) {
            refreshLaout.removeView(noCommentView);
            refreshLaout.addView(contentListview, 0);
        }
    }
}
