package com.adobe.pms.security;

import com.google.common.net.InetAddresses;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.function.Predicate;

/**
 * Network-address {@code InetAddress} helpers.
 *
 * <p>Two distinct predicates live here:
 *
 * <ul>
 *   <li>{@link #isUnsafeExternalDestination(InetAddress)} is the stricter variant: it rejects
 *       the unspecified, loopback, link-local and multicast addresses.
 *   <li>{@link #isUnsafeLocalRelayDestination(InetAddress)} is the looser variant: loopback,
 *       private networks and the rest of {@code 169.254/16} are allowed. Only the unspecified
 *       address, the cloud instance-metadata address {@code 169.254.169.254} and multicast
 *       addresses are rejected.
 * </ul>
 *
 * <p>Both predicates also check the IPv4 address embedded in an IPv4-compatible IPv6 address
 * via {@link #extractEmbeddedIpv4(InetAddress)}, so a blocked IPv4 literal can't be smuggled
 * in through that IPv6 form.
 */
public final class NetworkUtil {

    /**
     * Compared as text with getHostAddress(), so only this IPv4 form matches directly. The
     * IPv4-compatible IPv6 form is caught through the embedded-address check.
     */
    private static final String CLOUD_METADATA_ADDRESS = "169.254.169.254";

    private NetworkUtil() {
    }

    /**
     * True when the address is null, the unspecified address, loopback, link-local or
     * multicast, in either its own or its embedded IPv4 form.
     */
    public static boolean isUnsafeExternalDestination(InetAddress address) {
        // A null address counts as unsafe, so a failed resolution is rejected rather than passed
        // on.
        if (address == null) {
            return true;
        }
        return matchesEitherForm(address, a -> a.isAnyLocalAddress()
                || a.isLoopbackAddress()
                || a.isLinkLocalAddress()
                || a.isMulticastAddress());
    }

    /**
     * True when the address is null or one of the few targets that are always rejected:
     *
     * <ol>
     *   <li>{@code 0.0.0.0} / {@code ::} — the unspecified address.
     *   <li>{@code 169.254.169.254} — the cloud instance-metadata endpoint.
     *   <li>multicast addresses.
     * </ol>
     */
    public static boolean isUnsafeLocalRelayDestination(InetAddress address) {
        if (address == null) {
            return true;
        }
        // Loopback, private ranges and other 169.254/16 addresses are left allowed here on
        // purpose; only these three kinds are refused.
        return matchesEitherForm(address, a -> a.isAnyLocalAddress()
                || isCloudMetadataAddress(a)
                || a.isMulticastAddress());
    }

    private static boolean isCloudMetadataAddress(InetAddress address) {
        return CLOUD_METADATA_ADDRESS.equals(address.getHostAddress());
    }

    /**
     * Evaluates the check against the address itself and, if it carries one, against its
     * embedded IPv4 address, so callers aren't duplicating that logic.
     */
    private static boolean matchesEitherForm(InetAddress address, Predicate<InetAddress> check) {
        // The address as given is tested first. The embedded IPv4 form is tried only when that
        // test passes.
        if (check.test(address)) {
            return true;
        }
        InetAddress embeddedIpv4 = extractEmbeddedIpv4(address);
        return embeddedIpv4 != null && check.test(embeddedIpv4);
    }

    /**
     * Pull the IPv4 address embedded in an IPv4-compatible IPv6 address ({@code ::a.b.c.d}),
     * or null if there isn't one.
     */
    private static InetAddress extractEmbeddedIpv4(InetAddress address) {
        if (!(address instanceof Inet6Address)) {
            return null;
        }
        Inet6Address address6 = (Inet6Address) address;
        // Only the ::a.b.c.d form is unpacked. Guava excludes :: and ::1, which are then judged as
        // IPv6 only, where isAnyLocalAddress and isLoopbackAddress already apply.
        return InetAddresses.isCompatIPv4Address(address6) ? InetAddresses.getCompatIPv4Address(address6) : null;
    }
}
