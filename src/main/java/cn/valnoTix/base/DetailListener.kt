/*
 * Callback that BookData invokes with each message from notifyChange.
 */
package cn.valnoTix.base

interface DetailListener {
    fun onCMD(type: MSG)
}
