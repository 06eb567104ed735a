/*
 * Orders NamedDistance items by ascending distance; any other element type fails the cast.
 */
package app.location

import com.cytanex.Activities.model.NamedDistance
import java.util.Comparator

class DealerComparatorA <T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as NamedDistance).distance,(p1 as NamedDistance).distance)
    }

}
