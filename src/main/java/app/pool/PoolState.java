package app.pool;

/** Recycled state of a pooled object, set by {@link FactoryPools.FactoryPool}. */
public abstract class PoolState {

    public static final class DefaultPoolState extends PoolState {
        public volatile boolean recycled;
    }
}
