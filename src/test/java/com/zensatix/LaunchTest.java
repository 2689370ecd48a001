package com.zensatix;

import static org.junit.Assert.assertNotNull;

import com.zensatix.activity.MainActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.utility.SharePreferenceSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashAndMainBuild() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SharePreferenceSingleton.getSingletonInstance().setPref(RuntimeEnvironment.getApplication());
        assertNotNull(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
