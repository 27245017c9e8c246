/*
 * Pads an int with leading zeros to at least two digits: 7 gives "07", while 123 stays "123".
 */
package com.zalmevia.radios.utils;

public class StringFormater {

    public static String formatIntOnTwoDigits(int pNumber) {
        return String.format("%02d", pNumber);
    }
}
