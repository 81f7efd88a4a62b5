package unnamed

/**
 * A contact as a screen found it for a phone number: an address-book contact or a caller-ID one.
 */
interface DeviceContactRecord
