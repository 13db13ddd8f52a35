/*
 * Produces a lazy sequence: initializer gives the first value, getNextValue derives each next one
 * from the previous, and the first null ends it. Every iterator call starts a fresh run.
 */
package sequence

/**
 * A sequence that returns values through a streaming iterator.
 */
class GeneratorSequence<T : Any>(
    private val initializer: () -> T?,
    private val getNextValue: (T) -> T?
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var nextValue: T? = null
        // -2 not started, -1 value taken and the next one pending, 0 finished, 1 value ready.
        var state = -2

        fun calcNext() {
            nextValue = if (state == -2) initializer() else getNextValue(nextValue!!)
            state = if (nextValue == null) 0 else 1
        }

        override fun next(): T {
            if (state < 0)
                calcNext()

            if (state == 0)
                throw NoSuchElementException()
            val result = nextValue
            state = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        override fun hasNext(): Boolean {
            if (state < 0)
                calcNext()

            return state == 1
        }

    }
}
