package uk.co.valrodor.muse.framework.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

import uk.co.valrodor.muse.framework.exceptions.IwSocketException;

/**
 * This class contains utilities for obtaining IP addresses from
 * network interfaces.
 * 
 */
public final class IwNetworkUtils {

	//--------------------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------------------
	/**
	 * The number seven (<code>7</code>).
	 */
	private static final int NUM7 = 7;

	/**
	 * The number six (<code>6</code>).
	 */
	private static final int NUM6 = 6;

	/**
	 * The number five (<code>5</code>).
	 */
	private static final int NUM5 = 5;

	/**
	 * The number four (<code>4</code>).
	 */
	private static final int NUM4 = 4;

	/**
	 * The number three (<code>3</code>).
	 */
	private static final int NUM3 = 3;

	/**
	 * Filter name of a VMNet interface
	 */
	private static final String VMNET_INTERFACE_FILTER_NAME = "vmnet";

	/**
	 * Matches VM network interfaces
	 */
	private static final String VMNET_INTERFACE_PATTERN = "(?i).*"+VMNET_INTERFACE_FILTER_NAME+".*";

	/**
	 * Base value of the rank
	 */
	private static final int RANK_BASE = 10;

	//--------------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------------
	/**
	 * Private constructor to prevent instantiation
	 */
	private IwNetworkUtils() {
	}

	//--------------------------------------------------------------------------------------
	// Public Static Methods
	//--------------------------------------------------------------------------------------
	/**
	 * Returns the IPV4, site-local IP address of the local host, or
	 * in the event where more than one is found, the one that is most suitable
	 * as determined by natural ordering. If no address can be resolved the
	 * loopback address will be returned.
	 * 
	 * @return                         the local site-local IP address
	 */
	public static String getLocalIPAddress() {
		// Addresses come back sorted by rank, so the first one is the most suitable.
		InetAddress [] addrs = getIPv4SiteLocalIPAddresses();
		if(addrs.length > 0) {
			return addrs[0].getHostAddress();
		}
		// Used only when no interface offers a site-local IPv4 address.
		return InetAddress.getLoopbackAddress().getHostAddress();
	}
	
	/**
	 * Returns all of the IPV4 site-local IP addresses available to the local host. Only local
	 * site addresses are returned. Point-to-point interfaces are included, VMNet interfaces
	 * are excluded.
	 * 
	 * @return                         the site-local IP addresses
	 * @throws IwSocketException       if a network interface could not be obtained
	 */
	public static InetAddress [] getIPv4SiteLocalIPAddresses() {
		// Flags in parameter order: site-local, no link-local, no loopback, no VMNet, IPv4, no
		// IPv6, point-to-point included.
		return getIPAddresses(true,false,false,false,true,false,true);
	}

	/**
	 * Get the IP addresses of the local host, filtered by address type, IP version
	 * and interface type. The addresses are sorted with the most suitable one first.
	 * 
	 * @param   sitelocal               return site-local (areas not connected to the 
	 *                                  Internet, e.g. 192.168.0.1) local addresses
	 * @param   linklocal               return link-local (not allowed to leave the subnet, 
	 *                                  e.g. 169.254.?.?) local addresses
	 * @param   loopback                return the localhost address	
	 * @param   vmnet                   include VMNet interfaces in the address result
	 * @param   ipv4                    include IPV4 addresses in the address result	
	 * @param   ipv6                    include IPV6 addresses in the address result	
	 * @param   ppp                     include point-to-point interfaces
	 * @return                          the local host addresses
	 * @throws IwSocketException        if a network interface could not be obtained
	 */
	public static InetAddress [] getIPAddresses(boolean sitelocal, boolean linklocal,
		boolean loopback, boolean vmnet, boolean ipv4, boolean ipv6, boolean ppp) {
		//get all available network interfaces
		Set<IwSortableInetAddress> result = new TreeSet<IwSortableInetAddress>(
			new Comparator<IwSortableInetAddress>() {
				public int compare(IwSortableInetAddress a, IwSortableInetAddress b) {
					int c = a.compareTo(b);
					return c != 0 ? c : a.getAddress().getHostAddress().compareTo(
						b.getAddress().getHostAddress());
				}
			});
		// The set orders by rank, then by address text, so addresses that share a rank are
		// all kept; only the same address seen twice counts as a duplicate.
		try {
			Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
			while(nics.hasMoreElements()) {
				NetworkInterface nic = nics.nextElement();
				// Interfaces are filtered before their addresses are read, so a skipped interface
				// adds nothing.
				if(!ppp && nic.isPointToPoint()) continue;
				// This name test is case-sensitive, while the VMNet ranking in
				// createSortableAddress ignores case.
				if(!vmnet && isVmnetInterface(nic)) continue;
				obtainIPAddressesFromNetworkInterface(result,nic,sitelocal,linklocal,
					loopback,ipv4,ipv6);
			}
		} catch(SocketException ex) {
			// The exception is wrapped unchecked, so callers need no throws clause.
			throw new IwSocketException(ex);
		}
		return toArray(result);
	}
	
