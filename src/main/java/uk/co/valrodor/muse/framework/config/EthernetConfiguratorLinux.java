package uk.co.valrodor.muse.framework.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.utils.IwProcessUtils;

public class EthernetConfiguratorLinux implements EthernetConfigurator {

    private static final Logger LOGGER = LoggerFactory.getLogger(EthernetConfiguratorLinux.class);

    private static final String CHARSET_NAME = "UTF-8";
    private static final Charset CHARSET = Charset.forName(CHARSET_NAME);
    private static final String MAIN_CONFIG_CONTENTS
            = "auto lo\n"
            + "iface lo inet loopback\n"
            + "source /etc/network/interfaces.d/*.cfg";
    /**
     * %n writes the platform line separator, which is a newline on Linux.
     */
    private static final String CONFIG_CONTENTS_DHCP
            = "auto %s%n"
            + "iface %s inet dhcp%n%n";
    /**
     * The fifth %s is either empty or a complete "gateway x" line, so without a gateway the stanza
     * has no gateway line at all.
     */
    private static final String CONFIG_CONTENTS_STATIC
            = "auto %s%n"
            + "iface %s inet static%n"
            + "address %s%n"
            + "netmask %s%n"
            + "%s"
            + "dns-nameservers %s%n%n";

    /**
     * Adds the subnet route, an optional default route and rules for traffic from and to the
     * interface's own address, all in table lan2. It has no plain gateway line, so a secondary
     * gateway appears only as a lan2 route. Rules for the DNS servers are appended by
     * writeStaticSettings.
     */
    private static final String CONFIG_CONTENTS_SECONDARY_STATIC
            = "auto %s%n"
            + "iface %s inet static%n"
            + "address %s%n"
            + "netmask %s%n"
            + "dns-nameservers %s%n%n"
            + "post-up ip route add %s dev %s table lan2%n"
            + "%s"
            + "post-up ip rule add from %s table lan2%n"
            + "post-up ip rule add to %s table lan2%n";

    private static final InetAddressValidator VALIDATOR = InetAddressValidator.getInstance();

    private final String mInterfaceName;
    private final String mMainFilePath;
    private final String mFilePath;

    public EthernetConfiguratorLinux(String mainFilePath, String configFilePath, String interfaceName) {
        mFilePath = configFilePath;
        mMainFilePath = mainFilePath;
        mInterfaceName = interfaceName;
    }

    @Override
    public EthernetBean getNetworkConfig() throws ConfigException {
        try {
            EthernetBean bean = parseConfileFile(mFilePath, mInterfaceName);
            return bean;
        } catch (FileNotFoundException ex) {
            LOGGER.info("Interface file not found", ex);
        }
        return null;
    }

    @Override
    public synchronized void setNetworkConfig(EthernetBean settings, boolean isSecondary) throws ConfigException {
        try {
            // The lan2 flush runs before the null check, so clearing a secondary interface also
            // removes its routes and rules.
            if (isSecondary) {
                clearSecondaryRoutesAndRules();
            }
            // Null deletes the stanza and brings the interface down, then returns without writing
            // the main file or running ifup.
            if (settings == null) {
                clearSettings();
                ifDown(mInterfaceName);
                return;
            }

            if (settings.isDhcp()) {
                writeDhcpSettings(mInterfaceName);
            } else {
                checkIpAddresses(settings);
                writeStaticSettings(mInterfaceName, settings, isSecondary);

            }
            if (!isSecondary) {
                writeMainNetworkSettings();
            }
        } catch (IOException ioe) {
            // A write failure throws before the restart, so the interface keeps running on its
            // previous settings.
            throw new ConfigException(ioe, ConfigErrorStatus.FS_IO_WRITE);
        }
        // Down, flush and then up, so the interface comes back using only the file just written.
        ifDown(mInterfaceName);
        IwProcessUtils.executeSystemCommand("sudo /sbin/ifup " + mInterfaceName, 6000, ConfigErrorStatus.RESTART_NETWORKING, true, false);

        LOGGER.info("Set network settings: " + settings.toString());

    }

