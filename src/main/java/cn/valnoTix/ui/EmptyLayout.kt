package cn.valnoTix.ui

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * The message shown in place of a list that is empty or failed to load; a tap on it can retry.
 */
class EmptyLayout(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
