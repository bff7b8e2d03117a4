package cn.valnoTix

import cn.valnoTix.activity.MainActivity

import org.junit.Test
import org.robolectric.Robolectric

/**
 * The README's start command: launches the launcher under Robolectric, with the comic server
 * stand-in running, and prints the texts that the first screen shows.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        waitUntil { texts(activity.window.decorView).size > 10 }
        println("== " + activity.title)
        texts(activity.window.decorView).forEach { println(it) }
    }
}
