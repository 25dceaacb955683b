package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.info.EditPersonalInfoActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oilserver.PersonalHandlers;
import oilserver.State;

public class PersonalInfoTest extends MeTest {

    @Test
    public void nicknameIsCheckedAndStored() {
        State.User u = login();
        EditPersonalInfoActivity a = start(EditPersonalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditPersonalInfoActivity.class).putExtra("name", "未设置"));
        type(a, R.id.nickNameEt, "   ");
        click(a, "保存");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.nickNameEt, "一二三四五六七八九十一");
        click(a, "保存");
        assertEquals("昵称不能超过10位字符", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.nickNameEt, "加油达人");
        click(a, "保存");
        idleUntil(a::isFinishing);
        assertEquals("加油达人", PersonalHandlers.me(u).nickName);
        assertEquals("加油达人", SpManager.getInstance().getUserPreferences().getNickName());
    }
}
