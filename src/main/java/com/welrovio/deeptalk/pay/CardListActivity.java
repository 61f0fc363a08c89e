/*
 * Lists the user's bank cards from PayService and lets the user pick, add or delete one. The list
 * is fetched on every resume and on pull-to-refresh, so cards added in AddCardActivity appear when
 * the user comes back. Tapping a card returns it and its position to the caller as RESULT_OK and
 * closes the page. A long press asks for confirmation, then deletes the card and reloads the list.
 * Every request needs the account from the "userinfo" preferences, and nothing is fetched or
 * deleted while it is empty.
 */
package com.welrovio.deeptalk.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.adapter.CardlistAdapter;
import com.welrovio.deeptalk.pay.model.CardBean;
import com.welrovio.deeptalk.pay.model.CardItem;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.pay.CardlistListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.List;

public class CardListActivity extends MainBaseAcitivity implements SwipeRefreshLayout.OnRefreshListener, CardlistAdapter.CardlistListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView card_list;

    private CardlistAdapter cardlistAdapter;
    private TextView tv_empty_tips;
    private RelativeLayout rl_empty;

    /**
     * Null until the first successful load, so the adapter is created with null and filled later
     * through updateListView.
     */
    private List<CardItem> list_card;

    private SharedPreferences preferences;
    private String account, cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        setTitle("选择银行卡");
        setRightIcon(R.mipmap.card_add);
        hideMoreIcon();
        setBackText("关闭");
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        // The caller's current card id, handed to the adapter; an absent extra gives null.
        cardId = getIntent().getStringExtra("cardId");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        card_list = (ListView) findViewById(R.id.cardlist_listview);
        cardlistAdapter = new CardlistAdapter(this, list_card);
        cardlistAdapter.setCardId(cardId);
        cardlistAdapter.setCardlistListener(this);
        card_list.setAdapter(cardlistAdapter);
        //初始化空展示的view
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        //加载layout
        View view = viewStub.inflate();
        //获取空布局中的控件
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) view.findViewById(R.id.tv_empty2);
    }

    @Override
    protected void onResume() {
        getCardlist(account);
        super.onResume();
    }

    private void getCardlist(String account) {
        // An empty account sends no request, and the list keeps whatever it showed before.
        if (!TextUtils.isEmpty(account)) {
            PayService.getInstance(this).listCard(account, new CardlistListener() {
                @Override
                public void onSuccess(CardBean cardBean) {
                    list_card = cardBean.getCardItems();
                    cardlistAdapter.updateListView(list_card);
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(CardListActivity.this, msg);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // The indicator is stopped at once, before the reload answers, so it does not wait for the
        // response.
        swipeRefreshLayout.setRefreshing(false);
        getCardlist(account);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        //打开添加账户页面
        Intent intent = new Intent(CardListActivity.this, AddCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSelect(CardItem item, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the chosen card back under "cardItem" and "position"; putSerializable
        // requires CardItem to stay Serializable.
        bundle.putSerializable("cardItem", item);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLongClick(CardItem item) {
        // Only the card id is carried into the dialog; the account is read from the field when the
        // user confirms.
        showAlert("是否删除该银行卡?", item.getCardid());
    }

    private void deleteCard(final String account, String cardId) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cardId))
            PayService.getInstance(this).deleteCard(account, cardId, new BaseService.RequestListener() {
                @Override
                public void onSuccess(String s) throws RemoteException {
                    // A successful delete fetches the whole list again instead of removing the row
                    // locally.
                    getCardlist(account);
                }

                @Override
                public void onError(int errCode, String msg) throws RemoteException {
                    ToastUtils.toast(CardListActivity.this, msg);
                }
            });
    }


    private void showAlert(String message, final String cardIdToDelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteCard(account, cardIdToDelete);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    // Empty handler: the dialog closes and nothing is deleted.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }
}
