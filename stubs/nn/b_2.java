// Stand-in: rx.subjects.PublishSubject (RxJava 1) under the obfuscated name the code uses; hands on to a PublishSubject.
package nn;

import rx.Observer;
import rx.subjects.PublishSubject;

public final class b_2<T> extends an.b_2<T> implements Observer<T> {
    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(subscriber -> subject.unsafeSubscribe(subscriber));
        this.subject = subject;
    }

    /** create */
    public static <T> b_2<T> a0() {
        return new b_2<>(PublishSubject.create());
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        subject.onError(error);
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }
}
