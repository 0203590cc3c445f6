/*
 * Keeps a set of long values in an unsorted, growable array, where only the first size slots count
 * as members. Lookups and removals scan linearly, and add appends a value only when it is absent.
 * Removals shift later elements left, so insertion order is kept.
 */
package app.util3

import app.ids.ElementId
import kotlin.math.max

class LongSet {
	@JvmField
	var size: Int = 0
	@JvmField
	var elements: LongArray = LongArray(size = 2)
	
	fun add(value: Long): Boolean {
		val contains = contains(value)
		val add = contains.not()
		if (add) {
			setAt(index = size, value = value)
		}
		return add
	}
	
	/**
	 * Old values stay in the array and are ignored, because every scan stops at size.
	 */
	fun clear() {
		size = 0
	}
	
	fun contains(value: Long): Boolean {
		repeat(times = size) { index ->
			val contains = elements[index] == value
			if (contains) {
				return true
			}
		}
		return false
	}
	
	operator fun get(index: Int): ElementId = ElementId(elements[index])
	fun getSize(): Int = size
	fun isEmpty(): Boolean = size == 0
	
	fun remove(value: Long): Boolean {
		repeat(times = size) { index ->
			val contains = value == elements[index]
			if (contains) {
				var swap = index
				val lastIndex = size - 1
				// Shifting the tail left by one keeps the remaining values in their order.
				while (swap < lastIndex) {
					elements[swap] = elements[swap + 1]
					swap++
				}
				size--
				return true
			}
		}
		return false
	}
	
	fun removeAt(index: Int): Boolean {
		val removed = index < size
		if (removed) {
			var swap = index
			val lastIndex = size - 1
			while (swap < lastIndex) {
				elements[swap] = elements[swap + 1]
				swap++
			}
			size--
		}
		return removed
	}
	
	fun grow(newCapacity: Int): LongArray {
		// Capacity at least doubles. Growing a 2-slot array to reach index 2 gives max(3, 4) = 4
		// slots.
		val copy = elements.copyOf(newSize = max(newCapacity, elements.size * 2))
		elements = copy
		return copy
	}
	
	fun setAt(index: Int, value: Long) {
		val notVacancy = index < elements.size
		val ensureCapacity = if (notVacancy) elements else grow(newCapacity = index + 1)
		ensureCapacity[index] = value
		// Writing past size extends it, so any skipped slots become members holding whatever the
		// array had there, which is zero in newly grown space.
		if (index >= size) size = index + 1
	}
}
