package com.pelnelix.ventures.tools;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One running count on the main thread: interval hands 0, 1, 2... to next, one every "seconds"
 * seconds, until cancel; a new interval cancels the last.
 */
public class TMCountDown {
    private static Disposable disposable;

    public interface IRxNext {
        void doNext(long number) throws Exception;
    }

    public static void interval(long seconds, IRxNext next) {
        cancel();
        disposable = Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> next.doNext(number + 1));
    }

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }
}
