/*
 * Shows the device's contacts in a RecyclerView with a text search, an IndexBar and title and
 * divider decorations, and lets the user mark contacts in the shared
 * GManagerActivity.list_contacts selection. LoadingContactsTask reads the contacts off the UI
 * thread into the static CacheData.contacts_list. It then restores each contact's saved meeting
 * phone from the "contacts_phone" preferences, re-checks contacts already in the selection, and
 * calls initLayout to build the adapter and decorations. Typing filters that cached list, and a
 * swipe refresh reloads it. A long press opens a dialog that picks which number a contact uses and
 * saves the choice under the contact's name.
 */
package com.welrovio.deeptalk.group.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.group.GManagerActivity;
import com.welrovio.deeptalk.group.IndexBar.IndexBar;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.Tools.CharacterParser;
import com.welrovio.deeptalk.group.Tools.DividerItemDecoration;
import com.welrovio.deeptalk.group.Tools.GetContactsInfo;
import com.welrovio.deeptalk.group.Tools.TitleItemDecoration;
import com.welrovio.deeptalk.group.adapter.ContactsAdapter;
import com.welrovio.deeptalk.group.adapter.ContactsPhoneAdapter;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.tools.RequestPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * ContactsAdapter calls back into addContacts, deleteContacts and onLongClick once initLayout
 * registers this fragment through setcontactsListener.
 */
