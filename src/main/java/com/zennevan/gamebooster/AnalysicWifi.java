/*
 * Shows details of the current network connection as label/value rows. onCreate loads the language
 * JSON and wires the back arrow. It fills the list only when A_Common.isConnection_wifi is true,
 * that is, on Wi-Fi or any non-cellular connection. _Load_Info_Wifi reads WifiManager's connection
 * and DHCP info into twelve Item_ListView_Analysic_Wifi rows, and Adapter_Analysis_Wifi draws
 * them. The MAC row comes from the wlan0 network interface through getMacAddr, not from WifiInfo.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.Language.Lang_common;
import com.zennevan.gamebooster.Language.Language_Manager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AnalysicWifi extends AppCompatActivity {
    Lang_common lang = new Lang_common();
    /**
     * Set in onCreate from Language_Manager and read by _getValue.
     */
    JSONObject jsonObject;

    /**
     * Looks up a translated string by key. It returns an empty string when the key is missing or
     * the JSON failed to load, because any exception, including a null jsonObject, is swallowed.
     */
    private String _getValue(String _s){
        String _st ="";
        try {
            _st = jsonObject.getString(_s);
        }catch (Exception ex){

        }
        return _st;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysic_wifi);
        Language_Manager language_manager = new Language_Manager(AnalysicWifi.this);
        jsonObject= language_manager.loadLanguageJson();

        findViewById(R.id.imageView12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysicWifi.this.onBackPressed();
            }
        });



        // With no Wi-Fi the list view gets no adapter and stays empty.
        if(A_Common.isConnection_wifi(getApplicationContext())) {
            _Load_Info_Wifi();
        }



    }

    private void _Load_Info_Wifi(){
        WifiManager mainWifi;
        mainWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo _wifiInfo = mainWifi.getConnectionInfo();
        final String _name =_wifiInfo.getSSID();
        // getLinkSpeed reports Mbps; it is turned into text by concatenation.
        final String _speed = _wifiInfo.getLinkSpeed()+"";
        final String _MAC = _wifiInfo.getMacAddress();
        final String _BSSID = _wifiInfo.getBSSID();
        // formatIpAddress turns the packed int address into dotted-quad text.
        final String _IPAddress = Formatter.formatIpAddress(_wifiInfo.getIpAddress());
        // RSSI is signal strength in dBm, usually a negative number.
        final String _Rssi = _wifiInfo.getRssi()+"";
        // The "IP" row shows the DHCP server address. The device's own DHCP address, in _dhcpIP,
        // goes under "IP Address".
        final String _IP = Formatter.formatIpAddress(mainWifi.getDhcpInfo().serverAddress);
        final String _DNS1 = Formatter.formatIpAddress(mainWifi.getDhcpInfo().dns1);
        final String _DNS2 = Formatter.formatIpAddress(mainWifi.getDhcpInfo().dns2);
        final String _Gateway = Formatter.formatIpAddress(mainWifi.getDhcpInfo().gateway);
        final String _dhcpIP = Formatter.formatIpAddress(mainWifi.getDhcpInfo().ipAddress);
        final String _leaseTime = String.valueOf(mainWifi.getDhcpInfo().leaseDuration);
        final String _subtnet = Formatter.formatIpAddress(mainWifi.getDhcpInfo().netmask);

        ArrayList<Item_ListView_Analysic_Wifi> _list = new ArrayList<>();
        if(_list.size()>0) {
            _list.clear();
        }

        _list.add(new Item_ListView_Analysic_Wifi("Name",_name));
        _list.add(new Item_ListView_Analysic_Wifi("Speed",_speed));
        // The MAC value comes from getMacAddr, which reads the wlan0 interface.
        _list.add(new Item_ListView_Analysic_Wifi("MAC",getMacAddr()));
        _list.add(new Item_ListView_Analysic_Wifi("BSSID",_BSSID));
        _list.add(new Item_ListView_Analysic_Wifi("Rssi",_Rssi));
        _list.add(new Item_ListView_Analysic_Wifi("IP",_IP));
        _list.add(new Item_ListView_Analysic_Wifi("IP Address",_dhcpIP));
        _list.add(new Item_ListView_Analysic_Wifi("DNS1",_DNS1));
        _list.add(new Item_ListView_Analysic_Wifi("DNS2",_DNS2));
        _list.add(new Item_ListView_Analysic_Wifi("Gateway",_Gateway));
        _list.add(new Item_ListView_Analysic_Wifi("Lease time",_leaseTime));
        _list.add(new Item_ListView_Analysic_Wifi("Subnet mask",_subtnet));


        final ArrayAdapter<Item_ListView_Analysic_Wifi> _adapter = new ArrayAdapter< Item_ListView_Analysic_Wifi>(AnalysicWifi.this, android.R.layout.activity_list_item,_list);
        final ListView listview =findViewById(R.id.listview_info_wifi);
        listview.setAdapter(_adapter);
        _adapter.notifyDataSetChanged();
         if(_list.size()>0){
             // This replaces the ArrayAdapter set just above. The list always holds twelve items
             // at this point, so this adapter is the one displayed, putting each item's title and
             // data into its two TextViews.
             Adapter_Analysis_Wifi adapter_analysis_wifi = new Adapter_Analysis_Wifi(AnalysicWifi.this,_list);
             listview.setAdapter(adapter_analysis_wifi);

         }

    }






    /**
     * Scans the network interfaces for one named wlan0, ignoring case, and formats its hardware
     * address as colon-separated hex. It returns an empty string when no such interface exists,
     * when it has no hardware address, or when the enumeration throws.
     */
    public static String getMacAddr() {
        String macSerial = "";
        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for(NetworkInterface intf: all){
                if(!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // The mask gives an unsigned value, but hex digits are not zero-padded: bytes
                    // 0x0A and 0xFF give "a:ff", not "0a:ff".
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Drops the trailing colon; the length is zero only for an empty address.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                macSerial= res1.toString();
                // Stops at the first wlan0 match.
                break;
            }

        } catch (Exception ex) {

        }
        return macSerial;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
