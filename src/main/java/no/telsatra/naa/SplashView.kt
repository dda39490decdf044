/*
 * Splash overlay that inflates its layout into itself, fades out on request and then removes
 * itself from layout.
 */
package no.telsatra.naa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class SplashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Animation.AnimationListener {

    private val offsetTime = 1500L

    init {
        LayoutInflater.from(context).inflate(R.layout.activity_splash_screen, this)
    }

    fun startFadeOutAnimation() {
        // Starting 1.5 s after the call, alpha goes from 1 to 0 over 700 ms, so the fade finishes
        // 2.2 s after the call.
        val fadeAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            startOffset = offsetTime
            duration = 700
            setAnimationListener(this@SplashView)
        }
        startAnimation(fadeAnimation)
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // Not implemented
    }

    override fun onAnimationStart(animation: Animation?) {
        // Not implemented
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The alpha change is not kept once the animation ends, so GONE stops the view from
        // reappearing and takes it out of layout and touch handling.
        visibility = View.GONE
    }
}
