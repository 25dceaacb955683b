package com.zendeto.framework.app.rpc.retrofit;

import android.content.Context;

import com.zendeto.framework.app.rpc.data.WebResponseBody;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Subscriber;

/** T is the raw reply, W the body type read from it (the subscriber's last type argument). */
public abstract class BaseSubscriber<T, W> extends Subscriber<T> {

    protected Context context;
    protected Class<W> wClass;

    public BaseSubscriber() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    public BaseSubscriber(Context context) {
        this.context = context;
        Type type = getClass().getGenericSuperclass();
        for (Class<?> c = getClass(); !(type instanceof ParameterizedType) && c.getSuperclass() != null; c = c.getSuperclass()) {
            type = c.getSuperclass().getGenericSuperclass();
        }
        Type w = null;
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            w = args[args.length - 1];
        }
        wClass = (Class<W>) (w instanceof Class ? w : WebResponseBody.class);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandle.handleException(e));
    }

    public abstract void onError(ExceptionHandle.ResponseThrowable e);
}
