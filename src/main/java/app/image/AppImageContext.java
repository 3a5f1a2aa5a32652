/*
 * Bundles, on the application context, the engine, registry, memory cache, executor, request
 * listeners, default transition options and logging settings that image requests share. Each of
 * these is set once by the constructor and stays final. The one exception is
 * defaultRequestOptions, which starts null and is guarded by this instance's lock.
 */
package app.image;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.engine.Engine;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.Map;

/**
 * Wraps the application context together with the components shared by image loads.
 */
public class AppImageContext extends ContextWrapper {

    /**
     * A single static generic instance that every context shares.
     */
    @VisibleForTesting
    public static final TransitionOptions<?, ?> DEFAULT_TRANSITION_OPTIONS = new GenericTransitionOptions<>();
    public final Registry registry;
    public final Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions;
    public final List<RequestListener<Object>> requestListeners;
    public final GlideExecutor executor;
    public final Engine engine;
    public final MemoryCache memoryCache;
    public final Glide.RequestOptionsFactory optionsFactory;
    public final boolean logRequestOrigins;
    public final int logLevel;

    /**
     * The constructor never sets this, so it is null until assigned. Reads and writes should
     * synchronize on this object.
     */
    @GuardedBy("this")
    @Nullable
    public RequestOptions defaultRequestOptions;

    public AppImageContext(@NonNull Context context, @NonNull Engine engine, @NonNull Registry registry,
                           @NonNull MemoryCache memoryCache, @NonNull Glide.RequestOptionsFactory optionsFactory,
                           @NonNull Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions,
                           @NonNull List<RequestListener<Object>> requestListeners,
                           @NonNull GlideExecutor executor, boolean logRequestOrigins, int logLevel) {
        // Wrapping the application context rather than the context passed in keeps this long-lived
        // object from holding on to a short-lived context such as an activity.
        super(context.getApplicationContext());
        this.engine = engine;
        this.registry = registry;
        this.memoryCache = memoryCache;
        this.optionsFactory = optionsFactory;
        // The list and map are kept by reference, not copied, so later changes made by the caller
        // stay visible here.
        this.requestListeners = requestListeners;
        this.defaultTransitionOptions = defaultTransitionOptions;
        this.executor = executor;
        this.logRequestOrigins = logRequestOrigins;
        // Stored as given, with no range check.
        this.logLevel = logLevel;
    }
}
