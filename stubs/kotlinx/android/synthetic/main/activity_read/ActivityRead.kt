/*
 * Stand-in for the view accessor that Kotlin's Android extensions (a Gradle-only compiler plugin)
 * would generate for activity_read: the one view that ReadActivity reads through it.
 */
package kotlinx.android.synthetic.main.activity_read

import android.app.Activity
import cn.com.airshow.widget.comic.ZoomableRecyclerView
import cn.magical_pen_manga.R

val Activity.recyclerView: ZoomableRecyclerView
    get() = findViewById(R.id.recyclerView)
