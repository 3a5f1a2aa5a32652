package app.booster.core.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<M, V extends BaseView> {
    public M model;
    public V view;
    public WeakReference<V> viewRef;

    public void attachView(@NonNull V view) {
        viewRef = new WeakReference<>(view);
        // Only interfaces declared directly on the view's class are proxied. The proxy must still
        // be a BaseView, or this assignment throws.
        this.view = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                view.getClass().getInterfaces(), new ViewInvocationHandler(viewRef.get()));
        // An existing model survives re-attaching.
        if (model == null) {
            model = createModel();
        }
    }

    /**
     * The model is cleared too, so the next getModel builds a fresh one. If the view was already
     * collected, nothing is reset.
     */
    public void detachView() {
        if (isViewAttached()) {
            model = null;
            // The proxy stays, so its handler lets go of the view.
            ((ViewInvocationHandler) Proxy.getInvocationHandler(view)).view = null;
            viewRef.clear();
            viewRef = null;
        }
    }

    public Context getContext() {
        // Goes through the proxy, so this returns null once detached.
        return view.getContext();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public abstract M createModel();

    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    // Forwards calls to the view only while it is still attached; otherwise they return null.
    public class ViewInvocationHandler implements InvocationHandler {
        public BaseView view;

        public ViewInvocationHandler(BaseView view) {
            this.view = view;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws IllegalAccessException, InvocationTargetException {
            if (isViewAttached()) {
                return method.invoke(view, args);
            }
            return null;
        }
    }
}
