package app.image;

import app.image.request.ResourceKey;
import app.image.request.RequestListener;
import app.image.request.cache.MemoryCache;
import app.image.load.engine.TaskExecutor;
import app.image.load.engine.core.Engine;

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
     * Shared instance, one for all, not created per context.
     */
    @VisibleForTesting
    public static final TranscoderFactory<?, ?> DEFAULT_FACTORY = new ProxyView<>();
    public final ResourceRegistry registry;
    public final Map<Class<?>, TranscoderFactory<?, ?>> transcoderFactories;
    public final List<RequestListener<Object>> requestListeners;
    public final TaskExecutor executor;
    public final Engine engine;
    public final MemoryCache memoryCache;
    public final ImageLoader.OptionsFactory optionsFactory;
    public final boolean logRequestOrigins;
    public final int logLevel;

    /**
     * Guarded by this object's monitor. Read or write it only while synchronized on the instance.
     */
    @GuardedBy("this")
    @Nullable
    public ResourceKey resourceKey;

    /**
     * The map and list are stored as given, not copied. Later changes by the caller are visible
     * here.
     */
    public AppImageContext(@NonNull Context context, @NonNull Engine engine, @NonNull ResourceRegistry registry,
                           @NonNull MemoryCache memoryCache, @NonNull ImageLoader.OptionsFactory optionsFactory,
                           @NonNull Map<Class<?>, TranscoderFactory<?, ?>> transcoderFactories,
                           @NonNull List<RequestListener<Object>> requestListeners,
                           @NonNull TaskExecutor executor, boolean logRequestOrigins, int logLevel) {
        // Wraps the application context rather than the one passed in, so this long-lived object
        // does not hold a shorter-lived context.
        super(context.getApplicationContext());
        this.engine = engine;
        this.registry = registry;
        this.memoryCache = memoryCache;
        this.optionsFactory = optionsFactory;
        this.requestListeners = requestListeners;
        this.transcoderFactories = transcoderFactories;
        this.executor = executor;
        this.logRequestOrigins = logRequestOrigins;
        this.logLevel = logLevel;
    }
}
