/*
 * Small helpers that map integer codes to fixed labels, evaluate two arithmetic formulas, build
 * strings through chained StringBuilder appends, register fresh lists in maps, and forward to
 * Canvas and Log. Each function stands alone except concat, which delegates to concatTwo. The
 * variants that take a builder append into the caller's builder and return its whole contents,
 * earlier text included.
 */
@file:JvmName("StringBuilds")

package strings

import android.graphics.Canvas
import android.util.Log
import androidx.fragment.app.Fragment
import java.util.Optional
import kotlin.math.sin

/**
 * Codes 1 to 3 give a colour name; any other value, including 0 and negatives, yields the
 * four-letter text "null", not a null reference.
 */
fun colorName(i: Int): String =
    when (i) {
         1->"RED"
         2->"GREEN"
         3->"BLUE"
         else->"null"
    }
/**
 * The angle a is in radians, so a = 0 returns c whatever b is.
 */
fun sinWave(a: Double,b: Double, c: Double): Double =
        sin(a)*b+c
/**
 * Computes (c - a*b) / d in float arithmetic: for a=2, b=3, c=10, d=2 the result is (10-6)/2 = 2.
 * A zero d gives infinity or NaN instead of throwing.
 */
fun computeQuotient(a: Float, b: Float, c: Float, d: Float): Float =
        (c-a*b)/d

/**
 * Counts from the end starting at 1: with three elements, i = 1 reads index 2. An i of 0, or
 * larger than the size, goes out of bounds and throws.
 */
fun getFromEnd(i: Int, list: ArrayList<*>): Any? =
        list[list.size-i]

fun concatIntsAndStrings(first: Int, second: Int, head: String, middle: String): String =
        StringBuilder(head).append(first).append(middle).append(second).toString()

fun concatIntWithString(i: Int, s: String): String =
        StringBuilder(s).append(i).toString()

fun concatIntWithStrings(i: Int, s: String, s1: String): String =
        StringBuilder(s).append(i).append(s1).toString()

fun appendIntAndString(i: Int, s: String, builder: StringBuilder): String =
        builder.append(i).append(s).toString()

fun concatClassWithString(c: Class<*>, s: String): String =
        StringBuilder(s).append(c).toString()

fun concatFragment(s: String, fragment: Fragment, s1: String): String =
        StringBuilder(s).append(fragment).append(s1).toString()

fun concat(s: String, s1: String): String =
        concatTwo(s, s1)

fun concatTwo(s: String, s1: String): String =
        StringBuilder(s).append(s1).toString()

fun concatThree(s: String, s1: String, s2: String): String =
        StringBuilder(s).append(s1).append(s2).toString()

fun concatFour(s: String, s1: String, s2: String, s3: String): String =
        StringBuilder(s).append(s1).append(s2).append(s3).toString()

fun concatFive(s: String, s1: String, s2: String, s3: String, s4: String): String =
        StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString()

fun appendLongAndString(builder: StringBuilder, l: Long, s: String): String =
        builder.append(l).append(s).toString()

fun appendTwoStrings(builder: StringBuilder, s: String, s1: String): String =
        builder.append(s).append(s1).toString()

fun appendOptional(builder: StringBuilder, optional: Optional<*>, s: String): String =
        builder.append(optional).append(s).toString()

fun newBuilderWithInt(i: Int, s: String, s1: String): StringBuilder =
        StringBuilder(s).append(i).append(s1)

fun newBuilderWith(s: String): StringBuilder =
        StringBuilder().append(s)

fun newBuilderWithTwo(s: String, s1: String): StringBuilder =
        StringBuilder().append(s).append(s1)

fun newBuilderWithThree(s: String, s1: String, s2: String): StringBuilder =
        StringBuilder(s).append(s1).append(s2)

/**
 * Creates an empty list, stores it under key o (replacing any list already there), and returns
 * that same list so the caller can fill it in place.
 */
fun putNewListLinked(map: LinkedHashMap<*, ArrayList<Any?>>, o: Any?): ArrayList<Any?> =
(ArrayList<Any?>().also{(map as MutableMap<Any?, ArrayList<Any?>>)[o]=it})

fun MutableMap<Any?, ArrayList<Any?>>.putNewList(o: Any?): ArrayList<Any?> =
ArrayList<Any?>().also{this[o]=it}
//not LinkedHashMap

fun rangeIterator(from: Int, to: Int): IntIterator =
        IntRange(from, to).iterator()

fun restoreCanvasCount(marker: Int, canvas: Canvas, count: Int, endMarker: Int): Unit =
        canvas.restoreToCount(count)

fun logIntWithString(value: Int, text: String, tag: String) {
        Log.d(tag, StringBuilder(text).append(value).toString())
}

/**
 * Codes 1 to 6 map to the stage labels in that order; anything else returns the text "null".
 */
fun stageName(i: Int): String =
        when (i) {
            1->"INITIALIZE"
            2->"RESOURCE_CACHE"
            3->"DATA_CACHE"
            4->"SOURCE"
            5->"ENCODE"
            6->"FINISHED"
            else->"null"
        }
