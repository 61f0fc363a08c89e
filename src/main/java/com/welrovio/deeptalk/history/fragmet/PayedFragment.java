/*
 * Shows a payment history list grouped by month, built from hard-coded sample entries rather than
 * from a server reply. When the view is created, onCreateView inflates the shared history layout,
 * reads the stored account and gets a HistoryService. It then calls addHistoryBean, which fills
 * mPayedBean with ten payment beans, a list of month keys and a map from each key to that month's
 * beans. The key list and the map are handed to PayedAdapter, which drives the RecyclerView, and
 * the visibility and dialog callbacks from BaseFragment do nothing here.
 */
package com.welrovio.deeptalk.history.fragmet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.history.adapter.PayedAdapter;
import com.welrovio.deeptalk.history.model.MonthPayedBean;
import com.welrovio.deeptalk.history.model.PayedBean;
import com.welrovio.deeptalk.serverapi.history.HistoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayedFragment extends BaseFragment {

    private  HistoryService historyService;
    private  String account;
    private String TAG="TalkHistotyFragment";
    private Context mContext;
    private SharedPreferences preferences;

    private RecyclerView history_recycleView;
    private PayedAdapter payedAdapter;
    private View rootView;
    /**
     * Created with the fragment object, so it outlives a single view; every onCreateView runs
     * addHistoryBean again and calls the same setters on this one instance.
     */
    private PayedBean mPayedBean=new PayedBean();




    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null for this fragment even
     * though no values are passed.
     */
    public static PayedFragment newInstance() {
        PayedFragment fragment = new PayedFragment();
        Bundle b = new Bundle();

        fragment.setArguments(b);

        return fragment;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is still passed so the layout's root parameters are
        // resolved against it.
        rootView= LayoutInflater.from(getContext()).inflate(R.layout.activity_history, container, false);
        mContext=getContext();
        loge("进入Fragment");
        history_recycleView= (RecyclerView) rootView.findViewById(R.id.history_recycleview);

        // Reads the account from the private userinfo preferences, falling back to an empty string
        // when none has been saved.
        preferences=mContext.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        account=preferences.getString("account","");
        historyService = HistoryService.getInstance(mContext);
        // Must run before the log line and the adapter below, because both read the key list and
        // the month map that this call stores in mPayedBean.
        addHistoryBean();
        Log.e(TAG, "onCreateView: getKeyList().size()" + mPayedBean.getKeyList().size() + " ," + mPayedBean.getPayeds().size());
        // The adapter receives the month-to-beans map together with the key list; a HashMap keeps
        // no order of its own, so any ordering of months has to come from the key list.
        payedAdapter = new PayedAdapter(mContext, mPayedBean.getPayeds(), mPayedBean.getKeyList());
        history_recycleView.setAdapter(payedAdapter);
        // A RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager gives
        // a vertical list.
        history_recycleView.setLayoutManager(new LinearLayoutManager(getContext()));


        return  rootView;
    }



    // Fills the list with sample payments grouped by month
    private void addHistoryBean(){
        // Every sample bean gets a largess of 5 and a settlement type of 1 or 2, with order prices
        // between 50 and 200.
        MonthPayedBean monthPayedBean1=new MonthPayedBean();
        monthPayedBean1.setLargess(5);
        monthPayedBean1.setSettlementType(2);
        monthPayedBean1.setOrderprice(100);
        monthPayedBean1.setPaytime("2017-08-12 20:50:30");
        MonthPayedBean monthPayedBean2=new MonthPayedBean();
        monthPayedBean2.setLargess(5);
        monthPayedBean2.setSettlementType(1);
        monthPayedBean2.setOrderprice(90);
        monthPayedBean2.setPaytime("2017-08-15 20:50:30");
        MonthPayedBean monthPayedBean3=new MonthPayedBean();
        monthPayedBean3.setLargess(5);
        monthPayedBean3.setSettlementType(1);
        monthPayedBean3.setOrderprice(100);
        monthPayedBean3.setPaytime("2017-08-19 20:50:30");
        MonthPayedBean monthPayedBean4=new MonthPayedBean();
        monthPayedBean4.setLargess(5);
        monthPayedBean4.setSettlementType(1);
        monthPayedBean4.setOrderprice(50);
        monthPayedBean4.setPaytime("2017-06-12 20:50:30");
        MonthPayedBean monthPayedBean5=new MonthPayedBean();
        monthPayedBean5.setLargess(5);
        monthPayedBean5.setSettlementType(2);
        monthPayedBean5.setOrderprice(60);
        monthPayedBean5.setPaytime("2017-06-17 20:50:30");
        MonthPayedBean monthPayedBean6=new MonthPayedBean();
        monthPayedBean6.setLargess(5);
        monthPayedBean6.setSettlementType(1);
        monthPayedBean6.setOrderprice(70);
        monthPayedBean6.setPaytime("2017-06-1 20:50:30");
        MonthPayedBean monthPayedBean7=new MonthPayedBean();
        monthPayedBean7.setLargess(5);
        monthPayedBean7.setSettlementType(1);
        monthPayedBean7.setOrderprice(200);
        monthPayedBean7.setPaytime("2017-07-12 20:50:30");
        MonthPayedBean monthPayedBean8=new MonthPayedBean();
        monthPayedBean8.setLargess(5);
        monthPayedBean8.setSettlementType(1);
        monthPayedBean8.setOrderprice(200);
        monthPayedBean8.setPaytime("2017-07-15 20:50:30");

        MonthPayedBean monthPayedBean9=new MonthPayedBean();
        monthPayedBean9.setLargess(5);
        monthPayedBean9.setSettlementType(1);
        monthPayedBean9.setOrderprice(80);
        monthPayedBean9.setPaytime("2017-07-02 20:50:30");

        MonthPayedBean monthPayedBean10=new MonthPayedBean();
        monthPayedBean10.setLargess(5);
        monthPayedBean10.setSettlementType(2);
        monthPayedBean10.setOrderprice(100);
        monthPayedBean10.setPaytime("2017-08-17 20:50:30");


        // The flat list holds all ten beans in creation order, while the month lists below reuse
        // the same bean objects rather than copies.
        List<MonthPayedBean> momthPayedBeans=new ArrayList<>();
        momthPayedBeans.add(monthPayedBean1);
        momthPayedBeans.add(monthPayedBean2);
        momthPayedBeans.add(monthPayedBean3);
        momthPayedBeans.add(monthPayedBean4);
        momthPayedBeans.add(monthPayedBean5);
        momthPayedBeans.add(monthPayedBean6);
        momthPayedBeans.add(monthPayedBean7);
        momthPayedBeans.add(monthPayedBean8);
        momthPayedBeans.add(monthPayedBean9);
        momthPayedBeans.add(monthPayedBean10);
        mPayedBean.setMonthPayedBean(momthPayedBeans);



        // Months are assigned by hand, not parsed from each paytime, so editing a paytime does not
        // move its bean; keys are added in ascending month order and each bucket is filled right
        // after its key. For example the first bucket holds beans 4, 5 and 6 with prices 50, 60
        // and 70, and the last holds beans 1, 2, 3 and 10 with prices 100, 90, 100 and 100.
        List<String> lists=new ArrayList<>();

        List<MonthPayedBean> momthPayedBeans1=new ArrayList<>();
        List<MonthPayedBean> momthPayedBeans2=new ArrayList<>();
        List<MonthPayedBean> momthPayedBeans3=new ArrayList<>();
        lists.add("2017-06");
        momthPayedBeans1.add(monthPayedBean4);
        momthPayedBeans1.add(monthPayedBean5);
        momthPayedBeans1.add(monthPayedBean6);
        lists.add("2017-07");
        momthPayedBeans2.add(monthPayedBean7);
        momthPayedBeans2.add(monthPayedBean8);
        momthPayedBeans2.add(monthPayedBean9);
        lists.add("2017-08");
         momthPayedBeans3.add(monthPayedBean1);
         momthPayedBeans3.add(monthPayedBean2);
         momthPayedBeans3.add(monthPayedBean3);
         momthPayedBeans3.add(monthPayedBean10);

        mPayedBean.setKeyList(lists);
        // Map keys are the exact strings placed in the key list, so each key has one bucket; a key
        // spelled differently in either place would have no matching entry.
        HashMap<String ,List<MonthPayedBean>> hs = new HashMap<>();
        hs.put("2017-06", momthPayedBeans1);
        hs.put("2017-07", momthPayedBeans2);
        hs.put("2017-08", momthPayedBeans3);
        mPayedBean.setPayeds(hs);
    }


    /**
     * Logs at error level under its own fixed tag rather than the TAG field.
     */
    private void loge(String msg) {

        Log.e("PayedActivity", msg);
    }
    private String  payedJson = "{ \"code\":\"100\"," +
            "\"chats\":[{" +
            "\"chatroomid\": \"会议室ID\"," +
            "\"meeting_id\":\"001\"," +
            "   \"topic\": \"[xxx]会议室\"," +
            "\"start_time\":\"2017-08-12 20:50:30\"," +
            "\"duration\":30, " +
            "\"orderprice\":21.05," +
            "\"ispayed\":1}," +

            "{\"chatroomid\": \"会议室ID\"," +
            "\"meeting_id\":\"002\"," +
            "\"topic\": \"[xxx]会议室\"," +
            "\"starttime\":\"2017-08-12 20:50:30\"," +
            "\"duration\":30," +
            "\"orderprice\":21.05," +
            "\"ispayed\":0 }]"+
            "}  ";


    /**
     * This fragment does nothing when BaseFragment reports it becoming visible or hidden, or when
     * a dialog is confirmed.
     */
    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {

    }
}
