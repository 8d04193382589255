/*
 * Boots the application under Robolectric and checks that MyApplication's static accessor returns
 * the very instance Robolectric created, with a context and an upload manager already set.
 */
package com.live.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.live.live.commom.constant.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsSdks() {
        // assertSame, not assertEquals, so a second application instance would fail the test.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getApplication());
        assertNotNull(MyApplication.getmContext());
        assertNotNull(MyApplication.getApplication().getUpLoadManager());
    }
}
