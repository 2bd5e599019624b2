package com.gmail.ttea.studio.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void showsVersionAndDeviceAgainAfterRecreation() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().recreate().get();

        assertEquals(activity.getString(R.string.info_app_version, "1.0"),
                ((TextView) activity.findViewById(R.id.tv_info_app_version)).getText().toString());
        String device = ((TextView) activity.findViewById(R.id.tv_info_device_desc)).getText().toString();
        assertTrue(device, device.contains("\nModel: " + Build.MODEL + "\n"));
    }

    @Test
    public void bottomBarOpensHomeAndInfo() {
        InfoActivity activity = Robolectric.setupActivity(InfoActivity.class);
        BottomNavigationView bar = activity.findViewById(R.id.bottomNavViewBar);

        bar.setSelectedItemId(R.id.nav_home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        bar.setSelectedItemId(R.id.nav_info);
        assertEquals(InfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
