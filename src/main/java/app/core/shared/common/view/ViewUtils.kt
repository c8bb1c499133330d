package app.core.shared.common.view

import android.content.Context
import android.os.Build
import android.text.style.ImageSpan
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ViewUtils {
    /**
     * A square badge of the given size. ImageSpan centres on the text from API 29; before that the
     * shifted drawable, which sits lower in its bounds, is aligned to the baseline instead.
     */
    fun createBadgeSpan(
        context: Context, @DrawableRes shifted: Int, @DrawableRes drawable: Int, @DimenRes size: Int
    ): ImageSpan {
        val centred = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val px = context.resources.getDimensionPixelSize(size)
        val badge = ContextCompat.getDrawable(context, if (centred) drawable else shifted)!!
        badge.setBounds(0, 0, px, px)
        return ImageSpan(badge, if (centred) ImageSpan.ALIGN_CENTER else ImageSpan.ALIGN_BASELINE)
    }
}