public class BookFragment  extends BaseFragment implements ContactsAdapter.ContactsListener,SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = BookFragment.class.getSimpleName();

    public  boolean isAddContacts() {
        return isAddContacts;
    }

    public void setAddContacts(boolean addContacts) {
        isAddContacts = addContacts;
    }

    /**
     * Read only when initLayout builds a ContactsAdapter, so a change reaches the list only at the
     * next load or refresh.
     */
    private boolean isAddContacts = false;
    private RecyclerView rootRecyclerView;
    private CharacterParser characterParser;
    private GetContactsInfo getContactsInfo;
    private SharedPreferences contactsPreferences;

    private TitleItemDecoration mDecoration;
    private ContactsAdapter mAdapter;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private DividerItemDecoration dividerItemDecoration;
    private EditText searchEditText;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        characterParser = CharacterParser.getInstance();
        getContactsInfo = new GetContactsInfo(getContext());
        // Maps a contact name to the number chosen for it, so contacts sharing a name also share
        // one saved choice.
        contactsPreferences = getActivity().getSharedPreferences("contacts_phone", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.book_main,container,false);
        rootRecyclerView = (RecyclerView) root.findViewById(R.id.book_layout);
        mTvSideBarHint = (TextView) root.findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) root.findViewById(R.id.indexBar);
        searchEditText = (EditText) root.findViewById(R.id.et_book_search);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.book_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, even before the first load has finished; filterData
                // therefore checks mAdapter for null.
                filterData(s.toString());
            }
        });
        // When this returns false nothing is loaded here, but a swipe refresh still calls
        // getCantacts.
        if(RequestPermission.requestPhonePermission(getActivity()))
        getCantacts();
        return root;
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onDialogConfirm(String operation) {
    }

    @Override
    public void addContacts(PersonInfo personInfo) {
        // The flag is set on the object that is also held in the cached list, so its row shows it
        // as checked after the adapter redraws.
        personInfo.setCheck(true);
        GManagerActivity.list_contacts.add(personInfo);
    }

    @Override
    public void onLongClick(PersonInfo personInfo) {
        showPhoneSelect(personInfo);
    }

    @Override
    public void deleteContacts(PersonInfo personInfo) {
        personInfo.setCheck(false);
        // Entries are matched by meeting phone, not by identity, so every entry with an equal
        // number is removed; the iterator allows removal during the loop.
        ListIterator<PersonInfo> it = GManagerActivity.list_contacts.listIterator();
        while (it.hasNext()) {
            PersonInfo item = it.next();
            if (personInfo.getMeetingPhone().equals(item.getMeetingPhone()))
                it.remove();
        }
    }

    public void initLayout(){
        if(CacheData.contacts_list != null && CacheData.contacts_list.size() != 0)
        searchEditText.setHint("  在"+CacheData.contacts_list.size()+"位联系人中搜索");
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        rootRecyclerView.setLayoutManager(mManager);
        // The adapter is built even when the cache is null or empty; decorations and the index bar
        // are only set up when contacts exist.
        mAdapter = new ContactsAdapter(getActivity(), CacheData.contacts_list,isAddContacts);
        mAdapter.setcontactsListener(this);
        rootRecyclerView.setAdapter(mAdapter);


        if (CacheData.contacts_list != null && CacheData.contacts_list.size() != 0) {
            // initLayout runs after each load, so the old decoration is removed first; otherwise
            // each refresh would stack another copy and titles would draw twice.
            if (mDecoration != null)
                rootRecyclerView.removeItemDecoration(mDecoration);
            mDecoration = new TitleItemDecoration(getActivity(), CacheData.contacts_list);
            rootRecyclerView.addItemDecoration(mDecoration);

            if (dividerItemDecoration != null)
                rootRecyclerView.removeItemDecoration(dividerItemDecoration);
            dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            rootRecyclerView.addItemDecoration(dividerItemDecoration);

            //indexbar初始化
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(false)//不需要真实的索引
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(CacheData.contacts_list);//设置数据
        }
    }

    private void filterData(String filterStr){
        List<PersonInfo> filterDateList = new ArrayList<>();
        boolean needTitleDivider = false;
        if (TextUtils.isEmpty(filterStr)){
            // This is the cached list itself rather than a copy, and it is null until a load
            // completes.
            filterDateList = CacheData.contacts_list;
            needTitleDivider = true;
            swipeRefreshLayout.setEnabled(true);
            mIndexBar.setVisibility(View.VISIBLE);
        }else{
            swipeRefreshLayout.setEnabled(false);
            mIndexBar.setVisibility(View.INVISIBLE);
            // 联系人尚未加载时没有可筛选的数据
            if (CacheData.contacts_list != null) {
                for(PersonInfo sortModel : CacheData.contacts_list){
                    String name = sortModel.getContactName();
                    // The name is matched against the query as typed, while the getSelling result
                    // must start with the lower-cased query: "Li" is compared as "li" there.
                    if(name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr.toLowerCase())){
                        filterDateList.add(sortModel);
                    }
                }
            }
            Collections.sort(filterDateList, new Comparator<PersonInfo>() {
                @Override
                public int compare(PersonInfo o1, PersonInfo o2) {
                    // Orders by where the query appears in the name: for query "明", "明华" (index 0)
                    // comes before "小明" (index 1). A name matched only through getSelling gives -1
                    // and sorts before both.
                    return o1.getContactName().indexOf(filterStr) - o2.getContactName().indexOf(filterStr);
                }
            });
        }
        // The title decoration is dropped for any non-empty result and re-added only for an empty
        // query; with no matches the decorations are left as they were.
        if(filterDateList != null && filterDateList.size() != 0){
            if (mDecoration != null)
                rootRecyclerView.removeItemDecoration(mDecoration);
            if (needTitleDivider){
                mDecoration = new TitleItemDecoration(getActivity(), filterDateList);
                rootRecyclerView.addItemDecoration(mDecoration);
            }
        }
        if (mAdapter != null){
            mAdapter.updateListView(filterDateList, filterStr);
        }
    }

    private void showPhoneSelect(final PersonInfo personInfo){
        // The contact leaves the selection first and is added back only when a phone is picked.
        // Closing the dialog without a choice leaves it unselected, and its row shows that.
        deleteContacts(personInfo);
        mAdapter.notifyDataSetChanged();
        // Falls back to the contact's current meeting phone when no choice has been saved for this
        // name; the phone adapter uses it as the current number.
        String MeetingPhone = contactsPreferences.getString(personInfo.getContactName(),personInfo.getMeetingPhone());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final AlertDialog dlg = builder.create();
        // show() comes before setContentView so that the custom layout replaces the content the
        // AlertDialog sets up while showing.
        dlg.show();
        final Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.phone_selected);
        TextView name = (TextView)window.findViewById(R.id.tv_phone_selected_contactname);
        TextView company = (TextView)window.findViewById(R.id.tv_phone_selected_company);
        TextView department = (TextView)window.findViewById(R.id.tv_phone_selected_depterment);
        ListView lv= (ListView)window.findViewById(R.id.lv_phone_selected_phoneNum);
        final ContactsPhoneAdapter adapter = new ContactsPhoneAdapter(getContext(),personInfo.getPhones(),MeetingPhone);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Persisting under the contact name lets the next LoadingContactsTask restore this
                // choice; commit writes synchronously.
                contactsPreferences.edit().putString(personInfo.getContactName(),personInfo.getPhones().get(i)).commit();
                // The number is set before addContacts so the selection entry carries the picked
                // phone, which deleteContacts later matches on.
                personInfo.setMeetingPhone(personInfo.getPhones().get(i));
                addContacts(personInfo);
                adapter.setCurrent_phone_num(personInfo.getPhones().get(i));
                adapter.notifyDataSetChanged();
                dlg.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(adapter);
        name.setText(personInfo.getContactName());
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, so the reload below runs with no visible progress.
        swipeRefreshLayout.setRefreshing(false);
        getCantacts();
    }

    /**
     * Each call starts a new LoadingContactsTask, which replaces the cache and rebuilds the
     * adapter when it finishes.
     */
    public void getCantacts(){
        new LoadingContactsTask().execute();
    }


    /**
     * The String type parameters are not used; doInBackground writes the static cache on a worker
     * thread and onPostExecute runs on the UI thread.
     */
    private class LoadingContactsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            CacheData.contacts_list = getContactsInfo.getAllPhoneContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The screen was left while the contacts loaded: there is nothing to show them in.
            if (getActivity() == null) {
                return;
            }
            // Only contacts with more than one number are touched, and only when the saved number
            // is still among their phones: with phones [A, B] and B saved, B becomes the meeting
            // phone; if C is saved, nothing changes.
            for(int j = 0;j < CacheData.contacts_list.size();j++) {
                int size = CacheData.contacts_list.get(j).getPhones().size();
                if(size > 1) {
                    for (int k = 0; k < size; k++) {
                        String MeetingPhone = contactsPreferences.getString(CacheData.contacts_list.get(j).getContactName(), "");
                        if (CacheData.contacts_list.get(j).getPhones().get(k).equals(MeetingPhone))
                            CacheData.contacts_list.get(j).setMeetingPhone(MeetingPhone);
                    }
                }
            }
            // A reload creates new PersonInfo objects, so selection membership is restored by
            // matching meeting phones, which is why the saved numbers are restored first.
            if (GManagerActivity.list_contacts != null && GManagerActivity.list_contacts.size() > 0) {
                for (int i = 0; i < GManagerActivity.list_contacts.size(); i++) {
                    for (PersonInfo personInfo : CacheData.contacts_list) {
                        if (personInfo.getMeetingPhone().equals(GManagerActivity.list_contacts.get(i).getMeetingPhone())) {
                            personInfo.setCheck(true);
                            personInfo.setJoindstate(GManagerActivity.list_contacts.get(i).getJoindstate());
                        }
                    }
                }
            }
            // Runs only after the cache is filled, rebuilding the adapter, decorations and search
            // hint from the new data.
            initLayout();
        }
    }
}
