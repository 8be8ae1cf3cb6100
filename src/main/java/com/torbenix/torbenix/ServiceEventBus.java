/*
 * Immutable event that carries one text message through EventBus, such as the "kick user" signal.
 */
package com.torbenix.torbenix;

public class ServiceEventBus {

    public final String message;

    public ServiceEventBus(String message) {
        this.message = message;
    }
}
