// Stand-in for the themeable TextView of com.pixplicity.themeable, which no registry serves:
// a plain TextView.
package com.pixplicity.themeable.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CATextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
