package com.zalmevia.radios.firebase.core;

/**
 * Generic data object class for notifications payload JSON.
 */
public class MessageData {
}
