package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.about.ContactUsActivity;


import org.junit.Test;



public class AboutTest extends MeTest {

    @Test
    public void contactUsShowsTheStandInsText() {
        login();
        ContactUsActivity a = start(ContactUsActivity.class);
        TextView text = a.findViewById(R.id.textTv);
        idleUntil(() -> text.getText().toString().startsWith("客服电话"));
        assertEquals(server.state.seed.getAsJsonObject("about").get("2").getAsString(), text.getText().toString());
    }

}
