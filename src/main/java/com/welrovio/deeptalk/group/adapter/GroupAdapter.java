/*
 * Shows contact groups and their members in an expandable list, with three-state selection per
 * group, selection per member and inline renaming of a group. getGroupView and getChildView both
 * read the shared groups list. They forward clicks and long presses to a GroupListener and write
 * selection state onto the GroupInfo and PersonInfo objects, then call notifyDataSetChanged to
 * redraw. Text typed into a group's name field passes through a punctuation filter. It is then
 * sent with the group's members, serialized as JSON, to GroupService.updateGroup, using the
 * account read from the "userinfo" preferences when the adapter is built. Group selection clicks
 * and long presses do nothing until setgroupListener has been called.
 */
package com.welrovio.deeptalk.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each group row has an editable name, a select-all box, an expand arrow and an add-member button;
 * each child row shows one member with an avatar, a phone number and a select box. A group's
 * checkType is 0 when no member is selected, 1 when some are and 2 when all are.
 */
public class GroupAdapter extends BaseExpandableListAdapter {
    Context context;
    private LayoutInflater inflater;
    /*存放分组及其联系人信息*/
    private List<GroupInfo> groups;
    /**
     * Set only in the constructor. When false, the select boxes of both group and child rows are
     * set to GONE during binding.
     */
    private boolean mShowCheckBox;
    private boolean mIsMeeting;
    private SharedPreferences preferences;
    /**
     * Read once in the constructor from the "userinfo" preferences, defaulting to an empty string,
     * and sent as the first argument of every updateGroup request.
     */
    private String account;
    /**
     * The most recent text typed into any group name field. The delayed Handler message reads it,
     * so it always belongs to the group last edited, which is stored in mGroup.
     */
    private String groupName;

    private GroupListener groupListener;

    public void setgroupListener(GroupListener groupListenerListener) {
        groupListener = groupListenerListener;
    }

    /**
     * Read in getGroupView. The arrow turns orange and the add-member button is shown only when
     * this flag is set and the group is expanded.
     */
    private boolean mIsEditGroup;

    public boolean ismIsEditGroup() {
        return mIsEditGroup;
    }

    public void setmIsEditGroup(boolean mIsEditGroup) {
        this.mIsEditGroup = mIsEditGroup;
    }

    /**
     * The context must be an Activity because it is also used as the context for GroupService and
     * for the preferences lookup. The groups list is kept by reference, not copied, so changes the
     * caller makes to it appear on the next redraw.
     */
    public GroupAdapter(Activity context, List<GroupInfo> groups, boolean show, boolean isMeeting) {
        this.groups = groups;
        this.context = context;
        this.mShowCheckBox = show;
        this.mIsMeeting = isMeeting;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
    }

    public boolean ismIsMeeting() {
        return mIsMeeting;
    }

    public void setmIsMeeting(boolean mIsMeeting) {
        this.mIsMeeting = mIsMeeting;
    }

    /**
     * 获取分组列表
     */
    public List<GroupInfo> getGroups() {
        return groups;
    }

