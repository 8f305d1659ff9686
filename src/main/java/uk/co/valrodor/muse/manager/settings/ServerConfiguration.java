/*
 * Holds a server's display name, IP address literal and port, with defaults taken from the
 * loopback address and port 43000. Every constructor and setter goes through a private check
 * method. The name and the address must be non-null, and the address must parse as an IP literal;
 * otherwise IllegalArgumentException is thrown and the old value stays. The port is stored without
 * a range check.
 */
package uk.co.valrodor.muse.manager.settings;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;

public class ServerConfiguration {

   private static final String DEFAULT_NAME = InetAddress.getLoopbackAddress().getHostName();
   private static final String DEFAULT_IP = InetAddress.getLoopbackAddress().getHostAddress();
   private static final int DEFAULT_PORT = 43000;

   /**
    * Declared after the defaults so they are already set when this instance is built; placed
    * earlier, DEFAULT_NAME would still be null and class initialisation would fail.
    */
   public static final ServerConfiguration LOCALHOST_CONFIG = new ServerConfiguration();

   private String mName;

   private String mIpAddress;

   private int mPort;

   public ServerConfiguration() {
      setCheckName(DEFAULT_NAME);
      setCheckIpAddress(DEFAULT_IP);
      setCheckPort(DEFAULT_PORT);
   }

   public ServerConfiguration(String name) {
      setCheckName(name);
      setCheckIpAddress(DEFAULT_IP);
      setCheckPort(DEFAULT_PORT);
   }

   public ServerConfiguration(String name, String ipAddress) {
      setCheckName(name);
      setCheckIpAddress(ipAddress);
      setCheckPort(DEFAULT_PORT);
   }

   public ServerConfiguration(String name, String ipAddress, int port) {
      setCheckName(name);
      setCheckIpAddress(ipAddress);
      setCheckPort(port);
   }

   public String getName() {
      return mName;
   }

   public void setName(String name) {
      setCheckName(name);
   }

   public String getIpAddress() {
      return mIpAddress;
   }

   public void setIpAddress(String ipAddress) {
      setCheckIpAddress(ipAddress);
   }

   public int getPort() {
      return mPort;
   }

   public void setPort(int port) {
      setCheckPort(port);
   }

   private void setCheckName(String name) {
      if (name == null) {
         throw new IllegalArgumentException("server name cannot be null");
      }
      mName = name;
   }

   private void setCheckIpAddress(String ipAddress) {
      if (ipAddress == null) {
         throw new IllegalArgumentException("ip address name cannot be null");
      }
      // throws if ip address is not valid
      InetAddresses.forString(ipAddress);
      mIpAddress = ipAddress;
   }

   private void setCheckPort(int port) {
      mPort = port;
   }

   @Override
   public String toString() {
      // Only the name is returned; toDebugString gives all three fields.
      return mName;
   }

   public String toDebugString() {
      return "ServerConfiguration{" +
            "name=" + mName +
            ", ipAddress=" + mIpAddress +
            ", port=" + mPort +
            '}';
   }
}
