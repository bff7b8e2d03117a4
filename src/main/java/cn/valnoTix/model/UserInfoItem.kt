/*
 * Immutable row data: a title, a text, an image string and an optional click listener.
 */
package cn.valnoTix.model

import android.view.View

class UserInfoItem(val title: String, val text: String, val image: String, val listener: View.OnClickListener?)
