/*
 * Checks a pool made by FactoryPools.create with room for one item and a factory that counts its
 * calls. Acquire builds an item only when the pool is empty. Release marks the item recycled and
 * keeps it for the next acquire, which clears the flag. A release into a full pool returns false.
 * Item exposes its own DefaultPoolState so the test can read the recycled flag directly.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void acquireCreatesWhenEmptyAndReleaseRecyclesIntoThePool() {
        // A one-element array lets the lambda change the count, which a plain local int could not.
        int[] created = new int[1];
        Pools.Pool<Item> pool = FactoryPools.create(1, () -> {
            created[0]++;
            return new Item();
        });

        Item a = pool.acquire();
        assertEquals(1, created[0]);
        assertFalse(a.state.recycled);

        // With the pool empty, the single slot takes a, so release returns true.
        assertTrue(pool.release(a));
        assertTrue(a.state.recycled);
        assertSame(a, pool.acquire());
        assertFalse(a.state.recycled);
        assertEquals(1, created[0]);

        // Pool empty again: a new one is made; a full pool refuses the second release.
        Item b = pool.acquire();
        assertNotSame(a, b);
        assertEquals(2, created[0]);
        assertTrue(pool.release(b));
        // b already fills the only slot, so releasing a again is refused.
        assertFalse(pool.release(a));
        // Even though the release was refused, a's recycled flag reads true afterwards.
        assertTrue(a.state.recycled);
    }
}
