/*
 * Reads every phone-number row from the Android contacts provider, normalizes each number and
 * keeps only those matching the mobile pattern, building one PersonInfo per kept row. A contact
 * with several numbers yields several entries, because rows are not merged by contact id. The
 * localList and SIMList fields are only held and swapped through their accessors here.
 */
package com.welrovio.deeptalk.group.Tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.welrovio.deeptalk.group.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetContactsInfo {
    Context context;

    private List<PersonInfo> localList = new ArrayList<PersonInfo>();
    private List<PersonInfo> SIMList = new ArrayList<PersonInfo>();
    PersonInfo contactsInfo;
    PersonInfo SIMContactsInfo;

    public GetContactsInfo(Context context) {
        this.context = context;
    }

    public List<PersonInfo> getLocalList() {
        return localList;
    }

    public void setLocalList(List<PersonInfo> localList) {
        this.localList = localList;
    }

    public List<PersonInfo> getSIMList() {
        return SIMList;
    }

    public void setSIMList(List<PersonInfo> SIMList) {
        this.SIMList = SIMList;
    }

    /**
     * <br>功能简述:获取手机中的所有联系人
     * <br>注意:该方法剔除了电话号码中的"+86","86","-"和空格;如果电话号码不是手机号码,则忽略该联系人
     */
    public List<PersonInfo> getAllPhoneContacts() {
        List<PersonInfo> contacts = new ArrayList<PersonInfo>();
        ContentResolver cr = context.getContentResolver();
        String[] mContactsProjection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        //查询手机联系人
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                mContactsProjection, null, null, null);
        // The query can return null, so the null check stays inside try and the finally block
        // closes the cursor only when one was obtained, even if a row throws.
        try {
        if (cursor != null && cursor.getCount() > 0) {
            // Normalization order matters: "+86 138-1234-5678" loses "+86" first, the leading
            // space then blocks the "86" rule, dashes and spaces go, leaving "13812345678"; a bare
            // "8613812345678" is cut by the second rule instead.
            while (cursor.moveToNext()) {
                cursor.getString(0);
                //姓名
                String name = cursor.getString(2);
                //移除电话号码中的非数字内容,四种情况：1、+86  2、86 3、- 4、空格
                String phoneNum = cursor.getString(1).replaceAll("^(\\+86)", "").replaceAll("^(86)", "").
                        replaceAll("-", "").replaceAll(" ", "").trim();

                //非手机号码，忽略
                if (isMobile(phoneNum)) {
                    // Each kept number becomes both the meeting phone and a one-element phones
                    // list, with empty dep and job, joindstate "1" and unchecked.
                    List<String> phones = new ArrayList<String>();
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setContactName(name);

                    phones.add(phoneNum);

                    personInfo.setMeetingPhone(phoneNum);
                    personInfo.setPhones(phones);
                    personInfo.setDep("");
                    personInfo.setJob("");
                    personInfo.setJoindstate("1");
                    personInfo.setCheck(false);
                    contacts.add(personInfo);
                }
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }



    /**
     * 此方法用来判断字符串是否为合法手机格式;
     * 第一位必定为1，第二位为3到9，其后为9位数字
     */
    public static boolean isMobile(String number) {
        //"[1]"代表第1位为数字1，"[3-9]"代表第2位可以为3、4、5、6、7、8、9，"[0-9]{9}$"代表后面是可以是0～9的数字，有9位。
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
        // matches() needs the whole string to fit, so exactly 11 digits: "13812345678" passes,
        // "12812345678" fails on its second digit and "138123456789" fails on length.
        Matcher m = p.matcher(number);
        return m.matches();
    }
}
