/*
 * A fixed-capacity LIFO pool of reusable objects. The backing array is filled from index 0 up to
 * size. acquire takes the most recently released element, or returns null when the pool is empty.
 * Releases beyond capacity are turned away.
 */
package unnamed;

final class ObjectPools {
    interface Pool<T> {
        T acquire();

        void releaseAll(T[] elements, int count);

        boolean release(T element);
    }

    static class SimplePool<T> implements Pool<T> {
        private final Object[] items;
        private int size;

        SimplePool(int size) {
            // A capacity of zero or less is rejected with IllegalArgumentException.
            if (size > 0) {
                this.items = new Object[size];
                return;
            }
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        @Override
        public T acquire() {
            T instance;
            if (this.size > 0) {
                int tmpInt = this.size - 1;
                T t = (T) this.items[tmpInt];
                // The slot is cleared so the pool keeps no reference to an object it has handed
                // out.
                this.items[tmpInt] = null;
                this.size--;
                instance = t;
            } else {
                instance = null;
            }
            return instance;
        }

        @Override
        public boolean release(T element) {
            boolean pooled = false;
            if (this.size < this.items.length) {
                this.items[this.size] = element;
                this.size++;
                pooled = true;
            }
            // Returns false when the pool is full, leaving the element unpooled.
            return pooled;
        }

        @Override
        public void releaseAll(T[] elements, int count) {
            // count is clamped to the array length. Elements that do not fit in the remaining
            // capacity are dropped without any signal.
            if (count > elements.length) {
                count = elements.length;
            }
            for (int i = 0; i < count; i++) {
                T element = elements[i];
                if (this.size < this.items.length) {
                    this.items[this.size] = element;
                    this.size++;
                }
            }
        }
    }
}
