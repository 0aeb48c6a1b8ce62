/*
 * Firebase messaging service whose only added step is creating a JsonMapperHolder when the service
 * is constructed.
 */
package ru.ZENVENIX.Test;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.ble.JsonMapperHolder;

public class NotificationService extends FirebaseMessagingService {


    public NotificationService() {
        new JsonMapperHolder();
    }


}
