// Stand-in for Firebase's push-token service (FCM registration), which can't be reached: FirebaseMessaging
// takes its token from here, a random id made on the device, kept until it is deleted. Registered with
// Firebase's components through the manifest; pushes themselves are not delivered.
package com.mirotra.customer.stub.push;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushTokenStandIn implements ComponentRegistrar, FirebaseInstanceIdInternal {
    private final List<NewTokenListener> listeners = new CopyOnWriteArrayList<>();
    private String token;

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.of(this, FirebaseInstanceIdInternal.class));
    }

    @Override
    public String getId() {
        return "push-token-stand-in";
    }

    @Override
    public String getToken() {
        String newToken;
        synchronized (this) {
            if (token != null) {
                return token;
            }
            newToken = token = UUID.randomUUID().toString();
        }
        for (NewTokenListener listener : listeners) {
            listener.onNewToken(newToken);
        }
        return newToken;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        token = null;
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }
}
