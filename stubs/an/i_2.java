// Stand-in: rx.Subscription (RxJava 1) under the obfuscated name the code uses; hands on to the subscription it holds.
package an;

import rx.Subscription;

public final class i_2 implements Subscription {
    private final Subscription subscription;

    i_2(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }
}
