/*
 * Callback that receives an MSG together with an optional payload object.
 */
package cn.valnoTix.base

/**
 * Main listener
 */
interface MainListener {
    fun onCMD(type: MSG, obj: Any?)
}
