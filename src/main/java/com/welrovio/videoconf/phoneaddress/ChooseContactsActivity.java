/*
 * Reuses the group module's contact picker for meeting invitees by converting between two
 * PersonInfo types that share only name, meeting phone, department and address. onCreate rewrites
 * the "person_list" extra from the meeting type into the group type, then lets GManagerActivity
 * create itself; onRightClick converts the picker's list_contacts back into meeting PersonInfo and
 * finishes with them as the result. Every other field of either type is dropped in both
 * directions.
 */
package com.welrovio.videoconf.phoneaddress;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrovio.deeptalk.group.GManagerActivity;
import com.welrovio.videoconf.custom.premeeting.fragment.ScheduleMeetingFragment;
import com.welrovio.videoconf.custom.serverapi.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参会人员 for ScheduleMeetingFragment: the app's contact picker (GManagerActivity) with the
 * meeting's people ("person_list") already chosen. 确定 hands the choice back as the meeting
 * screens' PersonInfo ("Contacts_list", with empty "group_list" and "dept_list"), under the result
 * code ScheduleMeetingFragment.CHOOSECONTACTS.
 */
public class ChooseContactsActivity extends GManagerActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ArrayList<com.welrovio.deeptalk.group.model.PersonInfo> people = new ArrayList<>();
        // Unchecked cast: the caller must put a List of the meeting PersonInfo under
        // "person_list"; with no extra the picker starts with an empty list.
        List<PersonInfo> given = (List<PersonInfo>) getIntent().getSerializableExtra("person_list");
        if (given != null) {
            for (PersonInfo p : given) {
                com.welrovio.deeptalk.group.model.PersonInfo person = new com.welrovio.deeptalk.group.model.PersonInfo();
                person.setContactName(p.getContactName());
                person.setMeetingPhone(p.getMeetingPhone());
                person.setDep(p.getDep());
                person.setAddress(p.getAddress());
                people.add(person);
            }
        }
        // The extra is overwritten before super.onCreate runs, so anything the superclass reads
        // from the intent during creation already sees the group-module type.
        getIntent().putExtra("person_list", people);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRightClick() {
        ArrayList<PersonInfo> chosen = new ArrayList<>();
        // list_contacts is inherited from GManagerActivity; each entry becomes a new meeting
        // PersonInfo, so the caller gets copies, not the picker's objects.
        for (com.welrovio.deeptalk.group.model.PersonInfo person : list_contacts) {
            PersonInfo p = new PersonInfo();
            p.setContactName(person.getContactName());
            p.setMeetingPhone(person.getMeetingPhone());
            p.setDep(person.getDep());
            p.setAddress(person.getAddress());
            chosen.add(p);
        }
        // The result code is CHOOSECONTACTS, not RESULT_OK, so the caller must match on that code;
        // group_list and dept_list are always sent empty.
        setResult(ScheduleMeetingFragment.CHOOSECONTACTS, new Intent().putExtra("Contacts_list", chosen)
                .putExtra("group_list", new ArrayList<PersonInfo>()).putExtra("dept_list", new ArrayList<PersonInfo>()));
        finish();
    }
}
