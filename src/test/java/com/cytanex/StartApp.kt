package com.cytanex

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric as the host, not a test: it launches the manifest's launcher
 * activity, allows location when asked, gives the device the position -Dlat / -Dlon, lets the
 * 2-second hand-over run, then prints the screen it ends on and the texts that screen shows.
 * README's start command runs it by name; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val screen = AppHost.startApp(System.getProperty("lat", "28.6139").toDouble(),
            System.getProperty("lon", "77.2090").toDouble())
        println("Screen: " + screen.javaClass.simpleName)
        AppHost.shownTexts(screen.window.decorView).forEach { println("Text: ${it.text}") }
    }
}
