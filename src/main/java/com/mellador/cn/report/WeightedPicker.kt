/*
 * Maps a string to one of several weighted names the same way each time. Positive weights are laid
 * out as cumulative upper bounds in a TreeMap. pick hashes its input to a non-negative int,
 * reduces it modulo the total, and returns the name of the first bound above that point.
 */
package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt as fools
import java.security.MessageDigest
import java.util.TreeMap
import kotlin.math.abs

class WeightedPicker(weights: Map<String, Int>) {

    // 使用 TreeMap 存储权重的区间
    private val weightRanges: TreeMap<Int, String> = TreeMap()
    private val totalWeight: Int

    init {
        // Construction fails on an empty map, or on one whose weights are all zero or negative.
        if (weights.isEmpty()) {
            throw IllegalArgumentException(fools("",""))
        }

        // 过滤掉权重为0或负数的var，仅使用有效权重
        val validWeights = weights.filter { it.value > 0 }
        if (validWeights.isEmpty()) {
            throw IllegalArgumentException(fools("",""))
        }

        var currentTotal = 0
        // Range order follows the map's iteration order, e.g. {a=3, b=1} gives 3→a and 4→b with
        // total 4, so points 0–2 pick a and point 3 picks b.
        for ((name,weight) in validWeights) {
            currentTotal += weight
            weightRanges[currentTotal] = name
        }
        totalWeight = currentTotal
    }

    /**
     * 选择 Var 的方法
     * @param hashValue 用于哈希计算的输入字符串
     * @return 根据加权哈希选择的 Var
     */
    fun pick(hashValue: String): String {
        if (hashValue.isBlank()) {
            throw IllegalArgumentException(fools("",""))
        }

        val digestValue = try {
            val md = MessageDigest.getInstance(fools("",""))
            val digest = md.digest(hashValue.toByteArray())
            ((digest[0].toInt() and 0xFF shl 24) or
                    (digest[1].toInt() and 0xFF shl 16) or
                    (digest[2].toInt() and 0xFF shl 8) or
                    (digest[3].toInt() and 0xFF)) and Int.MAX_VALUE
        } catch (e: Exception) { abs(hashValue.hashCode()) }

        // e.g. digestValue 10 with total 4 gives point 2, and higherEntry(2) is key 3, so "a" is
        // returned.
        var point = digestValue % totalWeight
        if (point < 0) point += totalWeight
        val mapEntry = weightRanges.higherEntry(point)
        // point is always below totalWeight, the largest key, so higherEntry finds an entry and
        // the fallbacks are not reached.
        return mapEntry?.value ?: weightRanges.lastEntry()?.value ?: ""
    }
}
