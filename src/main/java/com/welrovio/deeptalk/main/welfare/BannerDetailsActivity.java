/*
 * Shows a picture for a room or banner passed in the launching intent and lets the user start
 * creating a room from it. The create button opens CreateRoomActivity for a result. When that
 * returns RESULT_OK, this activity returns RESULT_OK to its own caller and closes, so a caller
 * such as CreateBySceneFragment learns that a room was created.
 */
package com.welrovio.deeptalk.main.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.GlideUtil;

public class BannerDetailsActivity extends MainBaseAcitivity {

    @BindView(R.id.content)
    ImageView content;
    @BindView(R.id.do_createchatroom)
    TextView doCreatechatroom;
    private ChatroomsBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_details);
        ButterKnife.bind(this);
        hideMoreIcon();
        setBackText("关闭");
        if (getIntent() != null) {
            bean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
            com.welrovio.deeptalk.main.talk.mode.Modellist.ModelsBean banner = (com.welrovio.deeptalk.main.talk.mode.Modellist.ModelsBean) getIntent().getSerializableExtra("bannerInfo");
            // The room's info picture is used when a ChatroomsBean extra exists, otherwise the
            // banner's picture, otherwise null. With both extras present, the room's picture wins.
            GlideUtil.loadImageByUrl3(bean != null ? bean.getInfopicurl() : banner != null ? banner.getBpic() : null, content);
        }
    }


    @OnClick(R.id.do_createchatroom)
    public void onViewClicked() {
        Intent intent = new Intent(this, CreateRoomActivity.class);
        // Only the banner extra is forwarded, and the ChatroomsBean is not passed on.
        intent.putExtra("bannerInfo", getIntent().getSerializableExtra("bannerInfo"));
        startActivityForResult(intent, 7895);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling room creation, or any other result, leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 7895) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