    /**
     * 传入最新的分组列表
     */
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }


    @Override
    public int getGroupCount() {
        // Only the group count allows a null list. Every other accessor indexes groups directly
        // and expects both the list and each group's member list to be non-null.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getPersonInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getPersonInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false, so the list view
        // does not track rows across changes to the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The group whose name was edited most recently. It is set in afterTextChanged before the
     * delayed message is posted, so it is not null by the time handleMessage runs.
     */
    private GroupInfo mGroup;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter. It is used only through message code 0, which afterTextChanged posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditGroupPerson(mGroup, mGroup.getPersonInfo());
        }
    };

    /**
     * Sends the whole member list, together with the field groupName rather than groupInfo's own
     * name, as the update for groupInfo's id. The success and error callbacks ignore the result.
     */
    private void EditGroupPerson(GroupInfo groupInfo, List<PersonInfo> personInfoList) {
        Gson gson = new Gson();
        TypeToken<List<PersonInfo>> listperson_typeToken = new TypeToken<List<PersonInfo>>() {
        };
        // The TypeToken keeps the generic element type, so Gson serializes each PersonInfo with
        // its fields instead of treating the list as raw.
        String groupPersonS = gson.toJson(personInfoList, listperson_typeToken.getType());
        GroupService.getInstance(context).updateGroup(account, String.valueOf(groupInfo.getId()), groupName, groupPersonS, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });


    }

    /**
     * Shared by every group name field. It rejects any inserted text that contains a listed
     * punctuation character.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(s.toString());
            // If matcher.find succeeds, returning an empty string drops the whole inserted chunk:
            // pasting "ab!" inserts nothing, not "ab". Returning null keeps the input unchanged.
            return matcher.find() ? "" : null;
        }
    };

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderGroup holderGroup;
        // Rows are recycled. A new row inflates the layout and stores the holder as its tag, and a
        // recycled row gets its holder back from the tag. Every listener below is then set again,
        // so it captures this call's group and position.
        if (convertView == null) {
            holderGroup = new ViewHolderGroup();
            convertView = inflater.inflate(R.layout.expandable_group, null);
            holderGroup.lin_group = (LinearLayout) convertView.findViewById(R.id.lin_group);
            holderGroup.lin_group_item = (LinearLayout) convertView.findViewById(R.id.lin_group_item);
            holderGroup.group_name = (EditText) convertView.findViewById(R.id.tv_group_name);
            holderGroup.group_Img = (ImageView) convertView.findViewById(R.id.iv_group_Imp);
            holderGroup.ExpandedImg = (ImageView) convertView.findViewById(R.id.iv_group_isexpandable_img);
            holderGroup.cb_GroupSelect = (ImageView) convertView.findViewById(R.id.iv_group_selected);
            holderGroup.lin_addcontants = (LinearLayout) convertView.findViewById(R.id.lin_group_addcontacts);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (GroupAdapter.ViewHolderGroup) convertView.getTag();
        }
        final GroupInfo group = groups.get(groupPosition);
        // The previous watcher must be removed before the text is cleared or reset. Otherwise the
        // setText call below would fire afterTextChanged and send an update for the wrong group.
        if (holderGroup.nameWatcher != null) {
            holderGroup.group_name.removeTextChangedListener(holderGroup.nameWatcher);
        }
        // Typed text is cleared only when a recycled row now shows a different group. Rebinding
        // the same group keeps whatever the user has typed so far.
        if (holderGroup.boundGroup != group) {
            holderGroup.group_name.setText("");
        }
        holderGroup.boundGroup = group;
        if (group != null) {
            // The group's name and member count appear as a hint, not as text. For example, a
            // group "Team" with 3 members shows "Team  (3)" while the field is empty.
            holderGroup.group_name.setHint(group.getGroupName() != null ? group.getGroupName() + "  " + "(" + groups.get(groupPosition).getPersonInfo().size() + ")" : "");
        }
        /**
         * 设置group_name的过滤器
         */
        holderGroup.group_name.setFilters(new InputFilter[]{filter});
        // A new watcher is created on every bind and kept in the holder, so the next bind of this
        // row can remove it.
        holderGroup.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels any update still waiting from earlier typing before recording the new
                // group and name. The posted message then sends them 3000 ms later.
                mHandler.removeMessages(0);
                mGroup = group;
                groupName = s.toString();
                Log.e("----","groupName="+groupName);
                mHandler.sendEmptyMessageDelayed(0, 3000);
                EditGroupPerson(group, group.getPersonInfo());
            }
        };
        holderGroup.group_name.addTextChangedListener(holderGroup.nameWatcher);
        holderGroup.group_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("----", "holderGroup.group_name获得焦点");
                } else {
                    Log.e("----", "holderGroup.group_name-------失去焦点");
                }
            }
        });

        /**
         * 长按组名：展开时修改名称，否则回调长按
         */
        holderGroup.group_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // All three long-press listeners behave the same way. On an expanded group a long
                // press asks for a rename, using the stored name. On a collapsed group it reports
                // the position. The press counts as handled only when a listener is set.
                if (groupListener != null) {
                    if (isExpanded) {
                        groupListener.updateName(group.getGroupName());
                    } else {
                        groupListener.onLongClick(groupPosition);
                    }
                    return true;
                }
                return false;
            }
        });


        /**
         * 长按
         */
        holderGroup.lin_group_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (groupListener != null) {
                    if (isExpanded) {
                        groupListener.updateName(group.getGroupName());
                    } else {
                        groupListener.onLongClick(groupPosition);
                    }
                    return true;
                }
                return false;
            }
        });

        holderGroup.lin_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (groupListener != null) {
                    if (isExpanded) {
                        groupListener.updateName(group.getGroupName());
                    } else {
                        groupListener.onLongClick(groupPosition);
                    }
                    return true;
                }
                return false;
            }
        });

        /**
         * true  是 全选de效果
         * false 是 全不选de效果
         */


        holderGroup.group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group.getPersonInfo().size() == 0){
                    return;
                }
                // The group name field, both row layouts and the select box all run this same
                // toggle. Any state other than 2 (none or partial) becomes 2 and reports
                // AllCheck(true). State 2 becomes 0 and reports AllCheck(false). Groups with no
                // members are skipped, and nothing changes when no listener is set.
                if (group.getCheckType() != 2) {
                    if (groupListener != null) {
                        group.setCheckType(2);
                        groupListener.AllCheck(true, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全选");
                    }
                } else {
                    if (groupListener != null) {
                        group.setCheckType(0);
                        groupListener.AllCheck(false, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全不选");
                    }
                }

            }
        });

        holderGroup.lin_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group.getPersonInfo().size() == 0){
                    return;
                }
                Log.e("test","lin_group"+" onclick");
                if (group.getCheckType() != 2) {
                    if (groupListener != null) {
                        group.setCheckType(2);
                        groupListener.AllCheck(true, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全选");
                    }
                } else {
                    if (groupListener != null) {
                        group.setCheckType(0);
                        groupListener.AllCheck(false, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全不选");
                    }
                }
            }
        });

        holderGroup.lin_group_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test","lin_group"+" onclick");
                if (group.getPersonInfo().size() == 0){
                    return;
                }
                if (group.getCheckType() != 2) {
                    if (groupListener != null) {
                        group.setCheckType(2);
                        groupListener.AllCheck(true, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全选");
                    }
                } else {
                    if (groupListener != null) {
                        group.setCheckType(0);
                        groupListener.AllCheck(false, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全不选");
                    }
                }
            }
        });


        /**
         * 选择框点击事件
         */

        if (!mShowCheckBox) {
            holderGroup.cb_GroupSelect.setVisibility(View.GONE);
        }

        // The select box's background reflects the stored checkType. Any value other than 1 or 2
        // is drawn as unchecked, the same as 0.
        if (group.getCheckType() == 2) {
            holderGroup.cb_GroupSelect.setBackgroundResource(R.mipmap.check_all);
        } else if (group.getCheckType() == 1) {
            holderGroup.cb_GroupSelect.setBackgroundResource(R.drawable.check_notall);
        } else if (group.getCheckType() == 0) {
            holderGroup.cb_GroupSelect.setBackgroundResource(R.drawable.check_false);
        } else {
            holderGroup.cb_GroupSelect.setBackgroundResource(R.drawable.check_false);
        }

        holderGroup.cb_GroupSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group.getPersonInfo().size() == 0){
                    return;
                }
                if (group.getCheckType() != 2) {
                    if (groupListener != null) {
                        group.setCheckType(2);
                        groupListener.AllCheck(true, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全选");
                    }
                } else {
                    if (groupListener != null) {
                        group.setCheckType(0);
                        groupListener.AllCheck(false, groupPosition, group);
                        notifyDataSetChanged();
                        Log.e("test", groups.get(groupPosition).getGroupName() + "被全不选");
                    }
                }
            }
        });

        // The add-member button appears only when the group is expanded and edit mode is on. It is
        // set to GONE in every other case, so a recycled row never keeps it visible.
        if (isExpanded && ismIsEditGroup()) {
            holderGroup.ExpandedImg.setImageResource(R.drawable.contact_open_orange);
            holderGroup.lin_addcontants.setVisibility(View.VISIBLE);
        } else {
            holderGroup.ExpandedImg.setImageResource(R.drawable.contact_close);
            holderGroup.lin_addcontants.setVisibility(View.GONE);
        }
        /**
         * 设置编辑界面增添成员按钮的监听
         */
        holderGroup.lin_addcontants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null) {
                    // Looks the group up again by the captured position at the moment of the
                    // click, not when the row was bound.
                    groupListener.addGroupPerson(groups.get(groupPosition));
                }
            }
        });
        /**
         * 箭头的单独监听：切换展开状态
         */
        holderGroup.ExpandedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null) {
                    // isExpanded is the value from the last bind, so each tap asks for the
                    // opposite of the state the row was drawn with.
                    if (isExpanded) {
                        groupListener.expandGroup(false, groupPosition);
                    } else {
                        groupListener.expandGroup(true, groupPosition);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds one group row's views together with the watcher and the group last bound to them. That
     * lets a recycled row detach the old watcher and detect a change of group.
     */
    class ViewHolderGroup {
        LinearLayout lin_group, lin_group_item, lin_addcontants;
        ImageView group_Img;
        EditText group_name;
        ImageView ExpandedImg;
        ImageView cb_GroupSelect;
        View line;
        TextWatcher nameWatcher;
        /**
         * Compared by reference, not with equals, to decide whether the name field must be
         * cleared.
         */
        GroupInfo boundGroup;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_child, null);
            holderChild = new GroupAdapter.ViewHolderChild();
            holderChild.lin_child_item = (LinearLayout) convertView.findViewById(R.id.lin_child_item);
            holderChild.lin_child_text = (LinearLayout) convertView.findViewById(R.id.lin_child_text);
            holderChild.ivIcon = (ImageView) convertView.findViewById(R.id.iv_groupchild_icon);
            // The layout's initial avatar is captured once, when the row is inflated. A recycled
            // row whose member has no picture URL can then be reset to it, instead of keeping
            // another member's image.
            holderChild.defaultIcon = holderChild.ivIcon.getDrawable();
            holderChild.tvName = (TextView) convertView.findViewById(R.id.tv_groupchild_name);
            holderChild.cbSelect = (ImageView) convertView.findViewById(R.id.checkbox_groupchild_selected);
            holderChild.tvPhoneNum = (TextView) convertView.findViewById(R.id.tv_groupchild_phone_num);
            convertView.setTag(holderChild);
        } else {
            holderChild = (GroupAdapter.ViewHolderChild) convertView.getTag();
        }
        // Child rows assume groups.get(groupPosition) and its member list are non-null. A null
        // member entry leaves the recycled row's content and listeners as they were last bound.
        final PersonInfo child = groups.get(groupPosition).getPersonInfo().get(childPosition);
        if (child != null) {
            holderChild.tvName.setText(child.getContactName());
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (groupListener != null) {
                        groupListener.onLongClickItem(groups.get(groupPosition), child);
                        return true;
                    }
                    return false;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not flip isCheck itself. It asks the listener to add or
                    // remove the member, then recounts isCheck across the group, so the group's
                    // state follows whatever the listener changed.
                    if (!child.isCheck()) {
                        if (groupListener != null) {
                            groupListener.addContacts(groupPosition, child);
                            Log.e("test", child.getContactName() + "|" + child.getMeetingPhone() + "|" + "被选中");
                        }
                    } else {
                        if (groupListener != null) {
                            groupListener.deleteContacts(groupPosition, child);
                            Log.e("test", child.getContactName() + "|" + child.getMeetingPhone() + "|" + "被取消");
                        }
                    }
                    // The group state is derived from the count of checked members. For example, 2
                    // checked out of 3 gives 1 (partial), 0 gives 0 and 3 gives 2. For a group
                    // with no members the count is 0, which gives 0.
                    int allcount = 0;
                    for (PersonInfo personInfo : groups.get(groupPosition).getPersonInfo()) {
                        if (personInfo.isCheck()) {
                            allcount++;
                        }
                    }
                    if (allcount == 0) {
                        groups.get(groupPosition).setCheckType(0);
                    } else if (allcount < groups.get(groupPosition).getPersonInfo().size()) {
                        groups.get(groupPosition).setCheckType(1);
                    } else {
                        groups.get(groupPosition).setCheckType(2);
                    }
                    notifyDataSetChanged();
                }
            });

            // The avatar is loaded only when a URL is present. Otherwise the view shows its
            // default image.
            if (!TextUtils.isEmpty(child.getPicurl())) {
                GlideUtil.loadImageByUrl(child.getPicurl(), holderChild.ivIcon);
            } else {
                holderChild.ivIcon.setImageDrawable(holderChild.defaultIcon);
            }
            holderChild.tvPhoneNum.setText(child.getMeetingPhone());
            if (!mShowCheckBox) {
                holderChild.cbSelect.setVisibility(View.GONE);
            }

            new CheckBox(context);
            if (child.isCheck()) {
                holderChild.cbSelect.setBackgroundResource(R.mipmap.check_all);
            } else {
                holderChild.cbSelect.setBackgroundResource(R.drawable.check_false);
            }
            // The select box repeats the row click logic: the listener call comes first, then the
            // group's checkType is recounted from the members' isCheck flags, then the list is
            // redrawn.
            holderChild.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!child.isCheck()) {
                        if (groupListener != null) {
                            groupListener.addContacts(groupPosition, child);
                            Log.e("test", child.getContactName() + "|" + child.getMeetingPhone() + "|" + "被选中");
                        }
                    } else {
                        if (groupListener != null) {
                            groupListener.deleteContacts(groupPosition, child);
                            Log.e("test", child.getContactName() + "|" + child.getMeetingPhone() + "|" + "被取消");
                        }
                    }
                    int allcount = 0;
                    for (PersonInfo personInfo : groups.get(groupPosition).getPersonInfo()) {
                        if (personInfo.isCheck()) {
                            allcount++;
                        }
                    }
                    if (allcount == 0) {
                        groups.get(groupPosition).setCheckType(0);
                    } else if (allcount < groups.get(groupPosition).getPersonInfo().size()) {
                        groups.get(groupPosition).setCheckType(1);
                    } else {
                        groups.get(groupPosition).setCheckType(2);
                    }
                    notifyDataSetChanged();
                }
            });


        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds one child row's views and the avatar drawable captured at inflation, which is restored
     * when a member has no picture URL.
     */
    class ViewHolderChild {
        LinearLayout lin_child_item, lin_child_text;
        ImageView ivIcon;
        TextView tvName;
        ImageView cbSelect;
        TextView tvPhoneNum;
        Drawable defaultIcon;
    }

    /**
     * 分组操作的回调
     */

    public interface GroupListener {

        /**
         * Called from a long press on an expanded group, with that group's current name.
         */
        void updateName(String groupName);

        /**
         * Called from the add-member button, which is visible only when the group is expanded in
         * edit mode.
         */
        void addGroupPerson(GroupInfo groupInfo);

        /**
         * Called from a long press on a collapsed group.
         */
        void onLongClick(int groupPositon);

        /**
         * Called from a long press on a member row, with the member's group and the member.
         */
        void onLongClickItem(GroupInfo groupInfo, PersonInfo personInfo);

        /**
         * isExpand is true for a request to expand and false for a request to collapse.
         */
        void expandGroup(boolean isExpand, int groupPosition);

        /**
         * Called after the adapter has already set the group's checkType to 2 (isChecked true) or
         * 0 (false). The listener is expected to update the members' isCheck flags.
         */
        void AllCheck(boolean isChecked, int groupPosition, GroupInfo groupInfo);

        /**
         * Called when an unchecked member is tapped. The adapter recounts isCheck right after this
         * and after deleteContacts, so the listener has to update the flag within the call.
         */
        void addContacts(int groupPositon, PersonInfo personInfo);

        void deleteContacts(int groupPositon, PersonInfo personInfo);

    }


}
