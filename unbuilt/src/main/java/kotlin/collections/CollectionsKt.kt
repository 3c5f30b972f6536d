/*
 * Exposes common list and iterable helpers under the JVM class name CollectionsKt, each body a
 * single call into the part class that implements it, so results and exceptions are those of that
 * part. The helpers share no state and need no call order.
 */
@file:JvmName("CollectionsKt")

package kotlin.collections

import kotlin.jvm.functions.Function1
import kotlin.random.Random

// Facade that forwards each helper to the stdlib part holding its implementation.

public fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
    CollectionsKt__CollectionsKt.arrayListOf(*elements)

/**
 * Gives the size when iterable is a Collection and default otherwise, without iterating.
 */
public fun <T> collectionSizeOrDefault(iterable: Iterable<T>, default: Int): Int =
    CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, default)

public fun <T> emptyList(): List<T> = CollectionsKt__CollectionsKt.emptyList()

public operator fun <T> Iterable<T>.contains(element: T): Boolean {
    return CollectionsKt___CollectionsKt.contains(this, element)
}

/**
 * first throws NoSuchElementException on an empty list, while firstOrNull returns null instead.
 */
public fun <T> List<T>.first(): T {
    return CollectionsKt___CollectionsKt.first(this)
}

public fun <T> List<T>.firstOrNull(): T? {
    return CollectionsKt___CollectionsKt.firstOrNull(this)
}

/**
 * Returns null for any index outside 0 until size, including negatives, e.g. index 3 of a
 * three-element list.
 */
public fun <T> List<T>.getOrNull(index: Int): T? {
    return CollectionsKt___CollectionsKt.getOrNull(this, index)
}

/**
 * Default-argument form: mask and handler pass through unchanged, and the implementation fills in
 * each parameter whose bit is set in mask.
 */
public fun `joinToString$default`(
    iterable: Iterable<*>,
    separator: CharSequence?,
    prefix: CharSequence?,
    postfix: CharSequence?,
    limit: Int,
    truncated: CharSequence?,
    transform: Function1<*, *>?,
    mask: Int,
    handler: Any?
): String {
    return CollectionsKt___CollectionsKt.`joinToString$default`(
        iterable, separator, prefix, postfix, limit, truncated, transform, mask, handler
    )
}

public fun <T> List<T>.last(): T {
    return CollectionsKt___CollectionsKt.last(this)
}

public fun <T> listOf(element: T): List<T> = CollectionsKt__CollectionsJVMKt.listOf(element)

public fun <T> listOf(vararg elements: T): List<T> = CollectionsKt__CollectionsKt.listOf(*elements)

public fun <T> mutableListOf(vararg elements: T): MutableList<T> = CollectionsKt__CollectionsKt.mutableListOf(*elements)

public operator fun <T> Iterable<T>.plus(elements: Iterable<T>): List<T> {
    return CollectionsKt___CollectionsKt.plus(this, elements)
}

public operator fun <T> Collection<T>.plus(elements: Iterable<T>): List<T> {
    return CollectionsKt___CollectionsKt.plus(this, elements)
}

/**
 * Each plus returns a new list and leaves the receiver unchanged; [1, 2] + 3 gives [1, 2, 3].
 */
public operator fun <T> Collection<T>.plus(element: T): List<T> {
    return CollectionsKt___CollectionsKt.plus(this, element)
}

/**
 * Throws NoSuchElementException when the collection is empty.
 */
public fun <T> Collection<T>.random(random: Random): T =
    CollectionsKt___CollectionsKt.random(this, random)

/**
 * Throws unless the iterable holds exactly one element.
 */
public fun <T> Iterable<T>.single(): T {
    return CollectionsKt___CollectionsKt.single(this)
}

/**
 * sort and sortWith reorder the list in place, whereas sortedWith returns a new sorted list.
 */
public fun <T : Comparable<T>> MutableList<T>.sort(): Unit {
    CollectionsKt__MutableCollectionsJVMKt.sort(this)
}

public fun <T> MutableList<T>.sortWith(comparator: Comparator<in T>): Unit {
    CollectionsKt__MutableCollectionsJVMKt.sortWith(this, comparator)
}

public fun <T> Iterable<T>.sortedWith(comparator: Comparator<in T>): List<T> {
    return CollectionsKt___CollectionsKt.sortedWith(this, comparator)
}

/**
 * A negative n throws IllegalArgumentException, and an n beyond the size returns every element.
 */
public fun <T> Iterable<T>.take(n: Int): List<T> {
    return CollectionsKt___CollectionsKt.take(this, n)
}

public fun throwIndexOverflow() {
    CollectionsKt__CollectionsKt.throwIndexOverflow()
}

public fun <T> Iterable<T>.toList(): List<T> {
    return CollectionsKt___CollectionsKt.toList(this)
}

public fun <T> Collection<T>.toMutableList(): MutableList<T> {
    return CollectionsKt___CollectionsKt.toMutableList(this)
}

/**
 * The result is as long as the shorter input: [1, 2, 3] zip [a, b] gives [(1, a), (2, b)].
 */
public infix fun <T, R> Iterable<T>.zip(other: Iterable<R>): List<Pair<T, R>> {
    return CollectionsKt___CollectionsKt.zip(this, other)
}