	/**
	 * Create an <code>InetSocketAddress</code> using the local IP address
	 * and specified port
	 * 
	 * @param port                  the port number 0 - 65535
	 * @return                      the local host address
	 */
	public static InetSocketAddress createLocalInetAddress(int port) {
		// The host is a literal IP address, so no name lookup happens. A port outside 0 to 65535
		// makes InetSocketAddress throw IllegalArgumentException.
		return new InetSocketAddress(getLocalIPAddress(),port);
	}
	
	/**
	 * Returns <code>true</code> if the specified address matches any of the
	 * specified criteria, otherwise this method is <code>false</code>. This
	 * method provides a mechanism that allows site-local, link-local and
	 * loopback addresses to be either included or excluded.
	 * 
	 * @param addr                       the address to test for a match
	 * @param sitelocal                  match site-local addresses
	 * @param linklocal                  match link-local addresses
	 * @param loopback                   match loopback addresses
	 * @return                           true if the address matches any selected type, otherwise false
	 * @throws IllegalArgumentException   if the specified address is null
	 */
	public static boolean matches(InetAddress addr, boolean sitelocal, boolean linklocal, boolean loopback) {
		if(addr == null) {
			throw new IllegalArgumentException("address cannot be null");
		}
		
		// The flags select any of the three types. With all three false nothing matches, and an
		// address of none of these types never matches.
		if((sitelocal && addr.isSiteLocalAddress()) ||
		   (linklocal && addr.isLinkLocalAddress()) ||
		   (loopback && addr.isLoopbackAddress())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the specified network interface name contains the VMNet filter name,
	 * i.e. the interface is a VMWare virtual network interface card.
	 * 
	 * @param  nic                       the network interface to test
	 * @return                           true if the interface is a VMNet interface
	 */
	public static boolean isVmnetInterface(NetworkInterface nic) {
		return networkInterfaceMatchesName(nic,VMNET_INTERFACE_FILTER_NAME);
	}
	
	/**
	 * Returns true if the specified network interface name contains the filter parameter.
	 * 
	 * @param  nic                       the network interface to test
	 * @param  filterName                the text the interface name must contain
	 * @return                           true if the interface name contains the filter name
	 */
	public static boolean networkInterfaceMatchesName(NetworkInterface nic, String filterName) {
		if(nic == null) {
			throw new IllegalArgumentException("Network interface cannot be null");
		}
		if(filterName == null) {
			throw new IllegalArgumentException("Filter name cannot be null");
		}
		if(filterName.length() == 0) {
			throw new IllegalArgumentException("Filter name must not be an empty string");
		}
		if(nic.getName() == null) {
			throw new IllegalArgumentException("Network interface name cannot be null");
		}
		// Plain substring test, case-sensitive.
		return nic.getName().contains(filterName);
	}

	//--------------------------------------------------------------------------
	// Package Private Methods
	//--------------------------------------------------------------------------
	/**
	 * Convert the set of sorted addresses to an array of InetAddress implementations
	 * while maintaining the sorted order. The method throws an
	 * <code>IllegalArgumentException</code> if the set is null.
	 * 
	 * @param addrs                     the set of sorted addresses to convert
	 * @return                          the address array
	 * @throws IllegalArgumentException  if the set is null
	 */
	static InetAddress[] toArray(Set<IwSortableInetAddress> addrs)
		throws IllegalArgumentException {
		if(addrs == null) {
			throw new IllegalArgumentException("address set cannot be null!");
		}
		// The array is filled in the set's iteration order, lowest rank first.
		InetAddress [] arr = new InetAddress[addrs.size()];
		int i = 0;
		for(IwSortableInetAddress add : addrs) {
			arr[i++] = add.getAddress();
		}
		return arr;
	}

	/**
	 * Create a sortable InetAddress object from a network address. The method calculates
	 * a rank based on the type of the address, virtual, point-to-point, loopback, etc, and
	 * returns an implementation that can be used for natural ordering.
	 * 
	 * @param  nic                        the network interface the address was obtained from
	 * @param  addr                       the address to calculate a rank for
	 * @return                            a sortable InetAddress object
	 * @throws IllegalArgumentException   if the network interface or address is null
	 */
	static IwSortableInetAddress createSortableAddress(NetworkInterface nic, InetAddress addr)
		throws SocketException {
		if(nic == null) {
			throw new IllegalArgumentException("network interface cannot be null!");
		}
		if(addr == null) {
			throw new IllegalArgumentException("network address cannot be null!");
		}
		//create virtual rank to sort on, higher rank means less likely to be chosen
		int rank = 0;

		//rank WLAN addresses below other ones
		if(nic.getName().matches("(?i).*wlan.*")) {
			// Each property adds a distinct power of ten, so a rank reads like a row of 0/1
			// digits. Math.pow returns a double; the compound assignment casts it back to int, and
			// these values are exact.
			rank += Math.pow(RANK_BASE,1);
		}
		
		//returns: true if the interface is the peer of a point to point link.
		if(nic.isPointToPoint()) {
			rank += Math.pow(RANK_BASE,2);
		}
		
		//rank link-local and loopback addresses low
		if(addr.isLinkLocalAddress()) {
			rank += Math.pow(RANK_BASE,NUM3);
		}
		if(addr.isLoopbackAddress()) {
			rank += Math.pow(RANK_BASE,NUM4);
		}
		
		//returns: true if this interface is a virtual interface.
		if(nic.isVirtual()) {
			rank += Math.pow(RANK_BASE,NUM5);
		}
		
		//prefer connected lines
		if(!nic.isUp()) {
			rank += Math.pow(RANK_BASE,NUM6);
		}
		
		//rank VMWare vmnet interfaces lowest
		if(nic.getName().matches(VMNET_INTERFACE_PATTERN)) {
			// 10^7 exceeds the largest sum of the lower terms, 1111110. A VMNet address therefore
			// sorts after every other address, whatever its other properties.
			rank += Math.pow(RANK_BASE,NUM7);
		}
		// Example: a WLAN interface that is down gives 10 + 1000000 = 1000010. The largest
		// possible rank is 11111110.
		return new IwSortableInetAddress(addr,rank);
	}
	
	//--------------------------------------------------------------------------------------
	// Private Static Methods
	//--------------------------------------------------------------------------------------
	/**
	 * Obtain the IP address(es) from the specified network interface. If the <code>sitelocal</code>
	 * flag is set to <code>true</code> local site addresses will be returned, e.g. 192.168.0.1. If the 
	 * <code>linklocal</code> flag is set to <code>true</code> link-local addresses will be returned,
	 * i.e. IP addresses that cannot leave the subnet e.g. 169.254.?.?. If the <code>loopback</code> flag is
	 * set <code>true</code> addresses from the localhost loopback facility are included.
	 * 
	 * @param   addresses                the set to add the sorted addresses to
	 * @param   nic                      the interface to obtain the addresses from
	 * @param   sitelocal                return site-local (areas not connected to the 
	 *                                   Internet, e.g. 192.168.0.1) local addresses
	 * @param   linklocal                return link-local (not allowed to leave the subnet, 
	 *                                   e.g. 169.254.?.?) local addresses
	 * @param   loopback                 return the localhost address	
	 * @param   ipv4                     include IPV4 addresses in the address result	
	 * @param   ipv6                     include IPV6 addresses in the address result
	 */
	private static void obtainIPAddressesFromNetworkInterface(Set<IwSortableInetAddress> addresses,
		NetworkInterface nic, boolean sitelocal, boolean linklocal, boolean loopback,
		boolean ipv4, boolean ipv6) throws SocketException {
		Enumeration<InetAddress> addrs = nic.getInetAddresses();
		while(addrs.hasMoreElements()) {
			InetAddress addr = addrs.nextElement();
			// Each address goes through the branch for its own family. It is added only when that
			// family is enabled and the address is of a selected type.
			if(ipv4 && addr instanceof Inet4Address &&
				matches(addr,sitelocal,linklocal,loopback)) {
				addresses.add(createSortableAddress(nic,addr));
			} else if(ipv6 && addr instanceof Inet6Address &&
				matches(addr,sitelocal,linklocal,loopback)) {
				addresses.add(createSortableAddress(nic,addr));
			}
		}
	}
}
