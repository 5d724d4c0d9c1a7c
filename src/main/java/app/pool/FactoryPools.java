package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Pool implementations that use {@link Factory} classes to create new instances.
 */
public final class FactoryPools {
    /**
     * Implemented by pooled objects that expose a {@link PoolState}.
     */
    public interface Poolable {

        /**
         * Returns the {@link PoolState} associated with this object.
         */

        PoolState getPoolState();
    }

    public interface Factory<T> {
        /**
         * Returns a new instance for the pool.
         */
        public T create();
    }

    public interface Resetter<T> {
        /**
         * Resets any state calling code using the pool expects to be cleared.
         *
         * @param object The instance that is being released to the pool.
         */
        public void reset(T object);
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    private static final String TAG = "FactoryPools";

    /**
     * Returns a new pool of the given size that uses the given factory to instantiate new instances.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int size, Factory<T> factory) {
        Pools.SimplePool<T> pool = new Pools.SimplePool<T>(size);
        // The double cast lets one shared no-op resetter serve every T; it works because reset
        // never touches its argument.
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) NO_OP_RESETTER;
        return new FactoryPool<T>(pool, factory, resetter);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        /**
         * Takes an instance from the pool, or creates one if the pool is empty.
         */
        @Override
        public T acquire() {
            // A null result means the pool is empty, so the factory supplies a fresh instance.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The class name is built only when verbose logging is enabled.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // The recycled flag is cleared on acquire and set on release. The cast requires
            // getPoolState to return a DefaultPoolState, otherwise ClassCastException.
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).recycled = false;
            }
            return result;
        }

        /**
         * Resets the instance and hands it back to the pool.
         */
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).recycled = true;
            }
            // Reset always runs before the instance goes back, so the next acquire() gets cleared state.
            // The pool's accept/reject result is passed through.
            resetter.reset(instance);
            return pool.release(instance);
        }

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
    }
}