    private void ifDown(String iface) throws ConfigException {
        IwProcessUtils.executeSystemCommand("sudo /sbin/ifdown " + iface, 6000, ConfigErrorStatus.RESTART_NETWORKING, true, true);
        // The flush removes any address still assigned, so an address from the old configuration
        // does not stay on the interface.
        IwProcessUtils.executeSystemCommand("sudo /sbin/ip addr flush dev " + iface, 6000, ConfigErrorStatus.RESTART_NETWORKING, true, true);
    }

    private void writeStaticSettings(String iface, EthernetBean settings, boolean isSecondary) throws IOException {
        String contents;
        if (isSecondary) {
            SubnetUtils info = new SubnetUtils(settings.getIpAddress(), settings.getSubnet());
            String addressCidr
                    = info.getInfo().getNetworkAddress()
                    + info.getInfo().getCidrSignature().substring(info.getInfo().getCidrSignature().indexOf('/'));
            String slash32 = "/32";
            StringBuilder contentBuilder = new StringBuilder(512);
            contentBuilder.append(String.format(Locale.ENGLISH, CONFIG_CONTENTS_SECONDARY_STATIC,
                    iface, iface, settings.getIpAddress(), settings.getSubnet(), settings.getDns(),
                    addressCidr, iface, settings.getDefaultGateway().isEmpty() ? ""
                            : String.format(Locale.ENGLISH, "post-up ip route add default via %s dev %s table lan2%n",
                                    settings.getDefaultGateway(), iface),
                    settings.getIpAddress() + slash32,
                    settings.getIpAddress() + slash32));
            String[] dns = settings.getDns().split("\\s+");
            for (String dnsServer : dns) {
                contentBuilder.append("post-up ip rule add to ").append(dnsServer).append("/32 table lan2\n");
            }
            contents = contentBuilder.toString();
        } else {
            contents
                    = String.format(Locale.ENGLISH, CONFIG_CONTENTS_STATIC,
                            iface, iface,
                            settings.getIpAddress(), settings.getSubnet(),
                            settings.getDefaultGateway().isEmpty() ? ""
                                    : String.format(Locale.ENGLISH, "gateway %s%n", settings.getDefaultGateway()),
                            settings.getDns()
                    );
        }
        // Files.write with no options creates or truncates, so the whole stanza file is replaced.
        Files.write(Paths.get(mFilePath), contents.getBytes(CHARSET));
    }

    private void writeDhcpSettings(String iface) throws IOException {
        String contents = String.format(Locale.ENGLISH, CONFIG_CONTENTS_DHCP, iface, iface);
        Files.write(Paths.get(mFilePath), contents.getBytes(CHARSET));
    }

    private void clearSecondaryRoutesAndRules() throws ConfigException {
        IwProcessUtils.executeSystemCommand("sudo ip route flush table lan2", 6000, ConfigErrorStatus.RESTART_NETWORKING, true, true);
        // Lists the rules, keeps the priority number of each line ending in lan2 and deletes those
        // rules by priority; xargs -r skips the delete when nothing matched.
        IwProcessUtils.executeSystemCommand("ip rule show | awk 'BEGIN{FS=\":\"}/^[0-9]+:.+\\s+lan2\\s*$/{print $1}' | xargs -r -L1 sudo ip rule delete priority", 6000, ConfigErrorStatus.RESTART_NETWORKING, true, true);
    }

    private void writeMainNetworkSettings() throws IOException {
        Files.write(Paths.get(mMainFilePath), MAIN_CONFIG_CONTENTS.getBytes(CHARSET));
    }

    /**
     * A missing file is only logged, so clearing settings that are already gone still brings the
     * interface down.
     */
    private void clearSettings() {
        try {
            Files.delete(Paths.get(mFilePath));
        } catch (IOException ex) {
            LOGGER.info("Could not clear settings " + ex.getMessage());
        }
    }

