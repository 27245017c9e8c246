package com.zalmevia.radios.utils;

/**
 * Helper-class to transform given objects, mostly primitive data types,
 * into their appropriate <code>String</code> representation.
 */
public final class Stringer {

    /**
     * Null becomes a visible marker instead of throwing.
     */
    public static String on(Object pObject) {
        if (pObject == null) {
            return " - NULL VALUE - ";
        }

        return pObject instanceof byte[] ? parse((byte[]) pObject) : pObject.toString();
    }

    /**
     * Uppercase hex, two digits per byte, negative bytes included: {0x0A, -1} gives "0x0AFF". An
     * empty array gives "0x".
     */
    public static String parse(byte[] pHex) {

        final StringBuilder hexString = new StringBuilder("0x");
        for (final byte b : pHex) {
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }
}
