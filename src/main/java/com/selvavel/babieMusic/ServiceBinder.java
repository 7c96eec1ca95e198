/*
 * A service returns this from onBind so that a bound client can cast getService to the concrete
 * service and call it directly.
 */
package com.selvavel.babieMusic;

import android.app.Service;
import android.os.Binder;

/**
 * Hands a bound client the service itself.
 */
final class ServiceBinder extends Binder {

    private final Service service;

    ServiceBinder(Service boundService) {
        service = boundService;
    }

    Service getService() {
        return service;
    }
}
