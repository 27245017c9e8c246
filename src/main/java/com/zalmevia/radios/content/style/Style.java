package com.zalmevia.radios.content.style;

/**
 * Base class for style data types.
 * <ul>
 *     <li>{@link TextStyle}</li>
 * </ul>
 *
 * @see Style
 */
public class Style {
}
