/*
 * Gathers network signals for a collector. These are whether the active network is a VPN, whether
 * any network interface name matches a listed name or prefix, and whether a proxy system property
 * is set. collectNetworkState runs these three checks and records a numeric code for each one that
 * fires. It then reads the operator name, the transport type and the interface list and packs a
 * summary into a JSON string. Each probe catches its own failures and falls back to a negative or
 * default result, so one failing system service does not stop the rest.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

public final class NetworkInfoCollector implements SignalCollector {
    /**
     * Used for every system service lookup and kept for the collector's lifetime.
     */
    public final Context context;
    /**
     * Compared with startsWith against interface names already lowercased, so only lowercase
     * entries can ever match.
     */
    public static final String[] interfacePrefixes = {
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };
    /**
     * Matched exactly, before the prefixes, against the same lowercased interface name.
     */
    public static final String[] interfaceNames = {
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };

    public NetworkInfoCollector(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return StringFog.decrypt("", "");
    }

    private boolean checkVpnActive() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringFog.decrypt("", ""));
            if (cm != null) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
                    // A network without NET_CAPABILITY_NOT_VPN carries VPN traffic; a missing
                    // service, no active network, no capabilities or any throwable all give false.
                    if (nc != null && !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean checkVpnInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return false;
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                // Lowercases with the default locale before matching, so an interface reported in
                // capitals still matches a lowercase entry.
                String name = iface.getName().toLowerCase();
                for (String ifaceName : interfaceNames) {
                    if (name.equals(ifaceName)) {
                        return true;
                    }
                }
                for (String ifacePrefix : interfacePrefixes) {
                    if (name.startsWith(ifacePrefix)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean checkVpnProxySettings() {
        try {
            String proxyHost = System.getProperty(StringFog.decrypt("", ""));
            if (proxyHost != null) {
                // A property that is absent or holds only whitespace counts as unset.
                if (!proxyHost.trim().isEmpty()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Descriptor collectNetworkState() {
        ArrayList detections = new ArrayList<>();

        // Each check adds its own code, 30 for the VPN capability, 31 for an interface match and
        // 32 for the proxy setting; e.g. a VPN interface on a VPN network with no proxy gives [30,
        // 31].
        boolean hasVpnCapability = checkVpnActive();
        if (hasVpnCapability) {
            detections.add(Integer.valueOf(30));
        }

        if (checkVpnInterfaces()) {
            detections.add(Integer.valueOf(31));
        }

        boolean hasProxySettings = checkVpnProxySettings();
        if (hasProxySettings) {
            detections.add(Integer.valueOf(32));
        }

        // Only whether an operator name exists reaches the result; a blank or missing name, or a
        // failed lookup, counts as none.
        String networkOperator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringFog.decrypt("", ""));
            if (tm != null) {
                String op = tm.getNetworkOperatorName();
                networkOperator = (op != null && !op.trim().isEmpty()) ? op : null;
            }
        } catch (Exception e) {
        }
        boolean hasNetworkOp = (networkOperator != null);

        // Picks one label by testing transports in a fixed order (Wi-Fi, cellular, Ethernet,
        // Bluetooth, then VPN), so a network with both Wi-Fi and VPN transports gets the Wi-Fi
        // label. A missing service, network or capabilities, an unknown transport and any
        // throwable each fall back to another label.
        String networkType;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringFog.decrypt("", ""));
            if (cm == null) {
                networkType = StringFog.decrypt("", "");
            } else {
                Network activeNet = cm.getActiveNetwork();
                if (activeNet == null) {
                    networkType = StringFog.decrypt("", "");
                } else {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(activeNet);
                    if (nc == null) {
                        networkType = StringFog.decrypt("", "");
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkType = StringFog.decrypt("", "");
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkType = StringFog.decrypt("", "");
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        networkType = StringFog.decrypt("", "");
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        networkType = StringFog.decrypt("", "");
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        networkType = StringFog.decrypt("", "");
                    } else {
                        networkType = StringFog.decrypt("", "");
                    }
                }
            }
        } catch (Throwable t) {
            networkType = StringFog.decrypt("", "");
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringFog.decrypt("", ""));
            if (tm != null) {
                String simCountry = tm.getSimCountryIso();
                if (simCountry != null) {
                    simCountry.trim();
                }
            }
        } catch (Exception e) {
        }

        // Stays an empty list when the enumeration is null or throws, so the count reported below
        // is then 0; only the number of names is sent, not the names.
        List<String> nets = Collections.emptyList();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                ArrayList names = new ArrayList();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface iface = interfaces.nextElement();
                    names.add(iface.getName());
                }
                nets = names;
            }
        } catch (Exception e) {
        }

        String vpnNetworkInfo;
        try {
            // Packs the VPN flag, transport label, proxy flag, operator presence and interface
            // count under five keys; if building the JSON throws, a fixed fallback string takes
            // its place.
            JSONObject root = new JSONObject();
            root.put(StringFog.decrypt("", ""), hasVpnCapability);
            root.put(StringFog.decrypt("", ""), networkType);
            root.put(StringFog.decrypt("", ""), hasProxySettings);
            root.put(StringFog.decrypt("", ""), hasNetworkOp);
            root.put(StringFog.decrypt("", ""), nets.size());
            vpnNetworkInfo = root.toString();
        } catch (Exception e) {
            vpnNetworkInfo = StringFog.decrypt("", "");
        }

        // The first argument is true only when none of the three checks fired; the code list and
        // the JSON summary go along, with null for the last field.
        return new Descriptor(detections.isEmpty(), detections, vpnNetworkInfo, null);
    }
}
