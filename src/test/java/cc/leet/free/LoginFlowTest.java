package cc.leet.free;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class LoginFlowTest extends AppTestBase {

    @Test
    public void knownDeviceReachesHomeWithFiveTabs() {
        knownDevice();
        launch();
        home();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(" \nHelp ", tabs.getTabAt(4).getText().toString());
    }
}
