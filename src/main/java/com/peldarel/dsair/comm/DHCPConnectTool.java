/*
 * Finds a gateway on the local network over UDP broadcast. broadcastToGateway binds a socket to
 * the fixed client port and broadcasts this device's Wi-Fi IPv4 address as text to
 * Configs.BROADCAST_ADDRESS on the server port. It then waits up to three seconds for one reply of
 * the form address,rest and returns it split on commas. Any other reply, a timeout or a socket
 * error gives null. The socket is closed after every call, so each call binds afresh.
 */
package com.peldarel.dsair.comm;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.util.HexUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class DHCPConnectTool {

    private Context ctx = null;

    public DHCPConnectTool(Context ctx) {
        this.ctx = ctx;
    }

    private long timeBegin = 0L;
    /**
     * Fixed local port; if another socket holds it, creating the socket throws and the call
     * returns null.
     */
    private static final int UDP_CLIENT_PORT = 8112;
    private static final int UDP_SERVER_PORT = 8111;
    private DatagramSocket sendSocket = null;
    private String ipReg = "^\\d+\\.\\d+\\.\\d+\\.\\d+,.+$";


    private boolean isBegin = false;

    public String[] broadcastToGateway(){
        if(isBegin == false) {
            isBegin = true;
            // Set on the first call only; later calls keep the first start time.
            timeBegin = SystemClock.elapsedRealtime();
        }

        try {
            if(sendSocket == null) {
                sendSocket = new DatagramSocket(UDP_CLIENT_PORT);
            }
            InetAddress serverAddress = InetAddress.getByName(Configs.BROADCAST_ADDRESS);
            // InetAddress.toString gives host/address with an empty host here, so removing the
            // slash leaves the dotted address alone as payload.
            sendSocket.setBroadcast(true);
            // 发送的数据
            byte[] data = getLocalIpAddress().toString().replace("/", "").getBytes();
            //建立即将发送的数据包
            final DatagramPacket packetSend = new DatagramPacket(data, data.length, serverAddress, UDP_SERVER_PORT);
            Log.i("DatagramPacket", HexUtil.bytesToHexString(packetSend.getData()));
            //发送数据
            sendSocket.send(packetSend);

            //建立即将接受数据的空包
            byte[] message = new byte[1024];
            final DatagramPacket packetReceive = new DatagramPacket(message, message.length);
            sendSocket.setSoTimeout(3000);
            sendSocket.receive(packetReceive);
            // Only the received bytes are decoded, and padding whitespace is trimmed before
            // matching.
            String text = new String(packetReceive.getData(), packetReceive.getOffset(), packetReceive.getLength()).trim();
            if(text.matches(ipReg)){
                // Further commas after the address add more elements, so callers get at least two.
                return text.split(",");
            }else {
                return null;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
           closeSocket();
        }
    }

    /**
     * 获取本机ip
     */
    private InetAddress getLocalIpAddress() throws UnknownHostException {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // getIpAddress holds the first octet in the low byte, so it is unpacked low to high; e.g.
        // 0x0A01A8C0 gives 192.168.1.10. Masking with 0xff makes the sign of the top byte
        // harmless.
        String ipFormat = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        return InetAddress.getByName(ipFormat);
    }

    private void closeSocket(){
        // Nulling the field makes the next broadcast bind a new socket.
        if(sendSocket != null && sendSocket.isClosed() == false){
            sendSocket.close();
            sendSocket = null;
        }
    }
} // end of class DHCPConnectTool
