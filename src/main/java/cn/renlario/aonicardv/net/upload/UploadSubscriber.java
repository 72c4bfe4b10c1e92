package cn.renlario.aonicardv.net.upload;

import rx.Subscriber;

/**
 * Callback of a file upload. onNext carries the server's reply text, onProgress the bytes sent so
 * far and onSuccess the end of the transfer; onError may get a null Throwable.
 */
public abstract class UploadSubscriber extends Subscriber<String> {

    @Override
    public void onCompleted() {
    }

    public abstract void onSuccess();

    public abstract void onProgress(long progress, long total);
}
