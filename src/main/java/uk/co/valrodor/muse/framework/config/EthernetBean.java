/*
 * Immutable, serializable settings for one network interface: a DHCP flag plus address, subnet
 * mask, default gateway and DNS servers as strings. DHCP beans built by the Linux configurator
 * carry empty strings instead of nulls, and toString gives a one-line form used in logs.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.Serializable;

public class EthernetBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private final boolean mIsDhcp;
	private final String mIpAddress;
	private final String mSubnet;
	private final String mDefaultGateway;
	/**
	 * May hold several servers separated by whitespace; the Linux configurator splits and
	 * validates each one.
	 */
	private final String mDns;
	
	public EthernetBean(boolean isDhcp, String ipAddress, String subnet, String defaultGateway, String dns){		
		mIsDhcp = isDhcp;
		mIpAddress = ipAddress;
		mSubnet = subnet;
		mDefaultGateway = defaultGateway;
		mDns = dns;
	}

	public String getIpAddress() {
		return mIpAddress;
	}

	public String getSubnet() {
		return mSubnet;
	}

	public String getDefaultGateway() {
		return mDefaultGateway;
	}

	public String getDns() {
		return mDns;
	}

	public boolean isDhcp() {
		return mIsDhcp;
	}
	
	@Override
	public String toString(){
		return "[DHCP:" + isDhcp() + 
				", IP:" + getIpAddress() + 
				", Subnet:" + getSubnet() + 
				", DefaultGateway:" + getDefaultGateway() +
				", DNS:" + getDns() + "]";
	}


}