    /**
     * The gateway may be empty, but every DNS entry must be valid IPv4. An empty DNS string splits
     * into a single empty token and is rejected.
     */
    private void checkIpAddresses(EthernetBean settings) throws ConfigException {

        if (!VALIDATOR.isValidInet4Address(settings.getIpAddress())) {
            throw new ConfigException(ConfigErrorStatus.INVALID_IP_ADDRESS);
        }
        if (!VALIDATOR.isValidInet4Address(settings.getSubnet())) {
            throw new ConfigException(ConfigErrorStatus.INVALID_IP_ADDRESS);
        }
        if (!settings.getDefaultGateway().isEmpty() && !VALIDATOR.isValidInet4Address(settings.getDefaultGateway())) {
            throw new ConfigException(ConfigErrorStatus.INVALID_IP_ADDRESS);
        }
        String[] dnsArray = settings.getDns().split("\\s+");
        for (String dns : dnsArray) {
            if (!VALIDATOR.isValidInet4Address(dns)) {
                throw new ConfigException(ConfigErrorStatus.INVALID_IP_ADDRESS);
            }
        }
    }

    /**
     * The first line matching "iface <iface> ..." decides the result: containing dhcp gives a DHCP
     * bean, containing static reads the following lines. With no matching line, or neither word on
     * it, STATUS_READ is thrown. A missing file surfaces as FileNotFoundException, which
     * getNetworkConfig turns into null.
     */
    private EthernetBean parseConfileFile(String path, String iface) throws FileNotFoundException, ConfigException {

        // The lines we are looking for look like:
        //
        //iface wlan0 inet dhcp
        //iface eth0 inet static
        File config = new File(path);
        Scanner input = new Scanner(config, "UTF-8");

        EthernetBean bean = null;

        while (input.hasNext()) {
            String s = input.nextLine().trim();
            if (s.matches("iface\\s+" + iface + "\\s+.+")) {
                if (s.contains("dhcp")) {
                    bean = getDhcpBean();
                    break;
                } else if (s.contains("static")) {
                    bean = processStatic(input);
                    break;
                }
            }

        }
        input.close();
        if (bean == null) {
            throw new ConfigException(ConfigErrorStatus.STATUS_READ);
        }
        return bean;
    }

    /**
     * Reads settings until the next line containing "iface" or the end of the file. A secondary
     * default route from a post-up line is stored as the gateway, so secondary stanzas read back
     * the gateway they were written with. Keys that are never seen stay as empty strings.
     */
    private EthernetBean processStatic(Scanner input) {
        String address = "";
        String dns = "";
        String gateway = "";
        String subnetmask = "";
        Pattern secondaryGatewayPattern = Pattern.compile("post-up ip route add default via ([^\\s]*).*");
        Matcher m;
        final int maxTokens = 2;
        while (input.hasNext()) {
            String setting = input.nextLine().trim();
            if (setting.contains("iface")) {
                break;
            }
            m = secondaryGatewayPattern.matcher(setting);
            if (m.matches()) {
                gateway = m.group(1);
                continue;
            }
            // Splits on single whitespace characters, so "address  x" with two spaces gives an
            // empty second token; the files this class writes use single spaces.
            String[] tokens = setting.split("\\s");
            if (tokens.length < maxTokens) {
                continue;
            }
            if ("address".equals(tokens[0])) {
                address = tokens[1];
            }
            if ("dns-nameservers".equals(tokens[0])) {
                dns = extractDns(tokens);
            }
            if ("netmask".equals(tokens[0])) {
                subnetmask = tokens[1];
            }
            if ("gateway".equals(tokens[0])) {
                gateway = tokens[1];
            }

        }

        return new EthernetBean(false, address, subnetmask, gateway, dns);

    }

    /**
     * Joins every token after the keyword with single spaces, for example "dns-nameservers a b"
     * becomes "a b".
     */
    private String extractDns(String[] line) {
        StringBuilder builder = new StringBuilder(32);
        for (int i = 1; i < line.length; i++) {
            builder.append(line[i]);
            if (i < line.length - 1) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    private EthernetBean getDhcpBean() {

        return new EthernetBean(true, "", "", "", "");
    }

}
