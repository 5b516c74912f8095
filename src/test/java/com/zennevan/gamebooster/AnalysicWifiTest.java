/*
 * A Robolectric test that fakes a connected Wi-Fi network, its connection info and its DHCP data
 * through shadows. It then starts AnalysicWifi and checks, in order, the twelve label and value
 * rows that the activity's list adapter produces.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysicWifiTest {

    /**
     * Packs four octets with a in the lowest byte, the order DhcpInfo uses. For example,
     * ip(192,168,1,1) is 0x0101A8C0 and reads back as 192.168.1.1.
     */
    private static int ip(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    @Test
    public void listsTheTwelveRowsOfTheConnection() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi network with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:11:22:33:44:55");
        shadowOf(info).setRssi(-55);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = ip(192, 168, 1, 1);
        dhcp.ipAddress = ip(192, 168, 1, 23);
        dhcp.dns1 = ip(8, 8, 8, 8);
        dhcp.dns2 = ip(1, 1, 1, 1);
        dhcp.gateway = ip(192, 168, 1, 254);
        dhcp.leaseDuration = 86400;
        dhcp.netmask = ip(255, 255, 255, 0);
        shadowOf(wm).setDhcpInfo(dhcp);

        // Drives the activity through its lifecycle until it is visible; idling the main looper
        // then runs any posted work before the views are read.
        AnalysicWifi a = Robolectric.buildActivity(AnalysicWifi.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.listview_info_wifi);
        assertTrue(list.isShown() && a.findViewById(R.id.imageView12).isShown());
        // The Name row expects the SSID wrapped in double quotes. The MAC row is compared with
        // whatever getMacAddr returns, so it holds on any host. IP is the DHCP server address, and
        // IP Address is the device's own address.
        String[][] rows = {{"Name", "\"HomeNet\""}, {"Speed", "72"}, {"MAC", AnalysicWifi.getMacAddr()},
                {"BSSID", "02:11:22:33:44:55"}, {"Rssi", "-55"}, {"IP", "192.168.1.1"}, {"IP Address", "192.168.1.23"},
                {"DNS1", "8.8.8.8"}, {"DNS2", "1.1.1.1"}, {"Gateway", "192.168.1.254"}, {"Lease time", "86400"},
                {"Subnet mask", "255.255.255.0"}};
        // Exactly twelve rows, so adding or dropping a row fails this test.
        assertEquals(12, list.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            // A null convertView makes the adapter inflate a fresh row for each index, so the
            // check does not depend on which rows the list has laid out.
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.textView30)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.textView31)).getText().toString());
        }
    }
}
