/*
 * Starts the launcher activity under Robolectric with native graphics, then walks its view tree to
 * print each text shown. It then draws the decor view into a PNG. Making the activity visible
 * before drawing gives the views a real layout and size.
 */
package com.db.mydreem

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the app in its host (Robolectric), prints the texts its first
 * screen shows and saves a screenshot to target/screenshot.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().visible().get()
        val screen = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        printTexts(screen)
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, which is why visible() comes first.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream fails.
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // EditText is tested before TextView because it is one. Fields always print, with their
        // hint in brackets even when empty; other texts print only when non-empty.
        if (view is EditText) println("  [${view.hint ?: ""}] ${view.text}")
        else if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
